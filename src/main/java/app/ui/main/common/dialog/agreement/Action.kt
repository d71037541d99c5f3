/*
 * Shows a consent dialog with a welcome title, an image and agreement text containing two tappable
 * links. Each link logs an analytics event, sets a shared preference flag and opens an agreement
 * screen. The companion `show` builds the dialog for an activity, stores the callback and owner
 * activity, then shows it. Tapping the image reports agreement and dismisses the dialog, while the
 * cancel text only reports disagreement and leaves it open.
 */
package app.ui.main.common.dialog.agreement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import appcore.utils.storage.PrefsHelper
import com.bumptech.glide.Glide
import com.widget.span.SpanBuilder
import com.th.transmit.onekeysync.R.id
import com.umeng.analytics.MobclickAgent
import con.th.transmit.onekeysync.R

class Action(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.b3)
        setCanceledOnTouchOutside(false)
        // A transparent window background lets the layout draw its own shape; the dialog then
        // spans the full width with wrap-content height.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initViews()
    }

    /**
     * Back finishes the owner activity instead of closing the dialog, and returning true consumes
     * every key. When ownerActivity is null, as it is unless the dialog is opened through show,
     * Back does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    fun initViews() {
        val imageView = findViewById<ImageView>(id.iv_agree)
        Glide.with(context).load(R.mipmap.p).into(imageView)
        val tvTitle = findViewById<TextView>(id.tv_title)
        tvTitle.text = "欢迎使用" + context.getString(com.umeng.umzid.R.string.app_name)

        val textView = findViewById<TextView>(id.tv_agreement)
        // Without this, tapping a link span would flash the default highlight behind the text.
        textView.highlightColor = Color.TRANSPARENT //设置点击后的高亮颜色为透明

        val builder = SpanBuilder.with(findViewById<TextView>(id.tv_agreement))
        builder.append("在您使用我们产品前，请仔细阅读")
        builder.append("《隐私政策》")
        builder.setForegroundColor(Color.parseColor("#298EE7"))
        builder.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Contact.privacyAgreement(context)
                    }

                    // Forces the link color and underline, overriding whatever link color the
                    // TextView would apply.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#298EE7")
                        ds.isUnderlineText = true
                    }
                })
        builder.append("和")
        builder.append("《用户服务协议》")
        builder.setForegroundColor(Color.parseColor("#298EE7"))
        builder.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Contact.userAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#298EE7")
                        ds.isUnderlineText = true
                    }
                })
        builder.append("全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。")
        builder.create()

        val tvCancel = findViewById<TextView>(id.tv_cancel)
        // The dialog stays open here; the callback decides what disagreement does. A null callback
        // throws.
        tvCancel.setOnClickListener { callback!!.onDisagree() }

        // Same view as the image loaded above, so the picture itself acts as the agree button.
        val ivAgree = findViewById<ImageView>(id.iv_agree)
        ivAgree.setOnClickListener {
            callback!!.onAgree()
            dismiss()
        }
    }

    object Contact {
        /**
         * 打开用户协议
         */
        fun userAgreement(context: Context) {
            MobclickAgent.onEvent(context, "yhxy")
            // Both link handlers write the same key, so it only records that one of the agreements
            // was opened from the dialog.
            PrefsHelper.put("agreementDialogIsClick", true)
            app.ui.core.agreement.AgreementActivity.start(
                    context,
                    "user_agreement",
                    "用户协议"
            )
        }

        /**
         * 打开隐私协议
         */
        fun privacyAgreement(context: Context) {
            MobclickAgent.onEvent(context, "ysxy")
            PrefsHelper.put("agreementDialogIsClick", true)
            app.ui.core.agreement.AgreementActivity.start(
                    context,
                    "privacy_agreement",
                    "隐私协议"
            )
        }
    }

    interface AppInfo {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Must be assigned before either button is tapped, because both handlers dereference it with
     * !!.
     */
    var callback: AppInfo? = null

    companion object {

        /**
         * A null activity means no dialog is created, so the !! on activity is only reached when
         * it is non-null.
         */
        fun show(activity: Activity?, callback: AppInfo?) {
            (if (activity == null) null else Action(activity))?.let { agreementDialog ->
                agreementDialog.callback = callback
                agreementDialog.ownerActivity = activity!!
                agreementDialog.show()
            }
        }
    }
}
