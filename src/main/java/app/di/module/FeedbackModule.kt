package app.di.module

import app.data.source.FeedbackDataSource
import app.data.source.FeedbackRepository
import app.data.source.SplashDataSourceProvider
import app.data.source.WeatherDataSourceProvider
import app.data.source.remote.FeedbackRemoteSource
import org.koin.dsl.module

/**
 * Each definition is a Koin single, so one instance is created on first request and shared after
 * that; Koin resolves each get() when the definition is first requested, so order does not matter.
 */
val feedbackModule = module(override = true) {

    single<FeedbackRemoteSource> { FeedbackRemoteSource() }

    single<FeedbackDataSource> { FeedbackDataSource() }

    single<SplashDataSourceProvider> { SplashDataSourceProvider(get()) }

    single<FeedbackRepository> { FeedbackRepository(get()) }

    single<WeatherDataSourceProvider> { WeatherDataSourceProvider(get()) }
}
