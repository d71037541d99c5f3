package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import con.th.transmit.onekeysync.R
import app.clean.scan.data.model.MediaItem as CookieJarHolder

class GlideImageAdapter(context: Context) :
    BaseQuickAdapter<CookieJarHolder, BaseViewHolder>(R.layout.e7) {
    override fun convert(holder: BaseViewHolder, item: CookieJarHolder) {
        val select = holder.getView<ImageView>(R.id.gz)
        val imageView2 = holder.getView<ImageView>(R.id.gr)
        select.setSelected(item.selected)
        // Types 1 and 2 load the same path but use different placeholder and error images. Other
        // types load nothing into imageView2.
        when (item.type) {
            1 -> Glide.with(context).load(item.path)
                .placeholder(R.mipmap.bk)
                .error(R.mipmap.bk)
                .centerCrop().into(imageView2)
            2 -> Glide.with(context).load(item.path)
                .placeholder(R.mipmap.bl)
                .error(R.mipmap.bl)
                .centerCrop().into(imageView2)
            else -> {}
        }
    }
}
