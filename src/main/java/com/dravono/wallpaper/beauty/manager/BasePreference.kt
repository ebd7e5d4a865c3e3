/*
 * Wraps one private SharedPreferences file in a single process-wide instance with typed getters
 * and setters. get() returns that instance after init(), which opens the file through
 * GlobalHelper's context on first use and caches an editor. Each put writes through the cached
 * editor with apply(), so the value is readable at once and saved to disk in the background.
 */
package com.dravono.wallpaper.beauty.manager

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import com.dravono.wallpaper.beauty.helper.GlobalHelper

class BasePreference private constructor() {
    private var mSharedPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null

    /**
     * Runs on every get(). The null check keeps the first preferences object and editor, so later
     * calls cost only the check.
     */
    fun init(): BasePreference {
        if (mSharedPreferences != null) {
            return this
        }
        mSharedPreferences = GlobalHelper.getContext().getSharedPreferences(BASE_SHARED_PREFERENCES, MODE_PRIVATE)
        mEditor = mSharedPreferences!!.edit()
        return this
    }

    fun getInt(key: String?, defValue: Int): Int {
        return mSharedPreferences!!.getInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long): Long {
        return mSharedPreferences!!.getLong(key, defValue)
    }

    fun getBool(key: String?, defValue: Boolean): Boolean {
        return mSharedPreferences!!.getBoolean(key, defValue)
    }

    fun getString(key: String?, defValue: String?): String? {
        return mSharedPreferences!!.getString(key, defValue)
    }

    fun putInt(key: String?, value: Int) {
        mEditor!!.putInt(key, value).apply()
    }

    fun putLong(key: String?, value: Long) {
        mEditor!!.putLong(key, value).apply()
    }

    fun putBool(key: String?, value: Boolean) {
        mEditor!!.putBoolean(key, value).apply()
    }

    fun putString(key: String?, value: String?) {
        mEditor!!.putString(key, value).apply()
    }

    /**
     * Does nothing when the preferences were never opened; unregister behaves the same way.
     */
    fun register(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        if (mSharedPreferences != null) {
            mSharedPreferences!!.registerOnSharedPreferenceChangeListener(listener)
        }
    }

    fun unregister(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        if (mSharedPreferences != null) {
            mSharedPreferences!!.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    companion object {
        private const val BASE_SHARED_PREFERENCES = "base_shared_preferences"

        private val instance = BasePreference()

        fun get() = instance.init()
    }
}
