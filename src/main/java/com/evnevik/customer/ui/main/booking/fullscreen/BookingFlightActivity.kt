package com.evnevik.customer.ui.main.booking.fullscreen

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import about.navigation.HiltActivityBase
import app.database.show
import app.stops.BookingFlightClickListener
import app.ui.handlers.EditorActionHandler
import app.valmenix.FieldTextWatcher
import com.ecabsmobileapplication.databinding.ActivityBookingFlightBinding
import com.evnevik.customer.data.model.iodata.BookingFlightData
import dagger.hilt.android.AndroidEntryPoint

/**
 * Asks for the flight number of an airport pickup (BookingFlightContract). Confirming returns the
 * number with RESULT_OK under "extra_result_flight_data"; skipping returns result 333; closing
 * cancels.
 */
@AndroidEntryPoint
class BookingFlightActivity : HiltActivityBase(12) {

    lateinit var binding: ActivityBookingFlightBinding

    /**
     * The flight data the booking screen passed in; a missing extra gives empty data.
     */
    private val flightData: BookingFlightData by lazy {
        val data = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("extra_booking_flight_data", BookingFlightData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("extra_booking_flight_data") as? BookingFlightData
        }
        data ?: BookingFlightData("", false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookingFlightBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener(BookingFlightClickListener(this, 0))
        binding.flightNumberInput.setText(flightData.flightNumber)
        binding.confirmButton.isEnabled = flightData.flightNumber.isNotEmpty()
        binding.flightNumberInput.addTextChangedListener(FieldTextWatcher(this, 2))
        binding.flightNumberInput.setOnEditorActionListener(EditorActionHandler(this, 3))
        binding.confirmButton.setOnClickListener(BookingFlightClickListener(this, 1))

        if (flightData.isAthensAirport) binding.txtAthensNote.show()
        // A forced flight number cannot be skipped.
        binding.skipButton.isEnabled = !flightData.isForced
        binding.skipButton.setOnClickListener {
            setResult(333)
            finish()
        }
    }

    /**
     * Keyboard "done": confirms only when the confirm button would.
     */
    fun confirmFlight() {
        if (binding.confirmButton.isEnabled) refreshFlight()
    }

    /**
     * Returns the typed flight number to the booking screen and closes.
     */
    fun refreshFlight() {
        val flightNumber = binding.flightNumberInput.text.toString().trim()
        val result = flightData.copy(flightNumber = flightNumber, skip = false)
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_result_flight_data", result))
        finish()
    }
}
