/*
 * Loads pages of wallpaper items from FourKPresenter into a two-column grid, opens a preview
 * through WallpaperActivity on tap, and adds native ads once results arrive. requestData gives the
 * current page index to the presenter and sets isPulling. onResponse fills the adapter, clears
 * isPulling and then calls loadNative, so ads are requested only after a page has loaded.
 */
package com.dravono.wallpaper.beauty.fragment

import ad.mobo.base.bean.NativeResponseInfo
import ad.mobo.base.request.AdPull
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dravono.wallpaper.beauty.activities.WallpaperActivity
import com.dravono.wallpaper.beauty.adapters.HotAdapter
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.base.BaseRequestFragment
import com.dravono.wallpaper.beauty.network.bean.FourKBean
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.presenters.FourKPresenter
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import com.dravono.wallpaper.beauty.util.AdInfoUtil

class HotFragment : BaseRequestFragment<FourKBean>() {
    private val mPresenter = FourKPresenter()
    private var mAdapter: HotAdapter? = null

    companion object {
        fun newInstance() = HotFragment().apply { mIsFirstShow = false }
    }

    override fun isEmptyList(list: FourKBean): Boolean {
        // A null data list counts as empty, and so does a list with no items.
        return list.data == null || list.data!!.isEmpty()
    }

    override fun requestData(isLoadMore: Boolean) {
        if (isPulling) return
        // A request that is not a load-more goes ahead only when the adapter exists and holds no
        // items. With no adapter the expression yields 1, and with 20 items shown it yields 20, so
        // both cases return.
        if (!isLoadMore && (if (mAdapter != null) mAdapter!!.itemCount else 1) != 0) return
        isPulling = true
        mPresenter.apply {
            mPage = curIndex
            // The fragment itself is passed to the presenter's request, along with the page just
            // copied into mPage.
            request(mActivity!!, this@HotFragment)
        }
    }

    override fun initRecycleView() {
        mRecyclerView!!.layoutManager = GridLayoutManager(mActivity, 2)
        mAdapter = HotAdapter(mActivity!!, object : BaseAdapter.BaseClickListener<FourKItem> {
            override fun onClick(v: View, data: FourKItem) {

                FirebaseTracker.get().track("click_hot_img")
                // Each tap logs one general event and one per item, e.g. id 42 logs
                // "click_hot_img_42".
                FirebaseTracker.get().track("click_hot_img_${data.id}")

                (mActivity as? WallpaperActivity)?.goPreview(data)
            }
        })
        mRecyclerView!!.adapter = mAdapter
    }

    override fun onResponse(response: FourKBean) {
        checkNoData(response.data, mPresenter.pageSize)
        // Page 1 replaces the adapter's items, and any later page (curIndex 2, 3, ...) is
        // appended.
        mAdapter!!.update(response.data, curIndex != 1)
        mSwipeLayout!!.closeHeaderOrFooter()
        onDataChange(true)
        isSuccess = true
        // Clearing isPulling here lets the next requestData call through.
        isPulling = false

        FirebaseTracker.get().track("show_hot_page_$curIndex")

        loadNative()
    }

    private fun loadNative() {
        if (!AdInfoUtil.isAdOn()) return
        mAdapter?.let {
            // Natives are requested only while the adapter holds none. A failed pull leaves it
            // without any, so the next response tries again.
            if (!it.hasNatives()) {
                val pull = AdPull().info(AdInfoUtil.getNativeInfos(1, AdInfoUtil.NATIVE_NUM)).handler(object : AdPull.NativeListener() {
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
