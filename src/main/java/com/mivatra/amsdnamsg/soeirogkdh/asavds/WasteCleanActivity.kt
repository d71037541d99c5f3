/*
 * Shows a grid of media items of one kind, chosen by the "file_type" extra, and lets the user mark
 * items and send them away. initView reads the extras, binds the clicks and calls loadData.
 * loadData fills mediaList off the main thread, then on the main thread hides the scanning layout
 * and calls setupRecycler. The adapter is given mediaList itself, so item taps, select-all and
 * updateSelectionUi all read and change the same MediaItem objects. The clear button posts the
 * selected items on EventBus as a SelectEvent and finishes the screen.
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
import androidx.recyclerview.widget.RecyclerView
import app.common.util.TitleBarHelper
import common.utils.helper.ViewClickHelper
import app.clean.scan.data.model.MediaItem
import app.clean.scan.data.bean.CookieJarHolder as SelectEvent
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.GlideImageAdapter
import com.th.transmit.onekeysync.R
import con.th.transmit.onekeysync.R as Res
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class WasteCleanActivity : BaseActivity2() {
    private var disposable: Disposable? = null

    private var adapter: GlideImageAdapter? = null


    override fun getLayoutId(): Int {
        return Res.layout.e5
    }

    override fun initData() {

    }

    /**
     * 1 means videos plus photos, 2 photos and 3 videos. It defaults to 1 when the extra is
     * missing; any other value leaves the title unset and the list empty.
     */
    private var fileType: Int? = null
    /**
     * Records whether every item was selected at the last updateSelectionUi call. The select
     * button sets every item to the opposite of this, so it toggles between all and none.
     */
    private var allSelected = false
    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_waste))
        TitleBarHelper.setStatusBar(this, true)
        fileType = intent?.getIntExtra("file_type", 1)
        // This incoming list is used only by mergeSelection, to pre-mark items by path.
        selectList = intent?.getSerializableExtra("selectList") as MutableList<MediaItem>
        when (fileType) {
            1 -> findViewById<TextView>(R.id.tv_title).text = "视频、图片"
            2 -> findViewById<TextView>(R.id.tv_title).text = "图片"
            3 -> findViewById<TextView>(R.id.tv_title).text = "视频"
        }
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_back)) {
            onBackPressed()
        }

        ViewClickHelper.bind(findViewById<AppCompatTextView>(R.id.tv_select)) {
            // For example, with 5 items of which 2 are selected, allSelected is false, so all 5
            // become selected and updateSelectionUi then sets allSelected to true.
            mediaList.forEach {
                it.isSelected = !allSelected
            }
            adapter?.notifyDataSetChanged()
            updateSelectionUi()
        }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_clear)) {
            // Taken from the adapter data, so it reflects every toggle made on this screen,
            // including the pre-marked items.
            val selectList = adapter?.data?.filter {
                it.isSelected
            } as MutableList<MediaItem>
            when (fileType) {
                1 -> {

                }
                2 -> {
                    EventBus.getDefault()
                        .post(SelectEvent(1, selectList))
                }
                3 -> {
                    EventBus.getDefault()
                        .post(SelectEvent(2, null, selectList))
                }
            }
            finish()
        }
        loadData()
    }

    override fun onBackPressed() {
        // Disposing on back stops the load from touching views after the screen is finishing;
        // onDestroy disposes it for the other exits.
        disposable?.dispose()
        super.onBackPressed()


    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * The count is null when the adapter or its data is missing, which falls into the else branch
     * like zero. If all 3 of 3 items are selected, the clear button is enabled, the select label
     * switches and allSelected becomes true.
     */
    private fun updateSelectionUi() {
        var selectedCount = adapter?.data?.filter { it.isSelected }?.size
        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "${selectedCount}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setBackgroundResource(Res.drawable.cg)
            if (selectedCount == mediaList.size) {
                findViewById<AppCompatTextView>(R.id.tv_select).text = "取消全选"

                allSelected = true
            } else {
                findViewById<AppCompatTextView>(R.id.tv_select).text = "全选"

                allSelected = false
            }
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "0个"

            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setBackgroundResource(Res.drawable.cf)
            findViewById<AppCompatTextView>(R.id.tv_select).text = "全选"
            allSelected = false
        }
    }

    private var selectList: MutableList<MediaItem> = mutableListOf()
    private var mediaList: MutableList<MediaItem> = mutableListOf()
    /**
     * Builds a path-to-item map from selectList and marks each item of mList whose path is a key.
     * It never clears a flag. When paths repeat in selectList, the last one wins. The same mList
     * object is returned after being changed in place.
     */
    private fun mergeSelection(
        mList: MutableList<MediaItem>,
        selectList: MutableList<MediaItem>
    ): MutableList<MediaItem> {
        val selectMap = hashMapOf<String, MediaItem>()
        selectList.forEach {
            selectMap[it.path] = it
        }
        mList.forEach {
            selectMap[it.path]?.let { item ->
                it.isSelected = true
            }
        }
        return mList
    }


    private fun loadData() {
        // The emitter sends no items, only completion, so doOnComplete is where the main-thread UI
        // work happens.
        disposable = Flowable.create<Any>({
            when (fileType) {
                1 -> {
                    // For type 1, videos come before photos in the grid.
                    mediaList.addAll(TransmitManager.getInstance(this).videos)
                    mediaList.addAll(TransmitManager.getInstance(this).photos)
                    mediaList = mergeSelection(mediaList, selectList)
                }
                2 -> {
                    mediaList.addAll(TransmitManager.getInstance(this).photos)
                    mediaList = mergeSelection(mediaList, selectList)
                }
                3 -> {
                    mediaList.addAll(TransmitManager.getInstance(this).videos)
                    mediaList = mergeSelection(mediaList, selectList)
                }
            }
            it.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                setupRecycler()
            }
            .subscribe()
    }


    private fun setupRecycler() {
        adapter = GlideImageAdapter(this@WasteCleanActivity)
        // Three columns, scrolling vertically.
        val layoutManager = GridLayoutManager(this@WasteCleanActivity, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The empty view is shown when mediaList has no items.
        adapter?.setEmptyView(Res.layout.e8)
        adapter?.apply {
            // mediaList is handed over as the adapter's data, so flags changed through either
            // reference stay in step.
            setNewData(mediaList)
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as MediaItem
                item.isSelected = !item.isSelected
                // Only the tapped cell is redrawn; the counter and the select label are refreshed
                // by updateSelectionUi.
                adapter.notifyItemChanged(position)
                updateSelectionUi()
            }
        }
        // Shows the count of items that mergeSelection pre-marked before any tap.
        updateSelectionUi()

    }


}
