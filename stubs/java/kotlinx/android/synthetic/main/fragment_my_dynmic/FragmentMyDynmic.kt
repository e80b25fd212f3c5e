// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/fragment_my_dynmic.xml by id.
package kotlinx.android.synthetic.main.fragment_my_dynmic

import com.quararen.moment.R

/**
 * These throw through requireView() when the fragment has no view, and repeat the lookup on every
 * access; the plugin's synthetic views give null then and cache each view found.
 */
val androidx.fragment.app.Fragment.flRecyContent: android.widget.FrameLayout get() = requireView().findViewById(R.id.flRecyContent)
val androidx.fragment.app.Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val androidx.fragment.app.Fragment.refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val androidx.fragment.app.Fragment.emptyView: android.view.View get() = requireView().findViewById(R.id.emptyView)
val androidx.fragment.app.Fragment.ivPub: android.widget.ImageView get() = requireView().findViewById(R.id.ivPub)
val androidx.fragment.app.Fragment.ivBack: android.widget.ImageView get() = requireView().findViewById(R.id.ivBack)
val androidx.fragment.app.Fragment.ivImg: android.widget.ImageView get() = requireView().findViewById(R.id.ivImg)
val androidx.fragment.app.Fragment.tvProcess: android.widget.TextView get() = requireView().findViewById(R.id.tvProcess)
val androidx.fragment.app.Fragment.progress: android.widget.ProgressBar get() = requireView().findViewById(R.id.progress)
val androidx.fragment.app.Fragment.publish_state: android.view.View get() = requireView().findViewById(R.id.publish_state)
