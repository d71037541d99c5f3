/*
 * Robolectric tests of the phone-to-phone transfer flow: choosing photos, apps and documents on
 * DataSelectActivity and its picker screens, sending them over loopback by way of the QR code, the
 * reconnect dialog, and importing received contacts. Selections reach screens as CookieJarHolder
 * events on the default EventBus. Background work is waited for with await, which keeps running
 * the main looper between checks. Every screen is opened through open() or added to screens, so
 * tearDown can close it and then reset the transfer session, the contact store and the RxJava
 * hooks, which outlive a single test.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clean.scan.data.bean.AppInfo
import app.clean.scan.data.bean.CleanProgress
import app.clean.scan.data.bean.Contact
import app.clean.scan.data.bean.CookieJarHolder
import app.clean.scan.data.model.MediaItem
import app.module.utils.contact.contact.FrameDialog
import app.ui.dialog2.ReconnectDialog
import camera.feed.CameraFeed
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.FolderAdapter
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.MediaFileAdapter
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferServer
import con.th.transmit.onekeysync.R
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.net.InetAddress
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class TransferTest {

    /**
     * The Robolectric application; tests shadow its package manager, Wi-Fi service and files
     * directory.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each controller a test builds, kept so tearDown can take every screen through its closing
     * lifecycle.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * setup() runs create, start, resume and visible, so the returned activity already has its
     * views laid out.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>): T =
        Robolectric.buildActivity(cls).also { screens.add(it) }.setup().get()

    @After
    fun tearDown() {
        // Closes each screen in lifecycle order (pause, stop, destroy), so what it set up in its
        // callbacks is released before the next test.
        screens.forEach { it.pause().stop().destroy() }
        TransferServer.end()
        FrameDialog.contacts().clear()
        // Undoes the error handler that sendAndReceiveOverLoopback installs.
        RxJavaPlugins.reset()
    }

    /** A row opens its selection screen with the current selection; a posted selection updates the count. */
    @Test
    fun chooseWhatToSend() {
        val activity = open(DataSelectActivity::class.java)
        val send = activity.findViewById<TextView>(R.id.tv_send)
        // With nothing chosen yet, the send button starts disabled.
        assertEquals(false, send.isEnabled)

        val photo = MediaItem("/sdcard/DCIM/a.jpg", "a.jpg", 3L, 0L, 1)
        // The first argument goes with the list that is given: 1 with photoList here, and 6 with
        // contactList in the loopback test.
        EventBus.getDefault().post(CookieJarHolder(1, photoList = listOf(photo)))
        val photoRow = activity.findViewById<View>(R.id.row_photo)
        // One posted photo gives the row the count label for one item and enables sending.
        assertEquals("已选1张", photoRow.findViewById<TextView>(R.id.tv_count).text.toString())
        assertTrue(send.isEnabled)

        photoRow.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WasteCleanActivity::class.java.name, intent.component?.className)
        // The photo row sends file_type 2, while the event posted above used 1, so the two
        // numberings differ.
        assertEquals(2, intent.getIntExtra("file_type", 0))
        // The row hands the current selection to the picker as a serializable list equal to the
        // posted one.
        assertEquals(listOf(photo), intent.getSerializableExtra("selectList"))
    }

    /** The apps picker keeps the user's taps when it reloads on resume. */
    @Test
    fun chooseAppsKeepsTapsOverResume() {
        // Installs one package, so the apps picker has exactly one row.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; name = "Notes" }
        })
        // An empty selectList means no row starts out selected.
        val controller = Robolectric.buildActivity(WasteSelectActivity::class.java,
            Intent().putExtra("selectList", ArrayList<AppInfo>())).also { screens.add(it) }.setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recycle)
        // The list fills from background work, so wait until the first row exists.
        val row = await { list.getChildAt(0) }
        row.performClick()
        // Pausing and resuming makes the picker reload its rows.
        controller.pause().resume()
        // Lets the reload deliver before the selection is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The single row is still selected after the reload.
        assertEquals(listOf(true), (list.adapter as FolderAdapter).data.map { it.isSelected })
    }

    /** Documents are found by extension (any case) with their icon type; the picked ones go back to the data screen. */
    @Test
    fun chooseDocuments() {
        // Real SQL, so the selection, arguments and sort order the picker passes to the media
        // store take effect.
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // Uppercase extension, to check that matching ignores case.
        media.add("/sdcard/Android/data/com.office/plan.DOCX", 1_700_000_000)
        media.add("/sdcard/Documents/notes.txt", 1_700_000_001)
        // Not a document; it must be left out of the list below.
        media.add("/sdcard/DCIM/a.jpg", 1_700_000_002)
        val data = open(DataSelectActivity::class.java)
        data.findViewById<View>(R.id.row_doc).performClick()
        // Builds the document picker from the intent the documents row started.
        val documents = Robolectric.buildActivity(DocumentSelectActivity::class.java, shadowOf(data).nextStartedActivity)
            .also { screens.add(it) }.setup().get()
        val list = documents.findViewById<RecyclerView>(R.id.recycler_view)
        val items = await { (list.adapter as MediaFileAdapter).data.takeIf { it.isNotEmpty() } }
        // Order follows date_modified newest first (notes.txt at 1_700_000_001 before plan.DOCX at
        // 1_700_000_000). Names lose their extension, and the icon type is 5 for txt and 1 for
        // docx.
        assertEquals(listOf("notes" to 5, "plan" to 1), items.map { it.name to it.type })
        // date_modified in seconds becomes milliseconds: 1_700_000_001 × 1000.
        assertEquals(1_700_000_001_000L, items[0].time)
        // The row label keeps the full file name, extension and case included.
        assertEquals("notes.txt", list.getChildAt(0).findViewById<TextView>(R.id.q_).text.toString())
        assertEquals("plan.DOCX", list.getChildAt(1).findViewById<TextView>(R.id.q_).text.toString())

        list.getChildAt(0).performClick()
        // tv_clear confirms the pick here: afterwards the data screen counts one document.
        documents.findViewById<View>(R.id.tv_clear).performClick()
        assertEquals("已选1个", data.findViewById<View>(R.id.row_doc).findViewById<TextView>(R.id.tv_count).text.toString())
    }

    /** In one run the old phone serves a photo and a contact, the new phone scans its QR code and downloads. */
    @Test
    fun sendAndReceiveOverLoopback() {
        useWifiAddress("127.0.0.1")
        // Seeded random content, so the downloaded file can be compared byte for byte.
        val bytes = Random(7).nextBytes(200_000)
        val file = File(app.filesDir, "beach.jpg").apply { writeBytes(bytes) }

        val sender = open(DataSelectActivity::class.java)
        EventBus.getDefault().post(CookieJarHolder(1, photoList = listOf(MediaItem(file.path, "beach.jpg", file.length(), 0L, 1))))
        EventBus.getDefault().post(CookieJarHolder(6, contactList = listOf(Contact("张三", "13800000000"))))
        sender.findViewById<View>(R.id.tv_send).performClick()
        // The send dialog shows the QR code as a bitmap, which is read straight from its image
        // view.
        val qr = (ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.im_ercode).drawable as BitmapDrawable).bitmap

        val receiver = open(QrScanActivity::class.java)
        // show returns true only if QrScanActivity subscribed to the feed while it was being set
        // up.
        assertTrue(CameraFeed.show(qr))
        // both ends start their result screen; the started-activity queue is shared, so take both
        val started = mutableListOf<Intent>()
        // Collects started intents until both ends have opened their result screens.
        await { shadowOf(receiver).nextStartedActivity?.let { started.add(it) }; started.takeIf { it.size == 2 } }
        // false sorts before true, so the ContactTransmitActivity intent comes first and the
        // sender's comes second.
        val (result, sent) = started.sortedBy { it.component?.className != ContactTransmitActivity::class.java.name }

        assertEquals(ContactTransmitActivity::class.java.name, result.component?.className)
        @Suppress("UNCHECKED_CAST")
        val received = result.getSerializableExtra("transmitInfo") as List<CleanProgress>
        // One entry for each kind sent, keyed by the same type numbers as the events: 1 for the
        // photo and 6 for the contact.
        assertEquals(listOf(CleanProgress(1, 1, 1), CleanProgress(6, 1, 1)), received)
        assertTrue(result.getBooleanExtra("isHaveContact", false))
        // The received photo is saved under Pictures/OneKeySync with its original name.
        val landed = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "OneKeySync/beach.jpg")
        assertArrayEquals(bytes, landed.readBytes())
        // No contacts permission yet: the contact waits in the store for the result screen.
        assertEquals(listOf("张三|13800000000"), FrameDialog.contacts().map { it.key })

        assertEquals(TransmitResultActivity::class.java.name, sent.component?.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(received, sent.getSerializableExtra("transmitInfo") as List<CleanProgress>)
        // The sending screen finishes once its result screen has been started.
        assertTrue(sender.isFinishing)

        // Both result screens open with these extras; the first one ends the finished session.
        val contacts = Robolectric.setupContentProvider(RecordingProvider::class.java, ContactsContract.AUTHORITY)
        // Opening the receiver's result screen ends the session, so no transfer server remains
        // current.
        val resultScreen = Robolectric.buildActivity(ContactTransmitActivity::class.java, result).also { screens.add(it) }.setup().get()
        assertEquals(null, TransferServer.current)
        // Tapping the contacts row and allowing the permission imports the waiting contact.
        var failure: Throwable? = null
        // Records any error RxJava reports, so a failure in the background import shows up in the
        // assertion below.
        RxJavaPlugins.setErrorHandler { failure = it }
        resultScreen.findViewById<RecyclerView>(R.id.rc_list).getChildAt(0).performClick()
        val request = shadowOf(resultScreen).lastRequestedPermission
        // Grants every permission the screen asked for.
        resultScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, failure)
        // Index 0 is the raw contact and index 1 its name row, the same order that
        // addContactWritesToTheAddressBook checks.
        assertEquals("张三", contacts.inserts[1].second.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
        assertEquals("全部接收成功", resultScreen.findViewById<TextView>(R.id.tv_state).text.toString())
        assertTrue(FrameDialog.contacts().isEmpty())
        // The sender's result screen also opens with its extras once the session has ended.
        Robolectric.buildActivity(TransmitResultActivity::class.java, sent).also { screens.add(it) }.setup()
    }

    /** The QR code carries the Wi-Fi address when there is one. */
    @Test
    fun addressComesFromWifi() {
        useWifiAddress("192.168.1.23")
        assertEquals("192.168.1.23", TransferServer.localAddress(app))
    }

    /** A lost connection offers to reconnect, and reconnecting tries the download again. */
    @Test
    fun lostConnectionOffersReconnect() {
        // a port whose code the finder-pattern search alone does not read
        val port = 43881
        // No server listens on this port, so the download that follows the scan fails.
        open(QrScanActivity::class.java)
        CameraFeed.show(qrCodeOf("http://127.0.0.1:$port/"))
        // Waits for the lost-connection dialog.
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.findViewById<View>(R.id.tv_reconnect).performClick()
        // Reconnecting retries the download, which fails again and shows a new dialog, this time a
        // ReconnectDialog.
        assertTrue(await { ShadowDialog.getLatestDialog()?.takeIf { it !== dialog && it.isShowing } } is ReconnectDialog)
    }

    /** Importing a received contact writes a raw contact with its name and phone number. */
    @Test
    fun addContactWritesToTheAddressBook() {
        val provider = Robolectric.setupContentProvider(RecordingProvider::class.java, ContactsContract.AUTHORITY)
        FrameDialog.addContact(app.contentResolver, "李四", "13900000000")
        // Three inserts in order: the raw contact, its name row and its phone row.
        val (raw, name, phone) = provider.inserts
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, raw.first)
        assertEquals("李四", name.second.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
        assertEquals("13900000000", phone.second.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER))
        // RecordingProvider returns id = number of inserts so far, so the first raw contact gets
        // id 1 and the data rows refer to it.
        assertEquals(1L, phone.second.getAsLong(ContactsContract.Data.RAW_CONTACT_ID))
    }

    /**
     * Reports the given address as the current Wi-Fi connection.
     */
    private fun useWifiAddress(ip: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName(ip))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    /**
     * A 300 px QR bitmap made by the app's own generator.
     */
    private fun qrCodeOf(text: String) = qrcode.utils.QrCodeUtil.createQrBitmap(text, 300)

    /** Runs the main looper while background work goes on, until probe finds something. */
    private fun <T> await(probe: () -> T?): T {
        // Tries 500 times, 20 ms apart, which gives about 10 s plus looper time before it fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing happened")
    }

    /** MediaStore with one files table, queried by real SQL. */
    class MediaProvider : ContentProvider() {
        /**
         * create(null) opens an in-memory database, which is new for each provider instance.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_data TEXT, _display_name TEXT, _size INTEGER, date_modified INTEGER)")
        }
        fun add(path: String, modified: Long) =
            db.execSQL("INSERT INTO files VALUES (?, ?, 1, ?)", arrayOf(path, path.substringAfterLast('/'), modified))
        override fun onCreate() = true
        /**
         * The uri is ignored and every query runs against the one files table.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            db.query("files", p, s, a, null, null, o)
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** Contacts provider that keeps what is inserted. */
    class RecordingProvider : ContentProvider() {
        val inserts = mutableListOf<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Stores a copy, so later changes the caller makes to its ContentValues don't alter
            // the record.
            inserts.add(uri to ContentValues(values))
            // Returns ids 1, 2, 3… in insert order, and callers read them back as the raw contact
            // id.
            return ContentUris.withAppendedId(uri, inserts.size.toLong())
        }
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
