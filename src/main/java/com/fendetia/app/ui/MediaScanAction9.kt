/*
 * When invoked as a no-argument callback, starts NextActivity from the given OldFunActivity with
 * no extras.
 */
package com.fendetia.app.ui

import org.jetbrains.anko.internals.AnkoInternals

class MediaScanAction9(private val oldFunActivity: OldFunActivity) : Function0<Unit> {
    override fun invoke() {
        AnkoInternals.internalStartActivity(oldFunActivity, NextActivity::class.java, arrayOf())
    }
}
