// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/item_dynamic.xml by id.
package kotlinx.android.synthetic.main.item_dynamic.view

import com.quararen.moment.R

/**
 * These properties are typed non-null, so a missing id throws when the property is read. The
 * synthetic properties are platform-typed, so they give null and fail only when used. Only
 * bannerView is nullable here, so it gives null.
 */
val android.view.View.mVideoPlayer: com.hapi.player.video.list.LifeCircleListVideoPlayer get() = findViewById(R.id.mVideoPlayer)
val android.view.View.conFocus: android.view.View get() = findViewById(R.id.conFocus)
val android.view.View.tvComment: android.widget.TextView get() = findViewById(R.id.tvComment)
val android.view.View.tvGift: android.widget.TextView get() = findViewById(R.id.tvGift)
val android.view.View.tvShare: android.widget.TextView get() = findViewById(R.id.tvShare)
val android.view.View.tvName: android.widget.TextView get() = findViewById(R.id.tvName)
val android.view.View.tvHotValue: android.widget.TextView get() = findViewById(R.id.tvHotValue)
val android.view.View.tvContent: android.widget.TextView get() = findViewById(R.id.tvContent)
val android.view.View.tvLike: android.widget.TextView get() = findViewById(R.id.tvLike)
val android.view.View.tvReViewing: android.widget.TextView get() = findViewById(R.id.tvReViewing)
val android.view.View.tvNameCity: android.widget.TextView get() = findViewById(R.id.tvNameCity)
val android.view.View.tv_view_num: android.widget.TextView get() = findViewById(R.id.tv_view_num)
val android.view.View.ivAvatar: android.widget.ImageView get() = findViewById(R.id.ivAvatar)
val android.view.View.ivCover: android.widget.ImageView get() = findViewById(R.id.ivCover)
val android.view.View.flMedia: android.widget.FrameLayout get() = findViewById(R.id.flMedia)
val android.view.View.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val android.view.View.cv_banner: android.view.View get() = findViewById(R.id.cv_banner)
val android.view.View.bannerView: com.ibanner.Banner? get() = findViewById(R.id.bannerView)
val android.view.View.avVideoPlayer: android.view.View get() = findViewById(R.id.avVideoPlayer)
