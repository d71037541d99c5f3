/*
 * Builds the dialog's window in onCreate: no title, the subclass layout, a transparent background,
 * a width share of the screen and a dim level, then initView. show() and dismiss() wrap the
 * platform calls with the optional animators.
 */
package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's card dialogs: a layout shown at a share of the screen width over a dimmed
 * screen, with optional enter and exit animations.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    open fun getWidthRatio(): Float = 0.8f

    open fun getDimAmount(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView; the platform rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is a share of the screen width, for example 1080 px × 0.8 = 864 px. The
            // height follows the content.
            setLayout((context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(getDimAmount())
        }
        initView()
    }

    override fun show() {
        super.show()
        // The enter animator starts only after super.show(), so the views it animates are already
        // on screen.
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        // With no exit animator the dialog closes at once; otherwise the real dismiss waits for
        // the animation to end.
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Calls Dialog.dismiss directly, which avoids re-entering this override and
                // starting the exit animation again.
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
