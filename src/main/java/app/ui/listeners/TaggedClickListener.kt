package app.ui.listeners

import android.app.Dialog
import androidx.appcompat.content.res.AppCompatResources
import app.countrypicker.CountryAdapter
import dagger.hilt.android.internal.managers.FragmentComponentManager
import gi.TypedHolder
import widget.EditorActionHandler
import widget.TextChangeWatcher
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.t1_2
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.cancellation.checkCancellationStatus
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment
import com.evnevik.customer.feature.loyalty.ui.view.LoyaltyFloatingActionButton
import com.evnevik.customer.feature.profile.ui.fragment.ChangeProfileDataFragment
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment
import com.evnevik.customer.feature.promotions.ui.PromotionsActivity
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsMainFragment
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import com.evnevik.customer.feature.rides.ui.fragment.LeaveCommentFragment
import com.evnevik.customer.feature.rides.ui.fragment.RateRideFragment
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.evnevik.customer.tracking.TrackingRideOngoingFragment
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.common.NextFloatingActionButton
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.messaging.FirebaseMessaging
import com.ecabsmobileapplication.databinding.FragmentChangeProfileDataBinding
import com.ecabsmobileapplication.databinding.FragmentLeaveCommentBinding
import app.payment.EditPaymentSheets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.events.CallbackConsumer
import app.tracking.CallDriverHandler
import app.tracking.MaskedPhoneCoroutine
import app.tracking.ResultActionHandler
import java.time.LocalTime
import java.util.ArrayList
import java.util.Locale
import loyalty.LoyaltyRewardsIntents
import app.main.coroutines.MainActivityAction
import androidx.navigation.NavController
import app.profile.tasks.FunctionHolder
import app.fragment.args.ActionPromoMainFragmentToPromoTermsAndConditionsFragment
import com.ecabsmobileapplication.databinding.FragmentRegisterPage1NumberBinding
import com.ecabsmobileapplication.databinding.RateRideBinding
import com.google.android.gms.tasks.TaskExecutors
import com.ecabsmobileapplication.databinding.FragmentTrackingPickupBinding as PickupBinding
import androidx.transition.TransitionManager
import app.database.CoroutineLaunchers
import rides.viewmodel.jobs.leaveCommentSubmit
import rides.viewmodel.jobs.rateRide
import failures.FailureListener
import android.content.Intent
import androidx.core.os.bundleOf
import com.ecabsmobileapplication.databinding.ViewFloatingActionButtonLoyaltyBinding
import com.ecabsmobileapplication.databinding.FragmentChangePhoneBinding
import com.google.i18n.phonenumbers.PhoneNumberUtil
import app.database.hide
import app.database.show
import androidx.navigation.fragment.NavHostFragment

// Click listener shared by several screens: `kind` selects the behaviour,
// `primary` and `secondary` carry the values captured for it.
class TaggedClickListener(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val navController = primary as NavController
                val configuration = secondary as NavConfiguration
                val drawerLayout = configuration.drawerLayout
                val currentDestination = navController.currentDestination
                if (drawerLayout == null || currentDestination == null || !configuration.matches(currentDestination)) {
                    if (!navController.navigateUp()) {
                        val onNavigateUp = configuration.onNavigateUp
                        if (onNavigateUp != null) {
                            val fallback = onNavigateUp as FunctionHolder
                            when (fallback.kind) {
                                0 -> {
                                    fallback.function.invoke() as Boolean
                                }
                                else -> {
                                    fallback.function.invoke() as Boolean
                                }
                            }
                        }
                    }
                } else {
                    (drawerLayout as DrawerLayout).open()
                }
            }
            1 -> {
                val phoneNumberInputView = primary as PhoneNumberInputView
                val context = secondary as Context
                val countryPicker = phoneNumberInputView.countryPicker
                // The activity behind the view's context: a Hilt fragment's wraps it, a plain one's is it
                val lifecycleOwner = FragmentComponentManager.findActivity(context) as AppCompatActivity
                val countries = countryPicker.countries
                if (countries == null || countries.isEmpty()) {
                    throw IllegalArgumentException(countryPicker.context.getString(R.string.error_no_countries_found))
                }
                lifecycleOwner.lifecycle.addObserver(countryPicker)
                countryPicker.dialog = Dialog(lifecycleOwner)
                val inflate = lifecycleOwner.layoutInflater.inflate(R.layout.country_picker, null)
                countryPicker.searchEditText = inflate.findViewById<View>(R.id.country_code_picker_search) as EditText
                countryPicker.recyclerView = inflate.findViewById<View>(R.id.countries_recycler_view) as RecyclerView
                countryPicker.rootView = inflate.findViewById<View>(R.id.rootView) as LinearLayout
                if (countryPicker.theme != 0) {
                    val obtainStyledAttributes = inflate.context.obtainStyledAttributes(
                        countryPicker.theme,
                        intArrayOf(
                            android.R.attr.textColor,
                            android.R.attr.textColorHint,
                            android.R.attr.background,
                            android.R.attr.drawable
                        )
                    )
                    countryPicker.textColor = obtainStyledAttributes.getColor(0, -16777216)
                    countryPicker.hintColor = obtainStyledAttributes.getColor(1, -7829368)
                    countryPicker.backgroundColor = obtainStyledAttributes.getColor(2, -1)
                    countryPicker.searchIconId = obtainStyledAttributes.getResourceId(3, R.drawable.ic_search)
                    countryPicker.searchEditText.setTextColor(countryPicker.textColor)
                    countryPicker.searchEditText.setHintTextColor(countryPicker.hintColor)
                    val searchIcon = AppCompatResources.getDrawable(countryPicker.searchEditText.context, countryPicker.searchIconId)!!
                    countryPicker.searchIcon = searchIcon
                    if (countryPicker.searchIconId == R.drawable.ic_search) {
                        searchIcon.setColorFilter(PorterDuffColorFilter(countryPicker.hintColor, PorterDuff.Mode.SRC_ATOP))
                    }
                    countryPicker.searchEditText.setCompoundDrawablesWithIntrinsicBounds(countryPicker.searchIcon, null, null, null)
                    countryPicker.rootView.setBackgroundColor(countryPicker.backgroundColor)
                    obtainStyledAttributes.recycle()
                }
                if (countryPicker.canSearch) {
                    countryPicker.searchEditText.addTextChangedListener(TextChangeWatcher(countryPicker, 11))
                    countryPicker.searchEditText.setOnEditorActionListener(EditorActionHandler(countryPicker, 1))
                } else {
                    countryPicker.searchEditText.visibility = 8
                }
                countryPicker.shownCountries = ArrayList()
                countryPicker.shownCountries.addAll(countryPicker.countries)
                countryPicker.sort(countryPicker.shownCountries)
                val adapterContext = inflate.context
                val filteredCountries = countryPicker.shownCountries
                val itemCallback = TypedHolder(countryPicker, 11)
                val textColor = countryPicker.textColor
                val adapter = CountryAdapter()
                adapter.context = adapterContext
                adapter.items = filteredCountries
                adapter.clickHandler = itemCallback
                adapter.textColor = textColor
                countryPicker.adapter = adapter
                countryPicker.recyclerView.setHasFixedSize(true)
                inflate.context
                val linearLayoutManager = LinearLayoutManager(inflate.context)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                countryPicker.recyclerView.layoutManager = linearLayoutManager
                countryPicker.recyclerView.adapter = countryPicker.adapter
                countryPicker.dialog.setContentView(inflate)
                if (countryPicker.dialog.window != null) {
                    val attributes = countryPicker.dialog.window!!.attributes
                    attributes.width = -1
                    attributes.height = -1
                    countryPicker.dialog.window!!.attributes = attributes
                    if (countryPicker.style == 2) {
                        val loadDrawable = AppCompatResources.getDrawable(countryPicker.context, R.drawable.ic_dialog_new_background)
                        if (loadDrawable != null) {
                            loadDrawable.setColorFilter(
                                PorterDuffColorFilter(countryPicker.backgroundColor, PorterDuff.Mode.SRC_ATOP)
                            )
                        }
                        countryPicker.rootView.setBackgroundDrawable(loadDrawable)
                        countryPicker.dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    }
                }
                countryPicker.dialog.show()
            }
            2 -> {
                val loyaltyMainFragment = primary as LoyaltyMainFragment
                val list = secondary as List<*>
                val requireContext: Context = loyaltyMainFragment.requireContext()
                loyaltyMainFragment.startActivity(
                    LoyaltyRewardsIntents.create(
                        requireContext,
                        "preview_mode",
                        list,
                        null
                    )
                )
            }
            3 -> {
                val loyaltyFloatingActionButton = primary as LoyaltyFloatingActionButton
                val onClickListener = secondary as View.OnClickListener?
                val viewNew = loyaltyFloatingActionButton.binding.viewNew as View
                if (viewNew.visibility == 0) {
                    val binding: ViewFloatingActionButtonLoyaltyBinding = loyaltyFloatingActionButton.binding
                    (binding.viewNew as View).hide()
                    (binding.imgCircle as ImageView).show()
                }
                if (onClickListener != null) {
                    onClickListener.onClick(loyaltyFloatingActionButton)
                }
            }
            4 -> {
                val changeProfileDataFragment = primary as ChangeProfileDataFragment
                val inputData = secondary as FragmentChangeProfileDataBinding
                if (changeProfileDataFragment.nameState == (inputData.editData as TextInputEditText).text.toString()) {
                    val textInputLayout = inputData.inputLayout as TextInputLayout
                    val fieldName = changeProfileDataFragment.getString(changeProfileDataFragment.editType.res)
                        .lowercase(Locale.ROOT)
                    textInputLayout.error =
                        changeProfileDataFragment.getString(R.string.change_profile_error_no_changes, fieldName)
                } else {
                    changeProfileDataFragment.save()
                }
            }
            5 -> {
                val changePhoneFragment = primary as ChangePhoneFragment
                val phoneBinding = secondary as FragmentChangePhoneBinding
                changePhoneFragment.selectedCountry = (phoneBinding.phoneNumberInputView as PhoneNumberInputView).getCountry()
                val number: String =
                    (phoneBinding.phoneNumberInputView as PhoneNumberInputView).getCountry().dialCode +
                        (phoneBinding.phoneNumberInputView as PhoneNumberInputView).phoneNumber
                changePhoneFragment.viewModel.requestVerificationCode(number, false)
            }
            6 -> {
                val promotion = primary as Promotion
                val promotionsMainFragment = secondary as PromotionsMainFragment
                val directions = ActionPromoMainFragmentToPromoTermsAndConditionsFragment(promotion, false)
                NavHostFragment.findNavController(promotionsMainFragment).navigate(directions)
            }
            7 -> {
                val materialTimePicker = primary as MaterialTimePicker
                val editDateTimeFragment = secondary as EditDateTimeFragment
                editDateTimeFragment.selectedTime = LocalTime.of(materialTimePicker.hour % 24, materialTimePicker.minute)
                editDateTimeFragment.updateTimeText()
            }
            8 -> {
                val leaveCommentFragment = primary as LeaveCommentFragment
                val chip = secondary as Chip
                val leaveCommentViewModel = leaveCommentFragment.viewModel
                val text = chip.text.toString()
                val selectedTags = leaveCommentViewModel.selectedTags
                if (selectedTags.contains(text)) {
                    selectedTags.remove(text)
                } else {
                    selectedTags.add(text)
                }
                leaveCommentViewModel.updateCanSubmit()
            }
            9 -> {
                val leaveCommentBinding = primary as FragmentLeaveCommentBinding
                val leaveCommentFragment2 = secondary as LeaveCommentFragment
                (leaveCommentBinding.submitButton as ProgressButton).startLoading()
                val comment: String = leaveCommentFragment2.viewModel.comment
                val selectedTags = leaveCommentFragment2.viewModel.selectedTags
                val string: String
                if (!selectedTags.isEmpty() && comment.length > 0) {
                    string = leaveCommentFragment2.getString(
                        R.string.rate_ride_compliment,
                        selectedTags.joinToString(", ")
                    ) + "; " + leaveCommentFragment2.getString(R.string.rate_ride_comment, comment)
                } else if (!selectedTags.isEmpty()) {
                    string = leaveCommentFragment2.getString(
                        R.string.rate_ride_compliment,
                        selectedTags.joinToString(", ")
                    )
                } else {
                    string = leaveCommentFragment2.getString(R.string.rate_ride_comment, comment)
                }
                val leaveCommentViewModel = leaveCommentFragment2.viewModel
                val rideId = leaveCommentFragment2.args.bookingId
                val rating = leaveCommentFragment2.args.rating
                CoroutineLaunchers.launch(
                    leaveCommentViewModel.viewModelScope,
                    null,
                    null,
                    { leaveCommentViewModel.leaveCommentSubmit(rideId, string, rating) },
                    3
                )
            }
            10 -> {
                val rateRideBinding = primary as RateRideBinding
                val rateRideFragment = secondary as RateRideFragment
                (rateRideBinding.submitButton as ProgressButton).startLoading()
                val selectedRating = rateRideFragment.selectedRating
                if (selectedRating != null) {
                    val rating = selectedRating.toInt()
                    val value = rateRideFragment.viewModel
                    val rideId = rateRideFragment.args.bookingId
                    CoroutineLaunchers.launch(
                        value.viewModelScope,
                        null,
                        null,
                        { value.rateRide(rideId, "", rating) },
                        3
                    )
                }
                val requireContext: Context = rateRideFragment.requireContext()
                t1_2.D0(requireContext, "rate_ride_successful", null)
            }
            11 -> {
                val bookingConfirmedFragment = primary as BookingConfirmedFragment
                val booking = secondary as Booking
                val requireContext: Context = bookingConfirmedFragment.requireContext()
                t1_2.D0(
                    requireContext,
                    "cancel_ride_from_ride_confirmed",
                    null
                )
                bookingConfirmedFragment.cancelRideLauncher.launch(booking)
            }
            12 -> {
                val trackingPickupFragment = primary as TrackingPickupFragment
                val holder = secondary as PickupBinding
                val requireContext: Context = trackingPickupFragment.requireContext()
                t1_2.D0(requireContext, "track_cab_call_driver", null)
                holder.btnCallDriver.setText("")
                val callDriverButton = holder.btnCallDriver as MaterialButton
                callDriverButton.setIcon(null)
                callDriverButton.isEnabled = false
                TransitionManager.beginDelayedTransition(holder.callDriverLayout, null)
                holder.progressBarCallDriver.show()
                val trackingViewModel = trackingPickupFragment.trackingViewModel
                val onSuccess = CallDriverHandler(holder, trackingPickupFragment, 0)
                val onError = CallDriverHandler(holder, trackingPickupFragment, 1)
                CoroutineLaunchers.launch(
                    trackingViewModel.viewModelScope,
                    null,
                    null,
                    MaskedPhoneCoroutine(trackingViewModel, onSuccess, onError),
                    3
                )
            }
            13 -> {
                val trackingPickupFragment2 = primary as TrackingPickupFragment
                val booking2 = secondary as Booking
                val cancelRideViewModel = trackingPickupFragment2.cancelRideViewModel
                val onStatus = ResultActionHandler(0, booking2, trackingPickupFragment2)
                CoroutineLaunchers.launch(
                    cancelRideViewModel.viewModelScope,
                    null,
                    null,
                    { checkCancellationStatus(cancelRideViewModel, booking2, onStatus) },
                    3
                )
            }
            14 -> {
                val trackingRideOngoingFragment = primary as TrackingRideOngoingFragment
                val booking3 = secondary as Booking
                EditPaymentSheets.newInstance(
                    booking3,
                    trackingRideOngoingFragment.trackingViewModel.requireTenant()
                )
                    .show(
                        trackingRideOngoingFragment.requireActivity().supportFragmentManager,
                        "edit_payment_bottom_sheet"
                    )
            }
            15 -> {
                val mainActivity = primary as MainActivity
                val str = secondary as String?
                val onChange = Overlay2CabFragment.onChange
                if (onChange != null) {
                    onChange.invoke(MainActivityAction(2, mainActivity))
                }
                if (str == null) {
                    t1_2.D0(mainActivity, "schedule_vehicles", null)
                } else {
                    t1_2.D0(mainActivity, "schedule_edit", null)
                }
            }
            16 -> {
                val v = primary as View
                val stops1MainFragment = secondary as Stops1MainFragment
                val insets = ViewCompat.getRootWindowInsets(v)
                if (insets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                    stops1MainFragment.keyboardDismissed = true
                    t1_2.t0(stops1MainFragment.requireActivity())
                }
            }
            17 -> {
                val bookingTimeFragment = primary as BookingTimeFragment
                val materialTimePicker2 = secondary as MaterialTimePicker
                bookingTimeFragment.waitingTime = 0
                bookingTimeFragment.updateDateText()
                bookingTimeFragment.selectedTime = LocalTime.of(
                    materialTimePicker2.hour % 24,
                    materialTimePicker2.minute
                )
                bookingTimeFragment.updateTimeText()
            }
            18 -> {
                val overlay1MainFragment = primary as Overlay1MainFragment
                val promotion2 = secondary as Promotion
                val pairs = arrayOf<Pair<String, Any?>>(Pair("key_promotion", promotion2))
                val requireContext: Context = overlay1MainFragment.requireContext()
                overlay1MainFragment.startActivity(
                    Intent(requireContext, PromotionsActivity::class.java).putExtras(bundleOf(*pairs))
                )
            }
            19 -> {
                val overlay2CabFragment = primary as Overlay2CabFragment
                val list2 = secondary as List<*>
                val requireContext: Context = overlay2CabFragment.requireContext()
                overlay2CabFragment.startActivityForResult(
                    LoyaltyRewardsIntents.create(
                        requireContext,
                        "selection_mode",
                        list2,
                        overlay2CabFragment.mainViewModel.selectedVoucher
                    ),
                    800
                )
            }
            20 -> {
                val overlayTelreMexFragment = primary as OverlayTelreMexFragment
                val latLng = secondary as LatLng
                val mapController = overlayTelreMexFragment.mapController
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17.0f)
                mapController.moveCamera(cameraUpdate, true)
            }
            else -> {
                val registerPage1NumberFragment = primary as RegisterPage1NumberFragment
                val registerBinding = secondary as FragmentRegisterPage1NumberBinding
                val requireActivity2 = registerPage1NumberFragment.requireActivity()
                t1_2.t0(requireActivity2)
                (registerBinding.phoneNumberInputView as PhoneNumberInputView).clearError()
                (registerBinding.btnNext as NextFloatingActionButton).showContent()
                registerPage1NumberFragment.country = (registerBinding.phoneNumberInputView as PhoneNumberInputView).getCountry()
                try {
                    val instance = PhoneNumberUtil.getInstance()
                    val number = registerPage1NumberFragment.country!!.dialCode +
                        (registerBinding.phoneNumberInputView as PhoneNumberInputView).phoneNumber
                    val resultParse = instance.parse(number, registerPage1NumberFragment.country!!.code)
                    if (PhoneNumberUtil.getInstance().isValidNumber(resultParse)) {
                        val smsCodeLastRequestTime: Long = registerPage1NumberFragment.requireContext()
                            .getSharedPreferences("evnevik_prefs", 0)
                            .getLong("pref_key_sms_request_time", 0L)
                        if (System.currentTimeMillis() - smsCodeLastRequestTime > 59900L) {
                            (registerPage1NumberFragment.binding!!.btnNext as NextFloatingActionButton).showProgress()
                            (registerPage1NumberFragment.binding!!.phoneNumberInputView as PhoneNumberInputView).isEnabled = false
                            val task = FirebaseMessaging.getInstance().token
                            val onToken = ResultActionHandler(7, registerPage1NumberFragment, resultParse)
                            val listener = CallbackConsumer(7, onToken)
                            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener)
                            task.addOnFailureListener(FailureListener(1, registerPage1NumberFragment, registerBinding))
                        } else {
                            val registerViewModel = registerPage1NumberFragment.viewModel
                            val countryCode: String = registerPage1NumberFragment.country!!.dialCode
                            registerViewModel.phoneNumberPrefix = countryCode
                            val phoneNumberViewModel = registerPage1NumberFragment.viewModel
                            val phoneNumber = (registerBinding.phoneNumberInputView as PhoneNumberInputView).phoneNumber
                            phoneNumberViewModel.phoneNumber = phoneNumber.replace(" ", "")
                            NavHostFragment.findNavController(registerPage1NumberFragment)
                                .navigate(R.id.action_registerPage1NumberFragment_to_registerPage2VerifyFragment, null, null)
                        }
                    } else {
                        registerPage1NumberFragment.showNumberError()
                    }
                } catch (e2: Exception) {
                    registerPage1NumberFragment.showNumberError()
                }
            }
        }
    }
}
