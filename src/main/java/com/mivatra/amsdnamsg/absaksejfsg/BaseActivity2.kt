package com.mivatra.amsdnamsg.absaksejfsg

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: sets the layout, then runs the set-up hooks that a screen overrides,
 * views first, then data.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initFragments() {}

    open fun initViewsAndListeners(savedInstanceState: Bundle?) {}

    open fun onPrepareData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Both overloads run, the Bundle one first, so a screen may override either one.
        initView(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initData()
        initFragments()
        initViewsAndListeners(savedInstanceState)
        // Runs last, after views, data and fragments are set up.
        onPrepareData()
    }
}
