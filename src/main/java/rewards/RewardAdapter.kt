/*
 * Shows loyalty vouchers in one of three row layouts. In preview_mode, or in any unrecognised
 * mode, every row uses the preview layout; in selection_mode, each item's isSelected flag picks
 * the selected or unselected layout. onCreateViewHolder wraps each layout in a holder class, and
 * onBindViewHolder switches on that class, so the layout-to-holder pairing must match in both
 * methods. Every layout contains the same preview views, which Voucher.bind fills with an image, a
 * description and expiry text. The selected and unselected rows also send their add button taps to
 * onRewardButtonClick.
 */
package rewards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.evnevik.customer.data.model.loyalty.Voucher
import com.ecabsmobileapplication.R
import app.holder.FooterViewHolder
import app.holder.HeaderViewHolder
import app.holder.LoadingViewHolder
import app.database.gone
import app.database.visible
import com.ecabsmobileapplication.databinding.ViewItemRewardPreviewBinding
import com.ecabsmobileapplication.databinding.ViewItemRewardSelectedBinding
import com.ecabsmobileapplication.databinding.ViewItemRewardUnselectedBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class RewardAdapter(
    private val mode: String,
    private val onRewardButtonClick: (RewardItem) -> Unit,
) : RecyclerView.Adapter<ImageCacheAdapter>() {

    /**
     * Replaced as a whole by callers; assigning it makes no notify call here.
     */
    var items: List<RewardItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            // The preview check comes first, so isSelected is ignored in preview_mode.
            mode == "preview_mode" -> VIEW_TYPE_PREVIEW
            item.isSelected && mode == "selection_mode" -> VIEW_TYPE_SELECTED
            !item.isSelected && mode == "selection_mode" -> VIEW_TYPE_UNSELECTED
            else -> VIEW_TYPE_PREVIEW
        }
    }

    override fun onBindViewHolder(holder: ImageCacheAdapter, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> {
                // Holder classes map to layouts as in onCreateViewHolder: header for preview,
                // footer for selected, loading for unselected.
                val binding = ViewItemRewardPreviewBinding.bind(holder.itemView)
                item.voucher.bind(binding, holder.itemView.context)
            }

            is FooterViewHolder -> {
                // The selected layout nests the preview views under vRewardPreview, so bind
                // receives that sub-binding.
                val binding = ViewItemRewardSelectedBinding.bind(holder.itemView)
                item.voucher.bind(binding.vRewardPreview, holder.itemView.context)

                // Set click listener
                binding.btnAddReward.setOnClickListener {
                    // The listener is set again on every bind, so a recycled row reports its
                    // current item rather than the one it showed before.
                    onRewardButtonClick(item)
                }
            }

            is LoadingViewHolder -> {
                val binding = ViewItemRewardUnselectedBinding.bind(holder.itemView)
                item.voucher.bind(binding.vRewardPreview, holder.itemView.context)
                // Set click listener
                binding.btnAddReward.setOnClickListener {
                    onRewardButtonClick(item)
                }
            }
        }
    }

    private fun Voucher.bind(binding: ViewItemRewardPreviewBinding, context: Context) {
        // A URL is always loaded, even into a recycled view that already holds a drawable; an
        // empty URL gets the default resource instead.
        if (voucherImageUrl.isNotEmpty()) {
            binding.imgReward.load(voucherImageUrl) {
                crossfade(true)
                placeholder(R.drawable.ic_voucher_default_2)
                error(R.drawable.ic_voucher_default_2)
            }
        } else {
            binding.imgReward.setImageResource(R.drawable.ic_voucher_default_2)
        }

        // An empty description hides the title with gone, so the title takes up no space in the
        // row.
        if (description.isNotEmpty()) {
            binding.txtRewardTitle.text = description
            binding.txtRewardTitle.visible()
        } else {
            binding.txtRewardTitle.gone()
        }

        // validTo must carry an ISO offset such as +01:00 or Z. The offset is parsed and then
        // dropped, keeping the local time as written. A malformed value throws
        // DateTimeParseException during binding.
        val voucherExpiry = LocalDateTime.parse(validTo, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // Pattern d gives the day without a leading zero, and the toInt and toString round trip
        // leaves that text unchanged.
        val day = voucherExpiry.format(DateTimeFormatter.ofPattern("d", Locale.getDefault()))
            .toInt()
        // Uses the device locale, so MMM produces a localised short month name.
        val month = voucherExpiry.format(DateTimeFormatter.ofPattern("MMM", Locale.getDefault()))
        val year = voucherExpiry.format(DateTimeFormatter.ofPattern("yyyy", Locale.getDefault()))

        binding.txtRewardValidUntil.text =
            context.getString(R.string.loyalty_rewards_valid_until, day.toString(), month, year)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCacheAdapter {
        return when (viewType) {
            VIEW_TYPE_SELECTED -> {
                val itemBinding = ViewItemRewardSelectedBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_item_reward_selected, parent, false)
                )
                FooterViewHolder(itemBinding.root)
            }

            VIEW_TYPE_UNSELECTED -> {
                val itemBinding = ViewItemRewardUnselectedBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_item_reward_unselected, parent, false)
                )
                LoadingViewHolder(itemBinding.root)
            }

            else -> {
                val itemBinding = ViewItemRewardPreviewBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_item_reward_preview, parent, false)
                )
                HeaderViewHolder(itemBinding.root)
            }
        }
    }

    companion object {
        /**
         * Returned by getItemViewType and matched in onCreateViewHolder; any id other than 1 or 2
         * falls back to the preview layout.
         */
        private const val VIEW_TYPE_PREVIEW: Int = 0
        private const val VIEW_TYPE_SELECTED: Int = 1
        private const val VIEW_TYPE_UNSELECTED: Int = 2
    }
}
