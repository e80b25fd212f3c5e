/*
 * Runs a screen that searches users by keyword and, while the query is empty, shows recommended
 * users in a three-column grid with an ad entry, plus an optional banner at the top. initView
 * builds both adapters and layout managers and wires the text field, clear and search buttons, and
 * setViewData starts the banner and the first recommendation load. Results arrive through a
 * listener and a LiveData set up in observeLiveData. Each one swaps the adapter and layout manager
 * of the one RecyclerView, so that list shows either search results in a linear layout or
 * recommendations in the grid. Follow taps send the row position and a Type to the view model, and
 * the follow callback uses that pair to update the right row.
 */
package com.galmeto.module.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MultipleMomentBean
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter

class SearchFragment : BaseFragment<SearchViewModel>() {

    /**
     * Holds the last query typed or submitted. afterTextChanged updates it only when the text is
     * non-empty, and the search/cancel button re-runs the search with it.
     */
    private var searchKeyword = ""
    /**
     * The adapters and layout managers are created in initView and used by the result callbacks,
     * so initView must run before any result or follow callback fires.
     */
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    /**
     * Created lazily on first use, so requireContext and the lifecycle are read only once the
     * fragment is attached.
     */
    private val mBannerAdHelper by lazy {
        BannerAdHelper(
            requireContext(),
            30 * 1000,
            lifecycle,
            EnvironmentConfig.AD_BANNER_SEARCH_TOP,
            handler = object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onLoadSuccess() {
                }

                override fun onLoadFailed(code: Int) {
                    super.onLoadFailed(code)
                }

                override fun onAdClick() {
                    super.onAdClick()
                }

                // Reveals the close control, whose click listener from initView hides the whole
                // rlAd container.
                override fun onCloseAd() {
                    val vClose = requireView().findViewById<View>(R.id.vClose)
                    vClose.visibility = View.VISIBLE
                }
            }).apply {
            // Each refresh from the helper goes through loadBannerAd again, which recomputes the
            // width and reuses the same container.
            refreshCallback = {
                loadBannerAd()
            }
        }
    }

    private fun loadBannerAd() {
        // launchWhenStarted holds the load until the lifecycle reaches STARTED, so the view lookup
        // below happens on a created view.
        lifecycleScope.launchWhenStarted {
            // Width in dp is the screen width minus 30, for example 360 becomes 330. It is passed
            // with the ratio to size the ad.
            val width = ViewUtil.pxToDp(ScreenUtil.getScreenWidth()) - 30
            mBannerAdHelper.loadBannerAdToContainer(
                width,
                2.30769,
                requireView().findViewById<CardView>(R.id.bannerContainer),
                requireActivity()
            )
        }
    }

    /**
     * Wraps every result as a MOMENTMODEL entry in the same order. An empty input gives an empty
     * list.
     */
    private fun buildMomentBeans(elements: List<SearchModel>): ArrayList<MultipleMomentBean> {
        val result = ArrayList<MultipleMomentBean>()
        elements.forEach {
            result.add(MultipleMomentBean(MultipleMomentBean.MOMENTMODEL, it))
        }

        return result;
    }

    override fun observeLiveData() {
        viewModel.setSearchResultListener(object : SearchViewModel.SearchResultListener {
            // Search results switch the shared RecyclerView back to the linear layout and the
            // plain adapter, because recommendations may have left the grid adapter in place.
            override fun onSearchResult(results: List<SearchModel>) {
                requireView().findViewById<RecyclerView>(R.id.search_recycler_view).layoutManager =

                    linearLayoutManager
                requireView().findViewById<RecyclerView>(R.id.search_recycler_view).adapter =
                    searchAdapter
                searchAdapter.setNewData(results)
                view?.findViewById<TextView>(R.id.search_tip)?.visibility = View.GONE
                // An empty result hides the list and shows emptyView instead.
                updateEmptyState(results)

            }
        })
        viewModel.searchRecommendedData
            .observe(this, Observer<ArrayList<SearchModel>?> {
                // Null or empty recommendations are ignored, which leaves the current adapter and
                // data as they are.
                if (it.isNullOrEmpty()) {
                    return@Observer
                }

                requireView().findViewById<RecyclerView>(R.id.search_recycler_view).adapter =
                    searchRecommendAdapter
                // With ads shown, an entry without a momentModel (the AD entry) takes all 3
                // columns and each user takes one. With ads off, every entry takes a single
                // column.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (ConstantCacha.isAdShowTotal
                            && searchRecommendAdapter.data[position].momentModel == null
                        )
                            3
                        else
                            1
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.search_recycler_view).layoutManager =

                    gridLayoutManager


                val data = buildMomentBeans(it)


                // With ads enabled and enough results, the ad entry goes at index 6; otherwise it is appended
                if (ConstantCacha.isAdShowTotal && it.size > 7) {
                    // For example, 10 results put the ad at index 6, giving 11 entries. With 5
                    // results, or with ads off, the else branch puts it at index 5, which is the
                    // end of the list.
                    data.add(6, MultipleMomentBean(MultipleMomentBean.AD, null))
                } else {
                    data.add(it.size, MultipleMomentBean(MultipleMomentBean.AD, null))
                }
                searchRecommendAdapter.setNewData(data)
                view?.findViewById<TextView>(R.id.search_tip)?.visibility = View.VISIBLE
            })
        viewModel.setFragmentFollowResultListener(object : SearchViewModel.FragmentFollowResultListener {
            override fun onFollowFragmentResult(
                searchModel: SearchModel,
                i: Int,
                type: Type
            ) {
                // The index i is the adapter position sent to follow from the click listeners. For
                // recommendations that position counts the AD entry, so it indexes the adapter's
                // own data.
                if (type == Type.SearchType) {
                    searchAdapter.data[i].setFollow(true)
                    searchAdapter.notifyItemChanged(i)
                } else if (type == Type.SearchRecommendType) {
                    searchRecommendAdapter.data[i].momentModel!!.setFollow(true)
                    searchRecommendAdapter.notifyItemChanged(i)
                }
            }
        })
    }

    /**
     * Switches between the results list and the empty message, so exactly one of the two is
     * visible.
     */
    private fun updateEmptyState(data: List<SearchModel>) {
        if (data.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.search_recycler_view).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.search_recycler_view).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        }
    }

    /**
     * Tells the follow callback which adapter the position belongs to.
     */
    enum class Type {
        SearchRecommendType, SearchType
    }

    override fun requestLayoutId(): Int {
        return R.layout.search_activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(rootView: View?) {
        // Hides the banner area after onCloseAd has made vClose visible.
        requireView().findViewById<View>(R.id.vClose).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rlAd).visibility = View.GONE
        }
        searchRecommendAdapter = SearchRecommendAdapter(requireActivity(), lifecycle)
        searchAdapter = SearchAdapter()
        gridLayoutManager = GridLayoutManager(context, 3)
        linearLayoutManager = LinearLayoutManager(context)
        searchRecommendAdapter.setEnableLoadMore(false)
        // Follow and avatar taps read momentModel with !!, so they are expected only on user
        // entries and not on the AD entry.
        searchRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val multipleMomentBean = searchRecommendAdapter.data[position]
            if (multipleMomentBean != null) {
                if (view.id == R.id.tv_follow) {

                    viewModel.follow(
                        multipleMomentBean.momentModel!!,
                        position,
                        Type.SearchRecommendType
                    )
                }
                if (view.id == R.id.iv_avatar) {
                    // The uid must parse as a decimal int, or Integer.parseInt throws before the
                    // navigation runs.
                    val userId = multipleMomentBean.momentModel!!.uid
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid", Integer.parseInt(userId))
                    )

                }
            }
        }

        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val searchModel = searchAdapter.data[position]
            if (searchModel != null) {
                if (view.id == R.id.tvFollow) {
                    viewModel.follow(searchModel, position, Type.SearchType)

                }
                if (view.id == R.id.searchCover) {
                    val userId = searchModel.uid
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid", Integer.parseInt(userId))
                    )

                }
            }
        }

        // Only the IME search action triggers a search. An empty field shows a toast instead of
        // searching.
        requireView().findViewById<EditText>(R.id.et_search_edit)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(tv: TextView?, actionid: Int, keyEvent: KeyEvent?): Boolean {
                    if (actionid == EditorInfo.IME_ACTION_SEARCH) {
                        searchKeyword =
                            requireView().findViewById<EditText>(R.id.et_search_edit).text.toString()
                        if (searchKeyword.isEmpty()) {
                            ToastUtil.show(context, R.string.search_toast_tips)
                        } else {
                            viewModel.search(searchKeyword)
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false
                }
            })
        requireView().findViewById<EditText>(R.id.et_search_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Non-empty text turns the cancel label into search. Clearing the text reloads the
                // recommendations, restores the tip and hides emptyView, and the LiveData observer
                // then puts the grid back.
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        searchKeyword = s.toString()
                        view?.findViewById<ImageView>(R.id.ivClear)?.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_search_cancel)
                            ?.setText(R.string.search_txt)

                    } else {
                        viewModel.loadRecommendedAnchors()
                        view?.findViewById<TextView>(R.id.search_tip)?.visibility =
                            View.VISIBLE
                        view?.findViewById<ImageView>(R.id.ivClear)?.visibility =
                            View.GONE
                        view?.findViewById<TextView>(R.id.tv_search_cancel)
                            ?.setText(R.string.cancel)
                        requireView().findViewById<TextView>(R.id.emptyView).visibility =
                            View.GONE

                    }

                }

            })
        // The same button acts as search only while its label equals search_txt. As cancel it does
        // nothing here.
        requireView().findViewById<TextView>(R.id.tv_search_cancel).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.tv_search_cancel).text == getString(R.string.search_txt)) {
                viewModel.search(searchKeyword)
            }


        }

        requireView().findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Setting empty text fires afterTextChanged, which brings back the recommendation
            // view.
            requireView().findViewById<EditText>(R.id.et_search_edit).setText("")
        }
    }

    override fun initData(argments: Bundle?) {


    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The banner loads only when ads are on globally. Recommendations are requested on every
        // setup.
        if (ConstantCacha.isAdShowTotal) {
            loadBannerAd()
        }
        viewModel.loadRecommendedAnchors()
    }
}
