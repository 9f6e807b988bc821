/*
 * A payment-method row holder that reports clicks by calling onSelectionClick with its
 * bindingAdapterPosition. viewType is stored and selects a when branch, but every branch makes the
 * same call.
 */
package app.viewholders

import android.view.View

import app.payment.methods.PaymentMethodViewHolder

class SelectionViewHolder(
    itemView: View,
    private val onSelectionClick: (position: Int) -> Unit,
    val viewType: Int,
) : PaymentMethodViewHolder(itemView) {
    /**
     * bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no longer
     * bound. It is passed on unchecked.
     */
    override fun onClick(item: View) =
        when (viewType) {
            0 -> onSelectionClick(bindingAdapterPosition)
            1 -> onSelectionClick(bindingAdapterPosition)
            2 -> onSelectionClick(bindingAdapterPosition)
            3 -> onSelectionClick(bindingAdapterPosition)
            else -> onSelectionClick(bindingAdapterPosition)
        }
}
