/*
 * Shows an order page in a WebView with JavaScript and DOM storage on. A view model is created
 * lazily on first access in onStart and holds a loaded flag and the order URL in its state. Each
 * start hands it a weak reference to the activity. The URL is loaded only on the first start of
 * that model, so stop and start cycles keep the current page. Back presses go through a callback
 * registered on the dispatcher.
 */
package com.brivabex.revolutpay.ui.webview

import android.os.Bundle
import android.webkit.WebView
import com.ecabsmobileapplication.R
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import unnamed.BackCallback
import unnamed.RevPayActivity
import unnamed.RevPayView
import unnamed.WebViewClientImpl
import unnamed.WebViewModel
import unnamed.WebViewModelInit

internal class WebViewConfirmationActivity : RevPayActivity(), RevPayView {

    companion object {
        const val THEME_RES_ID = 0
    }

    /**
     * NONE skips locking; the model is only read from lifecycle callbacks here.
     */
    private val viewModel: WebViewModel by lazy(LazyThreadSafetyMode.NONE, WebViewModelInit(3, this))

    private val webViewClient = WebViewClientImpl(2, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so the dispatcher uses the callback
        // only while the activity is started and drops it on destroy.
        onBackPressedDispatcher.addCallback(this, BackCallback(this, false, 4))

        setContentView(R.layout.internal_revolut_pay_webview_activity)

        lateinit var webView: WebView
        webView = findViewById(R.id.internalRevolutPay_webView)
        webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            isFocusable = true
            isFocusableInTouchMode = true
            // The qualified this is needed because, inside apply, webViewClient names the
            // WebView's own property.
            webViewClient = this@WebViewConfirmationActivity.webViewClient
        }
    }

    override fun onStart() {
        super.onStart()

        viewModel.also { model ->
            model.viewRef = WeakReference(this)
            // Once loaded is true, onStart only refreshes viewRef and does not reload the page.
            if (model.loaded) {
                return@also
            }

            model.loaded = true

            (model.viewRef.get() as WebViewConfirmationActivity?)?.run {
                findViewById<WebView>(R.id.internalRevolutPay_webView).apply {
                    loadUrl(model.state.orderUrl)
                }
            }
        }
    }

    /**
     * The reference is cleared before super.onStop so the model holds no activity while it is
     * stopped.
     */
    override fun onStop() {
        viewModel.viewRef.clear()
        super.onStop()
    }
}
