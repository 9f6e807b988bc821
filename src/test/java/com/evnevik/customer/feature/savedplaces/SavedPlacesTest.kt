package com.evnevik.customer.feature.savedplaces

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.StandInBackend
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesActivity
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import com.evnevik.customer.feature.screenShows
import com.evnevik.customer.feature.settleUntil
import com.evnevik.customer.feature.view
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.StartProgram
import tenant2.TenantRegions

/** Places picked on the map: home from the profile, then it and Work deleted from the home screen's list; a named place. */
@RunWith(RobolectricTestRunner::class)
class SavedPlacesTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own started
     * backend, and tearDown closes it.
     */
    private val backend = StandInBackend().start()

    @After
    fun tearDown() {
        StartProgram.close(backend)
    }

    @Test
    fun homeIsSavedFromTheMapAndDeletedFromTheHomeScreenAsIsWork() {
        val customer = StartProgram.signIn(backend)
        // Where the map opens: the middle of the tenant's area
        backend.gazetteer.addPlace("Ta' Qali", "Triq l-Imdina", "3", "Attard", 35.95, 14.45)
        // Work was saved earlier, on another phone
        backend.savedPlaces[customer.id] = CopyOnWriteArrayList(listOf(JsonObject().apply {
            // The seeded entry uses the same JSON shape the assertions read back: name, address,
            // locality, addressType and a nested coordinate.
            addProperty("id", "work-1"); addProperty("name", "Work"); addProperty("address", "Triq il-Wied 5")
            addProperty("locality", "Birkirkara"); addProperty("addressType", "WORK")
            add("coordinate", JsonObject().apply { addProperty("latitude", 35.89); addProperty("longitude", 14.46) })
        }))
        TenantRegions.tenantCode = "malta"
        // Kept to move the home screen through its lifecycle as other screens cover it
        val home = Robolectric.buildActivity(MainActivity::class.java, StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first()).setup()
        val main = home.get()
        main.binding.navDrawer.navProfile.performClick()
        // The !! fails the test at once if the click started no activity.
        val profile: FragmentActivity = StartProgram.open(StartProgram.nextStarted()!!)
        // btnHome may not exist yet when the profile opens, so this polls before clicking.
        settleUntil { profile.findViewById<View>(R.id.btnHome) != null }
        profile.view<View>(R.id.btnHome).performClick()

        val savedPlaces: SavedPlacesActivity = StartProgram.open(StartProgram.nextStarted()!!)
        savedPlaces.view<View>(R.id.btnChooseOnMap).performClick()
        // The save button turns on only once the map pick has resolved an address, here the seeded
        // place, as the next assertion shows.
        settleUntil { savedPlaces.findViewById<View>(R.id.btnSavePlace)?.isEnabled == true }
        assertEquals("Triq l-Imdina 3, Attard", savedPlaces.view<TextView>(R.id.txtListActionTitle).text.toString())
        savedPlaces.view<View>(R.id.btnSavePlace).performClick()
        // The backend is read only after the screen has finished, so the save is already recorded.
        settleUntil { savedPlaces.isFinishing }
        // first throws, failing the test, if no entry has addressType HOME.
        val saved = backend.savedPlaces.getValue(customer.id).first { it["addressType"].asString == "HOME" }
        assertEquals(listOf("Home", "Triq l-Imdina 3", "Attard", "HOME"), listOf("name", "address", "locality", "addressType").map { saved[it].asString })

        // Back on the home screen, its list shows the place; a swipe deletes it, and then Work too
        home.pause().stop().restart().start().resume()
        val list = main.view<SavedPlacesView>(R.id.savedPlacesView)
        // Row 0 shows the new Home only after the list reloads on resume.
        settleUntil { rowSubtitle(list, 0) == "Triq l-Imdina 3, Attard" }
        swipeLeft(list.getChildAt(0))
        // The backend delete is checked first, then the row reverting to the add-home prompt.
        settleUntil { backend.savedPlaces.getValue(customer.id).none { it["addressType"].asString == "HOME" } }
        settleUntil { subtitles(list).contains(main.getString(R.string.saved_places_add_home_subtitle)) }
        // Work's row is found by its subtitle because removing Home changed the rows.
        swipeLeft(list.getChildAt(subtitles(list).indexOf("Triq il-Wied 5, Birkirkara")))
        settleUntil { backend.savedPlaces.getValue(customer.id).isEmpty() }
        // With both places deleted, the first two rows are the add-home and add-work prompts, in
        // that order.
        settleUntil {
            subtitles(list).take(2) == listOf(R.string.saved_places_add_home_subtitle, R.string.saved_places_add_work_subtitle).map(main::getString)
        }
    }

    @Test
    fun aPlaceIsNamedOnceAndASecondOfTheSameNameRefused() {
        val customer = StartProgram.signIn(backend)
        backend.gazetteer.addPlace("Ta' Qali", "Triq l-Imdina", "3", "Attard", 35.95, 14.45)
        TenantRegions.tenantCode = "malta"
        val main: MainActivity = StartProgram.open(StartProgram.launch(backend, Intent(Intent.ACTION_MAIN)).first())
        val list = main.view<SavedPlacesView>(R.id.savedPlacesView)

        // Runs one full add (last row, map pick, save, name, confirm) and returns the screen so
        // the caller can check whether it finished.
        fun addPlace(name: String): SavedPlacesActivity {
            // The list's last row adds a place
            settleUntil { list.childCount == 3 }
            list.getChildAt(2).performClick()
            val savedPlaces: SavedPlacesActivity = StartProgram.open(StartProgram.nextStarted()!!)
            savedPlaces.view<View>(R.id.btnChooseOnMap).performClick()
            settleUntil { savedPlaces.findViewById<View>(R.id.btnSavePlace)?.isEnabled == true }
            savedPlaces.view<View>(R.id.btnSavePlace).performClick()
            // Unlike Home, a custom place asks for a name after the pick.
            settleUntil { savedPlaces.findViewById<View>(R.id.editTextSavedPlacesName) != null }
            savedPlaces.view<EditText>(R.id.editTextSavedPlacesName).setText(name)
            savedPlaces.view<View>(R.id.buttonSavedPlacesSaveLocation).performClick()
            return savedPlaces
        }
        val first = addPlace("Gym")
        settleUntil { first.isFinishing }
        // single fails if the save left zero or several entries.
        val saved = backend.savedPlaces.getValue(customer.id).single()
        assertEquals(listOf("Gym", "Triq l-Imdina 3", "Attard", "CUSTOM"), listOf("name", "address", "locality", "addressType").map { saved[it].asString })

        val second = addPlace("Gym")
        // The refusal keeps the screen open and the backend at one entry.
        settleUntil { screenShows(second.getString(R.string.save_destination_duplicateNameError)) }
        assertFalse(second.isFinishing)
        assertEquals(1, backend.savedPlaces.getValue(customer.id).size)
    }

    /**
     * This gives null when the row or its subtitle view is missing, so settleUntil keeps polling
     * instead of throwing.
     */
    private fun rowSubtitle(list: SavedPlacesView, row: Int): String? =
        list.getChildAt(row)?.findViewById<TextView>(R.id.txtPlaceSubtitle)?.text?.toString()

    /**
     * There is one entry per child in order, with nulls kept, so an index here matches getChildAt.
     */
    private fun subtitles(list: SavedPlacesView): List<String?> = (0 until list.childCount).map { rowSubtitle(list, it) }

    /** A finger dragging the row out to the left. */
    private fun swipeLeft(row: View) {
        // Events go to the list, in its coordinate space, at the row's vertical middle.
        val parent = row.parent as View
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // Every event shares downTime start, its eventTime is offset by time ms, and it is
        // recycled after dispatch.
        fun touch(action: Int, x: Float, time: Long) =
            MotionEvent.obtain(start, start + time, action, x, y, 0).also { parent.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, parent.width - 10f, 0)
        // For a 1000 px parent: down at 990, moves at 890, 790 … -10, ten ms apart, then up at -10
        // after 110 ms.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, parent.width - 10f - step * parent.width / 10f, step * 10L)
        touch(MotionEvent.ACTION_UP, -10f, 110)
    }
}
