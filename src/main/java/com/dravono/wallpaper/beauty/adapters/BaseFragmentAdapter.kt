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
    // Moves on with each new list, so the pager looks up new fragments instead of reusing cached
    // ones.
    private var mFirstId = 0L

    init {
        mFragments.addAll(fragments)
    }

    /**
     * Replaces the whole list before telling the pager that the data changed; pages whose
     * fragment left the list are rebuilt.
     */
    fun notifyDataSetChanged(fragments: List<BaseFragment>) {
        mFirstId += mFragments.size
        mFragments.clear()
        mFragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mFragments.size

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getItemId(position: Int): Long = mFirstId + position

    override fun getItemPosition(`object`: Any): Int = mFragments.indexOf(`object`).takeIf { it >= 0 } ?: POSITION_NONE

    /**
     * Every page title is the empty string.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }
}
