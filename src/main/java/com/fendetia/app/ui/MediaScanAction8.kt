/*
 * When invoked as a no-argument callback, starts FeedbackActivity from the given OldFunActivity
 * with no extras.
 */
package com.fendetia.app.ui

import org.jetbrains.anko.internals.AnkoInternals

class MediaScanAction8(private val oldFunActivity: OldFunActivity) : Function0<Unit> {
    override fun invoke() {
        AnkoInternals.internalStartActivity(oldFunActivity, FeedbackActivity::class.java, arrayOf())
    }
}
