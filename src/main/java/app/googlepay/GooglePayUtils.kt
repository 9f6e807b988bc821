package app.googlepay

import androidx.fragment.app.FragmentActivity
import com.evnevik.customer.data.model.tenant.Tenant
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.gms.wallet.IsReadyToPayRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Builds the Google Pay JSON requests and reads the token back from the payment result.
 */
object GooglePayUtils {

  /**
   * Create a [PaymentsClient] for the given environment.
   *
   * @param activity the activity the client is bound to
   * @param environment the [WalletConstants] value of the environment to be used
   * @return a new payments client
   * @throws IllegalArgumentException thrown if the environment given is invalid
   */
  @Throws(IllegalArgumentException::class)
  fun createPaymentsClient(
    activity: FragmentActivity, @WalletConstants.Environment environment: Int
  ): PaymentsClient {
    val builder = Wallet.WalletOptions.Builder()
    builder.setEnvironment(environment)

    val walletOptions = builder.build()
    return Wallet.getPaymentsClient(activity, walletOptions)
  }

  /**
   * Base request object defining the Google Pay API version.
   */
  private val baseRequest = JSONObject()

  /**
   * Version 2.0 is written once into the shared base object that every request below copies.
   */
  init {
    baseRequest.put("apiVersion", 2)
    baseRequest.put("apiVersionMinor", 0)
  }

  /**
   * Card payment method tokenized through the Adyen gateway for the given merchant.
   */
  fun tokenizedCardPaymentMethod(merchantId: String): JSONObject {
    val cardPaymentMethod = cardPaymentMethod()
    val tokenizationSpec = JSONObject()
    val parameters = mapOf("gateway" to "adyen", "gatewayMerchantId" to merchantId)
    tokenizationSpec.put("type", "PAYMENT_GATEWAY")
    tokenizationSpec.put("parameters", JSONObject(parameters))
    cardPaymentMethod.put("tokenizationSpecification", tokenizationSpec)

    return cardPaymentMethod
  }

  fun createPaymentDataRequest(priceCents: Long, merchantId: String, tenant: Tenant, countryCode: String): JSONObject? {
    try {
      // apply fills a fresh copy of baseRequest, so each call returns a new instance and no keys
      // written by checkReadyToPay are carried over.
      return JSONObject(baseRequest.toString()).apply {
        val tokenizedCardPaymentMethod = tokenizedCardPaymentMethod(merchantId)
        put("allowedPaymentMethods", JSONArray().put(tokenizedCardPaymentMethod))

        // Converts minor units to a two-decimal string, e.g. 1234 becomes "12.34" and 5 becomes
        // "0.05".
        val price = BigDecimal(priceCents).divide(BigDecimal(100))
          .setScale(2, RoundingMode.HALF_EVEN)
          .toString()

        val currencyCode = tenant.currency.isoCode

        val transactionInfo: JSONObject = JSONObject().apply {
          put("totalPrice", price)
          put("totalPriceStatus", "FINAL")
          put("countryCode", countryCode)
          put("currencyCode", currencyCode)
        }
        put("transactionInfo", transactionInfo)
        put("merchantInfo", merchantInfo)
      }
    } catch (e: JSONException) {
      // Callers get null instead of an exception when any JSON write fails.
      return null
    }

  }

  /**
   * Throws JSONException if paymentMethodData, tokenizationData or token is absent.
   */
  fun extractPaymentToken(paymentData: PaymentData): String {
    val jsonString = paymentData.toJson()
    val paymentInfo = JSONObject(jsonString)
    return paymentInfo
      .getJSONObject("paymentMethodData")
      .getJSONObject("tokenizationData")
      .getString("token")
  }

  /**
   * An object representing information about the merchant.
   */
  val merchantInfo: JSONObject = JSONObject()
    .put("merchantName", "Exampleco")

  /**
   * Card networks and authentication methods accepted for Google Pay.
   */
  private val allowedCardNetworks = JSONArray(CardTypes.supportedCardBrands)
  /**
   * Both arrays are built once when the object is initialised and shared by every card payment
   * method.
   */
  private val allowedAuthMethods = JSONArray(CardTypes.panOnlyFormats)

  /**
   * Describe your app's support for the CARD payment method.
   */
  fun cardPaymentMethod(): JSONObject {
    val cardPaymentMethod = JSONObject()
    val parameters = JSONObject()
    parameters.put("allowedAuthMethods", allowedAuthMethods)
    parameters.put("allowedCardNetworks", allowedCardNetworks)
    cardPaymentMethod.put("type", "CARD")
    cardPaymentMethod.put("parameters", parameters)

    return cardPaymentMethod
  }

  /**
   * Validate the Google Pay payment method has been set-up by the customer
   *
   * @param activity required for paymentsClient
   * @param env the [WalletConstants] value of the environment to be used
   * @param onSuccess callback function to be called upon successful validation
   */
  fun checkReadyToPay(
    activity: FragmentActivity,
    @WalletConstants.Environment env: Int,
    onSuccess: () -> Unit
  ) {
    // This also works on its own copy of baseRequest, so the ready-to-pay request carries no
    // transactionInfo or merchantInfo from an earlier payment request.
    val isReadyToPayJson: JSONObject = try {
      JSONObject(baseRequest.toString()).apply {
        put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
      }
    } catch (e: JSONException) {
      return
    }
    val isReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
    val paymentsClient = createPaymentsClient(activity, env)
    val task: Task<Boolean> = paymentsClient.isReadyToPay(isReadyToPayRequest)
    // onSuccess runs only when the check completes and reports true; failures and false are
    // silently ignored.
    task.addOnCompleteListener { completedTask ->
      if (completedTask.isSuccessful && completedTask.result == true) {
        onSuccess()
      }
    }
  }
}
