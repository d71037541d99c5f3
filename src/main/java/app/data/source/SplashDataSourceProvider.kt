/*
 * Body-less class taking a FeedbackRemoteSource constructor argument that it never keeps.
 */
package app.data.source

import app.data.source.remote.FeedbackRemoteSource

class SplashDataSourceProvider(remoteDataSource: FeedbackRemoteSource)
