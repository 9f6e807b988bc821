package com.evnevik.customer.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import results.ResultListener

/** The pedestrian-zone points list of the confirm-spot overlay; it keeps the listener of its selection. */
class ZonePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    var onItemSelectedListener: ResultListener? = null
        private set

    fun setOnItemSelectedListener(listener: ResultListener) {
        onItemSelectedListener = listener
    }
}
