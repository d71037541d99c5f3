package com.shell.app

import android.app.Application
import android.content.Context
import app.core.utils.AgreementStore
import app.definition.dsl.module.AppModule
import app.definition.dsl.module.serviceModules
import app.definition.dsl.module.splashViewModelDefinition
import app.definition.dsl.module.weatherViewModelDefinition
import app.di.module.feedbackModule
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class AppShell : Application() {

    val context: Context
        get() = applicationContext

    override fun onCreate() {
        super.onCreate()
        // This is set before init() so getInstance() works during startup. Reading it before
        // onCreate throws.
        instance = this
        // Services start only once the user has agreed; the splash screen starts them on agree.
        if (AgreementStore.agreed) init()
    }

    /**
     * Starts the services that need consent: the Koin graph that the screens' view models come from.
     */
    fun init() {
        // startKoin fails when Koin is already running, so stopping first lets init() run again,
        // e.g. from the splash screen.
        stopKoin()
        // override = true lets AppModule's definitions replace ones declared in the modules before
        // it.
        startKoin {
            androidContext(this@AppShell)
            // feedbackModule repeats dataSourceModule's singles and so overrides them; the last module
            // adds the splash and weather view models (the feedback ones come from AppModule).
            modules(serviceModules + feedbackModule + module(override = true, moduleDeclaration = AppModule) + module {
                viewModel(definition = splashViewModelDefinition)
                viewModel(definition = weatherViewModelDefinition)
            })
        }
    }

    companion object {
        lateinit var instance: AppShell
            private set

        @JvmStatic
        fun getInstance(): Application = instance
    }
}
