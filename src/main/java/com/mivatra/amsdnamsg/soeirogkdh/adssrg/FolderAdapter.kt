/*
 * Binds each AppInfo row of R.layout.a6 to show the app's icon drawable and name, plus a check
 * mark.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import con.th.transmit.onekeysync.R
import app.clean.scan.data.bean.AppInfo

class FolderAdapter(context: Context) :
    BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.a6) {
    override fun convert(holder: BaseViewHolder, item: AppInfo) {
        val icon = holder.getView<AppCompatImageView>(R.id.fx)
        val name = holder.getView<AppCompatTextView>(R.id.q_)
        val iv_cb = holder.getView<AppCompatImageView>(R.id.gz)
        // Selection is stored on the item itself, so changing item.selected and rebinding the row
        // updates the check mark.
        iv_cb.setSelected(item.selected)
        name.setText(item.name)
        icon.setImageDrawable(item.icon)
    }
}
