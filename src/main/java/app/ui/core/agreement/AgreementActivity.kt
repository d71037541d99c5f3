package app.ui.core.agreement

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.common.util.TitleBarHelper
import appcore.utils.storage.PrefsHelper
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import con.th.transmit.onekeysync.R

/**
 * Shows a web page (an agreement, a list, the record lookup) under a title bar with back.
 */
class AgreementActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_agreement

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_top))
        TitleBarHelper.setStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // With no title extra the title stays empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)

        val webView = findViewById<WebView>(R.id.web_view)
        // JavaScript is on for every page loaded in this screen.
        webView.settings.javaScriptEnabled = true
        // Links open inside this screen rather than in a browser.
        webView.webViewClient = WebViewClient()
        // With no URL extra, no page is loaded and the screen stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        /** Opens the page whose URL is stored in the preferences under key. */
        fun start(context: Context, key: String, title: String) {
            // The stored URL is read at the moment of the call; with none stored the screen opens
            // blank.
            openUrl(context, PrefsHelper.getString(key), title)
        }

        /** Opens the given URL. */
        fun openUrl(context: Context, url: String?, title: String) {
            context.startActivity(
                Intent(context, AgreementActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
