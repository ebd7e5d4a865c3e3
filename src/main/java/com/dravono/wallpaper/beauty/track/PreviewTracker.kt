/*
 * Logs preview, download and apply events for each wallpaper detail source through the shared
 * FirebaseTracker, sending the plain event name and then that name suffixed with mId; NONE logs
 * nothing.
 */
package com.dravono.wallpaper.beauty.track

enum class PreviewTracker (
    private val mPreview: String,
    private val mDownload: String,
    private val mApply: String
){

    HOT("show_hot_detail", "download_hot", "apply_hot"),
    HOME("show_home_detail", "download_home", "apply_home"),
    CATEGORY("show_category_detail", "download_category", "apply_category"),
    SEARCH("show_search_detail", "download_search", "apply_search"),
    NONE("", "", "");

    /**
     * Each constant is a single shared instance, so a value set here stays for every later call on
     * that constant; while empty, HOT previews log "show_hot_detail_".
     */
    var mId = ""

    fun trackPreview() {
        if (this != NONE) {
            FirebaseTracker.get().track(mPreview)
            FirebaseTracker.get().track(mPreview + "_" + mId)
        }
    }

    fun trackDownload() {
        if (this != NONE) {
            FirebaseTracker.get().track(mDownload)
            FirebaseTracker.get().track(mDownload + "_" + mId)
        }
    }

    fun trackApply() {
        if (this != NONE) {
            FirebaseTracker.get().track(mApply)
            FirebaseTracker.get().track(mApply + "_" + mId)
        }
    }

}
