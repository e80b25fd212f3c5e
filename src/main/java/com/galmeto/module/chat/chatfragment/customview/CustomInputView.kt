/*
 * Bottom input bar that inflates its own layout and listens only to the send button. A send click
 * passes a fixed text action and the editor's current text to inputListener, along with a callback
 * that clears the editor. The listener decides whether to run that callback, so the field empties
 * only when it does.
 */
package com.galmeto.module.chat.chatfragment.customview

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.R

class CustomInputView(context: Context): LinearLayout(context), View.OnClickListener, View.OnTouchListener {
    /**
     * When this is null, send clicks have no effect; the third argument is the callback that
     * clears the text.
     */
    var inputListener: ((OperateAction, String, view: () -> Unit) -> Boolean)? = null

    /**
     * This action string must match the branch in MessagePresenter.operateClick; any other action
     * makes it return false and send nothing.
     */
    private val textOperateAction: OperateAction by lazy { OperateAction("",0, Intent("action_input_text")) }

    init {
        // Inflating with this as root adds the layout as its children, and the findViewById calls
        // below depend on that.
        inflate(context, R.layout.bottom_inputview, this)
        findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
        initViews(context)
    }


    fun initViews(context: Context){
    }

    /**
     * Rounds to the nearest pixel: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        if(v == findViewById<EditText>(R.id.edit_content)){
            val params = findViewById<EditText>(R.id.edit_content).layoutParams as LinearLayout.LayoutParams
            val totalBottomPadding = findViewById<EditText>(R.id.edit_content).height - findViewById<EditText>(R.id.edit_content).height  - params.bottomMargin
            val params1 = findViewById<LinearLayout>(R.id.linearlayout).layoutParams as LinearLayout.LayoutParams
            params1.bottomMargin = dp2px(context, totalBottomPadding.toFloat())
            findViewById<LinearLayout>(R.id.linearlayout).layoutParams = params1
        }else if(v == findViewById<TextView>(R.id.tv_send)){
            inputListener?.run {
                if(this.invoke(textOperateAction, findViewById<EditText>(R.id.edit_content).text.toString()){
                    findViewById<EditText>(R.id.edit_content).setText("")
                }){
                }

            }
        }
    }

    /**
     * Trims the text, whereas the send click passes the text untrimmed.
     */
    fun getInputText():String{
        return findViewById<EditText>(R.id.edit_content).text.toString().trim()
    }
}
