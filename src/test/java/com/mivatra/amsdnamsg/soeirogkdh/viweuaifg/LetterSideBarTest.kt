/*
 * Checks that LetterSideBar maps a touch's y position to a letter slot, reports each new letter
 * once to its listener, and shows the letter in an overlay view only while the finger is down.
 */
package com.mivatra.amsdnamsg.soeirogkdh.viweuaifg

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LetterSideBarTest {

    private fun touch(bar: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        // The event uses x = 10 inside the 24 px wide bar, and y in view pixels.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    @Test
    fun touchPicksTheLetterUnderTheFingerAndShowsItWhileTouching() {
        val context = RuntimeEnvironment.getApplication()
        val overlay = TextView(context).apply { visibility = View.GONE }
        val picked = mutableListOf<String>()
        val bar = LetterSideBar(context).apply {
            setOverlay(overlay)
            setOnLetterChangedListener(object : LetterSideBar.LetterChangeListener {
                override fun onLetterChanged(letter: String) {
                    picked += letter
                }
            })
            // 27 slots of 10 px: A..Z then #.
            layout(0, 0, 24, 270)
        }

        // y = 25 falls in slot 25 / 10 = 2, which is C.
        touch(bar, MotionEvent.ACTION_DOWN, 25f)
        assertEquals("C", overlay.text.toString())
        assertEquals(View.VISIBLE, overlay.visibility)
        // y = 28 is still slot 2, so no second C is reported.
        touch(bar, MotionEvent.ACTION_MOVE, 28f)
        // y = 265 is slot 26, the last one, which is #.
        touch(bar, MotionEvent.ACTION_MOVE, 265f)
        assertEquals(listOf("C", "#"), picked)

        touch(bar, MotionEvent.ACTION_UP, 265f)
        assertEquals(View.GONE, overlay.visibility)
    }
}
