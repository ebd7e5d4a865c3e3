/*
 * Checks list and storage rules on the objects themselves, apart from any screen: where HotAdapter
 * places native-ad rows, the length limit and de-duplication of SearchAdapter's history,
 * PaperInfoManager keeping one entry per URL, ProgressRingView redrawing only while attached, and
 * AdInfoUtil's unlocked ids kept per key. Only the ring test launches an activity, because the
 * ring must be attached to a window to animate.
 */
package com.dravono.wallpaper.beauty

import ad.mobo.base.bean.NativeResponseInfo
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.adapters.HotAdapter
import com.dravono.wallpaper.beauty.adapters.SearchAdapter
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.manager.PaperInfoManager
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.network.bean.SavedPaper
import com.dravono.wallpaper.beauty.network.bean.WallpaperType
import com.dravono.wallpaper.beauty.util.AdInfoUtil
import com.dravono.wallpaper.beauty.views.ProgressRingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ListRulesTest : AppTest() {

    @Test
    fun nativeAdsTakeEverySeventhRowInTurnAndTheDataKeepsItsOrder() {
        val clicked = ArrayList<Int>()
        val adapter = HotAdapter(app, object : BaseAdapter.BaseClickListener<FourKItem> {
            override fun onClick(view: View, data: FourKItem) {
                clicked.add(data.id)
            }
        })
        // Thirteen data items with ids 1 to 13; without ads the row count equals the data count.
        adapter.update((1..13).map { FourKItem(it, 1, null, null, null, 1) }, false)
        assertEquals(13, adapter.itemCount)
        // Three ads are given, but only two rows are added, giving 15.
        adapter.updateNativeAd(listOf("a", "b", "c").map { NativeResponseInfo(it, "", "") })
        assertEquals(15, adapter.itemCount)
        // Ad rows sit at index 6 and index 13, that is, the 7th and 14th rows. With 15 rows, there
        // is no third slot.
        assertEquals(listOf(6, 13), (0 until 15).filter { adapter.getItemViewType(it) == adapter.TYPE_FULL_ITEM })

        val parent = FrameLayout(app)
        val adTitles = ArrayList<CharSequence>()
        // Each row is bound through a fresh holder of its own view type. Data rows are clicked and
        // ad rows have their titles read.
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            if (holder is HotAdapter.NativeHolder) {
                adTitles.add(holder.itemView.findViewById<TextView>(R.id.ad_title).text)
            } else {
                holder.itemView.performClick()
            }
        }
        // Clicks report ids 1 to 13 in order, so a data row's item is its position minus the ad
        // rows before it; for example, position 14 has two ad rows before it, giving index 12, id
        // 13.
        assertEquals((1..13).toList(), clicked)
        // Ad "b" fills row 6 and "c" fills row 13; "a" is shown in no row.
        assertEquals(listOf("b", "c"), adTitles)

        val grid = GridLayoutManager(app, 2)
        RecyclerView(app).apply { layoutManager = grid }.adapter = adapter
        // In a two-column grid, data row 5 spans one column and ad row 6 spans both.
        assertEquals(listOf(1, 2), listOf(5, 6).map { grid.spanSizeLookup.getSpanSize(it) })
    }

    @Test
    fun searchHistoryKeepsTheLastEightDistinctWords() {
        // An empty word is refused.
        assertFalse(SearchAdapter.addHistory(""))
        (1..9).forEach { assertTrue(SearchAdapter.addHistory("w$it")) }
        // Re-adding w5 returns false and leaves it in place. The ninth add already dropped w1, the
        // oldest, keeping eight.
        assertFalse(SearchAdapter.addHistory("w5"))
        assertEquals((2..9).map { "w$it" }, SearchAdapter.getHistory())
        assertTrue(SearchAdapter.delHistory("w2"))
        // Deleting a word no longer in the history returns false.
        assertFalse(SearchAdapter.delHistory("w2"))
        assertEquals((3..9).map { "w$it" }, SearchAdapter.getHistory())
    }

    @Test
    fun savedWallpapersAreOnePerUrl() {
        PaperInfoManager.saveDownload(SavedPaper("/a", "u1", WallpaperType.FOUR_K))
        // A second save with URL u1 is ignored even though its path and type differ, so "/a"
        // stays.
        PaperInfoManager.saveDownload(SavedPaper("/b", "u1", WallpaperType.VIDEO))
        PaperInfoManager.saveDownload(SavedPaper("/c", "u2", WallpaperType.FOUR_K))
        assertEquals(listOf("/a", "/c"), PaperInfoManager.download.map { it.path })

        PaperInfoManager.saveCollection(SavedPaper("/a", "u1", WallpaperType.FOUR_K))
        assertTrue(PaperInfoManager.isCollection("u1"))
        assertFalse(PaperInfoManager.isCollection("u2"))
        // Deletion matches on the URL alone; the path and type given here differ from the saved
        // entry.
        PaperInfoManager.deleteCollection(SavedPaper("/elsewhere", "u1", WallpaperType.VIDEO))
        assertFalse(PaperInfoManager.isCollection("u1"))
        assertTrue(PaperInfoManager.collection.isEmpty())
    }

    @Test
    fun loadingRingSpinsOnlyWhileOnScreen() {
        val activity = launch(Activity::class.java)
        // made in code, with no attributes
        val ring = ProgressRingView(activity)
        activity.setContentView(ring)
        // Gives the ring a size before it is drawn.
        ring.measure(0, 0)
        // While attached, 100 ms of main-looper time leads the ring to invalidate itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(shadowOf(ring).wasInvalidated())

        (ring.parent as ViewGroup).removeView(ring)
        // The flag is cleared so the next check sees only invalidations that happen after the ring
        // is detached.
        shadowOf(ring).clearWasInvalidated()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(shadowOf(ring).wasInvalidated())
    }

    @Test
    fun idsStayLockedUntilUnlockedUnderTheirOwnKey() {
        // An id never added counts as locked.
        assertTrue(AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_FOUR, 7))
        AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, 7)
        AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, 8)
        // Adding 7 a second time changes nothing.
        AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, 7)
        assertFalse(AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_FOUR, 7))
        assertFalse(AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_FOUR, 8))
        assertTrue(AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_FOUR, 9))
        // Unlocking 7 under LOCK_FOUR leaves 7 locked under LOCK_VIDEO.
        assertTrue(AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_VIDEO, 7))
    }
}
