/*
 * Shows a WebTransportModel's title and page in a dialog pinned to the bottom, adding the model's
 * diamond value to the address.
 */
package web

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** A web page in a bottom dialog; the model's diamond value goes to the page as a query value. */
class WebDialogFragment : BaseDialogFragment() {
    /**
     * Stays empty until setTransportModel is called. Set it before showing the dialog, since init
     * reads it once.
     */
    private var model = WebTransportModel()

    init {
        // Applied at construction, before the dialog is ever shown.
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setTransportModel(model: WebTransportModel) {
        this.model = model
    }

    override fun getViewLayoutId() = R.layout.activity_web

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvWebTitle).text = model.title
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        // With url "pay" and diamond 10 the page loaded is "pay?diamond=10". With no diamond, the
        // url is used as is.
        model.url?.let { webView.loadUrl(if (model.diamond == null) it else "$it?diamond=${model.diamond}") }
    }

    companion object {
        @JvmStatic
        fun newInstance() = WebDialogFragment()
    }
}
