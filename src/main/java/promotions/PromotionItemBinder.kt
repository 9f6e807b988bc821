package promotions

import android.view.View
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ItemAvailablePromotionBinding
import ui.banner.BannerListItem

class PromotionItemBinder(
    val promotionUiModel: PromotionUiModel,
    val onClickListener: (String) -> Unit
) : BannerListItem {

    override val layoutId: Int
        get() = R.layout.item_available_promotion

    /**
     * Identity is the promotion id, so a changed title counts as the same item with new content.
     */
    override fun isSameItem(newItem: BannerListItem): Boolean {
        if (newItem is PromotionItemBinder) {
            return promotionUiModel.id == newItem.promotionUiModel.id
        }
        return false
    }

    override fun isSameContent(newItem: BannerListItem): Boolean {
        if (newItem is PromotionItemBinder) {
            return promotionUiModel == newItem.promotionUiModel
        }
        return false
    }

    override fun bind(view: View) {
        view.apply {
            // Fails with a NullPointerException when a required child view is missing
            val binding = ItemAvailablePromotionBinding.bind(this)
            binding.txtAvailablePromotionItemTitle.text = promotionUiModel.title
            // Replaces any earlier listener on the recycled view; the click passes this item's
            // promotion id.
            setOnClickListener { onClickListener(promotionUiModel.id) }
        }
    }
}
