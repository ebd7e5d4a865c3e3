package com.dravono.wallpaper.beauty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.manager.BasePreference
import com.dravono.wallpaper.beauty.manager.DownLoadMgr
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests: each starts from a fresh app (the app's singletons forget the last test's
 * preferences and downloads) with the API stand-in answering.
 */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetSingletons() {
        val preference = BasePreference::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        for (name in listOf("mSharedPreferences", "mEditor")) {
            BasePreference::class.java.getDeclaredField(name).apply { isAccessible = true }.set(preference, null)
        }
        DownLoadMgr.mgr.mMap.clear()
        ShadowFirebaseAnalytics.events.clear()
    }

    /** Runs the main loop until the condition holds; network answers arrive on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The activity the app started last, launched as Android would. */
    inline fun <reified T : Activity> launchStarted(): T {
        val intent = shadowOf(app).nextStartedActivity
        org.junit.Assert.assertEquals(T::class.java.name, intent?.component?.className)
        return launch(T::class.java, intent)
    }

    fun RecyclerView.clickItem(position: Int) {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
