package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.clean.scan.data.model.AudioItem
import app.clean.scan.data.model.DocumentItem
import app.clean.scan.data.model.MediaItem

/**
 * The one file scanner: reads the phone's photos, videos, music and documents from MediaStore.
 * Every property runs a fresh query, so call it off the main thread.
 */
class TransmitManager private constructor(private val context: Context) {

    /** Photos (MediaItem type 1). */
    val photos: List<MediaItem>
        get() = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null) { path, name, size, time ->
            MediaItem(path, name, size, time, 1)
        }

    /** Videos (MediaItem type 2). */
    val videos: List<MediaItem>
        get() = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null) { path, name, size, time ->
            MediaItem(path, name, size, time, 2)
        }

    /**
     * These are audio files; unlike photos and videos, they carry no type number.
     */
    val musics: List<AudioItem>
        get() = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null) { path, name, size, time ->
            AudioItem(path, name, size, time)
        }

    /**
     * Files whose extension is one of DOCUMENT_TYPES; the item type is the icon number of that
     * extension, the name is the file name without it (the document list adds it back).
     */
    val documents: List<DocumentItem>
        get() {
            val extensions = DOCUMENT_TYPES.keys.toList()
            // This gives one placeholder per extension joined with OR, eight in all. The args
            // match the end of the path, e.g. "%.pdf".
            val selection = extensions.joinToString(" OR ") { "${MediaStore.MediaColumns.DATA} LIKE ?" }
            // LIKE ignores ASCII case, so ".PDF" matches too, which is why the extension is
            // lowercased before the icon lookup.
            return query(MediaStore.Files.getContentUri("external"), selection, extensions.map { "%.$it" }.toTypedArray()) { path, name, size, time ->
                DocumentItem(path, name.substringBeforeLast('.'), size, time, DOCUMENT_TYPES[path.substringAfterLast('.').lowercase()] ?: 6)
            }
        }

    /** Rows without a path are skipped; DATE_MODIFIED (seconds) becomes milliseconds. */
    private fun <T> query(
        uri: Uri,
        selection: String?,
        args: Array<String>?,
        build: (path: String, name: String, size: Long, time: Long) -> T
    ): List<T> {
        val list = mutableListOf<T>()
        val projection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED
        )
        // Results come newest first. A null cursor gives an empty list, and use closes the cursor
        // on every path.
        context.contentResolver.query(uri, projection, selection, args, "${MediaStore.MediaColumns.DATE_MODIFIED} DESC")?.use {
            while (it.moveToNext()) {
                val path = it.getString(0) ?: continue
                // A missing display name falls back to the last path segment; e.g. 1700000000 s
                // becomes 1700000000000 ms.
                list.add(build(path, it.getString(1) ?: path.substringAfterLast('/'), it.getLong(2), it.getLong(3) * 1000))
            }
        }
        return list
    }

    companion object {
        /** Document extensions and their icon type: 1 doc, 2 xls, 3 ppt, 4 pdf, 5 txt. */
        private val DOCUMENT_TYPES = mapOf(
            "doc" to 1, "docx" to 1, "xls" to 2, "xlsx" to 2,
            "ppt" to 3, "pptx" to 3, "pdf" to 4, "txt" to 5
        )

        /**
         * This uses double-checked locking. Only the application context is kept, so the singleton
         * holds no activity.
         */
        @Volatile
        private var instance: TransmitManager? = null

        fun getInstance(context: Context): TransmitManager =
            instance ?: synchronized(this) {
                instance ?: TransmitManager(context.applicationContext).also { instance = it }
            }
    }
}
