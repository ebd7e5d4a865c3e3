/*
 * Shows a vertical list of the auto_change_times string array and reports the text of the tapped
 * entry to a listener. initAdapter wires the adapter and a linear layout manager; until it is
 * called, the list shows nothing.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.R

class TimesRecycleView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnSelectedListener {
        fun onSelected(time: String)
    }

    class Holder(var textView: TextView) : RecyclerView.ViewHolder(textView)

    class Adapter(var context: Context, var listener: OnSelectedListener) : RecyclerView.Adapter<Holder>() {

        /**
         * Read once when the adapter is created and indexed by position.
         */
        val list = context.resources.getStringArray(R.array.auto_change_times)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.item_auto_times, parent, false) as TextView)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.textView.text = list[position]
            // Rebinding replaces the holder's listener, and the text is read at tap time, so it
            // reports the entry that is bound now, not the first one.
            holder.textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener.onSelected(holder.textView.text.toString())
                }
            })
        }
    }

    fun initAdapter(listener: OnSelectedListener) {
        // Each call replaces both the adapter and the layout manager.
        adapter = Adapter(context, listener)
        layoutManager = LinearLayoutManager(context)
    }
}
