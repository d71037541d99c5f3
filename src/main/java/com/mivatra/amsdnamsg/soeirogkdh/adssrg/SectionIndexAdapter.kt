/*
 * Shows contacts grouped under section headers and lets callers look up where a section starts.
 * buildSectionIndex walks items once and records where each key's run begins, and
 * getSectionPosition reads those entries back. It must be run again after items change. For each
 * row, convert decides whether to show a header by comparing that row's key with the previous
 * item's key, both from AgreementStore.instance.toSectionKey.
 */
package com.mivatra.amsdnamsg.soeirogkdh.adssrg

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import con.th.transmit.onekeysync.R

import app.core.store.AgreementStore
import app.clean.scan.data.bean.Contact as ContactItem

class SectionIndexAdapter(val items: MutableList<ContactItem>) :
    BaseQuickAdapter<ContactItem, BaseViewHolder>(R.layout.bb) {
    /**
     * Maps a section key to an index in items, not to a layout position. Unknown or null keys give
     * -1.
     */
    val mSectionIdxHash: HashMap<String, Int> = hashMapOf()
    fun getSectionPosition(key: String?): Int {
        return mSectionIdxHash[key] ?: -1
    }

    // Remembers the first position at which each section key appears
    fun buildSectionIndex() {
        for (i in items.indices) {
            val key: String =
                AgreementStore.instance.toSectionKey(items[i].name)
            // Each item is compared only with its predecessor, so a key that reappears after a
            // different one overwrites its entry. For example, keys A, A, B, A leave A=3 and B=2.
            val previousKey = if (i < 1) "" else
                AgreementStore.instance.toSectionKey(items[i - 1].name)
            if (!TextUtils.equals(key, previousKey))
                mSectionIdxHash[key] = i
        }
    }

    override fun convert(holder: BaseViewHolder, item: ContactItem) {
        // The code treats layout position 1 as items[0], so a row's predecessor is items[position
        // - 2]. Position 0 gets no header handling here.
        val position: Int = holder.layoutPosition
        // The first item always shows its header, with its divider hidden.
        if (position == 1) {
            holder.getView<TextView>(R.id.px).visibility = View.VISIBLE
            holder.getView<View>(R.id.rm).visibility = View.GONE
            if (!item.name.isNullOrEmpty()) {
                if (!AgreementStore.instance.toSectionKey(item.name).isNullOrEmpty()) {
                    holder.setText(
                        R.id.px, AgreementStore.instance
                            .toSectionKey(item.name)
                    )
                } else {
                    holder.setText(R.id.px, "#")
                }
            } else {
                holder.setText(R.id.px, "#")
            }
        }
        if (position >= 2) {
            val previousKey = AgreementStore.instance
                .toSectionKey(items[position - 2].name)
            val key: String = AgreementStore.instance
                .toSectionKey(item.name)
            // A key change starts a new section, so the header and divider show. An empty name or
            // key falls back to "#".
            if (!TextUtils.equals(key, previousKey)) {
                holder.getView<TextView>(R.id.px).visibility =
                    View.VISIBLE
                holder.getView<View>(R.id.rm).visibility = View.VISIBLE
                if (!item.name.isNullOrEmpty()) {
                    if (!AgreementStore.instance.toSectionKey(item.name)
                            .isNullOrEmpty()
                    ) {
                        holder.setText(
                            R.id.px, key
                        )
                    } else {
                        holder.setText(R.id.px, "#")
                    }
                } else {
                    holder.setText(R.id.px, "#")
                }
            } else {
                holder.getView<TextView>(R.id.px).visibility =
                    View.GONE
                holder.getView<View>(R.id.rm).visibility = View.GONE
            }
        }
        holder.setText(R.id.pw, item.detail)
        // The check mark follows item.isChecked on every bind.
        holder.getView<ImageView>(R.id.gz).isSelected = item.isChecked
    }
}
