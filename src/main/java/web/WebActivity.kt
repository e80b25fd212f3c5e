/*
 * Opens a WebTransportModel in a full screen. start puts the model in the intent; onCreate reads
 * it back, sets the title and loads the address in the layout's WebView.
 */
package web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel

/**
 * An in-app web page: shows the model's title and loads its address.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // A missing extra gives an empty model, so the title is set from it and no page loads
        // while its url is null.
        val model = intent.getSerializableExtra(KEY_MODEL) as WebTransportModel? ?: WebTransportModel()
        findViewById<TextView>(R.id.tvWebTitle).text = model.title
        val webView = findViewById<WebView>(R.id.webView)
        // With a WebViewClient set, links the page opens load in this WebView rather than in an
        // outside browser.
        webView.webViewClient = WebViewClient()
        model.url?.let { webView.loadUrl(it) }
    }

    companion object {
        const val KEY_MODEL = "webTransportModel"

        /** Opens a page of the web site (mall, exchange, recharge) in the in-app web page. */
        @JvmStatic
        fun openOnline(context: Context?, model: WebTransportModel) = start(context, model)

        @JvmStatic
        fun start(context: Context?, model: WebTransportModel) {
            // A null context opens nothing.
            if (context == null) return
            val intent = Intent(context, WebActivity::class.java).putExtra(KEY_MODEL, model)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
