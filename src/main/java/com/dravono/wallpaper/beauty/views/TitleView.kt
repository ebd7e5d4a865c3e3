/*
 * Builds a title bar by inflating a layout into this frame and wiring its title text, back icon
 * and right icon to one click handler, which forwards each click to an optional listener. XML
 * attributes can set the icons and text at construction. setText changes the text later. Clicks
 * before a listener is assigned are ignored.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dravono.wallpaper.beauty.R

class TitleView : FrameLayout, View.OnClickListener {

    var mTextView: TextView? = null
    var mRightView: ImageView? = null
    var mBackView: ImageView? = null
    /**
     * Callback for clicks; while it is null, the safe calls in onClick drop every click.
     */
    var mListener: OnTitleListener? = null


    constructor(context: Context) : super(context, null, 0) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * All three constructors share this. Inflating with attachToRoot true makes the layout's
     * children descendants of this view, so the findViewById calls below can find them.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(
            R.layout.title_view, this, true
        )
        mTextView = findViewById(R.id.title)
        mTextView?.setOnClickListener(this)
        mBackView = findViewById(R.id.back)
        mBackView?.setOnClickListener(this)
        mRightView = findViewById(R.id.right)
        mRightView?.setOnClickListener(this)
        // When built from code with no attributes, the layout's own icons and text stay as they
        // are.
        if (null == attrs) {
            return
        }
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TitleView
        )
        val backResId = typedArray.getResourceId(R.styleable.TitleView_title_back_icon, 0)
        // Zero is the default passed to getResourceId and means the attribute is absent, so the
        // layout's icon is kept.
        if (0 != backResId) {
            mBackView?.setImageResource(backResId)
        }
        val rightResId = typedArray.getResourceId(R.styleable.TitleView_title_right_icon, 0)
        if (0 != rightResId) {
            mRightView?.setImageResource(rightResId)
        }
        // title_text may be a string resource reference or a literal. A non-zero id means a
        // reference; otherwise the raw string is read, which is null when the attribute is unset.
        val textResId = typedArray.getResourceId(R.styleable.TitleView_title_text, 0)
        if (textResId != 0) {
            mTextView?.setText(textResId)
        } else {
            val textStr = typedArray.getString(R.styleable.TitleView_title_text)
            mTextView?.text = textStr
        }
        // Returns the TypedArray for reuse, so it must come after every read.
        typedArray.recycle()
    }


    fun setText(str: String) {
        mTextView?.text = str
    }

    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        // Matches the view ids looked up in initView.
        when (v.id) {
            R.id.back -> {
                mListener?.onBackClick()
            }
            R.id.right -> {
                mListener?.onRightClick()
            }
            R.id.title -> {
                mListener?.onTitleClick()
            }
        }
    }

    /**
     * onTitleClick has an empty default body, so implementers need only the back and right
     * handlers.
     */
    interface OnTitleListener {
        fun onTitleClick() {}
        fun onBackClick()
        fun onRightClick()
    }
}
