package com.dravono.wallpaper.beauty.network.bean

/**
 * Pairs an enabled flag, false by default, with an interval kept as display text.
 */
data class AutoInfo(var isOpen: Boolean = false, var internal: String = "20 Minutes")
