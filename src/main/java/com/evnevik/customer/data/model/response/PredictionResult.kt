/*
 * Holds one place suggestion as an id, primary and secondary text, and an optional saved place.
 * The secondary constructor builds one from a Places autocomplete prediction and leaves the saved
 * place null. The methods join the two texts for display or reorder the parts of the secondary
 * text.
 */
package com.evnevik.customer.data.model.response

import com.evnevik.customer.data.model.table.SavedPlace
import com.google.android.libraries.places.api.model.AutocompletePrediction

data class PredictionResult(
        val placeId: String,
        val primaryText: String,
        val secondaryText: String,
        val savedPlace: SavedPlace?
) {
    /**
     * A Places prediction: its place id with the primary and secondary text, unstyled.
     */
    constructor(prediction: AutocompletePrediction) : this(
        prediction.placeId,
        prediction.getPrimaryText(null).toString(),
        prediction.getSecondaryText(null).toString(),
        null
    )

    /**
     * For example, primary "Main St" with secondary "Springfield, IL" gives "Main St, Springfield,
     * IL".
     */
    fun getDescription(): String = "$primaryText, $secondaryText"

    fun getSecondaryTextWithoutCommas(): String {
        // Text with no comma is returned unchanged.
        if (secondaryText.indexOf(",") == -1) {
            return secondaryText
        }

        val addressUnits = secondaryText.split(",").toMutableList()
        // The split pieces are sorted lexicographically and then rejoined with bare commas, and
        // the spaces after the original commas stay on the pieces. For example, "B, A" splits into
        // "B" and " A", the sort puts " A" first, and the result is " A,B".
        addressUnits.sort()
        var unitsWithoutCommas = ""
        addressUnits.forEachIndexed { index, unit -> run {
            unitsWithoutCommas += unit
            if (index < addressUnits.size - 1) {
                unitsWithoutCommas += ","
            }
        } }
        return unitsWithoutCommas
    }
}
