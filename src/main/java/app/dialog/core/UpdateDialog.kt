package app.dialog.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

/**
 * Offers a newer version: its number and notes, and a button that opens the download URL. A forced
 * update (mustUpdate) has no cancel button and cannot be dismissed.
 * show() may be called from any thread; the dialog is built and shown on the main thread.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) {
    private var dialog: AlertDialog? = null

    fun show() {
        activity.runOnUiThread {
            val builder = AlertDialog.Builder(activity)
                .setTitle("发现新版本 V$versionId")
                .setMessage(versionBody)
                .setCancelable(!mustUpdate)
                .setPositiveButton("立即更新", null)
            if (!mustUpdate) builder.setNegativeButton("以后再说", null)
            val shown = builder.show()
            // Set after show() so a forced update keeps the dialog open after the tap.
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Throws ActivityNotFoundException when no installed app can open downloadUrl.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                if (!mustUpdate) shown.dismiss()
            }
            // Kept for dismiss(); a dismiss() that runs before this block does nothing.
            dialog = shown
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
