package app.view.index

/** An item that a letter index can place. */
interface IndexedItem {
    /**
     * The text a letter index places this item by.
     */
    fun getItemForIndex(): String
}
