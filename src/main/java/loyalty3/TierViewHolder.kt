/*
 * Keeps the inflated CreditCardScanBinding with its root view so TierAdapter can set each child
 * view on bind.
 */
package loyalty3

import androidx.recyclerview.widget.RecyclerView
import com.ecabsmobileapplication.databinding.ViewItemTierBinding as CreditCardScanBinding

internal class TierViewHolder(internal val binding: CreditCardScanBinding) : RecyclerView.ViewHolder(binding.root){
    companion object {
        const val VIEW_TYPE = 0
    }
}
