package app.definition.dsl.module

import com.logic.viewmodel.FeedbackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Creates the feedback view model with its repository resolved from the scope.
val feedbackViewModelDefinition: Scope.(ParametersHolder) -> FeedbackViewModel = {
    FeedbackViewModel(get())
}
