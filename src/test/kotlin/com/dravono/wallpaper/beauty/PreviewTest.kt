/*
 * Exercises PreviewActivity for a 4K picture and for a video. The tests cover downloading with
 * progress, showing the content in an ImageView or a SurfaceView, and setting it as a live
 * wallpaper. They also cover retrying after a failed download, saving to downloads, starring into
 * favourites, sharing through a FileProvider, and the interstitial shown before leaving. Most
 * tests open a preview and wait for shown() before tapping its buttons. FileHelper gives the local
 * path of each download, and later checks compare against that path.
 */
package com.dravono.wallpaper.beauty

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.activities.MyCollectionActivity
import com.dravono.wallpaper.beauty.activities.MyDownLoadActivity
import com.dravono.wallpaper.beauty.activities.PreviewActivity
import com.dravono.wallpaper.beauty.helper.FileHelper
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.network.bean.SavedPaper
import com.dravono.wallpaper.beauty.network.bean.VideoItem
import com.mobo.wallpaper.BaseWallpaperManager
import com.mobo.wallpaper.image4k.StaticWallpaperManager
import com.mobo.wallpaper.image4k.StaticWallpaperService
import com.mobo.wallpaper.video.AutoVideoService
import com.mobo.wallpaper.video.WallpaperVideoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class PreviewTest : AppTest() {

    @Test
    fun pictureDownloadsWithProgressAndIsSetAsWallpaper() {
        val activity = openPreview(picture)
        waitFor("the picture") { activity.shown() }
        // The progress bar ends at 100 once the picture is shown.
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progress_bar).progress)
        // FileHelper.get4K maps the preview URL to the local file, which must be non-empty after
        // the download.
        val path = FileHelper.get4K(picture.preview)
        assertTrue(File(path).length() > 0)
        assertTrue(activity.findViewById<FrameLayout>(R.id.preview_content).getChildAt(0) is ImageView)
        assertTrue(ShadowFirebaseAnalytics.events.containsAll(listOf("download_search", "show_search_detail_101")))

        activity.findViewById<View>(R.id.setting).performClick()
        // The picture's path is stored for the static wallpaper before the system's live-wallpaper
        // screen is started.
        assertEquals(path, StaticWallpaperManager.getWallpaperPath(app))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        // The started intent names StaticWallpaperService as the live wallpaper to set.
        assertEquals(ComponentName(app, StaticWallpaperService::class.java),
            intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The preview finishes itself after handing over to the system screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoDownloadsPlaysAndIsSetAsWallpaper() {
        val video = VideoItem.DataBeanX.DataBean(201, "$host/video/201.mp4", "$host/thumb/201.png", 1, "Ocean waves", false)
        val activity = openPreview(video)
        waitFor("the video") { activity.shown() }
        assertTrue(activity.findViewById<FrameLayout>(R.id.preview_content).getChildAt(0) is SurfaceView)

        activity.findViewById<View>(R.id.setting).performClick()
        // The applied media path is the video's local file from FileHelper.getVideo.
        assertEquals(FileHelper.getVideo(video.preview), WallpaperVideoManager(app, false).getAppliedMediaPath())
        assertEquals(ComponentName(app, AutoVideoService::class.java),
            shadowOf(app).nextStartedActivity.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // Setting a video also broadcasts ACTION_WALLPAPER_CHANGED.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == BaseWallpaperManager.ACTION_WALLPAPER_CHANGED })
    }

    @Test
    fun failedDownloadOffersARetry() {
        // The URL of a picture that fails to download.
        val activity = openPreview(FourKItem(1, 1, null, "$host/4k/missing.png", null, 1))
        val empty = activity.findViewById<View>(R.id.emptyView)
        waitFor("the failure") { empty.visibility == View.VISIBLE }
        // While the failure view shows, the loading view is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.load_container).visibility)

        // A tap on the failure view retries: the failure view is hidden and the loading view
        // returns until the second attempt also fails.
        empty.performClick()
        assertEquals(View.GONE, empty.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.load_container).visibility)
        waitFor("the second failure") { empty.visibility == View.VISIBLE }
        // Neither attempt gets the picture shown.
        assertFalse(activity.shown())
    }

    @Test
    fun savedPictureIsListedInDownloadsAndOpensFromThere() {
        val activity = openPreview(picture)
        waitFor("the picture") { activity.shown() }
        activity.findViewById<View>(R.id.save).performClick()

        // Opened after the save; the list holds exactly the saved picture.
        val downloads = launch(MyDownLoadActivity::class.java)
        assertEquals(View.GONE, downloads.findViewById<View>(R.id.emptyView).visibility)
        val list = downloads.findViewById<RecyclerView>(R.id.recycle_view)
        assertEquals(1, list.adapter!!.itemCount)
        list.clickItem(0)
        val preview = launchStarted<PreviewActivity>()
        assertTrue(preview.shown())
        // The SavedPaper opened from downloads points at the local file, not at the URL.
        assertEquals(FileHelper.get4K(picture.preview), preview.intent.getParcelableExtra<SavedPaper>("preview_info")!!.path)
    }

    @Test
    fun favouriteIsListedInFavoritesUntilUnstarred() {
        val activity = openPreview(picture)
        waitFor("the picture") { activity.shown() }
        val star = activity.findViewById<ImageView>(R.id.collection)
        assertFalse(star.isSelected)
        // Each tap toggles the star's selected state; selected means the picture is in favourites.
        star.performClick()
        assertTrue(star.isSelected)
        val favorites = launch(MyCollectionActivity::class.java)
        assertEquals(1, favorites.findViewById<RecyclerView>(R.id.recycle_view).adapter!!.itemCount)

        // A fresh preview of the same picture starts out starred, so the star follows the stored
        // favourites.
        assertTrue(openPreview(picture).findViewById<ImageView>(R.id.collection).isSelected)
        // Unstarring from the first preview empties the favourites list, which then shows its
        // empty view.
        star.performClick()
        assertFalse(star.isSelected)
        assertEquals(View.VISIBLE, launch(MyCollectionActivity::class.java).findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun shareSendsThePictureThroughTheFileProvider() {
        val activity = openPreview(picture)
        waitFor("the picture") { activity.shown() }
        activity.findViewById<View>(R.id.share).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        // The shared item is sent as an image with a content URI in EXTRA_STREAM.
        assertEquals("image/*", intent.type)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.dravono.wallpaper.beautyful.fileprovider", uri.authority)
        // The URI path is the file's name under a "wallpaper" segment, not the file's absolute
        // path.
        assertEquals("/wallpaper/" + File(FileHelper.get4K(picture.preview)).name, uri.path)
    }

    @Test
    fun leavingAPreviewShowsTheInterstitialFirst() {
        val activity = openPreview(picture)
        waitFor("the picture") { activity.shown() }
        // The first back press does not finish the preview; it finishes only after the idle, once
        // the interstitial step has run.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        idle()
        assertTrue(activity.isFinishing)
    }
}
