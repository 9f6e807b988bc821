/*
 * A RecyclerView with a vertical linear list and an inline adapter that renders each string in
 * items as a padded TextView. The adapter reads its state from items and selected; setData and
 * setSelectedItemPosition each replace one of them and rebind every row through
 * notifyDataSetChanged. A tap goes through setSelectedItemPosition before the listener hears of
 * it, so the tapped row is already marked for activation when the callback runs.
 */
package com.evnevik.customer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import results.ResultListener

/**
 * The pedestrian-zone points picker of the confirm-spot overlay: one row per point name; the
 * selected row is shown activated and a tapped row is reported to the selection listener.
 */
class ZonePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    var onItemSelectedListener: ResultListener? = null
        private set

    private var items: List<String> = emptyList()
    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private var selected = -1

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position]
                holder.itemView.isActivated = position == selected
                // The click handler captures the position this row was bound at; every data or
                // selection change rebinds all rows, which refreshes that position.
                holder.itemView.setOnClickListener {
                    setSelectedItemPosition(position)
                    onItemSelectedListener?.onItemSelected(position, items[position])
                }
            }
        }
    }

    fun setOnItemSelectedListener(listener: ResultListener) {
        onItemSelectedListener = listener
    }

    fun setData(data: List<String>) {
        items = data
        adapter?.notifyDataSetChanged()
    }

    fun setSelectedItemPosition(position: Int) {
        selected = position
        adapter?.notifyDataSetChanged()
    }
}
