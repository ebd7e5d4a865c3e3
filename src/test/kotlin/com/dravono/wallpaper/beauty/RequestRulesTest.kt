/*
 * Tests request-layer rules apart from any screen: how CommonCallback routes each kind of answer
 * to a RequestCallback, and the MD5 sign that FourKPresenter adds over each page's parameters. It
 * also covers GrayItem's switch lookup, Parcel round trips of the beans, the 40-character cap on
 * tracked event names, and DownLoadMgr's handling of repeated, reused and failing downloads.
 * Answers and Download record every callback they receive in lists, so the tests can assert both
 * the order and the content.
 */
package com.dravono.wallpaper.beauty

import android.os.Parcel
import android.os.Parcelable
import com.dravono.wallpaper.beauty.interfaces.RequestCallback
import com.dravono.wallpaper.beauty.fragment.SearchFragment
import com.dravono.wallpaper.beauty.manager.DownLoadMgr
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.BannerBean
import com.dravono.wallpaper.beauty.network.bean.BannerItem
import com.dravono.wallpaper.beauty.network.bean.FourKBean
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.network.bean.GrayItem
import com.dravono.wallpaper.beauty.network.bean.SavedPaper
import com.dravono.wallpaper.beauty.network.bean.SearchResultBean
import com.dravono.wallpaper.beauty.network.bean.Tag
import com.dravono.wallpaper.beauty.network.bean.VideoItem
import com.dravono.wallpaper.beauty.network.bean.WallpaperType
import com.dravono.wallpaper.beauty.presenters.FourKPresenter
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class RequestRulesTest : AppTest() {

    /**
     * Records each callback as a line of text in arrival order; isEmptyList counts null or empty
     * data as empty.
     */
    private class Answers : RequestCallback<FourKBean> {
        val seen = ArrayList<String>()
        override fun onResponse(response: FourKBean) { seen.add("response ${response.data!!.map { it.id }}") }
        override fun onFailure(t: Throwable, isServerUnavailable: Boolean) { seen.add("failure $isServerUnavailable") }
        override fun onEmpty(isEmptyBody: Boolean) { seen.add("empty $isEmptyBody") }
        override fun isEmptyList(list: FourKBean) = list.data.isNullOrEmpty()
    }

    @Test
    fun eachAnswerReachesItsCallback() {
        val answers = Answers()
        val callback = CommonCallback(answers)
        // The call is only passed along; the test hands responses to the callback itself.
        val call = RetrofitManager.getRequest(WallpaperRequest::class.java).getFourK(emptyMap())
        val item = FourKItem(1, 1, null, null, null, 1)
        callback.onResponse(call, Response.success(FourKBean(0, listOf(item))))
        // A body whose list is empty reaches onEmpty(false), so CommonCallback asks isEmptyList.
        callback.onResponse(call, Response.success(FourKBean(0, emptyList())))
        // A null body reaches onEmpty(true).
        callback.onResponse(call, Response.success(null))
        // An HTTP 500 reaches onFailure with isServerUnavailable false.
        callback.onResponse(call, Response.error(500, ResponseBody.create(null, "")))
        // An IOException reaches onFailure with isServerUnavailable true.
        callback.onFailure(call, IOException())
        assertEquals(listOf("response [1]", "empty false", "empty true", "failure false", "failure true"), answers.seen)
        // a search answer without data is empty too
        assertTrue(SearchFragment.newInstance("moon").isEmptyList(SearchResultBean(0, null)))
    }

    /**
     * Drops "sign", sorts the keys by their upper-case form, and joins KEY=value pairs with no
     * separator; for example, {page=2, a=x} gives "A=xPAGE=2".
     */
    private fun expectedSign(map: Map<String, String>): String {
        val text = map.filterKeys { it != "sign" }.toSortedMap(compareBy { it.uppercase() })
            .map { "${it.key.uppercase()}=${it.value}" }.joinToString("")
        // The digest is written as lower-case hex, two digits for each byte.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    @Test
    fun eachPageRequestIsSignedOverItsOwnParameters() {
        val presenter = FourKPresenter()
        val answers = Answers()
        for (page in 2..3) {
            // The page is set before request builds the parameters.
            presenter.mPage = page
            presenter.request(app, answers)
            assertEquals("$page", presenter.mMap["page"])
            // The referer parameter is present and empty.
            assertEquals("", presenter.mMap["referer"])
            // The sign must match this page's own parameters, so a sign left over from page 2
            // would fail for page 3.
            assertEquals(expectedSign(presenter.mMap), presenter.mMap["sign"])
            // Page 2 waits for one answer and page 3 for two.
            waitFor("page $page") { answers.seen.size == page - 1 }
        }
        // the stand-in accepts only a right sign
        assertEquals(listOf("response ${(111..120).toList()}", "response ${(121..125).toList()}"), answers.seen)
    }

    @Test
    fun switchIsItsTagsFirstEntryOrTheDefault() {
        fun entry(tag: String, status: Boolean) = GrayItem.DataBean().also { it.tag = tag; it.status = status }
        val item = GrayItem()
        // With no data list, the default is returned.
        assertTrue(item.isSwitchOn("ad_on", true))
        // An empty list also gives the default.
        item.data = emptyList()
        assertFalse(item.isSwitchOn("ad_on", false))
        item.data = listOf(entry("push_H5", true), entry("ad_on", false), entry("ad_on", true))
        // The first "ad_on" entry (false) wins over the later one (true).
        assertFalse(item.isSwitchOn("ad_on", true))
        assertTrue(item.isSwitchOn("other", true))
    }

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // The read must start from position 0; the write left the position at the end.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun beansComeBackWholeFromAParcel() {
        // A null inside the tags list and null fields must survive the round trip.
        val item = FourKItem(1, 2, listOf(Tag(3, "moon"), null), "p", null, 0)
        assertEquals(item, roundTrip(item, FourKItem.CREATOR))
        assertEquals(FourKItem(1, 2, null, null, "t", 1), roundTrip(FourKItem(1, 2, null, null, "t", 1), FourKItem.CREATOR))
        val banners = BannerBean(0, listOf(BannerItem(1, "Nature", null), BannerItem(2, null, "b")))
        assertEquals(banners, roundTrip(banners, BannerBean.CREATOR))
        // A null list stays null, and an empty list stays empty.
        assertNull(roundTrip(BannerBean(0, null), BannerBean.CREATOR).data)
        assertEquals(emptyList<FourKItem>(), roundTrip(FourKBean(0, emptyList()), FourKBean.CREATOR).data)
        assertEquals(FourKBean(1, listOf(item)), roundTrip(FourKBean(1, listOf(item)), FourKBean.CREATOR))
        val paper = roundTrip(SavedPaper("/p", "u", WallpaperType.VIDEO), SavedPaper.CREATOR)
        // The enum comes back under the same name.
        assertEquals(listOf("/p", "u", "VIDEO"), listOf(paper.path, paper.url, paper.type.name))
        val video = VideoItem.DataBeanX.DataBean(1, "p", null, 0, "t", true)
        assertEquals(video, roundTrip(video, VideoItem.DataBeanX.DataBean.CREATOR))
    }

    @Test
    fun longEventNamesAreCutToFortyCharacters() {
        // Forty-one characters are cut to forty, and forty are kept as they are.
        FirebaseTracker.get().track("x".repeat(41))
        FirebaseTracker.get().track("y".repeat(40))
        // The overload with a second argument cuts the name the same way.
        FirebaseTracker.get().track("z".repeat(45), null)
        assertEquals(listOf(40, 40, 40), ShadowFirebaseAnalytics.events.map { it.length })
    }

    /**
     * Keeps the progress values, the finished file and the error message it receives.
     */
    private class Download : DownLoadMgr.RepeatDownloadListener() {
        val progress = ArrayList<Int>()
        var file: File? = null
        var error: String? = null
        override fun onProgress(progress: Int) { this.progress.add(progress) }
        override fun onSuccess(file: File) { this.file = file }
        override fun onFailure(errMsg: String?) { error = errMsg }
    }

    @Test
    fun aSecondDownloadOfTheSamePathTakesOverAndAFinishedFileIsReused() {
        val path = File(app.filesDir, "101.png").path
        val first = Download()
        val second = Download()
        DownLoadMgr.downLoad(path, "$host/4k/101.png", first)
        // A second download for the same path takes over: only the second listener gets the file.
        DownLoadMgr.downLoad(path, "$host/4k/101.png", second)
        waitFor("the download") { second.file != null }
        assertNull(first.file)
        assertEquals(100, second.progress.last())
        // Progress never goes down and ends at 100.
        assertEquals(second.progress.sorted(), second.progress)

        val third = Download()
        // With the file already there, the call hands it back at once, with no progress reported,
        // even though this URL would fail.
        DownLoadMgr.downLoad(path, "$host/4k/missing.png", third)
        assertEquals(File(path), third.file)
        assertTrue(third.progress.isEmpty())
    }

    @Test
    fun aFailingDownloadIsTriedAgainThenFails() {
        val path = File(app.filesDir, "missing.png").path
        val download = Download()
        // The last argument gives three tries before the failure is reported.
        DownLoadMgr.downLoad(path, "$host/4k/missing.png", download, 3)
        waitFor("the failure") { download.error != null }
        assertEquals("network request failed!", download.error)
        // one progress step for each of the three tries
        assertEquals(listOf(0, 8, 16), download.progress)
        // No partial file is left behind.
        assertFalse(File(path).exists())
        // After a failure, the entry for the path is gone from DownLoadMgr.mgr.mMap.
        assertTrue(DownLoadMgr.mgr.mMap.isEmpty())

        val unwritable = Download()
        // The folder does not exist, so writing fails; this is reported as an error, and the map
        // is emptied as well.
        DownLoadMgr.downLoad(File(app.filesDir, "no-folder/101.png").path, "$host/4k/101.png", unwritable)
        waitFor("the failure to write") { unwritable.error != null }
        assertTrue(DownLoadMgr.mgr.mMap.isEmpty())
    }
}
