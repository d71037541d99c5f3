/*
 * Passes a feedback request straight to the held remote source and returns its Resource result
 * without changing it.
 */
package app.data.source

import app.data.source.remote.FeedbackRemoteSource
import com.app.bean.FeedbackRequest
import com.app.bean.Resource

class FeedbackRepository(remoteDataSource: FeedbackRemoteSource) {

    private val feedbackRemoteSource: FeedbackRemoteSource = remoteDataSource

    suspend fun feedback(bean: FeedbackRequest): Resource<String> {
        return feedbackRemoteSource.feedback(bean)
    }
}
