/*
 * Binds each MediaItem as a cell of R.layout.e7. Each cell has a selection marker and a thumbnail
 * that Glide loads from item.path and center-crops. The same image is shown as the placeholder
 * while loading and as the fallback on failure.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import con.th.transmit.onekeysync.R
import app.clean.scan.data.model.MediaItem

class GlideImageAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.e7) {
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        val select = holder.getView<ImageView>(R.id.gz)
        val thumbnail = holder.getView<ImageView>(R.id.gr)
        // The marker's state comes straight from item.selected, so selection is kept in the data
        // list and not in the view.
        select.setSelected(item.selected)
        // Types 1 and 2 load the same path but use different placeholder and error images. Other
        // types load nothing into thumbnail.
        when (item.type) {
            // Loading into the ImageView makes Glide cancel any earlier request on that recycled
            // view before this one starts.
            1 -> Glide.with(context).load(item.path)
                .placeholder(R.mipmap.bk)
                .error(R.mipmap.bk)
                .centerCrop().into(thumbnail)
            2 -> Glide.with(context).load(item.path)
                .placeholder(R.mipmap.bl)
                .error(R.mipmap.bl)
                .centerCrop().into(thumbnail)
            else -> {}
        }
    }
}
