package com.app.bean

/**
 * The outcome of a backend call: its data, or the exception that ended it.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    /**
     * Typed as Nothing, so one Error fits any Resource<T>.
     */
    data class Error(val exception: Exception) : Resource<Nothing>()
}
