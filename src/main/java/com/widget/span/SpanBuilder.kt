package com.widget.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text for a TextView segment by segment: styles set after append() apply to that
 * appended text; create() puts the result on the TextView.
 */
class SpanBuilder private constructor(private val textView: TextView) {

    companion object {
        @JvmStatic
        fun with(textView: TextView) = SpanBuilder(textView)
    }

    private val builder = SpannableStringBuilder()
    /**
     * This is the text from the last append(). It is written into builder only on the next
     * append() or create(), so styles set in between still reach it.
     */
    private var segment: CharSequence? = null
    private var foregroundColor: Int? = null
    private var clickSpan: ClickableSpan? = null
    /**
     * This stays true after flush() clears clickSpan, so create() still installs link movement
     * once any click span was set.
     */
    private var clickable = false

    fun append(text: CharSequence): SpanBuilder {
        // The previous segment is committed first, so its styles stay with it and are cleared
        // before the new text arrives.
        flush()
        segment = text
        return this
    }

    fun setForegroundColor(color: Int): SpanBuilder {
        foregroundColor = color
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanBuilder {
        clickSpan = span
        clickable = true
        return this
    }

    fun create(): SpannableStringBuilder {
        flush()
        textView.text = builder
        // Click spans only react to taps when the TextView moves through links.
        if (clickable) textView.movementMethod = LinkMovementMethod.getInstance()
        return builder
    }

    /** Appends the pending segment with the styles set for it. */
    private fun flush() {
        val text = segment ?: return
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // Exclusive bounds keep the span from growing over later appends. For example, a colour on
        // "ab" at 0..2 does not spread to a following "cd".
        foregroundColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        clickSpan?.let { builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        segment = null
        foregroundColor = null
        clickSpan = null
    }
}
