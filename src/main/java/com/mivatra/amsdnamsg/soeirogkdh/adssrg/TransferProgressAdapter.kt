/*
 * Binds per-category transfer progress rows showing current/total. The sending flag chooses send
 * or receive wording, and the type code picks the label and icon. Changing sending affects only
 * rows bound afterwards.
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

import app.clean.scan.data.bean.CleanProgress

class TransferProgressAdapter(context: Context, var sending: Boolean) :
    BaseQuickAdapter<CleanProgress, BaseViewHolder>(R.layout.dh) {
    override fun convert(holder: BaseViewHolder, item: CleanProgress) {
        val count: TextView = holder.getView<AppCompatTextView>(R.id.qf)
        val status: TextView = holder.getView<AppCompatTextView>(R.id.qv)
        val name: TextView = holder.getView<AppCompatTextView>(R.id.q_)
        val line: View = holder.getView(R.id.q0)
        val icon: AppCompatImageView = holder.getView(R.id.fx)
        // For example, 3 of 10 shows "3/10".
        count.text = "${item.current}/${item.total}"
        // Divider hidden only under the last row.
        if (holder.position == data.size - 1) {
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }
        // Status is checked in order. A current of 0 means waiting, even when total is 0. Below
        // total means in progress, as with 3/10. Anything else, including current above total,
        // means finished.
        if (item.current == 0) {
            if (sending) {
                status.text = "等待发送..."
            } else status.text = "等待接收..."
        } else if (item.current < item.total) {
            if (sending)
                status.text = "正在发送..."
            else status.text = "正在接收..."
        } else status.text = "已完成"
        // Types outside 1 to 6 leave the label and icon a recycled row already had.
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
