/*
 * Body-less class; its FeedbackRemoteSource constructor argument is accepted but not stored.
 */
package app.data.source

import app.data.source.remote.FeedbackRemoteSource

class WeatherDataSourceProvider(remoteDataSource: FeedbackRemoteSource)
