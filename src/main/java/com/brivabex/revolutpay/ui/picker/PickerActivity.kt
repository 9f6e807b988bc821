/*
 * Searchable list screen: each text change in the search nav bar goes to a presenter built from
 * Injector.pickerInteractor. A RecyclerView shows pickerItems through PickerAdapter in a single
 * vertical list. The presenter gets a weak reference to the activity in onStart and loses it in
 * onStop, so it reaches the view only while the activity is started.
 */
package com.brivabex.revolutpay.ui.picker

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ecabsmobileapplication.R
import com.brivabex.revolutpay.ui_kit.widget.SearchNavBar
import java.lang.ref.WeakReference
import unnamed.Injector
import unnamed.ItemFactory
import unnamed.PickerAdapter
import unnamed.PickerItems
import unnamed.PickerListener
import unnamed.RevPayActivity
import unnamed.RevPayPresenter
import unnamed.RevPayView

internal class PickerActivity : RevPayActivity(), RevPayView {

    companion object {
        const val THEME_RES_ID = 0
    }

    private lateinit var presenter: RevPayPresenter

    private lateinit var searchNavBar: SearchNavBar
    private lateinit var recyclerView: RecyclerView

    private val pickerItems = PickerItems().also { it.itemFactory = ItemFactory(13) }
    private lateinit var pickerAdapter: PickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.internal_activity_picker)
        // Created before the search listener is registered; that lambda reads this lateinit
        // presenter when a query arrives.
        presenter = RevPayPresenter(interactor = Injector.pickerInteractor)
        searchNavBar = findViewById(R.id.internal_picker_searchNavBar)
        recyclerView = findViewById(R.id.internal_picker_recyclerView)

        searchNavBar.setOnNavigationClick { onBackPressed() }
        searchNavBar.setSearchInputListener { presenter.onSearchQueryChanged(it) }
        // Replaces the factory assigned when pickerItems was constructed.
        pickerItems.itemFactory = PickerListener(this, 1)
        pickerAdapter = PickerAdapter(pickerItems = pickerItems)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = pickerAdapter
    }

    override fun onStart() {
        super.onStart()
        presenter.let {
            // Set before attach() so the reference exists when attach runs.
            it.viewRef = WeakReference(this)
            it.attach()
        }
    }

    override fun onStop() {
        super.onStop()
        // The presenter itself survives stop; the next onStart gives it a new reference to this
        // activity.
        presenter.viewRef.clear()
    }
}
