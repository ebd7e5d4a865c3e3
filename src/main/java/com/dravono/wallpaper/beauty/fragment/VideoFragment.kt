/*
 * Shows paged video items from VideoPresenter in a two-column grid and hands a tapped item to
 * WallpaperActivity for preview. The response type VideoItem nests its list as data.data, and the
 * adapter takes VideoItem.DataBeanX.DataBean entries. isPulling blocks overlapping requests until
 * onResponse clears it, and native ads are fetched only after a page has loaded.
 */
package com.dravono.wallpaper.beauty.fragment

import ad.mobo.base.bean.NativeResponseInfo
import ad.mobo.base.request.AdPull
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dravono.wallpaper.beauty.activities.WallpaperActivity
import com.dravono.wallpaper.beauty.adapters.VideoAdapter
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.base.BaseRequestFragment
import com.dravono.wallpaper.beauty.network.bean.VideoItem
import com.dravono.wallpaper.beauty.presenters.VideoPresenter
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import com.dravono.wallpaper.beauty.util.AdInfoUtil

class VideoFragment : BaseRequestFragment<VideoItem>() {
    private val mPresenter = VideoPresenter()
    private var mAdapter: VideoAdapter? = null

    companion object {
        fun newInstance() = VideoFragment().apply { mIsFirstShow = false }
    }

    override fun isEmptyList(list: VideoItem): Boolean {
        // The response is empty when the outer data is null, when its inner list is null, or when
        // that list has no entries.
        return list.data == null || list.data!!.data == null || list.data!!.data!!.isEmpty()
    }

    override fun requestData(isLoadMore: Boolean) {
        if (isPulling) return
        // A request that is not a load-more proceeds only for an existing, empty adapter. A
        // missing adapter yields 1 and returns.
        if (!isLoadMore && (if (mAdapter != null) mAdapter!!.itemCount else 1) != 0) return
        isPulling = true
        mPresenter.apply {
            mPage = curIndex
            request(mActivity!!, this@VideoFragment)
        }
    }

    override fun initRecycleView() {
        mRecyclerView!!.layoutManager = GridLayoutManager(mActivity, 2)
        mAdapter = VideoAdapter(mActivity!!, object : BaseAdapter.BaseClickListener<VideoItem.DataBeanX.DataBean> {
            override fun onClick(v: View, data: VideoItem.DataBeanX.DataBean) {

                FirebaseTracker.get().track("click_home_img")
                // Taps are logged under home names, one general event and one per id, e.g.
                // "click_home_img_7".
                FirebaseTracker.get().track("click_home_img_${data.id}")

                (mActivity as? WallpaperActivity)?.goPreview(data)
            }
        })
        mRecyclerView!!.adapter = mAdapter
    }

    override fun onResponse(response: VideoItem) {
        checkNoData(response.data!!.data, mPresenter.pageSize)
        // Page 1 replaces the grid's items, and pages after it are appended.
        mAdapter!!.update(response.data!!.data, curIndex != 1)
        mSwipeLayout!!.closeHeaderOrFooter()
        onDataChange(true)
        isSuccess = true
        // Clearing isPulling lets the next requestData call through.
        isPulling = false

        FirebaseTracker.get().track("show_home_page_$curIndex")

        loadNative()
    }

    private fun loadNative() {
        if (!AdInfoUtil.isAdOn()) return
        mAdapter?.let {
            // Natives are pulled only while the adapter has none. A failed pull changes nothing,
            // so a later response tries again.
            if (!it.hasNatives()) {
                val pull = AdPull().info(AdInfoUtil.getNativeInfos(0, AdInfoUtil.NATIVE_NUM)).handler(object : AdPull.NativeListener() {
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
