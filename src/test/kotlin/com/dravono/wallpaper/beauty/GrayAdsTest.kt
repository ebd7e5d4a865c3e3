/*
 * Checks how the server's on/off switches change the app. GraySwitch reads these switches from the
 * JSON that BasePreference keeps under "key_gray_switch". Before the server answers, the defaults
 * passed in are what come back. With "ad_on" off, ads are hidden and locks are lifted; with
 * "push_H5" off, no local notifications are posted. Each test that needs other switches first
 * calls switchesSay, then launches screens or fires alarms, so what those read is the test's JSON
 * rather than the server's.
 */
package com.dravono.wallpaper.beauty

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.activities.CategoryDetailActivity
import com.dravono.wallpaper.beauty.activities.PreviewActivity
import com.dravono.wallpaper.beauty.activities.WallpaperActivity
import com.dravono.wallpaper.beauty.fragment.VideoFragment
import com.dravono.wallpaper.beauty.manager.BasePreference
import com.dravono.wallpaper.beauty.manager.GraySwitch
import com.dravono.wallpaper.beauty.network.bean.BannerItem
import com.dravono.wallpaper.beauty.push.LocalPushReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GrayAdsTest : AppTest() {

    /** Waits for the app start's answer from the server, then stands in for a later one. */
    private fun switchesSay(json: String) {
        // Writing before the app start's answer has been stored would let that answer overwrite
        // the test's JSON, so the test first waits for the stored string to be non-empty.
        waitFor("the switches") { !BasePreference.get().getString("key_gray_switch", "").isNullOrEmpty() }
        BasePreference.get().putString("key_gray_switch", json)
    }

    @Test
    fun switchesComeFromTheServerAndKeepTheirDefaultsOtherwise() {
        // Before the answer arrives, the default given here (false) is returned; the server's
        // answer later turns ad_on on.
        assertFalse(GraySwitch.getInstance().isSwitchOn("ad_on", false))
        waitFor("the switches") { GraySwitch.getInstance().isSwitchOn("ad_on", false) }
        assertTrue(GraySwitch.getInstance().isSwitchOn("push_H5", false))
        // A tag the answer does not list falls back to the default the caller passes.
        assertFalse(GraySwitch.getInstance().isSwitchOn("unknown", false))
    }

    @Test
    fun adOnOffHidesTheAdsAndUnlocksEverything() {
        switchesSay("""{"status":0,"data":[{"tag":"ad_on","status":false}]}""")
        val activity = launch(WallpaperActivity::class.java)
        val list = activity.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.recycle_view)
        // With ads on, the same page grows to 11 rows once an ad row is added; here 10 rows mean
        // data only.
        waitFor("the video page") { list.adapter!!.itemCount == 10 }
        // The pause and the idle give a late native-ad load time to add a row, so the count
        // staying at 10 shows none was added.
        Thread.sleep(300)
        idle()
        assertEquals(10, list.adapter!!.itemCount)

        val intent = Intent(app, CategoryDetailActivity::class.java).putExtra("detail_info", BannerItem(1, "Nature", null))
        val category = launch(CategoryDetailActivity::class.java, intent).findViewById<RecyclerView>(R.id.recycle_view)
        waitFor("the category page") { category.adapter!!.itemCount == 7 }
        // Tapping the first category item goes straight to PreviewActivity, with no lock step
        // between.
        category.clickItem(0)
        assertEquals(PreviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val preview = openPreview(picture)
        waitFor("the picture") { preview.shown() }
        // With ads on, the first back press does not finish the preview; here it finishes at once.
        preview.onBackPressed()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun pushH5OffShowsNoPush() {
        switchesSay("""{"status":0,"data":[{"tag":"push_H5","status":false}]}""")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Picks the alarm whose PendingIntent targets LocalPushReceiver; null until the app start
        // has scheduled it.
        fun pushAlarm() = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.component?.className == LocalPushReceiver::class.java.name }
        waitFor("the push alarms") { pushAlarm() != null }
        alarms.fireAlarm(pushAlarm()!!)
        idle()
        // The alarm still fires and is handled, but the notification manager ends up with zero
        // notifications.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
    }
}
