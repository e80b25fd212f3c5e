/*
 * Hosts each home sub-page fragment on its own in a Robolectric FragmentActivity, against a
 * backend started signed in as user 10001. It checks the lists each page loads, the dialogs a row
 * tap opens and the ads placed among the rows. show() commits a page synchronously; list() finds
 * the page's recycler_view and lays it out at 1080 by 4000 so its rows are bound before view
 * holders are looked up. Tests seed server data or ConstantCacha flags first, then wait on list
 * contents, dialog tags or statistics counts. tearDown clears the ad flag and stops the server.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.google.gson.JsonPrimitive
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil
import com.talbevia.live.settle
import com.talbevia.live.startBackendSignedIn

@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = startBackendSignedIn(10001)
    }

    @After
    fun tearDown() {
        ConstantCacha.isAdShowTotal = false
        server.stop()
    }

    private fun <F : androidx.fragment.app.Fragment> show(page: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    private fun newestPage() = show(NewestFragment())

    /**
     * Each call lays the list out again, so tests call list() once more after data arrives to get
     * rows bound for the new items.
     */
    private fun list(page: androidx.fragment.app.Fragment) = page.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000)
    }

    /**
     * Gives the host uid of each item, or null for an ad item that has no momentModel; the ad test
     * finds ad positions by these nulls.
     */
    private fun hosts(page: NewestFragment) =
        (page.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<MultipleMoment2Bean, *>)
            .data.map { it.momentModel?.host?.uid }

    @Test
    fun followPageListsFollowedHostsAndGatesTheFirstTwoBehindFirstCharge() {
        // Login and user info are both switched to 10002, and the follows seeded on the server for
        // 10002 are what the list must show.
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10002 })
        server.moment.follows["10002"] = mutableSetOf("20001", "20005")
        UserInfoManager.updateUserInfo(com.galmeto.base.bean.UserInfo().apply { uid = "10002" })
        val page = show(FocusonFragment())
        val adapter = list(page).adapter as BaseQuickAdapter<com.galmeto.base.bean.LiveModel, *>
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf("20001", "20005"), adapter.data.map { it.host.uid })

        // The first-charge guide is on and no recharge has happened; in this state, tapping the
        // first followed room must open the FirstChargeDialog.
        ConstantCacha.isFistRechargeGuide = true
        ConstantCacha.isReCharge = false
        try {
            list(page).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idleUntil { page.supportFM.findFragmentByTag("FirstChargeDialog") != null }
            // A pause and a looper drain follow, and the dialog must still be found afterwards, so
            // it does not close right after opening.
            Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
            assertTrue(page.supportFM.findFragmentByTag("FirstChargeDialog") != null)
        } finally {
            ConstantCacha.isFistRechargeGuide = false
        }
    }

    @Test
    fun hotPageFillsBannerRecommendedRowsAndHotListAndCountsEntryTaps() {
        val page = show(HotHomePageFragment())
        val main = list(page).adapter as BaseQuickAdapter<MultipleMoment2Bean, *>
        // The main list holds four rooms. The asserts below expect the first two in recyclertop,
        // the next two in recyclerbottom, and only 20002 in recycler.
        idleUntil { main.data.size == 4 }
        list(page)
        // Maps the items of any of the page's lists, which are either MultipleMoment2Bean or
        // LiveModel, down to host uids.
        fun rows(id: Int) = (page.requireView().findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>).data
            .map { (it as? MultipleMoment2Bean)?.momentModel ?: it as com.galmeto.base.bean.LiveModel }.map { it.host.uid }
        assertEquals(listOf("20003", "20001", "20002", "20004"), main.data.map { it.momentModel!!.host.uid })
        val top = page.requireView().findViewById<RecyclerView>(R.id.recyclertop)
        idleUntil { top.childCount > 0 }
        assertTrue(top.getChildAt(0).height > 0) // square rows, not collapsed
        assertEquals(listOf("20003", "20001"), rows(R.id.recyclertop))
        assertEquals(listOf("20002", "20004"), rows(R.id.recyclerbottom))
        assertEquals(listOf("20002"), rows(R.id.recycler))
        val banner = page.requireView().findViewById<View>(R.id.bannerView)
        idleUntil { banner.visibility == View.VISIBLE } // the banners come in their own call
        assertEquals(View.VISIBLE, banner.visibility)

        page.requireView().findViewById<View>(R.id.clIntegralMall).performClick()
        // The entry tap is counted under key 10001:jfsc.
        idleUntil { server.home.statistics["10001:jfsc"] == 1 }
        server.stop() // a tap that cannot be counted still opens the mall
        // unhandledErrors returns the throwables raised while the second tap runs against the
        // stopped server, and the list must be empty.
        val errors = com.talbevia.live.unhandledErrors {
            page.requireView().findViewById<View>(R.id.clIntegralMall).performClick()
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun withAdsOnTheFollowBannerShowsItsCloseMarkAndAClosedHotAdLeavesTheList() {
        ConstantCacha.isAdShowTotal = true
        val follow = show(FocusonFragment())
        // With isAdShowTotal on, the follow page's banner shows vClose2, and tapping it hides
        // rlAd.
        idleUntil { follow.requireView().findViewById<View>(R.id.vClose2).visibility == View.VISIBLE }
        follow.requireView().findViewById<View>(R.id.vClose2).performClick()
        assertEquals(View.GONE, follow.requireView().findViewById<View>(R.id.rlAd).visibility)

        val hot = show(HotHomePageFragment())
        val main = list(hot).adapter as BaseQuickAdapter<MultipleMoment2Bean, *>
        idleUntil { main.data.any { it.adView != null } }
        // After settle, the ad view's second child is tapped as its close control. The ad must
        // then be gone from the data while the four rooms remain.
        settle()
        val ad = main.data.first { it.adView != null }.adView as android.view.ViewGroup
        ad.getChildAt(1).performClick()
        assertTrue(main.data.none { it.adView == ad } && main.data.size == 4)
    }

    @Test
    fun followPageWithoutFollowsShowsItsGoToHotButton() {
        val page = show(FocusonFragment())
        val empty = page.requireView().findViewById<View>(R.id.emptyView)
        // With no follows seeded, the empty view becomes visible and the go-to-hot button inside
        // it is shown.
        idleUntil { empty.visibility == View.VISIBLE }
        assertTrue(page.requireView().findViewById<View>(R.id.bt_focus_gotohot).isShown)
    }

    @Test
    fun newestPageListsLiveRoomsNewestFirst() {
        val page = newestPage()
        idleUntil { hosts(page).isNotEmpty() }
        assertEquals(listOf("20002", "20004", "20001", "20003"), hosts(page))
    }

    @Test
    fun secretRoomIsEnteredWithItsPasswordAndABannedUserIsTurnedAway() {
        val page = newestPage()
        idleUntil { hosts(page).isNotEmpty() }
        val list = list(page)
        // Position 3 holds the secret room. The tap opens SecretDialog, and once the password is
        // confirmed, the view model's enterRoomData carries that room.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.supportFM.findFragmentByTag("SecretDialog") as SecretDialog
        dialog.requireView().findViewById<EditText>(R.id.etSecretPwd).setText("1234")
        dialog.requireView().findViewById<View>(R.id.tvSecretSure).performClick()
        // A ViewModelProvider over the page's own store returns the instance already kept there
        // for this class, so this reads the page's view model.
        val vm = ViewModelProvider(page.viewModelStore, ViewModelProvider.NewInstanceFactory()).get(HomeSubPageViewModel::class.java)
        idleUntil { vm.enterRoomData.value != null }
        assertEquals("20003", vm.enterRoomData.value!!.liveModel.host.uid)

        // With the login switched to 10002, tapping row 0 is refused: prohibitEnterData becomes
        // true and a CommonTipDialog is shown.
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10002 })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { vm.prohibitEnterData.value == true }
        idleUntil { page.supportFM.findFragmentByTag("CommonTipDialog") != null }
    }

    @Test
    fun roomTapOpensTheViewerInThatRoom() {
        UserInfoManager.updateUserInfo(com.galmeto.base.bean.UserInfo().apply { uid = "10001" })
        val page = newestPage()
        idleUntil { hosts(page).isNotEmpty() }
        list(page).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(page.requireActivity())
        var intent: android.content.Intent? = null
        // The started intent is captured once, the first time the shadow returns one, and is then
        // used to build the viewer.
        idleUntil { started.nextStartedActivity?.also { intent = it } != null }
        val viewer = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup()
        assertEquals("20002", ViewerLiveRoomActivity.roomId)
        assertEquals("星河", viewer.get().findViewById<TextView>(com.galmeto.live.R.id.tvHostName).text.toString())
        assertEquals(null, viewer.get().supportActionBar) // no bar over the host name
        viewer.destroy()
    }

    @Test
    fun aRoomEnteredFromOutsideTheListShowsAtTheTopOfEitherKindOfList() {
        // deepCopy leaves the seeded room unchanged. The copy gets host uid 39, so it is not
        // already in either list.
        val outside = server.home.rooms[0].deepCopy().apply {
            get("host").asJsonObject.add("uid", JsonPrimitive("39"))
            get("host").asJsonObject.add("username", JsonPrimitive("外来"))
        }
        val room = com.google.gson.Gson().fromJson(outside, com.galmeto.base.bean.LiveModel::class.java)
        fun topName(page: androidx.fragment.app.Fragment): CharSequence {
            idleUntil { list(page).adapter!!.itemCount > 0 }
            list(page)
            // gotoRoom exists on both page base classes, and the smart cast calls whichever one
            // the page is. The room it is given must then be the first row.
            when (page) {
                is BaseHomeSubPage<*> -> page.gotoRoom(HomeSubPageViewModel.EnterRoomWrap(room, com.galmeto.base.bean.EntenModel()))
                is BaseHomeSubPageWithAds<*> -> page.gotoRoom(HomeSubPageViewModel.EnterRoomWrap(room, com.galmeto.base.bean.EntenModel()))
            }
            // Calling list(page) again lays the list out, so position 0 is bound with the inserted
            // room.
            return list(page).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvAnchorName).text
        }
        assertEquals("外来", topName(show(LTfRoomFragment())))
        assertEquals("外来", topName(newestPage()))
    }

    @Test
    fun chatRoomPageListsTheLiveRooms() {
        val adapter = list(show(LTfRoomFragment())).adapter as BaseQuickAdapter<com.galmeto.base.bean.LiveModel, *>
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf("20003", "20001", "20002", "20004"), adapter.data.map { it.host.uid })
    }

    @Test
    fun oneFeedAdGoesAfterEveryNinthNewestRoom() {
        // Fifteen copies with uids 30 to 314 and start values 0 down to -14 join the four seeded
        // rooms, for 19 rooms in all.
        repeat(15) { i ->
            server.home.rooms += server.home.rooms[0].deepCopy().apply {
                get("host").asJsonObject.add("uid", JsonPrimitive("3${i}"))
                add("start", JsonPrimitive(-i))
            }
        }
        ConstantCacha.isAdShowTotal = true
        val page = newestPage()
        idleUntil { hosts(page).isNotEmpty() }
        val rows = hosts(page)
        // 19 rooms plus 2 ads gives 21 rows. Nulls at 9 and 19 mean an ad after every nine rooms:
        // rooms at 0 to 8, an ad, rooms at 10 to 18, an ad, then the last room.
        assertEquals(21, rows.size)
        assertEquals(listOf(9, 19), rows.indices.filter { rows[it] == null })
        // The page keeps exactly one entry in extraViews.
        assertTrue(page.extraViews.size == 1)
    }
}
