/*
 * Forwards start calls to WebActivity.start. JvmStatic lets Java callers use
 * CommonWebActivity.start directly.
 */
package web

import android.content.Context
import com.galmeto.base.bean.WebTransportModel

/** The recharge page: opened in the app's common web page ([WebActivity]). */
object CommonWebActivity {
    @JvmStatic
    fun start(context: Context?, model: WebTransportModel) = WebActivity.start(context, model)
}
