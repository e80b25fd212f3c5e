// Stands in for the Kotlin Android Extensions synthetic views of layout dialog_live_task_center.
package kotlinx.android.synthetic.main.dialog_live_task_center

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galmeto.live.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Each property looks its view up again and throws through requireView() when the fragment has no
 * view; the plugin caches found views per fragment and gives null once the view is gone.
 */
val Fragment.cl_tasktop_root: ConstraintLayout get() = requireView().findViewById(R.id.cl_tasktop_root)
val Fragment.iv_task_close: ImageView get() = requireView().findViewById(R.id.iv_task_close)
val Fragment.iv_task_progress: ImageView get() = requireView().findViewById(R.id.iv_task_progress)
val Fragment.rl_task_progress: ViewGroup get() = requireView().findViewById(R.id.rl_task_progress)
val Fragment.taskCenterTabs: MagicIndicator get() = requireView().findViewById(R.id.taskCenterTabs)
val Fragment.tv_tasktop_level: TextView get() = requireView().findViewById(R.id.tv_tasktop_level)
val Fragment.tv_tasktop_levelpoint: TextView get() = requireView().findViewById(R.id.tv_tasktop_levelpoint)
val Fragment.tv_tasktop_pointdesc: TextView get() = requireView().findViewById(R.id.tv_tasktop_pointdesc)
val Fragment.tv_tasktop_receive: TextView get() = requireView().findViewById(R.id.tv_tasktop_receive)
val Fragment.tv_tasktop_will_uplevel: TextView get() = requireView().findViewById(R.id.tv_tasktop_will_uplevel)
val Fragment.vpTaskCenter: ViewPager get() = requireView().findViewById(R.id.vpTaskCenter)
