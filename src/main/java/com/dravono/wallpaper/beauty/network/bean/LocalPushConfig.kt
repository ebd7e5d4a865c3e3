/*
 * Holds a return code, a list of intervals and grouped lists of local push messages.
 */
package com.dravono.wallpaper.beauty.network.bean

class LocalPushConfig {
    var data: DataBean? = null
    var ret: Int = 0

    class DataBean {
        var interval: List<Int>? = null
        var messages: List<List<LocalPushMessage>>? = null
    }
}
