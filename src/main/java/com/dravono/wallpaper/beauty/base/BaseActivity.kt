package com.dravono.wallpaper.beauty.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    /**
     * layoutId set id
     * @return layout id
     */
    protected abstract val mLayoutId: Int

    /**
     * init the activity after the content view is set
     */
    abstract fun initActivity()

    /**
     * Orientation is locked to portrait before the content view is set, and initActivity runs only
     * after setContentView, so subclasses can look up views there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // can not support landscape
        setContentView(mLayoutId)
        initActivity()
    }
}
