/*
 * Checks that tapping send passes the field's text, spaces and all, to inputListener under the
 * action "action_input_text" on every tap. The field is cleared only when the listener calls the
 * clear callback it receives, so the text survives the first tap and is gone after the second.
 */
package com.galmeto.module.chat

import android.widget.EditText
import android.widget.TextView
import com.galmeto.module.chat.chatfragment.customview.CustomInputView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomInputViewTest {

    @Test
    fun sendHandsOverTheTextAndClearsOnlyWhenTheListenerConfirms() {
        val input = CustomInputView(RuntimeEnvironment.getApplication())
        val edit = input.findViewById<EditText>(R.id.edit_content)
        val sent = mutableListOf<Pair<String, String>>()
        var confirm = false
        // The listener records each call and returns true both times. Only the confirm flag
        // decides whether it calls clear().
        input.inputListener = { action, text, clear ->
            sent += action.intent.action!! to text
            if (confirm) clear()
            true
        }

        edit.setText(" hi ")
        input.findViewById<TextView>(R.id.tv_send).performClick()
        // Without clear() the text stays, even though the listener returned true.
        assertEquals(" hi ", edit.text.toString())

        confirm = true
        input.findViewById<TextView>(R.id.tv_send).performClick()
        assertEquals("", edit.text.toString())
        assertEquals(listOf("action_input_text" to " hi ", "action_input_text" to " hi "), sent)
    }
}
