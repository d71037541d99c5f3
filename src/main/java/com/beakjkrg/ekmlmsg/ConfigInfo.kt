package com.beakjkrg.ekmlmsg

/**
 * One config entry from the backend: its value (JSON text for version_message_info) and whether
 * it is active (status 1).
 */
data class ConfigInfo(
    val configValue: String?,
    val status: Int?
)
