/*
 * Shows a dialog whose message TextView gets its text from messageResId, or from a default string
 * resource when that is null. View lookups go through a map cache that is filled lazily once the
 * fragment's view exists and is emptied in onDestroyView, so cached views never outlive the view
 * they came from.
 */
package com.mivatra.amsdnamsg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.th.transmit.onekeysync.R.id
import con.th.transmit.onekeysync.R

class ConfirmDialogFragment : DialogFragment() {

    // 视图缓存机制
    private val viewCache = mutableMapOf<Int, View>()
    
    // 消息文本资源ID，为空时显示默认文本
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.b8, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails if the layout has no tvMessage, because findCachedView then returns null.
        val tvMessage = findCachedView(R.id.tvMessage) as TextView
        tvMessage.text = getString(messageResId ?: R.string.an)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // 清理视图缓存
        clearViewCache()
    }
    
    fun clearViewCache() {
        viewCache.clear()
    }
    
    // 使用缓存获取视图引用，避免重复的findViewById调用
    fun findCachedView(viewId: Int): View? {
        // Returns null before onCreateView or after the view is destroyed, because view is then
        // null; only found views are cached.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }
}
