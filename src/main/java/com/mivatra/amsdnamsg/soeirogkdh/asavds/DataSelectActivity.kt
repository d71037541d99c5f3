/*
 * Keeps one selection list per category, filled by events that the selection screens post and
 * shown as counts on six rows. send() turns photos, videos, documents, app APKs and music into
 * numbered TransferItems, adds contacts as entries, and hands the manifest to TransferServer,
 * which reports back through the Listener methods. Those callbacks switch the screen from rows to
 * a progress list, add to each category's progress, and on the first finish open the result
 * screen. onDestroy unregisters from EventBus and ends a server left unfinished.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clean.scan.data.bean.AppInfo
import app.clean.scan.data.bean.Contact
import app.clean.scan.data.bean.CookieJarHolder
import app.clean.scan.data.bean.FrameDialog as TransferSpeed
import app.clean.scan.data.model.AudioItem
import app.clean.scan.data.model.DocumentItem
import app.clean.scan.data.model.MediaItem
import app.common.util.TitleBarHelper
import app.core.utils.StorageHelper
import app.ui.dialog2.CookieJarHolder as QrCodeDialog
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.TransferProgressAdapter
import com.mivatra.amsdnamsg.soeirogkdh.transfer.ContactEntry
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferItem
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferManifest
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferServer
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The old phone: choose what to send in six categories (1 photos, 2 videos, 3 documents, 4 apps,
 * 5 music, 6 contacts), then send. Sending serves the selection over HTTP, shows its address as a QR
 * code and follows the new phone's progress until it reports the end.
 */
class DataSelectActivity : BaseActivity2(), TransferServer.Listener {

    /**
     * Each list is replaced as a whole by onSelected, never edited item by item.
     */
    private var photos: List<MediaItem> = emptyList()
    private var videos: List<MediaItem> = emptyList()
    private var documents: List<DocumentItem> = emptyList()
    private var apps: List<AppInfo> = emptyList()
    private var musics: List<AudioItem> = emptyList()
    private var contacts: List<Contact> = emptyList()

    private val progressAdapter by lazy { TransferProgressAdapter(this, true) }
    private var qrDialog: QrCodeDialog? = null
    private var server: TransferServer? = null
    /**
     * Set by the first onFinished. It stops a second result screen from opening, and it tells
     * onDestroy whether to end the server.
     */
    private var finished = false

    override fun getLayoutId(): Int = R.layout.activity_data_select

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_title))
        TitleBarHelper.setStatusBar(this, true)
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_back)) { finish() }
        // ROWS, ICONS and NAMES share one index, and the category type is index + 1; for example,
        // index 2 (row_doc) opens type 3.
        ROWS.forEachIndexed { index, rowId ->
            val row = findViewById<View>(rowId)
            row.findViewById<ImageView>(R.id.iv_icon).setImageResource(ICONS[index])
            row.findViewById<TextView>(R.id.tv_name).text = NAMES[index]
            // The row handler calls openSelection with the category type, not the list index.
            ViewClickHelper.bind(row) { openSelection(index + 1) }
        }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_send)) { send() }
        findViewById<RecyclerView>(R.id.rv_progress).apply {
            layoutManager = LinearLayoutManager(this@DataSelectActivity)
            adapter = progressAdapter
        }
        // Registered here and unregistered in onDestroy, so onSelected receives events only while
        // the screen exists.
        EventBus.getDefault().register(this)
        updateCounts()
    }

    /** Opens the selection screen of a category with the current selection of that category. */
    private fun openSelection(type: Int) {
        // The contacts row goes through StorageHelper's permission request with the contact
        // permissions and code 4. The selection screen is opened from the callback passed to it.
        if (type == 6) {
            // The contact list is read from the address book.
            StorageHelper.requestPermissions(this, StorageHelper.contactPermissions(), 4) {
                // Wrapping the list in ArrayList gives putExtra a Serializable value carrying the
                // current selection.
                startActivity(Intent(this, BrandSelectActivity::class.java).putExtra("selectList", ArrayList(contacts)))
            }
            return
        }
        val intent = when (type) {
            // Photos and videos open the same screen, told apart by file_type 2 and 3. These
            // numbers differ from the category types 1 and 2.
            1 -> Intent(this, WasteCleanActivity::class.java).putExtra("file_type", 2).putExtra("selectList", ArrayList(photos))
            2 -> Intent(this, WasteCleanActivity::class.java).putExtra("file_type", 3).putExtra("selectList", ArrayList(videos))
            3 -> Intent(this, DocumentSelectActivity::class.java).putExtra("selectList", ArrayList(documents))
            4 -> Intent(this, WasteSelectActivity::class.java).putExtra("selectList", ArrayList(apps))
            else -> Intent(this, WasteMusicActivity::class.java).putExtra("selectList", ArrayList(musics))
        }
        startActivity(intent)
    }

    /** A selection screen finished: its list replaces the selection of that category. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelected(event: CookieJarHolder) {
        // The event's type uses the same numbers as the category rows. A null list becomes empty,
        // and an unknown type only refreshes the counts.
        when (event.type) {
            1 -> photos = event.photoList.orEmpty()
            2 -> videos = event.videoList.orEmpty()
            3 -> documents = event.documentsList.orEmpty()
            4 -> apps = event.appList.orEmpty()
            5 -> musics = event.audioList.orEmpty()
            6 -> contacts = event.contactList.orEmpty()
        }
        updateCounts()
    }

    private fun updateCounts() {
        // The counts follow ROWS order, so counts[index] belongs to the row at the same index.
        val counts = listOf(photos.size, videos.size, documents.size, apps.size, musics.size, contacts.size)
        ROWS.forEachIndexed { index, rowId ->
            findViewById<View>(rowId).findViewById<TextView>(R.id.tv_count).text =
                "已选${counts[index]}" + if (index == 0) "张" else "个"
        }
        val send = findViewById<TextView>(R.id.tv_send)
        // Send is enabled only when at least one item is chosen in any category, and its
        // background follows that state.
        send.isEnabled = counts.sum() > 0
        send.setBackgroundResource(if (send.isEnabled) R.drawable.cg else R.drawable.cf)
    }

    /** Starts serving the selection and shows the address to scan. */
    private fun send() {
        // Ids come from items.size, so they are consecutive across categories; for example, 2
        // photos and 1 video get ids 0, 1 and 2.
        val items = mutableListOf<TransferItem>()
        fun add(type: Int, name: String, path: String) {
            // The size is read from disk when sending, and File.length() gives 0 for a missing
            // file.
            items.add(TransferItem(items.size, type, name, File(path).length()).also { it.path = path })
        }
        photos.forEach { add(1, it.name, it.path) }
        videos.forEach { add(2, it.name, it.path) }
        // A document is named after the last part of its path.
        documents.forEach { add(3, File(it.path).name, it.path) }
        apps.forEach { app ->
            // An app is sent as its installed APK, named after its label.
            val apk = try {
                // An app with no package name, or one no longer installed, is skipped before add,
                // so the ids stay consecutive.
                packageManager.getApplicationInfo(app.package_name ?: return@forEach, 0).sourceDir
            } catch (e: PackageManager.NameNotFoundException) {
                return@forEach
            }
            add(4, "${app.label}.apk", apk)
        }
        musics.forEach { add(5, it.name, it.path) }
        // Contacts travel as name and phone entries in the manifest, not as file items.
        val manifest = TransferManifest(items, contacts.map { ContactEntry(it.name, it.phone) })
        // Progress rows and the finished flag are reset, so each send starts a fresh session.
        progressAdapter.setNewInstance(manifest.progressRows())
        finished = false
        // This screen is the server's listener, and the QR dialog shows the server's url.
        server = TransferServer.start(this, manifest, this).also {
            qrDialog = QrCodeDialog(this, it.url).apply { show() }
        }
    }

    /** The new phone read the manifest: the QR code gives way to the progress list. */
    override fun onConnected() = runOnUiThread {
        // Each callback switches to the main thread before it touches any views.
        qrDialog?.dismiss()
        // The category rows and the send button are hidden, and the sending panel takes their
        // place.
        findViewById<View>(R.id.ll_rows).visibility = View.GONE
        findViewById<View>(R.id.tv_send).visibility = View.GONE
        findViewById<View>(R.id.ll_sending).visibility = View.VISIBLE
        // The estimate is based on the total bytes of all file items. For example, hours 1,
        // minutes 2 and seconds 5 show as "预计剩余01:02:05".
        val time = TransferSpeed.toTime(TransferSpeed.countFor(server?.manifest?.items?.sumOf { it.size } ?: 0L))
        findViewById<TextView>(R.id.tv_time).text =
            String.format("预计剩余%02d:%02d:%02d", time.hours, time.minutes, time.seconds)
        showSpeed()
    }

    override fun onProgress(type: Int, count: Int) = runOnUiThread {
        // count is added to the first progress row of that type; a type with no row is ignored.
        progressAdapter.data.firstOrNull { it.type == type }?.let { it.progress += count }
        progressAdapter.notifyDataSetChanged()
        showSpeed()
    }

    override fun onFinished() = runOnUiThread {
        // Only the first finish opens the result screen; later calls return at once.
        if (finished) return@runOnUiThread
        finished = true
        startActivity(
            Intent(this, TransmitResultActivity::class.java)
                .putExtra("transmitInfo", ArrayList(progressAdapter.data))
        )
        finish()
    }

    private fun showSpeed() {
        // The speed text is whatever TransferSpeed.formatValue() returns, with "MB/s" added after
        // it.
        findViewById<TextView>(R.id.tv_speed).text = "${TransferSpeed.formatValue()}MB/s"
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Dismissed here as well, because a session that never connected still has its QR dialog
        // open.
        qrDialog?.dismiss()
        // A finished transfer is ended by the result screen; one left half-way stops here.
        if (!finished && server != null && TransferServer.current === server) TransferServer.end()
        super.onDestroy()
    }

    /**
     * The three lists must stay the same length and in the same order as the category types 1 to
     * 6.
     */
    private companion object {
        val ROWS = listOf(R.id.row_photo, R.id.row_video, R.id.row_doc, R.id.row_app, R.id.row_music, R.id.row_contact)
        val NAMES = listOf("图片", "视频", "文档", "应用", "音乐", "通讯录")
        val ICONS = listOf(R.mipmap.b9, R.mipmap.bb, R.mipmap.b7, R.mipmap.b5, R.mipmap.b8, R.mipmap.b6)
    }
}
