package app.clean.scan.data.bean

import app.view.index.IndexedItem
import java.io.Serializable

class Contact() : IndexedItem, Serializable {

    var name = ""
    var phone = ""
    var pinyin = ""  //用于索引
    var isSelect = false

    /** The index key is the pinyin, the row's text the name; both selection flags are isSelect. */
    var sortKey: String
        get() = pinyin
        set(value) { pinyin = value }
    val detail: String get() = name
    val isChecked: Boolean get() = isSelect
    var isSelected: Boolean
        get() = isSelect
        set(value) { isSelect = value }

    /** Identifies one contact across two loads of the address book. */
    val key: String get() = "$name|$phone"

    constructor(name: String, phone: String) : this() {
        this.name = name
        this.phone = phone
    }

    /**
     * Indexing uses pinyin, not name, so a contact left with an empty pinyin gets an empty index
     * key.
     */
    override fun getItemForIndex(): String {
       return pinyin
    }


}
