/*
 * Backs a RecyclerView of route rows, one per nullable WayPoint in stops: index 0 is the pickup,
 * the last index is the destination, and anything between is an intermediate stop. addStop appends
 * to stops and notifies the adapter. onBindViewHolder then works out each row's text, colours,
 * icons and button behaviour from its position and the list size. User actions leave through the
 * constructor callbacks: the move handle starts a drag, the add or remove button calls onAddStop
 * or onStopRemoveAt, and a row tap reports its position and row kind to onStopClick. The adapter
 * itself only ever appends to stops.
 */
package app.booking.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R

import com.ecabsmobileapplication.databinding.ViewAddStopBinding

import app.database.hide
import app.database.show

class StopsAdapter(
    val onStopRemoveAt: (Int) -> Unit,
    onStopClearAt: (Int) -> Unit,
    val onStopClick: (Int, Int) -> Unit,
    private val onAddStop: () -> Unit,
    val onStartDragging: (RecyclerView.ViewHolder) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null entry is a row with no place chosen yet; it is bound with a grey hint instead of a
     * name.
     */
    val stops = mutableListOf<WayPoint?>()

    var onStopsChanged: ((List<WayPoint>) -> Unit)? = null

    /** The stop selected for editing; null when none is. */
    var selectedStop: WayPoint? = null

    /** Called when a waypoint row is clicked. */
    var onWayPointClick: () -> Unit = {}

    /**
     * Only stores the value; nothing is notified, so no row is rebound by this call.
     */
    fun selectStop(stop: WayPoint?) {
        selectedStop = stop
    }

    fun addStop(stop: WayPoint?) {
        // The size is checked before the add, so a list of five still accepts one more and can
        // reach six entries; at six or more the stop is dropped without notice.
        if (stops.size <= 5) {
            stops.add(stop)
            // The insertion is reported at the new last index. The
            // notifyItemChanged below rebinds the new last row so its destination icon and add or
            // remove button are refreshed.
            notifyItemInserted(stops.lastIndex)
            notifyItemChanged(stops.lastIndex)
        }
    }

    fun addStops(stops: List<WayPoint?>) {
        // The parameter shadows the stops property, so this iterates over the argument. Each item
        // goes through addStop's size check, so the input is cut off once the limit is hit; with 4
        // stored and 4 passed, only the first 2 are added.
        stops.forEach { addStop(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        val binding = ViewAddStopBinding.bind(inflater.inflate(R.layout.view_add_stop, parent, false))
        return BookingViewHolder(binding)
    }

    override fun getItemCount() = stops.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BookingViewHolder
        val binding = viewHolder.binding
        val waypoint = stops[position]
        // Row kind passed to onStopClick: 1 pickup, 2 intermediate stop, 3 destination
        var kind = 1
        // Only ACTION_DOWN starts a drag, and returning false leaves the touch event unconsumed.
        binding.btnMove.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onStartDragging(viewHolder)
            }
            false
        }
        binding.editStop.apply {
            with(waypoint) {
                if (this != null) {
                    // A user-location waypoint shows the current-location string in place of its
                    // friendlyName.
                    text = if (isUserLocation) this@StopsAdapter.context.getString(
                        R.string.current_location
                    ) else friendlyName
                    setTextColor(ContextCompat.getColor(this@StopsAdapter.context, R.color.mono_900))
                } else {
                    setTextColor(ContextCompat.getColor(this@StopsAdapter.context, R.color.mono_600))
                    text = this@StopsAdapter.context.getString(R.string.booking_stop_hint)
                }
            }
        }
        // Rows are recycled, so the button is shown before the position branches run. In the code
        // shown, only position 0 hides it again.
        binding.btnAddRemove.show()
        // The pickup row never offers add or remove; an empty pickup gets its own hint in place of
        // the stop hint.
        if (position == 0) {
            kind = 1
            binding.btnAddRemove.hide()
            binding.btnMove.isEnabled = true
            binding.imgPoint.setImageResource(R.drawable.ic_near_me_primary_24dp)
            with(waypoint) {
                if (this == null) {
                    binding.editStop.apply {
                        setTextColor(ContextCompat.getColor(this@StopsAdapter.context, R.color.mono_600))
                        text = this@StopsAdapter.context.getString(R.string.booking_pickup_hint)
                    }
                } else {
                    // A filled pickup is recoloured with colorPrimary, overriding the mono_900 set
                    // above.
                    binding.editStop.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }
            }
        } else if (position >= stops.lastIndex || position == 0) {
            // Last row while the list holds fewer than five items: the add button is wired to
            // onAddStop. Because btnAddRemove was shown before the position branches, this branch
            // leaves the button visible.
            if (position == stops.lastIndex && position + 1 != 5) {
                kind = 3
                binding.iconAddRemove.setImageResource(R.drawable.ic_add_secondary_24dp)
                binding.imgPoint.setImageResource(R.drawable.ic_location_black_24dp)
                binding.btnAddRemove.setOnClickListener { onAddStop() }
                // The destination hint replaces the stop hint only when there is no name; a named
                // destination keeps the text set above.
                with(waypoint?.friendlyName) {
                    if (this == null) {
                        binding.editStop.apply {
                            text = this@StopsAdapter.context.getString(R.string.booking_destination_hint)
                        }
                    }
                }
            } else if (position + 1 == 5) {
                kind = 3
                binding.iconAddRemove.setImageResource(R.drawable.ic_clear_primary_24dp)
                binding.imgPoint.setImageResource(R.drawable.ic_location_black_24dp)
                binding.btnAddRemove.setOnClickListener { onStopRemoveAt(position) }
                with(waypoint?.friendlyName) {
                    if (this == null) {
                        binding.editStop.apply {
                            text = this@StopsAdapter.context.getString(R.string.booking_destination_hint)
                        }
                    }
                }
            }
        } else {
            // Every row strictly between the first and the last is an intermediate stop with a
            // clear button.
            kind = 2
            binding.iconAddRemove.setImageResource(R.drawable.ic_clear_primary_24dp)
            binding.imgPoint.setImageResource(R.drawable.ic_circle_mono900_12dp)
            binding.btnAddRemove.setOnClickListener { onStopRemoveAt(position) }
        }
        // Sends the position captured at bind time together with the kind chosen by the branches
        // above.
        binding.cardDropOff.setOnClickListener {
            onStopClick(position, kind)
        }
    }
}
