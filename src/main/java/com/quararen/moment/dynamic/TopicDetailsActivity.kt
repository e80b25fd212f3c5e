/*
 * Opens one topic. start puts the TopicBean into the intent under "topic". setViewData reads it
 * back, titles the page with the topic's name between # marks, and hosts a TopicDetailsFragment
 * built from the same bean.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.TopicBean
import com.quararen.moment.R

/** A topic's page: its name over the list of its moments. */
class TopicDetailsActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_topic_details

    override fun isToolBarEnable() = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // Needs the extra that start sets; without it the cast throws.
        val topic = intent.getSerializableExtra("topic") as TopicBean
        findViewById<TextView>(R.id.tvTopicTitle).text = "#${topic.content}#"
        // On a restore, the fragment manager has already re-created the fragment, so adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            supportFM.beginTransaction().add(R.id.flTopicMoments, TopicDetailsFragment.newInstance(topic)).commit()
        }
    }

    companion object {
        fun start(context: Context, topic: TopicBean) {
            // A context that is not an activity has no task to start into, hence NEW_TASK.
            context.startActivity(Intent(context, TopicDetailsActivity::class.java).putExtra("topic", topic)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }
}
