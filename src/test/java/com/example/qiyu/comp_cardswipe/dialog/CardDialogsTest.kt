/*
 * Shows each card dialog in a fresh activity with a shared listener that appends "positive" or
 * "negative" to events. Each test clicks a button, idles the main looper, then checks which
 * callbacks fired and whether the dialog dismissed itself.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.example.a11699.comp_social_fragment.dialog.BlockDialogFragment
import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardDialogsTest {

    /**
     * Shared by every dialog in a test, so the assertion sees callbacks in the order the clicks
     * were made.
     */
    private val events = mutableListOf<String>()
    private val listener = object : BaseDialogFragment.BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) { events += "positive" }
        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) { events += "negative" }
    }

    private fun show(dialog: BaseDialogFragment): BaseDialogFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog.setDefaultListener(listener).show(activity.supportFragmentManager)
        // Idling runs the show transaction, so the dialog's view exists before any click.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun click(dialog: BaseDialogFragment, id: Int) {
        dialog.requireView().findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun blockDialogReportsSureAndCancel() {
        click(show(BlockDialogFragment()), R.id.tv_sure)
        click(show(BlockDialogFragment()), R.id.tv_cancel)
        assertEquals(listOf("positive", "negative"), events)
    }

    @Test
    fun vipCountDialogConfirmsAndCancelsSilently() {
        val confirmed = show(AlarmVipCountDialogFragment())
        click(confirmed, R.id.tv_timeout_sure)
        assertFalse(confirmed.isAdded)
        click(show(AlarmVipCountDialogFragment()), R.id.tv_timeout_cancel)
        // Cancel on this dialog reaches no listener callback, so events holds only the confirm.
        assertEquals(listOf("positive"), events)
    }

    @Test
    fun vipDialogReportsConfirmAsTwo() {
        val picked = mutableListOf<Int>()
        val dialog = AlarmVipDialogFamet()
        dialog.clickItem = object : AlarmVipDialogFamet.ClickItem {
            override fun onItemSelected(position: Int) { picked += position }
        }
        click(show(dialog), R.id.tv_timeout_sure)
        // Confirming passes 2 to clickItem and dismisses the dialog.
        assertEquals(listOf(2), picked)
        assertFalse(dialog.isAdded)
    }
}
