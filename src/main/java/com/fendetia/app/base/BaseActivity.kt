package com.fendetia.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/**
 * Base of screens backed by a view model: sets the layout, creates the view model, then sets up
 * the views and starts observing.
 */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    abstract fun observeViewModel()

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun onInitComplete()

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // viewModel is lateinit: it is set here, before initView, so it is ready for the hooks
        // that follow.
        viewModel = createViewModel()
        initView(savedInstanceState)
        // Observation starts after the views exist, so observers can update them.
        observeViewModel()
        onInitComplete()
    }
}
