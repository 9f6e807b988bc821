/*
 * Rebuilds Google Maps, location and place value objects, and arrays of them, from an Android
 * Parcel. Each instance handles one type, chosen by the number given at construction. Both
 * newArray and createFromParcel switch on that same number: 0 through 28 each name one class, and
 * any other value falls to the TaggedListInfo branch. createFromParcel gets an end position from
 * t1_2.k1, then reads one int header per field and routes on the header's low 16 bits as a field
 * id. Each value goes into a local that keeps its default until then; after the loop it calls
 * t1_2.X and builds the object from the locals. The parcel cursor is the only state shared between
 * steps, since each readInt takes the next header from wherever the previous field read left it.
 */
package app.maps.parcel;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;
import android.view.View;

import androidx.lifecycle.t1_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bitmap.BitmapDescriptorFactoryImpl;
import bitmap.BitmapDescriptorHandle;
import location.GeofenceRequest;
import maps.BitmapDescriptorWrapper;
import maps.CapOptions;
import maps.CircleOptions;
import maps.GroundOverlayOptions;
import maps.MarkerIconInfo;
import maps.MarkerOptions;
import maps.MarkerTextInfo;
import maps.PolygonOptions;
import maps.PolylineOptions;
import maps.TileOverlayOptions;
import maps.TileOverlayState;
import measurement.BundleHolder;
import measurement.ParamsBundle;
import measurement.PlaceDetailsEntry;
import measurement.PlaceFilterRequest;
import measurement.PlaceLikelihoodEntry;
import measurement.PlacePhotoEntry;
import measurement.PlaceUpdateRequest;
import app.wallet.parcel.NavigationIntentInfo;
import app.wallet.parcel.TaggedListInfo;

/**
 * Implements the raw Parcelable.Creator, so both methods return Object and callers must cast to
 * the class that matches type. The class has no mutable state, so one instance can serve any
 * number of reads.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both switches, and is final so the pairing of array class and parser
     * is fixed for the instance's life. For example, type 13 gives LatLng[] from newArray and a
     * LatLng from createFromParcel.
     */
    public final int type;
    /**
     * Takes any int without a range check. A value outside 0..28, such as -1 or 29, is not
     * rejected; it selects the TaggedListInfo branch in both methods.
     */
    public ParcelCreator(int type){
        this.type = type;
    }
    /**
     * Allocates an array of the type's class with length i. As with any Java array, every slot
     * starts null, and a negative i throws NegativeArraySizeException. The element class must be
     * the same one createFromParcel builds for this type, so that objects read into the array fit
     * its slots.
     */
    @Override
    public final Object[] newArray(int i) {
        // The case numbers here and in createFromParcel must stay aligned one for one. Adding a
        // class means adding the same number to both switches; otherwise that number falls to the
        // TaggedListInfo default in whichever switch lacks it.
        switch (type) {
            case 0:
                LocationRequest[] locationrequests = new LocationRequest[i];
                return locationrequests;
            case 1:
                LocationResult[] locationResults = new LocationResult[i];
                return locationResults;
            case 2:
                LocationSettingsRequest[] locationsettingsrequests = new LocationSettingsRequest[i];
                return locationsettingsrequests;
            case 3:
                LocationSettingsResult[] locationsettingsresults = new LocationSettingsResult[i];
                return locationsettingsresults;
            case 4:
                SettingsFlags[] settingsflags = new SettingsFlags[i];
                return settingsflags;
            case 5:
                IntervalWindow[] intervalwindows = new IntervalWindow[i];
                return intervalwindows;
            case 6:
                SessionLocationRequest[] sessionlocationrequests = new SessionLocationRequest[i];
                return sessionlocationrequests;
            case 7:
                CameraPosition[] camerapositions = new CameraPosition[i];
                return camerapositions;
            case 8:
                TileOverlayOptions[] tileoverlayoptions = new TileOverlayOptions[i];
                return tileoverlayoptions;
            case 9:
                TileOverlayState[] tileoverlaystates = new TileOverlayState[i];
                return tileoverlaystates;
            case 10:
                CapOptions[] capoptions = new CapOptions[i];
                return capoptions;
            case 11:
                GroundOverlayOptions[] overlays = new GroundOverlayOptions[i];

                return overlays;
            case 12:
                LatLngBounds[] bounds = new LatLngBounds[i];

                return bounds;
            case 13:
                LatLng[] latLng = new LatLng[i];

                return latLng;
            case 14:
                MarkerTextInfo[] markerTextInfo = new MarkerTextInfo[i];
                return markerTextInfo;
            case 15:
                MarkerOptions[] markerOptions = new MarkerOptions[i];

                return markerOptions;
            case 16:
                MarkerIconInfo[] markerIconInfo = new MarkerIconInfo[i];
                return markerIconInfo;
            case 17:
                PolygonOptions[] polygonOptions = new PolygonOptions[i];

                return polygonOptions;
            case 18:
                PolylineOptions[] polylineOptions = new PolylineOptions[i];

                return polylineOptions;
            case 19:
                CircleOptions[] circleOptions = new CircleOptions[i];

                return circleOptions;
            case 20:
                GoogleMapOptions[] googleMapOptions = new GoogleMapOptions[i];

                return googleMapOptions;
            case 21:
                PlaceUpdateRequest[] updates = new PlaceUpdateRequest[i];
                return updates;
            case 22:
                BundleHolder[] bundles = new BundleHolder[i];
                return bundles;
            case 23:
                ParamsBundle[] bundles2 = new ParamsBundle[i];
                return bundles2;
            case 24:
                PlaceFilterRequest[] filters = new PlaceFilterRequest[i];
                return filters;
            case 25:
                PlaceLikelihoodEntry[] results = new PlaceLikelihoodEntry[i];
                return results;
            case 26:
                PlaceDetailsEntry[] details = new PlaceDetailsEntry[i];
                return details;
            case 27:
                PlacePhotoEntry[] photos = new PlacePhotoEntry[i];
                return photos;
            case 28:
                NavigationIntentInfo[] navigationIntentInfo = new NavigationIntentInfo[i];

                return navigationIntentInfo;
            // Reached for every type outside 0..28, which mirrors the default branch of
            // createFromParcel.
            default:
                TaggedListInfo[] taggedListInfo = new TaggedListInfo[i];

                return taggedListInfo;
        }
    }

    /**
     * Reads exactly one object, starting at the parcel's current cursor. Every branch follows the
     * same steps: set defaults, loop over field headers until the cursor reaches end, call t1_2.X,
     * then build the result. The constructor argument order often differs from field id order, so
     * the mapping has to be read case by case before any local is renamed or reordered.
     */
    @Override
    public final Object createFromParcel(Parcel position) {
        // The value stored in end bounds every field loop below, which keep reading headers only
        // while dataPosition is before it. The same value is later passed to t1_2.X once the loop
        // is done.
        int end = t1_2.k1(position);
        // The same type value that newArray used selects the parser, so a case added here needs a
        // matching array case there.
        switch (type) {
            // Every local below keeps its initial value when its field id never appears in the
            // parcel, so these initializers are the defaults of the LocationRequest that is built.
            case 0: {
                WorkSource workSource = new WorkSource();
                // Default for field 2 when it is absent.
                long j = 3600000;
                // Default for field 3: TimeUnit converts 10 minutes to 600000 milliseconds.
                long j2 = TimeUnit.MINUTES.toMillis(10);
                long endPosition = 0;
                float f = 0;
                // Fields 10 and 5 both default to Long.MAX_VALUE and field 6 to Integer.MAX_VALUE;
                // field 11 defaults to -1.
                long j3 = Long.MAX_VALUE;
                int i = 102;
                int i2 = Integer.MAX_VALUE;
                boolean endBool = false;
                long j4 = -1;
                int endInt = 0;
                int endInt2 = 0;
                boolean endBool2 = false;
                GeofenceRequest geofenceRequest = null;
                long j5 = Long.MAX_VALUE;
                // The loop ends only when dataPosition reaches end, so a field read that leaves
                // the cursor short of end simply triggers another readInt for the next header.
                while (position.dataPosition() < end) {
                    // Each header is one int. The (char) cast in the switch keeps its low 16 bits
                    // as the field id, while the whole int, not just the id, is handed to each
                    // t1_2 reader. For example, a header of 0x00100005 selects case 5.
                    int header = position.readInt();
                    // Ids 4 and 14, and any id above 17, have no case here and go to the default
                    // branch.
                    switch ((char) header) {
                        case 1:
                            i = t1_2.T0(position, header);
                            break;
                        case 2:
                            j = t1_2.U0(position, header);
                            break;
                        case 3:
                            j2 = t1_2.U0(position, header);
                            break;
                        case 5:
                            j5 = t1_2.U0(position, header);
                            break;
                        case 6:
                            i2 = t1_2.T0(position, header);
                            break;
                        case 7:
                            f = t1_2.Q0(position, header);
                            break;
                        case 8:
                            endPosition = t1_2.U0(position, header);
                            break;
                        case 9:
                            endBool = t1_2.N0(position, header);
                            break;
                        case 10:
                            j3 = t1_2.U0(position, header);
                            break;
                        case 11:
                            j4 = t1_2.U0(position, header);
                            break;
                        case 12:
                            endInt = t1_2.T0(position, header);
                            break;
                        case 13:
                            endInt2 = t1_2.T0(position, header);
                            break;
                        case 15:
                            endBool2 = t1_2.N0(position, header);
                            break;
                        case 16:
                            workSource = (WorkSource) t1_2.K(position, header, WorkSource.CREATOR);
                            break;
                        case 17:
                            geofenceRequest = (GeofenceRequest) t1_2.K(position, header, GeofenceRequest.CREATOR);
                            break;
                        // Any id without its own case goes to t1_2.f1 along with the full header.
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                // Runs after the loop and before the object is built, with the same end that
                // bounded the loop.
                t1_2.X(position, end);
                // Arguments are not in field id order. They map, in turn, to fields 1, 2, 3, 8, 5,
                // 10, 6, 7, 9, 11, 12, 13, 15, 16 and 17. Swapping two same-typed locals here,
                // such as j5 and j3, would still compile but would assign the values to the wrong
                // parameters.
                return new LocationRequest(i, j, j2, endPosition, j5, j3, i2, f, endBool, j4, endInt, endInt2, endBool2, workSource, geofenceRequest);
            }
            case 1: {
                // Unless field 1 appears, the list passed on is the static LocationResult.b
                // itself, not a new list.
                List<Location> t = LocationResult.b;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    if ((char) header != 1) {
                        t1_2.f1(position, header);
                    } else {
                        // The list read for field 1 replaces the initial value outright; nothing
                        // is merged.
                        t = t1_2.Q(position, header, Location.CREATOR);
                    }
                }
                t1_2.X(position, end);
                return new LocationResult(t);
            }
            case 2: {
                // Field 1 holds the LocationRequest list, and fields 2 and 3 hold the two flags.
                // The list stays null if field 1 is absent, and both flags stay false if their
                // fields are absent.
                boolean endBool3 = false;
                boolean endBool4 = false;
                ArrayList<LocationRequest> locationRequests = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c = (char) header;
                    if (c == 1) {
                        // Each element is parsed with LocationRequest.CREATOR, which may itself be
                        // an instance of this class with type 0.
                        locationRequests = t1_2.Q(position, header, LocationRequest.CREATOR);
                    } else if (c == 2) {
                        endBool3 = t1_2.N0(position, header);
                    } else if (c != 3) {
                        t1_2.f1(position, header);
                    } else {
                        endBool4 = t1_2.N0(position, header);
                    }
                }
                t1_2.X(position, end);
                // Arguments follow field ids 1, 2 and 3 in order.
                return new LocationSettingsRequest(locationRequests, endBool3, endBool4);
            }
            case 3: {
                // Field 1 holds the Status and field 2 the SettingsFlags. Either one reaches the
                // constructor as null when its field is missing.
                SettingsFlags settingsFlags = null;
                Status status = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c2 = (char) header;
                    if (c2 == 1) {
                        status = (Status) t1_2.K(position, header, Status.CREATOR);
                    } else if (c2 != 2) {
                        t1_2.f1(position, header);
                    } else {
                        settingsFlags = (SettingsFlags) t1_2.K(position, header, SettingsFlags.CREATOR);
                    }
                }
                t1_2.X(position, end);
                return new LocationSettingsResult(status, settingsFlags);
            }
            case 4: {
                // The six flags map to field ids 1 to 6 in order and all default to false.
                boolean bool = false;
                boolean bool2 = false;
                boolean bool3 = false;
                boolean bool4 = false;
                boolean bool5 = false;
                boolean bool6 = false;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 1:
                            bool = t1_2.N0(position, header);
                            break;
                        case 2:
                            bool2 = t1_2.N0(position, header);
                            break;
                        case 3:
                            bool3 = t1_2.N0(position, header);
                            break;
                        case 4:
                            bool4 = t1_2.N0(position, header);
                            break;
                        case 5:
                            bool5 = t1_2.N0(position, header);
                            break;
                        case 6:
                            bool6 = t1_2.N0(position, header);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                return new SettingsFlags(bool, bool2, bool3, bool4, bool5, bool6);
            }
            case 5: {
                // Fields 1 and 2 are ints that default to 1; fields 3 and 4 are longs that default
                // to -1.
                int i4 = 1;
                int i5 = 1;
                long j7 = -1;
                long j8 = -1;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c3 = (char) header;
                    if (c3 == 1) {
                        i5 = t1_2.T0(position, header);
                    } else if (c3 == 2) {
                        i4 = t1_2.T0(position, header);
                    } else if (c3 == 3) {
                        j8 = t1_2.U0(position, header);
                    } else if (c3 != 4) {
                        t1_2.f1(position, header);
                    } else {
                        j7 = t1_2.U0(position, header);
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 1, 2, 3 and 4 in order, matching the field names i5, i4,
                // j8 and j7 rather than the order they were declared.
                return new IntervalWindow(i5, i4, j8, j7);
            }
            case 6: {
                // Defaults to a fresh empty WorkSource rather than null, so the constructor
                // receives a non-null value even when field 6 is absent.
                WorkSource workSource2 = new WorkSource();
                boolean z = false;
                int i6 = 102;
                int i7 = 0;
                // Fields 1 and 4 default to Long.MAX_VALUE, and field 3 defaults to 102.
                long j9 = Long.MAX_VALUE;
                long j10 = Long.MAX_VALUE;
                GeofenceRequest geofenceRequest2 = null;
                int i8 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 1:
                            j10 = t1_2.U0(position, header);
                            break;
                        case 2:
                            i7 = t1_2.T0(position, header);
                            break;
                        case 3:
                            i6 = t1_2.T0(position, header);
                            break;
                        case 4:
                            j9 = t1_2.U0(position, header);
                            break;
                        case 5:
                            z = t1_2.N0(position, header);
                            break;
                        case 6:
                            workSource2 = (WorkSource) t1_2.K(position, header, WorkSource.CREATOR);
                            break;
                        case 7:
                            i8 = t1_2.T0(position, header);
                            break;
                        // The char literal '\t' is 9, so this is field id 9. Field 8 has no case
                        // and goes to the default branch.
                        case '\t':
                            geofenceRequest2 = (GeofenceRequest) t1_2.K(position, header, GeofenceRequest.CREATOR);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 1, 2, 3, 4, 5, 7, 6 and 9. The WorkSource, from field 6,
                // comes after the int from field 7.
                return new SessionLocationRequest(j10, i7, i6, j9, z, i8, workSource2, geofenceRequest2);
            }
            case 7: {
                // Field 1 is never read. Field 2 is the LatLng, and fields 3, 4 and 5 are floats
                // defaulting to 0.
                float endFloat = 0;
                LatLng latLng = null;
                float endFloat2 = 0;
                float endFloat3 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c4 = (char) header;
                    if (c4 == 2) {
                        latLng = (LatLng) t1_2.K(position, header, LatLng.CREATOR);
                    } else if (c4 == 3) {
                        endFloat3 = t1_2.Q0(position, header);
                    } else if (c4 == 4) {
                        endFloat = t1_2.Q0(position, header);
                    } else if (c4 != 5) {
                        t1_2.f1(position, header);
                    } else {
                        endFloat2 = t1_2.Q0(position, header);
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 2, 3, 4 and 5 in order. A parcel without field 2 yields
                // a null LatLng here.
                return new CameraPosition(latLng, endFloat3, endFloat, endFloat2);
            }
            case 8: {
                // Field 6 is read as a nested CircleOptions parcelable and stays null when absent.
                // Fields 2 to 5 are float, int, int and boolean.
                CircleOptions circleOptions = null;
                int i9 = 0;
                int i10 = 0;
                float endFloat4 = 0;
                boolean endBool5 = false;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c5 = (char) header;
                    if (c5 == 2) {
                        endFloat4 = t1_2.Q0(position, header);
                    } else if (c5 == 3) {
                        i9 = t1_2.T0(position, header);
                    } else if (c5 == 4) {
                        i10 = t1_2.T0(position, header);
                    } else if (c5 == 5) {
                        endBool5 = t1_2.N0(position, header);
                    } else if (c5 != 6) {
                        t1_2.f1(position, header);
                    } else {
                        circleOptions = (CircleOptions) t1_2.K(position, header, CircleOptions.CREATOR);
                    }
                }
                t1_2.X(position, end);
                // Arguments follow field ids 2 through 6 in order.
                return new TileOverlayOptions(endFloat4, i9, i10, endBool5, circleOptions);
            }
            case 9: {
                TileOverlayOptions tileOverlayOptions = null;
                double endDouble5 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c6 = (char) header;
                    if (c6 == 2) {
                        tileOverlayOptions = (TileOverlayOptions) t1_2.K(position, header, TileOverlayOptions.CREATOR);
                    } else if (c6 != 3) {
                        t1_2.f1(position, header);
                    } else {
                        // Field 3 is read inline as a double rather than through a single t1_2
                        // call. The 8 passed first matches the eight bytes that readDouble then
                        // consumes.
                        t1_2.L1(position, header, 8);
                        endDouble5 = position.readDouble();
                    }
                }
                t1_2.X(position, end);
                // The double defaults to 0.0, and the nested options stay null when field 2 is
                // absent.
                return new TileOverlayState(tileOverlayOptions, endDouble5);
            }
            case 10: {
                BitmapDescriptorWrapper bitmapDescriptorWrapper = null;
                IBinder endIBinder = null;
                // Field 4 is boxed and stays null when absent, so the CapOptions constructor can
                // receive no float at all, which a primitive could not express.
                Float endFloat5 = null;
                int i11 = 0;

                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c7 = (char) header;
                    if (c7 == 2) {
                        i11 = t1_2.T0(position, header);
                    } else if (c7 == 3) {
                        endIBinder = t1_2.S0(position, header);
                    } else if (c7 != 4) {
                        t1_2.f1(position, header);
                    } else {
                        endFloat5 = t1_2.R0(position, header);
                    }
                }
                t1_2.X(position, end);
                // The wrapper is built only when field 3 supplied a binder. Otherwise the
                // constructor gets a null BitmapDescriptorWrapper. The wrapping happens after
                // t1_2.X, once all fields have been read.
                if (endIBinder != null) {
                    BitmapDescriptorHandle h = BitmapDescriptorFactoryImpl.fromBinder(endIBinder);
                    bitmapDescriptorWrapper = new BitmapDescriptorWrapper(h);
                }
                // Arguments map to fields 2, 3 and 4. Field 3's binder arrives already wrapped, or
                // null.
                return new CapOptions(i11, bitmapDescriptorWrapper, endFloat5);
            }
            case 11: {
                // Field 1 is not read here. Fields 2 to 10 feed the setters below, and each keeps
                // its zero, false or null default when missing.
                double endDouble = 0;
                float endFloat8 = 0;
                float endFloat6 = 0;
                LatLng latLng2 = null;
                boolean endBool6 = false;
                boolean endBool7 = false;
                ArrayList<MarkerIconInfo> list = null;
                int i12 = 0;
                int i13 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            latLng2 = (LatLng) t1_2.K(position, header, LatLng.CREATOR);
                            break;
                        case 3:
                            // Field 3 is a double read inline; the 8 matches the bytes readDouble
                            // takes.
                            t1_2.L1(position, header, 8);
                            endDouble = position.readDouble();
                            break;
                        case 4:
                            endFloat6 = t1_2.Q0(position, header);
                            break;
                        case 5:
                            i12 = t1_2.T0(position, header);
                            break;
                        case 6:
                            i13 = t1_2.T0(position, header);
                            break;
                        case 7:
                            endFloat8 = t1_2.Q0(position, header);
                            break;
                        case 8:
                            endBool6 = t1_2.N0(position, header);
                            break;
                        case 9:
                            endBool7 = t1_2.N0(position, header);
                            break;
                        // The char literal '\n' is 10, so this is field id 10.
                        case '\n':
                            list = t1_2.Q(position, header, MarkerIconInfo.CREATOR);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // The object is made with constructor argument 0 and then filled field by field,
                // so what it holds is whatever these assignments set. For example, field 3's
                // double becomes radius and field 10's list becomes strokePattern.
                GroundOverlayOptions options = new GroundOverlayOptions(0);
                options.center = latLng2;
                options.radius = endDouble;
                options.strokeWidth = endFloat6;
                options.strokeColor = i12;
                options.fillColor = i13;
                options.zIndex = endFloat8;
                options.visible = endBool6;
                options.clickable = endBool7;
                options.strokePattern = list;
                return options;
            }
            case 12: {
                // Field 2 supplies southwest and field 3 northeast. A missing field leaves that
                // corner null when it is passed to LatLngBounds.
                LatLng southwest = null;
                LatLng northeast = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c9 = (char) header;
                    if (c9 == 2) {
                        southwest = (LatLng) t1_2.K(position, header, LatLng.CREATOR);
                    } else if (c9 != 3) {
                        t1_2.f1(position, header);
                    } else {
                        northeast = (LatLng) t1_2.K(position, header, LatLng.CREATOR);
                    }
                }
                t1_2.X(position, end);
                return new LatLngBounds(southwest, northeast);
            }
            case 13: {
                // Both coordinates default to 0.0. Field 2 is read into endDouble4 and field 3
                // into endDouble3.
                double endDouble3 = 0;
                double endDouble4 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c10 = (char) header;
                    if (c10 == 2) {
                        // As in other double fields, the 8 matches the bytes readDouble consumes.
                        t1_2.L1(position, header, 8);
                        endDouble4 = position.readDouble();
                    } else if (c10 == 3) {
                        t1_2.L1(position, header, 8);
                        endDouble3 = position.readDouble();
                    } else {
                        t1_2.f1(position, header);
                    }
                }
                t1_2.X(position, end);
                // Field 2's double is the first argument and field 3's the second. For example, a
                // parcel holding only field 3 = 12.5 gives LatLng(0.0, 12.5).
                return new LatLng(endDouble4, endDouble3);
            }
            case 14: {
                // Only field 2 is read. Any other id, including 1, goes to the default branch, and
                // the string stays null if field 2 is absent.
                String endString = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    if ((char) header != 2) {
                        t1_2.f1(position, header);
                    } else {
                        endString = t1_2.M(position, header);
                    }
                }
                t1_2.X(position, end);
                return new MarkerTextInfo(endString);
            }
            case 15: {
                float endFloat10 = 0;
                float endFloat11 = 0;
                int endInt3 = 0;
                int endInt4 = 0;
                String endString2 = null;
                String endString3 = null;
                IBinder endIBinder2 = null;
                float endFloat13 = 0;
                // These locals, not the assignments to options that follow, decide the final
                // values. If fields 12 and 14 are absent, infoWindowAnchorU still ends as 0.5 and
                // alpha as 1.0, while every other float ends as 0.
                float endFloat15 = 0.5f;
                float endFloat17 = 0;
                float endFloat18 = 1.0f;
                float endFloat19 = 0;
                float endFloat20 = 0;
                boolean endBool10 = false;
                boolean endBool11 = false;
                boolean endBool12 = false;
                String endString4 = null;
                IBinder endIBinder3 = null;
                LatLng latLng3 = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            latLng3 = (LatLng) t1_2.K(position, header, LatLng.CREATOR);
                            break;
                        case 3:
                            endString3 = t1_2.M(position, header);
                            break;
                        case 4:
                            endString2 = t1_2.M(position, header);
                            break;
                        case 5:
                            endIBinder2 = t1_2.S0(position, header);
                            break;
                        case 6:
                            endFloat10 = t1_2.Q0(position, header);
                            break;
                        case 7:
                            endFloat11 = t1_2.Q0(position, header);
                            break;
                        case 8:
                            endBool10 = t1_2.N0(position, header);
                            break;
                        case 9:
                            endBool11 = t1_2.N0(position, header);
                            break;
                        case '\n':
                            endBool12 = t1_2.N0(position, header);
                            break;
                        case 11:
                            endFloat13 = t1_2.Q0(position, header);
                            break;
                        // The char literal '\f' is 12 and '\r' is 13. Field 16 has no case and
                        // goes to the default branch.
                        case '\f':
                            endFloat15 = t1_2.Q0(position, header);
                            break;
                        case '\r':
                            endFloat17 = t1_2.Q0(position, header);
                            break;
                        case 14:
                            endFloat18 = t1_2.Q0(position, header);
                            break;
                        case 15:
                            endFloat19 = t1_2.Q0(position, header);
                            break;
                        case 17:
                            endInt3 = t1_2.T0(position, header);
                            break;
                        case 18:
                            endIBinder3 = t1_2.S0(position, header);
                            break;
                        case 19:
                            endInt4 = t1_2.T0(position, header);
                            break;
                        case 20:
                            endString4 = t1_2.M(position, header);
                            break;
                        case 21:
                            endFloat20 = t1_2.Q0(position, header);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                MarkerOptions options = new MarkerOptions(0);
                // defaults are set first, then overwritten by the parcel values
                options.anchorU = 0.5F;
                options.anchorV = 1.0F;
                options.visible = true;
                options.flat = false;
                options.rotation = 0.0F;
                options.infoWindowAnchorU = 0.5F;
                options.infoWindowAnchorV = 0.0F;
                options.alpha = 1.0F;
                options.markerType = 0;
                options.position = latLng3;
                options.title = endString3;
                options.snippet = endString2;
                // The icon binder from field 5 is wrapped only when present; otherwise icon is set
                // to null explicitly.
                if (endIBinder2 == null) {
                    options.icon = null;
                } else {
                    BitmapDescriptorHandle h;
                    h = BitmapDescriptorFactoryImpl.fromBinder(endIBinder2);
                    options.icon = new BitmapDescriptorWrapper(h);
                }
                // From here on each option takes its parcel value. Field 8 sets draggable, 9
                // visible, 10 flat, 11 rotation, 15 zIndex, 19 viewMode and 17 markerType.
                options.anchorU = endFloat10;
                options.anchorV = endFloat11;
                options.draggable = endBool10;
                options.visible = endBool11;
                options.flat = endBool12;
                options.rotation = endFloat13;
                options.infoWindowAnchorU = endFloat15;
                options.infoWindowAnchorV = endFloat17;
                options.alpha = endFloat18;
                options.zIndex = endFloat19;
                options.viewMode = endInt4;
                options.markerType = endInt3;
                // Unlike the icon, the field 18 binder goes to fromBinder without a null check.
                // iconView is set to null whenever the returned handle is null; otherwise it is
                // set to the handle passed through unwrap and cast to View.
                BitmapDescriptorHandle viewHandle = BitmapDescriptorFactoryImpl.fromBinder(endIBinder3);
                options.iconView = viewHandle == null ? null : (View) BitmapDescriptorFactoryImpl.unwrap(viewHandle);
                // Field 20 becomes the label and field 21 the depth. Both keep null and 0 when
                // absent.
                options.label = endString4;
                options.depth = endFloat20;
                return options;
            }
            case 16: {
                // Field 3 is boxed and may stay null. Field 2 is an int defaulting to 0.
                Float endFloat21 = null;
                int i15 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c14 = (char) header;
                    if (c14 == 2) {
                        i15 = t1_2.T0(position, header);
                    } else if (c14 != 3) {
                        t1_2.f1(position, header);
                    } else {
                        endFloat21 = t1_2.R0(position, header);
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 2 and 3.
                return new MarkerIconInfo(i15, endFloat21);
            }
            case 17: {
                // The list for field 3 starts empty rather than null, so the PolygonOptions
                // constructor always gets a list for it. The lists for fields 2 and 12, by
                // contrast, stay null when those fields are absent.
                ArrayList<List<LatLng>> clients3 = new ArrayList();
                ArrayList<LatLng> list2 = null;
                float endFloat21 = 0;
                int i16 = 0;
                int i17 = 0;
                float endFloat22 = 0;
                boolean endBool14 = false;
                boolean endBool15 = false;
                boolean endBool16 = false;
                int i18 = 0;
                ArrayList<MarkerIconInfo> list3 = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            list2 = t1_2.Q(position, header, LatLng.CREATOR);
                            break;
                        case 3:
                            // This value is treated as the field's length in bytes: the cursor is
                            // later set to the field's start plus this value.
                            int size = t1_2.W0(position, header);
                            int dataPosition20 = position.dataPosition();
                            // A length of 0 leaves the list empty and reads nothing more, since
                            // there is no payload to read.
                            if (size == 0) {
                                break;
                            } else {
                                // Items are appended to the existing list using this class's class
                                // loader to resolve their types.
                                position.readList(clients3, ParcelCreator.class.getClassLoader());
                                // Moves the cursor to exactly the field's start plus its length,
                                // whatever readList consumed. For example, a payload of 48 bytes
                                // starting at offset 200 leaves the cursor at 248, ready for the
                                // next header.
                                position.setDataPosition(dataPosition20 + size);
                                break;
                            }
                        case 4:
                            endFloat21 = t1_2.Q0(position, header);
                            break;
                        case 5:
                            i16 = t1_2.T0(position, header);
                            break;
                        case 6:
                            i17 = t1_2.T0(position, header);
                            break;
                        case 7:
                            endFloat22 = t1_2.Q0(position, header);
                            break;
                        case 8:
                            endBool14 = t1_2.N0(position, header);
                            break;
                        case 9:
                            endBool15 = t1_2.N0(position, header);
                            break;
                        case '\n':
                            endBool16 = t1_2.N0(position, header);
                            break;
                        case 11:
                            i18 = t1_2.T0(position, header);
                            break;
                        case '\f':
                            list3 = t1_2.Q(position, header, MarkerIconInfo.CREATOR);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 and 12 in order.
                return new PolygonOptions(list2, clients3, endFloat21, i16, i17, endFloat22, endBool14, endBool15, endBool16, i18, list3);
            }
            case 18: {
                // Each list and both CapOptions stay null when their fields are absent. The
                // numeric fields default to 0 and the flags to false.
                ArrayList<LatLng> clients4 = null;
                ArrayList<MarkerIconInfo> ref = null;
                ArrayList<TileOverlayState> list5 = null;
                CapOptions capOptions = null;
                CapOptions capOptions2 = null;
                int i20 = 0;
                int i21 = 0;
                float q = 0;
                float endFloat23 = 0;
                boolean endBool16 = false;
                boolean endBool17 = false;
                boolean endBool18 = false;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            clients4 = t1_2.Q(position, header, LatLng.CREATOR);
                            break;
                        case 3:
                            q = t1_2.Q0(position, header);
                            break;
                        case 4:
                            i20 = t1_2.T0(position, header);
                            break;
                        case 5:
                            endFloat23 = t1_2.Q0(position, header);
                            break;
                        case 6:
                            endBool16 = t1_2.N0(position, header);
                            break;
                        case 7:
                            endBool17 = t1_2.N0(position, header);
                            break;
                        case 8:
                            endBool18 = t1_2.N0(position, header);
                            break;
                        // Fields 9 and 10, '\t' and '\n', are both parsed with CapOptions.CREATOR,
                        // which may itself be an instance of this class with type 10.
                        case '\t':
                            capOptions = (CapOptions) t1_2.K(position, header, CapOptions.CREATOR);
                            break;
                        case '\n':
                            capOptions2 = (CapOptions) t1_2.K(position, header, CapOptions.CREATOR);
                            break;
                        case 11:
                            i21 = t1_2.T0(position, header);
                            break;
                        case '\f':
                            ref = t1_2.Q(position, header, MarkerIconInfo.CREATOR);
                            break;
                        case '\r':
                            list5 = t1_2.Q(position, header, TileOverlayState.CREATOR);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // Arguments follow field ids 2 through 13 in order. Field 12's MarkerIconInfo list
                // comes before field 13's TileOverlayState list.
                return new PolylineOptions(clients4, q, i20, endFloat23, endBool16, endBool17, endBool18, capOptions, capOptions2, i21, ref, list5);
            }
            case 19: {
                // Only field 2 is read. The binder goes to the constructor unwrapped and may be
                // null.
                IBinder endIBinder4 = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    if ((char) header != 2) {
                        t1_2.f1(position, header);
                    } else {
                        endIBinder4 = t1_2.S0(position, header);
                    }
                }
                t1_2.X(position, end);
                return new CircleOptions(endIBinder4);
            }
            case 20: {
                // The twelve byte locals start at -1, and -1 is what t1_2.H1 receives for any of
                // those fields the parcel lacks.
                CameraPosition position2 = null;
                Float endFloat24 = null;
                Float endFloat25 = null;
                LatLngBounds bounds2 = null;
                byte q2 = -1;
                byte q3 = -1;
                byte q4 = -1;
                byte q5 = -1;
                byte q6 = -1;
                byte q7 = -1;
                byte q8 = -1;
                byte q9 = -1;
                byte q10 = -1;
                byte q11 = -1;
                byte q12 = -1;
                byte q13 = -1;
                Integer endInt5 = null;
                int i23 = 0;
                String endString7 = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            q2 = t1_2.O0(position, header);
                            break;
                        case 3:
                            q3 = t1_2.O0(position, header);
                            break;
                        case 4:
                            i23 = t1_2.T0(position, header);
                            break;
                        case 5:
                            position2 = (CameraPosition) t1_2.K(position, header, CameraPosition.CREATOR);
                            break;
                        case 6:
                            q4 = t1_2.O0(position, header);
                            break;
                        case 7:
                            q5 = t1_2.O0(position, header);
                            break;
                        // The char literal '\b' is 8. Field 13 has no case, so it goes to the
                        // default branch.
                        case '\b':
                            q6 = t1_2.O0(position, header);
                            break;
                        case '\t':
                            q7 = t1_2.O0(position, header);
                            break;
                        case '\n':
                            q8 = t1_2.O0(position, header);
                            break;
                        case 11:
                            q9 = t1_2.O0(position, header);
                            break;
                        case '\f':
                            q10 = t1_2.O0(position, header);
                            break;
                        case 14:
                            q11 = t1_2.O0(position, header);
                            break;
                        case 15:
                            q12 = t1_2.O0(position, header);
                            break;
                        case 16:
                            endFloat24 = t1_2.R0(position, header);
                            break;
                        case 17:
                            endFloat25 = t1_2.R0(position, header);
                            break;
                        case 18:
                            bounds2 = (LatLngBounds) t1_2.K(position, header, LatLngBounds.CREATOR);
                            break;
                        case 19:
                            q13 = t1_2.O0(position, header);
                            break;
                        case 20:
                            // Field 20 is an optional Integer. A zero length gives null, and any
                            // other length is checked with t1_2.w1 before one int is read.
                            int size = t1_2.W0(position, header);
                            if (size == 0) {
                                endInt5 = null;
                                break;
                            } else {
                                // The 4 passed matches the four bytes that readInt then consumes.
                                t1_2.w1(position, size, 4);
                                endInt5 = Integer.valueOf(position.readInt());
                                break;
                            }
                        case 21:
                            endString7 = t1_2.M(position, header);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // The -1 and null assignments are all replaced a few lines later, so after this
                // method each of c, n, o, p, r and t holds its parcel value or its local default.
                // For example, a parcel without field 4 leaves c at 0, the initial value of i23,
                // not -1.
                GoogleMapOptions options2 = new GoogleMapOptions(0);
                options2.c = -1;
                options2.n = null;
                options2.o = null;
                options2.p = null;
                options2.r = null;
                options2.t = null;
                // Fields 2 and 3 go through t1_2.H1 into a and b, field 4's int into c, and field
                // 5's CameraPosition into d.
                options2.a = t1_2.H1(q2);
                options2.b = t1_2.H1(q3);
                options2.c = i23;
                options2.d = position2;
                // Fields 6 through 12, then 14 and 15, each pass through t1_2.H1 into e through m
                // in that order.
                options2.e = t1_2.H1(q4);
                options2.f = t1_2.H1(q5);
                options2.g = t1_2.H1(q6);
                options2.h = t1_2.H1(q7);
                options2.i = t1_2.H1(q8);
                options2.j = t1_2.H1(q9);
                options2.k = t1_2.H1(q10);
                options2.l = t1_2.H1(q11);
                options2.m = t1_2.H1(q12);
                // Fields 16 and 17 are boxed floats and field 18 is the bounds, all null when
                // absent. Field 19 goes through t1_2.H1 into q, and fields 20 and 21 go into r and
                // t.
                options2.n = endFloat24;
                options2.o = endFloat25;
                options2.p = bounds2;
                options2.q = t1_2.H1(q13);
                options2.r = endInt5;
                options2.t = endString7;
                return options2;
            }
            case 21: {
                // Fields 2 through 12 are read in turn. Strings and nested objects default to
                // null, and the longs and the flag default to 0 and false.
                String name = null;
                String endString8 = null;
                PlacePhotoEntry photos = null;
                long endPosition2 = 0;
                boolean itemId = false;
                String url = null;
                PlaceFilterRequest gps = null;
                long endLong = 0;
                PlaceFilterRequest wifi = null;
                long endLong2 = 0;
                PlaceFilterRequest network = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            name = t1_2.M(position, header);
                            break;
                        case 3:
                            endString8 = t1_2.M(position, header);
                            break;
                        case 4:
                            photos = (PlacePhotoEntry) t1_2.K(position, header, PlacePhotoEntry.CREATOR);
                            break;
                        case 5:
                            endPosition2 = t1_2.U0(position, header);
                            break;
                        case 6:
                            itemId = t1_2.N0(position, header);
                            break;
                        case 7:
                            url = t1_2.M(position, header);
                            break;
                        case 8:
                            // Fields 8, 10 and 12 are all parsed with PlaceFilterRequest.CREATOR,
                            // which may be an instance of this class with type 24.
                            gps = (PlaceFilterRequest) t1_2.K(position, header, PlaceFilterRequest.CREATOR);
                            break;
                        case 9:
                            endLong = t1_2.U0(position, header);
                            break;
                        case '\n':
                            wifi = (PlaceFilterRequest) t1_2.K(position, header, PlaceFilterRequest.CREATOR);
                            break;
                        case 11:
                            endLong2 = t1_2.U0(position, header);
                            break;
                        case '\f':
                            network = (PlaceFilterRequest) t1_2.K(position, header, PlaceFilterRequest.CREATOR);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // Arguments follow field ids 2 through 12 in order.
                return new PlaceUpdateRequest(name, endString8, photos, endPosition2, itemId, url, gps, endLong, wifi, endLong2, network);
            }
            case 22: {
                // Reads field 1, while the next case reads field 2. The two bundle holders differ
                // in which id carries the bundle, so a bundle written under the other id is not
                // picked up.
                Bundle bundle = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    if ((char) header != 1) {
                        t1_2.f1(position, header);
                    } else {
                        bundle = t1_2.F(position, header);
                    }
                }
                t1_2.X(position, end);
                return new BundleHolder(bundle);
            }
            case 23: {
                Bundle bundle2 = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    if ((char) header != 2) {
                        t1_2.f1(position, header);
                    } else {
                        bundle2 = t1_2.F(position, header);
                    }
                }
                t1_2.X(position, end);
                return new ParamsBundle(bundle2);
            }
            case 24: {
                // Field 2 is read into network2, field 3 into itemId2, field 4 into wifi2 and
                // field 5 into id. They are passed in that order.
                String wifi2 = null;
                ParamsBundle itemId2 = null;
                String network2 = null;
                long id = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c29 = (char) header;
                    if (c29 == 2) {
                        network2 = t1_2.M(position, header);
                    } else if (c29 == 3) {
                        itemId2 = (ParamsBundle) t1_2.K(position, header, ParamsBundle.CREATOR);
                    } else if (c29 == 4) {
                        wifi2 = t1_2.M(position, header);
                    } else if (c29 != 5) {
                        t1_2.f1(position, header);
                    } else {
                        id = t1_2.U0(position, header);
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 2, 3, 4 and 5.
                return new PlaceFilterRequest(network2, itemId2, wifi2, id);
            }
            case 25: {
                // Field 1 is the string, field 2 the long and field 3 the int.
                String name2 = null;
                int i24 = 0;
                long endLong3 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c31 = (char) header;
                    if (c31 == 1) {
                        name2 = t1_2.M(position, header);
                    } else if (c31 == 2) {
                        endLong3 = t1_2.U0(position, header);
                    } else if (c31 != 3) {
                        t1_2.f1(position, header);
                    } else {
                        i24 = t1_2.T0(position, header);
                    }
                }
                t1_2.X(position, end);
                // Arguments run in reverse field order: field 3's int, then field 2's long, then
                // field 1's string.
                return new PlaceLikelihoodEntry(i24, endLong3, name2);
            }
            case 26: {
                // The strings for fields 25, 26 and 31 start empty rather than null when those
                // fields are absent. All other string fields default to null.
                String string = "";
                String string2 = "";
                String string3 = "";
                // Integer.MIN_VALUE widens to the long -2147483648, not Long.MIN_VALUE, and stays
                // so unless field 11 appears.
                long k = Integer.MIN_VALUE;
                long endLong4 = 0;
                long endLong8 = 0;
                String endString10 = null;
                String endString11 = null;
                String endString12 = null;
                String endString13 = null;
                String endString14 = null;
                long endLong10 = 0;
                long endLong11 = 0;
                long endLong13 = 0;
                long endLong14 = 0;
                long endLong15 = 0;
                int i26 = 0;
                // Fields 9 and 16 default to true and all other flags to false. Field 30's int
                // defaults to 100.
                boolean flag = true;
                boolean flag2 = false;
                boolean flag3 = true;
                boolean flag4 = false;
                boolean itemId3 = false;
                String numberBool = null;
                Boolean b3 = null;
                ArrayList<String> list6 = null;
                String name3 = null;
                String url2 = null;
                String content = null;
                int i27 = 100;
                int i28 = 0;
                String extra = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    switch ((char) header) {
                        case 2:
                            url2 = t1_2.M(position, header);
                            break;
                        case 3:
                            name3 = t1_2.M(position, header);
                            break;
                        case 4:
                            endString11 = t1_2.M(position, header);
                            break;
                        case 5:
                            endString12 = t1_2.M(position, header);
                            break;
                        case 6:
                            endLong4 = t1_2.U0(position, header);
                            break;
                        case 7:
                            endLong8 = t1_2.U0(position, header);
                            break;
                        case 8:
                            endString13 = t1_2.M(position, header);
                            break;
                        case 9:
                            flag = t1_2.N0(position, header);
                            break;
                        case 10:
                            flag2 = t1_2.N0(position, header);
                            break;
                        case 11:
                            k = t1_2.U0(position, header);
                            break;
                        case '\f':
                            endString14 = t1_2.M(position, header);
                            break;
                        // The char literal '\r' is 13, and '\f' above is 12.
                        case '\r':
                            endLong10 = t1_2.U0(position, header);
                            break;
                        case 14:
                            endLong11 = t1_2.U0(position, header);
                            break;
                        case 15:
                            i26 = t1_2.T0(position, header);
                            break;
                        case 16:
                            flag3 = t1_2.N0(position, header);
                            break;
                        case 18:
                            flag4 = t1_2.N0(position, header);
                            break;
                        case 19:
                            endString10 = t1_2.M(position, header);
                            break;
                        case 21:
                            // Field 21 is an optional Boolean. A zero length gives null; otherwise
                            // the length is checked with t1_2.w1 before one int is read.
                            int size = t1_2.W0(position, header);
                            if (size == 0) {
                                b3 = null;
                                break;
                            } else {
                                t1_2.w1(position, size, 4);
                                // Any non-zero int counts as true. For example, 1 or -1 gives
                                // Boolean.TRUE and 0 gives Boolean.FALSE.
                                b3 = Boolean.valueOf(position.readInt() != 0);
                                break;
                            }
                        case 22:
                            endLong13 = t1_2.U0(position, header);
                            break;
                        case 23:
                            list6 = t1_2.O(position, header);
                            break;
                        case 24:
                            numberBool = t1_2.M(position, header);
                            break;
                        case 25:
                            string = t1_2.M(position, header);
                            break;
                        case 26:
                            string2 = t1_2.M(position, header);
                            break;
                        case 27:
                            content = t1_2.M(position, header);
                            break;
                        case 28:
                            itemId3 = t1_2.N0(position, header);
                            break;
                        case 29:
                            endLong14 = t1_2.U0(position, header);
                            break;
                        case 30:
                            i27 = t1_2.T0(position, header);
                            break;
                        case 31:
                            string3 = t1_2.M(position, header);
                            break;
                        // The char literals ' ', '"' and '#' are 32, 34 and 35. Ids 1, 17, 20 and
                        // 33 have no case and go to the default branch.
                        case ' ':
                            i28 = t1_2.T0(position, header);
                            break;
                        case '\"':
                            endLong15 = t1_2.U0(position, header);
                            break;
                        case '#':
                            extra = t1_2.M(position, header);
                            break;
                        default:
                            t1_2.f1(position, header);
                            break;
                    }
                }
                t1_2.X(position, end);
                // The 31 arguments follow ascending field ids, from 2 through 35 with 17, 20 and
                // 33 left out. A new field must be inserted at its id's place in this order.
                return new PlaceDetailsEntry(url2, name3, endString11, endString12, endLong4, endLong8, endString13, flag, flag2, k, endString14, endLong10, endLong11, i26, flag3, flag4, endString10, b3, endLong13, list6, numberBool, string, string2, content, itemId3, endLong14, i27, string3, i28, endLong15, extra);
            }
            case 27: {
                // The names mislead: field 4 is read as a Long and field 5 as a Float, both boxed
                // and null when absent. Field 8 is a boxed Double.
                int i34 = 0;
                String endString15 = null;
                Long endString16 = null;
                Float endString17 = null;
                String endString18 = null;
                String endString19 = null;
                Double endDouble6 = null;
                long endLong23 = 0;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c34 = (char) header;
                    if (c34 == 1) {
                        i34 = t1_2.T0(position, header);
                    } else if (c34 == 2) {
                        endString15 = t1_2.M(position, header);
                    } else if (c34 == 3) {
                        endLong23 = t1_2.U0(position, header);
                    } else if (c34 == 4) {
                        endString16 = t1_2.V0(position, header);
                    } else if (c34 == 5) {
                        endString17 = t1_2.R0(position, header);
                    } else if (c34 == 6) {
                        endString18 = t1_2.M(position, header);
                    } else if (c34 == 7) {
                        endString19 = t1_2.M(position, header);
                    } else if (c34 != 8) {
                        t1_2.f1(position, header);
                    } else {
                        // A zero length leaves the Double null. Otherwise t1_2.w1 is called with
                        // 8, the bytes readDouble then consumes.
                        int size = t1_2.W0(position, header);
                        if (size == 0) {
                            endDouble6 = null;
                        } else {
                            t1_2.w1(position, size, 8);
                            endDouble6 = Double.valueOf(position.readDouble());
                        }
                    }
                }
                t1_2.X(position, end);
                // Arguments follow field ids 1 through 8 in order.
                return new PlacePhotoEntry(i34, endString15, endLong23, endString16, endString17, endString18, endString19, endDouble6);
            }
            case 28: {
                // Fields 1 and 2 are ints defaulting to 0, and field 3 is an Intent that stays
                // null when absent.
                int numberBool2 = 0;
                int status = 0;
                Intent destination = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c35 = (char) header;
                    if (c35 == 1) {
                        numberBool2 = t1_2.T0(position, header);
                    } else if (c35 == 2) {
                        status = t1_2.T0(position, header);
                    } else if (c35 != 3) {
                        t1_2.f1(position, header);
                    } else {
                        destination = (Intent) t1_2.K(position, header, Intent.CREATOR);
                    }
                }
                t1_2.X(position, end);
                // Arguments map to fields 1, 2 and 3.
                return new NavigationIntentInfo(numberBool2, status, destination);
            }
            // Handles every type outside 0..28, matching the default in newArray.
            default: {
                ArrayList<String> qualifiers = null;
                String entry3 = null;
                while (position.dataPosition() < end) {
                    int header = position.readInt();
                    char c36 = (char) header;
                    if (c36 == 1) {
                        qualifiers = t1_2.O(position, header);
                    } else if (c36 != 2) {
                        t1_2.f1(position, header);
                    } else {
                        entry3 = t1_2.M(position, header);
                    }
                }
                t1_2.X(position, end);
                // Field 2's string is passed before field 1's list, the reverse of their ids.
                // Either may be null when its field is missing.
                return new TaggedListInfo(entry3, qualifiers);
            }
        }
    }
}
