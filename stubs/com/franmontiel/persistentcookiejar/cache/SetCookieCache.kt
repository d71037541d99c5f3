// Stand-in for PersistentCookieJar's SetCookieCache (the library is served by no registry here).
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** In-memory cookies, one per name, domain and path; a newer cookie replaces the older one. */
class SetCookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies[key(it)] = it }

    fun all(): List<Cookie> = cookies.values.toList()

    fun remove(cookie: Cookie) = cookies.remove(key(cookie))

    fun clear() = cookies.clear()

    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}|${c.secure}|${c.hostOnly}"
}
