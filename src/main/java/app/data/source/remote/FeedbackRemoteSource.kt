/*
 * Sends a feedback request through the service obtained from QrCodeUtil(2) and turns the response
 * into a Resource, with the call run inside safeApiCall.
 */
package app.data.source.remote

import app.network.source.safeApiCall
import appcore.network.api.QrCodeUtil
import com.app.bean.FeedbackRequest
import com.app.bean.Resource
import java.io.IOException

class FeedbackRemoteSource {

    suspend fun feedback(bean: FeedbackRequest): Resource<String> {
        return safeApiCall { requestFeedback(bean) }
    }


    private suspend fun requestFeedback(bean: FeedbackRequest): Resource<String> {
        val response = QrCodeUtil(2).getService().uploadQrCodeFeedback(bean)
        if (response.code == 200) {
            return Resource.Success(response.data)
        }

        // Any code other than 200 yields an IOException whose text appends the server message
        // directly after the fixed prefix.
        return Resource.Error(IOException("Failed to get feedback${response.message}"))
    }
}
