/*
 * Robolectric tests of StorageHelper.requestPermissions and loadContacts, each run on a freshly
 * built FragmentActivity. Each request test calls requestPermissions with a permission set, a
 * request code and an action lambda. It then drives what follows: the explanation dialog, the
 * system result fed back through onRequestPermissionsResult, the denied dialog and its settings
 * button, or the all-files dialog. The shared ran flag records whether the action lambda ran.
 * PhoneBook serves two fixed rows under the contacts authority for the loading test.
 */
package app.core.utils

import android.Manifest
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.PermissionDeniedDialog
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionDialog2
import com.th.transmit.onekeysync.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.th.transmit.onekeysync.addSdcard
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StorageHelperTest {

    /**
     * addSdcard() runs right after the activity is set up, once per test, because JUnit builds a
     * new test instance for each test method.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        addSdcard()
    }
    private var ran = false

    /**
     * Answers the last request recorded by the shadow activity with [result] for every requested
     * permission. It then idles the main looper so that callbacks posted from
     * onRequestPermissionsResult run before the asserts.
     */
    private fun answerSystemRequest(result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantedRequestRunsTheActionAndClosesTheExplanation() {
        // Until the system request is answered, only the explanation dialog is up and the action
        // must not have run.
        StorageHelper.requestPermissions(activity, StorageHelper.contactPermissions(), 4) { ran = true }
        val explanation = ShadowDialog.getLatestDialog() as PermissionDialog
        assertEquals("开启通讯录权限使用说明", explanation.findViewById<TextView>(R.id.tv_title).text)
        assertFalse(ran)
        answerSystemRequest(PackageManager.PERMISSION_GRANTED)
        assertTrue(ran)
        assertFalse(explanation.isShowing)
    }

    @Test
    fun refusalLeadsToTheAppSettingsPage() {
        StorageHelper.requestPermissions(activity, StorageHelper.cameraPermissions(), 1) { ran = true }
        // A denial shows PermissionDeniedDialog instead of running the action. Its confirm button
        // opens the app details settings page, and the action still has not run.
        answerSystemRequest(PackageManager.PERMISSION_DENIED)
        val denied = ShadowDialog.getLatestDialog() as PermissionDeniedDialog
        assertEquals("无法使用相机", denied.findViewById<TextView>(R.id.tv_lose_permissions_title).text)
        denied.findViewById<TextView>(R.id.tv_lose_permissions_sure).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertFalse(ran)
    }

    @Test
    fun heldPermissionsRunTheActionAtOnce() {
        // With CAMERA already held, no dialog or system request is involved. The action runs
        // inside requestPermissions itself, so it is checked without idling the looper.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        StorageHelper.requestPermissions(activity, StorageHelper.cameraPermissions(), 1) { ran = true }
        assertTrue(ran)
    }

    @Test
    fun contactWithoutNameStillLoads() {
        // Registering PhoneBook under ContactsContract.AUTHORITY makes loadContacts read its two
        // rows. The row with a null name must come back with an empty name rather than be dropped.
        // Comparing the results as sets ignores row order.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val contacts = StorageHelper.loadContacts(activity)
        assertEquals(setOf("" to "10086", "李娜" to "13900000000"), contacts.map { it.name to it.phone }.toSet())
    }

    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the selection and sort arguments and returns a cursor over the caller's
         * projection. Each row fills the projected columns in order, so it assumes the first
         * projected column is the name and the second is the number.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { addRow(arrayOf(null, "10086")); addRow(arrayOf("李娜", "13900000000")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun allFilesCodeGoesToTheAllFilesSettingsPage() {
        // 92 is AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE: all-files access not granted
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(92, activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_IGNORED)
        // With the all-files app op ignored, a storage request shows PermissionDialog2. Its
        // bt_quit button starts the all-files access settings page for a result under
        // allFilesRequestCode(), and the action has not run.
        StorageHelper.requestPermissions(activity, StorageHelper.storagePermissions(), 2) { ran = true }
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog2
        dialog.findViewById<TextView>(R.id.bt_quit).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, started.intent.action)
        assertEquals(StorageHelper.allFilesRequestCode(), started.requestCode)
        assertFalse(ran)
    }
}
