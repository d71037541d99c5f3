package appcore.network.api

/**
 * A backend answer whose code is not 200, carrying the server's code and message.
 */
class ApiException(val code: Int, message: String) : Exception(message)
