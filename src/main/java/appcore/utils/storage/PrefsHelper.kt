/*
 * Wraps one private SharedPreferences file named "app_prefs".
 */
package appcore.utils.storage

import android.content.Context
import android.content.SharedPreferences
import com.shell.app.AppShell

/**
 * The app's one preferences store: every screen writes its flags and stored URLs here.
 */
object PrefsHelper {
    /**
     * Looked up again from the application context on every access, with no cached instance.
     */
    private val prefs: SharedPreferences
        get() = AppShell.instance.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * A null value removes the key. Values other than Boolean, Int or Long are stored as their
     * toString() text; for example, 1.5f is stored as "1.5". Writes are applied asynchronously.
     */
    fun put(key: String, value: Any?) {
        prefs.edit().apply {
            when (value) {
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * Removes every key in the file, not just the ones this helper's callers set.
     */
    fun clear() = prefs.edit().clear().apply()
}
