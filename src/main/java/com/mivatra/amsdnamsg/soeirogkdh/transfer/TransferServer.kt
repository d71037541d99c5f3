package com.mivatra.amsdnamsg.soeirogkdh.transfer

import android.content.Context
import android.net.wifi.WifiManager
import app.clean.scan.data.bean.CleanProgress
import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.net.Inet4Address
import java.net.NetworkInterface

/** One file the old phone offers; id is what /file?id= downloads. The local path never leaves the old phone. */
data class TransferItem(val id: Int, val type: Int, val name: String, val size: Long) {
    @Transient
    var path: String? = null
}

/** A contact as sent: name and phone only. */
data class ContactEntry(val name: String, val phone: String)

/** What /manifest returns: every file offered plus the contacts. */
data class TransferManifest(val items: List<TransferItem>, val contacts: List<ContactEntry>) {
    /** One progress row per category that has something to move, none done yet. */
    fun progressRows(): MutableList<CleanProgress> = (1..6).mapNotNull { type ->
        val count = if (type == 6) contacts.size else items.count { it.type == type }
        // For example, 3 photos, no videos and 2 contacts give rows (1, 0, 3) and (6, 0, 2). Items
        // of a type outside 1..5 get no row.
        if (count > 0) CleanProgress(type, 0, count) else null
    }.toMutableList()
}

/**
 * The old phone's side of a transfer: serves the manifest and the files over HTTP and hears the
 * new phone's progress reports.
 *
 *   GET /manifest              the TransferManifest as JSON
 *   GET /file?id=N             the bytes of item N
 *   GET /ack?type=T&count=C    the new phone stored C more items of category T
 *   GET /finish                the new phone has everything
 *
 * The listener is called on the server's threads.
 */
class TransferServer(host: String, val manifest: TransferManifest, private val listener: Listener) :
    NanoHTTPD(host, 0) {

    interface Listener {
        fun onConnected()
        fun onProgress(type: Int, count: Int)
        fun onFinished()
    }

    /** The address the new phone scans, e.g. http://192.168.1.5:40123/ */
    val url: String get() = "http://$hostname:$listeningPort/"

    override fun serve(session: IHTTPSession): Response {
        val params = session.parameters
        // A missing or non-numeric value becomes -1.
        fun param(name: String) = params[name]?.firstOrNull()?.toIntOrNull() ?: -1
        return when (session.uri) {
            "/manifest" -> {
                // This fires on every manifest request, so each new client reports a connection.
                listener.onConnected()
                newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(manifest))
            }
            "/file" -> {
                // id is a list index. -1, an index out of range, or an item without a path all
                // give 404.
                val file = manifest.items.getOrNull(param("id"))?.path?.let { File(it) }
                if (file == null) notFound()
                else newFixedLengthResponse(Response.Status.OK, "application/octet-stream", FileInputStream(file), file.length())
            }
            "/ack" -> {
                // Values are passed on as-is; a missing one arrives as -1.
                listener.onProgress(param("type"), param("count"))
                newFixedLengthResponse("ok")
            }
            "/finish" -> {
                listener.onFinished()
                newFixedLengthResponse("ok")
            }
            else -> notFound()
        }
    }

    private fun notFound() = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")

    companion object {
        /** The server of the transfer in progress; stopped by end(). */
        @Volatile
        var current: TransferServer? = null
            private set

        /** Starts serving the manifest on this phone's address; the last server still running is stopped first. */
        fun start(context: Context, manifest: TransferManifest, listener: Listener): TransferServer {
            // There is at most one server, so starting again stops the previous one first.
            end()
            return TransferServer(localAddress(context), manifest, listener).also {
                // The second argument makes the server threads daemons; SOCKET_READ_TIMEOUT is
                // NanoHTTPD's own default.
                it.start(SOCKET_READ_TIMEOUT, true)
                current = it
            }
        }

        /** Stops the current server, if any. */
        fun end() {
            current?.stop()
            current = null
        }

        /**
         * The Wi-Fi address; without one the first non-loopback IPv4 address, and failing that
         * 127.0.0.1 (so both phones can be one process).
         */
        fun localAddress(context: Context): String {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Zero means Wi-Fi has no address.
            val ip = wifi.connectionInfo?.ipAddress ?: 0
            // For example, 0x0501A8C0 reads as 192.168.1.5.
            if (ip != 0) {
                // WifiInfo gives the address little-endian: the lowest byte is the first number.
                return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
            }
            // A null interface list counts as empty.
            return NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                ?.hostAddress ?: "127.0.0.1"
        }
    }
}
