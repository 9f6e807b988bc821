package app.registration.listeners

import android.content.Context
import android.view.View
import androidx.lifecycle.t1_2
import com.chaos.view.PinView
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import com.google.firebase.messaging.FirebaseMessaging
import app.events.CallbackConsumer

class VerifyPageClickListener(private val registerPage2VerifyFragment: RegisterPage2VerifyFragment, private val type: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    when (this.type) {
        0 -> {
            val msSinceEpoch = System.currentTimeMillis()
            // Stores System.currentTimeMillis() as a long under pref_key_sms_request_time; apply()
            // writes asynchronously and reports no failure.
            registerPage2VerifyFragment.requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE).edit().putLong("pref_key_sms_request_time", msSinceEpoch).apply()
            this.registerPage2VerifyFragment.scheduleResend()
            // The token arrives on the Task's success listener after onClick returns; if the Task
            // fails, no listener runs and nothing is submitted.
            FirebaseMessaging.getInstance().token.addOnSuccessListener(CallbackConsumer(9, TokenReceivedCallback(this.registerPage2VerifyFragment, 1)))
            t1_2.D0(registerPage2VerifyFragment.requireContext(), "register_verify_request_code", null)
        }
        else -> {
            this.registerPage2VerifyFragment.onTokenReceived((this.registerPage2VerifyFragment.binding!!.editVerificationCode as PinView).text.toString())
        }
    }
  }
}
