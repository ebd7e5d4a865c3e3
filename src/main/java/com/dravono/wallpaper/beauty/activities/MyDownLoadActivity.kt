/*
 * Fills StaticPicActivity with the downloaded wallpapers from PaperInfoManager.download;
 * isNeedUpdate answers true only for the DOWNLOAD_WALLPAPER key, and mTitleId holds a literal
 * title string.
 */
package com.dravono.wallpaper.beauty.activities

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.manager.PaperInfoManager
import com.dravono.wallpaper.beauty.network.bean.SavedPaper

class MyDownLoadActivity : StaticPicActivity() {
    override val mTitleId = "Download"

    override val mPicId = R.drawable.my_download

    override fun getSaveWallpaper(): List<SavedPaper> =
            PaperInfoManager.download

    override fun isNeedUpdate(key: String): Boolean =
            PaperInfoManager.DOWNLOAD_WALLPAPER.equals(key)

}
