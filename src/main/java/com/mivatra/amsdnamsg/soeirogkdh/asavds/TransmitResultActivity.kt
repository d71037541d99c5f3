/*
 * Shows the outcome of a transfer. initData reads a list of CleanProgress entries from the
 * launching intent, lists the categories with at least one sent item through CategoryAdapter, and
 * sets a state line. When any entry still has unsent items, it also builds an HTML summary of the
 * unsent counts per type, ending in a red suffix.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.CategoryAdapter
import com.th.transmit.onekeysync.R.id
import app.module.utils.contact.contact.FrameDialog
import app.clean.scan.data.bean.CleanProgress
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R

class TransmitResultActivity : BaseActivity2() {

    lateinit var adapter: CategoryAdapter

    /**
     * Replaced by the intent extra in initData.
     */
    var transmitItems = mutableListOf<CleanProgress>()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.dg
    }

    override fun initView() {

    }

    /**
     * True when every entry has done equal to total, including when the list is empty.
     */
    var allSent = false
    override fun initData(savedInstanceState: Bundle?) {
        FrameDialog.register(this)
        // The launching intent must carry this extra, because a null value fails the non-null
        // cast.
        transmitItems = intent?.getSerializableExtra("transmitInfo") as MutableList<CleanProgress>

        adapter = CategoryAdapter(this)

        val mLayout = LinearLayoutManager(this)
        findViewById<RecyclerView>(id.rc_list).layoutManager = mLayout
        findViewById<RecyclerView>(id.rc_list).adapter = adapter

        // Only categories that have at least one item sent are listed
        adapter.setList(transmitItems.filter { it.done > 0 }.toList())

        val tvCommit = findViewById<AppCompatTextView>(id.tv_commit)

        ViewClickHelper.bind(tvCommit, object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                finish()
            }
        })

        val stringBuffer = StringBuffer()
        stringBuffer.append("其中有")
        // For example, total 5 and done 3 gives unsent 2, which makes allSent false and adds "2"
        // with that type's label.
        allSent = transmitItems.all { it.total - it.done == 0 }
        transmitItems.forEach {
            val unsent = (it.total - it.done)
            if (unsent > 0) {
                // Types outside 1 to 6 add nothing to the text, though they still count toward
                // allSent.
                when (it.type) {
                    1 -> stringBuffer.append(unsent.toString() + "张图片、")
                    2 -> stringBuffer.append(unsent.toString() + "个视频、")
                    3 -> stringBuffer.append(unsent.toString() + "个文档、")
                    4 -> stringBuffer.append(unsent.toString() + "个应用、")
                    5 -> stringBuffer.append(unsent.toString() + "个音乐、")
                    6 -> stringBuffer.append(unsent.toString() + "个联系人、")
                }
            }
        }
        if (allSent) {
            findViewById<AppCompatTextView>(id.tv_state).text = "全部发送成功"
            findViewById<AppCompatTextView>(id.tv_info).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(id.tv_state).text = "部分发送成功"
            findViewById<AppCompatTextView>(id.tv_info).visibility = View.VISIBLE
            // Each fragment ends with its own separator, so the red suffix follows the last count
            // directly.
            val res = (stringBuffer.toString() + "<font color='#FF1F1F'>发送失败</font>")
            findViewById<AppCompatTextView>(id.tv_info).text = Html.fromHtml(res)
        }

    }

}
