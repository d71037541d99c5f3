package com.mivatra.amsdnamsg.soeirogkdh.transfer

import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * The new phone's side of a transfer: reads the manifest from the old phone's address, downloads
 * every item and reports each stored item back. It remembers how far it got, so after an
 * IOException (connection lost) calling download() again carries on from there.
 */
class TransferClient(private val baseUrl: String) {

    interface Listener {
        /** The manifest arrived (once per client); contacts come with it. */
        fun onManifest(manifest: TransferManifest)

        /** Where an item of this category is stored. */
        fun targetDir(type: Int): File

        /** count more items of category type are stored. */
        fun onProgress(type: Int, count: Int)
    }

    /**
     * Keeping the manifest means a retry skips fetching it, and onManifest fires once per client.
     */
    private var manifest: TransferManifest? = null
    private var contactsReported = false

    /** Index of the next item to download. */
    private var next = 0

    /** Blocking: run it on a background thread. Throws IOException when the connection is lost. */
    @Throws(IOException::class)
    fun download(listener: Listener) {
        val manifest = manifest ?: request("manifest") {
            Gson().fromJson(it.reader(), TransferManifest::class.java)
        }.also {
            manifest = it
            listener.onManifest(it)
        }
        // If this ack throws, the flag stays false and a retry sends it again. Setting the flag
        // even with no contacts skips the check after the first pass.
        if (!contactsReported && manifest.contacts.isNotEmpty()) {
            ack(6, manifest.contacts.size)
            listener.onProgress(6, manifest.contacts.size)
        }
        contactsReported = true
        while (next < manifest.items.size) {
            val item = manifest.items[next]
            // Only the name is taken from the old phone, never a folder.
            val file = File(listener.targetDir(item.type), File(item.name).name)
            // A failing item throws before next moves on, so the retry downloads it again and
            // outputStream() overwrites the partial file.
            request("file?id=${item.id}") { input -> file.outputStream().use { input.copyTo(it) } }
            // The ack comes before next++: if the ack fails, the retry fetches and reports this
            // item again.
            ack(item.type, 1)
            next++
            listener.onProgress(item.type, 1)
        }
        // A retry after the last item only sends finish again.
        request("finish") { it.readBytes() }
    }

    private fun ack(type: Int, count: Int) = request("ack?type=$type&count=$count") { it.readBytes() }

    private fun <T> request(path: String, read: (InputStream) -> T): T {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        // Without timeouts a dropped Wi-Fi would leave the download waiting forever.
        connection.connectTimeout = TIMEOUT
        connection.readTimeout = TIMEOUT
        try {
            // Any status other than 200 becomes an IOException, so the caller offers to reconnect
            // as for a lost link.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            return connection.inputStream.use(read)
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * This is in milliseconds and applies to the connect and to each read separately.
         */
        const val TIMEOUT = 15_000
    }
}
