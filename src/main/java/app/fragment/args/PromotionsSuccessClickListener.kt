package app.fragment.args

import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsSuccessFragment
import com.ecabsmobileapplication.R
import androidx.navigation.fragment.findNavController

// Button clicks of PromotionsSuccessFragment: mode 0 closes the activity,
// any other mode goes back to the promotions main screen.
class PromotionsSuccessClickListener(
    private val fragment: PromotionsSuccessFragment,
    private val mode: Int,
) : android.view.View.OnClickListener {

    /**
     * Mode 0 finishes the whole activity, not just this fragment.
     */
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                fragment.requireActivity().finish()
            }
            else -> {
                val navController = fragment.findNavController()
                // Pops back to promoMainFragment and keeps it on the stack; if it is not on the
                // back stack nothing is popped.
                navController.popBackStack(R.id.promoMainFragment, false)
            }
        }
    }
}
