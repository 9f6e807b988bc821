package app.booking.ui

import androidx.recyclerview.widget.RecyclerView
import app.task.AddStopBinding

/**
 * Holds the stop row binding so adapter callbacks can reach its views.
 */
class BookingViewHolder(
    val binding: AddStopBinding
) : RecyclerView.ViewHolder(binding.root)
