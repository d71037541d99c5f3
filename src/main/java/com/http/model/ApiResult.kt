/*
 * Wraps a coded server response, and apiData returns the payload only when the code is 200.
 */
package com.http.model

import appcore.network.api.ApiException

data class ApiResult<T>(
    val code: Int,
    val message: String,
    var data: T
) {
    fun apiData(): T {
        if (code != 200) {
            throw ApiException(code, message)
        }
        return data
    }
}
