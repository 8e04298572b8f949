/*
 * Shows one web page in a WebView built in code, with the address and screen title read from the
 * launching intent's extras under the URL and TITLE keys. The WebView is configured before it
 * becomes the content view and before anything loads. The activity finishes itself when no address
 * is supplied, and the action bar's up arrow acts as back.
 */
package com.evdarix.mlks

import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class WebActivity : RxAppCompatActivity() {

    // region Members

    lateinit var webView: WebView

    // endregion

    // region Lifecycle

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val title = intent?.extras?.getString(TITLE)
        setTitle(title)
        webView = WebView(this).apply {
            // Third-party cookies are allowed for this WebView instance only.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        setContentView(webView)


        // loadUrl returns Unit, so the elvis branch runs only when the intent, its extras or the
        // URL string is null; the activity then closes with nothing loaded.
        intent?.extras?.getString(URL)
                       ?.let(webView::loadUrl)
                ?: kotlin.run(::finish)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Returning true marks the up arrow as consumed, so the superclass does not handle
                // it again.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // endregion

    // region Companion

    companion object {
        const val URL = "URL"
        const val TITLE = "TITLE"
    }

    // endregion
}
