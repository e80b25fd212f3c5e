/*
 * Shows the comments of the moment named by the "authid" argument and posts new ones.
 * onViewCreated puts a MultiTypeAdapter over the shared comments list, with one binder for
 * CommentBean rows and one for ReplyBean rows, and both binders call back into this fragment for
 * 回复 taps. load fetches the list, flattens each comment and its replies into comments, and redraws
 * the rows. The send button posts through the repository and then calls load again. onReplyClick
 * stores replyTo, and the next successful send uses it and then clears it.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.ParentCommentAdapter
import com.quararen.moment.dynamic.adapter.ReplayCommentAdapter
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The comments of one moment, each followed by its replies, and an input that posts a comment (or,
 * after a comment's or a reply's 回复, a reply in that comment's thread). Type "2" (the video tab) is a dark
 * sheet under the rows' white texts. The close mark dismisses; a loaded list reports its count
 * through the callback.
 */
@SuppressLint("CheckResult")
class DynamicCommentFragment : Fragment(), ParentCommentAdapter.OnClickReply, ReplayCommentAdapter.OnClickReply {
    /**
     * Invoked by the close mark. The host sets it on the instance, since it is not kept in the
     * arguments.
     */
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Receives 0 and the number of top-level comments after every successful load.
     */
    private var callback: ((isBaidu: Int, count: Int) -> Unit)? = null
    /**
     * The flat row list behind the adapter, with CommentBean and ReplyBean items in display order.
     */
    private val comments = ArrayList<Any>()
    /** The comment the next send answers; null posts a new comment. */
    private var replyTo: CommentBean? = null
    /**
     * Looked up on every access, so each call goes through the manager's current MomentReposity.
     */
    private val repo get() = ReposityManager.getInstance().getReposity(MomentReposity::class.java)
    private val uid get() = UserInfoManager.getUserId().toString()
    /**
     * Falls back to "0" when the "authid" argument is absent. requireArguments throws if the
     * fragment has no arguments at all.
     */
    private val authId get() = requireArguments().getString("authid", "0")

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setCallback(callback: (isBaidu: Int, count: Int) -> Unit) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dynamic_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = requireArguments().getString("type", "1")
        val adapter = MultiTypeAdapter(comments).apply {
            // Both binders get the same type string as the sheet, so rows and background switch to
            // the dark style together.
            register(CommentBean::class.java, ParentCommentAdapter().also { it.type = type; it.replyListener = this@DynamicCommentFragment })
            register(ReplyBean::class.java, ReplayCommentAdapter().also { it.type = type; it.replyListener = this@DynamicCommentFragment })
        }
        view.findViewById<RecyclerView>(R.id.rvComments).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.ivCommentClose).setOnClickListener { dismissCallback?.invoke() }
        val input = view.findViewById<EditText>(R.id.etComment)
        if (type == "2") {
            view.setBackgroundColor(Color.parseColor("#111111"))
            view.findViewById<TextView>(R.id.tvCommentCount).setTextColor(Color.WHITE)
            input.setTextColor(Color.WHITE)
            input.setHintTextColor(Color.parseColor("#9E9E9E"))
        }
        view.findViewById<View>(R.id.tvCommentSend).setOnClickListener {
            val content = input.text.toString().trim()
            if (content.isEmpty()) return@setOnClickListener
            // A null replyTo?.id posts a top-level comment. Otherwise the content goes into that
            // comment's thread.
            repo.comment(uid, authId, content, replyTo?.id).subscribe({
                // The result can arrive after the fragment is detached. In that case the view and
                // resources are left alone.
                if (!isAdded) return@subscribe
                input.setText("")
                input.setHint(R.string.chat_input_hint)
                // Resetting the hint and the target makes the next send a new comment again.
                replyTo = null
                // Reloads the whole list instead of inserting the new row locally.
                load(view, adapter)
            }, { it.printStackTrace() })
        }
        load(view, adapter)
    }

    private fun load(view: View, adapter: MultiTypeAdapter) {
        // Each load replaces every row. There is no paging.
        repo.commentList(uid, authId).subscribe({ list ->
            if (!isAdded) return@subscribe
            comments.clear()
            // For example, comment A with replies a1 and a2, then comment B with none, yields the
            // rows A, a1, a2, B, so a reply row always follows its parent.
            list.forEach { comments.add(it); comments.addAll(it.reply.orEmpty()) }
            adapter.notifyDataSetChanged()
            // Counts top-level comments only, so the example above shows 2, not 4.
            view.findViewById<TextView>(R.id.tvCommentCount).text = getString(R.string.feed_comment_count, list.size)
            callback?.invoke(0, list.size)
        }, { it.printStackTrace() })
    }

    /** The next send answers the comment or reply at [position]. */
    override fun onReplyClick(position: Int) {
        // Positions index the flat rows. A ReplyBean row or an out-of-range position returns
        // without changing replyTo.
        val comment = comments.getOrNull(position) as? CommentBean ?: return
        replyTo = comment
        requireView().findViewById<EditText>(R.id.etComment).hint = getString(R.string.comment_reply_to, comment.nickname)
    }

    /** A long press does nothing on this sheet. */
    override fun onReplyLongClick(position: Int) {
    }

    /** A reply row's 回复 and long press do what a comment row's do. */
    override fun onItemClick(position: Int) = onReplyClick(position)

    /**
     * Delegates, so a long press on a reply row also does nothing.
     */
    override fun onItemLongClick(position: Int) = onReplyLongClick(position)

    companion object {
        // Both values go into the arguments, so they are restored with the fragment when it is
        // recreated.
        fun newInstance(authId: String, type: String) = DynamicCommentFragment().apply {
            arguments = Bundle().apply {
                putString("authid", authId)
                putString("type", type)
            }
        }
    }
}
