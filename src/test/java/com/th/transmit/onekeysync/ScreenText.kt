package com.th.transmit.onekeysync

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts a user sees in a view tree, in layout order. */
fun visibleTexts(view: View?): List<String> = when {
    // A hidden view ends the walk, so texts of its children are never listed.
    view == null || view.visibility != View.VISIBLE -> emptyList()
    // Blank texts are dropped.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Gives the host an external storage volume, which the all-files access check reads first. */
fun addSdcard() = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
