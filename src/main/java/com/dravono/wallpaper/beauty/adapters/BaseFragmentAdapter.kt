package com.dravono.wallpaper.beauty.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dravono.wallpaper.beauty.base.BaseFragment

/**
 * Pager adapter over a fixed list of fragments that it copies in at construction.
 */
class BaseFragmentAdapter(fm: FragmentManager, fragments: List<BaseFragment>) : FragmentPagerAdapter(fm) {
    private val mFragments = mutableListOf<BaseFragment>()

    init {
        mFragments.addAll(fragments)
    }

    /**
     * Replaces the whole list before telling the pager that the data changed.
     */
    fun notifyDataSetChanged(fragments: List<BaseFragment>) {
        mFragments.clear()
        mFragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mFragments.size

    override fun getItem(position: Int): Fragment = mFragments[position]

    /**
     * Every page title is the empty string.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }
}
