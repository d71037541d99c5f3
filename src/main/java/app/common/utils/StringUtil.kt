/*
 * Returns the given text, or the fallback when the text is null.
 */
package app.common.utils

object StringUtil {
    fun orDefault(text: String?, default: String): String = text ?: default
}
