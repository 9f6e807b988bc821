package app.observer

/** The map's tracked camera target, handed to a navigation action. */
class MapTrack
