/*
 * Hosts the main screen's three tab pages in a ViewPager, with a drawer fragment at the start edge
 * and a title bar whose left button opens the drawer and whose right button opens search. Pages
 * load only when shown: the pager's selection listener asks the selected page for its data, and a
 * posted call asks the page shown first. The drawer fragment reports its item taps back through
 * OnSettingItemClickListener, and each callback opens another screen, opens a web view or closes
 * the drawer.
 */
package com.dravono.wallpaper.beauty.activities

import android.content.Intent
import android.os.Parcelable
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.adapters.BaseFragmentAdapter
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.base.BaseRequestFragment
import com.dravono.wallpaper.beauty.fragment.CategoryFragment
import com.dravono.wallpaper.beauty.fragment.DrawerFragment
import com.dravono.wallpaper.beauty.fragment.HotFragment
import com.dravono.wallpaper.beauty.fragment.VideoFragment
import com.dravono.wallpaper.beauty.util.ShareUtils
import com.dravono.wallpaper.beauty.util.Utils
import com.dravono.wallpaper.beauty.views.TitleView
import com.dravono.wallpaper.beauty.views.WallpaperTabLayout

/**
 * Main screen: the video (home), hot and category tabs under a title bar, with the drawer at the
 * start edge.
 */
class WallpaperActivity : BaseActivity(), DrawerFragment.OnSettingItemClickListener {
    override val mLayoutId: Int = R.layout.activity_wallpaper
    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Made once per activity; the same instances go to the adapter and are indexed by pager
     * position in the selection listener, so their order must match the tabs, with index 0 being
     * the page shown first.
     */
    private val mFragments = listOf<BaseRequestFragment<*>>(
        VideoFragment.newInstance(), HotFragment.newInstance(), CategoryFragment.newInstance()
    )

    override fun initActivity() {
        mDrawerLayout = findViewById(R.id.drawer_layout)
        val drawerFragment = DrawerFragment()
        drawerFragment.mListener = this
        // replace, not add, so a drawer fragment restored into the container on recreation is
        // swapped for this one, which is the one that has the listener set.
        supportFragmentManager.beginTransaction().replace(R.id.drawer_container, drawerFragment).commit()

        findViewById<TitleView>(R.id.title_view).mListener = object : TitleView.OnTitleListener {
            override fun onBackClick() {
                // The title bar's left button opens the drawer instead of going back.
                mDrawerLayout?.openDrawer(GravityCompat.START)
            }

            override fun onRightClick() {
                startActivity(Intent(this@WallpaperActivity, SearchActivity::class.java))
            }
        }

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = BaseFragmentAdapter(supportFragmentManager, mFragments)
        // The pages leave their first load to this screen, which asks a page for its data when
        // it is shown.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Runs on each selection, including a return to a page already loaded; whether
                // that reloads is up to the page's requestData.
                mFragments[position].requestData(false)
            }
        })
        findViewById<WallpaperTabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
        // ViewPager does not report its starting page through onPageSelected, so that page is
        // asked here; the call is posted so it runs on a later main-loop turn, after setup has
        // returned and the pager has had its chance to put its pages in place.
        viewPager.post { mFragments[viewPager.currentItem].requestData(false) }
    }

    fun goPreview(data: Parcelable) {
        PreviewActivity.goPreview(this, data)
    }

    override fun toDiyWallpaper() {
    }

    override fun toMyWallpaper() {
        startActivity(Intent(this, MyDownLoadActivity::class.java))
    }

    override fun toMyFavorite() {
        startActivity(Intent(this, MyCollectionActivity::class.java))
    }

    override fun toAutoChangeWallpaper() {
        startActivity(Intent(this, AutoChangeSettingActivity::class.java))
    }

    override fun fiveStar() {
        // The store page link is STORE_URL with this app's own package name as its id parameter,
        // so it follows whatever package the build has.
        Utils.startWebView(this, STORE_URL + packageName)
    }

    override fun contactUs() {
        // A mailto: link to the feedback_email string, opened the same way as the store page.
        Utils.startWebView(this, "mailto:" + getString(R.string.feedback_email))
    }

    override fun shareApp() {
        // The same store link fills the share text's format argument, and app_share is passed
        // alongside it.
        ShareUtils.share(this, getString(R.string.app_share), getString(R.string.share_app_text, STORE_URL + packageName))
    }

    override fun closeDrawer() {
        // Called by the drawer fragment; the drawer is null-checked in case this runs before
        // initActivity has found it.
        mDrawerLayout?.closeDrawer(GravityCompat.START)
    }

    companion object {
        private const val STORE_URL = "https://play.google.com/store/apps/details?id="
    }
}
