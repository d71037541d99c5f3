/*
 * Invoking it opens AgreementActivity on the detailed_list_agreement key, titled as the
 * personal-information collection list.
 */
package com.mivatra.amsdnamsg.moajkeg

import app.ui.core.agreement.AgreementActivity
import com.fendetia.app.ui.OldFunActivity

class PersonalInfoAgreementAction(private val activity: OldFunActivity) : () -> Unit {
    override fun invoke() {
        AgreementActivity.start(
            activity,"detailed_list_agreement","收集个人信息明示清单"
        )
    }
}
