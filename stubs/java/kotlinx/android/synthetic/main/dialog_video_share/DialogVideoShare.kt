// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/dialog_video_share.xml by id.
package kotlinx.android.synthetic.main.dialog_video_share

import com.galmeto.imglist.R

/**
 * requireView() throws when the fragment has no view, where the plugin's synthetic views give
 * null; no view is cached.
 */
val androidx.fragment.app.Fragment.shareWeiChat: android.view.View get() = requireView().findViewById(R.id.shareWeiChat)
val androidx.fragment.app.Fragment.shareMemory: android.view.View get() = requireView().findViewById(R.id.shareMemory)
val androidx.fragment.app.Fragment.shareQq: android.view.View get() = requireView().findViewById(R.id.shareQq)
val androidx.fragment.app.Fragment.shareQzone: android.view.View get() = requireView().findViewById(R.id.shareQzone)
val androidx.fragment.app.Fragment.flReport: android.widget.FrameLayout get() = requireView().findViewById(R.id.flReport)
