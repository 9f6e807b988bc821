/*
 * Shows up to five place autocomplete suggestions under an EditText that is attached with
 * bindEditText, and reports picks and dismissals to a SavedPlacesCallbacks host. Each text change
 * on the field either starts a Places autocomplete request or clears the list, and results pass
 * through setResults into refreshPredictions, which fills the five prebuilt PlaceItemView rows.
 * The view registers with the hosting activity's lifecycle, and on its first resume it forwards
 * each saved place from the shared view model state to the host as a selected prediction.
 * Callbacks reach the host only after setPredictionsListener has been called.
 */
package com.evnevik.customer.feature.savedplaces.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.viewbinding.ViewBindings
import androidx.transition.TransitionManager

import core.CoreActivity
import app.rides.editflow.RatingAndPredictionClickListener
import app.observer.FunctionObserver
import app.fenvirio.PlaceItemView
import app.fenvirio.SavedPlacesCallbacks
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel
import com.ecabsmobileapplication.R
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.ecabsmobileapplication.databinding.ViewPredictionsBinding

import tenant2.TenantRegions
import app.database.hideView
import app.database.showView

class PlacePredictionsView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), DefaultLifecycleObserver, TextWatcher {
    /**
     * Row i of predictionListView displays predictions[i], and setResults replaces this list
     * object rather than filling it.
     */
    var predictions = mutableListOf<PredictionResult>()
    /**
     * Appended by setResults only when the query is empty and the search returned nothing.
     */
    private var defaultPredictions = emptyList<PredictionResult>()
    private var editText: EditText? = null
    private val binding: ViewPredictionsBinding
    private var suppressChanges = false
    private var predictionsListener: SavedPlacesCallbacks? = null
    /**
     * Makes onResume subscribe to the view model state only once, so repeated resumes do not stack
     * observers.
     */
    private var stateObserved = false

    /**
     * The host told about picked and dismissed predictions.
     */
    val listener: SavedPlacesCallbacks?
        get() = predictionsListener
    /**
     * Number of rows made visible by the last refresh, compared with predictions.size to decide
     * whether to animate.
     */
    private var resultCount = 0

    /**
     * Walks the ContextWrapper chain through baseContext until a CoreActivity is found, and the
     * final cast throws ClassCastException if the chain ends in any other context.
     */
    private fun getActivity(): CoreActivity {
        var current: Context = context
        while (current is ContextWrapper) {
            if (current is CoreActivity) {
                return current
            }
            current = current.baseContext
        }
        return current as CoreActivity
    }

    /**
     * Resolved lazily from the activity's ViewModel store, so every view in that activity using
     * viewModels() gets the same instance.
     */
    private val viewModel: SavedPlacesViewModel by getActivity().viewModels()

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Method which refreshes the list of predictions.
         */
        fun refreshPredictions(placePredictionsView: PlacePredictionsView) {
            // On API 23 and above, running transitions on the content root's first child are ended
            // before a new one may start, so animations do not overlap.
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.M) {
                val rootView =
                    placePredictionsView.getActivity().findViewById<ViewGroup>(android.R.id.content)
                val view = rootView?.getChildAt(0) as ViewGroup
                TransitionManager.endTransitions(view)
            }
            // Animate the layout when the number of shown results changes
            if (placePredictionsView.predictions.size != placePredictionsView.resultCount) {
                val rootView =
                    placePredictionsView.getActivity().findViewById<ViewGroup>(android.R.id.content)
                val childAt = rootView?.getChildAt(0)
                TransitionManager.beginDelayedTransition(childAt as ViewGroup, null)
            }
            // Recounted while rows are shown, so it ends as the smaller of predictions.size and
            // the row count, for example 5 when there are 7 predictions.
            placePredictionsView.resultCount = 0

            for ((index, child) in placePredictionsView.binding.predictionListView.children
                .withIndex()) {
                // This amounts to index < predictions.size, so with 3 predictions rows 0 to 2 are
                // filled and rows 3 and 4 are hidden.
                if (placePredictionsView.predictions.isNotEmpty() && placePredictionsView.predictions.size >= index + 1) {
                    // The icon follows the saved place type, and predictions without a saved
                    // place, or with any other type, get the generic place icon.
                    val drawableResource = placePredictionsView.predictions[index].savedPlace
                        ?.let { savedPlace ->
                            when {
                                savedPlace.type == SavedPlace.TYPE.HOME -> R.drawable.ic_outline_home_mono900_24dp
                                savedPlace.type == SavedPlace.TYPE.WORK -> R.drawable.ic_work_outline_mono900_24dp
                                savedPlace.type == SavedPlace.TYPE.AIRPORT -> R.drawable.ic_airport_mono900_24dp
                                savedPlace.type == SavedPlace.TYPE.FERRY -> R.drawable.ic_outline_boat_mono900_24dp
                                else -> R.drawable.ic_outline_place_mono900_24dp
                            }
                        } ?: R.drawable.ic_outline_place_mono900_24dp
                    (child as PlaceItemView).setImageDrawable(
                        ContextCompat.getDrawable(
                            placePredictionsView.context,
                            drawableResource,
                        ),
                    )
                    child.setTitle(placePredictionsView.predictions[index].primaryText)
                    child.setSubtitle(placePredictionsView.predictions[index].secondaryText)

                    child.showView()
                    placePredictionsView.resultCount++
                } else {
                    child.hideView()
                }
            }

            // The attribution image is visible only while at least one prediction is shown.
            if (placePredictionsView.predictions.isNotEmpty()) {
                placePredictionsView.binding.imgPoweredByGoogle.showView()
            } else {
                placePredictionsView.binding.imgPoweredByGoogle.hideView()
            }
        }
    }

    init {
        // Inflates into this layout, then checks that all three child views exist before binding,
        // and throws with the resource name of the first one missing.
        LayoutInflater.from(context).inflate(R.layout.view_predictions, this)
        val poweredByImage = ViewBindings.findChildViewById(this, R.id.imgPoweredByGoogle) as ImageView?
        val predictionListView = ViewBindings.findChildViewById(this, R.id.prediction_list_view) as LinearLayout?
        val textView = ViewBindings.findChildViewById(this, R.id.txtNoResults) as TextView?

        if (poweredByImage == null || predictionListView == null || textView == null) {
            val missingId = if (poweredByImage == null) R.id.imgPoweredByGoogle else if (predictionListView == null) R.id.prediction_list_view else R.id.txtNoResults
            val missingName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingName")
        }
        binding = ViewPredictionsBinding.bind(this)
        getActivity().lifecycle.addObserver(this)
        // The five rows are created once here and reused. Each click listener gets its row index,
        // and all rows start hidden.
        for (i in 0 until 5) {
            val view = PlaceItemView(context)
            view.setOnClickListener(RatingAndPredictionClickListener(i, 1, this))
            view.hideView()
            binding.predictionListView.addView(view)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        if (stateObserved) {
            return
        }
        stateObserved = true
        val savedPlacesViewModel = viewModel
        // Turns the view model state flow into LiveData tied to the activity lifecycle, so
        // emissions stop when the activity is destroyed. A null state is ignored.
        val liveData = liveData { savedPlacesViewModel.state.collect { emit(it) } }
        liveData.observe(getActivity(), FunctionObserver(23, { state: SavedPlace? ->
            state?.let { savedPlace ->
                predictionsListener?.onPlaceSelected(
                    PredictionResult("", savedPlace.name, savedPlace.address, savedPlace)
                )
            }
        }))
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * The host is always told first, with onDismiss for non-empty text and onHomeClick for empty
     * text. In the next condition && binds tighter than ||.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            predictionsListener?.onDismiss()
        } else {
            predictionsListener?.onHomeClick()
        }
        // Removing the first character or a change that keeps the length clears the predictions
        if (start == 0 && before == 1 && count == 0 || before == count) {
            // Covers deleting the only leading character (start 0, before 1, count 0) and any
            // same-length replacement, such as retyping one letter over another.
            clearPredictions()
            suppressChanges = true
            return
        } else {
            suppressChanges = false
            // Only single-character edits query again. Typing one letter gives 0 - 1 = -1, while
            // pasting "abc" into an empty field gives 0 - 3 = -3, which clears instead.
            if (before - count in -1..1) {
                if (s.isNotEmpty()) {
                    val query = s.toString().trim().toString()
                    queryPredictions(query, s)
                } else {
                    clearPredictions()
                    predictionsListener?.onHomeClick()
                }
            } else {
                clearPredictions()
                predictionsListener?.onHomeClick()
            }
        }
    }

    private fun queryPredictions(query: String, text: CharSequence) {
        // Each call creates its own LiveData and observer on the activity, and a failed request
        // still posts the empty list so the rows get cleared.
        val mapsRepository = viewModel.mapsRepository
        val predictionsLiveData = MutableLiveData<List<PredictionResult>>()
        val results = ArrayList<PredictionResult>()
        val builder = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(mapsRepository.sessionToken)
            .setQuery(query)
        // Results are biased toward the tenant's geographic bounds only when the tenant has them.
        mapsRepository.tenantRepository.tenant?.geo?.bounds?.let { bounds ->
            builder.setLocationBias(RectangularBounds.newInstance(bounds))
        }
        // The country filter is chosen from the tenant flavor, and any flavor not listed falls
        // back to "MT".
        builder.setCountries(
            when (TenantRegions.flavor) {
                TenantFlavor.GREECE_TAXIGR -> "GR"
                TenantFlavor.ROMANIA_BLUE -> "RO"
                else -> "MT"
            },
        )
        mapsRepository.placesClient.findAutocompletePredictions(builder.build())
            .addOnSuccessListener { response ->
                response.autocompletePredictions.mapTo(results) { prediction -> PredictionResult(prediction) }
                predictionsLiveData.value = results
            }
            .addOnFailureListener {
                predictionsLiveData.value = results
            }
        predictionsLiveData.observe(getActivity(), FunctionObserver(23, { predictionResults: List<PredictionResult> ->
            setResults(text.toString(), predictionResults.toMutableList())
        }))
    }

    /**
     * Stores the given list itself as predictions and then redraws through refreshPredictions.
     */
    private fun setResults(query: String?, predictionResults: MutableList<PredictionResult>) {
        predictions = predictionResults
        if ((query?.isNotEmpty() != true) && predictionResults.isEmpty()) {
            predictions.addAll(defaultPredictions)
        }
        refreshPredictions(this)
    }

    fun bindEditText(editText: EditText, wayPoint: WayPoint?) {
        // Detaches from any earlier field first, so edits in that field no longer reach this view.
        this.editText?.removeTextChangedListener(this)
        clearPredictions()
        predictionsListener?.onHomeClick()
        this.editText = editText
        this.editText?.addTextChangedListener(this)
        if (wayPoint != null && wayPoint.isUserLocation) {
            // Both branches send start 0, before length-1 and count length, so before-count is -1.
            // Non-empty text queries at once, and an empty field, with before -1 and count 0,
            // clears. The lengths always come from the EditText, even when the way point's address
            // is passed as text.
            onTextChanged(
                wayPoint.fullAddress,
                DEFAULT_INDEX,
                (editText.length() - 1),
                editText.length(),
            )
        } else {
            val editTextText = editText.text
            onTextChanged(
                editTextText,
                DEFAULT_INDEX,
                (editText.length() - 1),
                editText.length(),
            )
        }
    }

    fun setPredictionsListener(predictionsListener: SavedPlacesCallbacks?) {
        this.predictionsListener = predictionsListener
    }

    /**
     * Empties the list in place and hides the rows and the attribution, but leaves resultCount as
     * it was, so the next refresh compares against the old count.
     */
    fun clearPredictions() {
        predictions.clear()
        for (view in binding.predictionListView.children) {
            view.hideView()
        }
        binding.imgPoweredByGoogle.hideView()
    }

}
