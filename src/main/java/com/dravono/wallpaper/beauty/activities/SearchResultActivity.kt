/*
 * Shows search results for one word passed in the intent by goDetail, under a title bar whose back
 * button closes the screen. The word is read in initActivity, shown as the title and handed to a
 * SearchFragment placed into the detail_feed container of the category detail layout.
 */
package com.dravono.wallpaper.beauty.activities

import android.app.Activity
import android.content.Intent

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.fragment.SearchFragment
import com.dravono.wallpaper.beauty.helper.GlobalHelper
import com.dravono.wallpaper.beauty.views.TitleView

class SearchResultActivity : BaseActivity() {
    var mInfo: String = ""
    override val mLayoutId: Int = R.layout.activity_category_detail

    override fun initActivity() {
        // The word comes from the extra that goDetail stores under SEARCH_WORDS, so other callers
        // must put it under the same key.
        mInfo = intent.getStringExtra(SEARCH_WORDS)
        val view = findViewById<TitleView>(R.id.title_view)
        view.mTextView?.text = mInfo
        view.mListener = object : TitleView.OnTitleListener {
            // The right-hand title action has no effect on this screen.
            override fun onRightClick() {

            }

            override fun onBackClick() {
                finish()
            }
        }
        // The fragment replaces any that a recreated activity restored into detail_feed, so one
        // list shows, searching for this word.
        val searchFragment = SearchFragment.newInstance(mInfo)
        val fragmentManager = supportFragmentManager.beginTransaction()
        fragmentManager.replace(R.id.detail_feed, searchFragment).commit()
    }

    companion object {
        /**
         * Key shared by goDetail when writing the extra and initActivity when reading it back.
         */
        var SEARCH_WORDS = "search_words"
            private set

        fun goDetail(activity: Activity, info: String) {
            // Built from the application context but started from the given activity.
            val intent = Intent(GlobalHelper.getContext(), SearchResultActivity::class.java)
            intent.putExtra(SEARCH_WORDS, info)
            activity.startActivity(intent)
        }
    }
}
