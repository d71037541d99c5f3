package com.mivatra.amsdnamsg.soeirogkdh.viweuaifg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Vertical index of the letters A..Z and #. Touching or dragging picks the letter under the finger,
 * reports it and shows it in the overlay until the finger is lifted.
 */
class LetterSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface LetterChangeListener {
        fun onLetterChanged(letter: String)
    }

    /**
     * There are 27 slots: A to Z, then #.
     */
    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }
    private var listener: LetterChangeListener? = null
    private var overlay: TextView? = null
    private var current = -1

    fun setOnLetterChangedListener(listener: LetterChangeListener) {
        this.listener = listener
    }

    fun setOverlay(textView: TextView) {
        overlay = textView
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Slots are equal; a 540 px tall view gives 20 px each.
        val itemHeight = height.toFloat() / letters.size
        // Centre each letter in its slot: the baseline sits half the text height below the middle.
        val baselineOffset = -(paint.ascent() + paint.descent()) / 2
        letters.forEachIndexed { i, letter ->
            val x = (width - paint.measureText(letter)) / 2
            canvas.drawText(letter, x, itemHeight * i + itemHeight / 2 + baselineOffset, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // For example, y = 250 in 540 px gives 250 / 540 * 27 = 12.5, which becomes slot
                // 12, "M". The clamp keeps drags past either end on the first or last letter.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Dragging inside one slot reports its letter only once.
                if (index != current) {
                    current = index
                    overlay?.text = letters[index]
                    overlay?.visibility = VISIBLE
                    listener?.onLetterChanged(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The reset lets the next touch report its letter even when it is the same one.
                current = -1
                overlay?.visibility = GONE
            }
        }
        // Claiming every event is what keeps MOVE and UP coming after DOWN.
        return true
    }
}
