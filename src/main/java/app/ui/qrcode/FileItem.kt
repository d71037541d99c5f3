/*
 * Returns StringUtil.orDefault(text, "") as a new String, built in one shared, reused buffer.
 */
package app.ui.qrcode

import app.common.utils.StringUtil

object FileItem {
    private var buffer = StringBuffer()

    fun format(text: String?): String {
        buffer.setLength(0)
        buffer.append(StringUtil.orDefault(text, ""))
        return buffer.toString()
    }
}
