/*
 * Builds a FeedbackViewModel for Koin by resolving FeedbackRepository from the given scope; the
 * definition parameters are accepted but ignored.
 */
package app.di.module

import app.data.source.FeedbackRepository
import com.logic.viewmodel.FeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackViewModel> {
    /**
     * The null qualifier asks Koin for the unqualified FeedbackRepository definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): FeedbackViewModel = FeedbackViewModel(scope.get(FeedbackRepository::class, null, null))
}
