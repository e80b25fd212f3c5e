package com.example.qiyu.comp_cardswipe

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.example.qiyu.comp_cardswipe.dao.ShakeListener
import com.example.qiyu.comp_cardswipe.dialog.AlarmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class CardSwipeHelpersTest {

    @Test
    fun alarmShowsItsTextAndReportsConfirmAsTwo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<Int>()
        val alarm = AlarmFragment().apply {
            updateContent("剩余次数已用完")
            clickItem = object : AlarmFragment.ClickItem {
                override fun onItemSelected(position: Int) { picked += position }
            }
        }
        alarm.show(activity.supportFragmentManager, "alarm")
        shadowOf(Looper.getMainLooper()).idle()

        val root = alarm.requireView()
        assertEquals("剩余次数已用完", root.findViewById<TextView>(R.id.tv_alarmcontent).text.toString())
        root.findViewById<TextView>(R.id.tv_timeout_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(2), picked)
        assertNull(activity.supportFragmentManager.findFragmentByTag("alarm"))
    }

    @Test
    fun shakeFiresOnlyOnAFastChange() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val shadow = shadowOf(manager)
        shadow.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        var shakes = 0
        val listener = ShakeListener(context)
        listener.setOnShakeListener { shakes++ }
        assertEquals(true, shadow.hasListener(listener))

        fun send(x: Float) = shadow.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setValues(floatArrayOf(x, 0f, 0f))
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build()
        )
        send(0f)          // first reading: the interval since 0 is huge, so no shake
        Thread.sleep(200)
        send(1f)          // a small change
        assertEquals(0, shakes)
        Thread.sleep(200)
        send(200f)        // a big change within ~200 ms
        assertEquals(1, shakes)

        listener.unregister()
        assertFalse(shadow.hasListener(listener))
    }
}
