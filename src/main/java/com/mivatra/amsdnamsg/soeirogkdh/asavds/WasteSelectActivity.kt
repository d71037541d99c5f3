/*
 * Lets the user pick installed non-system apps in a four-column grid and sends the chosen ones on
 * the default EventBus as a WasteEvent with code 4, then closes. The screen starts with a scanning
 * view; startLoading hides it and calls loadPackages, and onResume calls loadPackages again. Each
 * load rebuilds allList, re-marks earlier choices by package name through markSelected and hands
 * the list to the adapter. Item taps, the select-all button and reloads all end in
 * updateSelectState, which recounts selected items from the adapter data and sets the count text,
 * the clear button and isAllSelected.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import common.utils.helper.ViewClickHelper
import app.common.util.TitleBarHelper
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.FolderAdapter
import app.clean.scan.data.bean.AppInfo
import app.clean.scan.data.bean.CookieJarHolder as WasteEvent
import com.th.transmit.onekeysync.R as ViewR
import con.th.transmit.onekeysync.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class WasteSelectActivity : BaseActivity2() {
    /**
     * Written only by updateSelectState; the select-all click reads it to decide whether every
     * item becomes selected or unselected.
     */
    var isAllSelected = false

    private var adapter: FolderAdapter? = null
    /**
     * allList holds the items currently shown; selectList holds earlier choices and is used only
     * to pre-mark a freshly built allList.
     */
    private var allList: MutableList<AppInfo> = ArrayList()
    private var selectList: MutableList<AppInfo> = ArrayList()

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        loadPackages()
    }

    override fun initView() {
        adapter = FolderAdapter(this@WasteSelectActivity)
        val gridLayoutManager = GridLayoutManager(this@WasteSelectActivity, 4)
        findViewById<RecyclerView>(ViewR.id.recycle).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(ViewR.id.recycle).adapter = adapter
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(
                adapter,
                view,
                position
            )
        }
    }

    /**
     * Flips the tapped item's flag in place and redraws only that cell, then recounts so the
     * counter and button labels follow the tap.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val appInfo = adapter.data[position] as AppInfo
        appInfo.isSelected = !appInfo.isSelected
        adapter.notifyItemChanged(position)
        updateSelectState()
    }

    /**
     * Marks by package name only, with a null name keyed as "", and never clears an existing mark;
     * mList itself is changed and returned. Example: selectList {a.b, c.d} and mList {a.b, e.f}
     * leave only a.b marked.
     */
    private fun markSelected(mList: MutableList<AppInfo>, selectList: MutableList<AppInfo>): List<AppInfo> {
        val map = HashMap<String?, AppInfo>()
        for (info in selectList) {
            map[if (info.packageName != null) info.packageName else ""] = info
        }
        for (appInfo in mList) {
            if (map[appInfo.packageName!!] != null) appInfo.isSelected = true
        }
        return mList
    }

    // Completes right away on a background thread, then hides the scanning view on the main thread
    private fun startLoading() {
        Flowable.create<Any>({ it.onComplete() }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { hideScanning() }
            .subscribe()
    }

    private fun hideScanning() {
        // Swaps the scanning view for the info panel before the first list load.
        findViewById<RelativeLayout>(ViewR.id.rl_scaning).visibility = View.GONE
        findViewById<LinearLayoutCompat>(ViewR.id.ll_info).visibility = View.VISIBLE
        loadPackages()
    }

    private fun loadPackages() {
        // New AppInfo objects are built on every call, including each onResume; the selection
        // shown before a reload becomes selectList, so taps made before it are carried over.
        if (allList.size > 0) {
            // Example: with 3 of 10 shown items selected, selectList becomes those 3 and allList
            // is emptied before it is refilled.
            selectList = allList.filter { it.isSelected }.toMutableList()
            allList.clear()
        }
        val packages = packageManager.getInstalledPackages(0)
        // An item is added only when it lacks FLAG_SYSTEM, is not one of two fixed package names,
        // has a non-null icon and has a non-empty label.
        for (packageInfo in packages) {
            //非系统应用
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
            //应用名
            val appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()
            //包名
            val pkg = packageInfo.applicationInfo.packageName
            //应用图标
            val icon = packageInfo.applicationInfo.loadIcon(packageManager)
            if (pkg != "con.th.transmit.onekeysync" && pkg != "com.cmic.mmnes" && (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && !pkg.equals("con.th.transmit.onekeysync") && icon != null) {
                if (appName.isNotEmpty()) {
                    allList.add(
                        AppInfo(
                            appName,
                            pkg,
                            icon
                        )
                    )
                }
            }
        }
        // When initView has not yet created the adapter, allList is still filled but nothing is
        // shown, and the count falls to the empty case.
        adapter?.setList(markSelected(allList, selectList))
        updateSelectState()
    }

    override fun getLayoutId(): Int {
        return R.layout.a7
    }

    override fun initData(savedInstanceState: Bundle?) {
        TitleBarHelper.setupTitleBar(this, findViewById<RelativeLayout>(ViewR.id.rl_waste))
        // The caller's earlier selection arrives as the "selectList" extra and seeds the first
        // markSelected.
        selectList = intent?.getSerializableExtra("selectList") as MutableList<AppInfo>

        ViewClickHelper.bind(findViewById<ImageView>(ViewR.id.im_finish), object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })

        startLoading()

        ViewClickHelper.bind(findViewById<AppCompatTextView>(ViewR.id.tv_select), object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // Uses isAllSelected from the last updateSelectState: a full selection is cleared,
                // and any partial or empty selection becomes full.
                for (info in allList) {
                    info.isSelected = !isAllSelected
                }
                adapter?.notifyDataSetChanged()
                updateSelectState()
            }
        })

        ViewClickHelper.bind(findViewById<TextView>(ViewR.id.tv_clear), object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // Only the selected items of the adapter's data go into the event.
                val list = adapter?.data?.filter { it.isSelected } as MutableList<AppInfo>
                EventBus.getDefault().post(
                    WasteEvent(4, appList = list)
                )
                // The screen closes right after posting, so the event carries the final choice.
                finish()
            }
        })
    }

    /**
     * With no selected items, the clear button is disabled and gets drawable cf. Otherwise it is
     * enabled with drawable cg, and isAllSelected is true only when the count equals allList.size.
     * Example: 5 of 5 selected sets it true; 4 of 5 sets it false.
     */
    private fun updateSelectState() {
        val list: List<AppInfo>? = adapter?.data?.filter { it.isSelected }
        if (list != null && list.size > 0) {
            findViewById<TextView>(ViewR.id.tv_select_count).text = list.size.toString() + "个"
            findViewById<TextView>(ViewR.id.tv_clear).isEnabled = true
            findViewById<TextView>(ViewR.id.tv_clear).setBackgroundResource(R.drawable.cg)
            if (list.size == allList.size) {
                // When every item is selected, the button shows the deselect-all label.
                findViewById<AppCompatTextView>(ViewR.id.tv_select).text = "取消全选"
                isAllSelected = true
            } else {
                findViewById<AppCompatTextView>(ViewR.id.tv_select).text = "全选"
                isAllSelected = false
            }
        } else {
            findViewById<TextView>(ViewR.id.tv_select_count).text = "0个"
            findViewById<TextView>(ViewR.id.tv_clear).isEnabled = false
            findViewById<TextView>(ViewR.id.tv_clear).setBackgroundResource(R.drawable.cf)
            findViewById<AppCompatTextView>(ViewR.id.tv_select).text = "全选"
            isAllSelected = false
        }
    }
}
