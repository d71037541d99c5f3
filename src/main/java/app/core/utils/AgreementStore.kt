/*
 * Keeps one agreement flag in PrefsHelper under "agreement_status"; it reads false until something
 * is stored.
 */
package app.core.utils

import appcore.utils.storage.PrefsHelper

object AgreementStore {
    private val sp
        get() = PrefsHelper

    var agreed: Boolean
        get() = sp.getBoolean("agreement_status", false)
        set(value) {
            sp.putBoolean("agreement_status", value)
        }
}
