/*
 * Lets the user turn automatic wallpaper changing on or off and pick its interval, keeping both
 * choices in this activity until Save writes them to AutoWallpaperManager. initActivity reads the
 * stored state, uses "20 Minute" when no interval is stored, and wires the switch, the interval
 * label and the save button. A pick in AutoTimesDialog goes through setInternal, which keeps the
 * field and the label in step. Leaving by back discards every change.
 */
package com.dravono.wallpaper.beauty.activities

import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.mobo.wallpaper.common.AutoWallpaperManager
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.dialog.AutoTimesDialog
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import com.dravono.wallpaper.beauty.views.TimesRecycleView
import com.dravono.wallpaper.beauty.views.TitleView

class AutoChangeSettingActivity : BaseActivity() {
    /**
     * Pending switch state, written to storage only on save.
     */
    private var isOpen: Boolean = false
    private var timesTextView: TextView? = null
    override val mLayoutId: Int = R.layout.activity_auto_change_setting
    /**
     * Starts empty and is replaced in initActivity before the save button can run.
     */
    private var internal: String = ""
    var dialog: AutoTimesDialog? = null

    fun setInternal(internal: String) {
        this.internal = internal
        timesTextView?.text = getString(R.string.times_string, internal)

    }

    override fun initActivity() {
        val titleView = findViewById<TitleView>(R.id.title_view)
        titleView.mListener = object : TitleView.OnTitleListener {
            override fun onBackClick() {
                finish()
            }

            override fun onRightClick() {
            }
        }
        timesTextView = findViewById(R.id.setting_times)
        val switch = findViewById<Switch>(R.id.auto_switch)
        isOpen = AutoWallpaperManager.get().isOpen(this@AutoChangeSettingActivity)
        var autoInternal = AutoWallpaperManager.get().getInternalString(this)
        if (TextUtils.isEmpty(autoInternal)) {
            autoInternal = "20 Minute"
        }

        setInternal(autoInternal)
        switch.isChecked = isOpen
        switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, open: Boolean) {
                isOpen = open
            }

        })

        timesTextView?.setOnClickListener({
            // The dialog is built on the first tap and reused, so later taps show the same
            // instance.
            if (dialog == null) {
                dialog = AutoTimesDialog(this@AutoChangeSettingActivity, object : TimesRecycleView.OnSelectedListener {
                    override fun onSelected(str: String) {
                        setInternal(str)
                        dialog?.dismiss()
                    }
                })
            }

            dialog?.show()
        })

        findViewById<TextView>(R.id.save_setting).setOnClickListener({
            FirebaseTracker.get().track("autoWC_click_setting")
            // Checked against the stored state before setOpenStatus runs, so autoWC_suc is tracked
            // only when going from off to on, not when an already open setting is saved again.
            if(isOpen && !AutoWallpaperManager.get().isOpen(this)){
                FirebaseTracker.get().track("autoWC_suc")
            }
            AutoWallpaperManager.get().setOpenStatus(this, isOpen)
            AutoWallpaperManager.get().setInternal(this, internal)
            finish()
        })
    }
}
