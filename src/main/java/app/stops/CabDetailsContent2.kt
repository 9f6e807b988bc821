package app.stops

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import app.ui.theme.AppTheme
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.ui.main.booking.fullscreen.CabDetailsFragment

// Kind 0 draws the details screen; any other kind wraps it in the theme inside a Box.
@Composable
fun CabDetailsContent2(fragment: CabDetailsFragment, tenant: Tenant, kind: Int) {
    if (kind == 0) {
        fragment.renderDetails(
            fragment.booking.value,
            fragment.vehicleType.value,
            fragment.price.value,
            tenant,
            AddHomeClickListener(fragment, 1)
        )
        return
    }


    // The recursive call uses kind 0, so the wrapper renders once and never recurses further.
    Box(modifier = q1.j_2(w0.j1_2(3))) {
        AppTheme {
            CabDetailsContent2(fragment, tenant, 0)
        }
    }
}
