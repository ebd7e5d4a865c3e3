/*
 * Keeps two lists of SavedPaper, downloads and collections, as JSON strings in BasePreference,
 * each under its category key. Every save, delete or read loads the whole stored list, changes it
 * and writes it all back, with nothing cached in memory. The companion's single private instance
 * serves every public entry point.
 */
package com.dravono.wallpaper.beauty.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravono.wallpaper.beauty.network.bean.SavedPaper

class PaperInfoManager private constructor() {

    private fun save(category: String, item: SavedPaper) {
        val savedList = get(category)
        // Duplicates are found through SavedPaper equality, and an item already present returns
        // without rewriting the stored JSON.
        if (savedList.contains(item)) {
            return
        }
        // Inserting at size appends, so the stored list keeps insertion order with the oldest
        // first.
        savedList.add(savedList.size, item)
        val json = Gson().toJson(savedList, object : TypeToken<List<SavedPaper>>() {}.type)
        BasePreference.get().putString(category, json)
    }

    private fun delete(category: String, item: SavedPaper) {
        val savedList = get(category)
        // Only the first equal element is removed, and an absent item still rewrites the list
        // unchanged.
        savedList.remove(item)
        val json = Gson().toJson(savedList, object : TypeToken<List<SavedPaper>>() {}.type)
        BasePreference.get().putString(category, json)
    }

    private operator fun get(category: String): MutableList<SavedPaper> {
        val json = BasePreference.get().getString(category, "")
        // A missing key yields the "" default, giving a new mutable empty list that save() can
        // append to.
        return if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            Gson().fromJson(
                json,
                object : TypeToken<MutableList<SavedPaper>>() {}.type
            )
        }
    }

    companion object {
        private val mgr = PaperInfoManager()
        const val DOWNLOAD_WALLPAPER = "download_wallpaper"
        const val COLLECTION_WALLPAPER = "collection_wallpaper"

        fun saveDownload(item: SavedPaper) {
            mgr.save(DOWNLOAD_WALLPAPER, item)
        }

        /**
         * Each read builds a fresh list from storage, so changing the returned list does not
         * persist.
         */
        val download: MutableList<SavedPaper>
            get() = mgr.get(DOWNLOAD_WALLPAPER)

        /**
         * Matches on url alone, while deleteCollection matches the whole item by equality.
         */
        fun isCollection(url: String): Boolean {
            val list = mgr.get(COLLECTION_WALLPAPER)
            for (paper in list) {
                if (TextUtils.equals(url, paper.url)) {
                    return true
                }
            }
            return false
        }

        fun saveCollection(item: SavedPaper) {
            mgr.save(COLLECTION_WALLPAPER, item)
        }

        fun deleteCollection(item: SavedPaper) {
            mgr.delete(COLLECTION_WALLPAPER, item)
        }

        val collection: MutableList<SavedPaper>
            get() = mgr.get(COLLECTION_WALLPAPER)
    }
}
