/*
 * Keeps one selection list, `selected`, and every change goes through select(), which stores it,
 * passes it to the adapter and refreshes the count and the select-all label. A tap on a row
 * toggles that document. The select-all button switches between all rows and none. Confirming
 * posts the selection on the EventBus and closes the screen. The starting selection is shown at
 * once, and the documents are loaded on a background thread; when they arrive they replace the
 * rows.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clean.scan.data.bean.CookieJarHolder
import app.clean.scan.data.model.DocumentItem
import app.common.util.TitleBarHelper
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.MediaFileAdapter
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R
import org.greenrobot.eventbus.EventBus

/**
 * Picks the documents to send. Starts from the "selectList" extra and posts the new selection as
 * CookieJarHolder type 3 when confirmed.
 */
class DocumentSelectActivity : BaseActivity2() {

    private val adapter by lazy { MediaFileAdapter(this) }
    private var selected: List<DocumentItem> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_document_select

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_title))
        TitleBarHelper.setStatusBar(this, true)
        @Suppress("UNCHECKED_CAST")
        selected = intent?.getSerializableExtra("selectList") as? List<DocumentItem> ?: emptyList()
        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // A new list is built, so a tap on item B with [A, B] selected gives [A].
            select(if (item in selected) selected - item else selected + item)
        }
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_back)) { finish() }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_select)) {
            // If the selection is as long as the row list, it is cleared; otherwise every row is
            // selected. With 5 rows, 5 selected gives none and 4 gives all 5.
            select(if (selected.size == adapter.data.size) emptyList() else adapter.data.toList())
        }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_clear)) {
            EventBus.getDefault().post(CookieJarHolder(3, documentsList = selected))
            finish()
        }
        select(selected)
        // The scan reads MediaStore, so it runs off the main thread.
        Thread {
            val documents = TransmitManager.getInstance(this).documents
            runOnUiThread {
                // If the screen closes before the scan ends, the result is dropped rather than
                // applied to destroyed views.
                if (isDestroyed) return@runOnUiThread
                adapter.setNewInstance(documents.toMutableList())
                // Only documents still on the phone stay selected.
                select(selected.filter { it in documents })
            }
        }.start()
    }

    private fun select(list: List<DocumentItem>) {
        selected = list
        adapter.setSelectList(list)
        findViewById<TextView>(R.id.tv_select_count).text = "已选择：${list.size}个"
        findViewById<TextView>(R.id.tv_select).text =
            if (list.isNotEmpty() && list.size == adapter.data.size) "取消全选" else "全选"
    }
}
