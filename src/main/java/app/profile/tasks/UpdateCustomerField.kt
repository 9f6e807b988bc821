/*
 * Sends a one-field customer update, mirrors it in the stored customer on success, and emits the
 * update result to the LiveData scope.
 */
package app.profile.tasks

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.request.RequestUpdateCustomer
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import result.SuccessResult
import java.util.Locale

class UpdateCustomerField (
    private val type: EditType,
    private val value: String,
    private val model: ProfileViewModel
) {

    suspend operator fun invoke(collector: LiveDataScope<Any?>) {
        val request = when (type) {
            EditType.NAME -> RequestUpdateCustomer(name = value)
            EditType.SURNAME -> RequestUpdateCustomer(surname = value)
            // Email is lowercased with the default locale here and in the local copy, so the two
            // stay equal.
            EditType.EMAIL -> RequestUpdateCustomer(email = value.lowercase(Locale.getDefault()))
            EditType.PHONE -> RequestUpdateCustomer(phone = value)
        }

        val result = model.customerRepository.updateCustomer(request)

        if (result is SuccessResult) {
            // With no stored customer, nothing is saved and no event is posted, but the result is
            // still emitted.
            model.customerRepository.getCustomer()?.let { customer ->
                when (type) {
                    EditType.NAME -> customer.firstName = value
                    EditType.SURNAME -> customer.lastName = value
                    EditType.EMAIL -> customer.email = value.lowercase(Locale.getDefault())
                    else -> { }
                }

                model.customerRepository.saveCustomer(customer)

                // Phone edits change no local field and post no event.
                if (type != EditType.PHONE) {
                    model.events.value = type
                }
            }
        }

        collector.emit(result)
    }

}
