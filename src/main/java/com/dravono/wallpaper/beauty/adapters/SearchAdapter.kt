/*
 * Keeps a search history of at most eight strings as one JSON list in BasePreference, and shows a
 * list whose rows report taps and delete clicks to a SearchListener. Each companion function reads
 * the whole stored list, changes it and writes it back. The adapter itself only displays the list
 * the caller passes to update, so the caller has to fetch the history again and pass it in after
 * any change.
 */
package com.dravono.wallpaper.beauty.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.manager.BasePreference

class SearchAdapter(val listener: SearchListener) : RecyclerView.Adapter<SearchAdapter.Holder>() {

    companion object {
        private val HISTORY_KEY = "history_key"
        private val HISTORY_COUNT = 8
        /**
         * A missing or empty stored string gives a new empty list; otherwise the JSON array is
         * parsed back into strings.
         */
        fun getHistory(): List<String> {
            val info = BasePreference.get().getString(HISTORY_KEY, "")
            return if (TextUtils.isEmpty(info)) {
                mutableListOf()
            } else {
                Gson().fromJson(info, object : TypeToken<List<String>>() {}.type)
            }
        }

        /**
         * Returns false for an empty string or one already stored, and nothing is written in
         * either case. A new entry is appended at the end, and once the list holds more than
         * eight, index 0 (the oldest) is dropped. Example: with eight stored, adding a ninth
         * removes the first, so eight remain.
         */
        fun addHistory(str: String): Boolean {
            if (TextUtils.isEmpty(str)) {
                return false
            }

            val type = object : TypeToken<List<String>>() {}.type
            val info = BasePreference.get().getString(HISTORY_KEY, "")
            var history: MutableList<String> = if (TextUtils.isEmpty(info)) {
                mutableListOf()
            } else {
                Gson().fromJson(info, object : TypeToken<List<String>>() {}.type)
            }
            if (history.contains(str)) {
                return false
            } else {
                history.add(history.size, str)
                if (history.size > HISTORY_COUNT) {
                    history.removeAt(0)
                }
                BasePreference.get().putString(HISTORY_KEY, Gson().toJson(history, type))
                return true
            }
        }

        /**
         * Returns true only when the string was present and the shortened list was saved. remove
         * drops only the first match, and addHistory keeps entries unique.
         */
        fun delHistory(str: String): Boolean {
            if (TextUtils.isEmpty(str)) {
                return false
            }
            val type = object : TypeToken<List<String>>() {}.type
            val info = BasePreference.get().getString(HISTORY_KEY, "")
            val history: MutableList<String> = if (TextUtils.isEmpty(info)) {
                mutableListOf()
            } else {
                Gson().fromJson(info, object : TypeToken<List<String>>() {}.type)
            }
            return if (history.contains(str)) {
                history.remove(str)
                BasePreference.get().putString(HISTORY_KEY, Gson().toJson(history, type))
                true
            } else {
                false
            }
        }
    }

    private val list: MutableList<String> = mutableListOf()
    /**
     * An empty list returns early without clearing, so the rows shown before stay on screen.
     */
    fun update(strs: List<String>) {
        if (strs.isEmpty()) {
            return
        }
        list.clear()
        list.addAll(strs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false)
        return SearchAdapter.Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SearchAdapter.Holder, position: Int) {
        holder.bind(list[position], listener)
    }

    class Holder(item: View) : RecyclerView.ViewHolder(item) {
        val mDelView: ImageView = item.findViewById<ImageView>(R.id.del)
        val mTextView: TextView = item.findViewById<TextView>(R.id.history)
        fun bind(str: String, listener: SearchListener) {
            mTextView.text = str
            // Both click handlers read the text back from the view when clicked, so they report
            // whatever string the holder shows after its latest rebind.
            mTextView.setOnClickListener({ listener.onSearch(mTextView.text.toString()) })
            mDelView.setOnClickListener({ listener.onDelete(mTextView.text.toString()) })
        }
    }

    interface SearchListener {
        fun onSearch(key: String)
        fun onDelete(key: String)
    }
}
