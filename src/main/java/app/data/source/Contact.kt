/*
 * Body-less class whose constructor accepts a FeedbackRemoteSource but never stores it.
 */
package app.data.source

import app.data.source.remote.FeedbackRemoteSource

class Contact(remoteDataSource: FeedbackRemoteSource)
