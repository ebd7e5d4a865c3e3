/*
 * Stores local push messages and push intervals as JSON in BasePreference, and parses a bundled
 * push configuration through Utils.getJson. Each getter returns null when nothing usable is
 * stored, and callers must handle that. The put methods skip null or empty input, so a list once
 * written cannot be cleared through them.
 */
package com.dravono.wallpaper.beauty.manager

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravono.wallpaper.beauty.network.bean.LocalPushConfig
import com.dravono.wallpaper.beauty.network.bean.LocalPushMessage
import com.dravono.wallpaper.beauty.util.Utils

class PushPreference {
    companion object {

        private const val KEY_LOCAL_PUSH_MESSAGE_DATA = "key_local_push_message_data"

        private const val KEY_LOCAL_PUSH_INTERVAL_DATA = "key_local_push_interval_data"

        fun putLocalPushMessageList(list: List<LocalPushMessage>?) {
            val json: String
            // A null or empty list writes nothing, which leaves any earlier stored value in place.
            if (list != null && list.isNotEmpty()) {
                json = Gson().toJson(list)
                BasePreference.get().putString(KEY_LOCAL_PUSH_MESSAGE_DATA, json)
            }
        }

        fun getLocalPushMessageList(): List<LocalPushMessage>? {
            // A null default means a missing key returns null, and TextUtils.isEmpty treats null
            // and "" alike.
            val json = BasePreference.get().getString(KEY_LOCAL_PUSH_MESSAGE_DATA, null)
            return if (TextUtils.isEmpty(json)) {
                null
            } else Gson().fromJson(
                json,
                object : TypeToken<List<LocalPushMessage?>?>() {}.type
            )
        }

        fun putLocalPushIntervalList(list: List<Int>?) {
            val json: String
            if (list != null && list.isNotEmpty()) {
                json = Gson().toJson(list)
                BasePreference.get().putString(KEY_LOCAL_PUSH_INTERVAL_DATA, json)
            }
        }

        fun getLocalPushIntervalList(): List<Int>? {
            val json = BasePreference.get().getString(KEY_LOCAL_PUSH_INTERVAL_DATA, null)
            return if (TextUtils.isEmpty(json)) {
                null
            } else Gson().fromJson(json, object : TypeToken<List<Int?>?>() {}.type)
        }

        /**
         * The file content is parsed straight into a DataBean, and an empty result returns null
         * before Gson is called.
         */
        fun getLocalPushList(context: Context): LocalPushConfig.DataBean? {
            val json = Utils.getJson(context,"local_push_list.json")
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return Gson().fromJson(json, LocalPushConfig.DataBean::class.java)
        }
    }
}
