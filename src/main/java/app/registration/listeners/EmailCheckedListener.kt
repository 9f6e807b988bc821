/*
 * Re-checks the email page's Next button whenever a compound button toggles, setting its isEnabled
 * to the fragment's isFormValid result for the current emailText.
 */
package app.registration.listeners

import android.widget.CompoundButton
import com.example.feature_registration.ui.common.NextFloatingActionButton
import com.example.feature_registration.ui.page.RegisterPage4EmailFragment

class EmailCheckedListener(private val registerPage4EmailFragment: RegisterPage4EmailFragment, private val type: Int) : CompoundButton.OnCheckedChangeListener {
  public override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    // Both branches run the same statement, so neither type nor isChecked changes the result;
    // binding!! throws if the fragment's binding is null.
    if (this.type == 0) {
      (this.registerPage4EmailFragment.binding!!.btnNext as NextFloatingActionButton).isEnabled = this.registerPage4EmailFragment.isFormValid(this.registerPage4EmailFragment.emailText)
    } else {
      (this.registerPage4EmailFragment.binding!!.btnNext as NextFloatingActionButton).isEnabled = this.registerPage4EmailFragment.isFormValid(this.registerPage4EmailFragment.emailText)
    }
  }
}
