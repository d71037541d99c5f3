package com.beakjkrg.ekmlmsg

/**
 * The latest release as described by the version_message_info config value.
 */
data class VersionConfig(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
