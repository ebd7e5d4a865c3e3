package com.dravono.wallpaper.beauty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.activities.PreviewActivity
import com.dravono.wallpaper.beauty.activities.SearchActivity
import com.dravono.wallpaper.beauty.manager.BasePreference
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.manager.DownLoadMgr
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests: each starts from a fresh app (what the JVM keeps of the last test's app, in
 * the app's singletons and the FileProvider, is forgotten) with the API stand-in answering.
 */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetSingletons() {
        // BasePreference keeps the preferences of the app it first saw; clearing both fields makes
        // it bind to this test's app. The field names must match the class.
        val preference = BasePreference::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        for (name in listOf("mSharedPreferences", "mEditor")) {
            BasePreference::class.java.getDeclaredField(name).apply { isAccessible = true }.set(preference, null)
        }
        // Downloads tracked for an earlier test must not count in this one.
        DownLoadMgr.mgr.mMap.clear()
        // FileProvider keeps the last app's folders, which were another test's
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Each test asserts only on the events it logged itself.
        ShadowFirebaseAnalytics.events.clear()
    }

    /** Runs the main loop until the condition holds; network answers arrive on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The test fails after 15 s.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    val host = "http://api.wallpaper-service.example/files"
    val picture = FourKItem(101, 1, null, "$host/4k/101.png", "$host/thumb/101.png", 1)

    /** A preview opened from the search screen. */
    fun openPreview(item: Parcelable): PreviewActivity {
        // goPreview needs a started activity, and the search screen is the one it starts from.
        PreviewActivity.goPreview(launch(SearchActivity::class.java), item)
        return launchStarted()
    }

    fun PreviewActivity.shown() = findViewById<View>(R.id.preview_container).visibility == View.VISIBLE

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The activity the app started last, launched as Android would. */
    inline fun <reified T : Activity> launchStarted(): T {
        val intent = shadowOf(app).nextStartedActivity
        // This fails if the app started nothing or started another activity.
        org.junit.Assert.assertEquals(T::class.java.name, intent?.component?.className)
        return launch(T::class.java, intent)
    }

    /** Clicks the row at position, or the view of the given id in it. */
    fun RecyclerView.clickItem(position: Int, viewId: Int = View.NO_ID) {
        // Scroll, then measure at least 720 by 1280 and lay out, so the row is bound even in a
        // list never laid out. Otherwise the holder is null and !! throws.
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(maxOf(width, 720), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxOf(height, 1280), View.MeasureSpec.EXACTLY))
        layout(left, top, left + measuredWidth, top + measuredHeight)
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (viewId == View.NO_ID) row else row.findViewById(viewId)).performClick()
    }
}
