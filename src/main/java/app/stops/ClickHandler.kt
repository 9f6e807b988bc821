/*
 * Serves as one click listener for several screens. The constructor pairs a target object with a
 * clickId, and onClick picks the branch for that id and casts target to the screen type that
 * branch needs. A mismatched pair therefore fails with a ClassCastException, and only when the
 * click happens. Depending on the branch, the handler navigates with the target fragment's
 * NavController, finishes or navigates up from an activity, or starts an update-info request.
 * Other branches open an environment picker, or copy form input into a view model before moving
 * on.
 */
package app.stops

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.t1_2
import androidx.lifecycle.viewModelScope
import environment.Environments
import app.listener.MultiListener
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.fullscreen.VehicleErrorFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayDistanceFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayPrebookNotAllowedFragment
import com.evnevik.customer.ui.update.UpdateActivity
import com.evnevik.customer.ui.whatsnew.WhatsNewActivity
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.RegisterActivity
import com.example.feature_registration.ui.RegisterViewModel
import com.example.feature_registration.ui.common.NextFloatingActionButton
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import com.example.feature_registration.ui.page.RegisterPage3NameFragment
import com.example.feature_registration.ui.page.RegisterPage4EmailFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.events.CallbackConsumer
import app.tracking.ResultActionHandler
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.registration.listeners.EnvironmentChoiceListener
import app.main.coroutines.ChoiceClickListener
import app.main.coroutines.DialogClickListener
import java.util.Locale
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ClickHandler(
    val target: Any,
    val clickId: Int
) : View.OnClickListener {

    /**
     * Each branch casts target to the type its clickId expects.
     */
    override fun onClick(v: View) {
        // A clickId outside 0 to 8 matches no branch, so the click does nothing.
        when (clickId) {
            0 -> {
                val fragment = target as VehicleErrorFragment
                // The binding is nullable here, so when the fragment has no view the loading state
                // is skipped while the reload below still runs.
                val button = fragment.binding?.progressButton as ProgressButton?
                button?.startLoading()
                fragment.viewModel.loadUpcomingBookings()
                // Each click launches a new collector in the fragment's lifecycle scope.
                // repeatOnLifecycle restarts collection whenever the fragment returns to STARTED
                // and cancels it below that state.
                fragment.lifecycleScope.launch {
                    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        fragment.viewModel.uiStateFlow.collect {
                            fragment.observeUiState(it)
                        }
                    }
                }
            }
            1 -> {
                val fragment = target as OverlayDistanceFragment
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            2 -> {
                val fragment = target as OverlayPrebookNotAllowedFragment
                fragment.bookingViewModel.reset()
                (fragment.viewModel as MainViewModel).booking = Booking()
                NavHostFragment.findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.action_global_overlay1))
            }
            3 -> {
                val activity = target as UpdateActivity
                // The factory creates the update manager once and shares it.
                val appUpdateManager = AppUpdateManagerFactory.create(activity)
                val infoService = appUpdateManager.appUpdateInfo
                val updateActionHandler = ResultActionHandler(6, appUpdateManager, activity)
                // Results for the update info are delivered to updateActionHandler through
                // CallbackConsumer. The listener added on the next line is attached to the result
                // of a second request for the update info.
                infoService.addOnSuccessListener(CallbackConsumer(6, updateActionHandler))
                appUpdateManager.appUpdateInfo.addOnFailureListener(MultiListener(activity, 0))
            }
            4 -> {
                (target as WhatsNewActivity).finish()
            }
            5 -> {
                (target as RegisterActivity).onSupportNavigateUp()
            }
            6 -> {
                val fragment = target as RegisterPage1NumberFragment

                val environmentPrimary = Environments.PROD
                val environmentDebug = Environments.QA
                val environmentDevelopment = Environments.DEV
                val environmentLocal = Environments.STAGING

                // The list order (PROD, DEV, QA, STAGING) is the order shown in the dialog and the
                // order that the index in temp refers to.
                val environmentList =
                    arrayListOf(environmentPrimary, environmentDevelopment, environmentDebug, environmentLocal)
                val array = environmentList.map { environment ->
                    environment.label.replaceFirstChar {
                        it.titlecase(Locale.getDefault())
                    }
                }.toTypedArray()

                val environmentState = fragment.viewModel.environmentManager.environment

                val temp = Ref.IntRef()
                // indexOf gives -1 when the current environment is not in the list, and the dialog
                // then shows no item checked.
                temp.element = environmentList.indexOf(environmentState)

                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.main_change_environment_title)

                // Single choice list with the current environment checked
                val checkedItem = temp.element
                // The same IntRef is passed to the choice listener and to the confirm listener, so
                // both work with one index holder that starts at the current environment's
                // position.
                val choiceListener = ChoiceClickListener(temp, 1)
                builder.setSingleChoiceItems(array as Array<CharSequence>, checkedItem, choiceListener)

                builder.setNegativeButton(R.string.cancel, DialogClickListener(2))
                builder.setPositiveButton(R.string.confirm, EnvironmentChoiceListener(temp, environmentList, environmentState, fragment))
                builder.show()
            }
            7 -> {
                val fragment = target as RegisterPage3NameFragment
                t1_2.t0(fragment.requireActivity())
                val viewModel = fragment.viewModel
                // The non-null assertions throw if the fragment's binding is null, so this branch
                // expects the view to exist.
                val firstName = (fragment.binding!!.editFirstName as EditText).text.toString()
                val lastName = (fragment.binding!!.editLastName as EditText).text.toString()
                // Both names are stored on the view model before navigating, so they are set
                // before the next destination is shown.
                viewModel.firstName = firstName
                viewModel.lastName = lastName
                NavHostFragment.findNavController(fragment).navigate(
                    R.id.action_registerPage3NameFragment_to_registerPage4AddressFragment,
                    null,
                    null
                )
            }
            8 -> {
                val fragment = target as RegisterPage4EmailFragment
                t1_2.t0(fragment.requireActivity())
                (fragment.binding!!.btnNext as NextFloatingActionButton).showProgress()
                val viewModel = fragment.viewModel
                val emailText = fragment.emailText
                viewModel.viewModelScope.launch {
                    viewModel.registerUser(emailText)
                }
            }
        }
    }
}
