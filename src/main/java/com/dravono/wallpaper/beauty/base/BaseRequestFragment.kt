/*
 * Base for paged list screens that wires a SmartRefreshLayout with header and footer, a
 * subclass-built RecyclerView, a loading view and a retry view. curIndex tracks the page. Refresh
 * and retry reset it to 1, load-more raises it, and each then calls the subclass's requestData.
 * onEmpty and onFailure close the spinners and show the retry view after a first-page failure.
 */
package com.dravono.wallpaper.beauty.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.interfaces.RequestCallback
import com.dravono.wallpaper.beauty.views.LoadEmptyView
import com.dravono.wallpaper.beauty.views.RecycleFooter
import com.dravono.wallpaper.beauty.views.RecyclerHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseRequestFragment<T> : BaseFragment(), RequestCallback<T>, RecycleFooter.StateListener,
    OnRefreshLoadMoreListener {

    protected var mRecyclerView: RecyclerView? = null
    protected var mSwipeLayout: SmartRefreshLayout? = null
    /**
     * whether the last request returned no more data
     */
    @Volatile
    private var isNoData: Boolean = false
    @Volatile
    protected var isPulling: Boolean = false
    /**
     * Read by onEmpty and onFailure: while it is false, they switch to the retry views through
     * onDataChange.
     */
    @Volatile
    protected var isSuccess: Boolean = false
    /**
     * Page being requested, starting at 1; onLoadMore raises it before requesting and onFailure
     * lowers it again when it is above 1.
     */
    @Volatile
    protected var curIndex: Int = 1

    private var mLoadingContainer: ViewGroup? = null
    private var mRetryContainer: LoadEmptyView? = null

    /**
     * When false, onActivityCreated skips the automatic first request.
     */
    protected var mIsFirstShow = true


    override val mLayoutId: Int = R.layout.fragment_feed

    abstract fun initRecycleView()

    open override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mRecyclerView = findViewById<RecyclerView>(R.id.recycle_view)
        mSwipeLayout = findViewById(R.id.swipe_layout)
        mLoadingContainer = findViewById(R.id.loading_four_k)

        // These !! calls throw if the inflated layout has no swipe_layout view.
        mSwipeLayout!!.setRefreshHeader(RecyclerHeader(mActivity, R.layout.four_k_recycle_header))
        mSwipeLayout!!.setRefreshFooter(
                RecycleFooter(mActivity, R.layout.four_k_recycle_footer,
                        this)
        )
        initRecycleView()

        mRetryContainer = findViewById<LoadEmptyView?>(R.id.load_four_k_failed)
        mRetryContainer?.mListener = object : LoadEmptyView.OnNoDataListener {
            override fun onRetry() {
                // Retry restarts at the first page and shows the loading view until onDataChange
                // hides it.
                curIndex = 1
                setLoadingView(View.VISIBLE)
                setRetryView(View.GONE)
                requestData(false)
            }
        }
        mSwipeLayout!!.setOnRefreshLoadMoreListener(this)

        if (mIsFirstShow)
            requestData(false)
    }

    /**
     * A NestedScrollView parent is toggled too, so the wrapper is hidden or shown along with its
     * child.
     */
    private fun setLoadingView(visible: Int) {
        mLoadingContainer!!.visibility = visible
        if (mLoadingContainer!!.parent is NestedScrollView) {
            (mLoadingContainer!!.parent as NestedScrollView).visibility = visible
        }
    }

    private fun setRetryView(visible: Int) {
        mRetryContainer!!.visibility = visible
        if (mRetryContainer!!.parent is NestedScrollView) {
            (mRetryContainer!!.parent as NestedScrollView).visibility = visible
        }
    }

    abstract fun requestData(isLoadMore: Boolean)

    /**
     * Paging ends when a page is null or shorter than pageSize; e.g. 7 items with pageSize 10 sets
     * isNoData, while exactly 10 leaves it false and allows one more request.
     */
    protected fun checkNoData(list: List<*>?, pageSize: Int) {
        isNoData = list == null || list.size < pageSize
    }

    /**
     * updates loading, retry and list visibility after a request
     */
    protected fun onDataChange(isSuccessful: Boolean) {
        setLoadingView(View.GONE)
        if (isSuccessful) {
            mSwipeLayout!!.visibility = View.VISIBLE
            setRetryView(View.GONE)
        } else if (curIndex == 1) {  // first request fail
            mSwipeLayout!!.visibility = View.GONE
            setRetryView(View.VISIBLE)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With nothing left to load, the footer closes after one second and no request is sent.
        if (isNoMoreData) {
            handler.postDelayed(runnable, 1000)
        } else {
            ++curIndex
            requestData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isNoData = false
        curIndex = 1
        requestData(true)
    }

    override val isNoMoreData: Boolean
        get() = isNoData

    /**
     * An empty page ends paging and, like a failure, closes the spinners and frees the next request.
     */
    final override fun onEmpty(isEmptyBody: Boolean) {
        isNoData = true
        mSwipeLayout!!.closeHeaderOrFooter()
        if (!isSuccess) {
            onDataChange(false)
        }
        isPulling = false
    }

    /**
     * The first-load views change only when no request has succeeded yet; isPulling is always
     * reset, and a failed load-more page is asked for again on the next load-more.
     */
    final override fun onFailure(t: Throwable, isServerUnavailable: Boolean) {
        mSwipeLayout!!.closeHeaderOrFooter()
        if (!isSuccess) {
            onDataChange(false)
        }
        // Undoes onLoadMore's increment; e.g. if page 3 fails, curIndex goes back to 2 and the
        // next load-more asks for page 3 again.
        if (curIndex > 1) curIndex--
        isPulling = false
    }

    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable {
        mSwipeLayout!!.closeHeaderOrFooter()
    }

}
