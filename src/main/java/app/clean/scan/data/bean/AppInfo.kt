package app.clean.scan.data.bean

import android.graphics.drawable.Drawable
import java.io.Serializable

data class AppInfo(
     var label: String? = null,
     var package_name: String? = null,
     @Transient var icon: Drawable? = null,
     var isSelect: Boolean = false
) : Serializable
