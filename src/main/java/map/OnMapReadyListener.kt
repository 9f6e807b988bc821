package map

/**
 * Marks the host of CustomMapFragment: the activity that takes the map once it is ready.
 */
interface OnMapReadyListener
