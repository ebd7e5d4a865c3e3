/*
 * Drives the side drawer menu. After the activity is created, it registers itself as the click
 * handler for each menu view, pads the privacy area above a visible navigation bar and shows the
 * app version. The privacy entry opens a web page through an ACTION_VIEW intent. Other entries are
 * forwarded to mListener, which the host has to assign, because clicks on those entries do nothing
 * while it is null.
 */
package com.dravono.wallpaper.beauty.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseFragment
import com.dravono.wallpaper.beauty.util.Utils

class DrawerFragment : BaseFragment(), View.OnClickListener {
    var mListener: OnSettingItemClickListener? = null
    private var mVersionTextView: TextView? = null
    override val mLayoutId: Int

    init {
        // An abstract val without an initializer has to be assigned in init, before the base class
        // reads it.
        mLayoutId = R.layout.fragment_main_drawer
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val clickViews = arrayOf(
            R.id.privacy_area,
            R.id.drawer_download,
            R.id.drawer_auto_change,
            R.id.drawer_favor,
            R.id.drawer_feedback,
            R.id.drawer_share,
            R.id.drawer_rate,
            R.id.drawer_home
        )
        for (id in clickViews) {
            val view = findViewById<View>(id)
            // Ids missing from the inflated layout give null and are skipped rather than crashing.
            view?.setOnClickListener(this)
        }
        if (mActivity != null) {
            val visible = Utils.isNavigationVisible(mActivity!!)
            if (visible) {
                val scrollView = findViewById<ViewGroup>(R.id.privacy_area)
                // Bottom padding equal to the navigation bar's height keeps the area's content
                // from sitting under the bar.
                scrollView?.setPadding(0, 0, 0, Utils.getNavigationBarHeight(mActivity!!))
            }
        }
        mVersionTextView = findViewById<TextView>(R.id.product_info)
        // context!! throws if the fragment is not attached, so this has to stay inside the
        // activity-created callback.
        mVersionTextView!!.text = "Wallpaper 2020 V" + Utils.getVersionName(context!!)
    }

    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.privacy_area -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://policy.example/privacy"
                        )
                    )
                )
            }
            R.id.drawer_home -> mListener?.closeDrawer()
            R.id.drawer_download -> mListener?.toMyWallpaper()
            R.id.drawer_favor -> mListener?.toMyFavorite()
            R.id.drawer_auto_change -> mListener?.toAutoChangeWallpaper()
            R.id.drawer_rate -> mListener?.fiveStar()
            R.id.drawer_feedback -> mListener?.contactUs()
            R.id.drawer_share -> mListener?.shareApp()
        }
    }

    /**
     * Implemented by the host screen; each method stands for one drawer action that this fragment
     * cannot carry out itself.
     */
    interface OnSettingItemClickListener {
        fun toDiyWallpaper()
        fun toMyWallpaper()
        fun toMyFavorite()
        fun toAutoChangeWallpaper()
        fun fiveStar()
        fun contactUs()
        fun shareApp()
        fun closeDrawer()
    }
}
