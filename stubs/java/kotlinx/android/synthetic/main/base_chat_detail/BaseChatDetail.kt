// Stands in for the Kotlin Android Extensions synthetic views of base_chat_detail (retired plugin).
package kotlinx.android.synthetic.main.base_chat_detail

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.chatinput.voice.VoiceRecordView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.R

/**
 * requireView throws IllegalStateException when no view exists, where the plugin's property read
 * getView and cached the lookup.
 */
val Fragment.messageRv: RecyclerView get() = requireView().findViewById(R.id.messageRv)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.voiceRecordView: VoiceRecordView get() = requireView().findViewById(R.id.voiceRecordView)
