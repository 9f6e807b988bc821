/*
 * Binds one terms criterion's title and value into the item_terms_cons_criteria layout. For list
 * diffing, two items count as the same entry when their criteria titles match. They count as
 * unchanged when the criteria objects are equal. An item of any other type never matches.
 */
package promotions

import android.view.View
import com.evnevik.customer.data.model.promotions.TermsConsCriteriaModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ItemTermsConsCriteriaBinding
import ui.banner.BannerListItem

class TermsCriteriaItemBinder(
    val criteria: TermsConsCriteriaModel
) : BannerListItem {

    override val layoutId: Int
        get() = R.layout.item_terms_cons_criteria

    override fun isSameItem(newItem: BannerListItem): Boolean {
        if (newItem is TermsCriteriaItemBinder) {
            // Criteria that share a title are treated as a single list entry.
            return criteria.title == newItem.criteria.title
        }
        return false
    }

    override fun isSameContent(newItem: BannerListItem): Boolean {
        if (newItem is TermsCriteriaItemBinder) {
            return criteria == newItem.criteria
        }
        return false
    }

    override fun bind(view: View) {
        view.apply {
            // Fails with a NullPointerException when a required child view is missing
            val binding = ItemTermsConsCriteriaBinding.bind(this)
            binding.txtCriteriaItemTitle.text = criteria.title
            binding.txtCriteriaItemValue.text = criteria.value
        }
    }
}
