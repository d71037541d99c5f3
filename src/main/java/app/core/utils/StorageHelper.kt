/*
 * Gathers permission checks and requests for storage, all-files access, camera and contacts, plus
 * small helpers for colors, theme attributes, click listeners and reading phone contacts.
 * requestPermissions is the main flow. It decides whether the permissions are already held. If
 * they are not, it shows a PermissionDialog, asks through PermissionRequester and passes the
 * result to checkPermission. checkPermission then either closes the dialog and runs the callback
 * or shows a PermissionDeniedDialog. On Android 11 and later, request code 2 is treated as
 * all-files access and sent to the system settings screen instead. loadContacts reads every phone
 * row and returns the rows sorted.
 */
package app.core.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.clean.scan.data.bean.Contact as ContactItem
import app.core.store.AgreementStore
import app.common.utils.ContactComparator
import app.common.utils.showToast
import app.permission.request.PermissionRequester
import app.permission.request.PermissionResult
import app.ui.dialog.PermissionDeniedDialog
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionDialog2
import com.shell.app.AppShell
import java.util.Collections

object StorageHelper {

    /**
     * This pair is handed out by storagePermissions. On Android 11 and later,
     * hasWriteSdcardPermission and checkAllFiles ignore these permissions and look only at
     * all-files access.
     */
    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    private val CONTACT_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS
    )

    /**
     * The all-files settings screen is started with this code, so the activity's onActivityResult
     * must match it through allFilesRequestCode.
     */
    private const val REQUEST_ALL_FILES = 1111

    init {
        // Main-looper handlers created when the helper is loaded; none of them is kept
        Handler(Looper.getMainLooper())
        Handler(Looper.getMainLooper())
        Handler(Looper.getMainLooper())
        Handler(Looper.getMainLooper())
    }

    /**
     * 判断指定权限是否已被授予
     */
    fun isGranted(permission: String): Boolean {
        // Below API 23, permissions are granted at install time, so any permission counts as held.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(
                AppShell.instance.context, permission
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * 判断是否拥有存储权限
     */
    fun hasWriteSdcardPermission(context: Context): Boolean {
        // On Android 11 and later, only all-files access counts, whatever the state of the legacy
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        }
        // Holding either read or write is enough here, unlike allGranted, which needs every listed
        // permission.
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun bindView(activity: Activity, container: ViewGroup, mode: Int = 0) {

    }

    fun checkPermission(
        dialog: PermissionDialog,
        callback: (() -> Unit)?,
        activity: FragmentActivity,
        requestCode: Int,
        result: PermissionResult
    ) {
        // On a grant, the request dialog is closed before the callback runs. On a denial, the
        // callback never runs and the PermissionDialog stays open until PermissionDeniedDialog's
        // confirm dismisses it.
        if (result.granted) {
            dialog.dismiss()
            callback?.invoke()
        } else {
            PermissionDeniedDialog(activity, requestCode).apply {
                show()
                setOnConfirmListener(object : PermissionDeniedDialog.OnConfirmListener {
                    override fun onConfirm() = dialog.dismiss()
                })
            }
        }
    }

    fun checkAllFiles(func: (() -> Unit)?) {
        // This blocks only on Android 11 and later without all-files access. On earlier versions
        // func runs without checking the legacy storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            "无法使用文件权限".showToast()
        } else {
            func?.invoke()
        }
    }

    fun colorOf(context: Context, colorRes: Int): Int =
        ContextCompat.getColor(context, colorRes)

    fun colorOfView(view: View, colorRes: Int): Int = colorOf(view.context, colorRes)

    /**
     * The caller's typedValue is overwritten and used as output, with references followed, and its
     * resourceId is returned.
     */
    fun resolveResourceId(typedValue: TypedValue, attr: Int, theme: Resources.Theme) = theme.run {
        resolveAttribute(attr, typedValue, true)
        typedValue.resourceId
    }

    fun storagePermissions(): Array<String> = STORAGE_PERMISSIONS

    fun allFilesRequestCode(): Int = REQUEST_ALL_FILES

    // ✅ 权限工具方法
    fun cameraPermissions(): Array<String> = CAMERA_PERMISSIONS

    /**
     * Unlike isGranted, this uses the passed context and has no API-level branch.
     */
    fun hasCameraPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    fun contactPermissions(): Array<String> = CONTACT_PERMISSIONS

    /**
     * Holding either contacts permission is enough, the same rule as hasWriteSdcardPermission.
     */
    fun hasContactsPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Every listed permission must pass isGranted, and an empty argument list gives true.
     */
    fun allGranted(vararg permissions: String): Boolean = permissions.all(::isGranted)

    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        requestCode: Int,
        action: (() -> Unit)?
    ) {
        // Request code 2 on Android 11 and later is the all-files path. Without access, it shows
        // PermissionDialog2 and returns without running action. With access, action runs at once.
        // Any other code, or code 2 below Android 11, falls through to allGranted.
        val alreadyGranted =
            if (requestCode == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                       PermissionDialog2(activity, requestCode).apply {
                           confirmListener = object : PermissionDialog2.OnConfirmListener {
                               override fun onConfirm() {
                                   val intent = Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                                   // The outcome arrives in the activity's onActivityResult with
                                   // REQUEST_ALL_FILES, and action is never invoked from this
                                   // path.
                                   activity.startActivityForResult(
                                       intent,
                                       allFilesRequestCode()
                                   )
                               }
                           }
                           show()
                       }
                        return
                    } else {
                        action?.invoke()
                        return
                    }
                }else {
                    allGranted(*permissions)
                }
            } else {
                allGranted(*permissions)
            }

        // When the permissions are already held, action runs synchronously and no dialog is shown.
        if (alreadyGranted) {
            action?.invoke()
        } else {
            // This dialog stays up during the system request and is dismissed by checkPermission.
            val dialog = PermissionDialog(activity, requestCode)
            dialog.show()
            // All permissions are requested together, and the single result is handed to
            // checkPermission, which acts on result.granted.
            PermissionRequester(activity).request(*permissions)
                .subscribe { result ->
                    checkPermission(dialog, action, activity, requestCode, result)
                }
        }
    }

    /**
     * 加载通讯录联系人
     */
    fun loadContacts(activity: Activity): MutableList<ContactItem> {
        val contacts = mutableListOf<ContactItem>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // No selection or sort order is passed, so every phone row is returned, and a contact with
        // two numbers yields two items.
        val cursor: Cursor? = activity.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection, null, null, null
        )
        // A null cursor or an empty result leaves the list empty. The cursor is still closed when
        // it exists.
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                // A row with a null name or number reads it as an empty string.
                val name: String = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                ) ?: ""
                val number: String = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                ) ?: ""
                contacts.add(ContactItem().apply {
                    this.name = name
                    this.phone = number
                    // sortKey is derived from the name through toSectionKey and is set before the
                    // list is sorted.
                    this.sortKey = AgreementStore.instance.toSectionKey(name)
                })
            }
            cursor.close()
            // The sort happens in place, after the cursor is closed, using ContactComparator.
            Collections.sort(contacts, ContactComparator())
        } else {
            cursor?.close()
        }
        return contacts
    }

    /**
     * activity is not used. The callback is simply invoked, and a null callback does nothing.
     */
    fun runCallback(activity: Activity, callback: (() -> Unit)?) {
        callback?.invoke()
    }

    fun <T : View> setClickListener(view: T, block: (T) -> Unit) {
        // setOnClickListener hands back a plain View, so it is cast to T. It is the same view that
        // was passed in, so block receives its own type.
        view.setOnClickListener { block(it as T) }
    }

}
