/*
 * Binds each AudioItem row of R.layout.e6 to show a check mark that follows item.selected, the
 * item's name, and a line of the file's formatted size and formatted time joined by two spaces.
 * The size is read from the file at item.path on every bind.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import android.widget.ImageView
import app.clean.scan.data.bean.FileFormatUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import con.th.transmit.onekeysync.R
import java.io.File
import app.clean.scan.data.model.AudioItem

class PathAdapter(context: Context) : BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.e6) {
    override fun convert(holder: BaseViewHolder, item: AudioItem) {
        val iv_cb = holder.getView<ImageView>(R.id.gz)
        iv_cb.setSelected(item.selected)
        println("当前的path" + item.path)
        holder.setText(R.id.q_, item.name)
        holder.setText(
            R.id.r3,
            FileFormatUtil.formatFileSize(File(item.path)) + "  " + FileFormatUtil.formatTime(item.time)
        )
    }
}
