/*
 * Binds each DocumentItem (imported as FileInfo) row. A row shows a size-and-time line, the file
 * name with its extension, an icon chosen by type, and a check mark. Selection is held in the
 * adapter's selectList and not on the items: setSelectList swaps the list and redraws every row,
 * and convert marks a row selected when that list contains the item, using the item's equals.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import android.widget.ImageView
import app.clean.scan.data.bean.FileFormatUtil
import app.clean.scan.data.model.DocumentItem as FileInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import con.th.transmit.onekeysync.R
import java.io.File

class MediaFileAdapter(context: Context) :
    BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.be) {
    @JvmField
    var selectList: List<FileInfo> = ArrayList()

    fun setSelectList(selectList: List<FileInfo>) {
        this.selectList = selectList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FileInfo) {
        val iv_cb = holder.getView<ImageView>(R.id.gz)
        val icon = holder.getView<ImageView>(R.id.gq)
        holder.setText(
            R.id.r3,
            FileFormatUtil.formatFileSize(File(item.path)) + "  " + FileFormatUtil.formatTime(item.time)
        )
        println("当前的地位" + item.path)
        // contains scans the whole list, so each bind costs time linear in the selection size.
        iv_cb.setSelected(selectList.contains(item))

        // name followed by the file's extension, if it has one
        val fileName = item.name + File(item.path).extension.let { if (it.isEmpty()) it else ".$it" }
        // For example, name "report" with a path ending "report.pdf" shows "report.pdf", while a
        // path with no extension shows only "report".
        holder.setText(R.id.q_, fileName)
        // Types 1 to 6 each get their own icon. Other types leave the recycled view's previous
        // icon in place.
        when (item.type) {
            1 -> icon.setImageResource(R.mipmap.g)
            2 -> icon.setImageResource(R.mipmap.k)
            3 -> icon.setImageResource(R.mipmap.i)
            4 -> icon.setImageResource(R.mipmap.h)
            5 -> icon.setImageResource(R.mipmap.j)
            6 -> icon.setImageResource(R.mipmap.l)
            else -> {}
        }
    }
}
