package app.module.utils.contact.contact

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import app.clean.scan.data.bean.Contact
import com.mivatra.amsdnamsg.soeirogkdh.transfer.TransferServer

/**
 * Contacts received from the old phone that still wait to be written to the address book, and the
 * end of a transfer session.
 */
object FrameDialog {

    /**
     * Copy-on-write, so the list can be read while items are appended; contacts() returns this
     * list itself, not a copy.
     */
    private val received = java.util.concurrent.CopyOnWriteArrayList<Contact>()

    fun contacts(): MutableList<Contact> = received

    /** Writes one contact (a raw contact with its name and mobile number) to the address book. */
    fun addContact(resolver: ContentResolver, name: String, number: String) {
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, number)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                .build()
        )
        // All three inserts go in one batch; throws RemoteException or
        // OperationApplicationException on failure.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /**
     * Called as a result screen opens: the transfer that led there is over, so its server (old
     * phone) stops serving. The new phone's downloader has already ended by then.
     */
    @Suppress("UNUSED_PARAMETER")
    fun register(activity: Activity) {
        TransferServer.end()
    }
}
