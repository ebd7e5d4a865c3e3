// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.base.view

import ad.mobo.base.bean.NativeResponseInfo
import ad.mobo.base.interfaces.IMediaSizeAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Shows a native ad in a layout of the app's, whose views are found through AdViewIds. The icon
 * and the media are plain coloured blocks.
 */
open class AbsNativeDisplayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface AdViewIds {
        val titleId: Int
        val ctaId: Int
        val iconId: Int
        val descriptionId: Int
        val contentId: Int
        val tagId: Int
        val choiceId: Int
    }

    private var mIds: AdViewIds? = null

    fun inflateLayout(layoutId: Int, ids: AdViewIds) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
        mIds = ids
    }

    /**
     * No ad hides the view.
     */
    fun setNativeResoponseInfo(info: NativeResponseInfo?, sizeAdapter: IMediaSizeAdapter) {
        val ids = mIds
        if (info == null || ids == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(ids.titleId)?.text = info.title
        findViewById<TextView>(ids.descriptionId)?.text = info.description
        findViewById<TextView>(ids.ctaId)?.text = info.callToAction
        findViewById<ImageView>(ids.iconId)?.setImageDrawable(ColorDrawable(Color.parseColor("#FFC107")))
        findViewById<ViewGroup>(ids.contentId)?.let { media ->
            media.removeAllViews()
            val block = View(context)
            block.setBackgroundColor(Color.parseColor("#607D8B"))
            media.addView(block, ViewGroup.LayoutParams.MATCH_PARENT,
                sizeAdapter.getMediaHeight(resources.displayMetrics.widthPixels))
        }
    }
}
