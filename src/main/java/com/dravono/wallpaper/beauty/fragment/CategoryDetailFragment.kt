/*
 * Shows one category's wallpapers as a paged two-column grid, fetched through
 * CategoryDetailPresenter, which gets its category id from newInstance and its page number from
 * curIndex before each request. requestData sets isPulling so that overlapping requests are
 * dropped. onResponse fills HotAdapter, clears the flag, logs a page-view event and then asks for
 * native ads. A tap opens PreviewActivity directly, unless ads are on and the item's id is locked.
 * In that case the item is kept in mItem and a RewardDialog is shown, and its earned callback
 * unlocks that id before opening the preview.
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
import com.dravono.wallpaper.beauty.network.bean.FourKBean
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.presenters.CategoryDetailPresenter
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import com.dravono.wallpaper.beauty.util.AdInfoUtil

class CategoryDetailFragment : BaseRequestFragment<FourKBean>() {
    companion object {
        /**
         * The id goes straight onto the presenter and the name into a field used in tracking event
         * names; both live only in this instance's fields, not in a Bundle.
         */
        fun newInstance(id: String, name: String): CategoryDetailFragment {
            val fragment = CategoryDetailFragment()
            fragment.mPresenter.mId = id
            fragment.mName = name
            return fragment
        }
    }

    private var mName: String = ""
    private val mPresenter = CategoryDetailPresenter()
    private var mAdapter: HotAdapter? = null
    /**
     * Set only when a locked item is tapped, and read by the reward dialog's onEarned to know
     * which id to unlock and preview.
     */
    private var mItem: FourKItem? = null
    private var mRewardDialog: RewardDialog? = null

    override fun isEmptyList(list: FourKBean): Boolean {
        return list.data.isNullOrEmpty()
    }

    override fun onResponse(response: FourKBean) {
        checkNoData(response.data, mPresenter.pageSize)
        // Page 1 replaces the adapter's contents; any later page (curIndex 2, 3, …) is appended
        // because the flag is then true.
        mAdapter!!.update(response.data, curIndex != 1)
        mSwipeLayout!!.closeHeaderOrFooter()
        onDataChange(true)
        isSuccess = true
        isPulling = false

        // For example, name "Nature" on page 3 logs "show_Nature_page_3".
        FirebaseTracker.get().track(
            String.format("show_%s_page_%d", mName, curIndex)
        )

        loadNative()
    }

    override fun requestData(isLoadMore: Boolean) {
        if (isPulling) return
        // A non-load-more request goes out only when the adapter exists and is empty; a null
        // adapter counts as 1 item, so it is skipped too.
        if (!isLoadMore && (mAdapter?.itemCount ?: 1) != 0) return

        isPulling = true
        mPresenter.mPage = curIndex
        mPresenter.request(mActivity!!, this)
    }

    override fun initRecycleView() {
        mRecyclerView!!.layoutManager = GridLayoutManager(mActivity, 2)

        mAdapter = HotAdapter(mActivity!!, object : BaseAdapter.BaseClickListener<FourKItem> {
            override fun onClick(v: View, data: FourKItem) {
                FirebaseTracker.get().track("click_category_img_${data.id}")
                // The lock check runs only if the dialog exists, which requires ads to have been
                // on when initRecycleView ran.
                if (AdInfoUtil.isAdOn() && mRewardDialog != null && AdInfoUtil.isIdLocked(
                        AdInfoUtil.LOCK_FOUR,
                        data.id
                    )
                ) {
                    mItem = data
                    mRewardDialog?.show()
                    return
                }

                if (mActivity != null) {
                    PreviewActivity.goPreview(mActivity!!, data)
                }
            }
        })
        mRecyclerView!!.adapter = mAdapter

        // The dialog is built once, here, and only when an activity is attached and ads are on at
        // this moment.
        if (mActivity != null && AdInfoUtil.isAdOn())
            mRewardDialog = RewardDialog(mActivity!!, object : RewardDialog.OnRewardDialogListener {
                override fun onEarned() {
                    if (mActivity != null && mItem != null) {
                        AdInfoUtil.addLockId(AdInfoUtil.LOCK_FOUR, mItem!!.id)
                        PreviewActivity.goPreview(mActivity!!, mItem!!)
                    }
                }
            })
    }

    private fun loadNative() {
        // Native ads are fetched at most until the adapter holds some; later pages reuse them
        // instead of pulling again.
        if (!AdInfoUtil.isAdOn() || mAdapter == null || mAdapter!!.hasNatives()) return

        val pull = AdPull().info(AdInfoUtil.getNativeInfos(2, AdInfoUtil.NATIVE_NUM))
            .handler(object : AdPull.NativeListener() {
                override fun onSucess(infos: ArrayList<NativeResponseInfo>?) {
                    if (infos != null && mAdapter != null) {
                        mAdapter!!.updateNativeAd(infos)
                    }
                }

                override fun onFailed() {
                }
            })
        if (mActivity != null) {
            pull.load(mActivity!!)
        }
    }
}
