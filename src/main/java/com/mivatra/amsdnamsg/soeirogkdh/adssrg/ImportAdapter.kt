/*
 * Binds one row per CleanProgress item into a per-category summary list. The type code picks the
 * label and icon, and the count text depends on that type, the contacts permission and the
 * contactsImported flag. markContactsImported sets the flag and rebinds every row, so contact rows
 * switch from the current count to the total.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import con.th.transmit.onekeysync.R

import app.core.utils.StorageHelper
import app.clean.scan.data.bean.CleanProgress

class ImportAdapter(context: Context) : BaseQuickAdapter<CleanProgress, BaseViewHolder>(R.layout.df) {
     /**
      * Stays false until markContactsImported runs. convert reads it only for type 6 rows that
      * have permission.
      */
     var contactsImported = false
    fun markContactsImported() {
        contactsImported = true
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: CleanProgress) {
        val count: TextView = holder.getView<AppCompatTextView>(R.id.qf)
        val name: TextView = holder.getView<AppCompatTextView>(R.id.q_)
        val line: View = holder.getView(R.id.q0)
        val icon: AppCompatImageView = holder.getView(R.id.fx)
        val status: AppCompatImageView = holder.getView(R.id.fs)
        // Type 6 rows without the contacts permission get the alternate status icon and a failure
        // text instead of a count.
        if (item.type == 6) {
            if (StorageHelper.hasContactsPermission(context)) {
                status.setImageResource(R.mipmap.b0)
                if (contactsImported) {
                    // After the import the row shows the total; before it, the current count.
                    count.text = item.total.toString() + "个"
                } else count.text = item.current.toString() + "个"
            } else {
                status.setImageResource(R.mipmap.aw)
                count.text = "未开启权限，导入失败"
            }
        } else {
            status.setImageResource(R.mipmap.b0)
            // Type 1 counts use the unit 张, and every other non-contact type uses 个.
            if (item.type == 1) {
                count.text = item.current.toString() + "张"
            } else {
                count.text = item.current.toString() + "个"
            }
        }

        // The divider is hidden only under the last row. Both branches set visibility because rows
        // are recycled.
        if (holder.position == data.size - 1) {
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }
        // Types outside 1 to 6 set neither label nor icon, so a recycled row keeps what it showed
        // before.
        when (item.type) {
            1 -> {
                name.text = "图片"
                icon.setImageResource(R.mipmap.b9)
            }
            2 -> {
                name.text = "视频"
                icon.setImageResource(R.mipmap.bb)
            }
            3 -> {
                name.text = "文档"
                icon.setImageResource(R.mipmap.b7)
            }
            4 -> {
                name.text = "应用"
                icon.setImageResource(R.mipmap.b5)
            }
            5 -> {
                name.text = "音乐"
                icon.setImageResource(R.mipmap.b8)
            }
            6 -> {
                name.text = "通讯录"
                icon.setImageResource(R.mipmap.b6)
            }
        }
    }
}
