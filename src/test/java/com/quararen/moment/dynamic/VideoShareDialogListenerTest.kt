package com.quararen.moment.dynamic

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.VideoShare
import com.quararen.lib_multi_share.PlatformType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoShareDialogListenerTest {
    @Test
    fun aPickedPlatformSharesTheVideoAndCountsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val video = MomentVideo().apply { avatar = "http://x/a.png"; path = "http://x/v.mp4" }
        val shared = ArrayList<Int>()
        val listener = VideoShareDialogListener(activity, video, { shared.add(it.share_num) },
            VideoShare().apply { title = "t"; desc = "d" })
        listener.onDialogPositiveClick(DialogFragment(), "not a platform")
        listener.onDialogPositiveClick(DialogFragment(), PlatformType.WEIXIN)
        listener.onDialogPositiveClick(DialogFragment(), PlatformType.QZONE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2), shared)
    }
}
