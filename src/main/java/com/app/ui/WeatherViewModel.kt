/*
 * A view model that only holds the weather data-source provider it receives.
 */
package com.app.ui

import androidx.lifecycle.ViewModel
import app.data.source.WeatherDataSourceProvider

class WeatherViewModel(val provider: WeatherDataSourceProvider) : ViewModel()
