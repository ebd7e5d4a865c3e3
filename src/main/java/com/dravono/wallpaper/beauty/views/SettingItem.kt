/*
 * Builds a settings row from the setting_item layout, with an icon and a label whose image and
 * text may be set from attributes.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.wallpaper.beauty.R

class SettingItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
                                            , defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var mImageView: ImageView? = null
    var mTextView: TextView? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?){
        // Inflated straight into this layout, so the layout's children become the row's children.
        LayoutInflater.from(context).inflate(R.layout.setting_item, this, true)
        mImageView = findViewById<ImageView>(R.id.image_view)
        mTextView = findViewById<TextView>(R.id.text_view)
        // With no attributes the layout defaults stay.
        attrs ?: return
        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingItem)
        // An id of 0 means unset and keeps the layout default.
        var resId = array.getResourceId(R.styleable.SettingItem_setting_icon, 0)
        if(resId != 0){
            mImageView?.setImageResource(resId)
        }
        // The label is read as a resource id, so only a string reference sets it; a plain literal
        // gives 0 and is ignored.
        resId = array.getResourceId(R.styleable.SettingItem_setting_text, 0)
        if(resId != 0){
            mTextView?.setText(resId)
        }
        array.recycle()
    }
}
