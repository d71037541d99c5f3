package common.utils.helper

import android.view.View

/**
 * Binds clicks that ignore a second tap within 500 ms, so one tap opens one screen.
 */
object ViewClickHelper {
    private const val INTERVAL = 500L

    interface ClickCallback {
        fun onClick()
    }

    fun bind(view: View, callback: ClickCallback) = bind(view) { callback.onClick() }

    fun bind(view: View, block: () -> Unit) {
        // Each bound view has its own timestamp. It starts at 0, so the first tap always passes.
        var last = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - last >= INTERVAL) {
                last = now
                block()
            }
        }
    }
}
