/*
 * Shows a placeholder for an empty or failed load, built from the load_empty layout with an image,
 * a message and an action text that attributes may replace, and passes a tap on the view to a
 * retry listener.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.wallpaper.beauty.R

class LoadEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
    , defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var mImageView: ImageView? = null
    var mContentView: TextView? = null
    var mActionView: TextView? = null
    /**
     * Callers set this after construction; while it is null, taps do nothing.
     */
    var mListener: OnNoDataListener? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?){
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.load_empty, this, true)
        mImageView = findViewById<ImageView>(R.id.tint_img)
        mContentView = findViewById<TextView>(R.id.tint_content)
        mActionView = findViewById<TextView>(R.id.tint_retry)
        // The listener is on the whole layout, not only the action text, so a tap anywhere in the
        // view counts as a retry.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener?.onRetry()
            }
        })
        // Without attributes the layout's own image and texts stay.
        attrs ?: return
        val array = context.obtainStyledAttributes(attrs, R.styleable.LoadEmptyView)
        var resId = array.getResourceId(R.styleable.LoadEmptyView_tint_picture, 0)
        if(resId != 0){
            mImageView?.setImageResource(resId)
        }
        var text = array.getString(R.styleable.LoadEmptyView_tint_message)
        // A missing or empty string keeps the layout's text.
        if(!TextUtils.isEmpty(text)){
            mContentView?.text = text
        }
        text = array.getString(R.styleable.LoadEmptyView_tint_action)
        if(!TextUtils.isEmpty(text)){
            mActionView?.text = text
        }
        array.recycle()
    }

    interface OnNoDataListener {
        fun onRetry()
    }
}
