/*
 * Claims a promotion code through PromotionsWebService and turns the HTTP status into a Result.
 * Status 200 or 204 yields ClaimPromotionSuccess.Success, 404 yields NotFound, and any other
 * status, for example 201 or 500, yields an Error carrying the response message.
 */
package app.promotions2

import com.evnevik.customer.data.model.result.claimPromotion.ClaimPromotionError
import com.evnevik.customer.data.model.result.claimPromotion.ClaimPromotionSuccess

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import result.ErrorResult
import result.Result
import result.SuccessResult

class ClaimPromotionLambda(
    private val repository: PromotionsRepository,
    private val code: String,
) {
    suspend operator fun invoke(): Result {
        // The POST endpoint takes a body, so an empty string is sent, tagged with a JSON media
        // type.
        val body =
            ""
                .toRequestBody(
                    "application/json; charset=UTF-8".toMediaTypeOrNull(),
                )
        // This call is not wrapped in safeCall, so an exception thrown by the network call reaches
        // the caller.
        val claimPromotionResponse = repository.promotionsWebService.claimPromotion(code, body)
        return if (claimPromotionResponse.code() == 200 ||
            claimPromotionResponse.code() ==
            204
        ) {
            SuccessResult(ClaimPromotionSuccess.Success)
        } else if (claimPromotionResponse.code() ==
            404
        ) {
            ErrorResult(ClaimPromotionError.NotFound)
        } else {
            ErrorResult(
                ClaimPromotionError.Error(
                    claimPromotionResponse.message(),
                ),
            )
        }
    }
}
