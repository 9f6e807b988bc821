/*
 * Base for components that carry out a payment action. handleAction checks the action type, hands
 * its paymentData to stateHandle under KEY_PAYMENT_DATA and calls the subclass's performAction. An
 * unsupported type or a ComponentException ends in a generic ActionFailure on errorEventLiveData.
 * submitDetails later reads paymentData back from stateHandle under the same key, so it expects
 * handleAction to have run first.
 */
package app.action

import android.app.Activity
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.n0_2
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.core.exception.ComponentException
import component.BaseComponent
import errors.ActionFailure
import org.json.JSONObject
import util.ComponentInitializer

internal abstract class BaseActionComponent(
	handle: SavedStateHandle,
	application: Application,
	configuration: ComponentConfiguration
) : BaseComponent(handle, application, configuration) {

	private val _componentDataLiveData = n0_2<ActionComponentData?>()
	val componentDataLiveData: n0_2<ActionComponentData?>
		get() = _componentDataLiveData

	private val _errorEventLiveData = n0_2<ActionFailure>()
	val errorEventLiveData: n0_2<ActionFailure>
		get() = _errorEventLiveData

	fun handleAction(activity: Activity, action: Action) {
		if (!canHandleAction(action)) {
			// the exception is built but not reported; only a generic failure is emitted
			ComponentException("Action type not supported by this component - " + action.type, null)
			emitActionFailure()
			return
		}
		val paymentData = action.paymentData
		// This runs before performAction, so the value under KEY_PAYMENT_DATA is set up before the
		// subclass starts.
		stateHandle.d(paymentData, KEY_PAYMENT_DATA)

		try {
			performAction(activity, action)
		} catch (e: ComponentException) {
			emitActionFailure()
		}
	}

	/**
	 * Called only after canHandleAction has accepted the action; throwing ComponentException makes
	 * handleAction emit a failure.
	 */
	abstract fun performAction(activity: Activity, action: Action)

	fun submitDetails(details: JSONObject?) {
		val data = ActionComponentData()
		data.details = details
		// Null when nothing is held under the key, for example if handleAction never ran.
		data.paymentData = stateHandle.get<String>(KEY_PAYMENT_DATA)
		_componentDataLiveData.k(data)
	}

	fun emitActionFailure() {
		errorEventLiveData.i(ActionFailure())
	}

	companion object {

		private const val KEY_PAYMENT_DATA = "payment_data"

		init {
			// runs once when the class is loaded
			ComponentInitializer.initialize()
		}
	}
}
