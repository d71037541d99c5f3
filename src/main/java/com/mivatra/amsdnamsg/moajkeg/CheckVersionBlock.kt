package com.mivatra.amsdnamsg.moajkeg

import appcore.utils.storage.KeyValuePair
import com.fendetia.app.ui.OldFunActivity
import com.beakjkrg.ekmlmsg.ConfigRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ud654u30c1u30b7u30a2u30c1ub2e4u30a2.u30c3u30b7u30c3ub2e4ub2e4ub2e4.u30c3ud654u30b7ub2e4u30a2

/**
 * Runs the version check in a new coroutine and hands the job to the activity; the request body is
 * built before launch so the coroutine only reads it.
 */
class CheckVersionBlock(private val activity: OldFunActivity) : () -> Unit {
    override fun invoke() {
        val bean = Ref.ObjectRef<ConfigRequest>()
        bean.element = ConfigRequest()
        bean.element?.appSource = "yjtbzs"
        bean.element?.channelName = KeyValuePair.getChannel(activity)
        bean.element?.configKey = "version_message_info"
        // The launched job is stored on the activity through setJob, so the activity keeps a
        // handle to it.
        OldFunActivity.setJob(
            activity,
            CoroutineScope(u30c3ud654u30b7ub2e4u30a2.シ다ッ다()).launch {
                CheckVersionRequestBlock(bean, activity).run()
            }
        )
    }
}
