/*
 * Inflates the subclass layout, then calls the hooks in a fixed order once the view exists. Each
 * hook is empty by default.
 */
package com.mivatra.amsdnamsg.absaksejfsg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's tabs: inflates the layout, then runs the hooks that a tab overrides.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}

    open fun initClickListeners() {}

    open fun setupFunButtons() {}

    open fun loadAd() {}

    open fun loadBannerAd() {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view to its container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * The hooks run after the view exists, in this order: views, data, click listeners, function
     * buttons, ad, then banner ad.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
        initClickListeners()
        setupFunButtons()
        loadAd()
        loadBannerAd()
    }
}
