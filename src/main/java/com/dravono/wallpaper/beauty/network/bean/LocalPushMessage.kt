package com.dravono.wallpaper.beauty.network.bean

/**
 * One local push: the notification's title and text, and the link a tap opens.
 */
class LocalPushMessage {
    var title: String? = null
    var content: String? = null
    /**
     * This is put into the notification's tap intent as LOCAL_PUSH_LINK and may be null.
     */
    var link: String? = null
}
