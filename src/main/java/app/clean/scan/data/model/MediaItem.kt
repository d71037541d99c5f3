package app.clean.scan.data.model

import java.io.Serializable

/**
 * A photo (type 1) or video (type 2) on the phone; the selection flag is not part of its identity.
 */
data class MediaItem(val path: String, val name: String, val size: Long, val time: Long, val type: Int) : Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy starts unselected.
     */
    var isSelected = false
    val selected: Boolean get() = isSelected
}

/** A music file on the phone; time is when it was last changed. */
data class AudioItem(val path: String, val name: String, val size: Long, val time: Long) : Serializable {
    /**
     * As with MediaItem, the selection flag is left out of equals and copy.
     */
    var isSelected = false
    val selected: Boolean get() = isSelected
}

/** A document on the phone; type picks its icon: 1 doc, 2 xls, 3 ppt, 4 pdf, 5 txt, 6 other. */
data class DocumentItem(val path: String, val name: String, val size: Long, val time: Long, val type: Int) : Serializable
