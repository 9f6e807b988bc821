/*
 * Wraps the pedestrian zones web service in a BaseRepository for the fetch use case.
 */
package pedestrian.zones

import app.database.BaseRepository

class PedestrianZonesRepository(val pedestrianZonesWebService: PedestrianZonesWebService) : BaseRepository()
