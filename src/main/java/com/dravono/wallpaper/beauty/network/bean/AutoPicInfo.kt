/*
 * Keeps a list of URLs without duplicates and cycles through it by index.
 */
package com.dravono.wallpaper.beauty.network.bean

class AutoPicInfo {

    var list: MutableList<String> = mutableListOf()
    var curIndex: Int = 0

    fun increaseIndex(): Int {
        // Returns the old index modulo the size, then increments it. For example, size 3 and
        // curIndex 4 returns 1. An empty list throws ArithmeticException.
        return curIndex++ % list.size
    }

    fun add(url: String) {
        if (!list.contains(url))
            list.add(url)
    }

}
