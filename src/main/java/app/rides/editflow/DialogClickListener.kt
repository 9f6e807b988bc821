/*
 * Routes dialog button clicks to one of three actions picked by kind, and casts the three untyped
 * constructor arguments to the types that action needs. Kind 0 starts a booking date-time update
 * with a new price. Kind 1 switches the app environment to a chosen entry. Any other kind copies a
 * coupon code, shows a toast and records an analytics event. Callers must pass arguments in the
 * order and types the matching branch casts to, or onClick throws ClassCastException.
 */
package app.rides.editflow

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.database.ClipboardUtils
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import com.evnevik.customer.ui.main.MainActivity
import environment.Environment
import kotlin.jvm.internal.Ref
import sdkcore.BatchSyncHelper
import sdkcore.ModuleRegistryHolder
import gl.PackedHolder
import sdkmodel.EventBus

class DialogClickListener(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val fragment = firstArg as EditDateTimeFragment
                val dateTime = secondArg as String
                val newPrice = thirdArg as Price
                // The loading indicator is turned on before the update call, and this listener
                // never turns it off again.
                fragment.showLoading(true)
                fragment.viewModel.updateDateTime(fragment.booking, dateTime, newPrice)
            }

            1 -> {
                val choice = firstArg as Ref.IntRef
                @Suppress("UNCHECKED_CAST")
                val availableEnvironments = secondArg as List<Environment>
                val activity = thirdArg as MainActivity
                // Dismissing comes first, so the dialog closes even when no switch follows.
                di.dismiss()
                // The environment switches only when the chosen index differs from the current
                // environment's index. With [A, B, C] and current B, choice 1 does nothing and
                // choice 2 switches to C. If the current environment is not in the list, indexOf
                // gives -1, so any choice switches.
                if (choice.element != availableEnvironments.indexOf(activity.environment)) {
                    activity.viewModel.switchEnvironment(availableEnvironments[choice.element])
                }
            }

            else -> {
                val context = firstArg as Context
                val couponCode = secondArg as String
                val sdkInstance = thirdArg as EventBus
                ClipboardUtils.copyToClipboard(context, couponCode)
                val message = "Coupon code copied to clipboard"
                if (!message.isBlank()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
                val properties = PackedHolder(3)
                properties.add(couponCode, "coupon_code")
                val appId = sdkInstance.meta.appId
                // Tracks the copy event on the SDK instance registered for this app id
                val instance = ModuleRegistryHolder.instanceFor(appId)
                // With no instance registered for the app id, the copy and toast still happen but
                // no event is tracked.
                if (instance != null) {
                    BatchSyncHelper.controllerFor(instance)
                        .trackEvent(context, "EVENT_ACTION_COUPON_CODE_COPY", properties)
                }
            }
        }
    }
}
