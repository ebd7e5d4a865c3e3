/*
 * Shows a centered, full-width dialog on a transparent background that passes the stored selection
 * listener to the TimesRecycleView in its layout; tapping outside cancels it.
 */
package com.dravono.wallpaper.beauty.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseDialog
import com.dravono.wallpaper.beauty.views.TimesRecycleView

class AutoTimesDialog : BaseDialog {

    /**
     * Kept from the constructor until onCreate, because the recycler view exists only after the
     * layout is set.
     */
    var listener: TimesRecycleView.OnSelectedListener

    constructor(mContext: Context, listener: TimesRecycleView.OnSelectedListener) : super(mContext, R.style.dialog_soft_input) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auto_times)

        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.center_dialog_anim_style)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Must run after setContentView, since the view is looked up in that layout.
        findViewById<TimesRecycleView>(R.id.recycle_view).initAdapter(listener)
        setCanceledOnTouchOutside(true)
    }

}
