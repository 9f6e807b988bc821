/*
 * Loads promotions for the current tenant and wraps the outcome in a Result. The work runs inside
 * BaseRepository.safeCall, given a generic GetPromotionsError as its fallback. The tenant id comes
 * from TenantRepository and is sent to PromotionsWebService. A successful response is filtered
 * before it is returned.
 */
package app.promotions2

import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionPaymentMethod
import com.evnevik.customer.data.model.result.getPromotions.GetPromotionsError
import com.evnevik.customer.data.model.result.getPromotions.GetPromotionsSuccess

import app.database.BaseRepository

import result.ErrorResult
import result.Result
import result.SuccessResult

import tenant.TenantRepository

class PromotionsRepository(
    val tenantRepository: TenantRepository,
    val promotionsWebService: PromotionsWebService,
) : BaseRepository() {
    suspend fun getPromotions(): Result =
        safeCall(GetPromotionsError.Error("Error getting promotions")) {
            // With no tenant, the lambda returns this error early and no request is made.
            val tenantId =
                tenantRepository.tenant?.id
                    ?: return@safeCall ErrorResult(GetPromotionsError.Error("Tenant is null"))

            val fetchPromotionsResponse =
                promotionsWebService.fetchPromotions(
                    tenantId,
                )
            if (fetchPromotionsResponse.isSuccessful) {
                SuccessResult(
                    GetPromotionsSuccess.Success(
                        fetchPromotionsResponse.body()!!.promotions.filterNot {
                            // Drops every promotion whose criteria contain an element equal to a
                            // payment-method criterion built from the single list ["APPLEPAY"].
                            // The match relies on that type's equality.
                            it.criteria.contains(PromotionCriterionPaymentMethod(listOf("APPLEPAY")))
                        },
                    ),
                )
            } else {
                // A non-2xx status becomes an error carrying the HTTP reason phrase.
                ErrorResult(GetPromotionsError.Error(fetchPromotionsResponse.message()))
            }
        }
}
