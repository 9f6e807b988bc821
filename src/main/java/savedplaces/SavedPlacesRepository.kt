/*
 * Keeps the customer's saved places in step between a remote web service and a local database
 * cache. savePlace writes the place locally first, then creates it remotely and writes the
 * server's copy over the local row; removePlace deletes from both. syncSavedPlaces first resends
 * places with no remote id, then replaces the whole cache with the server list, filling missing
 * localities by reverse geocoding. fetchSavedPlaces reads the cache and, for one tenant flavour,
 * adds or drops fixed airport and ferry entries depending on which GeoJSON area holds the cached
 * location.
 */
package savedplaces

import android.content.Context
import app.customer.CustomerRepository
import app.database.BaseRepository
import app.database2.SavedPlaceDatabase
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.geo.GeoJson
import com.evnevik.customer.data.model.request.RequestCreateSavedPlace
import com.evnevik.customer.data.model.table.SavedPlace
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import com.google.maps.android.PolyUtil
import talvania.MapsRepository
import result.ErrorResult
import result.SuccessResult
import tenant2.TenantRegions
import location.AreaCoordinates
import java.io.IOException
import java.io.InputStreamReader

class SavedPlacesRepository(
    private val savedPlacesWebService: SavedPlaceApi,
    private val savedPlaceCacheDao: SavedPlaceDatabase,
    private val customerRepository: CustomerRepository,
    private val mapsRepository: MapsRepository,
    private val context: Context
) : BaseRepository() {

    //region func for updating localities of saved places
    private suspend fun updateLocalities(list: ArrayList<SavedPlace>) {
        // The list iterator is used so set() can swap the current element in place without
        // breaking the loop over the list.
        list.listIterator().apply {
            while (hasNext()) {
                val savedPlace = next()
                if (savedPlace.locality.isNullOrBlank()) {
                    // Only places with a null or blank locality trigger a geocoding call, so
                    // places that already have one cost no network request.
                    val address = mapsRepository.reverseGeocode(
                        LatLng(savedPlace.latitude, savedPlace.longitude)
                    )
                    if (address is SuccessResult) {
                        // The old entry is deleted before the copy is saved, so the same place
                        // does not exist twice locally or remotely.
                        removePlace(savedPlace)
                        val updatedPlace = savedPlace.copy(locality = (address.data as WayPoint).locality)
                        set(savePlace(updatedPlace))
                    }
                }
            }
        }
    }
    //endregion

    //region func to add a Saved Place to remote and local db
    /**
     * @return Saved Place object returned from remote db, the given place if network call fails.
     */
    suspend fun savePlace(place: SavedPlace): SavedPlace {
        // This is reassigned to the server's copy on success; every other path returns the
        // caller's place unchanged.
        var savePlace: SavedPlace = place

        //region remove existing home/work place
        if (savePlace.type in arrayOf(SavedPlace.TYPE.HOME, SavedPlace.TYPE.WORK)) {
            val allSavedPlaces = savedPlaceCacheDao.getAllSavedPlaces()
            for (sPlace in allSavedPlaces) {
                if (savePlace.type == sPlace.type) {
                    removePlace(sPlace)
                }
            }
        }
        //endregion

        val tableId: Long = savedPlaceCacheDao.insert(savePlace)
        val response = try {
            savedPlacesWebService.createSavedPlace(
                RequestCreateSavedPlace(
                    customerRepository.getCustomer()?.customerId,
                    name =savePlace.name,
                    address =savePlace.address,
                    locality =savePlace.locality,
                    latLng =LatLng(savePlace.latitude,savePlace.longitude),
                    additionalInfo =savePlace.additionalInfo,
                    type =savePlace.type)
            )
        } catch (e: IOException) {
            // On an IO failure the locally inserted place is returned as is; syncSavedPlaces later
            // resends any cached place whose savedPlaceId is empty.
            return savePlace
        }

        if (response.isSuccessful) {

            // The server body holds no local row id, so the id from the insert above is copied in;
            // this lets update() find and overwrite the same local row.
            savePlace = response.body()!!.toSavedPlace().copy(tableId = tableId.toInt())

            savedPlaceCacheDao.update(savePlace)


            return savePlace
        } else
            return savePlace
    }
    //endregion

    //region func to remove a Saved Place from remote and local db
    suspend fun removePlace(place: SavedPlace) {
        savedPlaceCacheDao.delete(place)
        // The local row is deleted before the remote call, so a throwing remote delete still
        // leaves it gone locally.
        savedPlacesWebService.deleteSavedPlace(place.savedPlaceId)
    }
    //endregion

    //region func to pull data from remote and update local db
    suspend fun syncSavedPlaces() {

        //send places to remote which were only saved locally
        for (place in savedPlaceCacheDao.getAllSavedPlaces()) {
            if (place.savedPlaceId.isEmpty()) {
                savePlace(place)
            }
        }

        // Unlike savePlace, this fetch runs inside executeSafely with a failure handler, and each
        // branch returns a result object instead of throwing.
        executeSafely(FetchFailureHandler.instance) {
            val customer = customerRepository.getCustomer() ?:
            return@executeSafely ErrorResult(ErrorResult("No customer available"))

            val response = savedPlacesWebService.getSavedPlaces(customer.customerId)
            if (response.isSuccessful) {
                val savedPlaces = ArrayList(response.body()!!.map { it.toSavedPlace() })
                updateLocalities(savedPlaces)
                // The cache is cleared and refilled from the server list, so the server's contents
                // replace whatever was stored locally.
                savedPlaceCacheDao.deleteAllSavedPlace()
                savedPlaceCacheDao.insertAll(savedPlaces)
                return@executeSafely SuccessResult(response.body()!!)
            } else {
                return@executeSafely ErrorResult(ErrorResult.message("Failed to fetch Saved Places"))
            }
        }
    }
    //endregion

    //region func to return the list of saved places added to local db and predefined ones if any
    suspend fun fetchSavedPlaces(): ArrayList<SavedPlace> {
        val places = ArrayList(savedPlaceCacheDao.getAllSavedPlaces())

        // Fixed entries are built only for this flavour, and only when a cached location exists;
        // otherwise the cache is returned as is.
        if (TenantRegions.flavor == TenantFlavor.MALTA_EVNEVIK) {
            TenantRegions.cachedLocation?.let { latLng ->
                val airportPlace = SavedPlace(
                    name = "Airport",
                    address = "Malta International Airport",
                    locality = "Luqa",
                    latitude = AreaCoordinates.airport.latitude,
                    longitude = AreaCoordinates.airport.longitude,
                    additionalInfo = "",
                    type = SavedPlace.TYPE.AIRPORT
                )
                // contains() compares the built place with the cached places. The airport is added
                // when the location is inside the area and not yet listed; in every other case
                // remove() is called.
                if (isWithinArea(R.raw.area_malta, latLng, context) && !places.contains(
                        airportPlace
                    )
                ) {
                    places.add(airportPlace)
                } else places.remove(airportPlace)

                val ferryTerminalPlace = SavedPlace(
                    name = "Ferry Terminal",
                    address = "Ferry Terminal, Mgarr",
                    locality = "Mgarr",
                    latitude = AreaCoordinates.ferry.latitude,
                    longitude = AreaCoordinates.ferry.longitude,
                    additionalInfo = "",
                    type = SavedPlace.TYPE.FERRY
                )
                // The ferry terminal uses the same add or remove rule as the airport, but with the
                // Gozo area file.
                if (isWithinArea(R.raw.area_gozo, latLng, context) && !places.contains(
                        ferryTerminalPlace
                    )
                ) {
                    places.add(ferryTerminalPlace)
                } else places.remove(ferryTerminalPlace)
            }
        }

        return places
    }
    //endregion

    companion object {
        //region func to check if a point lies in certain region
        //Malta and Gozo region
        @JvmStatic
        fun isWithinArea(area: Int, latLng: LatLng, context: Context): Boolean {
            val geoArea = arrayListOf<LatLng>()
            // area is a raw resource id pointing to a GeoJSON file. It is read and parsed on every
            // call.
            val inputStream = context.resources.openRawResource(area)
            val br = InputStreamReader(inputStream, "UTF-8")
            val geoJson = GsonBuilder().create().fromJson(br, GeoJson::class.java)
            inputStream?.close()
            // GeoJSON points are stored as [longitude, latitude]
            for (point in geoJson.features.first().geometry.coordinates) {
                geoArea.add(LatLng(point.last(), point.first()))
            }
            // With geodesic set to false, the polygon's edges are treated as rhumb lines rather
            // than great-circle arcs when testing the point.
            return PolyUtil.containsLocation(latLng, geoArea, false)
        }
        //endregion
    }
}
