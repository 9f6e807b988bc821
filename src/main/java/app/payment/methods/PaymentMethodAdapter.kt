/*
 * Backs a RecyclerView list of payment methods: cash, credit cards, business accounts, Google Pay
 * and a trailing add-payment-method button. Items live in one mutable list; the add methods insert
 * by kind, drop duplicate cards, then redraw the whole list. The adapter's view type is remapped
 * in onCreateViewHolder to a holder type, and onBindViewHolder switches on that holder type, so
 * both tables must change together. Each row's radio button shows the item's selected flag, which
 * setSelectedPosition writes.
 */
package app.payment.methods

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.CardValidator
import app.viewholders.SelectionViewHolder
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ViewItemAddPaymentMethodBinding
import com.ecabsmobileapplication.databinding.ViewItemPaymentMethodBinding
import kotlinx.collections.immutable.toImmutableList
import app.database.dpToPx

class PaymentMethodAdapter(private val onSelectionClick: (Int) -> Unit) :
    RecyclerView.Adapter<PaymentMethodViewHolder>() {

    /**
     * Shared list for all members; its order is the display order, and the add-button, when
     * present, is assumed to sit last.
     */
    val items: ArrayList<PaymentMethodItem> = ArrayList()

    // add methods

    fun addItem(item: PaymentMethodItem) {
        // Example: [Cash, Card, Add] plus Google Pay gives [Cash, GooglePay, Card, Add]; [Add]
        // alone plus Google Pay falls to the next case and gives [GooglePay, Add].
        when {
            // If item is Google Pay, add it as the second item
            item is GooglePayItem && items.size >= 2 -> {
                items.add(1, item)
            }

            // Place new items before the trailing add-payment-method button
            items.any { it is AddPaymentMethodItem } -> {
                // Inserting at size - 1 places the item before whatever is last, which is the
                // add-button only if it was kept at the end.
                items.add(items.size - 1, item)
            }

            // Otherwise append the item
            else -> {
                items.add(item)
            }
        }

        // Ensure credit card uniqueness
        val filteredList = items.distinctBy { item ->
            if (item is CreditCardItem) item.creditCard.id else item
        }

        // Copy into an immutable list
        val immutableList = filteredList.toImmutableList()

        // distinctBy builds a new list keeping the first of each key, so clearing the backing list
        // here does not lose the filtered items; cards match by id, everything else by equality.
        items.clear()
        items.addAll(immutableList)

        // Full refresh, since an insertion anywhere shifts every later position.
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<PaymentMethodItem>) {
        // Unlike addItem, this has no Google Pay rule: every new item goes before the last element
        // or at the end.
        newItems.forEach { item ->
            // Check if the item already exists in the list
            val isDuplicate = items.any { existingItem ->
                existingItem == item
            }

            // Equality skips exact repeats only; a card with the same id but other fields passes
            // here and is removed by the id filter below.
            if (!isDuplicate) {
                when {
                    // Insert the item before the add-payment-method button if it exists
                    items.any { it is AddPaymentMethodItem } -> {
                        items.add(items.size - 1, item)
                    }
                    // Otherwise, simply add the new item
                    else -> {
                        items.add(item)
                    }
                }
            }
        }

        // Ensure credit card uniqueness
        val filteredList = items.distinctBy { item ->
            if (item is CreditCardItem) item.creditCard.id else item
        }

        // Convert to an immutable list
        val immutableList = filteredList.toImmutableList()

        // Clear the existing list and add the validated items
        items.clear()
        items.addAll(immutableList)

        // Notify the adapter to refresh the UI
        notifyDataSetChanged()
    }

    // setter

    fun setSelectedPosition(position: Int) {
        // Exactly one row is marked, or none if position is out of range, e.g. -1 clears every
        // selection.
        items.forEachIndexed { index, _ ->
            items[index].selected = position == index
        }
        // Every row rebinds so the old and the new radio buttons both update.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Cash and any other item kind fall to 0.
        return when (items[position]) {
            is CreditCardItem -> 1
            is BusinessAccountItem -> 2
            is GooglePayItem -> 3
            is AddPaymentMethodItem -> 4
            // Cash
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        // Maps the adapter view type to the layout and the holder's own type
        val (layoutId, holderType) = when (viewType) {
            // Example: a credit card has adapter type 1, gets holder type 2, and is drawn by the
            // credit-card branch of onBindViewHolder.
            1 -> R.layout.view_item_payment_method to 2
            2 -> R.layout.view_item_payment_method to 1
            3 -> R.layout.view_item_payment_method to 4
            // The add-button is the only type with its own layout; the rest share the radio-row
            // layout.
            4 -> R.layout.view_item_add_payment_method to 0
            else -> R.layout.view_item_payment_method to 3
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // The holder keeps onSelectionClick and its holder type, and it becomes the click listener
        // of each row's control.
        return SelectionViewHolder(view, onSelectionClick, holderType)
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val item = items[position]
        // The item casts below depend on the holder type matching the item kind through the two
        // tables above; a mismatch throws ClassCastException.
        val viewHolder = holder as SelectionViewHolder
        when (viewHolder.viewType) {
            // Add payment method button
            0 -> {
                item as AddPaymentMethodItem
                val context = viewHolder.itemView.context
                val binding = ViewItemAddPaymentMethodBinding.bind(viewHolder.itemView)
                // Title and icon are fixed resources, so each add-button looks the same whatever
                // the item holds.
                binding.root.setTitle(R.string.add_payment_credit_card)
                binding.btnAddPaymentMethod.setStartIcon(
                    ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.drawable.ic_card_add_secondary_32dp
                    )
                )
                // Clicks on the button reach the holder, which was built with onSelectionClick.
                binding.btnAddPaymentMethod.setOnClickListener(viewHolder)
                applyButtonPadding(
                    binding.btnAddPaymentMethod,
                    context.dpToPx(10)
                )
                binding.btnAddPaymentMethod.setTextStartMargin(context.dpToPx(24))
            }

            // Business account
            1 -> {
                val businessAccountItem = item as BusinessAccountItem
                val context = viewHolder.itemView.context
                val binding = ViewItemPaymentMethodBinding.bind(viewHolder.itemView)
                // The account name comes from the item; the work icon is drawn at the end side of
                // the text.
                binding.radioPaymentMethod.setText(businessAccountItem.businessAccount.accountName)
                binding.radioPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_work_outline_mono900_32dp, 0
                )
                applyPadding(binding.radioPaymentMethod, context.dpToPx(10))
                binding.radioPaymentMethod.compoundDrawablePadding = context.dpToPx(24)
                binding.radioPaymentMethod.setOnClickListener(viewHolder)
                // Reflects the flag set by setSelectedPosition.
                binding.radioPaymentMethod.isChecked = item.selected
            }

            // Credit card
            2 -> {
                val creditCardItem = item as CreditCardItem
                val context = viewHolder.itemView.context
                // The icon and label both come from CardValidator, using the card's type, name and
                // last four digits.
                val iconRes = CardValidator.cardIconResource(creditCardItem.creditCard.cardType)
                val binding = ViewItemPaymentMethodBinding.bind(viewHolder.itemView)
                binding.radioPaymentMethod.setText(
                    CardValidator.formatCardLabel(
                        creditCardItem.creditCard.cardType,
                        context,
                        creditCardItem.creditCard.name,
                        creditCardItem.creditCard.lastFourDigits
                    )
                )
                binding.radioPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, iconRes, 0
                )
                binding.radioPaymentMethod.setOnClickListener(viewHolder)
                applyPadding(binding.radioPaymentMethod, context.dpToPx(10))
                // Cards use a 26 dp gap to their icon, where the business and cash rows use 24.
                binding.radioPaymentMethod.compoundDrawablePadding = context.dpToPx(26)
                binding.radioPaymentMethod.isChecked = item.selected
            }

            // Cash
            3 -> {
                val context = viewHolder.itemView.context
                val binding = ViewItemPaymentMethodBinding.bind(viewHolder.itemView)
                // Cash rows take their text from a string resource and also set the text color
                // explicitly.
                binding.radioPaymentMethod.setText(context.getString(R.string.payment_method_cash))
                binding.radioPaymentMethod.setTextColor(
                    ContextCompat.getColor(context, R.color.mono_900)
                )
                binding.radioPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_cash_mono900_32dp, 0
                )
                applyPadding(binding.radioPaymentMethod, context.dpToPx(10))
                binding.radioPaymentMethod.compoundDrawablePadding = context.dpToPx(24)
                binding.radioPaymentMethod.setOnClickListener(viewHolder)
                binding.radioPaymentMethod.isChecked = item.selected
            }

            // Google Pay
            else -> {
                val context = viewHolder.itemView.context
                val binding = ViewItemPaymentMethodBinding.bind(viewHolder.itemView)
                binding.radioPaymentMethod.setText(R.string.payment_method_google_pay)
                binding.radioPaymentMethod.setTextColor(
                    ContextCompat.getColor(context, R.color.mono_900)
                )
                binding.radioPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_google_pay_mark_36dp, 0
                )
                binding.radioPaymentMethod.setOnClickListener(viewHolder)
                // Selection state reaches this row the same way as the others.
                binding.radioPaymentMethod.isChecked = item.selected
            }
        }
    }
}
