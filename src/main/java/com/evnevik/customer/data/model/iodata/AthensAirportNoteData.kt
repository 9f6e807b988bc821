/*
 * Holds an airport note; the short constructor leaves flight number and driver note empty.
 */
package com.evnevik.customer.data.model.iodata

data class AthensAirportNoteData(
    val customerName: String,
    var flightNumber: String,
    var terminal: String,
    var driverNote: String,
) {
    constructor(customerName: String, terminal: String) : this(customerName, "", terminal, "")
}
