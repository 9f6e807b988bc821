package extensions

import androidx.navigation.NavController
import com.ecabsmobileapplication.R

/** Goes back to the main map screen (the main graph's start), dropping the screens above it. */
fun navigateHome(navController: NavController) {
    navController.popBackStack(R.id.overlay1MainFragment, false)
}
