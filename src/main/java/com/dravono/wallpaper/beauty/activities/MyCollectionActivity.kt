/*
 * Fills StaticPicActivity with the saved favorites from PaperInfoManager.collection; isNeedUpdate
 * answers true only for the COLLECTION_WALLPAPER key.
 */
package com.dravono.wallpaper.beauty.activities

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.manager.PaperInfoManager
import com.dravono.wallpaper.beauty.network.bean.SavedPaper

class MyCollectionActivity : StaticPicActivity() {
    override val mTitleId = "My Favorites"
    override val mPicId: Int = R.drawable.my_collection

    override fun getSaveWallpaper(): List<SavedPaper> =
            PaperInfoManager.collection

    override fun isNeedUpdate(key: String): Boolean =
            PaperInfoManager.COLLECTION_WALLPAPER.equals(key)
}
