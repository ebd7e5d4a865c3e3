/*
 * Tab layout that, after linking to a ViewPager, gives each tab an icon taken by position from the
 * tab_res resource array.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.dravono.wallpaper.beauty.R

class WallpaperTabLayout : TabLayout {
    constructor(context: Context) :this(context,null,0)
    constructor(context: Context, attrs: AttributeSet) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // Super creates the tabs from the pager's adapter first, so tabCount is only meaningful
        // after it returns.
        super.setupWithViewPager(viewPager, autoRefresh)
        val typedArray = context.resources.obtainTypedArray(R.array.tab_res)
        val count = this.tabCount;
        for (index in 0..count) {
            // The tab at position i gets the i-th id in tab_res, so the array order must follow
            // the page order.
            this.getTabAt(index)?.setIcon(typedArray.getResourceId(index,0))
        }
        typedArray.recycle()
    }
}
