/*
 * Rebuilds a PlacePredictionsView's list from a batch of predictions for one query. It adds the
 * predictions first, then saved places whose display name contains the query, and keeps five
 * entries. If nothing is left, it hides the list and shows a no-result message.
 */
package app.fenvirio

import android.widget.TextView
import app.database.hide
import app.database.show
import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView
import com.ecabsmobileapplication.R

class PlacePredictionsHandler(
    private val predictionsView: PlacePredictionsView,
    private val query: CharSequence
) : (List<PredictionResult>?) -> Unit {
    override fun invoke(p1: List<PredictionResult>?) {
        // This skips the listener call too, so ignored batches produce no callback.
        if (predictionsView.ignoreResults) return

        predictionsView.predictionsListener?.onPredictionsReceived()

        predictionsView.predictions.clear()

        // The batch must be non-null, or this throws NullPointerException.
        p1!!.forEachIndexed { i, t ->
            if (i != 5) {
                predictionsView.predictions.add(t)
            }
        }

        for (place in predictionsView.savedPlaces) {
            // Home and work match on their localized label; other types use place.name, which must
            // be non-null.
            val name = when (place.type) {
                SavedPlace.TYPE.HOME -> predictionsView.context.getString(R.string.home)
                SavedPlace.TYPE.WORK -> predictionsView.context.getString(R.string.work)
                else -> place.name
            }

            // Case-insensitive, so the name "Gym" matches the query "gy".
            if (name!!.contains(query, true)) {
                predictionsView.predictions.add(
                    PredictionResult(
                        placeId = "",
                        title = name,
                        address = place.address,
                        savedPlace = place
                    )
                )
            }
        }

        // Keep at most five results
        val resultSize =
            predictionsView.predictions.size - 5
        // Saved places come last, so they are dropped first. Seven entries give resultSize 2, and
        // dropLast keeps the first five in a new list.
        if (resultSize > 0) {
            predictionsView.predictions =
                predictionsView.predictions.dropLast(resultSize).toMutableList()
        }

        if (predictionsView.predictions.isEmpty()) {
            val noResultMsg =
                predictionsView.context.getString(R.string.predictions_no_result,
                    query.toString().trim())
            (predictionsView.binding.e as TextView).text = noResultMsg
            (predictionsView.binding.e as TextView).show()
            predictionsView.hidePredictionList()
        } else {
            (predictionsView.binding.e as TextView).hide()
            PlacePredictionsView.showPredictionList(predictionsView)
        }
    }
}
