// Stand-in for the app's backend (no such server is reachable here): a small NanoHTTPD server on
// 127.0.0.1 that answers the three calls of appcore.network.api.ApiService from the data its caller
// gives it, and keeps the feedback it receives. Point the app at it with the "api_base_url" setting.
package backend

import com.app.bean.FeedbackRequest
import com.beakjkrg.ekmlmsg.AgreementInfo
import com.beakjkrg.ekmlmsg.ConfigInfo
import com.beakjkrg.ekmlmsg.ConfigRequest
import com.google.gson.Gson
import com.http.model.ApiResult
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listens on 127.0.0.1 at [port] (0 = any free port; the bound one is [listeningPort] once started).
 */
class BackendStub(port: Int = 0) : NanoHTTPD("127.0.0.1", port) {

    /** Agreement pages returned by GET agreement/list, in order. */
    val agreements = CopyOnWriteArrayList<AgreementInfo>()

    /** Config entries by configKey, returned by POST config/get. */
    val configs = ConcurrentHashMap<String, ConfigInfo>()

    /** Every feedback entry received by POST feedback/upload, oldest first. */
    val feedback = CopyOnWriteArrayList<FeedbackRequest>()

    private val gson = Gson()

    /** The address to store as the app's "api_base_url" setting. */
    val baseUrl: String
        get() = "http://127.0.0.1:$listeningPort/"

    override fun serve(session: IHTTPSession): Response {
        val route = "${session.method} ${session.uri}"
        val result: ApiResult<*> = when (route) {
            "GET /agreement/list" -> ApiResult(200, "success", agreements.toList())
            "POST /config/get" -> {
                val request = gson.fromJson(body(session), ConfigRequest::class.java)
                val config = request?.configKey?.let { configs[it] }
                if (config != null) ApiResult(200, "success", config)
                else ApiResult(404, "no config for key ${request?.configKey}", null)
            }
            "POST /feedback/upload" -> {
                feedback.add(gson.fromJson(body(session), FeedbackRequest::class.java))
                ApiResult(200, "success", "反馈提交成功")
            }
            else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no route $route")
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", gson.toJson(result))
    }

    private fun body(session: IHTTPSession): String? {
        val files = HashMap<String, String>()
        session.parseBody(files)
        return files["postData"]
    }
}
