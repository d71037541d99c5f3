/*
 * Loads a list of audio items in the background, lets the user select items, and posts the
 * selected ones over EventBus before closing. initView reads the pre-selected items from the
 * intent, binds the buttons and starts the load. The load fetches the music from TransmitManager
 * on an io thread and marks items whose paths match the pre-selected ones. When the load
 * completes, the main thread replaces the scanning view with the list. After every change,
 * updateSelectionFromAdapter recounts the selected items in the adapter and keeps the count text,
 * the clear button, the select label and isAllSelected in step.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.PathAdapter
import com.th.transmit.onekeysync.R
import con.th.transmit.onekeysync.R.drawable
import con.th.transmit.onekeysync.R.layout
import org.greenrobot.eventbus.EventBus
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import common.utils.helper.ViewClickHelper
import app.common.util.TitleBarHelper
import app.clean.scan.data.bean.CookieJarHolder
import app.clean.scan.data.model.AudioItem
import com.mivatra.amsdnamsg.soeirogkdh.asavds.TransmitManager

class WasteMusicActivity : BaseActivity2() {
    private var adapter: PathAdapter? = null
    private var musicList: List<AudioItem> = arrayListOf()
    private var selectedList: List<AudioItem> = arrayListOf()
    /**
     * Written only by updateSelectionFromAdapter, and read by the select button to decide whether
     * it selects or clears every item.
     */
    private var isAllSelected = false
    override fun getLayoutId(): Int {
        return layout.e4
    }
    private var disposable: Disposable?=null
    /**
     * Disposing first stops a pending load from calling showContent after the activity leaves
     * through back; onDestroy disposes it for the other exits.
     */
    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()
    }
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
    override fun initView(bundle: Bundle?) {
        TitleBarHelper.setupTitleBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
        // The extra must be present and a MutableList of AudioItem, or the cast throws and the
        // screen fails to open.
        selectedList = intent?.getSerializableExtra("selectList") as MutableList<AudioItem>
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_back), object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        ViewClickHelper.bind(findViewById<AppCompatTextView>(R.id.tv_select), object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // For example, with 3 of 3 items selected, isAllSelected is true, so each item is
                // set to false; the recount then finds 0 and resets the label to 全选.
                musicList.forEach {
                    it.isSelected = !isAllSelected
                }
                adapter?.notifyDataSetChanged()
                updateSelectionFromAdapter()
            }
        })
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_clear), object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // Collects the selected items from the adapter's data and posts them in a
                // CookieJarHolder built with 5 before the screen closes.
                val selected = adapter?.run { data?.filter { it.isSelected } } as MutableList<AudioItem>
                EventBus.getDefault().post(CookieJarHolder(5, audioList = selected))
                finish()
            }
        })
        //加载
       startLoading()
    }
    /**
     * Marks each of items whose path matches any item in selectList, in place, and returns the
     * same list. Matching is by path only, so two entries with equal paths both become selected.
     * Items are only ever set to true, never cleared.
     */
    fun markSelectedItems(items: List<AudioItem>, selectList: List<AudioItem>): List<AudioItem> {
        // Keying by path makes each lookup a single hash check instead of a scan of selectList; if
        // two selected items share a path, only one of them is kept in the map, which is enough
        // because only the key's presence is tested.
        val map = HashMap<String, AudioItem>()
        for (selected in selectList) {
            map[selected.path] = selected
        }
        for (item in items) {
            if (map[item.path] != null) {
                item.isSelected = true
            }
        }
        return items
    }
    fun startLoading(){
        // The source emits no items, only completion, so the backpressure strategy never takes
        // effect. Because of observeOn, the completion reaches showContent on the main thread,
        // where it can touch views.
        disposable=Flowable.create<Any>({ loadMusics(it) }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { showContent() } // 确保这段代码在主线程运行
            .subscribe()

    }
    private fun loadMusics(emitter: FlowableEmitter<Any>){
        // Runs on the io thread; musicList is read on the main thread only after completion has
        // been delivered.
        musicList= TransmitManager.getInstance(this).musics
        musicList=markSelectedItems(musicList, selectedList)
        emitter.onComplete()
    }
    private fun showContent(){
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
        setupRecyclerView()
    }
    fun setupRecyclerView() {
        // A grid with one span in vertical orientation lays the items out as a single-column list.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 1).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = PathAdapter(this).apply {
            findViewById<RecyclerView>(R.id.recycler_view).adapter = this
            // Shown instead of rows when musicList is empty.
            setEmptyView(layout.e8)
            setList(musicList)
            setOnItemClickListener { adapter, _, position ->
                (adapter.data[position] as AudioItem).apply {
                    isSelected = !isSelected
                }
                // Only the tapped row is rebound; the recount then updates the header.
                notifyItemChanged(position)
                updateSelectionFromAdapter()
            }
        }
        // The first count reflects the items already marked by markSelectedItems.
        updateSelectionFromAdapter()
    }

    private fun updateSelectionFromAdapter() {
        val selectedCount = adapter?.data?.filter { it.isSelected }?.size
        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "${selectedCount}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setBackgroundResource(drawable.cg)
            // For example, 4 of 4 selected gives 取消全选 and sets isAllSelected to true; 3 of 4 gives
            // 全选.
            if (selectedCount == musicList.size) {
                findViewById<AppCompatTextView>(R.id.tv_select).text = "取消全选"
                isAllSelected = true
            } else {
                findViewById<AppCompatTextView>(R.id.tv_select).text = "全选"
                isAllSelected = false
            }
        } else {
            // A null count, before any adapter exists, is treated the same as zero: the clear
            // button is disabled.
            findViewById<TextView>(R.id.tv_select_count).text = "0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setBackgroundResource(drawable.cf)
            findViewById<AppCompatTextView>(R.id.tv_select).text = "全选"
            isAllSelected = false
        }
    }
    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }
}
