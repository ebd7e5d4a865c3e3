/*
 * Holds a status, a message and a list of tag/boolean switch pairs, and looks up one switch by its
 * tag.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.text.TextUtils

class GrayItem {

    var status: Int = 0
    var msg: String? = null
    var data: List<DataBean>? = null

    /**
     * Returns the status of the first entry whose tag equals key, or defValue when there is no
     * data or no match.
     */
    fun isSwitchOn(key: String, defValue: Boolean): Boolean {
        if(data != null) {
            if(data!!.isNotEmpty()) {
                for (item in data!!) {
                    if (TextUtils.equals(item.tag, key)) {
                        return item.status
                    }
                }
            }
        }
        return defValue
    }

    class DataBean {
        var tag: String? = null
        var status: Boolean = false
    }
}
