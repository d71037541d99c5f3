package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Shows the given rows in place of the current ones. */
fun <T> BaseQuickAdapter<T, *>.チッッ다チッッ화シ(list: Collection<T>) = setList(list)

/** Calls the listener with the adapter, row view and position of a tapped row. */
fun BaseQuickAdapter<*, *>.アシチチチ(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) =
    setOnItemClickListener { adapter, view, position -> listener(adapter, view, position) }
