/*
 * Collects a feedback or complaint entry (free text, an 11-character phone contact and a category
 * picked by radio buttons) and hands it to FeedbackViewModel for submission. initView wires every
 * listener. The commit button validates the input, builds a FeedbackRequest from the fields plus
 * feedbackType, and calls viewModel.submit. observeViewModel toasts each value the view model's
 * result emits and then closes the screen. A lazily created dialog lets the user copy a fixed
 * contact string to the clipboard.
 */
package com.fendetia.app.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.app.bean.FeedbackRequest
import com.fendetia.app.base.BaseActivity
import com.logic.viewmodel.FeedbackViewModel

import con.th.transmit.onekeysync.R

import app.core.utils.StorageHelper

import appcore.utils.storage.PrefsHelper
import app.common.utils.DeviceHelper
import app.common.utils.FrameDialog
import app.common.utils.showToast
import app.common.util.TitleBarHelper
import android.text.TextUtils

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.textColor

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    /**
     * Each pause writes true under the keys "isFirst" and "isDisplayNative" through PrefsHelper
     * before the superclass handles the pause.
     */
    override fun onPause() {
        PrefsHelper.put("isFirst", true)
        PrefsHelper.put("isDisplayNative", true)
        super.onPause()

    }

    /**
     * Stays null until the first showContactDialog call creates it; later calls reuse the same
     * instance.
     */
    @JvmField
    var contactDialog: Dialog? = null


    // Feedback category sent with the request, switched by the radio group
    @JvmField
    var feedbackType = 1


    /**
     * The content view and both click listeners are set again on every call, so the listeners
     * always attach to the views that are currently inflated in the reused dialog.
     */
    fun showContactDialog() {

        if (contactDialog == null) {
            contactDialog = Dialog(this, R.style.fg)
        }
        contactDialog!!.setContentView(R.layout.b_)

        contactDialog!!.findViewById<View>(R.id.gn).setOnClickListener {
            contactDialog!!.dismiss()

        }


        contactDialog!!.findViewById<View>(R.id.pn).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard receives the fixed text "123456789" under the label "Label", and a
            // short toast confirms the copy.
            val clipData = ClipData.newPlainText("Label", "123456789")
            clipboard.setPrimaryClip(clipData)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }

        // Touching outside the dialog also closes it, in addition to the explicit dismiss
        // listener.
        contactDialog!!.setCanceledOnTouchOutside(true)
        contactDialog!!.show()


    }

    override fun observeViewModel() {

        // The activity is the lifecycle owner, so values are delivered only while it is active.
        // The code does not inspect the value: any emission is shown as a toast and then ends the
        // screen.
        viewModel.resultData().observe(this, {
            it.showToast()

            finish()
        })

    }

    override fun createViewModel(): FeedbackViewModel {
        // Koin resolves the view model with no qualifier and no parameters.
        return getViewModel(FeedbackViewModel::class, null, null)
    }

    override fun onInitComplete() {


    }

    override fun initView(savedInstanceState: Bundle?) {


        TitleBarHelper.setupTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        TitleBarHelper.setStatusBar(this, true)
        // A missing extra defaults to 0, which gives the feedback title. Only the value 11
        // switches to the complaint title and also binds StorageHelper into fl_n_a.
        if (intent != null) {
            val jubaoType = intent.getIntExtra("jubao_type", 0)
            if (jubaoType == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                StorageHelper.bindView(this, findViewById<FrameLayout>(R.id.fl_n_a))
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            finish()
        }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The length is read from the EditText rather than from s. The warning repeats on
            // every change while the text stays at 200 or more, so deleting from 205 to 204
            // characters still shows it. The listener only warns and never shortens the text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Warn once the feedback text reaches 200 characters
                if (findViewById<EditText>(R.id.et_idea).text.toString().length >= 200) {

                    "已达到最大输入限制".showToast()

                }

            }

            override fun afterTextChanged(s: Editable) {


            }

        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable) {


            }

        })
        // Remember the checked type and highlight its button
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The branches store 1, 99, 2 and 3 respectively, color the checked button with
                // R.color.av and the other three with R.color.`as`. Because feedbackType starts at
                // 1, a user who never touches the group sends 1.
                R.id.rb_jy -> {
                    feedbackType = 1

                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.av)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.`as`)

                }
                R.id.rb_qt -> {

                    feedbackType = 99


                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.av)

                }
                R.id.rb_ts -> {

                    feedbackType = 2

                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.av)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.`as`)

                }
                R.id.rb_gz -> {

                    feedbackType = 3

                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.`as`)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.av)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.`as`)

                }

            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            finish()
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Length is counted before trimming, so spaces count toward the 11 characters.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                "请输入正确的手机号码".showToast()
                return@setOnClickListener
            }

            // After the check above, the length clause always holds here. This branch therefore
            // fires only for blank text or an all-whitespace phone entry; for example, 11 spaces
            // pass the first check, trim to empty and are rejected here.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim()) || TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim()) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                "反馈内容或者联系人不能为空".showToast()
                return@setOnClickListener

            }



            // The request combines a fixed appSource, the version from FrameDialog.version(), the
            // device id, both trimmed text fields and the current feedbackType.
            val feedbackRequest = FeedbackRequest()
            feedbackRequest.appSource = "yjtbzs"
            feedbackRequest.appVersion = FrameDialog.version()
            feedbackRequest.deviceId = DeviceHelper.deviceId()
            feedbackRequest.content = findViewById<EditText>(R.id.et_idea).text.toString().trim()
            feedbackRequest.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            feedbackRequest.feedbackType = feedbackType
            // The outcome comes back through resultData, which observeViewModel turns into a toast
            // followed by finish.
            viewModel.submit(feedbackRequest)

        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContactDialog()
        }


    }


    /**
     * Supplies the layout whose ids initView looks up.
     */
    override fun getLayoutId(): Int = R.layout.b9
}
