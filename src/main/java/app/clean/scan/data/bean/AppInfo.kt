/*
 * Serializable app entry with a label, package name, icon and selection flag, plus read-only alias
 * getters.
 */
package app.clean.scan.data.bean

import android.graphics.drawable.Drawable
import java.io.Serializable

data class AppInfo(
     var label: String? = null,
     var package_name: String? = null,
     @Transient var icon: Drawable? = null,
     var isSelect: Boolean = false
) : Serializable {
    val name: String? get() = label
    val packageName: String? get() = package_name
    val selected: Boolean get() = isSelect
    /**
     * Reads and writes the same isSelect field that selected reports.
     */
    var isSelected: Boolean
        get() = isSelect
        set(value) { isSelect = value }
}
