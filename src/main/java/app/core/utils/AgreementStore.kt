package app.core.utils

import app.common.utils.SpUtil

object AgreementStore {
    private val sp
        get() = SpUtil.sp("app_config")

    /**
     * Reads the saved agreement flag each time; false until it is first set.
     */
    var agreed: Boolean
        get() = sp.getBoolean("agreement_status", false)
        set(value) {
            sp.putBoolean("agreement_status", value)
        }
}
