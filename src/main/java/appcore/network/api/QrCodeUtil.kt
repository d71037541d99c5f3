package appcore.network.api

import app.core.utils.CookieJarHolder
import appcore.utils.storage.PrefsHelper
import com.shell.app.AppShell
import con.th.transmit.onekeysync.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend client. The base URL is read on each getService() call: the "api_base_url" setting
 * when one is stored, else the api_base_url string resource.
 *
 * @param type the backend the caller talks to; every caller asks for 2.
 */
class QrCodeUtil(val type: Int) {

    fun getService(): ApiService {
        // A stored value wins; Retrofit needs a base URL ending in "/" or build() throws.
        val baseUrl = PrefsHelper.getString("api_base_url")
            ?: AppShell.instance.context.getString(R.string.api_base_url)
        // A new Retrofit service on each call, so a changed base URL takes effect on the next
        // call; the HTTP client is shared.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        /** One HTTP client for all requests, sending and keeping the app's cookies. */
        private val client by lazy {
            OkHttpClient.Builder().cookieJar(CookieJarHolder.cookieJar).build()
        }
    }
}
