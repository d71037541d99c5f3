/*
 * Koin definitions that register both providers as singletons sharing one FeedbackRemoteSource,
 * and group them with an empty module for loading.
 */
@file:JvmName("ServiceModule")

package app.definition.dsl.module

import app.data.source.SplashDataSourceProvider
import app.data.source.WeatherDataSourceProvider
import app.data.source.remote.FeedbackRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.module

val emptyModule = module {
}

val dataSourceModule = module {
    // Koin resolves get() only when this is first requested, so declaring FeedbackRemoteSource
    // below works.
    single { WeatherDataSourceProvider(get<FeedbackRemoteSource>()) }
    single { SplashDataSourceProvider(get<FeedbackRemoteSource>()) }
    single { FeedbackRemoteSource() }
}

// All Koin modules declared in this file.
val serviceModules: List<Module> = listOf(emptyModule, dataSourceModule)
