/*
 * Holds one shared cookie jar. SetCookieCache keeps the cookies in memory, and
 * SharedPrefsCookiePersistor stores them using the shell's context. Both are built on first
 * access.
 */
package app.core.utils

import com.shell.app.AppShell
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarHolder {
    val cookiePersistor = SharedPrefsCookiePersistor(AppShell.instance.context)
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
