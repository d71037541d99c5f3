/*
 * Bundles one type code with optional lists of photos, videos, documents, apps, audio and contacts
 * into a single value.
 */
package app.clean.scan.data.bean

import app.clean.scan.data.model.AudioItem
import app.clean.scan.data.model.DocumentItem
import app.clean.scan.data.model.MediaItem

/**
 * Each list defaults to null rather than empty, so callers must treat null as absent; type
 * defaults to 1.
 */
data class CookieJarHolder(val type: Int = 1 ,val photoList: List<MediaItem>? = null,
                           val videoList: List<MediaItem>? = null,
                           val documentsList: List<DocumentItem>? = null,
                           val appList: List<AppInfo>? = null,
                           val audioList: List<AudioItem>? = null,
                           val contactList: List<Contact>? = null
) {
    /**
     * Replaces the generated toString with a fixed label in front of the same field list.
     */
    override fun toString(): String =
        "KJFSKEKZ(type=$type, photoList=$photoList, videoList=$videoList, documentsList=$documentsList, appList=$appList, audioList=$audioList, contactList=$contactList)"
}
