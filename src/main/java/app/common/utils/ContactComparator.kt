package app.common.utils

import app.clean.scan.data.bean.Contact

/** Orders contacts by section key, "#" last, then by name. */
class ContactComparator : Comparator<Contact> {
    override fun compare(a: Contact, b: Contact): Int = when {
        a.sortKey == b.sortKey -> a.name.compareTo(b.name)
        // Here only one key is "#", so it sorts after every letter.
        a.sortKey == "#" -> 1
        b.sortKey == "#" -> -1
        else -> a.sortKey.compareTo(b.sortKey)
    }
}
