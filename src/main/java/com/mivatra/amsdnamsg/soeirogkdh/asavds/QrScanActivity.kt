package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clean.scan.data.bean.Contact
import app.common.util.TitleBarHelper
import app.core.utils.StorageHelper
import app.module.utils.contact.contact.FrameDialog
import app.ui.dialog2.ReconnectDialog
import camera.feed.CameraFeed
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.TransferProgressAdapter
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferClient
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferManifest
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R
import java.io.File
import java.io.IOException

/**
 * The new phone: reads the old phone's address from the QR code in the camera frames, downloads
 * everything it offers with progress, then shows the result (ContactTransmitActivity).
 */
class QrScanActivity : BaseActivity2(), TransferClient.Listener {

    private val progressAdapter by lazy { TransferProgressAdapter(this, false) }
    private var client: TransferClient? = null
    /**
     * This is taken from the manifest and passed to the result screen as "isHaveContact".
     */
    private var haveContact = false

    /** Frames arrive on the camera's thread; decoding stays there. */
    private val onFrame: (Bitmap) -> Unit = { frame ->
        decode(frame)?.let { runOnUiThread { connect(it) } }
    }

    override fun getLayoutId(): Int = R.layout.activity_qr_scan

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_title))
        TitleBarHelper.setStatusBar(this, true)
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_back)) { finish() }
        findViewById<RecyclerView>(R.id.rv_progress).apply {
            layoutManager = LinearLayoutManager(this@QrScanActivity)
            adapter = progressAdapter
        }
        // The feed is unsubscribed once an address is read, and again in onDestroy for a screen
        // left before any code is found.
        CameraFeed.subscribe(onFrame)
    }

    /** The text of the QR code in the frame, or null when the frame holds none. */
    private fun decode(frame: Bitmap): String? {
        // There is one int per pixel; for example, a 640x480 frame takes 307200 ints.
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        // Each hint gets its own decode. PURE_BARCODE is tried only when TRY_HARDER finds nothing.
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))
        // A frame that is the code alone (as the sending phone draws it) is read as a pure
        // barcode where the finder-pattern search misses it.
        return listOf(DecodeHintType.TRY_HARDER, DecodeHintType.PURE_BARCODE).firstNotNullOfOrNull { hint ->
            try {
                QRCodeReader().decode(image, mapOf(hint to true)).text
            } catch (e: ReaderException) {
                // A ReaderException means this frame has no readable code, so it counts as a miss
                // and the next hint or frame is tried.
                null
            }
        }
    }

    /** The first address read starts the download; other codes are ignored. */
    private fun connect(url: String) {
        if (client != null || !url.startsWith("http://")) return
        CameraFeed.unsubscribe(onFrame)
        client = TransferClient(url)
        findViewById<TextView>(R.id.tv_hint).text = "正在接收..."
        download()
    }

    /** Downloads on a background thread; a lost connection offers to carry on where it stopped. */
    private fun download() {
        // A retry reuses the same client, so it resumes at that client's next item instead of
        // starting over.
        val client = client ?: return
        Thread {
            try {
                client.download(this)
                runOnUiThread { showResult() }
            } catch (e: IOException) {
                runOnUiThread {
                    // The dialog appears only while the activity is alive. Its reconnect starts
                    // download() again on the same client.
                    if (!isFinishing && !isDestroyed) {
                        ReconnectDialog(this).apply {
                            setOnReconnect { download() }
                            show()
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * This runs on the download thread. Contacts left in the store from earlier are written along
     * with these once the permission is there.
     */
    override fun onManifest(manifest: TransferManifest) {
        // Received contacts wait in the store until they can be written; with the permission
        // already granted they are written right away.
        FrameDialog.contacts().addAll(manifest.contacts.map { Contact(it.name, it.phone) })
        if (StorageHelper.hasContactsPermission(this)) {
            FrameDialog.contacts().forEach { FrameDialog.addContact(contentResolver, it.name, it.phone) }
            FrameDialog.contacts().clear()
        }
        // This reflects only this manifest's contacts.
        haveContact = manifest.contacts.isNotEmpty()
        val rows = manifest.progressRows()
        runOnUiThread { progressAdapter.setNewInstance(rows) }
    }

    /**
     * Types 1, 2, 3 and 5 get their own public folder; any other type, including 4, goes to
     * Downloads.
     */
    override fun targetDir(type: Int): File {
        val dir = when (type) {
            1 -> Environment.DIRECTORY_PICTURES
            2 -> Environment.DIRECTORY_MOVIES
            3 -> Environment.DIRECTORY_DOCUMENTS
            5 -> Environment.DIRECTORY_MUSIC
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        // mkdirs() also succeeds when the folder already exists, so this is called for every file.
        return File(Environment.getExternalStoragePublicDirectory(dir), FOLDER).apply { mkdirs() }
    }

    override fun onProgress(type: Int, count: Int) = runOnUiThread {
        // Counts add up per row, e.g. one contacts report of 12 adds 12. A type without a row is
        // ignored.
        progressAdapter.data.firstOrNull { it.type == type }?.let { it.progress += count }
        progressAdapter.notifyDataSetChanged()
    }

    private fun showResult() {
        startActivity(
            Intent(this, ContactTransmitActivity::class.java)
                .putExtra("transmitInfo", ArrayList(progressAdapter.data))
                .putExtra("isHaveContact", haveContact)
        )
        finish()
    }

    override fun onDestroy() {
        CameraFeed.unsubscribe(onFrame)
        super.onDestroy()
    }

    private companion object {
        /** Received files go to this folder inside the public Pictures, Movies, ... folders. */
        const val FOLDER = "OneKeySync"
    }
}
