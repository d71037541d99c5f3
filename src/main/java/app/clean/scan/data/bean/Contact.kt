package app.clean.scan.data.bean

import app.view.index.IndexedItem
import java.io.Serializable

class Contact() : IndexedItem, Serializable {

    var name = ""
    var phone = ""
    var pinyin = ""  //用于索引
    var isSelect = false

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
