package com.evnevik.customer.feature

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import backend.LoyaltyProgramme
import backend.StandInBackend
import backend.addLoyaltyProgramme
import com.google.gson.JsonArray
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import java.time.Duration

/** The view [id] of the screen, which must be there. */
fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** Turns on the tenant's [features] on the stand-in (the app reads them when it fetches the tenant). */
fun StandInBackend.tenantFeatures(tenantId: String, vararg features: String) {
    tenants.getValue(tenantId).getAsJsonObject("config").add("features", JsonArray().apply { features.forEach { add(it) } })
}

/** The four tiers of a loyalty programme for [tenantId], with its opt-in choices. */
fun StandInBackend.loyaltyProgramme(tenantId: String) = addLoyaltyProgramme(
    tenantId,
    LoyaltyProgramme(
        listOf(
            LoyaltyProgramme.Tier(1, "Bronze", 1, 0), LoyaltyProgramme.Tier(2, "Silver", 2, 10),
            LoyaltyProgramme.Tier(3, "Gold", 3, 25), LoyaltyProgramme.Tier(4, "Platinum", 4, 50),
        ),
        genders = listOf("FEMALE", "MALE"),
        nationalities = listOf("Italian", "Maltese"),
    ),
)

/** Runs the main looper, its clock moving on (transitions, delayed work), until [done] holds. */
fun settleUntil(done: () -> Boolean) = StartProgram.awaitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    done()
}

/** Taps the row showing [text] in the drop-down list that is open. */
fun pickFromDropDown(text: String) {
    val windows = WindowManagerGlobal.getInstance()
    val list = windows.viewRootNames.mapNotNull { findList(windows.getRootView(it)) }.last()
    val position = (0 until list.count).first { list.adapter.getItem(it) == text }
    list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, position.toLong())
}

/** Whether a window on the screen (a banner or a dialog too) shows [text]. */
fun screenShows(text: String): Boolean {
    val windows = WindowManagerGlobal.getInstance()
    fun shows(view: View): Boolean = view is TextView && view.text.toString() == text ||
        view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) }
    return windows.viewRootNames.any { shows(windows.getRootView(it)) }
}

private fun findList(view: View): ListView? = when (view) {
    is ListView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
    else -> null
}
