package com.evnevik.customer.feature.main.booking.overlay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.vehicle.VehicleState
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ItemOverlay2VehicleBinding

/**
 * Rows of the cab overlay's vehicle list: name, waiting time and price of each available vehicle
 * type. A tapped row is handed to [onSelect]; the selected row is shown activated, and tapped again it is handed
 * to [onDetails].
 */
class Overlay2VehicleAdapter(private val onSelect: (VehicleState) -> Unit, private val onDetails: (VehicleState) -> Unit) :
  RecyclerView.Adapter<Overlay2VehicleAdapter.Holder>() {

  private var vehicles: List<VehicleState> = emptyList()
  private var selected: VehicleState? = null

  class Holder(val binding: ItemOverlay2VehicleBinding) : RecyclerView.ViewHolder(binding.root)

  fun submit(vehicles: List<VehicleState>?, selected: VehicleState?) {
    this.vehicles = vehicles ?: emptyList()
    this.selected = selected
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = vehicles.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
    Holder(ItemOverlay2VehicleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: Holder, position: Int) {
    val vehicle = vehicles[position]
    val context = holder.itemView.context
    holder.binding.vehicleName.text = vehicle.vehicleType?.name ?: ""
    // Waiting time and price stay blank until they are loaded.
    holder.binding.vehicleEta.text = vehicle.waitingTime?.let { context.getString(R.string.overlay_5_arrives_in_mins, it) } ?: ""
    holder.binding.vehiclePrice.text = vehicle.friendlyPrice ?: ""
    holder.itemView.isActivated = vehicle.vehicleType?.code == selected?.vehicleType?.code
    holder.itemView.setOnClickListener { if (holder.itemView.isActivated) onDetails(vehicle) else onSelect(vehicle) }
  }
}
