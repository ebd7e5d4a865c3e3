/*
 * Shows the list of categories in a single column, fetched through CategoryPresenter, with refresh
 * and load-more both switched off on the swipe layout. requestData uses the same guards as the
 * detail screen. isPulling blocks overlapping requests, and a non-load-more request runs only when
 * the adapter exists and is empty. onResponse replaces the list on page 1 and appends on later
 * pages. Tapping a category logs an event with its name and opens CategoryDetailActivity for it.
 */
package com.dravono.wallpaper.beauty.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.wallpaper.beauty.activities.CategoryDetailActivity
import com.dravono.wallpaper.beauty.adapters.CategoryAdapter
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.base.BaseRequestFragment
import com.dravono.wallpaper.beauty.network.bean.BannerBean
import com.dravono.wallpaper.beauty.network.bean.BannerItem
import com.dravono.wallpaper.beauty.presenters.CategoryPresenter
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import android.view.View

class CategoryFragment : BaseRequestFragment<BannerBean>() {
    companion object {
        fun newInstance(): CategoryFragment {
            val fragment = CategoryFragment()
            // Clears the base flag mIsFirstShow at creation; requestData clears it again before
            // each request it actually sends.
            fragment.mIsFirstShow = false
            return fragment
        }
    }

    private var mAdapter: CategoryAdapter? = null
    private val mPresenter = CategoryPresenter()

    override fun isEmptyList(list: BannerBean): Boolean {
        return list.data.isNullOrEmpty()
    }

    override fun onResponse(response: BannerBean) {
        checkNoData(response.data, mPresenter.pageSize)
        mAdapter!!.update(response.data, curIndex != 1)
        mSwipeLayout!!.closeHeaderOrFooter()
        onDataChange(true)
        isSuccess = true
        isPulling = false
    }

    override fun requestData(isLoadMore: Boolean) {
        if (isPulling) return
        // With a null adapter the count defaults to 1, so no initial request is sent until
        // initRecycleView has created an empty adapter.
        if (!isLoadMore && (mAdapter?.itemCount ?: 1) != 0) return

        mIsFirstShow = false
        isPulling = true
        mPresenter.mPage = curIndex
        mPresenter.request(mActivity!!, this)
    }

    override fun initRecycleView() {
        mRecyclerView!!.layoutManager = LinearLayoutManager(mActivity)
        mAdapter =
            CategoryAdapter(mActivity!!, object : BaseAdapter.BaseClickListener<BannerItem> {
                override fun onClick(v: View, data: BannerItem) {
                    // For example, a category named "Cars" logs "click_Cars_img".
                    FirebaseTracker.get()
                        .track(String.format("click_%s_img", data.name))

                    if (mActivity != null) {
                        CategoryDetailActivity.goDetail(mActivity!!, data)
                    }
                }
            })
        // With both gestures disabled, the user cannot trigger a refresh or a next page from this
        // layout.
        mSwipeLayout!!.setEnableRefresh(false)
        mSwipeLayout!!.setEnableLoadMore(false)
        mRecyclerView!!.adapter = mAdapter
    }
}
