// Stand-in for anko's TextView.textColor property (anko is served by no registry here).
package org.jetbrains.anko

import android.widget.TextView

/**
 * Readable here; anko's getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
