/*
 * Handles item clicks for two views picked by kind. Kind 0 sets a ride rating from the clicked
 * position, and any other kind either selects a place prediction or dismisses the list.
 */
package app.rides.editflow

import android.view.View
import com.evnevik.customer.feature.rides.ui.fragment.RateRideFragment
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView

class RatingAndPredictionClickListener(val position: Int, val kind: Int, val holder: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        var position = position
        when (kind) {
            // Position is zero-based and ratings are one-based, so position 0 stores rating 1.
            0 -> (holder as RateRideFragment).viewModel.ratingState.setValue(++position)

            else -> {
                val predictionsView = holder as PlacePredictionsView
                // The bounds check sends a click on an empty list, or on an index past the end, to
                // clear-and-dismiss instead of throwing.
                if (predictionsView.predictions.isNotEmpty() && predictionsView.predictions.lastIndex >= position) {
                    predictionsView.listener?.onPlaceSelected(predictionsView.predictions[position])
                } else {
                    predictionsView.clearPredictions()
                    predictionsView.listener?.onDismiss()
                }
            }
        }
    }
}
