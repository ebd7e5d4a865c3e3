/*
 * Shows the wallpapers of one category: goDetail puts a BannerItem in the intent, and initActivity
 * reads it back to title the page and create a CategoryDetailFragment in the detail_feed
 * container.
 */
package com.dravono.wallpaper.beauty.activities

import android.app.Activity
import android.content.Intent
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.fragment.CategoryDetailFragment
import com.dravono.wallpaper.beauty.helper.GlobalHelper
import com.dravono.wallpaper.beauty.network.bean.BannerItem
import com.dravono.wallpaper.beauty.views.TitleView

class CategoryDetailActivity : BaseActivity() {
    var mInfo: BannerItem? = null
    companion object {
        val DETAIL_INFO = "detail_info"
        /**
         * The item goes in as an extra under DETAIL_INFO, the same key that initActivity reads
         * with getParcelableExtra.
         */
        fun goDetail(activity: Activity, info: BannerItem){

            val intent = Intent(GlobalHelper.getContext(), CategoryDetailActivity::class.java)
            intent.putExtra(DETAIL_INFO, info)
            activity.startActivity(intent)
        }
    }


    override val mLayoutId: Int = R.layout.activity_category_detail
    override fun initActivity() {
        // Null when the activity was started without the extra; the title text is then set to
        // null.
        mInfo = intent.getParcelableExtra(DETAIL_INFO)

        val titleView = findViewById<TitleView>(R.id.title_view)

        titleView.mTextView?.text = mInfo?.name
        titleView.mListener = object : TitleView.OnTitleListener {
            override fun onBackClick() {
                finish()
            }

            override fun onRightClick() {
            }
        }

        // With no item, mInfo?.id.toString() yields the string "null" and the name falls back to
        // empty.
        val feedFragment = CategoryDetailFragment.newInstance(mInfo?.id.toString(), mInfo?.name ?: "")
        // The fragment replaces any that a recreated activity restored, so one feed shows.
        supportFragmentManager.beginTransaction()
                .replace(R.id.detail_feed, feedFragment)
                .commit()

    }
}
