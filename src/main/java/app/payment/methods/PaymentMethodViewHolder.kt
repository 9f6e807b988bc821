package app.payment.methods

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the payment methods list; the row is its own click listener.
 */
abstract class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener
