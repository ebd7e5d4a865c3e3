/*
 * Base screen for a two-column grid of saved wallpapers, with an empty-state view shown when there
 * are none. Subclasses supply the list, the empty image, the title and a test on preference keys.
 * initActivity wires the views and adapter, fills them once and then registers a preference
 * listener. Any change to a matching key reloads the list through updateView, and onDestroy
 * removes the listener.
 */
package com.dravono.wallpaper.beauty.activities

import android.content.Intent
import android.content.SharedPreferences
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.adapters.SavedAdapter
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.manager.BasePreference
import com.dravono.wallpaper.beauty.network.bean.SavedPaper
import com.dravono.wallpaper.beauty.views.LoadEmptyView
import com.dravono.wallpaper.beauty.views.TitleView

abstract class StaticPicActivity : BaseActivity() {
    private var recycle: RecyclerView? = null
    private var emptyView: LoadEmptyView? = null
    protected var mAdapter: SavedAdapter? = null

    override val mLayoutId: Int = R.layout.activity_static_pic_feed

    override fun initActivity() {
        getSaveWallpaper()
        emptyView = findViewById(R.id.emptyView)
        // mPicId comes from the subclass, so the empty view shows its own picture.
        emptyView?.mImageView!!.setImageResource(mPicId)
        emptyView?.mListener = object : LoadEmptyView.OnNoDataListener {
            override fun onRetry() {
                // Retry leads the user to WallpaperActivity to pick wallpapers, since an empty
                // list has nothing to reload.
                startActivity(Intent(this@StaticPicActivity, WallpaperActivity::class.java))
            }
        }
        recycle = findViewById(R.id.recycle_view)
        recycle?.layoutManager = GridLayoutManager(this, 2)
        mAdapter = SavedAdapter(this, object : BaseAdapter.BaseClickListener<SavedPaper> {
            override fun onClick(v: View, data: SavedPaper) {
                // A tapped saved wallpaper opens in PreviewActivity.
                PreviewActivity.goPreview(this@StaticPicActivity, data)
            }
        })
        recycle?.adapter = mAdapter
        // Runs once after the adapter is set, so the screen starts with the current saved list
        // before any preference change arrives.
        updateView()
        val view = findViewById<TitleView>(R.id.title_view)
        view.setText(mTitleId)
        view.mListener = object : TitleView.OnTitleListener {
            override fun onRightClick() {
            }

            override fun onBackClick() {
                finish()
            }

        }
        // Must be paired with the unregister in onDestroy, or the preference store keeps calling
        // back into this finished activity.
        BasePreference.get().register(listener)
    }

    private val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String) {
            // Only keys the subclass accepts trigger a reload, so unrelated preference writes
            // leave the grid untouched.
            if (isNeedUpdate(key)) {
                updateView()
            }
        }
    }

    abstract fun isNeedUpdate(key: String): Boolean

    /**
     * Reloads the list each time. A null or empty result hides the grid and shows the empty view;
     * otherwise the grid is shown and the adapter gets the new list.
     */
    fun updateView() {
        val mWallpaper = getSaveWallpaper()
        if (mWallpaper.isNullOrEmpty()) {
            emptyView?.visibility = View.VISIBLE
            recycle?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.GONE
            recycle?.visibility = View.VISIBLE
            mAdapter?.update(mWallpaper, false)
        }
    }

    abstract fun getSaveWallpaper(): List<SavedPaper>?

    override fun onDestroy() {
        super.onDestroy()
        BasePreference.get().unregister(listener)
    }


    /**
     * Drawable resource shown in the empty view.
     */
    protected abstract val mPicId: Int

    /**
     * Text shown in the title bar.
     */
    protected abstract val mTitleId: String
}
