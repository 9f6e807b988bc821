/*
 * Holds a polygon or multipolygon read by Gson from GeoJSON-style data. It turns the raw
 * [longitude, latitude] number lists into Maps LatLng geometries and computes their bounds. The
 * type field decides which of the two coordinate lists the bounds getter reads, and the other list
 * may be null. toPolygon and toMultiGeometry both go through toLatLngRings, and bounds goes
 * through those two. writeToParcel and CREATOR.createFromParcel must keep the same field order:
 * the type name first, then each list as a presence flag followed by size-prefixed nesting.
 */
package com.evnevik.customer.data.model.tenant

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPolygon

import com.google.gson.annotations.SerializedName

/**
 * Geometry for tenant data
 */
data class TenantGeometry(
    @SerializedName("type") val type: GeoType,
    @SerializedName("coordinates") private val coordinates: List<List<List<Double>>>?,
    @SerializedName("multiPolygonCoordinates") private val multiPolygonCoordinates: List<List<List<List<Double>>>>?
) : Parcelable {

    companion object {
        /**
         * Each inner list of pairs becomes one ring in the same order, for example [[[10.0, 59.9],
         * [10.1, 59.9]]] gives one ring of LatLng(59.9, 10.0) and LatLng(59.9, 10.1).
         */
        fun toLatLngRings(allCoordinates: List<List<List<Double>>>?): ArrayList<ArrayList<LatLng>> {
            val polygonCoordinates = ArrayList<ArrayList<LatLng>>()

            // Null or empty input returns an empty list, never null, so callers can still build a
            // geometry with no rings.
            if (allCoordinates.isNullOrEmpty()) {
                return polygonCoordinates
            }

            for (coords in allCoordinates) {
                val currentCoords = ArrayList<LatLng>()
                // Uses the first two values, so a pair with extra values such as altitude still
                // maps; an empty pair throws.
                for (coord in coords) {
                    // Coordinates are stored as [longitude, latitude]
                    currentCoords.add(
                        LatLng(
                            coord[1].toDouble(),
                            coord.first().toDouble()
                        )
                    )
                }

                // A ring with no pairs is still added, as an empty list.
                polygonCoordinates.add(currentCoords)
            }

            return polygonCoordinates
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TenantGeometry> {
            override fun createFromParcel(parcel: Parcel): TenantGeometry {
                // The type is read first because writeToParcel writes it first.
                val type = GeoType.CREATOR.createFromParcel(parcel)

                // A flag of 0 means the list was null. Otherwise the parcel holds the ring count,
                // then for each ring its pair count, then for each pair its value count and the
                // values. For example [[[10.0, 59.9]]] reads as 1, 1, 1, 2, 10.0, 59.9.
                val coordinates = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<ArrayList<ArrayList<Double>>>(size).apply {
                        for (i in 0 until size) {
                            val subSize = parcel.readInt()

                            val subCoordinates = ArrayList<ArrayList<Double>>(subSize)
                            for (j in 0 until subSize) {
                                val subSubSize = parcel.readInt()

                                val subSubCoordinates = ArrayList<Double>(subSubSize)
                                for (k in 0 until subSubSize) {
                                    subSubCoordinates.add(parcel.readDouble())
                                }

                                subCoordinates.add(subSubCoordinates)
                            }

                            this.add(subCoordinates)
                        }
                    }
                } else {
                    null
                }

                // Same layout one level deeper: polygon count, then ring count, pair count, value
                // count and the values.
                val multiPolygonCoordinates = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<ArrayList<ArrayList<ArrayList<Double>>>>(size).apply {
                        for (i in 0 until size) {
                            val subSize = parcel.readInt()

                            val subCoordinates = ArrayList<ArrayList<ArrayList<Double>>>(subSize)
                            for (j in 0 until subSize) {
                                val subSubSize = parcel.readInt()

                                val subSubCoordinates = ArrayList<ArrayList<Double>>(subSubSize)
                                for (k in 0 until subSubSize) {
                                    val subSubSubSize = parcel.readInt()

                                    val subSubSubCoordinates = ArrayList<Double>(subSubSubSize)
                                    for (l in 0 until subSubSubSize) {
                                        subSubSubCoordinates.add(parcel.readDouble())
                                    }
                                    subSubCoordinates.add(subSubSubCoordinates)
                                }
                                subCoordinates.add(subSubCoordinates)
                            }
                            this.add(subCoordinates)
                        }
                    }
                } else {
                    null
                }

                // Because of the presence flags, a null list comes back null and an empty list
                // comes back empty.
                return TenantGeometry(
                    type = type,
                    coordinates = coordinates,
                    multiPolygonCoordinates = multiPolygonCoordinates
                )
            }

            override fun newArray(size: Int): Array<TenantGeometry?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // GeoType writes its constant name as a string, which GeoType.CREATOR reads back here
        // first.
        type.writeToParcel(parcel, flags)

        parcel.apply {
            // The 0 or 1 flag keeps null apart from an empty list across the round trip.
            if (coordinates == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(coordinates.size)

                for (coords in coordinates) {
                    writeInt(coords.size)
                    for (coord in coords) {
                        writeInt(coord.size)
                        for (item in coord) {
                            writeDouble(item)
                        }
                    }
                }
            }

            if (multiPolygonCoordinates == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(multiPolygonCoordinates.size)

                for (coords in multiPolygonCoordinates) {
                    writeInt(coords.size)
                    for (coord in coords) {
                        writeInt(coord.size)
                        for (item in coord) {
                            // Each pair's own length is written, so pairs with extra values keep
                            // them after reading back.
                            writeInt(item.size)
                            for (i in item) {
                                writeDouble(i)
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Returns the multiPolygon coordinates as [GeoJsonMultiPolygon]
     *
     * @return the multiPolygon coordinates
     */
    fun toMultiGeometry(): GeoJsonMultiPolygon {
        // A null multipolygon list gives a multipolygon with no polygons. Each polygon's ring list
        // becomes one GeoJsonPolygon.
        val geometries = multiPolygonCoordinates
            ?.map { GeoJsonPolygon(toLatLngRings(it)) }.orEmpty()

        return GeoJsonMultiPolygon(geometries)
    }

    /**
     * Returns the polygon coordinates as [GeoJsonPolygon]
     *
     * @return the polygon coordinates
     */
    fun toPolygon(): GeoJsonPolygon {
        // Null coordinates give a polygon with no rings.
        return GeoJsonPolygon(toLatLngRings(coordinates))
    }

    /**
     * Returns the [LatLngBounds] representing the bounds of the polygon or polygons
     *
     * @return the bounds of this polygon
     */
    val bounds: LatLngBounds?
        get() {
        val boundsBuilder = LatLngBounds.builder()

        // GeoType has only two constants, so this branch is POLYGON. It reads coordinates and
        // ignores multiPolygonCoordinates.
        if (this.type != GeoType.MULTI_POLYGON) {
            val polygonCoordinates = toPolygon().coordinates

            // With no rings there is nothing to include, so null is returned instead of building.
            if (polygonCoordinates.isNullOrEmpty()) {
                return null
            }

            for (coordinates in polygonCoordinates) {
                for (coordinate in coordinates) {
                    boundsBuilder.include(coordinate)
                }
            }
        } else {
            val multiGeometries = toMultiGeometry().polygons

            if (multiGeometries.isNullOrEmpty()) {
                return null
            }

            // The rings of all polygons are merged into one list, so one loop covers every polygon
            // and the bounds span them all.
            val polygonCoordinates = multiGeometries
                .map { it.coordinates }
                .flatten()

            for (coordinates in polygonCoordinates) {
                for (coordinate in coordinates) {
                    boundsBuilder.include(coordinate)
                }
            }
        }

        // The result is the smallest box holding every included point, inner rings included.
        return boundsBuilder.build()
    }

    /**
     * Gson maps the JSON strings "MultiPolygon" and "Polygon" to these constants through the
     * SerializedName annotations.
     */
    enum class GeoType(private val value: String) : Parcelable {
        @SerializedName("MultiPolygon")
        MULTI_POLYGON("MultiPolygon"),

        @SerializedName("Polygon")
        POLYGON("Polygon");

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This writes the Kotlin constant name, such as "MULTI_POLYGON", not the JSON string.
            parcel.writeString(name)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<GeoType> {
                override fun createFromParcel(parcel: Parcel): GeoType {
                    // valueOf needs the constant name exactly as written. A null string fails the
                    // !! check, and an unknown name makes valueOf throw IllegalArgumentException.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<GeoType?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
