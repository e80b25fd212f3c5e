/*
 * Reuses the web activity's layout. The default WebViewClient keeps link taps inside this WebView,
 * and with no address argument the view stays blank.
 */
package com.galmeto.base.dialog

import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** A web page (argument "fragmentData", its address) in a dialog in the middle of the screen. */
class WebViewDailog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.activity_web

    override fun init() {
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        arguments?.getString("fragmentData")?.let { webView.loadUrl(it) }
    }
}
