/*
 * Shows a bottom chat-style dialog that asks one question and takes one reply. It reads
 * `anchorImg` and `question` from the arguments, then seeds `messages` with a time header and a
 * left-side row holding the question. Sending appends a right-side row with the user's avatar,
 * clears the input and scrolls to the end. After 500 ms the dialog closes and `callback` is
 * invoked with true.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Handler
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.qiyu.comp_cardswipe.R
import com.example.qiyu.comp_cardswipe.adapter.SendMessageAdapter
import com.example.qiyu.comp_cardswipe.bean.SendMessageBean
import com.example.qiyu.comp_cardswipe.util.SoftKeyboardUtils
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager

import java.text.SimpleDateFormat
import java.util.Calendar

class SendMessageDialogFragment: BaseDialogFragment() {
    var messages = java.util.ArrayList<SendMessageBean>()
    var anchorImg:String = ""
    var question:String = ""
    /**
     * The lambda must return `Void?`, so callers end it with `null`.
     */
    var callback: ((Boolean?) -> Void?)? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.send_message_dialog
    }

    override fun init() {
        val arg = getArguments()
        if (arg != null) {
            // A missing key gives a null string, and `toString()` on it produces the text "null"
            // rather than an empty value.
            anchorImg = arg.getString("anchorImg").toString()
            question = arg.getString("question").toString()
        }
        // The adapter wraps the same `messages` list, so rows added later show up once they are
        // notified. It is null if there is no context.
        val adapter = context?.let { SendMessageAdapter(messages, it) }


        // The clock is 24-hour, so 9:05 pm becomes the header "今天 21:05".
        val sdf = SimpleDateFormat("HH:mm")
        val timeNow = Calendar.getInstance()
        val timeHeader = SendMessageBean(SendMessageAdapter.TYPE_TOP,"","")
        timeHeader.sendTimt = "今天 "+sdf.format(timeNow.time)
        // These rows are added before the adapter is attached below, so they need no notify call.
        messages.add(timeHeader)

        val questionRow = SendMessageBean(SendMessageAdapter.TYPE_LEFT,question,anchorImg)
        messages.add(questionRow)


        view!!.findViewById<RecyclerView>(R.id.askrecycleview).adapter= adapter
        view!!.findViewById<RecyclerView>(R.id.askrecycleview).layoutManager= LinearLayoutManager(context)

        view!!.findViewById<ImageView>(R.id.img_close).setOnClickListener(){
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener(){
            val txt = view!!.findViewById<EditText>(R.id.ed_content).text.toString()
            // Only an exactly empty string skips sending; text made only of spaces is still sent.
            if(txt!=""){
                val reply = SendMessageBean(SendMessageAdapter.TYPE_RIGHT, txt, UserInfoManager.getUserInfo()?.avatar)
                messages.add(reply)
                // The header and question sit at positions 0 and 1, so the first reply is inserted
                // at position 2.
                adapter!!.notifyItemInserted(messages.size-1)
                view!!.findViewById<EditText>(R.id.ed_content).setText("")
                view!!.findViewById<RecyclerView>(R.id.askrecycleview).scrollToPosition(adapter.itemCount-1)
                // The handler takes the click thread's looper. The close is delayed by 500 ms,
                // which leaves the new row on screen for a moment first.
                activity?.let { act->
                    Handler().postDelayed(Runnable {
                        // The app may have gone to the background within the delay.
                        dismissAllowingStateLoss()
                        callback?.invoke(true)
                        // One answer per dialog, however often send was tapped before it closed.
                        callback = null
                    }, 500)

                    // The keyboard is toggled right after the close is scheduled. The empty-input
                    // branch below toggles it the same way.
                    SoftKeyboardUtils.toggleKeyboard(act)
                }

            }else{
                activity?.let { act->
                    SoftKeyboardUtils.toggleKeyboard(act)
                }
            }
        }
    }
}
