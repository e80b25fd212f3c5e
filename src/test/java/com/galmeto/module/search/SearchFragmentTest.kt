/*
 * Drives the search fragment against a local backend server under Robolectric. The tests cover the
 * recommended list, following a recommended user, keyword search with its empty view, and a search
 * made after the server has stopped. Each test gets a fresh server and points the host URL at it.
 * It then signs in as 10002 before the fragment exists, so the very first requests reach that
 * server. Every check reads the rows that are currently laid out, after polling the main looper
 * until the expected text shows up.
 */
package com.galmeto.module.search

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.AppCache
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.talbevia.live.unhandledErrors

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own running server;
     * tearDown stops it.
     */
    private val server = BackendServer().start()
    private lateinit var root: View

    private fun idleUntil(done: () -> Boolean) {
        // Polls for at most five seconds. The sleep lets background request threads run, and
        // idleFor then advances the paused main looper by 20 ms so that their posted results reach
        // the views. On timeout it just returns, and the assertion that follows fails.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private val list get() = root.findViewById<RecyclerView>(R.id.search_recycler_view)

    /**
     * Covers only the children the recycler has laid out, so off-screen rows are absent; a row
     * without a view of that id is skipped rather than failing.
     */
    private fun texts(id: Int) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Before
    fun setUp() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        EnvironmentConfig.HOST_URL = server.url
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10002 })
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10002" })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SearchFragment()
        // commitNow runs the transaction at once, so requireView on the next line already has a
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        root = fragment.requireView()
        // Setup returns only once the recommended nicknames are on screen, so every test starts
        // from the loaded list.
        idleUntil { texts(R.id.tv_nickName).isNotEmpty() }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun recommendedUserIsFollowedOnTheServer() {
        assertEquals(listOf("小鹿", "心动主播"), texts(R.id.tv_nickName))
        list.getChildAt(0).findViewById<View>(R.id.tv_follow).performClick()
        // The label changes only after the server answers. The server's follows map is keyed by
        // the follower, 10002, and holds the uid that was followed.
        idleUntil { texts(R.id.tv_follow).firstOrNull() == "已关注" }
        assertEquals(listOf("已关注", "关注"), texts(R.id.tv_follow))
        assertEquals(setOf("10001"), server.moment.follows["10002"])
    }

    @Test
    fun keywordSearchListsMatchesOrShowsTheEmptyView() {
        val edit = root.findViewById<EditText>(R.id.et_search_edit)
        edit.setText("心动")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { texts(R.id.tvSearchName).isNotEmpty() }
        assertEquals(listOf("心动主播"), texts(R.id.tvSearchName))
        assertEquals(View.GONE, root.findViewById<View>(R.id.search_tip).visibility)

        edit.setText("没有这个人")
        root.findViewById<View>(R.id.tv_search_cancel).performClick()
        // With a keyword that matches nobody, clicking the cancel control is expected to end with
        // the empty view shown and the list hidden.
        idleUntil { root.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aFailedSearchLeavesTheListAsItWas() {
        // With the server stopped, the search cannot get an answer. The test requires that
        // unhandledErrors collects nothing and that the list still holds the two recommended
        // nicknames.
        server.stop()
        val errors = unhandledErrors {
            val edit = root.findViewById<EditText>(R.id.et_search_edit)
            edit.setText("心动")
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(listOf("小鹿", "心动主播"), texts(R.id.tv_nickName))
    }
}
