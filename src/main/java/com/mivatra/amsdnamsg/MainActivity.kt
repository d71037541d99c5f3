/*
 * Hosts two tab fragments inside container R.id.es: SettingsFragment for tab one and
 * SystemInfoFragment for tab two. Switching tabs builds one transaction that hides both fragments,
 * resets both tab styles, then shows or lazily adds the chosen fragment and highlights its tab.
 * The selected flag on each tab layout marks the current tab and makes a repeat click on it do
 * nothing. After a recreate, fragments already restored by the fragment manager are reused so they
 * are not added twice. Views are looked up through a map cache, and Back must be pressed twice
 * within 2000 ms to finish.
 */
package com.mivatra.amsdnamsg

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.app.sync.device.SystemInfoFragment
import com.mivatra.amsdnamsg.settings.SettingsFragment
import com.th.transmit.onekeysync.R.id
import con.th.transmit.onekeysync.R
import app.common.utils.showToast

class MainActivity : BaseActivity2() {


    override fun getLayoutId(): Int = R.layout.b1

    override fun initViewsAndListeners(savedInstanceState: Bundle?) {
        // 创建Fragment实例; after a recreate the fragment manager has already restored the tabs' fragments
        val restored = supportFragmentManager.fragments
        // On a fresh start this is null, so tab two creates its fragment on the first click.
        mineFragment = restored.filterIsInstance<SystemInfoFragment>().firstOrNull()
        if (homeFragment == null) {
            homeFragment = restored.filterIsInstance<SettingsFragment>().firstOrNull() ?: SettingsFragment()
        }

        // 显示默认Tab
        showDefaultTab()

        // 设置底部导航栏点击事件
        (findCachedView(id.ll_one) as LinearLayout).setOnClickListener {
            onTabOneClicked(this, it)
        }

        (findCachedView(id.ll_two) as LinearLayout).setOnClickListener {
            onTabTwoClicked(this, it)
        }
    }
    override fun initFragments() {
    }
    fun showDefaultTab() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()

        supportFragmentManager.beginTransaction().apply {
            // A home fragment restored after a recreate is already added: it is shown, and a restored
            // device-info fragment is hidden.
            mineFragment?.let { hide(it) }
            // showDefaultTab relies on initViewsAndListeners having set homeFragment first;
            // otherwise the `!!` throws.
            if (homeFragment!!.isAdded) show(homeFragment!!) else add(R.id.es, homeFragment!!)
            commit()
        }

        (findCachedView(id.tv_one) as TextView).setTextColor(resources.getColor(R.color.av))
        (findCachedView(id.iv_one) as ImageView).setImageResource(R.mipmap.bv)
        (findCachedView(id.ll_one) as LinearLayout).isSelected = true
    }

    private fun onTabOneClicked(activity: MainActivity, it: View) {
        // The active tab is already highlighted and shown, so returning here avoids an empty
        // transaction.
        if ((findCachedView(id.ll_one) as LinearLayout).isSelected) {
            return
        }

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        // Both fragments are hidden and both tabs reset before the chosen one is shown, so exactly
        // one fragment is visible and one tab is highlighted.
        hideFragments(fragmentTransaction)
        resetTabStyles()

        ImmersionBar.with(activity)
            .statusBarDarkFont(false)
            .init()

        if (homeFragment == null) {
            homeFragment = SettingsFragment()
            fragmentTransaction.add(R.id.es, homeFragment!!)
        } else {
            fragmentTransaction.show(homeFragment!!)
        }

        (findCachedView(id.tv_one) as TextView).setTextColor(resources.getColor(R.color.av))
        (findCachedView(id.iv_one) as ImageView).setImageResource(R.mipmap.bv)
        (findCachedView(id.ll_one) as LinearLayout).isSelected = true

        // The hides, show or add are applied together when this transaction runs.
        fragmentTransaction.commit()
    }

    /**
     * Starting at 0 means the first press is always more than 2000 ms later, so it shows the
     * toast.
     */
    private var lastBackPressTime: Long = 0

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
    private var mineFragment: SystemInfoFragment? = null
    private var homeFragment: SettingsFragment? = null
    private fun onTabTwoClicked(activity: MainActivity, it: View) {
        if ((findCachedView(id.ll_two) as LinearLayout).isSelected) {
            return
        }

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        resetTabStyles()

        ImmersionBar.with(activity)
            .statusBarDarkFont(false)
            .init()

        if (mineFragment == null) {
            mineFragment = SystemInfoFragment()
            fragmentTransaction.add(R.id.es, mineFragment!!)
        } else {
            fragmentTransaction.show(mineFragment!!)
        }

        (findCachedView(id.tv_two) as TextView).setTextColor(resources.getColor(R.color.av))
        (findCachedView(id.iv_two) as ImageView).setImageResource(R.mipmap.a6)
        (findCachedView(id.ll_two) as LinearLayout).isSelected = true

        fragmentTransaction.commit()
    }

    fun hideFragments(transaction: FragmentTransaction) {
        // A fragment that has not been created yet is still null and is skipped.
        homeFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }

    /**
     * Sets both tabs to the unselected color and icons; callers then restyle the chosen tab.
     */
    fun resetTabStyles() {
        (findCachedView(id.ll_one) as LinearLayout).isSelected = false
        (findCachedView(id.ll_two) as LinearLayout).isSelected = false

        (findCachedView(id.tv_one) as TextView).setTextColor(resources.getColor(R.color.at))
        (findCachedView(id.tv_two) as TextView).setTextColor(resources.getColor(R.color.at))

        (findCachedView(id.iv_one) as ImageView).setImageResource(R.mipmap.bw)
        (findCachedView(id.iv_two) as ImageView).setImageResource(R.mipmap.a5)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理资源
        handler.removeCallbacksAndMessages(null)
    }
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 with the stored value 0 shows the toast and stores 10000. A
        // press at 11500 gives 1500, so the activity finishes. A press at 13000 instead gives
        // 3000, so the toast is shown again.
        if (currentTime - lastBackPressTime > 2000) {
            "再按一次退出程序".showToast()
            lastBackPressTime = currentTime
        } else {
            finish() // 退出应用
        }
    }
    override fun onResume() {
        super.onResume()
    }

    // 使用缓存减少findViewById调用
    private val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(id: Int): View? {
        // Only views that are found get cached, so a missing id is searched again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private val handler = Handler()
}
