/*
 * Holds the add-stop row binding for a row of the stops list.
 */
package app.booking.ui

import androidx.recyclerview.widget.RecyclerView
import com.ecabsmobileapplication.databinding.ViewAddStopBinding

class BookingViewHolder(
    val binding: ViewAddStopBinding
) : RecyclerView.ViewHolder(binding.root)
