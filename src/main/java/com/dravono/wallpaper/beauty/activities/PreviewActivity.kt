/*
 * Downloads the wallpaper described by a Parcelable passed in the intent, a still image or a
 * video, shows download progress, then previews it with controls to apply, save, favourite or
 * share it. goPreview builds the intent; initActivity reads it through parseIntent, then
 * goDownload fetches the file, and success leads to onPreview and loadMedia. On failure an empty
 * view appears whose retry runs goDownload again. filePath, url and isPic, set once in
 * parseIntent, are shared by every later action. A back press may first show an interstitial ad,
 * and the screen closes only after that ad is dismissed.
 */
package com.dravono.wallpaper.beauty.activities

import ad.mobo.base.request.AdPull

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.AndroidException
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.mobo.wallpaper.BaseWallpaperManager
import com.mobo.wallpaper.common.AutoWallpaperManager
import com.mobo.wallpaper.image4k.StaticWallpaperManager
import com.mobo.wallpaper.image4k.StaticWallpaperService
import com.mobo.wallpaper.video.AutoVideoService
import com.mobo.wallpaper.video.WallpaperVideoManager
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.helper.FileHelper
import com.dravono.wallpaper.beauty.helper.GlobalHelper
import com.dravono.wallpaper.beauty.manager.DownLoadMgr
import com.dravono.wallpaper.beauty.manager.MoboLogger
import com.dravono.wallpaper.beauty.manager.PaperInfoManager
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.network.bean.SavedPaper
import com.dravono.wallpaper.beauty.network.bean.VideoItem
import com.dravono.wallpaper.beauty.network.bean.WallpaperType
import com.dravono.wallpaper.beauty.track.PreviewTracker
import com.dravono.wallpaper.beauty.util.AdInfoUtil
import com.dravono.wallpaper.beauty.util.ShareUtils
import com.dravono.wallpaper.beauty.util.Utils
import com.dravono.wallpaper.beauty.views.LoadEmptyView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class PreviewActivity : BaseActivity() ,View.OnClickListener{
    private var previewMain: ViewGroup? = null
    private var filePath: String? = null
    private var progressBar: ProgressBar? = null
    private var loadContainer: ViewGroup? = null
    private var emptyView: LoadEmptyView? = null
    private var url: String? = null
    private var isPic:Boolean = false
    private var mAdPull: AdPull? = null
    private var info: Parcelable? = null
    private var mVideoManager: WallpaperVideoManager? = null
    private var mediaContainer: FrameLayout? = null
    private var timeView: TextView? = null
    private var favorView: ImageView? = null
    private var mTracker: PreviewTracker = PreviewTracker.NONE

    override val mLayoutId = R.layout.activity_preview

    override fun initActivity() {
        loadContainer = findViewById(R.id.load_container)
        previewMain = findViewById(R.id.preview_container)
        emptyView = findViewById(R.id.emptyView)
        // Retry resets the bar and swaps the error view back to the loading view before
        // downloading again.
        emptyView?.mListener = object : LoadEmptyView.OnNoDataListener{
            override fun onRetry() {
                progressBar?.progress = 0
                emptyView?.visibility = View.GONE
                loadContainer?.visibility = View.VISIBLE
                goDownload()
            }

        }
        // parseIntent must run before goDownload, which force-unwraps filePath and url. The
        // progress bar is looked up before the download starts so onProgress has a view to update.
        parseIntent()
        progressBar = findViewById(R.id.progress_bar)
        goDownload()

        // Pads the bottom controls by the navigation bar height so the bar does not cover them.
        if(Utils.isNavigationVisible(this)){
            val bottomLayout = findViewById<ViewGroup>(R.id.bottom_container)
            bottomLayout?.let {
                it.setPadding(0,0,0,Utils.getNavigationBarHeight(this))
            }
        }

        // The interstitial is built only when ads are on. Otherwise mAdPull stays null and the
        // load call below does nothing.
        if(AdInfoUtil.isAdOn()){
            mAdPull = AdPull().asInterstitial().info(AdInfoUtil.getInterstitialInfos(4))
                .handler(object :AdPull.InterstitialListener(){
                    override fun onClick(){
                    }

                    // Closing the ad preloads the next one and then completes the back press that
                    // showed this ad.
                    override fun onClosed() {
                        mAdPull?.load(this@PreviewActivity)
                        onBack()
                    }

                    override fun onFailed() {
                    }

                    override fun onSucess() {
                    }
                })
        }
        mAdPull?.load(this)
    }

    override fun onBackPressed() {
        // When the ad is shown, leaving the screen waits for onClosed. Otherwise the normal back
        // runs at once.
        if(AdInfoUtil.isAdOn() && mAdPull?.show(this) == true){
            return
        }
        onBack()
    }

    /**
     * Goes straight to the default back handling, skipping the ad check, so the ad listener can
     * close the screen without showing another ad.
     */
    fun onBack(){
        super.onBackPressed()
    }

    // The video player is released with the screen.
    override fun onDestroy() {
        mVideoManager?.release()
        super.onDestroy()
    }

    companion object{
        private const val PREVIEW_INFO = "preview_info"
        private const val TRACK_INFO = "track_info"
        /**
         * Only the three supported types start the screen; any other Parcelable is ignored. The
         * tracker records the origin: a video item gives HOME; a FourKItem from WallpaperActivity
         * gives HOT, from CategoryDetailActivity gives CATEGORY, and from any other activity gives
         * SEARCH; a SavedPaper gives NONE.
         */
        public fun goPreview(activity: Activity, info:Parcelable){
            if(info is FourKItem || info is SavedPaper ||  info is VideoItem.DataBeanX.DataBean){
                val intent = Intent(GlobalHelper.getContext(), PreviewActivity::class.java)
                intent.putExtra(PREVIEW_INFO, info)
                val tracker = if(info is VideoItem.DataBeanX.DataBean){
                    PreviewTracker.HOME
                } else if(info is FourKItem) {
                    if(activity is WallpaperActivity){
                        PreviewTracker.HOT
                    }else if(activity is CategoryDetailActivity){
                        PreviewTracker.CATEGORY
                    }else{
                        PreviewTracker.SEARCH
                    }
                } else {
                    PreviewTracker.NONE
                }
                // The tracker travels as a Serializable extra, which parseIntent casts back.
                intent.putExtra(TRACK_INFO,tracker)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * A download event is tracked on every attempt, including retries. The listener routes success
     * to the preview, failure to the error view, and progress to the bar.
     */
    private fun goDownload(){
        mTracker.trackDownload()
        DownLoadMgr.downLoad(filePath!!,url!!,object : DownLoadMgr.RepeatDownloadListener(){
            override fun onSuccess(file: File) {
                onPreview()
            }

            override fun onFailure(errMsg: String?) {
                emptyView?.visibility = View.VISIBLE
                loadContainer?.visibility = View.GONE
            }

            override fun onProgress(progress: Int) {
                progressBar?.progress = progress
            }
        })
    }


    private fun parseIntent() {
        // The cast expects the tracker extra that goPreview always puts in the intent.
        mTracker = intent.getSerializableExtra(TRACK_INFO) as PreviewTracker
        info = intent.getParcelableExtra(PREVIEW_INFO)
        when(info){
            is SavedPaper ->{
                val paper = info as SavedPaper
                filePath = paper.path
                url = paper.url
                isPic = paper.type == WallpaperType.FOUR_K
            }
            is FourKItem ->{
                val item = info as FourKItem
                url = item.preview
                // For fresh items the local path is derived from the preview URL, which is also
                // the download URL.
                filePath = FileHelper.get4K(item.preview)
                isPic = true
                mTracker.mId = item.id.toString()
            }
            is VideoItem.DataBeanX.DataBean ->{
                val item =  info as VideoItem.DataBeanX.DataBean
                url = item.preview
                filePath = FileHelper.getVideo(item.preview)
                isPic = false
                mTracker.mId = item.id.toString()
            }
            else->{
                // Any other payload is thrown out of initActivity as an AndroidException.
                throw AndroidException("data is not valid!")
            }
        }

    }

    /**
     * The preview views are bound, and their click listeners attached, only after the file exists,
     * so no action can run before the download has finished. The favourite icon starts in the
     * state PaperInfoManager holds for this URL.
     */
    private fun onPreview() {
        emptyView?.visibility = View.GONE
        loadContainer?.visibility = View.GONE
        previewMain?.visibility = View.VISIBLE
        timeView = findViewById(R.id.time)
        timeView?.let {
            it.text = getCurTime()
        }
        mediaContainer = findViewById(R.id.preview_content)
        favorView = findViewById(R.id.collection)
        favorView?.let {
            it.isSelected = PaperInfoManager.isCollection(url!!)
        }

        favorView?.setOnClickListener(this)
        findViewById<View>(R.id.share).setOnClickListener(this)
        findViewById<View>(R.id.setting).setOnClickListener(this)
        findViewById<View>(R.id.save).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)
        loadMedia()
        mTracker.trackPreview()
    }

    /**
     * The container is cleared first, so repeated calls do not stack media views.
     */
    private fun loadMedia(){
        mediaContainer?.removeAllViews()
        if(isPic){
            val iv = ImageView(this)
            mediaContainer?.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            try {
                // A Glide failure is only logged, leaving an empty image view.
                Glide.with(iv).load(filePath).centerCrop().into(iv)
            }catch (e:Throwable){
                MoboLogger.error("glide","load image failed ${e.message}")
            }
        }else{
            mVideoManager = WallpaperVideoManager(this,true)
            val surfaceView = SurfaceView(this)
            surfaceView.holder.addCallback(object : SurfaceHolder.Callback{
                // The player receives the surface only once the surface reports its size.
                override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
                    mVideoManager?.setSurface(holder?.surface)
                }

                override fun surfaceDestroyed(holder: SurfaceHolder?) {
                }

                override fun surfaceCreated(holder: SurfaceHolder?) {
                }
            })
            mediaContainer?.addView(surfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mVideoManager?.startPreview(filePath)
        }
        // The path is registered with the automatic wallpaper manager for both images and videos,
        // each time media is loaded.
        AutoWallpaperManager.get().addAutoPath(GlobalHelper.getContext(),isPic,filePath,20)
    }

    /**
     * Formats the current local time on a 24-hour clock, so 2:05 PM becomes "14:05".
     */
    private fun getCurTime():String{
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("HH:mm")
        return format.format(calendar.time)
    }


    override fun onClick(v: View?) {
        v ?: return
        when(v.id){
            R.id.share -> doShare()
            R.id.setting -> doSetting()
            R.id.save-> doSave()
            R.id.collection -> doCollection()
            // Back finishes directly rather than going through onBackPressed, so no interstitial
            // is offered.
            R.id.back -> finish()
            else -> return
        }
    }

    /**
     * An image path is stored with StaticWallpaperManager and the system preview opens for
     * StaticWallpaperService. A video path goes through the video manager, the preview opens for
     * AutoVideoService, and a change notice is sent. Both cases track the apply and close this
     * screen.
     */
    private fun doSetting(){
        if(isPic){
            StaticWallpaperManager.setWallpaperPath(this, filePath!!)
            BaseWallpaperManager.toSystemWallpaperPreview(this, StaticWallpaperService::class.java)
        }else{
            mVideoManager?.setAppliedMediaPath(filePath)
            BaseWallpaperManager.toSystemWallpaperPreview(this, AutoVideoService::class.java)
            BaseWallpaperManager.notifyWallpaperChanged(this)
        }
        mTracker.trackApply()
        finish()
    }

    private fun doSave(){
        val type = if(isPic){
            WallpaperType.FOUR_K
        }else{
            WallpaperType.VIDEO
        }
        // Records the downloaded file's path, URL and type. The toast is shown after the call
        // regardless of its result.
        PaperInfoManager.saveDownload(SavedPaper(filePath!!,url!!,type))
        Toast.makeText(this,"Download success!",Toast.LENGTH_SHORT).show()
    }

    /**
     * The icon's selected state decides the direction: a selected icon is cleared and the entry
     * deleted, an unselected one is set and the entry saved, so the icon and the stored collection
     * stay in step.
     */
    private fun doCollection(){
        if(favorView == null){
            return
        }
        val type = if(isPic){
            WallpaperType.FOUR_K
        }else{
            WallpaperType.VIDEO
        }
        if(favorView!!.isSelected){
            favorView!!.isSelected = false
            PaperInfoManager.deleteCollection(SavedPaper(filePath!!,url!!,type))
        }else{
            favorView!!.isSelected = true
            PaperInfoManager.saveCollection(SavedPaper(filePath!!,url!!,type))
        }
    }


    private fun doShare(){
        if(isPic){
            // Shares the local downloaded file, not the URL.
            ShareUtils.shareImage(this, File(filePath))
        }else{
            ShareUtils.shareVideo(this, File(filePath))
        }
    }

}
