/*
 * Sends the prepared ConfigRequest through the QrCodeUtil(2) service and chooses between a toast
 * and an update dialog. A code-200 reply with non-null data, a non-empty configValue and status 1
 * is parsed by Gson into a VersionConfig. Its versionId is compared with FrameDialog.version() by
 * VersionUtil.hasNewVersion, and only a newer version builds an UpdateDialog. Other code-200
 * replies toast the already-latest message. Non-200 codes and thrown exceptions toast the
 * check-failed message.
 */
package com.mivatra.amsdnamsg.moajkeg

import app.dialog.core.UpdateDialog
import appcore.network.api.QrCodeUtil
import app.common.utils.showToast
import app.common.utils.FrameDialog
import app.util.core.VersionUtil
import com.beakjkrg.ekmlmsg.ConfigRequest
import com.beakjkrg.ekmlmsg.VersionConfig
import com.fendetia.app.ui.OldFunActivity
import com.google.gson.Gson
import kotlin.jvm.internal.Ref

class CheckVersionRequestBlock(
    private val request: Ref.ObjectRef<ConfigRequest>,
    private val activity: OldFunActivity
) {
    /**
     * 可挂起的代码块
     */
    suspend fun run() {
        try {

            // A failed request, here or below, lands in the catch and says the check failed.
            val result = QrCodeUtil(2).getService().getConfig(request.element);
            if (result.code == 200) {
                //更新逻辑
                if (result.data != null) {
                    var config = result.data
                    if (!config.configValue.isNullOrEmpty()) {
                        var versionInfo =
                            Gson().fromJson(config.configValue, VersionConfig::class.java);
                        if (config.status == 1) {
                            // A null parse result or a missing versionId ends the check here
                            // without any toast, unlike the other non-update paths.
                            if (versionInfo == null) {
                                return
                            }
                            if (versionInfo.versionId == null) {
                                return
                            }

                            if (!VersionUtil.hasNewVersion(FrameDialog.version(), versionInfo.versionId!!)) {
                                //当前为最新版本
                                "您已是最新版本".showToast()
                                return
                            }

                            //检查更新 弹出更新框
                            OldFunActivity.setUpdateDialog(
                                activity,
                                UpdateDialog(
                                    activity,
                                    versionInfo.versionId!!,
                                    versionInfo.versionBody!!,
                                    versionInfo.downloadUrl!!,
                                    versionInfo.mustUpdate!!
                                )
                            );
                            // The dialog is read back from the activity after setUpdateDialog
                            // stored it, so that store must come first. A null versionBody,
                            // downloadUrl or mustUpdate throws at its !! before this line and ends
                            // in the check-failed toast.
                            OldFunActivity.updateDialog(activity)!!.show()
                        } else {
                            "您已是最新版本".showToast()
                        }
                    } else {
                        "您已是最新版本".showToast()
                    }
                }
                else
                {
                    "您已是最新版本".showToast()
                }
            }
            else
            {
                "检查更新失败".showToast()
            }
        } catch (e: Exception) {
            "检查更新失败".showToast()
        }
    }
}
