package app.definition.dsl.module

import com.app.ui.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Creates the splash view model with its data source provider resolved from the scope.
val splashViewModelDefinition: Scope.(ParametersHolder) -> SplashViewModel = {
    SplashViewModel(get())
}
