// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/dialog_dynamic_report.xml by id.
package kotlinx.android.synthetic.main.dialog_dynamic_report

import com.quararen.moment.R

/**
 * requireView() throws when the fragment has no view, where the plugin gives null, and nothing is
 * cached.
 */
val androidx.fragment.app.Fragment.tvCancel: android.widget.TextView get() = requireView().findViewById(R.id.tvCancel)
val androidx.fragment.app.Fragment.tvReport1: android.widget.TextView get() = requireView().findViewById(R.id.tvReport1)
val androidx.fragment.app.Fragment.tvReport2: android.widget.TextView get() = requireView().findViewById(R.id.tvReport2)
val androidx.fragment.app.Fragment.tvReport3: android.widget.TextView get() = requireView().findViewById(R.id.tvReport3)
val androidx.fragment.app.Fragment.tvReport4: android.widget.TextView get() = requireView().findViewById(R.id.tvReport4)
