/*
 * Runs the launch screen: it stores the agreement document addresses, asks for the user's consent
 * if needed, plays an animation and then opens the main screen after four seconds.
 * initViewsAndListeners stores the addresses first and then calls checkAgreement. The delayed
 * runnable and the canNavigate flag make the navigation take effect at most once, and onDestroy
 * cancels any pending callbacks.
 */
package com.th.transmit.onekeysync.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.core.utils.AgreementStore
import appcore.network.api.QrCodeUtil
import app.ui.main.common.dialog.agreement.Action
import appcore.utils.storage.KeyValuePair
import appcore.utils.storage.PrefsHelper
import com.airbnb.lottie.LottieAnimationView
import com.shell.app.AppShell
import com.mivatra.amsdnamsg.MainActivity
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import con.th.transmit.onekeysync.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class SplashActivity : BaseActivity2() {

    /**
     * Cleared on the first navigateToMain call, so any later call returns without starting a
     * second activity.
     */
    private var canNavigate = true
    private var targetIndex : Int = 0
    private val delayHandler = Handler()
    /**
     * Posted by showSplashAnimation with a 4000 ms delay, so it reads targetIndex after that
     * method has stored it.
     */
    private val delayRunnable = Runnable {
        navigateToMain(targetIndex)
    }
    private val mainHandler = Handler(Looper.getMainLooper())


    override fun getLayoutId(): Int = R.layout.b2

    override fun initFragments() {

    }


    override fun initViewsAndListeners(savedInstanceState: Bundle?) {
        getAgreementList()
        checkAgreement()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending callbacks stops the delayed navigation from starting MainActivity
        // after this screen is gone.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacks(delayRunnable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key so the wait cannot be dismissed, while other keys get the default
        // handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }


    // 统一的协议检查入口
    fun checkAgreement() {
        // If consent was recorded earlier, the dialog is skipped and the animation starts at once.
        if (AgreementStore.agreed) {
            showSplashAnimation()
        } else {
            val callback = object : Action.AppInfo {
                override fun onAgree() {
                    // Consent is saved before the app shell is initialized, so the next launch
                    // takes the direct branch.
                    AgreementStore.agreed = true
                    (AppShell.getInstance() as AppShell).init()
                    showSplashAnimation()
                }

                override fun onDisagree() {
                    finish()

                }

            }
            Action.show(this, callback)

        }
    }

    // 显示启动动画
    fun showSplashAnimation() {
        findViewById<LottieAnimationView>(com.th.transmit.onekeysync.R.id.iv_ani).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
        // Falls back to 0 when the launching intent has no "index" extra.
        targetIndex = intent.getIntExtra("index", 0)
        // 延迟跳转到主逻辑
        delayHandler.postDelayed(delayRunnable, 4000)
    }

    // 跳转逻辑
    fun navigateToMain(index : Int) {
        if (!canNavigate) return
        canNavigate = false
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // removed instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish() // 关闭Splash

    }


    /**
     * Saves four agreement addresses under fixed preference keys. For one channel the values are
     * fixed; for the others they are fetched on an IO coroutine and may arrive after
     * checkAgreement has run.
     */
    fun getAgreementList() {
        // 判断渠道
        if (KeyValuePair.getChannel(this) == "baidu") {
            // 百度渠道，设置默认静态协议URL
            PrefsHelper.put("privacy_agreement", "https://h5.protocol.example/protocol-config/yjtbzs/0f67c930082d4fe4918a8708475b03a4.html")
            PrefsHelper.put("user_agreement", "https://h5.protocol.example/protocol-config/yjtbzs/43267fe32cff40efa4ed1bef0983ab57.html")
            PrefsHelper.put("sdk_list_agreement", "https://h5.protocol.example/protocol-config/yjtbzs/422d7ea39afe448898c771c2d5652ef5.html")
            PrefsHelper.put("detailed_list_agreement", "https://h5.protocol.example/protocol-config/yjtbzs/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val response = QrCodeUtil(2).getService().getAgreementList()

                // Only a 200 code with a non-null list updates the stored addresses; a failure or
                // an exception leaves earlier values unchanged.
                if (response.code == 200 && response.data != null) {
                    for (item in response.data) {
                        // Types 1, 2, 7 and 8 map to the four keys, and null items or other types
                        // are skipped.
                        when (item?.protocolType) {
                            1 -> PrefsHelper.put("privacy_agreement", item.protocolUrl)
                            2 -> PrefsHelper.put("user_agreement", item.protocolUrl)

                            7 -> PrefsHelper.put("sdk_list_agreement", item.protocolUrl)
                            8 -> PrefsHelper.put(
                                "detailed_list_agreement",
                                item.protocolUrl
                            )

                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }
}
