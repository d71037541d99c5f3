/*
 * A view model that only holds the splash data-source provider it receives.
 */
package com.app.ui

import androidx.lifecycle.ViewModel
import app.data.source.SplashDataSourceProvider

class SplashViewModel(val provider: SplashDataSourceProvider) : ViewModel()
