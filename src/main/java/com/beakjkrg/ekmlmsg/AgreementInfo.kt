package com.beakjkrg.ekmlmsg

/**
 * One agreement page: its protocol type (1 privacy, 2 user, 7 SDK list, 8 detailed list) and URL.
 */
data class AgreementInfo(
    val protocolType: Int?,
    val protocolUrl: String?
)
