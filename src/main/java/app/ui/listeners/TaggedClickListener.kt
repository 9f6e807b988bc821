package app.ui.listeners

import android.app.Dialog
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
import callbacks.ItemCallback
import app.cancellation.CheckCancellationStatus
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
import com.google.android.material.timepicker.j_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.s_2
import comments.LeaveCommentBinding
import compat.PaymentSheetFactory
import compat.WindowInsetsHelper
import app.events.CallbackConsumer
import content.ContextDrawables
import failures.FailureListener
import functions.FragmentFunction
import app.tracking.CallDriverHandler
import app.tracking.MaskedPhoneCoroutine
import app.tracking.ResultActionHandler
import `j$`.time.LocalTime
import java.util.ArrayList
import java.util.Locale
import livedata.LiveDataBuilder
import loyalty.LoyaltyRewardsIntents
import app.main.coroutines.MainActivityAction
import androidx.navigation.NavController
import app.observer.FunctionObserver
import picker.CountryListAdapter
import profile.NavigateUpFallback
import profile.UpdateProfileDataJob
import app.fragment.args.ActionPromoMainFragmentToPromoTermsAndConditionsFragment
import registration.NumberPageBinding
import ridejobs.LaunchContinuation
import rides.viewmodel.jobs.RateRideJob
import tasks.ListenerExecutors
import com.ecabsmobileapplication.databinding.FragmentTrackingPickupBinding as PickupBinding
import transitions.DelayedTransitions
import app.database.CoroutineLaunchers
import app.database.ViewUtils
import app.ui.handlers.EditorActionHandler
import widget.LfabBinding
import widget.TextChangeWatcher
import bindings.PhoneInputBinding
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
                val currentDestination = navController.i()
                if (drawerLayout == null || currentDestination == null || !configuration.matches(currentDestination)) {
                    if (!navController.r()) {
                        val onNavigateUp = configuration.onNavigateUp
                        if (onNavigateUp != null) {
                            val fallback = onNavigateUp as NavigateUpFallback
                            when (fallback.variant) {
                                0 -> {
                                    fallback.action.invoke() as Boolean
                                }
                                else -> {
                                    fallback.action.invoke() as Boolean
                                }
                            }
                        }
                    }
                } else {
                    (drawerLayout as DrawerLayout).p()
                }
            }
            1 -> {
                val phoneNumberInputView = primary as PhoneNumberInputView
                val context = secondary as Context
                val countryPicker = phoneNumberInputView.countryPicker
                val lifecycleOwner = (context as ContextWrapper).baseContext as AppCompatActivity
                val countries = countryPicker.g
                if (countries == null || countries.isEmpty()) {
                    throw IllegalArgumentException(countryPicker.c.getString(R.string.error_no_countries_found))
                }
                lifecycleOwner.lifecycle.a(countryPicker)
                countryPicker.t = Dialog(lifecycleOwner)
                val inflate = lifecycleOwner.layoutInflater.inflate(R.layout.country_picker, null)
                countryPicker.h = inflate.findViewById<View>(R.id.country_code_picker_search) as EditText
                countryPicker.i = inflate.findViewById<View>(R.id.countries_recycler_view) as RecyclerView
                countryPicker.j = inflate.findViewById<View>(R.id.rootView) as LinearLayout
                if (countryPicker.b != 0) {
                    val obtainStyledAttributes = inflate.context.obtainStyledAttributes(
                        countryPicker.b,
                        intArrayOf(
                            android.R.attr.textColor,
                            android.R.attr.textColorHint,
                            android.R.attr.background,
                            android.R.attr.drawable
                        )
                    )
                    countryPicker.k = obtainStyledAttributes.getColor(0, -16777216)
                    countryPicker.l = obtainStyledAttributes.getColor(1, -7829368)
                    countryPicker.m = obtainStyledAttributes.getColor(2, -1)
                    countryPicker.n = obtainStyledAttributes.getResourceId(3, R.drawable.ic_search)
                    countryPicker.h.setTextColor(countryPicker.k)
                    countryPicker.h.setHintTextColor(countryPicker.l)
                    val searchIcon = ContextDrawables.load(countryPicker.h.context, countryPicker.n)
                    countryPicker.o = searchIcon
                    if (countryPicker.n == R.drawable.ic_search) {
                        searchIcon.setColorFilter(PorterDuffColorFilter(countryPicker.l, PorterDuff.Mode.SRC_ATOP))
                    }
                    countryPicker.h.setCompoundDrawablesWithIntrinsicBounds(countryPicker.o, null, null, null)
                    countryPicker.j.setBackgroundColor(countryPicker.m)
                    obtainStyledAttributes.recycle()
                }
                if (countryPicker.f) {
                    countryPicker.h.addTextChangedListener(TextChangeWatcher(countryPicker, 11))
                    countryPicker.h.setOnEditorActionListener(EditorActionHandler(countryPicker, 1))
                } else {
                    countryPicker.h.visibility = 8
                }
                countryPicker.q = ArrayList()
                countryPicker.q.addAll(countryPicker.g)
                countryPicker.b(countryPicker.q)
                val adapterContext = inflate.context
                val filteredCountries = countryPicker.q
                val itemCallback = ItemCallback(countryPicker, 11)
                val textColor = countryPicker.k
                val adapter = CountryListAdapter()
                adapter.context = adapterContext
                adapter.countries = filteredCountries
                adapter.listener = itemCallback
                adapter.textColor = textColor
                countryPicker.p = adapter
                countryPicker.i.setHasFixedSize(true)
                inflate.context
                val linearLayoutManager = LinearLayoutManager(1)
                linearLayoutManager.f1(1)
                countryPicker.i.layoutManager = linearLayoutManager
                countryPicker.i.adapter = countryPicker.p
                countryPicker.t.setContentView(inflate)
                if (countryPicker.t.window != null) {
                    val attributes = countryPicker.t.window!!.attributes
                    attributes.width = -1
                    attributes.height = -1
                    countryPicker.t.window!!.attributes = attributes
                    if (countryPicker.a == 2) {
                        val loadDrawable = ContextDrawables.load(countryPicker.c, R.drawable.ic_dialog_new_background)
                        if (loadDrawable != null) {
                            loadDrawable.setColorFilter(
                                PorterDuffColorFilter(countryPicker.m, PorterDuff.Mode.SRC_ATOP)
                            )
                        }
                        countryPicker.j.setBackgroundDrawable(loadDrawable)
                        countryPicker.t.window!!.setBackgroundDrawable(ColorDrawable(0))
                    }
                }
                countryPicker.t.show()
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
                    val binding: LfabBinding = loyaltyFloatingActionButton.binding
                    (binding.viewNew as View).hide()
                    (binding.imgCircle as ImageView).show()
                }
                if (onClickListener != null) {
                    onClickListener.onClick(loyaltyFloatingActionButton)
                }
            }
            4 -> {
                val changeProfileDataFragment = primary as ChangeProfileDataFragment
                val inputData = secondary as s_2
                if (changeProfileDataFragment.nameState == (inputData.d as TextInputEditText).text.toString()) {
                    val textInputLayout = inputData.e as TextInputLayout
                    val fieldName = changeProfileDataFragment.getString(changeProfileDataFragment.editType.res)
                        .lowercase(Locale.ROOT)
                    textInputLayout.error =
                        changeProfileDataFragment.getString(R.string.change_profile_error_no_changes, fieldName)
                } else {
                    val requireActivity = changeProfileDataFragment.requireActivity()
                    t1_2.t0(requireActivity)
                    (inputData.c as ProgressButton).startLoading()
                    val profileViewModel = changeProfileDataFragment.viewModel
                    val data = (inputData.d as TextInputEditText).text.toString()
                    val editType = changeProfileDataFragment.editType
                    val result = LiveDataBuilder.build(UpdateProfileDataJob(editType, data, profileViewModel, null))
                    val viewLifecycleOwner = changeProfileDataFragment.viewLifecycleOwner
                    result.e(
                        viewLifecycleOwner,
                        FunctionObserver(10, FragmentFunction(changeProfileDataFragment, 14))
                    )
                }
            }
            5 -> {
                val changePhoneFragment = primary as ChangePhoneFragment
                val phoneBinding = secondary as PhoneInputBinding
                changePhoneFragment.selectedCountry = (phoneBinding.phoneInput as PhoneNumberInputView).getCountry()
                val number: String =
                    com.google.android.libraries.places.internal.b_2.n(
                        (phoneBinding.phoneInput as PhoneNumberInputView).getCountry().c,
                        (phoneBinding.phoneInput as PhoneNumberInputView).getPhoneNumber()
                    )
                changePhoneFragment.viewModel.requestVerificationCode(number, false)
            }
            6 -> {
                val promotion = primary as Promotion
                val promotionsMainFragment = secondary as PromotionsMainFragment
                val directions = ActionPromoMainFragmentToPromoTermsAndConditionsFragment(promotion, false)
                NavHostFragment.findNavController(promotionsMainFragment).q(directions)
            }
            7 -> {
                val materialTimePicker = primary as j_2
                val editDateTimeFragment = secondary as EditDateTimeFragment
                val timeModel = materialTimePicker.w
                editDateTimeFragment.selectedTime = LocalTime.of(timeModel.d % 24, timeModel.e)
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
                val leaveCommentBinding = primary as LeaveCommentBinding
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
                val rideId = leaveCommentFragment2.navArgs.rideId
                val rating = leaveCommentFragment2.navArgs.rating
                CoroutineLaunchers.launch(
                    leaveCommentViewModel.viewModelScope,
                    null,
                    null,
                    LaunchContinuation(leaveCommentViewModel, rideId, string, rating, null),
                    3
                )
            }
            10 -> {
                val rateRideBinding = primary as com.bumptech.glide.e_2
                val rateRideFragment = secondary as RateRideFragment
                (rateRideBinding.d as ProgressButton).startLoading()
                val selectedRating = rateRideFragment.selectedRating
                if (selectedRating != null) {
                    val rating = selectedRating.toInt()
                    val value = rateRideFragment.viewModel
                    val rideId = rateRideFragment.navArgs.rideId
                    CoroutineLaunchers.launch(
                        value.viewModelScope,
                        null,
                        null,
                        RateRideJob(value, rideId, "", rating, null),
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
                holder.callDriverButton.setText("")
                val callDriverButton = holder.callDriverButton as MaterialButton
                callDriverButton.setIcon(null)
                callDriverButton.isEnabled = false
                DelayedTransitions.begin(holder.callDriverLayout, null)
                holder.progressBarCallDriver.show()
                val trackingViewModel = trackingPickupFragment.trackingViewModel
                val onSuccess = CallDriverHandler(holder, trackingPickupFragment, 0)
                val onError = CallDriverHandler(holder, trackingPickupFragment, 1)
                CoroutineLaunchers.launch(
                    trackingViewModel.viewModelScope,
                    null,
                    null,
                    MaskedPhoneCoroutine(trackingViewModel, onSuccess, onError, null),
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
                    CheckCancellationStatus(cancelRideViewModel, booking2, onStatus, null),
                    3
                )
            }
            14 -> {
                val trackingRideOngoingFragment = primary as TrackingRideOngoingFragment
                val booking3 = secondary as Booking
                PaymentSheetFactory.newInstance(
                    booking3,
                    trackingRideOngoingFragment.trackingViewModel.paymentMethod()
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
                    onChange.invoke(MainActivityAction(mainActivity, 2))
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
                val insets = WindowInsetsHelper.rootInsets(v)
                if (insets?.a?.p(8) == true) {
                    stops1MainFragment.keyboardDismissed = true
                    t1_2.t0(stops1MainFragment.requireActivity())
                }
            }
            17 -> {
                val bookingTimeFragment = primary as BookingTimeFragment
                val materialTimePicker2 = secondary as j_2
                bookingTimeFragment.waitingTime = 0L
                bookingTimeFragment.updateDateText()
                val timeModel2 = materialTimePicker2.w
                bookingTimeFragment.selectedTime = LocalTime.of(
                    timeModel2.d % 24,
                    timeModel2.e
                )
                bookingTimeFragment.updateTimeText()
            }
            18 -> {
                val overlay1MainFragment = primary as Overlay1MainFragment
                val promotion2 = secondary as Promotion
                val pairs = arrayOf<Pair<String, Any?>>(Pair("key_promotion", promotion2))
                val requireContext: Context = overlay1MainFragment.requireContext()
                overlay1MainFragment.startActivity(
                    ViewUtils.intent(requireContext, PromotionsActivity::class.java, pairs)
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
                        overlay2CabFragment.bookingViewModel.selectedVoucher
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
                val registerBinding = secondary as NumberPageBinding
                val requireActivity2 = registerPage1NumberFragment.requireActivity()
                t1_2.t0(requireActivity2)
                (registerBinding.phoneInput as PhoneNumberInputView).clearError()
                (registerBinding.nextButton as NextFloatingActionButton).stopLoading()
                registerPage1NumberFragment.country = (registerBinding.phoneInput as PhoneNumberInputView).getCountry()
                try {
                    val instance = com.google.i18n.phonenumbers.a_2.c()
                    val number = registerPage1NumberFragment.country.c +
                        (registerBinding.phoneInput as PhoneNumberInputView).getPhoneNumber()
                    val resultParse = instance.o(number, registerPage1NumberFragment.country.a)
                    if (com.google.i18n.phonenumbers.a_2.c().j(resultParse)) {
                        val smsCodeLastRequestTime: Long = registerPage1NumberFragment.requireContext()
                            .getSharedPreferences("evnevik_prefs", 0)
                            .getLong("pref_key_sms_request_time", 0L)
                        if (System.currentTimeMillis() - smsCodeLastRequestTime > 59900L) {
                            (registerPage1NumberFragment.binding!!.nextButton as NextFloatingActionButton).startLoading()
                            (registerPage1NumberFragment.binding!!.phoneInput as PhoneNumberInputView).isEnabled = false
                            val task = FirebaseMessaging.c().e()
                            val onToken = ResultActionHandler(7, registerPage1NumberFragment, resultParse)
                            val listener = CallbackConsumer(7, onToken)
                            task.g(ListenerExecutors.DEFAULT, listener)
                            task.t(FailureListener(1, registerPage1NumberFragment, registerBinding))
                        } else {
                            val registerViewModel = registerPage1NumberFragment.viewModel
                            val countryCode: String = registerPage1NumberFragment.country.c
                            registerViewModel.countryCode = countryCode
                            val phoneNumberViewModel = registerPage1NumberFragment.viewModel
                            val phoneNumber = (registerBinding.phoneInput as PhoneNumberInputView).getPhoneNumber()
                            phoneNumberViewModel.phoneNumber = phoneNumber.replace(" ", "")
                            NavHostFragment.findNavController(registerPage1NumberFragment)
                                .o(R.id.action_registerPage1NumberFragment_to_registerPage2VerifyFragment, null, null)
                        }
                    } else {
                        registerPage1NumberFragment.showError()
                    }
                } catch (e2: Exception) {
                    registerPage1NumberFragment.showError()
                }
            }
        }
    }
}
