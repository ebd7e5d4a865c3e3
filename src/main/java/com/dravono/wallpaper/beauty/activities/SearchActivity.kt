/*
 * Provides a search screen with a query field and a list of past queries. A query submitted from
 * the keyboard, or a tap on a history entry, goes to goSearch, which opens the results screen and
 * adds the query to the history. The list is not redrawn there; isChanged defers the refresh to
 * onResume, when the user comes back from the results. Deleting an entry refreshes the list at
 * once, but only if the delete reports a change.
 */
package com.dravono.wallpaper.beauty.activities

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.adapters.SearchAdapter
import com.dravono.wallpaper.beauty.base.BaseActivity
import com.dravono.wallpaper.beauty.track.FirebaseTracker

class SearchActivity : BaseActivity() {
    override val mLayoutId = R.layout.activity_search
    var mRecyclerView: RecyclerView? = null
    var mSearchView: EditText? = null
    /**
     * The adapter is created with the activity, before any view exists, and routes taps and
     * deletes back into this screen.
     */
    var mAdapter = SearchAdapter(object : SearchAdapter.SearchListener {
        override fun onSearch(str: String) {
            goSearch(str)
        }

        override fun onDelete(str: String) {
            if (SearchAdapter.delHistory(str)) {
                onHistoryChange()
            }
        }
    })
    /**
     * Starts true so the first onResume fills the list.
     */
    var isChanged = true

    override fun initActivity() {
        mSearchView = findViewById(R.id.search_edit)
        mSearchView?.setOnEditorActionListener { v, actionId, event: KeyEvent? ->
            if(event?.action ==  KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER){
                return@setOnEditorActionListener true
            };
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event?.action == KeyEvent.ACTION_UP && event?.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                // Missing text is passed on as an empty string.
                goSearch(mSearchView?.text?.toString() ?: "")
                true
            } else
                false
        }

        findViewById<View>(R.id.cancel).setOnClickListener { finish() }
        mRecyclerView = findViewById(R.id.recycle_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        if (isChanged) {
            onHistoryChange()
        }
    }

    private fun goSearch(str: String){
        FirebaseTracker.get().track("search")
        SearchResultActivity.goDetail(this, str)
        // The list is refreshed on return only when addHistory reports that the history changed.
        isChanged = SearchAdapter.addHistory(str)
    }

    /**
     * An empty history hides the list. Otherwise the adapter gets the current entries, and the
     * flag is cleared in both cases.
     */
    private fun onHistoryChange() {
        val history = SearchAdapter.getHistory()
        if (history.isNotEmpty()) {
            mRecyclerView?.visibility = View.VISIBLE
            mAdapter.update(history)
        } else {
            mRecyclerView?.visibility = View.GONE
        }
        isChanged = false
    }
}
