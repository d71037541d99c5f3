package com.app.bean

/**
 * One feedback entry as sent to the backend.
 */
class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    /**
     * Stays 0 unless the caller sets it.
     */
    var feedbackType: Int = 0
}
