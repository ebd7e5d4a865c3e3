/*
 * Covers the category detail screen and search. The category test checks that a locked wallpaper
 * needs the reward dialog once, after which it opens directly, and that an empty category offers a
 * retry. The search tests cover the saved history list, the results for a word, the offer shown
 * when nothing matches, and paging that stops on an empty page but can still refresh.
 */
package com.dravono.wallpaper.beauty

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.activities.CategoryDetailActivity
import com.dravono.wallpaper.beauty.activities.PreviewActivity
import com.dravono.wallpaper.beauty.activities.SearchActivity
import com.dravono.wallpaper.beauty.activities.SearchResultActivity
import com.dravono.wallpaper.beauty.adapters.HotAdapter
import com.dravono.wallpaper.beauty.fragment.SearchFragment
import com.dravono.wallpaper.beauty.network.bean.BannerItem
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.track.PreviewTracker
import com.dravono.wallpaper.beauty.util.AdInfoUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CategorySearchTest : AppTest() {

    /**
     * Clicks every row except those of view type 1002 and collects the intent each click started;
     * a click that starts nothing gives null.
     */
    private fun RecyclerView.items() = (0 until adapter!!.itemCount)
        .filter { adapter!!.getItemViewType(it) != 1002 }
        .map { clickItem(it); shadowOf(app).nextStartedActivity }

    @Test
    fun categoryShowsItsWallpapersAndALockedOneOpensAfterTheReward() {
        // Category id 3 named "Space"; the name becomes the title and part of the event name.
        val intent = Intent(app, CategoryDetailActivity::class.java).putExtra("detail_info", BannerItem(3, "Space", null))
        // recreated, the screen shows one feed
        val activity = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertEquals("Space", activity.findViewById<TextView>(R.id.title).text)
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)
        // six wallpapers, then the ad row
        waitFor("the category page") { list.adapter!!.itemCount == 7 }
        // The event name is built from the category name and the page number.
        assertTrue(ShadowFirebaseAnalytics.events.contains("show_Space_page_1"))

        // The first wallpaper is locked: its click shows the dialog and starts nothing.
        list.clickItem(0)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.findViewById<View>(R.id.ll_unlock).performClick()
        // Runs the unlock's main-loop work before the dialog and the started preview are checked.
        idle()
        assertFalse(dialog.isShowing)
        val preview = shadowOf(app).nextStartedActivity
        val item = preview.getParcelableExtra<FourKItem>("preview_info")!!
        // The preview carries the category's id and the CATEGORY tracking value, and the
        // wallpaper's id is no longer locked.
        assertEquals(3, item.cate_id)
        assertEquals(PreviewTracker.CATEGORY, preview.getSerializableExtra("track_info"))
        assertFalse(AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_FOUR, item.id))

        // A second click opens the same wallpaper straight away, with no dialog.
        list.clickItem(0)
        assertEquals(item, shadowOf(app).nextStartedActivity.getParcelableExtra<FourKItem>("preview_info"))

        // a category with no wallpapers offers a retry
        val none = Intent(app, CategoryDetailActivity::class.java).putExtra("detail_info", BannerItem(9, "None", null))
        // Category 9 yields no wallpapers, so the retry view must become visible.
        val failed = launch(CategoryDetailActivity::class.java, none).findViewById<View>(R.id.load_four_k_failed)
        waitFor("the retry") { failed.visibility == View.VISIBLE }
    }

    @Test
    fun searchKeepsItsHistoryAndShowsTheMatches() {
        // The controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val activity = controller.get()
        val history = activity.findViewById<RecyclerView>(R.id.recycle_view)
        // The history list is hidden while it is empty.
        assertEquals(View.GONE, history.visibility)

        // The keyboard's search action starts the results screen with the typed words.
        activity.findViewById<EditText>(R.id.search_edit).apply { setText("moon") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = shadowOf(app).nextStartedActivity
        assertEquals("moon", search.getStringExtra("search_words"))
        // The pause and resume are what bring the new entry into the history list.
        controller.pause().resume()
        assertEquals(View.VISIBLE, history.visibility)
        assertEquals(1, history.adapter!!.itemCount)

        // Tapping the entry searches again; deleting the only entry hides the list once more.
        history.clickItem(0, R.id.history)
        assertEquals("moon", shadowOf(app).nextStartedActivity.getStringExtra("search_words"))
        history.clickItem(0, R.id.del)
        assertEquals(View.GONE, history.visibility)

        val results = launch(SearchResultActivity::class.java, search)
        assertEquals("moon", results.findViewById<TextView>(R.id.title).text)
        val list = results.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor("the search results") { (list.adapter as HotAdapter).itemCount > 0 }
        // Both matches go through addLockId, yet every click in items() must still start a
        // preview, since each intent is read with !!.
        AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, 116)
        AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, 119)
        val found = list.items().map { it.getParcelableExtra<FourKItem>("preview_info")!! }
        // Exactly ids 116 and 119, in that order, and each carries the tag "moon".
        assertEquals(listOf(116, 119), found.map { it.id })
        assertTrue(found.all { item -> item.tags!!.any { it!!.name == "moon" } })
    }

    @Test
    fun searchWithNoMatchOffersTheCatalogue() {
        val intent = Intent(app, SearchResultActivity::class.java).putExtra("search_words", "zebra")
        val list = launch(SearchResultActivity::class.java, intent).findViewById<RecyclerView>(R.id.recycle_view)
        // "zebra" matches nothing, yet the list still fills with 11 rows.
        waitFor("the offered wallpapers") { list.adapter!!.itemCount == 11 }
    }

    @Test
    fun searchEndingOnAFullPageStopsPagingAndStillRefreshes() {
        val intent = Intent(app, SearchResultActivity::class.java).putExtra("search_words", "nature night")
        // recreated, the screen shows one list
        val activity = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().recreate().get()
        val fragment = activity.supportFragmentManager.fragments.single() as SearchFragment
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)
        // ten matches and an ad row, then an empty second page
        waitFor("the matches") { list.adapter!!.itemCount == 11 }
        val swipe = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipe_layout)
        // Called directly; the second page comes back empty, which sets isNoMoreData.
        fragment.onLoadMore(swipe)
        waitFor("the empty page") { fragment.isNoMoreData }
        // The page-one event is counted before the refresh, so a higher count afterwards shows the
        // refresh reloaded page one after paging had stopped.
        val shown = ShadowFirebaseAnalytics.events.count { it == "show_search_page_1" }
        fragment.onRefresh(swipe)
        waitFor("the refreshed matches") { ShadowFirebaseAnalytics.events.count { it == "show_search_page_1" } > shown }
    }
}
