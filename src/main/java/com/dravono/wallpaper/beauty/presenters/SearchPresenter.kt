/*
 * Runs a keyword search that returns SearchResultBean. Assigning mWords writes the words into mMap
 * under "words", and doRequest sends that map through getResult with the caller's callback.
 */
package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.SearchResultBean

class SearchPresenter : BasePresenter<SearchResultBean>() {
    var mWords = ""
        set(value) {
            mMap["words"] = value
        }

    override fun doRequest(callback: CommonCallback<SearchResultBean>) {
        RetrofitManager.getRequest(WallpaperRequest::class.java).getResult(mMap).enqueue(callback)
    }

    override fun addOther(context: Context, map: HashMap<String, String>) {}
}
