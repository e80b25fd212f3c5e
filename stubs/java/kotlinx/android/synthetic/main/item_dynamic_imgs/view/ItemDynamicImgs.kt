// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/item_dynamic_imgs.xml by id.
package kotlinx.android.synthetic.main.item_dynamic_imgs.view

import com.quararen.moment.R

val android.view.View.ivSqu: com.galmeto.base.widget.SquareRoundImageView get() = findViewById(R.id.ivSqu)
