/*
 * Starts send intents, either for a file of a given MIME type or for plain text. File shares pick
 * a FileProvider content URI or a file URI by API level, and text shares go through a chooser.
 */
package com.dravono.wallpaper.beauty.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import java.io.File

object ShareUtils {
    private const val TEXT = "text/plain"

    const val IMAGE = "image/*"
    const val VIDEO = "video/*"
    const val FILE = "*/*"

    fun shareVideo(context: Context, file: File?) {
        share(context, VIDEO, file)
    }

    fun shareImage(context: Context, file: File?) {
        share(context, IMAGE, file)
    }

    fun shareFile(context: Context, file: File?) {
        share(context, FILE, file)
    }

    fun share(context: Context, type: String?, file: File?) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            this.type = type
            // From API 24 on, a FileProvider content URI with a read grant is attached, and file
            // must be non-null here. Older versions get a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = FileProvider.getUriForFile(
                    context, "com.dravono.wallpaper.beautyful.fileprovider", file!!
                )
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            }
        }

        // File shares start directly, without a chooser.
        context.startActivity(shareIntent)
    }


    /**
     * 分享文字
     * @param title 分享标题
     * @param shareContent 分享文字
     */
    fun share(context: Context, title: String?, shareContent: String?) {
        // Does nothing when the title or the content is null or empty.
        if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(title)) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = TEXT
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
            context.startActivity(Intent.createChooser(shareIntent, title))
        }
    }

}
