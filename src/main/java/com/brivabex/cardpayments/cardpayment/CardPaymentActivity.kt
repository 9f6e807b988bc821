/*
 * Runs a card checkout screen: it rebuilds or creates the payment state, binds the form views, and
 * then shows whatever state the view model sends back. Nothing is drawn directly: field edits, the
 * save-card checkbox and the pay button are all passed to the view model, which emits new states
 * between onStart and onStop. Each state goes to render, which either finishes the activity with a
 * result code or updates errors, visibility, the challenge web view and back-press handling. The
 * state must be set before the view model is first used, because the view model reads it once,
 * when it is created.
 */
package com.brivabex.cardpayments.cardpayment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.ecabsmobileapplication.R
import com.brivabex.cardpayments.core.api.UserType
import com.brivabex.cardpayments.ui.button.RevolutActionButton
import com.brivabex.cardpayments.ui.inputtext.InputText
import unnamed.ActivityBinding
import unnamed.ApiErrorState
import unnamed.BackPressedCallback
import unnamed.BaseActivity
import unnamed.CardFormState
import unnamed.CardFormat
import unnamed.CardPaymentState
import unnamed.CardPaymentViewModel
import unnamed.ConstantErrorState
import unnamed.ConstantErrorStateB
import unnamed.ConstantErrorStateC
import unnamed.ErrorReasonState
import unnamed.ErrorReasonStateB
import unnamed.ExpiryFormat
import unnamed.ExpiryMasks
import unnamed.Failures
import unnamed.FieldValidator
import unnamed.FocusChangeListener
import unnamed.GenericErrorState
import unnamed.IntentFactory
import unnamed.Logger2
import unnamed.MaskingDelegate
import unnamed.NetworkErrorState
import unnamed.NoIntentState
import unnamed.NoSaveMode
import unnamed.PostcodeNotRequired
import unnamed.PostcodeRequired
import unnamed.SaveModeCustomer
import unnamed.SaveModeFooter
import unnamed.TextChangeListener
import unnamed.UnknownErrorState
import unnamed.ValidationResult
import unnamed.ViewLookup
import unnamed.WindowSetup

/**
 * The screen calls super.onCreate on every path through onCreate, and calls finish on the path
 * where the order id is missing.
 */
internal class CardPaymentActivity : BaseActivity() {

    /**
     * Set in onCreate only after every required view is found. The methods that use it (setupForm,
     * render) must not run before that.
     */
    private lateinit var binding: ActivityBinding

    /**
     * The factory is built lazily, on the first error that render handles, so a normal payment
     * never creates it.
     */
    private val intentFactory = lazy {
        IntentFactory()
    }

    /**
     * Holds the "EMAIL" intent extra, or null. That one value sets the initial email validity,
     * hides or shows the email field, and fills the field's text.
     */
    private val prefillEmail = lazy {
        intent.getStringExtra("EMAIL")
    }

    /**
     * Stays null only if onCreate returned early because the order id was missing. onDestroy
     * checks this before it touches the view model.
     */
    private var state: CardPaymentState? = null

    /**
     * Created on first access from whatever `state` holds at that moment. Any access before
     * onCreate assigns `state` fails on the `!!`. In onCreate, the first access is
     * viewModel.start().
     */
    private val viewModel by lazy {
        CardPaymentViewModel(
            orderPublicId = state!!.orderId,
            initState = state!!
        )
    }

    /**
     * Created with its enabled flag set to false. Only render turns it on, using the rule at the
     * end of render.
     */
    private val backPressedCallback = BackPressedCallback(false)

    /**
     * Saved instance state takes priority; when there is none, a fresh state is built from the
     * intent extras. The order is WindowSetup, then state, then super.onCreate, then FLAG_SECURE,
     * then view binding, then viewModel.start, then setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        WindowSetup.configure(this)

        // API 33 added the typed getParcelable overload. Older devices use the untyped call, and
        // both return null when there is no saved bundle.
        state = (if (Build.VERSION.SDK_INT >= 33) {
            savedInstanceState?.getParcelable(CARD_PAYMENT_STATE_KEY, CardPaymentState::class.java)
        } else {
            savedInstanceState?.getParcelable<CardPaymentState>(CARD_PAYMENT_STATE_KEY)
        }) ?:
            getIntent().getStringExtra(EXTRA_SAVE_PAYMENT_METHOD_FOR_KEY)
                .let { key ->
                    UserType.all().firstOrNull { it.key == key }
                }
                .let { userType ->
                    val orderId: String? = intent.getStringExtra(EXTRA_ORDER_PUBLIC_ID)

                    // The `return` is inside the inline `let`, so it leaves onCreate itself.
                    // `state` stays null, and the view model is never built.
                    if (orderId == null) {
                        Logger2.log("Order Public Id is required")

                        // Android requires super.onCreate before an activity's onCreate returns,
                        // so it is called here before finish, even on this failure path.
                        super.onCreate(savedInstanceState)
                        finish()
                        return
                    }

                    // A fresh order starts in order-loading mode: processing on, form hidden, pay
                    // disabled. Every field starts invalid and untouched except two. Postcode
                    // starts valid because it is not required yet. Email starts valid only when a
                    // prefill exists, for example when an "EMAIL" extra is present, which gives
                    // isValid = true with the field hidden.
                    CardPaymentState(
                        orderId = orderId,
                        formState = CardFormState(
                            cardNumber = ValidationResult(isValid = false, isTouched = false),
                            expiry = ValidationResult(isValid = false, isTouched = false),
                            cvv = ValidationResult(isValid = false, isTouched = false),
                            email = ValidationResult(isValid = prefillEmail.value != null, isTouched = false),
                            name = ValidationResult(isValid = false, isTouched = false),
                            postcode = ValidationResult(isValid = true, isTouched = false),
                        ),
                        null,
                        challengeRequest = null,
                        isProcessing = true,
                        progressType = ProgressType.ORDER_LOADING,
                        isFormVisible = false,
                        cardType = null,
                        postcodeRequirement = PostcodeNotRequired,
                        error = null,
                        isPayEnabled = false,
                        isEmailVisible = prefillEmail.value == null,
                        null,
                        payAmount = null,
                        false,
                        saveMode = when (userType) {
                            // Only CUSTOMER gets a save option. GUEST, a missing extra, or a key
                            // that matches no UserType entry all give NoSaveMode.
                            UserType.CUSTOMER -> SaveModeCustomer
                            UserType.GUEST -> NoSaveMode
                            null -> NoSaveMode
                        },
                        userType = userType,
                    )
                }

        // Reached only after `state` is non-null, either restored from the bundle or freshly
        // built.
        super.onCreate(savedInstanceState)

        // FLAG_SECURE tells the platform to block screenshots and hide this window's contents in
        // the recent-apps view, which matters while card data is on screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // Binds the inflated layout's views, stopping at the first one that is missing.
        val view = layoutInflater.inflate(R.layout.revolut_cp_activity_checkout, null, false)
        // missingId is moved to each view's id before that view is looked up. Whichever lookup
        // returns null therefore leaves missingId naming the absent view. For example, if the card
        // number field is missing, the error names revolut_cp_cardNumber.
        var missingId = R.id.revolut_cp_barrier
        var inflated: ActivityBinding? = null
        if ((ViewLookup.find(R.id.revolut_cp_barrier, view) as Barrier?) != null) {
            missingId = R.id.revolut_cp_cardCvv
            val cardCvv = ViewLookup.find(R.id.revolut_cp_cardCvv, view) as InputText?
            if (cardCvv != null) {
                missingId = R.id.revolut_cp_cardExpiry
                val cardExpiry = ViewLookup.find(R.id.revolut_cp_cardExpiry, view) as InputText?
                if (cardExpiry != null) {
                    missingId = R.id.revolut_cp_cardNumber
                    val cardNumber = ViewLookup.find(R.id.revolut_cp_cardNumber, view) as InputText?
                    if (cardNumber != null) {
                        missingId = R.id.revolut_cp_challengeWebView
                        val challengeWebView = ViewLookup.find(R.id.revolut_cp_challengeWebView, view) as WebView?
                        if (challengeWebView != null) {
                            missingId = R.id.revolut_cp_iconBack
                            val iconBack = ViewLookup.find(R.id.revolut_cp_iconBack, view) as AppCompatImageButton?
                            if (iconBack != null) {
                                missingId = R.id.revolut_cp_inputFieldsLayout
                                val inputFieldsLayout = ViewLookup.find(R.id.revolut_cp_inputFieldsLayout, view) as ScrollView?
                                if (inputFieldsLayout != null) {
                                    missingId = R.id.revolut_cp_pay_button
                                    val payButton = ViewLookup.find(R.id.revolut_cp_pay_button, view) as RevolutActionButton?
                                    if (payButton != null) {
                                        missingId = R.id.revolut_cp_pay_button_disclaimer
                                        val payButtonDisclaimer =
                                            ViewLookup.find(R.id.revolut_cp_pay_button_disclaimer, view) as AppCompatTextView?
                                        if (payButtonDisclaimer != null) {
                                            missingId = R.id.revolut_cp_postcode
                                            val postcode = ViewLookup.find(R.id.revolut_cp_postcode, view) as InputText?
                                            if (postcode != null) {
                                                missingId = R.id.revolut_cp_saveCardDetails
                                                val saveCardDetails =
                                                    ViewLookup.find(R.id.revolut_cp_saveCardDetails, view) as CheckBox?
                                                if (saveCardDetails != null) {
                                                    missingId = R.id.revolut_cp_saveCardDetailsContainer
                                                    val saveCardDetailsContainer =
                                                        ViewLookup.find(R.id.revolut_cp_saveCardDetailsContainer, view) as FrameLayout?
                                                    if (saveCardDetailsContainer != null) {
                                                        missingId = R.id.revolut_cp_title
                                                        val title = ViewLookup.find(R.id.revolut_cp_title, view) as AppCompatTextView?
                                                        if (title != null) {
                                                            missingId = R.id.revolut_cp_userEmail
                                                            val userEmail = ViewLookup.find(R.id.revolut_cp_userEmail, view) as InputText?
                                                            if (userEmail != null) {
                                                                missingId = R.id.revolut_cp_userName
                                                                val userName = ViewLookup.find(R.id.revolut_cp_userName, view) as InputText?
                                                                if (userName != null) {
                                                                    inflated = ActivityBinding(
                                                                        view as ConstraintLayout,
                                                                        cardCvv,
                                                                        cardExpiry,
                                                                        cardNumber,
                                                                        challengeWebView,
                                                                        iconBack,
                                                                        inputFieldsLayout,
                                                                        payButton,
                                                                        payButtonDisclaimer,
                                                                        postcode,
                                                                        saveCardDetails,
                                                                        saveCardDetailsContainer,
                                                                        title,
                                                                        userEmail,
                                                                        userName
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A missing view stops setup here: no binding, no view model start, no content view.
        if (inflated == null) {
            Failures.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }
        binding = inflated

        // This is the first access of the lazy view model, so it is built here from the state
        // resolved above.
        viewModel.start()

        setContentView(binding.root)

        onBackPressedDispatcher.b(backPressedCallback, this)

        // The root is padded by the system bar insets so content does not sit under the status or
        // navigation bars. The insets are returned as they are, not consumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.revolutCpTitle.text = getString(R.string.revolut_card_payments_header_title)
        // The back icon goes through the same back-press path as the system back button, so
        // backPressedCallback applies to both.
        binding.revolutCpIconBack.setOnClickListener {
            onBackPressed()
        }
        // The challenge page is shown in this web view with JavaScript on, and the plain
        // WebViewClient keeps navigation inside the web view.
        binding.revolutCpChallengeWebView.settings.javaScriptEnabled = true
        binding.revolutCpChallengeWebView.webViewClient = WebViewClient()
        setupForm()
    }

    /**
     * The `state` check avoids creating the lazy view model just to dispose it. Creating it would
     * fail on `state!!` when onCreate exited early.
     */
    override fun onDestroy() {
        if (state != null) {
            viewModel.dispose()
        }

        super.onDestroy()
    }

    /**
     * The view model's latest state, not the initial one, is saved, so recreation restores the
     * form, progress and challenge as they were.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(CARD_PAYMENT_STATE_KEY, viewModel.currentState())

        super.onSaveInstanceState(outState)
    }

    /**
     * render receives states only between onStart and onStop, so views are never updated while the
     * screen is stopped.
     */
    override fun onStart() {
        super.onStart()

        viewModel.attach(::render)
    }

    override fun onStop() {
        super.onStop()

        viewModel.detach()
    }

    /**
     * Configures each field's label, input limits, masking and validators, and connects the
     * checkbox and pay button to the view model. It depends on `binding` already being set.
     */
    private fun setupForm() =
        with(binding) {
            revolutCpCardNumber.enableQuickClear = true
            revolutCpCardNumber.label = getString(R.string.revolut_card_payments_field_card_number)
            // Caps raw input at 23 characters; the masking delegate below formats the text as it
            // is typed.
            revolutCpCardNumber.inputFilters = listOf(InputFilter.LengthFilter(23))
            revolutCpCardNumber.isSingleLine = true
            // The mask is read on demand from the current state. When a card type is known, its
            // masks come first and the default log mask is appended. With no card type, only the
            // default is used.
            val cardNumberMasking = MaskingDelegate(
                maskingProvider = {
                    viewModel.currentState().cardType?.let { type ->
                        type.mask() + arrayOf(InputText.DEFAULT_LOG_MASK)
                    } ?: arrayOf(InputText.DEFAULT_LOG_MASK)
                },
                maskingFormatter = CardFormat()
            )
            revolutCpCardNumber.setMaskingDelegate(cardNumberMasking)
            revolutCpCardNumber.addTextWatcher(cardNumberMasking)

            // Each field gets a change listener that runs its validator, alongside any masking or
            // focus watchers added here.
            addValidator(revolutCpCardNumber, FieldValidator.CARD_NUMBER)

            revolutCpCardExpiry.enableQuickClear = true
            revolutCpCardExpiry.label = getString(R.string.revolut_card_payments_field_card_expiry)
            // Limits expiry entry to 5 characters, with the MM_YY mask formatting it.
            revolutCpCardExpiry.inputFilters = listOf(InputFilter.LengthFilter(5))
            revolutCpCardExpiry.isSingleLine = true
            revolutCpCardExpiry.setPlaceholder(
                getString(R.string.revolut_card_payments_field_card_expiry_placeholder),
                false
            )
            val expiryMasking = MaskingDelegate(
                maskingProvider = { ExpiryMasks.MM_YY },
                maskingFormatter = ExpiryFormat()
            )
            revolutCpCardExpiry.setMaskingDelegate(expiryMasking)
            revolutCpCardExpiry.addTextWatcher(expiryMasking)
            addValidator(revolutCpCardExpiry, FieldValidator.EXPIRATION_DATE)

            revolutCpCardCvv.enableQuickClear = true
            revolutCpCardCvv.label = getString(R.string.revolut_card_payments_field_card_code)
            // Numeric-only keyboard with at most 4 characters.
            revolutCpCardCvv.inputType = InputType.TYPE_CLASS_NUMBER
            revolutCpCardCvv.inputFilters = listOf(InputFilter.LengthFilter(4))
            revolutCpCardCvv.isSingleLine = true
            addValidator(revolutCpCardCvv, FieldValidator.CVV)
            // CVV, name, email and postcode each get a second watcher built with their _NO_ERROR
            // validator, in addition to the validator added through addValidator.
            revolutCpCardCvv.addTextWatcher(FocusChangeListener(this@CardPaymentActivity, FieldValidator.CVV_NO_ERROR))

            revolutCpUserName.enableQuickClear = true
            revolutCpUserName.label = getString(R.string.revolut_card_payments_field_card_name)
            revolutCpUserName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            revolutCpUserName.isSingleLine = true
            addValidator(revolutCpUserName, FieldValidator.FULL_NAME)
            revolutCpUserName.addTextWatcher(FocusChangeListener(this@CardPaymentActivity, FieldValidator.FULL_NAME_NO_ERROR))

            revolutCpUserEmail.enableQuickClear = true
            revolutCpUserEmail.label = getString(R.string.revolut_card_payments_field_email)
            revolutCpUserEmail.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            revolutCpUserEmail.isSingleLine = true
            // Sets the prefill, or null when there is none. In that case the field is also shown,
            // because the initial isEmailVisible was true.
            revolutCpUserEmail.text = prefillEmail.value
            addValidator(revolutCpUserEmail, FieldValidator.EMAIL)
            revolutCpUserEmail.addTextWatcher(FocusChangeListener(this@CardPaymentActivity, FieldValidator.EMAIL_NO_ERROR))

            revolutCpPostcode.enableQuickClear = true
            revolutCpPostcode.label = getString(R.string.revolut_card_payments_field_postal_code)
            revolutCpPostcode.inputType = InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
            revolutCpPostcode.isSingleLine = true
            // Hidden at setup; render shows it only when the postcode requirement is
            // PostcodeRequired.
            revolutCpPostcode.isVisible = false
            addValidator(revolutCpPostcode, FieldValidator.POSTCODE)
            revolutCpPostcode.addTextWatcher(FocusChangeListener(this@CardPaymentActivity, FieldValidator.POSTCODE_NO_ERROR))

            revolutCpSaveCardDetails.text = getString(R.string.revolut_card_payments_save_for_customer_checkbox)
            // The checkbox and pay button only report to the view model. Their visual effect comes
            // back through the next rendered state.
            revolutCpSaveCardDetails.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onSaveCardChecked(isChecked)
            }

            revolutCpPayButton.setOnClickListener {
                viewModel.onPayClicked()
            }
        }

    /**
     * Registers a TextChangeListener that combines this activity, the field and its validator.
     * Every validator passed in takes the field text, possibly null, and returns a
     * ValidationResult.
     */
    private fun addValidator(
        editable: InputText,
        validate: (String?) -> ValidationResult,
    ) {
        editable.textChangeListeners.add(TextChangeListener(this, validate, editable))
    }

    /**
     * Draws one emitted state. An error ends the screen at once; otherwise every view is updated
     * from the state, so repeated renders of the same state give the same view settings.
     */
    private fun render(state: CardPaymentState) {
        val error = state.error
        // When an error is present, the activity sets a result and finishes without touching any
        // view.
        if (error != null) {
            val intentBuilder = intentFactory.value.intentBuilder
            var resultIntent: Intent? = null
            // Each error type maps to a result code, and some also get an intent built with an
            // action string. For example, NetworkErrorState gives code 1001 with the network-error
            // action. ErrorReasonState and ErrorReasonStateB share one action but return 1005 and
            // 1004.
            val resultCode = when (error) {
                is ApiErrorState -> {
                    resultIntent = intentBuilder.createResultIntent(ACTION_API_ERROR, error)
                    API_ERROR
                }
                is NetworkErrorState -> {
                    resultIntent = intentBuilder.createResultIntent(ACTION_NET_ERROR, error)
                    NET_ERROR
                }
                is GenericErrorState -> {
                    resultIntent = intentBuilder.createResultIntent(ACTION_GENERIC_ERROR, error)
                    GENERIC_ERROR
                }
                is NoIntentState -> NO_INTENT
                is ErrorReasonState -> {
                    resultIntent = intentBuilder.createResultIntent(ACTION_ERROR_REASON, error)
                    ERROR_REASON_WITH_EXTRAS
                }
                is ErrorReasonStateB -> {
                    resultIntent = intentBuilder.createResultIntent(ACTION_ERROR_REASON, error)
                    ERROR_REASON_B
                }
                // These three constant states, NoIntentState and UnknownErrorState leave
                // resultIntent null, so a bare result code is sent.
                ConstantErrorState -> ERROR_REASON_WITH_EXTRAS_3DS2_ERROR_STATE
                ConstantErrorStateB -> ERROR_REASON_WITH_EXTRAS_CLIENT_SDK_NOT_AVAILABLE
                ConstantErrorStateC -> ERROR_REASON_B_CLIENT_SDK_NOT_AVAILABLE
                is UnknownErrorState -> Activity.RESULT_CANCELED
            }

            // setResult is given an intent only when one was built above; the other error states
            // send the code alone.
            if (resultIntent != null) {
                setResult(resultCode, resultIntent)
            } else {
                setResult(resultCode)
            }
            // The return after finish stops the form updates below from running on a finishing
            // activity.
            finish()
            return
        }

        // From here on, state has no error, and all views are updated from the state.
        with(binding) {
            val form = state.formState

            // Each field shows its error only when it is both touched and invalid, so untouched
            // invalid fields stay quiet. For example, an empty expiry field shows no error until
            // it has been touched.
            revolutCpCardExpiry.setFieldError(
                message = resources.getString(R.string.revolut_card_payments_validation_card_expiry_invalid),
                show = form.expiry.isTouched && !form.expiry.isValid
            )
            revolutCpCardCvv.setFieldError(
                message = resources.getString(R.string.revolut_card_payments_validation_card_code_invalid),
                show = form.cvv.isTouched && !form.cvv.isValid
            )
            revolutCpCardNumber.setFieldError(
                message = resources.getString(R.string.revolut_card_payments_validation_card_number_invalid),
                show = form.cardNumber.isTouched && !form.cardNumber.isValid
            )
            revolutCpUserEmail.setFieldError(
                message = resources.getString(R.string.revolut_card_payments_validation_email_invalid),
                show = form.email.isTouched && !form.email.isValid
            )
            revolutCpUserName.setFieldError(
                message = resources.getString(R.string.revolut_card_payments_validation_name_invalid),
                show = form.name.isTouched && !form.name.isValid
            )
            revolutCpPostcode.setFieldError(
                message = resources.getString(R.string.revolut_card_payments_field_postal_code_error),
                show = form.postcode.isTouched && !form.postcode.isValid
            )

            // A non-null challenge shows the web view and loads the URL. The web view is hidden
            // whenever the state has no challenge.
            state.challengeRequest?.let { challengeRequest ->
                revolutCpChallengeWebView.isVisible = true

                val body = challengeRequest.body
                // A non-null body is sent as a UTF-8 POST; without a body the URL is loaded with a
                // plain GET.
                if (body != null) {
                    val stringBytes = body.toByteArray(Charsets.UTF_8)

                    revolutCpChallengeWebView.postUrl(challengeRequest.url, stringBytes)
                } else {
                    revolutCpChallengeWebView.loadUrl(challengeRequest.url)
                }
            } ?: run {
                revolutCpChallengeWebView.isVisible = false
            }

            // The fields and the pay button stay visible while processing, even when the form
            // itself is not marked visible.
            revolutCpInputFieldsLayout.isVisible = state.isFormVisible || state.isProcessing

            revolutCpPayButton.setEnabled(state.isPayEnabled)
            revolutCpPayButton.isVisible = state.isFormVisible || state.isProcessing
            // The pay button label is replaced only once an amount is known. Until then it keeps
            // its existing text.
            state.payAmount?.let {
                revolutCpPayButton.setText(
                    getString(R.string.revolut_card_payments_button_pay, it)
                )
            }
            // The progress indicator follows isProcessing, and the same flag disables the inputs
            // further down.
            if (state.isProcessing) {
                revolutCpPayButton.showProgress()
            } else {
                revolutCpPayButton.hideProgress()
            }
            revolutCpUserEmail.isVisible = state.isEmailVisible

            // Null clears the card-brand icon when no card type has been detected yet.
            revolutCpCardNumber.secondaryIconImageRes = state.cardType?.iconRes()

            // Only AMEX uses a different security-code label. Every other type, including an
            // undetected type, uses the standard label.
            revolutCpCardCvv.label = when (state.cardType) {
                CardType.AMEX -> getString(R.string.revolut_card_payments_field_card_amex_code)
                CardType.VISA -> getString(R.string.revolut_card_payments_field_card_code)
                CardType.MASTERCARD -> getString(R.string.revolut_card_payments_field_card_code)
                CardType.MAESTRO -> getString(R.string.revolut_card_payments_field_card_code)
                null -> getString(R.string.revolut_card_payments_field_card_code)
            }

            // The postcode field's visibility follows postcodeRequirement and nothing else.
            revolutCpPostcode.isVisible = state.postcodeRequirement is PostcodeRequired

            // Only one of the save checkbox and the footer disclaimer is ever shown. NoSaveMode
            // hides both, and the disclaimer text comes from SaveModeFooter.
            when (val saveMode = state.saveMode) {
                NoSaveMode -> {
                    revolutCpSaveCardDetailsContainer.isVisible = false
                    revolutCpPayButtonDisclaimer.isVisible = false
                }

                SaveModeCustomer -> {
                    revolutCpSaveCardDetailsContainer.isVisible = true
                    revolutCpPayButtonDisclaimer.isVisible = false
                }

                is SaveModeFooter -> {
                    revolutCpSaveCardDetailsContainer.isVisible = false
                    revolutCpPayButtonDisclaimer.isVisible = true
                    revolutCpPayButtonDisclaimer.text = getString(
                        R.string.revolut_card_payments_footer_disclaimer,
                        saveMode.disclaimer
                    )
                }
            }

            // All inputs, including the save checkbox, are locked while a request is in progress.
            val isEditable = !state.isProcessing
            revolutCpCardNumber.isEnabled = isEditable
            revolutCpCardExpiry.isEnabled = isEditable
            revolutCpCardCvv.isEnabled = isEditable
            revolutCpUserName.isEnabled = isEditable
            revolutCpPostcode.isEnabled = isEditable
            revolutCpUserEmail.isEnabled = isEditable
            revolutCpSaveCardDetails.isEnabled = isEditable

            // The back callback is enabled only once order loading is over, and then only while
            // processing or while the form is hidden. It reads the view model's current state, not
            // the `state` passed in. For example, with progressType ORDER_LOADING the callback
            // stays disabled whatever the other flags are.
            backPressedCallback.isEnabled =
                viewModel.currentState().progressType != ProgressType.ORDER_LOADING &&
                    (viewModel.currentState().isProcessing || !viewModel.currentState().isFormVisible)
        }
    }

    /**
     * Holds the bundle key, the intent extra keys, the result actions and the result codes used by
     * onCreate and render.
     */
    private companion object {
        /**
         * Key for the state saved in onSaveInstanceState and read back in onCreate.
         */
        const val CARD_PAYMENT_STATE_KEY = "CARD_PAYMENT_STATE_KEY"
        const val EXTRA_SAVE_PAYMENT_METHOD_FOR_KEY = "SAVE_PAYMENT_METHOD_FOR_KEY"
        const val EXTRA_ORDER_PUBLIC_ID = "ORDER_PUBLIC_ID"

        /**
         * Action strings for the result intents built in render.
         */
        const val ACTION_API_ERROR = "REVOLUT_CARD_PAYMENT_API_ERROR"
        const val ACTION_NET_ERROR = "REVOLUT_CARD_PAYMENT_NETWORK_ERROR"
        const val ACTION_GENERIC_ERROR = "REVOLUT_CARD_PAYMENT_GENERIC_ERROR"
        const val ACTION_ERROR_REASON = "REVOLUT_CARD_PAYMENT_ERROR_REASON"

        /**
         * Result codes passed to setResult for each error type; UnknownErrorState uses
         * RESULT_CANCELED instead.
         */
        const val API_ERROR = 1000
        const val NET_ERROR = 1001
        const val GENERIC_ERROR = 1002
        const val NO_INTENT = 1003
        const val ERROR_REASON_B = 1004
        const val ERROR_REASON_WITH_EXTRAS = 1005
        const val ERROR_REASON_WITH_EXTRAS_3DS2_ERROR_STATE = 1006
        const val ERROR_REASON_WITH_EXTRAS_CLIENT_SDK_NOT_AVAILABLE = 1007
        const val ERROR_REASON_B_CLIENT_SDK_NOT_AVAILABLE = 1009

        /**
         * The helper text and the error flag always move together. When show is true and the
         * message is non-null, the message appears and the error is set. Otherwise both are
         * cleared, so a field that becomes valid loses its message on the next render.
         */
        fun InputText.setFieldError(message: String?, show: Boolean) {
            val helper = when {
                show -> message
                else -> null
            }

            helperText = helper
            setError(helper != null)
        }
    }
}
