// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/liver_end_dialog.xml by id.
package kotlinx.android.synthetic.main.liver_end_dialog

import com.galmeto.live.R

/**
 * Throws through requireView() without a view; the plugin gives null.
 */
val androidx.fragment.app.Fragment.rcvRecommendAnchor: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rcvRecommendAnchor)
val androidx.fragment.app.Fragment.tvExit: android.widget.TextView get() = requireView().findViewById(R.id.tvExit)
val androidx.fragment.app.Fragment.tvBack: android.widget.TextView get() = requireView().findViewById(R.id.tvBack)
