package app.maps.state

/**
 * One-off map events sent through MapsViewModel.events: ShowRoute, ShowReverseGeocodeResult and
 * ShowPlaceLocation.
 */
interface MapEvent
