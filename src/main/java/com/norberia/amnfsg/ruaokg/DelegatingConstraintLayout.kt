/*
 * A ConstraintLayout that leaves shape and sizing decisions to a QrCodeUtil delegate built from
 * the same context and attributes. After each layout it either clips to a rounded rectangle or
 * restores the default shape. When the delegate asks for custom measuring and a size already
 * exists, both dimensions are measured exactly to one square size.
 */
package com.norberia.amnfsg.ruaokg

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import common.view.helper.helper.QrCodeUtil

class DelegatingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val delegate = QrCodeUtil(this, context, attrs)

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        super.onLayout(changed, l, t, r, b)
        if (delegate.isPillShape()) {
            // A radius of half the height gives fully rounded ends; for example, a height of 80
            // gives a radius of 40.
            delegate.clipToRoundRect(height / 2)
        } else {
            delegate.restoreDefault()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 宽和高都按同一个由当前宽高算出的尺寸精确测量
        if (delegate.shouldCustomMeasure() && width > 0 && height > 0) {
            // On the first measure width and height are still 0, so the normal measure below runs.
            // Later, a 300×200 view is measured as exactly 200×200.
            val desired = minOf(width, height)
            val forcedSpec = MeasureSpec.makeMeasureSpec(desired, MeasureSpec.EXACTLY)
            super.onMeasure(forcedSpec, forcedSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
