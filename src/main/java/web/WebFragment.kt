/*
 * Builds a WebView in code for the model's address. An OverrideUrlCallBack can decide, link by
 * link, whether the app handles a navigation itself.
 */
package web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.galmeto.base.bean.WebTransportModel

/** A web page inside a screen; a callback may take over the links the page opens. */
class WebFragment : Fragment() {
    /**
     * Read once in onCreateView, so set the model before the fragment's view is created.
     */
    private var model = WebTransportModel()
    /**
     * Read at every link, so it can be set or changed after the page has loaded.
     */
    private var overrideUrlCallBack: OverrideUrlCallBack? = null

    fun setTransportModel(model: WebTransportModel) {
        this.model = model
    }

    fun setOverrideUrlCallBack(callBack: OverrideUrlCallBack) {
        overrideUrlCallBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                    overrideUrlCallBack?.shouldOverrideUrl(view, url) ?: false
            }
            model.url?.let { loadUrl(it) }
        }

    interface OverrideUrlCallBack {
        fun shouldOverrideUrl(view: WebView?, url: String?): Boolean
    }
}
