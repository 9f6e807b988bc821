package com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces

import android.content.Context
import android.content.ContextWrapper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.observer.FunctionObserver
import app.savedplaces.OpenCustomPlaceAction
import app.savedplaces.OpenHomePlaceAction
import app.savedplaces.OpenWorkPlaceAction
import app.savedplaces.SavedPlacesAdapter
import app.savedplaces.SavedPlacesCallback
import app.savedplaces.SavedPlacesListener
import app.savedplaces.SavedPlacesObserver
import app.savedplaces.SwipeDeleteHandler
import app.savedplaces.SwipeToDeleteCallback
import savedplaces.items.ListItem
import app.ui.handlers.ActivityCreationExtrasSource
import app.ui.handlers.ActivityViewModelSource
import core.CoreActivity
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel
import com.ecabsmobileapplication.R

/**
 * Widget listing the user's saved places, filtered by the text of the [EditText] bound with
 * [bindSearchEditText]. Interactions are reported to [savedPlacesListener].
 * The saved places are observed again each time the host activity resumes.
 */
class SavedPlacesView(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet, 0), DefaultLifecycleObserver, TextWatcher {

    val viewModel: SavedPlacesViewModel by ViewModelLazy(
        SavedPlacesViewModel::class,
        ActivityViewModelSource(activity, 17) as () -> ViewModelStore,
        ActivityViewModelSource(activity, 16) as () -> ViewModelProvider.Factory,
        ActivityCreationExtrasSource(activity, 8) as () -> CreationExtras
    )
    private var searchEditText: EditText? = null
    @get:JvmName("getSavedPlacesAdapter")
    val adapter = SavedPlacesAdapter(OpenHomePlaceAction(this), OpenWorkPlaceAction(this), OpenCustomPlaceAction(this), SavedPlacesCallback(this))
    var savedPlacesListener: SavedPlacesListener? = null
    /**
     * The cast chain requires the view to be inflated with a ContextWrapper whose base context is
     * a CoreActivity; any other context throws ClassCastException during construction.
     */
    private val activity: CoreActivity get() = (context as ContextWrapper).baseContext as CoreActivity

    /**
     * The list follows the host activity's lifecycle.
     */
    val viewLifecycleOwner: LifecycleOwner
        get() = activity

    init {

        // Registers with the host activity's lifecycle so onResume can start observing saved
        // places.
        activity.lifecycle.addObserver(this)
        setHasFixedSize(false)
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
        // Swiping an item reports deletion through SwipeDeleteHandler bound to this view.
        ItemTouchHelper(SwipeToDeleteCallback(context, this.adapter, SwipeDeleteHandler(this))).attachToRecyclerView(this)
    }

    /**
     * Adds the current location as the first entry unless such an entry is already listed.
     */
    fun showUserLocation(waypoint: WayPoint) {
        val place = SavedPlace(
                name = context.getString(R.string.current_location),
                address = waypoint.address, locality = waypoint.locality,
                latitude = waypoint.latitude, longitude = waypoint.longitude,
                additionalInfo = "", type = SavedPlace.TYPE.USER_LOCATION)
        val item = ListItem(place, 5)
        // Only one USER_LOCATION entry is kept; repeated calls leave the existing one, with its
        // old coordinates, in place.
        val userLocation = adapter.items.firstOrNull { item ->
            item.savedPlace?.type == SavedPlace.TYPE.USER_LOCATION
        }
        if (userLocation == null) {
            // Inserted at index 0 so the current location always appears first when added.
            adapter.items.add(0, item)
            adapter.notifyItemInserted(0)
        }
    }


    /**
     * Set this widget's [EditText], replacing any previously bound one, and filters the items by its current text.
     *
     * @param editText The input field used for filtering items.
     */
    fun bindSearchEditText(editText: EditText) {
        // Detaches from the previous field first so its edits stop updating this adapter's query.
        searchEditText?.removeTextChangedListener(this)
        searchEditText = editText
        editText.addTextChangedListener(this)
        // Runs the filter once at bind time so items already match text present before the
        // listener was attached.
        onTextChanged(editText.text, 0, editText.length() - 1, editText.length())
    }

    // region beforeTextChanged
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    // endregion

    // region afterTextChanged
    override fun afterTextChanged(s: Editable?) {
    }
    // endregion

    // region onTextChanged
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The query is lowercased so matching against it is case-insensitive only if the adapter
        // lowercases item text too.
        adapter.searchQuery = s.toString().lowercase()
        // A full refresh is used because a query change can show or hide any item.
        adapter.notifyDataSetChanged()
    }
    // endregion

    // region onCreate
    override fun onCreate(owner: LifecycleOwner) {
    }
    // endregion

    // region onStart
    override fun onStart(owner: LifecycleOwner) {
    }
    // endregion

    // region onResume
    override fun onResume(owner: LifecycleOwner) {
        // Each resume adds another observer to the same LiveData with the activity as owner, and
        // nothing here removes earlier ones, so callbacks can multiply across pause/resume cycles.
        viewModel.getSavedPlaces().observe(activity, FunctionObserver(24, SavedPlacesObserver(this)))
    }
    // endregion

    // region onPause
    override fun onPause(owner: LifecycleOwner) {
    }
    // endregion

    // region onStop
    override fun onStop(owner: LifecycleOwner) {
    }
    // endregion

    // region onDestroy
    override fun onDestroy(owner: LifecycleOwner) {
    }
    // endregion

    /**
     * Called once the rows of a fresh list are laid out: the list is shown from its first row.
     */
    fun onItemsLoaded() {
        scrollToPosition(0)
    }

    companion object {
        /**
         * The activity hosting the list, which the add actions start the editor from.
         */
        @JvmStatic
        fun getHostActivity(view: SavedPlacesView): CoreActivity = view.activity
    }
}
