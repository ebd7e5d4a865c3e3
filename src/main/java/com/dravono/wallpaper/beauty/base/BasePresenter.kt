package com.dravono.wallpaper.beauty.base

import android.content.Context
import com.dravono.wallpaper.beauty.helper.GlobalHelper
import com.dravono.wallpaper.beauty.interfaces.IPresenter
import com.dravono.wallpaper.beauty.interfaces.RequestCallback
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.util.Utils
import security.mobo.security.SecurityMgr

abstract class BasePresenter<T> : IPresenter<T> {

    val mMap = HashMap<String, String>()
    val mCallback = CommonCallback<T>()

    /**
     * Every page or pageSize change is written into the request map at once, so the map always
     * matches the fields.
     */
    var mPage = 1
    set(value) {
        field = value
        mMap["page"] = value.toString()
    }

    var pageSize: Int = 10
    set(value) {
        field = value
        mMap["pageSize"] = value.toString()
    }

    /**
     * Order matters: the subclass's parameters go in first, so the sign covers them.
     */
    final override fun request(context: Context, callback: RequestCallback<T>) {
        addOther(context, mMap)
        addSign(context)
        mCallback.mCallback = callback
        doRequest(mCallback)
    }

    /**
     * The timestamp is added before signing so it is part of the signed map; the sign of an
     * earlier request is left out of it.
     */
    fun addSign(context: Context) {
        // add cur time first, then set sign
        mMap["tm"] = "${System.currentTimeMillis()}"
        mMap.remove("sign")
        val sign = SecurityMgr.mdEncryption(context, mMap)
        mMap["sign"] = sign
    }

    abstract fun addOther(context: Context, map: HashMap<String, String>)

    /**
     * Default paging values are seeded here because the property setters do not run for initial
     * values.
     */
    init {
        mMap["packageName"] = Utils.getPackageName(GlobalHelper.getContext())
        mMap["versionCode"] = "${Utils.getVersionCode(GlobalHelper.getContext())}"

        mMap["page"] = mPage.toString()
        mMap["pageSize"] = pageSize.toString()
    }

    abstract fun doRequest(callback: CommonCallback<T>)
}
