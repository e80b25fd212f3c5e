// Stands in for the Kotlin Android Extensions synthetic views of layout_sendvipmessage (retired plugin).
package kotlinx.android.synthetic.main.layout_sendvipmessage

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talbevia.live.R

/**
 * Throws without a view; the plugin gives null.
 */
val Fragment.anchor_name: TextView get() = requireView().findViewById(R.id.anchor_name)
val Fragment.headimg: ImageView get() = requireView().findViewById(R.id.headimg)
val Fragment.img_close: ImageView get() = requireView().findViewById(R.id.img_close)
