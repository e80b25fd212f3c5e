package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.ParentCommentAdapter
import me.drakeet.multitype.MultiTypeAdapter

/** The comments of one moment; the close mark dismisses, a loaded list reports its count through the callback. */
class DynamicCommentFragment : Fragment() {
    private var dismissCallback: (() -> Unit)? = null
    private var callback: ((isBaidu: Int, count: Int) -> Unit)? = null

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setCallback(callback: (isBaidu: Int, count: Int) -> Unit) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dynamic_comment, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = requireArguments().getString("type", "1")
        val comments = ArrayList<Any>()
        val adapter = MultiTypeAdapter(comments).apply { register(CommentBean::class.java, ParentCommentAdapter().also { it.type = type }) }
        view.findViewById<RecyclerView>(R.id.rvComments).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.ivCommentClose).setOnClickListener { dismissCallback?.invoke() }
        ReposityManager.getInstance().getReposity(MomentReposity::class.java)
            .commentList(UserInfoManager.getUserId().toString(), requireArguments().getString("authid", "0"))
            .subscribe({ list ->
                if (!isAdded) return@subscribe
                comments.addAll(list)
                adapter.notifyDataSetChanged()
                view.findViewById<TextView>(R.id.tvCommentCount).text = getString(R.string.feed_comment_count, list.size)
                callback?.invoke(0, list.size)
            }, { it.printStackTrace() })
    }

    companion object {
        fun newInstance(authId: String, type: String) = DynamicCommentFragment().apply {
            arguments = Bundle().apply {
                putString("authid", authId)
                putString("type", type)
            }
        }
    }
}
