// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (the library is served by no registry here).
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Keeps persistent cookies in their own shared preferences file, as Set-Cookie text per cookie. */
class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val url = "https://" + key.substringAfter('@')
        Cookie.parse(url.toHttpUrl(), value as String)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(key(it), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.apply()
    }

    fun clear() = prefs.edit().clear().apply()

    /**
     * Set-Cookie text under this key, unlike the library's serialized form.
     */
    private fun key(c: Cookie) = "${c.name}@${c.domain}${c.path}"
}
