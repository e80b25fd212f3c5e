// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/activity_dynamic_video.xml by id.
package kotlinx.android.synthetic.main.activity_dynamic_video

import com.quararen.moment.R

/**
 * Each access runs findViewById again, where the plugin's synthetic properties cached each view
 * per activity instead.
 */
val android.app.Activity.mVideoPlayer: com.hapi.player.video.LifecycleVideoView get() = findViewById(R.id.mVideoPlayer)
val android.app.Activity.ivHead: com.quararen.widget.GlideImageView get() = findViewById(R.id.ivHead)
val android.app.Activity.smallVideoController: com.galmeto.base.videolsit.SmallVideoCtroller get() = findViewById(R.id.smallVideoController)
val android.app.Activity.ivBack: android.widget.ImageView get() = findViewById(R.id.ivBack)
val android.app.Activity.tvName: android.widget.TextView get() = findViewById(R.id.tvName)
val android.app.Activity.tvVideoContent: android.widget.TextView get() = findViewById(R.id.tvVideoContent)
val android.app.Activity.llLike: android.widget.LinearLayout get() = findViewById(R.id.llLike)
val android.app.Activity.tvLikeCount: android.widget.TextView get() = findViewById(R.id.tvLikeCount)
val android.app.Activity.tvLike: android.widget.TextView get() = findViewById(R.id.tvLike)
