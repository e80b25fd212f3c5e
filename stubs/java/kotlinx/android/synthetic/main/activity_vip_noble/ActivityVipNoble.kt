// Stands in for the Kotlin Android Extensions synthetic views of layout activity_vip_noble.
package kotlinx.android.synthetic.main.activity_vip_noble

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.galmeto.moudule.user.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Each access runs findViewById again, unlike the plugin's cached lookup.
 */
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tabVipNoble: MagicIndicator get() = findViewById(R.id.tabVipNoble)
val Activity.vpVipNoble: ViewPager get() = findViewById(R.id.vpVipNoble)
