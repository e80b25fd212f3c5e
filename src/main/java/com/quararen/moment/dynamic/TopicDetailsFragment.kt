/*
 * Lists one topic's moments on top of the shared dynamic-list base. initView reads the topic that
 * newInstance put into the arguments. It wires the base's layout manager and adapter to the
 * recycler. It then builds a refresh helper whose loader asks the view model for moments and runs
 * a first refresh straight away.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.quararen.moment.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The moments of one topic, newest first; the local "精选" topic lists the hot moments. */
class TopicDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    /**
     * Assigned in initView; reading it before that throws.
     */
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    /**
     * Lazy because requireView only works once the fragment's view exists.
     */
    override val bigGiftContainer: ViewGroup by lazy { requireView().findViewById<ViewGroup>(R.id.flRecyContent) }
    override val mRecyclerView: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recycler_view) }

    override fun requestLayoutId() = R.layout.fragment_topic_details

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val topic = requireArguments().getSerializable("topic") as TopicBean
        // Both come from AbsDynamicFragment. The adapter set here is the same one the refresh
        // helper fills.
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
        smartRefreshHelper = SmartRefreshHelper(adapter, mRecyclerView, requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById(R.id.emptyView), 5, 0, true) {
            // The topID topic asks for the "hot" list with no topic id. Every other topic asks for
            // its own moments in "new" order.
            if (topic.id == TopicBean.topID) viewModel.loadMomentList(it, "hot") else viewModel.loadMomentList(it, "new", topic.id)
        }
        // Loads the first page without waiting for a pull.
        smartRefreshHelper.refresh()
    }

    companion object {
        fun newInstance(topic: TopicBean) = TopicDetailsFragment().apply { arguments = Bundle().apply { putSerializable("topic", topic) } }
    }
}
