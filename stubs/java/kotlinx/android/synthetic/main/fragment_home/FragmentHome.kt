// Stands in for the Kotlin Android Extensions synthetic views of fragment_home (retired plugin).
// As there, a view is looked up in the fragment's view, and is null once that view is gone.
package kotlinx.android.synthetic.main.fragment_home

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.galmeto.base.widget.SignView
import com.galmeto.base.widget.SimpleWebpView
import com.talbevia.live.R
import com.talbevia.live.widght.LastLiveRoomView
import com.talbevia.live.widght.PreAddView
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Each access runs findViewById again; the plugin keeps found views in a cache per fragment,
 * cleared when the fragment's view is destroyed.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.ivMoment: ImageView get() = find(R.id.ivMoment)
val Fragment.ivMsg: ImageView get() = find(R.id.ivMsg)
val Fragment.ivSearch: ImageView get() = find(R.id.ivSearch)
val Fragment.lastLiverRoom: LastLiveRoomView get() = find(R.id.lastLiverRoom)
val Fragment.lottieNewAccountGift: LottieAnimationView get() = find(R.id.lottieNewAccountGift)
val Fragment.mainWebpView: SimpleWebpView get() = find(R.id.mainWebpView)
val Fragment.miHomeTabs: MagicIndicator get() = find(R.id.miHomeTabs)
val Fragment.pre_add: PreAddView get() = find(R.id.pre_add)
val Fragment.signView: SignView get() = find(R.id.signView)
val Fragment.vpHomePages: ViewPager get() = find(R.id.vpHomePages)
