package com.dravono.wallpaper.beauty.helper

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.RequestOptions
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.util.Utils

/**
 * The picture size of a grid cell: the screen width less the side margins and the gaps between
 * columns, shared by the columns; the gap between rows (verticalSpace) leaves it as it is.
 * Dimensions are given as dimen resource ids, 0 meaning none.
 */
class PicHolderHelper(
    context: Context, column: Int = 1, horizontalSpace: Int = 0, verticalSpace: Int = 0,
    horizontalMargin: Int = 0, heightId: Int = 0
) {
    val width: Int
    /**
     * With no height given, a cell keeps the screen's own proportions.
     */
    val height: Int
    /**
     * Placeholder and error image: the app icon on the cell's background colour.
     */
    var mColor: Drawable? = null
    var options: RequestOptions? = RequestOptions.centerCropTransform()

    /**
     * One picture a row, such as a category banner, of a fixed height.
     */
    constructor(context: Context, horizontalMargin: Int, verticalSpace: Int, horizontalSpace: Int, heightId: Int)
            : this(context, 1, horizontalSpace, verticalSpace, horizontalMargin, heightId)

    init {
        val metrics = context.resources.displayMetrics
        // A 0 id is skipped, since looking it up would throw Resources.NotFoundException.
        fun px(id: Int) = if (id == 0) 0 else context.resources.getDimensionPixelSize(id)
        // Example: 1080 px wide, 2 columns, 12 px margins and an 8 px gap give (1080 - 24 - 8) / 2
        // = 524; any remainder is dropped.
        width = (metrics.widthPixels - 2 * px(horizontalMargin) - (column - 1) * px(horizontalSpace)) / column
        // This multiplies before dividing: 524 * 1920 / 1080 = 931.
        height = if (heightId != 0) px(heightId) else width * metrics.heightPixels / metrics.widthPixels
        // The placeholder is drawn at the cell's own size.
        mColor = Utils.getDefDrawable(context, R.mipmap.ic_launcher, width, height)
    }
}
