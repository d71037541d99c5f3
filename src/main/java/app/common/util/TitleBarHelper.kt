package app.common.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Lays screens out under a transparent status bar with ImmersionBar, keeping the title bar below it.
 */
object TitleBarHelper {
    /**
     * Pads titleBar by the status bar's height.
     */
    fun setupTitleBar(activity: Activity, titleBar: View) {
        ImmersionBar.with(activity).titleBar(titleBar).init()
    }

    /**
     * darkFont true gives dark status-bar icons for light title bars.
     */
    fun setStatusBar(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
