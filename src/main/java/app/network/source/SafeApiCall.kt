package app.network.source

import com.app.bean.Resource

/**
 * Runs a backend call, turning any exception it throws into Resource.Error.
 */
suspend fun <T> safeApiCall(call: suspend () -> Resource<T>): Resource<T> {
    return try {
        call()
    } catch (e: Exception) {
        Resource.Error(e)
    }
}
