package appcore.network.api

import com.app.bean.FeedbackRequest
import com.beakjkrg.ekmlmsg.AgreementInfo
import com.beakjkrg.ekmlmsg.ConfigInfo
import com.beakjkrg.ekmlmsg.ConfigRequest
import com.http.model.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app's backend: agreement page addresses, remote config values and user feedback.
 */
interface ApiService {

    /** The agreement pages, one entry per protocol type. */
    @GET("agreement/list")
    suspend fun getAgreementList(): ApiResult<List<AgreementInfo?>>

    /** The config value stored under the request's configKey. */
    @POST("config/get")
    suspend fun getConfig(@Body request: ConfigRequest): ApiResult<ConfigInfo>

    /** Sends one feedback entry; data is the server's reply text. */
    @POST("feedback/upload")
    suspend fun uploadQrCodeFeedback(@Body request: FeedbackRequest): ApiResult<String>
}
