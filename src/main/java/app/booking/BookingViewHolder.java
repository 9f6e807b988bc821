/*
 * Abstract RecyclerView row holder for bookings: each subclass wraps an item view and fills it
 * from an R0Booking and its Tenant in bind.
 */
package app.booking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevik.customer.data.model.booking.region0.R0Booking;
import com.evnevik.customer.data.model.tenant.Tenant;

public abstract class BookingViewHolder extends RecyclerView.ViewHolder {

    public BookingViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(R0Booking booking, Tenant tenant);

}
