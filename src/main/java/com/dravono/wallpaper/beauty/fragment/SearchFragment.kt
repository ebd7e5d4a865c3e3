/*
 * Runs a paged search for the word given to newInstance and shows the matching wallpapers in the
 * same adapter type as the hot list. requestData passes the page index to SearchPresenter.
 * onResponse loads the wallpapers list into the adapter and then asks for native ads.
 * initRecycleView builds the adapter and, when ads are on, the reward dialog that the click
 * handler checks for. The click handler and the dialog share mItem, which carries the tapped item
 * until the reward arrives.
 */
package com.dravono.wallpaper.beauty.fragment

import ad.mobo.base.bean.NativeResponseInfo
import ad.mobo.base.request.AdPull
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dravono.wallpaper.beauty.activities.PreviewActivity
import com.dravono.wallpaper.beauty.adapters.HotAdapter
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.base.BaseRequestFragment
import com.dravono.wallpaper.beauty.dialog.RewardDialog
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.network.bean.SearchResultBean
import com.dravono.wallpaper.beauty.presenters.SearchPresenter
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import com.dravono.wallpaper.beauty.util.AdInfoUtil

/**
 * Shows search results for one word in a two-column grid. Wallpapers whose id is locked under
 * AdInfoUtil.LOCK_FOUR open only after the reward dialog reports an earned reward.
 */
class SearchFragment : BaseRequestFragment<SearchResultBean>() {

    private val mPresenter = SearchPresenter()
    private var mAdapter: HotAdapter? = null

    private var mRewardDialog: RewardDialog? = null
    /**
     * Holds the last locked item the user tapped. onEarned opens this one, and a later locked tap
     * replaces it.
     */
    private var mItem: FourKItem? = null

    companion object {
        fun newInstance(word: String) = SearchFragment().apply {
            // The word is stored on the presenter before any request, so every page of this
            // fragment searches for the same word.
            mPresenter.mWords = word
        }
    }

    override fun isEmptyList(list: SearchResultBean): Boolean {
        // A missing data or wallpapers list counts as empty, as does an empty one.
        return list.data == null || list.data!!.wallpapers == null || list.data!!.wallpapers!!.isEmpty()
    }

    override fun requestData(isLoadMore: Boolean) {
        if (isPulling) return
        // A request that is not a load-more runs only when the adapter exists and is empty. With
        // no adapter, or with items already shown, it returns.
        if (!isLoadMore && (if (mAdapter != null) mAdapter!!.itemCount else 1) != 0) return
        isPulling = true
        mPresenter.apply {
            mPage = curIndex
            request(mActivity!!, this@SearchFragment)
        }
    }

    override fun initRecycleView() {
        mRecyclerView!!.layoutManager = GridLayoutManager(mActivity, 2)
        mAdapter = HotAdapter(mActivity!!, object : BaseAdapter.BaseClickListener<FourKItem> {
            override fun onClick(v: View, data: FourKItem) {
                FirebaseTracker.get().track("click_search_img")

                // Locked wallpapers are opened only after a reward ad
                if (AdInfoUtil.isAdOn() && mRewardDialog != null && AdInfoUtil.isIdLocked(AdInfoUtil.LOCK_FOUR, data.id)) {
                    mItem = data
                    mRewardDialog!!.show()
                } else if (mActivity != null) PreviewActivity.goPreview(mActivity!!, data)
            }
        })
        mRecyclerView!!.adapter = mAdapter
        // The dialog is created only when ads are on and an activity is attached. Otherwise
        // mRewardDialog stays null and the click handler never shows it.
        if (mActivity == null || !AdInfoUtil.isAdOn()) return
        mRewardDialog = RewardDialog(mActivity!!, object : RewardDialog.OnRewardDialogListener {
            override fun onEarned() {
                if (mActivity != null && mItem != null) {
                    // The item's id goes to addLockId under LOCK_FOUR before its preview opens.
                    AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, mItem!!.id)
                    PreviewActivity.goPreview(mActivity!!, mItem!!)
                }
            }
        })
    }

    override fun onResponse(response: SearchResultBean) {
        checkNoData(response.data!!.wallpapers, mPresenter.pageSize)
        // Page 1 replaces the shown wallpapers, and later pages are appended.
        mAdapter!!.update(response.data!!.wallpapers, curIndex != 1)
        mSwipeLayout!!.closeHeaderOrFooter()
        onDataChange(true)
        isSuccess = true
        // Clearing isPulling lets the next page request through.
        isPulling = false
        // The page number goes into the event name, e.g. the second page logs
        // "show_search_page_2".
        FirebaseTracker.get().track("show_search_page_$curIndex")
        loadNative()
    }

    private fun loadNative() {
        if (!AdInfoUtil.isAdOn()) return
        mAdapter?.let {
            // Only an adapter without natives triggers a pull, so ads are fetched once unless a
            // pull fails.
            if (!it.hasNatives()) {
                val pull = AdPull().info(AdInfoUtil.getNativeInfos(2, AdInfoUtil.NATIVE_NUM)).handler(object : AdPull.NativeListener() {
                    override fun onSucess(responses: ArrayList<NativeResponseInfo>?) {
                        responses?.let { mAdapter?.updateNativeAd(it) }
                    }

                    override fun onFailed() {}
                })
                mActivity?.let { activity -> pull.load(activity) }
            }
        }
    }
}
