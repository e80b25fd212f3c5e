/*
 * Holds the list of message models and binds each one to a MsgViewHolderBase row. Long clicks and
 * the resend mark are wired to a listener that the screen sets. addData and removeMessage change
 * the list. The add methods notify nothing, so onMessagesAdded must follow them to redraw.
 */
package com.galmeto.module.chat

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.MsgViewHolderFactory

/** The messages of a conversation, oldest first. */
class ChatAdapter(@LayoutRes private val layoutId: Int) : RecyclerView.Adapter<MsgViewHolderBase<IMMessage<*>>>() {
    private val messages = ArrayList<IMMessage<*>>()
    private var listener: ViewHolderEventListener? = null

    fun setViewHolderEventListener(listener: ViewHolderEventListener) {
        this.listener = listener
    }

    /** A message already listed (sent again) stays in its row. */
    fun addData(message: IMMessage<*>) {
        // Duplicates are found by equals. IMMessage keeps identity equality, so a freshly parsed
        // copy of the same message is added again.
        if (message !in messages) messages.add(message)
    }

    fun addData(position: Int, data: List<IMMessage<*>>) {
        // Position 0 puts an older page above the rows already listed.
        messages.addAll(position, data)
    }

    /** Shows messages just added with addData. */
    fun onMessagesAdded(added: List<IMMessage<*>>, isEnd: Boolean, scrollToLocation: Boolean) {
        notifyDataSetChanged()
    }

    fun messageCount(): Int = messages.size

    fun removeMessage(message: IMMessage<*>, notify: Boolean) {
        val index = messages.indexOf(message)
        // A message that is not listed is ignored.
        if (index < 0) return
        messages.removeAt(index)
        if (notify) notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MsgViewHolderFactory.create(parent, layoutId)

    override fun onBindViewHolder(holder: MsgViewHolderBase<IMMessage<*>>, position: Int) {
        val message = messages[position]
        holder.bind(message)
        // Without a listener the long click is not consumed.
        holder.itemView.setOnLongClickListener { listener?.onMessageLongClick(it, holder, message) ?: false }
        // Every row layout must contain tv_resend, or findViewById returns null and this call
        // throws.
        holder.itemView.findViewById<View>(R.id.tv_resend).setOnClickListener { listener?.onResend(message) }
    }

    interface ViewHolderEventListener {
        fun onMessageLongClick(clickView: View, viewHolder: MsgViewHolderBase<*>, item: IMMessage<*>): Boolean
        fun onResend(resendMessage: IMMessage<*>)
    }
}
