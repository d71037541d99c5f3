package camera.feed

import android.graphics.Bitmap

/**
 * STAND-IN for the phone camera (Robolectric has none). A screen that scans subscribes to the
 * feed; whoever holds a picture (a test, the start command) hands it over with show(), and the
 * subscriber gets it as its next preview frame. It only carries frames: reading them (e.g. QR
 * decoding) is the subscriber's work.
 */
object CameraFeed {

    private var subscriber: ((Bitmap) -> Unit)? = null

    fun subscribe(onFrame: (Bitmap) -> Unit) {
        subscriber = onFrame
    }

    /** Only the current subscriber can leave, so a late unsubscribe cannot cut off a newer screen. */
    fun unsubscribe(onFrame: (Bitmap) -> Unit) {
        if (subscriber === onFrame) subscriber = null
    }

    /** Delivers one frame to the subscriber; returns false when no screen is watching. */
    fun show(frame: Bitmap): Boolean {
        val onFrame = subscriber ?: return false
        onFrame(frame)
        return true
    }
}
