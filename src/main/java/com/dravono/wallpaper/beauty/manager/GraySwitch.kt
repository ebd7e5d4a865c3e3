package com.dravono.wallpaper.beauty.manager

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.GrayItem
import com.dravono.wallpaper.beauty.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Server-side switches ("ad_on", "push_H5"). The last answer is kept in preferences, so it holds
 * across starts; until one arrives every switch gives its default.
 */
class GraySwitch private constructor() {

    fun requestSwitch(context: Context) {
        val params = HashMap<String, String>()
        params["packageName"] = Utils.getPackageName(context)
        params["versionCode"] = "${Utils.getVersionCode(context)}"
        RetrofitManager.getRequest(WallpaperRequest::class.java).getSwitchConfig(params)
            .enqueue(object : Callback<GrayItem> {
                override fun onResponse(call: Call<GrayItem>, response: Response<GrayItem>) {
                    val item = response.body() ?: return
                    BasePreference.get().putString(KEY_GRAY_SWITCH, Gson().toJson(item))
                }

                // A failed request keeps the switches of the last answer.
                override fun onFailure(call: Call<GrayItem>, t: Throwable) {
                    MoboLogger.warn(TAG, "gray switch request failed: ${t.message}")
                }
            })
    }

    fun isSwitchOn(key: String, defValue: Boolean): Boolean {
        val json = BasePreference.get().getString(KEY_GRAY_SWITCH, "")
        if (TextUtils.isEmpty(json)) {
            return defValue
        }
        return Gson().fromJson(json, GrayItem::class.java).isSwitchOn(key, defValue)
    }

    companion object {
        private const val TAG = "GraySwitch"
        private const val KEY_GRAY_SWITCH = "key_gray_switch"
        private val instance = GraySwitch()

        fun getInstance() = instance
    }
}
