/*
 * Walks the auto-change feature end to end. It previews a picture, picks the one-hour interval in
 * the time dialog, turns the switch on and saves. It then checks that the setting persists and
 * that exactly one alarm targets AutoChangeReceiver at that interval. Firing the alarm makes the
 * previewed picture's downloaded file the static wallpaper.
 */
package com.dravono.wallpaper.beauty

import android.app.AlarmManager
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.dravono.wallpaper.beauty.activities.AutoChangeSettingActivity
import com.dravono.wallpaper.beauty.views.TimesRecycleView
import com.dravono.wallpaper.beauty.helper.FileHelper
import com.mobo.wallpaper.BaseWallpaperManager
import com.mobo.wallpaper.image4k.StaticWallpaperManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AutoChangeTest : AppTest() {

    @Test
    fun savedSettingChangesTheWallpaperToAPreviewedPictureAtTheInterval() {
        val preview = openPreview(picture)
        // Previewing first gives the auto change its picture; its 4K file is what becomes the
        // wallpaper at the end.
        waitFor("the picture") { preview.shown() }

        val activity = launch(AutoChangeSettingActivity::class.java)
        val times = activity.findViewById<TextView>(R.id.setting_times)
        // The interval shown before any choice is 20 minutes.
        assertEquals("Change every 20 Minute", times.text)
        times.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Row 2 of the time list is the one-hour choice; picking it must also close the dialog.
        dialog.findViewById<TimesRecycleView>(R.id.recycle_view).clickItem(2)
        assertFalse(dialog.isShowing)
        assertEquals("Change every 1 Hour", times.text)
        activity.findViewById<Switch>(R.id.auto_switch).isChecked = true
        activity.findViewById<View>(R.id.save_setting).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(ShadowFirebaseAnalytics.events.containsAll(listOf("autoWC_click_setting", "autoWC_suc")))

        // A fresh screen reads back the saved switch and interval.
        val reopened = launch(AutoChangeSettingActivity::class.java)
        assertTrue(reopened.findViewById<Switch>(R.id.auto_switch).isChecked)
        assertEquals("Change every 1 Hour", reopened.findViewById<TextView>(R.id.setting_times).text)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() requires exactly one alarm aimed at AutoChangeReceiver; alarms for other
        // receivers are ignored.
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className?.endsWith("AutoChangeReceiver") == true }
        // One hour is 60 × 60,000 = 3,600,000 ms.
        assertEquals(3_600_000L, alarm.interval)
        // Checked as null first, so the later equality shows that the alarm set the path.
        assertNull(StaticWallpaperManager.getWallpaperPath(app))
        alarms.fireAlarm(alarm)
        // Lets the receiver's main-loop work finish before the path is read.
        idle()
        assertEquals(FileHelper.get4K(picture.preview), StaticWallpaperManager.getWallpaperPath(app))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == BaseWallpaperManager.ACTION_WALLPAPER_CHANGED })
    }
}
