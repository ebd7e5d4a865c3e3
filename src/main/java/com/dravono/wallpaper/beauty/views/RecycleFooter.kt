/*
 * Provides a load-more footer that inflates a layout with a loading child and a no-more-data
 * child. It stays hidden until the list is pulled and shifts as the pull offset changes. When the
 * refresh layout starts its animation, the footer asks its StateListener whether data has run out
 * and shows the matching child.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.manager.MoboLogger
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class RecycleFooter(context: Context?, id : Int, private val mListener: StateListener) : BaseRefreshInternal(), RefreshFooter {

     interface StateListener {
        val isNoMoreData: Boolean
    }

    /**
     * Inflated with no parent. The root must be a ViewGroup that holds loading_view and
     * no_more_view, or the lookups in init fail.
     */
    private val mView : ViewGroup = LayoutInflater.from(context).inflate(id, null) as ViewGroup
    private val mLoadingView : View
    private val mNoMoreView: View

    init {
        mLoadingView = mView.findViewById(R.id.loading_view)
        mNoMoreView = mView.findViewById(R.id.no_more_view)
    }

    override fun getView(): View = mView

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        mView.visibility = View.GONE
        MoboLogger.debug("footer", "onInitialized")
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // The Int offset is compared with 0.1, so any positive offset shows the footer and 0 or
        // less hides it.
        if(offset > 0.1){
            if(mView.visibility != View.VISIBLE){
                mView.visibility = View.VISIBLE
            }
        }else{
            if(mView.visibility != View.GONE){
                mView.visibility = View.GONE
            }
        }
        // The shift is added to the current y, so calls accumulate: height 60 and offset 20 move
        // the view up 40 px each time.
        mView.y = mView.y - height + offset
        MoboLogger.debug("footer", "onMoving : " + offset + ",height " + height)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        changeView(mListener.isNoMoreData)
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
    }

    private fun changeView(isNoMoreData: Boolean){
        if(isNoMoreData){
            mNoMoreView.visibility = View.VISIBLE
            mLoadingView.visibility = View.GONE
        }else{
            mNoMoreView.visibility = View.GONE
            mLoadingView.visibility = View.VISIBLE
        }
    }
}
