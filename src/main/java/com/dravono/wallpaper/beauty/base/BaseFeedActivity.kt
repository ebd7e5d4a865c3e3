/*
 * Declares an empty class with no members or supertype.
 */
package com.dravono.wallpaper.beauty.base

class BaseFeedActivity
