package results

/** What the pedestrian-zone picker reports its selection to (FlightDataCallback is one). */
interface ResultListener {
    /** The point at [position], named [name], was picked. */
    fun onItemSelected(position: Int, name: String)
}
