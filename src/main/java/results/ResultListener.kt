package results

/** What the pedestrian-zone picker reports its selection to (FlightDataCallback is one). */
interface ResultListener
