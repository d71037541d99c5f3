/*
 * Binds each CleanProgress row of a category summary list. Each row shows a count with a unit
 * suffix, a category label and icon chosen by the item's type, and a divider line that is hidden
 * on the last row. BaseQuickAdapter inflates R.layout.df for every row and calls convert with the
 * row's holder and item. The label and icon both come from a single when over the type, so the
 * count suffix and the label are picked by separate checks of the same field.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import con.th.transmit.onekeysync.R
import app.clean.scan.data.bean.CleanProgress

class CategoryAdapter(mContext: Context) :
    BaseQuickAdapter<CleanProgress, BaseViewHolder>(R.layout.df) {
    override fun convert(holder: BaseViewHolder, item: CleanProgress) {
        val mNumber = holder.getView<AppCompatTextView>(R.id.qf)
        val mType = holder.getView<AppCompatTextView>(R.id.q_)
        val mLineView: View = holder.getView(R.id.q0)
        val mImgTypes = holder.getView<AppCompatImageView>(R.id.fx)
        // Type 1 (pictures) uses the measure word 张 and every other type, unknown ones included,
        // uses the generic 个, so 3 pictures read "3张" and 3 videos read "3个".
        if (item.type == 1) {
            mNumber.setText(item.count.toString() + "张")
        } else {
            mNumber.setText(item.count.toString() + "个")
        }
        // the last row hides its divider line
        if (holder.getPosition() == data.size - 1) {
            mLineView.setVisibility(View.GONE)
        } else {
            // Visibility is set in both branches so that a recycled view that was once the last
            // row shows its divider again.
            mLineView.setVisibility(View.VISIBLE)
        }
        // Types 1 to 6 map to pictures, video, documents, apps, music and contacts. Any other type
        // sets neither text nor image, so a recycled view keeps its previous label and icon.
        when (item.type) {
            1 -> {
                mType.setText("图片")
                mImgTypes.setImageResource(R.mipmap.b9)
            }
            2 -> {
                mType.setText("视频")
                mImgTypes.setImageResource(R.mipmap.bb)
            }
            3 -> {
                mType.setText("文档")
                mImgTypes.setImageResource(R.mipmap.b7)
            }
            4 -> {
                mType.setText("应用")
                mImgTypes.setImageResource(R.mipmap.b5)
            }
            5 -> {
                mType.setText("音乐")
                mImgTypes.setImageResource(R.mipmap.b8)
            }
            6 -> {
                mType.setText("通讯录")
                mImgTypes.setImageResource(R.mipmap.b6)
            }
            else -> {}
        }
    }
}
