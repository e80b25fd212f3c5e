// Stands in for the Kotlin Android Extensions synthetic views of layout task_fragment_layout.
package kotlinx.android.synthetic.main.task_fragment_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.live.R

/**
 * Throws without a view; the plugin gives null.
 */
val Fragment.recyTasks: RecyclerView get() = requireView().findViewById(R.id.recyTasks)
