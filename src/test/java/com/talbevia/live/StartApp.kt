/*
 * Each started activity found is built as the next screen, so the run ends when a screen opens
 * nothing within six seconds. Only that last screen is drawn, from its decor view with native
 * graphics, into a PNG under target.
 */
package com.talbevia.live

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.env.EnvironmentConfig
import com.talbevia.backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): Android's part under Robolectric. Robolectric creates MainApplication from the
 * manifest; this starts the backend stand-in, launches the launcher activity, follows each screen the
 * app opens, prints its activity and visible texts, and writes a picture of the last one.
 * Run: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer().start()
        // HOST_CONFIG is set before the launcher activity is built, so the first screen already
        // fetches its config from this server.
        EnvironmentConfig.HOST_CONFIG = server.hostConfigUrl
        val app = RuntimeEnvironment.getApplication()
        println("== application ${app.javaClass.name}, backend ${server.url}")
        // The manifest's launcher activity is the first screen; the !! throws if none is declared.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var intent: Intent? = launcher
        var last: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // The screen runs until it opens the next one or stays quiet for a while.
            intent = null
            val end = System.currentTimeMillis() + 6000
            // Every 20 ms the main looper is drained and checked for a started activity. After 6 s
            // with none the inner loop ends, and the null intent ends the outer one as well.
            while (intent == null && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                // nextStartedActivity removes the intent it returns, so each start is followed
                // only once.
                intent = shadowOf(app).nextStartedActivity
            }
            println("== screen ${cls.name}")
            texts(activity.window.decorView).forEach { println("   $it") }
            last = activity
        }
        val view = last!!.window.decorView
        // The bitmap takes the decor view's laid-out size, and createBitmap throws when either
        // side is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        // The quality value of 100 has no effect on PNG, which is lossless.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture ${png.absolutePath}")
        server.stop()
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE together with all its
     * children.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // An edit field prints in brackets, showing its text, or its hint when the text is empty;
        // an empty field hinted Phone prints as [Phone].
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        // Blank texts are dropped, so empty labels print nothing.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // ViewGroup is checked after the text views; any other view yields nothing.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
