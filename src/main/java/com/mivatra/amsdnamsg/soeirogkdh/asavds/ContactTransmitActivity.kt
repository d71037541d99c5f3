/*
 * Shows the outcome of a received transfer. initView reads a list of CleanProgress entries and a
 * contacts flag from the intent, keeps the entries with received items, gives them to an
 * ImportAdapter and sets the status text and icon through updateState. Without contacts permission
 * the type 6 entry is kept at the top with done reset to 0. Tapping it requests the permission,
 * writes the contacts held by FrameDialog and marks the entry imported. The commit button only
 * finishes the screen.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.soeirogkdh.adssrg.ImportAdapter
import con.th.transmit.onekeysync.R
import app.clean.scan.data.bean.CleanProgress
import app.core.utils.StorageHelper
import app.module.utils.contact.contact.FrameDialog
import common.utils.helper.ViewClickHelper
import kotlinx.android.synthetic.main.da.*

class ContactTransmitActivity : BaseActivity2() {
    private var items: MutableList<CleanProgress> = mutableListOf()
    // Set only by updateState; true when every shown entry has done equal to total.
    private var allSuccess=false
    private var haveContact=false
    override fun getLayoutId(): Int
        = R.layout.da

    lateinit var adapter: ImportAdapter

    override fun initView(savedInstanceState: Bundle?) {
        FrameDialog.register(this)
        // A missing intent or extra both give false, which skips the type 6 special case.
        haveContact=intent?.getBooleanExtra("isHaveContact",false) ?: false
        items = intent?.getSerializableExtra("transmitInfo") as MutableList<CleanProgress>
        adapter = ImportAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        rc_list.layoutManager = layoutManager
        rc_list.adapter = adapter

        if (haveContact) {
            if (StorageHelper.hasContactsPermission(this)) {
                items = items
                    .filter { it.done > 0 }.toMutableList()
            } else {
                // Without permission the contact entry is kept at the top with nothing imported yet.
                val contact = items.filter { it.type == 6 }
                // Needs at least one type 6 entry in the intent list; indexing an empty result
                // throws.
                val contactProgress = contact[0]
                contactProgress.done = 0
                val list = items
                    .filter { it.type != 6 && it.done > 0 }
                // filter returns a new list, so inserting at index 0 leaves the intent's list
                // unchanged.
                val others = list as MutableList<CleanProgress>
                others.add(0, contactProgress)
                items = others
            }

        } else {
            items = items.filter { it.done > 0 }.toMutableList()
        }
        adapter.setList(items)
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this,adapter,view,position)
        }
        ViewClickHelper.bind(tv_commit) {
            finish()
        }
        updateState()
    }

    // Clicking the contact entry without permission requests it and then imports the received contacts.
    private fun onItemClick(context: ContactTransmitActivity,adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the adapter's current data, the filtered list given to setList, so position
        // matches the row shown.
        val item=adapter.data[position] as CleanProgress
        if (item.type==6) {
            if (StorageHelper.hasContactsPermission(context)) {
                // With permission already granted the tap does nothing; contacts are written only
                // from the request callback.
                return
            }
            StorageHelper.requestPermissions(
                context,
                StorageHelper.contactPermissions(),
                4
            ) {
                FrameDialog.contacts().forEachIndexed { index, contact ->
                    FrameDialog.addContact(context.contentResolver, contact.name, contact.phone)
                    // The entry is marked and the contact list cleared only after the last contact
                    // is written; with no contacts the loop never runs and the entry stays
                    // unmarked.
                    if (index == FrameDialog.contacts().size - 1) {
                        context.adapter.markContactsImported()
                        tv_state.text = "全部接收成功"
                        im_state.setImageResource(R.mipmap.ax)
                        FrameDialog.contacts().clear()
                    }
                }
            }
        }
    }

    private fun updateState() {
        // all is true on an empty list, so the empty check must come first. Example: total 5 and
        // done 5 leave 0 and count as success; done 3 leaves 2 and gives the partial state.
        allSuccess = items.all { it.total - it.done == 0 }
        if (items.isEmpty()) {
            tv_state.text = "接收失败"
            im_state.setImageResource(R.mipmap.bc)
        } else if (allSuccess) {
            tv_state.text = "全部接收成功"
            im_state.setImageResource(R.mipmap.ax)
        } else {
            tv_state.text = "部分接收成功"
            im_state.setImageResource(R.mipmap.bc)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
