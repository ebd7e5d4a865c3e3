package com.dravono.wallpaper.beauty.base

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's dialogs, each drawn with its own theme.
 */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
