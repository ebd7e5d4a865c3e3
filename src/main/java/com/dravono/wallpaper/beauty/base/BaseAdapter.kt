/*
 * Base for RecyclerView adapters that keep a list of items and show each item's image through
 * Glide at a size taken from a PicHolderHelper. onBindViewHolder passes the item at that position
 * and the shared click listener to the holder's bind. bind loads the image, calls bindOtherView
 * for the rest of the row, then sets the click handler. update replaces or extends the list and
 * redraws every row.
 */
package com.dravono.wallpaper.beauty.base

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dravono.wallpaper.beauty.helper.PicHolderHelper
import com.dravono.wallpaper.beauty.manager.MoboLogger

abstract class BaseAdapter<T, U : BaseAdapter.BaseHolder<T>>(var mListener: BaseClickListener<T>? = null) : RecyclerView.Adapter<U>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; in this class it changes only through
     * update.
     */
    protected val mDataList = ArrayList<T>()

    protected abstract val mPicHolder: PicHolderHelper

    /**
     * A null or empty list is ignored, so it neither appends nor clears; e.g. update(emptyList(),
     * false) keeps the old rows on screen.
     */
    open fun update(list: List<T>?, isAppend: Boolean) {
        list?.run {
            if (isNotEmpty()) {
                if (!isAppend) {
                    mDataList.clear()
                }
                mDataList.addAll(list)
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: U, position: Int) {
        holder.bind(mDataList[position], mListener)
    }

    abstract class BaseHolder<T> : RecyclerView.ViewHolder {

        var mPicView: ImageView? = null
        var mHelper: PicHolderHelper? = null

        constructor(itemView: View) : super(itemView)

        /**
         * Only this constructor sets mHelper and mPicView; with the single-argument one, the image
         * load in bind ends in the catch block and only the other views and the click handler are
         * bound.
         */
        constructor(itemView: View, mHelper: PicHolderHelper) : super(itemView) {
            this.mHelper = mHelper
            this.mPicView = itemView.findViewById(getPicId())
            var params: ViewGroup.LayoutParams? = mPicView?.layoutParams
            params = when (params) {
                null -> {
                    ViewGroup.LayoutParams(mHelper.width, mHelper.height)
                }
                else -> {
                    params.width = mHelper.width
                    params.height = mHelper.height
                    params
                }
            }
            mPicView?.layoutParams = params
        }

        fun bind(data: T, listener: BaseClickListener<T>?) {
            try {
                val  mPicView = mPicView!!
                val requestBuilder = Glide.with(mPicView)
                    .load(getUrl(data))
                val mHelper = mHelper!!
                if (mHelper.mColor != null) {
                    requestBuilder.placeholder(mHelper.mColor!!)
                    requestBuilder.error(mHelper.mColor!!)
                }
                if (mHelper.options != null) {
                    requestBuilder.apply(mHelper.options!!)
                }
                // Decodes at the same width and height that the constructor gave the view's layout
                // params.
                requestBuilder.override(mHelper.width, mHelper.height)
                        .into(mPicView)
            } catch (e: Throwable) {
                MoboLogger.error("glide", "load image failed " + e.message)
            }
            bindOtherView(data)
            // The listener receives the item captured at bind time, so a rebound holder reports
            // its newest item.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(v!!, data)
                }
            })
        }

        protected abstract fun bindOtherView(data: T)

        protected abstract fun getUrl(data: T): Any?

        abstract fun getPicId(): Int
    }

    interface BaseClickListener<in T> {
        fun onClick(view: View, data: T)
    }
}
