/*
 * Static device, package and UI helpers: a hashed device id, version and channel lookups, locale
 * values, a cached placeholder drawable, asset text reading, navigation bar checks and opening a
 * URL. getAndroidId relies on getStringMD5, which relies on encodeHex and DIGITS, so the device id
 * comes out as lowercase hex unless hashing fails. Several lookups catch failures and return
 * fallbacks such as "null", "" or 0 instead of throwing.
 */
package com.dravono.wallpaper.beauty.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.provider.Settings.Secure
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager

import com.dravono.wallpaper.beauty.helper.DefImageHelper
import com.dravono.wallpaper.beauty.manager.MoboLogger

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.Locale

object Utils {

    /**
     * Returns a hash of the id, not the id itself. An empty value or any failure is replaced by
     * the text "null" before hashing, so the result is still a 32-character hex digest.
     */
    fun getAndroidId(context: Context): String {
        var androidId: String = "null"
        try {
            androidId = Secure.getString(context.contentResolver, Secure.ANDROID_ID)
            if ("" == androidId) {
                androidId = "null"
            }
        } catch (e: Exception) {
            androidId = "null"
        }
        return getStringMD5(androidId)
    }

    /** Encodes the byte array as a lowercase hex string   */
    fun encodeHex(data: ByteArray?): String {
        if (data == null) {
            return "null"
        }
        val l: Int = data.size
        // The output is twice the input length. For byte 0xAB, (0xF0 and 0xAB) ushr 4 = 0xA gives
        // 'a' and 0x0B gives 'b', so the result is "ab". The masks also drop the sign extension
        // that toInt adds to negative bytes.
        val out = CharArray(l shl 1)
        // two characters form the hex value.
        var i = 0
        var j = 0
        while (i < l) {
            out[j++] = DIGITS[0xF0 and data[i].toInt() ushr 4]
            out[j++] = DIGITS[0x0F and data[i].toInt()]
            i++
        }
        return String(out)
    }

    fun getStringMD5(plainText: String): String {
        var secretBytes: ByteArray? = null
        try {
            secretBytes = MessageDigest.getInstance("MD5").run {
                // toByteArray encodes as UTF-8. A hashing failure returns the text "null" instead
                // of hex.
                update(plainText.toByteArray())
                digest()
            }
        } catch (e: Exception) {
            return "null"
        }
        return encodeHex(secretBytes)
    }

    private val DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    )

    fun getVersionName(context: Context): String {
        val packageInfo = getPackageInfo(context)
        return packageInfo?.versionName ?: ""
    }

    fun getVersionCode(context: Context): Int {
        val packageInfo = getPackageInfo(context)
        return packageInfo?.versionCode ?: 0
    }

    fun getPackageInfo(context: Context): PackageInfo? {
        try {
            // Any failure yields null, which the version getters turn into "" or 0.
            return context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    fun getPackageName(context: Context?) = context?.packageName ?: ""
    fun getCurrentCountry(): String {
        return Locale.getDefault().country
    }

    fun getCurrentLanguage(): String {
        return Locale.getDefault().language
    }

    /**
     * Reads the app's CYOU_CHANNEL meta-data entry. An absent meta-data bundle or a lookup failure
     * gives an empty string.
     */
    fun getChannelId(context: Context): String {
        try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            if (info != null && info.metaData != null) {
                // a missing key yields the text "null"
                return info.metaData.get("CYOU_CHANNEL").toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    fun getDefDrawable(
        context: Context, resId: Int, width: Int, height: Int, det: Int = 0
    ): Drawable {
        // Reuses a drawable cached under the same resId, width and height. Otherwise the one built
        // below is stored under that key.
        DefImageHelper.get(resId, width, height)?.apply {
            MoboLogger.debug("DefImageHelper", "get cache def image")
            return this
        }
        // RGB_565 has no alpha, so the result is opaque over the fixed background color.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#343A4B"))
        val drawableTemp = context.resources.getDrawable(resId)
        // Centers the resource bitmap and shifts it right by det: width 300, intrinsic width 100
        // and det 10 give drawLeft 110. Drawables that are not BitmapDrawable leave only the
        // background.
        if (drawableTemp is BitmapDrawable) {
            val matrix = Matrix()
            val drawLeft = (width - drawableTemp.intrinsicWidth) / 2.0f + det
            val drawTop = (height - drawableTemp.intrinsicHeight) / 2.0f
            matrix.postTranslate(drawLeft, drawTop)
            canvas.drawBitmap(drawableTemp.bitmap, matrix, null)
        }
        return BitmapDrawable(bitmap).apply {
            DefImageHelper.put(this, resId, width, height)
        }
    }

    fun getJson(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // An IOException returns whatever was read so far, possibly an empty string.
            BufferedReader(
                InputStreamReader(
                    context.assets.open(fileName!!)
                )
            ).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
        }
        return stringBuilder.toString()
    }

    fun isNavigationVisible(activity: Activity): Boolean {
        //xiaomi
        if ("xiaomi".equals(Build.MANUFACTURER, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Settings.Global.getInt(
                        activity.contentResolver,
                        "force_fsg_nav_bar",
                        0
                    ) != 0
                ) {
                    return false
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            // The usable size excludes system decorations and the real size does not, so a height
            // gap such as 2340 against 2210 reports the bar as visible.
            return realSize.y != size.y
        } else {
            // Before API 17, the bar counts as present only when the device has neither a
            // permanent menu key nor a hardware back key.
            val menu = ViewConfiguration.get(activity).hasPermanentMenuKey()
            val back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            return !menu && !back
        }
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources: Resources = context.resources
        // Returns the system dimension whether or not the bar is shown. An identifier of 0 makes
        // getDimensionPixelSize throw Resources.NotFoundException.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    fun startWebView(context: Context, url: String?) {
        try {
            val webIntent = Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK lets a non-Activity context start the intent. When no app handles the
                // URI, the ActivityNotFoundException is only logged.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse(url)
            }
            context.startActivity(webIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

}
