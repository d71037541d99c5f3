package com.beakjkrg.ekmlmsg

/**
 * Asks the backend for the config value stored under configKey for this app and channel.
 */
class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    /**
     * All fields default to null; configKey names the value, e.g. version_message_info.
     */
    var configKey: String? = null
}
