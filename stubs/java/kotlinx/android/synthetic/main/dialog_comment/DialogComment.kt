// Stand-in for the retired Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// layout/dialog_comment.xml by id.
package kotlinx.android.synthetic.main.dialog_comment

import com.quararen.moment.R

/**
 * These throw once the fragment has no view; the plugin's synthetic views give null instead.
 */
val androidx.fragment.app.Fragment.rlRoot: android.view.View get() = requireView().findViewById(R.id.rlRoot)
