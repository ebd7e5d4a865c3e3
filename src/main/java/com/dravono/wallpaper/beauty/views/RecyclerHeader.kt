/*
 * Provides a pull-to-refresh header that inflates the given layout, stays hidden until it is
 * pulled, and moves its view by the pull offset on each move.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class RecyclerHeader(private val mContext: Context?, private val mLayoutId: Int) : BaseRefreshInternal(), RefreshHeader {

    private val mView: View

    init {
        mView = LayoutInflater.from(mContext).inflate(mLayoutId, null)
    }

    override fun getView() = mView

    override fun getSpinnerStyle() = SpinnerStyle.Translate

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // Hidden until the first positive pull offset.
        mView.visibility = View.GONE
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if(offset > 0.1){
            if(mView.visibility != View.VISIBLE){
                mView.visibility = View.VISIBLE
            }
        }else{
            if(mView.visibility != View.GONE){
                mView.visibility = View.GONE
            }
        }
        // Pulling beyond the header height moves it at a quarter of the speed
        var position = offset - height
        // E.g. with height 100, offset 140 gives 40, which is shifted right by 2 to 10; offset 60
        // gives -40, which is applied in full. Each shift adds to the current y.
        if(position > 0){
            position = position shr 2
        }
        mView.y = mView.y + position
    }
}
