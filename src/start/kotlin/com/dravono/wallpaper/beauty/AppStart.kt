package com.dravono.wallpaper.beauty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.activities.WallpaperActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: Robolectric hosts the app here. It creates the real WallpaperApplication, launches
 * WallpaperActivity, lets the first tab load from the API stand-in, prints what the screen shows
 * and saves a screenshot to target/start-screenshot.png.
 * Run it with the stand-in up: stubs/api-server/run.sh mvn -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class AppStart {
    @Test
    fun start() {
        // setup() takes the activity through create, start and resume to visible. Its posted first
        // request runs at the first idle.
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java).setup().get()
        val root = activity.window.decorView
        val lists = ArrayList<RecyclerView>()
        // Network answers and pictures arrive on other threads and are handed to the main loop.
        for (step in 0 until 100) {
            // The real sleep lets background threads finish; idle() then runs what they posted to
            // the main loop.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            lists.clear()
            collect(root, lists)
            // The loop runs at least 20 steps (about 2 s) and at most 100 (about 10 s). From step
            // 20 on, it stops as soon as a shown list has rows.
            if (step >= 20 && lists.any { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }) break
        }
        println("== ${activity.javaClass.simpleName}")
        printTexts(root)
        lists.forEach { println("list ${activity.resources.getResourceEntryName(it.id)}: ${it.adapter?.itemCount ?: 0} items" + if (it.isShown) "" else " (not shown)") }

        // A layout pass at the decor view's size, so views changed by the last idle are placed
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative, so the file lands under the working directory of the run.
        val file = File("target/start-screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun collect(view: View, lists: MutableList<RecyclerView>) {
        if (view is RecyclerView) lists.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), lists)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
