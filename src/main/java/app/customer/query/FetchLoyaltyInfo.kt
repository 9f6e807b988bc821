package app.customer.query

import com.evnevik.customer.data.model.result.getLoyaltyInfo.GetLoyaltyInfoError
import result.Result

/**
 * Fetches the customer's loyalty info through FetchLoyaltyInfoAction, which caches it on the
 * repository; a failure gives the same error the loyalty screen reports.
 */
suspend fun LoyaltyRepository.fetchLoyaltyInfo(): Result =
    execute(GetLoyaltyInfoError.Error("Error fetching loyalty info")) {
        FetchLoyaltyInfoAction(this).execute()
    }
