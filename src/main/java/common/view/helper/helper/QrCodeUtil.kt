package common.view.helper.helper

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import con.th.transmit.onekeysync.R

/**
 * Shape delegate of DelegatingConstraintLayout: a pill outline (corner radius half the height) when
 * the pillShape attribute is set, and square measuring when squareMeasure is set.
 */
class QrCodeUtil(private val view: View, context: Context, attrs: AttributeSet?) {

    private val pillShape: Boolean
    private val squareMeasure: Boolean

    init {
        // When attrs is null, both flags fall back to false.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DelegatingConstraintLayout)
        pillShape = a.getBoolean(R.styleable.DelegatingConstraintLayout_pillShape, false)
        squareMeasure = a.getBoolean(R.styleable.DelegatingConstraintLayout_squareMeasure, false)
        // The TypedArray must be recycled after use, so both values are copied into fields first.
        a.recycle()
    }

    /** True when the layout is to be clipped to a pill. */
    fun isPillShape(): Boolean = pillShape

    /** Clips the view to its bounds with corners of [radius]. */
    fun clipToRoundRect(radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // Width and height are read each time the outline is queried, so the corners
                // follow size changes.
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        // Without this, the outline only shapes shadows. Clipping makes background and children
        // follow the corners.
        view.clipToOutline = true
    }

    /** Back to the background's outline, unclipped. */
    fun restoreDefault() {
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        view.clipToOutline = false
    }

    fun shouldCustomMeasure(): Boolean = squareMeasure
}
