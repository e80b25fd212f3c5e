// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/fragment_moment_list.xml by id.
package kotlinx.android.synthetic.main.fragment_moment_list

import com.quararen.moment.R

/**
 * These throw through requireView() once the fragment has no view, and look up anew each time; the
 * plugin gives null and caches.
 */
val androidx.fragment.app.Fragment.flRecyContent: android.widget.FrameLayout get() = requireView().findViewById(R.id.flRecyContent)
val androidx.fragment.app.Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val androidx.fragment.app.Fragment.refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val androidx.fragment.app.Fragment.emptyView: android.view.View get() = requireView().findViewById(R.id.emptyView)
val androidx.fragment.app.Fragment.llTopicContainer: android.widget.LinearLayout get() = requireView().findViewById(R.id.llTopicContainer)
val androidx.fragment.app.Fragment.llHeader: android.view.View get() = requireView().findViewById(R.id.llHeader)
val androidx.fragment.app.Fragment.ivTopIcon: android.widget.ImageView get() = requireView().findViewById(R.id.ivTopIcon)
