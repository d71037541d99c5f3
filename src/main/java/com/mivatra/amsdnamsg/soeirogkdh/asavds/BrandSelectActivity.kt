/*
 * Shows the stored contacts in a vertical list with a header row, pre-checks those passed in
 * through the intent, and lets the user toggle rows one at a time or all at once. A letter side
 * bar jumps the list to a section, and the confirm button posts the checked contacts on EventBus,
 * then closes the screen. Every change to a check flag ends with updateSelectionUi, which rewrites
 * the count and button labels and recomputes allSelected. allSelected decides what the select-all
 * button does next.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clean.scan.data.bean.Contact
import app.clean.scan.data.bean.CookieJarHolder as BrandSelectEvent
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.SectionIndexAdapter
import com.mivatra.amsdnamsg.soeirogkdh.viweuaifg.LetterSideBar
import com.th.transmit.onekeysync.R as IdR
import con.th.transmit.onekeysync.R
import org.greenrobot.eventbus.EventBus
import app.common.util.TitleBarHelper
import appcore.utils.storage.PrefsHelper
import common.utils.helper.ViewClickHelper
import app.core.utils.StorageHelper

class BrandSelectActivity : BaseActivity2() {

    /**
     * Holds the contacts that arrived in the intent. They are used only to seed the check flags in
     * initView.
     */
    private var selectedList: MutableList<Contact> = mutableListOf()
    var dataList: MutableList<Contact> = mutableListOf()
        private set

    private var adapter: SectionIndexAdapter? = null
    /**
     * Set only by updateSelectionUi. It is true when every row is checked.
     */
    private var allSelected: Boolean = false

    override fun getLayoutId() = R.layout.a3

    override fun onPause() {
        super.onPause()
        // This runs on every pause, not only the first one, so the flag stays true after the
        // screen has been left once.
        PrefsHelper.put("isFirst_main", true)
    }


    /**
     * Mutates mList in place and returns the same list. Rows whose key is absent from selectList
     * keep whatever isSelected value they already had; they are not cleared.
     */
    fun markSelected(
        mList: MutableList<Contact>,
        selectList: MutableList<Contact>
    ): MutableList<Contact> {

        // Matching is by key, not by object identity, because items in the passed-in list are
        // separate instances from the freshly loaded contact list.
        val selectedByKey = HashMap<String, Contact>()
        selectList.forEach { selectedByKey[it.key] = it }

        mList.forEach {
            // For example, if selectList holds keys A and C and mList holds A, B and C, only A and
            // C are flagged. Duplicate keys in selectList collapse into one map entry and make no
            // difference.
            if (selectedByKey[it.key] != null) {
                it.isSelected = true
            }
        }
        return mList
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.put("isFirst1", true)
        // Assumes the launching intent carries a serializable contact list under "selectList".
        selectedList = intent?.getSerializableExtra("selectList") as MutableList<Contact>

        val topLayout = findViewById<RelativeLayout>(IdR.id.rl_top)
        TitleBarHelper.setupTitleBar(this, topLayout)
        //加载品牌数据
        val list = StorageHelper.loadContacts(activity = this)
        // The flags are marked before the adapter is built, so pre-selected rows are drawn checked
        // on the first layout.
        markSelected(list,selectedList).let {
            dataList = it
        }

        adapter = SectionIndexAdapter(dataList).apply {
            setNewData(dataList)
            buildSectionIndex()
        }

        //头
        val view = LayoutInflater.from(this).inflate(R.layout.bc, null)
        adapter?.addHeaderView(view)


        val linearLayoutManager = LinearLayoutManager(
            this@BrandSelectActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(IdR.id.rv_brand).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(IdR.id.rv_brand).adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position ) as Contact).let {
                    contact ->
                contact.isSelected = !contact.isSelected
                // The whole list is redrawn, then the counters are refreshed so the labels match
                // the new flag.
                this@BrandSelectActivity.adapter!!.notifyDataSetChanged()
                updateSelectionUi()
            }
        }

        // The initial call makes the labels reflect the pre-selected contacts before any tap.
        updateSelectionUi()

        findViewById<LetterSideBar>(IdR.id.sb_brand).apply {
            setOverlay(this@BrandSelectActivity.findViewById<TextView>(IdR.id.tv_selected_letter))
            setOnLetterChangedListener(object : LetterSideBar.LetterChangeListener {
                override fun onLetterChanged(letter: String) {
                    val index = adapter?.getSectionPosition(letter)
                    // A negative or null index means the letter has no section, so nothing
                    // scrolls.
                    if (index != null && index >= 0) {
                        // 因为添加了HeaderView，所以position要加1
                        if (index ==0){
                            // Section 0 scrolls to position 0, the header itself, so the header
                            // stays visible at the top.
                            linearLayoutManager.scrollToPositionWithOffset(index, 0)
                        }else{
                            // For example, a section found at data index 5 scrolls to list
                            // position 6.
                            linearLayoutManager.scrollToPositionWithOffset(index + 1, 0)
                        }

                    }
                }
            })
        }
        findViewById<ImageView>(IdR.id.iv_back).setOnClickListener { finish() }
        ViewClickHelper.bind(findViewById<AppCompatTextView>(IdR.id.tv_select),
            object  : ViewClickHelper.ClickCallback{
                override fun onClick() {
                    // allSelected is recomputed by updateSelectionUi after every change, so this
                    // toggles between selecting every contact and clearing every contact.
                    dataList.forEach {
                        // With 10 contacts and 4 checked, allSelected is false, so all 10 become
                        // checked. A second tap clears all 10.
                        it.isSelected = !allSelected
                    }
                    adapter?.notifyDataSetChanged()
                    updateSelectionUi()

                }
            })

        ViewClickHelper.bind(findViewById<TextView>(IdR.id.tv_clear),
            object  : ViewClickHelper.ClickCallback{
                override fun onClick() {

                    // The checked rows are read from the adapter's data at the moment of the tap.
                    val selected = adapter?.data?.filter {
                        it.isSelected
                    } as MutableList<Contact>

                    // The checked contacts are posted with the constant 6 before finish, so
                    // subscribers receive them while this screen is closing.
                    EventBus.getDefault().post( BrandSelectEvent(6, contactList = selected))
                    finish()
                }
            })
    }

    /**
     * 更新选中状态UI
     */
    private fun updateSelectionUi() {
        // A null count only happens if the adapter is missing; it is handled the same as zero
        // selections.
        var selectedCount = adapter?.data?.count { it.isSelected }

        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(IdR.id.tv_select_count).text = "${selectedCount}个"
            findViewById<TextView>(IdR.id.tv_clear).isEnabled = true
            findViewById<TextView>(IdR.id.tv_clear).setBackgroundResource(R.drawable.cg)
            // For example, with 10 rows, 10 checked switches the button to its deselect-all text,
            // while 3 checked keeps the select-all text and leaves allSelected false.
            if (selectedCount == dataList.size ) {
                findViewById<AppCompatTextView>(IdR.id.tv_select).text = "取消全选"
                allSelected = true
            } else {
                findViewById<AppCompatTextView>(IdR.id.tv_select).text = "全选"
                allSelected = false
            }
        } else {
            findViewById<TextView>(IdR.id.tv_select_count).text = "0个"
            // The confirm button is disabled and restyled whenever nothing is checked, so an empty
            // list is never posted from here.
            findViewById<TextView>(IdR.id.tv_clear).isEnabled = false
            findViewById<TextView>(IdR.id.tv_clear).setBackgroundResource(R.drawable.cf)
            findViewById<AppCompatTextView>(IdR.id.tv_select).text = "全选"
            allSelected = false
        }
    }

    /**
     * Intentionally empty; all data loading happens in initView.
     */
    override fun onPrepareData() {

    }


}
