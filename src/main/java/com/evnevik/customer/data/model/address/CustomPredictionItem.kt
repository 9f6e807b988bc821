/*
 * Address entry wrapping a prediction result, tagged TYPE_CUSTOM_PREDICTION; savedPlace and
 * searchHistory stay null.
 */
package com.evnevik.customer.data.model.address

import com.evnevik.customer.data.model.response.PredictionResult

class CustomPredictionItem(prediction: PredictionResult) :
    AddressItem(prediction = prediction) {
    override val addressItemType: Int = TYPE_CUSTOM_PREDICTION
}
