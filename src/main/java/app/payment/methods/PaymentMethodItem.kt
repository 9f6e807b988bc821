package app.payment.methods

/**
 * A row of the payment methods list; exactly one row is selected at a time.
 */
abstract class PaymentMethodItem {
    abstract var selected: Boolean
}

/**
 * Paying in cash; the row can be kept out of sight while still being the fallback choice.
 */
class CashItem(isSelected: Boolean = false) : PaymentMethodItem() {

    override var selected: Boolean = isSelected

    var isVisible: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashItem) return false
        return selected == other.selected
    }

    override fun hashCode(): Int = selected.hashCode()

    override fun toString(): String = "CashItem(isSelected=$selected)"
}

/**
 * Paying with Google Pay, offered only where Google Pay is ready.
 */
class GooglePayItem(isSelected: Boolean = false) : PaymentMethodItem() {

    override var selected: Boolean = isSelected

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GooglePayItem) return false
        return selected == other.selected
    }

    override fun hashCode(): Int = selected.hashCode()

    override fun toString(): String = "GooglePayItem(isSelected=$selected)"
}

/**
 * The trailing row that opens the add card screen; it is never a payment choice itself.
 */
class AddPaymentMethodItem : PaymentMethodItem() {

    override var selected: Boolean = false

    override fun equals(other: Any?): Boolean = other is AddPaymentMethodItem

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "AddPaymentMethodItem"
}
