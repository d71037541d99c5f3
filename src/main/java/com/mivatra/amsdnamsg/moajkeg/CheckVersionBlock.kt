/*
 * Builds a ConfigRequest for the version_message_info key, tagged with a fixed app source and the
 * activity's channel. Invoking it starts CheckVersionRequestBlock on a new coroutine.
 */
package com.mivatra.amsdnamsg.moajkeg

import appcore.utils.storage.KeyValuePair
import com.fendetia.app.ui.OldFunActivity
import com.beakjkrg.ekmlmsg.ConfigRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class CheckVersionBlock(private val activity: OldFunActivity) : () -> Unit {
    override fun invoke() {
        val request = Ref.ObjectRef<ConfigRequest>()
        request.element = ConfigRequest()
        request.element?.appSource = "yjtbzs"
        request.element?.channelName = KeyValuePair.getChannel(activity)
        request.element?.configKey = "version_message_info"
        // The launched Job is handed to the activity through setJob. The network call runs on
        // Dispatchers.IO rather than on the calling thread.
        OldFunActivity.setJob(
            activity,
            CoroutineScope(Dispatchers.IO).launch {
                CheckVersionRequestBlock(request, activity).run()
            }
        )
    }
}
