// Stands in for the Kotlin Android Extensions synthetic views of layout_matchfriend (retired plugin).
package kotlinx.android.synthetic.main.layout_matchfriend

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galmeto.base.widget.SimpleWebpView
import com.talbevia.live.R

/**
 * requireView() throws without a view, where the plugin gives null; no caching.
 */
val Fragment.conslayoutOut: View get() = requireView().findViewById(R.id.conslayoutOut)
val Fragment.content_fragemnt: FrameLayout get() = requireView().findViewById(R.id.content_fragemnt)
val Fragment.img_go: ImageView get() = requireView().findViewById(R.id.img_go)
val Fragment.simpleWebpView: SimpleWebpView get() = requireView().findViewById(R.id.simpleWebpView)
