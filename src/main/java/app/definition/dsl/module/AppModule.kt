package app.definition.dsl.module

import com.logic.viewmodel.FeedbackViewModel
import com.vskjksg.amsmrg.HomeViewModel
import com.vskjksg.amsmrg.MainViewModel
import com.vskjksg.amsmrg.ProfileViewModel
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Module body that registers the app's view models as Koin view model factories.
object AppModule : Lambda<Unit>(1),
    Function1<Module, Unit> {

    /**
     * Called once per module definition; each viewModel call adds a factory, so every view model
     * request gets a new instance rather than a shared one.
     */
    override fun invoke(module: Module) {
        // Only the feedback view model resolves a dependency (its repository) from the graph.
        module.viewModel {
            FeedbackViewModel(get())
        }

        module.viewModel {
            HomeViewModel()
        }

        module.viewModel {
            MainViewModel()
        }

        module.viewModel {
            ProfileViewModel()
        }
    }
}
