package app.definition.dsl.module

import com.app.ui.WeatherViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Creates the weather view model with its data source provider resolved from the scope.
val weatherViewModelDefinition: Scope.(ParametersHolder) -> WeatherViewModel = {
    WeatherViewModel(get())
}
