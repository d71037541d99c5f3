package ub2e4ud654u30c1u30c1ub2e4u30a2u30a2ud654ub2e4.ub2e4u30b7u30a2u30b7.u30c3u30b7u30c3ub2e4ub2e4ub2e4.u30c3ub2e4u30a2u30b7ub2e4u30b7u30c3u30c3ud654u30c1

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

object u30c3u30b7u30c3ub2e4ub2e4ub2e4 {
    /** Starts the given screen with the given extras. */
    fun 다화다シ다(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        AnkoInternals.internalStartActivity(ctx, activity, params)
}
