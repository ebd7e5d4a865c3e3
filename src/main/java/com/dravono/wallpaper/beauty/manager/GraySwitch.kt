package com.dravono.wallpaper.beauty.manager

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.dravono.wallpaper.beauty.interfaces.RequestCallback
import com.dravono.wallpaper.beauty.network.bean.GrayItem
import com.dravono.wallpaper.beauty.presenters.GrayPresenter

/**
 * Server-side switches ("ad_on", "push_H5"). The last answer is kept in preferences, so it holds
 * across starts; until one arrives every switch gives its default.
 */
class GraySwitch private constructor() {

    fun requestSwitch(context: Context) {
        GrayPresenter().request(context, object : RequestCallback<GrayItem> {
            override fun onResponse(response: GrayItem) {
                // The whole answer is stored as JSON and parsed again by each isSwitchOn call.
                BasePreference.get().putString(KEY_GRAY_SWITCH, Gson().toJson(response))
            }

            // A failed or empty answer keeps the switches of the last one.
            override fun onFailure(t: Throwable, isServerUnavailable: Boolean) {
                MoboLogger.warn(TAG, "gray switch request failed: ${t.message}")
            }

            override fun onEmpty(isEmptyBody: Boolean) {
            }

            // An answer with no data counts as empty, so it does not replace the stored one.
            override fun isEmptyList(list: GrayItem): Boolean = list.data == null
        })
    }

    fun isSwitchOn(key: String, defValue: Boolean): Boolean {
        val json = BasePreference.get().getString(KEY_GRAY_SWITCH, "")
        // With nothing stored yet, as before the first answer, the caller's default is returned.
        if (TextUtils.isEmpty(json)) {
            return defValue
        }
        return Gson().fromJson(json, GrayItem::class.java).isSwitchOn(key, defValue)
    }

    companion object {
        private const val TAG = "GraySwitch"
        private const val KEY_GRAY_SWITCH = "key_gray_switch"
        /**
         * It is created eagerly, and the private constructor keeps it the only instance.
         */
        private val instance = GraySwitch()

        fun getInstance() = instance
    }
}
