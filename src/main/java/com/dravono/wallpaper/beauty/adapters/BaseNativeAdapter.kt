/*
 * Base grid adapter that mixes native ads into a data list. Once ads are present, every seventh
 * row (positions 6, 13, 20…) becomes a full-width ad row, and the remaining rows map back to data
 * indices. getItemCount, getItemViewType, getDataPos and onBindViewHolder must use the same
 * eachNum rule, or rows and data fall out of step.
 */
package com.dravono.wallpaper.beauty.adapters

import ad.mobo.base.bean.NativeResponseInfo

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravono.wallpaper.beauty.base.BaseAdapter

abstract class BaseNativeAdapter<T, U : BaseAdapter.BaseHolder<T>>(
        mListener: BaseAdapter.BaseClickListener<T>? = null) : BaseAdapter<T, U>(mListener) {
    val TYPE_NORMAL = 1001
    val TYPE_FULL_ITEM = 1002
    private val mNatives = ArrayList<NativeResponseInfo>(3)

    //插广告条目的间隔
    val eachNum = 7

    interface NativeAd {
        fun bind(info: NativeResponseInfo?)
    }

    /**
     * A null or empty list is ignored. Ads add to those already held, and the whole grid is
     * redrawn.
     */
    fun updateNativeAd(list: List<NativeResponseInfo>?) {
        if (list != null && list.isNotEmpty()) {
            mNatives.addAll(list)
            notifyDataSetChanged()
        }
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Ad rows span every column, and data rows take one column.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_FULL_ITEM)
                        layoutManager.spanCount
                    else
                        1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: U, position: Int) {
        if (isNativeAd(position)) {
            // Ads rotate: with 3 ads, position 6 gives (7/7)%3 = index 1, position 13 gives index
            // 2, and position 20 gives index 0.
            onBindNativeView(holder, mNatives[((position + 1) / eachNum) % mNatives.size])
        } else {
            holder.bind(mDataList[getDataPos(position)], mListener)
        }
    }

    protected open fun onBindNativeView(holder: U, info: NativeResponseInfo?) {

    }


    //通过view的position拿到ListData的position
    private fun getDataPos(viewPos: Int): Int {
        return if (mNatives.isEmpty()) {
            viewPos
        } else {
            // Subtracts the ad rows before this position, e.g. position 12 gives 12 - 13/7 = data
            // index 11.
            viewPos - (viewPos + 1) / eachNum
        }
    }

    private fun isNativeAd(pos: Int) = mNatives.isNotEmpty() && pos != 0 && (pos + 1) % eachNum == 0

    override fun getItemViewType(position: Int): Int {
        return if (isNativeAd(position)) {
            TYPE_FULL_ITEM
        } else {
            TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int = if (mNatives.isNotEmpty()) {
        // One extra row per six data items: 12 items give 14 rows, with ads at positions 6 and 13.
        mDataList.size + mDataList.size / (eachNum - 1)
    } else {
        mDataList.size
    }

    fun hasNatives(): Boolean {
        return mNatives.isNotEmpty()
    }

}
