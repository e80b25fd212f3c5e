// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/fragment_new_moment.xml by id.
package kotlinx.android.synthetic.main.fragment_new_moment

import com.quararen.moment.R

/**
 * requireView() throws without a view; the plugin gives null, and caches views.
 */
val androidx.fragment.app.Fragment.refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val androidx.fragment.app.Fragment.rvMomentList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rvMomentList)
val androidx.fragment.app.Fragment.emptyView: android.view.View get() = requireView().findViewById(R.id.emptyView)
val androidx.fragment.app.Fragment.view_home_status: android.view.View get() = requireView().findViewById(R.id.view_home_status)
