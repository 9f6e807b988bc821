/*
 * Fetches the tenant matching the application's tenant code through the tenant repository.
 */
package registration.lambdas

import com.example.feature_registration.ui.RegisterViewModel

suspend fun TokenRefreshLambda(viewModel: RegisterViewModel) {
    viewModel.tenantRepository.fetchTenant(
        viewModel.application.getTenantCode()
    )
}
