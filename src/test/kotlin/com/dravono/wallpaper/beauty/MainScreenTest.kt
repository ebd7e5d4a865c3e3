/*
 * Drives WallpaperActivity the way a user would. It covers the three pager pages (video, hot,
 * category), the title bar buttons and the side drawer. It checks which activity each tap starts,
 * with which extras, and which analytics events are recorded. The list helper finds a page's
 * RecyclerView through its fragment. The showPage helper switches the ViewPager and then idles.
 * The settle helper advances the drawer's slide step by step, because no frames are drawn to move
 * it.
 */
package com.dravono.wallpaper.beauty

import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dravono.wallpaper.beauty.activities.AutoChangeSettingActivity
import com.dravono.wallpaper.beauty.activities.CategoryDetailActivity
import com.dravono.wallpaper.beauty.activities.MyCollectionActivity
import com.dravono.wallpaper.beauty.activities.MyDownLoadActivity
import com.dravono.wallpaper.beauty.activities.PreviewActivity
import com.dravono.wallpaper.beauty.activities.SearchActivity
import com.dravono.wallpaper.beauty.activities.WallpaperActivity
import com.dravono.wallpaper.beauty.adapters.BaseFragmentAdapter
import com.dravono.wallpaper.beauty.fragment.CategoryFragment
import com.dravono.wallpaper.beauty.fragment.HotFragment
import com.dravono.wallpaper.beauty.fragment.VideoFragment
import com.dravono.wallpaper.beauty.network.bean.BannerItem
import com.dravono.wallpaper.beauty.track.PreviewTracker
import com.dravono.wallpaper.beauty.views.WallpaperTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    /**
     * Takes the first added fragment of the given class; first throws if no such fragment is added
     * yet.
     */
    private fun WallpaperActivity.list(page: Class<*>): RecyclerView =
        supportFragmentManager.fragments.first { page.isInstance(it) }.requireView().findViewById(R.id.recycle_view)

    private fun WallpaperActivity.showPage(index: Int) {
        // Setting currentItem only changes the page; the idle afterwards lets the page change's
        // queued work run before the caller checks anything.
        findViewById<ViewPager>(R.id.view_pager).currentItem = index
        idle()
    }

    /** The drawer slides as frames are drawn; the host draws none, so the frames' scroll step runs here. */
    private fun DrawerLayout.settle() = repeat(40) {
        // Forty steps of 20 ms move the clock 800 ms in all. Each step advances the looper and
        // then calls computeScroll so the drawer's scroller moves on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        computeScroll()
    }

    @Test
    fun videoTabLoadsFirstWithAnAdRowAndOpensAPreview() {
        val activity = launch(WallpaperActivity::class.java)
        val tabs = activity.findViewById<WallpaperTabLayout>(R.id.tab_layout)
        // Three tabs, and the third one carries an icon.
        assertEquals(3, tabs.tabCount)
        assertNotNull(tabs.getTabAt(2)!!.icon)
        val list = activity.list(VideoFragment::class.java)
        // 10 videos and, once the natives load, an ad row at position 6
        waitFor("the video page and its ads") { list.adapter!!.itemCount == 11 }
        // The row at index 6 has view type 1002, the type of an ad row.
        assertEquals(1002, list.adapter!!.getItemViewType(6))
        assertTrue(ShadowFirebaseAnalytics.events.contains("show_home_page_1"))

        list.clickItem(0)
        val preview = shadowOf(app).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // The preview is told it was opened from the home page through the "track_info" extra.
        assertEquals(PreviewTracker.HOME, preview.getSerializableExtra("track_info"))
        assertTrue(ShadowFirebaseAnalytics.events.contains("click_home_img_201"))
    }

    @Test
    fun hotTabLoadsWhenShownAndPagesOn() {
        val activity = launch(WallpaperActivity::class.java)
        val list = activity.list(HotFragment::class.java)
        // The hot page has no rows until its tab is shown, so it loads only when shown.
        assertEquals(0, list.adapter!!.itemCount)
        activity.showPage(1)
        // Ten wallpapers plus one ad row at index 6.
        waitFor("the hot page") { list.adapter!!.itemCount == 11 }

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<HotFragment>().first()
        // Asks for the next page directly, as a pull-up on the swipe layout would.
        fragment.onLoadMore(fragment.requireView().findViewById(R.id.swipe_layout))
        // 20 wallpapers and their 3 ad rows
        waitFor("the second hot page") { list.adapter!!.itemCount == 23 }
        // The event name carries the page number, here 2.
        assertTrue(ShadowFirebaseAnalytics.events.contains("show_hot_page_2"))

        list.clickItem(0)
        // From the hot page, the preview is tagged HOT instead of HOME.
        assertEquals(PreviewTracker.HOT, shadowOf(app).nextStartedActivity.getSerializableExtra("track_info"))
    }

    @Test
    fun pagerShowsTheFragmentsOfANewList() {
        val activity = launch(WallpaperActivity::class.java)
        val hot = HotFragment.newInstance()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        (pager.adapter as BaseFragmentAdapter).notifyDataSetChanged(listOf(VideoFragment.newInstance(), hot, CategoryFragment.newInstance()))
        activity.showPage(1)
        // The new hot fragment, not the one created at launch, is the one shown on page 1.
        assertTrue(hot.isVisible)
    }

    @Test
    fun categoryTabOpensACategory() {
        val activity = launch(WallpaperActivity::class.java)
        activity.showPage(2)
        val list = activity.list(CategoryFragment::class.java)
        // Four categories; the one at index 1 is named "City".
        waitFor("the categories") { list.adapter!!.itemCount == 4 }
        list.clickItem(1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CategoryDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("City", intent.getParcelableExtra<BannerItem>("detail_info")!!.name)
    }

    @Test
    fun titleBarOpensTheDrawerAndSearch() {
        val activity = launch(WallpaperActivity::class.java)
        // The right-hand title button opens search.
        activity.findViewById<View>(R.id.right).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The back button opens the drawer instead of leaving.
        activity.findViewById<View>(R.id.back).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.settle()
        // isDrawerVisible holds as soon as any part of the drawer is on screen.
        assertTrue(drawer.isDrawerVisible(GravityCompat.START))
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val activity = launch(WallpaperActivity::class.java)
        // Clicks a view and returns the next activity intent it started, or null if none was
        // started.
        fun click(id: Int): Intent? {
            activity.findViewById<View>(id).performClick()
            return shadowOf(app).nextStartedActivity
        }
        assertEquals(MyDownLoadActivity::class.java.name, click(R.id.drawer_download)!!.component!!.className)
        assertEquals(MyCollectionActivity::class.java.name, click(R.id.drawer_favor)!!.component!!.className)
        assertEquals(AutoChangeSettingActivity::class.java.name, click(R.id.drawer_auto_change)!!.component!!.className)
        assertEquals("https://play.google.com/store/apps/details?id=com.dravono.wallpaper.beauty", click(R.id.drawer_rate)!!.dataString)
        assertEquals("mailto:feedback@wallpaper-service.example", click(R.id.drawer_feedback)!!.dataString)
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does;
        // the shared text links to the app's store page.
        val share = click(R.id.drawer_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.dravono.wallpaper.beauty"))
        assertEquals("https://policy.example/privacy", click(R.id.privacy_area)!!.dataString)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        activity.findViewById<View>(R.id.back).performClick()
        drawer.settle()
        // isDrawerOpen needs the slide to have finished, so the test settles the drawer first.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // The home item starts nothing; its effect is to close the drawer.
        click(R.id.drawer_home)
        drawer.settle()
        assertTrue(!drawer.isDrawerVisible(GravityCompat.START))
    }
}
