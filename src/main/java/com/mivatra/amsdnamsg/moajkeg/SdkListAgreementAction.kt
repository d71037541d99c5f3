/*
 * Invoking it opens AgreementActivity on the sdk_list_agreement key, titled as the third-party SDK
 * list.
 */
package com.mivatra.amsdnamsg.moajkeg

import app.ui.core.agreement.AgreementActivity
import com.fendetia.app.ui.OldFunActivity

class SdkListAgreementAction(private val activity: OldFunActivity) : () -> Unit {
    override fun invoke() {
        AgreementActivity.start(
            activity,"sdk_list_agreement","第三方SDK列表"
        )

    }
}
