/*
 * Rebuilds one of 30 record types from an Android Parcel; the int fixed at construction picks both
 * the element type of arrays made by newArray and the decoding branch of createFromParcel, and the
 * two switches use the same numbering, so kind 7 yields LocationRequestUpdate from either method.
 * Every branch except kind 4 follows one pattern: take an end bound from t1_2.k1, loop while
 * parcel.dataPosition() is below it, read an int header, dispatch on its low 16 bits, then call
 * t1_2.X with the bound and pass the collected locals to a constructor or into fields. A field id
 * that never appears leaves its local at the branch's initial value.
 */
package parcel.creators;

import android.app.PendingIntent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import androidx.lifecycle.t1_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import app.script.builtins.ContactInfo;
import errors.ErrorInfo;
import location.GeofenceRequest;
import location.ListenerRequest;
import location.LocationRequestInternal;
import location.LocationRequestUpdate;
import location.SemanticsState;
import app.maps.parcel.IntervalWindow;
import app.maps.parcel.TimedLocationRecord;
import app.metrics.ParcelableCounters;
import app.metrics.EmptyRecord;
import app.metrics.ShapeRecord;
import app.metrics.LabelRecord;
import app.metrics.PathRecord;
import app.metrics.RegionRecord;
import app.metrics.GroupRecord;
import app.metrics.ButtonRecord;
import app.metrics.FrameRecord;
import app.metrics.SizeRecord;
import app.metrics.IntervalConfig;
import app.metrics.TextBlock;
import app.metrics.ImageRecord;
import records.BytesRecordOne;
import records.BytesRecordTwo;
import records.BytesRecordThree;
import records.IntentRecord;
import records.RemoteViewsRecord;

/**
 * Shared creator for several parcelable types; {@link #kind} selects which type is read and built.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Chooses the record type for both methods and never changes after construction, so one
     * instance always serves a single type. Values 0 to 28 name specific types; any other value,
     * negative ones included, reaches the LocationAvailability branch in both switches.
     */
    public final int kind;

    /**
     * The selector is stored unchecked; an out-of-range value is not rejected here and only shows
     * up later as the LocationAvailability fallback in both methods.
     */
    public ParcelCreator(int i) {
        this.kind = i;
    }

    /**
     * Returns an array of the selected type with i elements, all null; a negative i makes Java
     * throw NegativeArraySizeException before anything is returned.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new LoyaltyItemClickListener[i];
            case 1:
                return new LocaleServiceCompat[i];
            case 2:
                return new LocaleManager[i];
            case 3:
                return new UserAddress[i];
            case 4:
                return new ContactInfo[i];
            case 5:
                return new ListenerRequest[i];
            case 6:
                return new LocationRequestInternal[i];
            case 7:
                return new LocationRequestUpdate[i];
            case 8:
                return new GeofenceRequest[i];
            case 9:
                return new SemanticsState[i];
            case 10:
                return new IntervalConfig[i];
            case 11:
                return new SizeRecord[i];
            case 12:
                return new TextBlock[i];
            case 13:
                return new EmptyRecord[i];
            case 14:
                return new LabelRecord[i];
            case 15:
                return new ParcelableCounters[i];
            case 16:
                return new ImageRecord[i];
            case 17:
                return new ShapeRecord[i];
            case 18:
                return new PathRecord[i];
            case 19:
                return new RegionRecord[i];
            case 20:
                return new GroupRecord[i];
            case 21:
                return new ButtonRecord[i];
            case 22:
                return new FrameRecord[i];
            case 23:
                return new BytesRecordOne[i];
            case 24:
                return new BytesRecordTwo[i];
            case 25:
                return new BytesRecordThree[i];
            case 26:
                return new IntentRecord[i];
            case 27:
                return new RemoteViewsRecord[i];
            case 28:
                return new TimedLocationRecord[i];
            // Reached for every kind outside 0 to 28, matching the default of createFromParcel, so
            // arrays and decoded objects agree on type even for an unexpected selector.
            default:
                return new LocationAvailability[i];
        }
    }

    /**
     * Decodes one object of the selected type starting at the parcel's current position. The
     * declared return type is Object, so callers cast it to the type that matches the kind they
     * constructed this creator with; a mismatch surfaces as a ClassCastException at the caller.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case wraps its locals in braces, so names such as end, header and text can repeat
        // across kinds without clashing.
        switch (this.kind) {
            case 0: {
                // The bound is compared directly with dataPosition(), so it is on the same
                // position scale; fields are dispatched only while the position is below it.
                int end = t1_2.k1(parcel);
                // Every local starts at null or false, and that initial value is what reaches the
                // constructor for any id the record lacks.
                String name = null;
                IBinder binder = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                // The loop exits only once dataPosition() reaches end, so every case of the
                // switch, the default included, has to leave the position further on than it found
                // it, or the loop would never finish.
                while (parcel.dataPosition() < end) {
                    // One int header opens each field; the full value is passed on to whichever
                    // helper the field id selects, not just the id.
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as an unsigned field id, so a
                    // header of 0x00180001 dispatches as id 1 whatever its upper half holds.
                    switch ((char) header) {
                        case 1:
                            name = t1_2.M(parcel, header);
                            break;
                        case 2:
                            firstFlag = t1_2.N0(parcel, header);
                            break;
                        case 3:
                            secondFlag = t1_2.N0(parcel, header);
                            break;
                        case 4:
                            binder = t1_2.S0(parcel, header);
                            break;
                        case 5:
                            thirdFlag = t1_2.N0(parcel, header);
                            break;
                        case 6:
                            fourthFlag = t1_2.N0(parcel, header);
                            break;
                        // Any id without its own case, such as 0 or 7 here, is passed with its
                        // full header to t1_2.f1, the same path every branch uses for ids it does
                        // not store.
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                // Called with the same end bound once the loop has finished and before the object
                // is built, the order every framed branch keeps.
                t1_2.X(parcel, end);
                // Arguments follow id order 1 to 6, with the binder from id 4 sitting between the
                // flags from ids 3 and 5. A repeated id simply overwrites its local, so the last
                // occurrence wins.
                return new LoyaltyItemClickListener(name, firstFlag, secondFlag, binder, thirdFlag, fourthFlag);
            }
            // Ids 1 to 4 fill a flag, a text and two ints; any of them missing leaves false, null
            // or 0.
            case 1: {
                int end = t1_2.k1(parcel);
                String text = null;
                int firstValue = 0;
                int secondValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            flag = t1_2.N0(parcel, header);
                            break;
                        case 2:
                            text = t1_2.M(parcel, header);
                            break;
                        case 3:
                            firstValue = t1_2.T0(parcel, header);
                            break;
                        case 4:
                            secondValue = t1_2.T0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Arguments do not follow id order: the ints from ids 3 and 4 come first, then the
                // text from id 2, then the flag from id 1.
                return new LocaleServiceCompat(firstValue, secondValue, text, flag);
            }
            // Ids 1 to 4 map to text, binder and two flags, and the constructor takes them in that
            // same order.
            case 2: {
                int end = t1_2.k1(parcel);
                String text = null;
                IBinder binder = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            text = t1_2.M(parcel, header);
                            break;
                        case 2:
                            binder = t1_2.S0(parcel, header);
                            break;
                        case 3:
                            firstFlag = t1_2.N0(parcel, header);
                            break;
                        case 4:
                            secondFlag = t1_2.N0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new LocaleManager(text, binder, firstFlag, secondFlag);
            }
            // Ids start at 2 here, so id 1 is treated like any unknown id; ids 2 to 13 and 15 to
            // 16 fill the fourteen string locals and id 14 the single boolean.
            case 3: {
                int end = t1_2.k1(parcel);
                String valueA = null;
                String valueB = null;
                String valueC = null;
                String valueD = null;
                String valueE = null;
                String valueF = null;
                String valueG = null;
                String valueH = null;
                String valueI = null;
                String valueJ = null;
                String valueK = null;
                String valueL = null;
                boolean flagM = false;
                String valueN = null;
                String valueO = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            valueA = t1_2.M(parcel, header);
                            break;
                        case 3:
                            valueB = t1_2.M(parcel, header);
                            break;
                        case 4:
                            valueC = t1_2.M(parcel, header);
                            break;
                        case 5:
                            valueD = t1_2.M(parcel, header);
                            break;
                        case 6:
                            valueE = t1_2.M(parcel, header);
                            break;
                        case 7:
                            valueF = t1_2.M(parcel, header);
                            break;
                        case 8:
                            valueG = t1_2.M(parcel, header);
                            break;
                        case 9:
                            valueH = t1_2.M(parcel, header);
                            break;
                        case 10:
                            valueI = t1_2.M(parcel, header);
                            break;
                        case 11:
                            valueJ = t1_2.M(parcel, header);
                            break;
                        case 12:
                            valueK = t1_2.M(parcel, header);
                            break;
                        case 13:
                            valueL = t1_2.M(parcel, header);
                            break;
                        // continue here behaves exactly like break, since nothing follows the
                        // switch inside the loop body; either way the next header is read.
                        case 14:
                            flagM = t1_2.N0(parcel, header);
                            continue;
                        case 15:
                            valueN = t1_2.M(parcel, header);
                            break;
                        case 16:
                            valueO = t1_2.M(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // The result is filled through its fields a to o in id order rather than through a
                // constructor, so a missing id leaves the matching field null, or false for m.
                UserAddress address = new UserAddress();
                address.a = valueA;
                address.b = valueB;
                address.c = valueC;
                address.d = valueD;
                address.e = valueE;
                address.f = valueF;
                address.g = valueG;
                address.h = valueH;
                address.i = valueI;
                address.j = valueJ;
                address.k = valueK;
                address.l = valueL;
                address.m = flagM;
                address.n = valueN;
                address.o = valueO;
                return address;
            }
            // Unlike every other kind, no header or end bound is used: three strings are read back
            // to back, so the writer must emit exactly three in the order first, second, third,
            // and anything after them is left for the next reader of the parcel.
            case 4: {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.first = parcel.readString();
                contactInfo.second = parcel.readString();
                contactInfo.third = parcel.readString();
                return contactInfo;
            }
            // Ids 1 to 4 and 6 are stored; the request type defaults to 0 when id 1 is absent.
            case 5: {
                int end = t1_2.k1(parcel);
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                PendingIntent pendingIntent = null;
                String text = null;
                int requestType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            requestType = t1_2.T0(parcel, header);
                            break;
                        case 2:
                            firstBinder = t1_2.S0(parcel, header);
                            break;
                        case 3:
                            secondBinder = t1_2.S0(parcel, header);
                            break;
                        case 4:
                            // Id 4 is handed to t1_2.K together with PendingIntent.CREATOR and
                            // cast to PendingIntent; continue acts like break here.
                            pendingIntent = (PendingIntent) t1_2.K(parcel, header, PendingIntent.CREATOR);
                            continue;
                        // Id 5 shares the default path with unknown ids, so a value written under
                        // it is not kept. The case 6 label placed after default is still
                        // reachable, since switch labels are matched by value, not by position.
                        case 5:
                        default:
                            t1_2.f1(parcel, header);
                            break;
                        case 6:
                            text = t1_2.M(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Constructor order is request type, both binders, pending intent and text,
                // matching ids 1, 2, 3, 4 and 6.
                return new ListenerRequest(requestType, firstBinder, secondBinder, pendingIntent, text);
            }
            // Ids are sparse here: 1, 5, 8, 9, 11, 12, 13 and 14 have cases, so ids 2 to 4, 6, 7
            // and 10 take the default path.
            case 6: {
                int end = t1_2.k1(parcel);
                LocationRequest locationRequest = null;
                ArrayList infoList = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                // Starts at Long.MAX_VALUE rather than 0, so an empty record builds
                // LocationRequestInternal(null, null, false, false, false, false, Long.MAX_VALUE).
                long limitValue = Long.MAX_VALUE;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            locationRequest = (LocationRequest) t1_2.K(parcel, header, LocationRequest.CREATOR);
                            break;
                        case 5:
                            // The list is requested with ErrorInfo.CREATOR and kept in a raw
                            // ArrayList; without id 5 it stays null rather than empty.
                            infoList = t1_2.Q(parcel, header, ErrorInfo.CREATOR);
                            break;
                        case 8:
                            firstFlag = t1_2.N0(parcel, header);
                            break;
                        case 9:
                            secondFlag = t1_2.N0(parcel, header);
                            break;
                        case 11:
                            thirdFlag = t1_2.N0(parcel, header);
                            break;
                        case 12:
                            fourthFlag = t1_2.N0(parcel, header);
                            break;
                        // Removing this case would not change the built object, since its value is
                        // discarded, but id 13 would then go to t1_2.f1 like an unknown id.
                        case 13:
                            // read and ignored
                            t1_2.M(parcel, header);
                            break;
                        case 14:
                            // The long from id 14 replaces the Long.MAX_VALUE default; with a
                            // repeated id 14 the last one wins.
                            limitValue = t1_2.U0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Arguments follow id order: request, list from id 5, the four flags from ids 8,
                // 9, 11 and 12, then the long from id 14.
                return new LocationRequestInternal(locationRequest, infoList, firstFlag, secondFlag, thirdFlag, fourthFlag, limitValue);
            }
            // The request type defaults to 1 here, unlike kind 5 where it starts at 0, so a record
            // lacking id 1 decodes with type 1.
            case 7: {
                int end = t1_2.k1(parcel);
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                PendingIntent pendingIntent = null;
                IBinder thirdBinder = null;
                String text = null;
                LocationRequestInternal locationRequestInternal = null;
                int requestType = 1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            requestType = t1_2.T0(parcel, header);
                            break;
                        case 2:
                            // Id 2 holds a nested LocationRequestInternal, handed to t1_2.K with
                            // that type's CREATOR and cast back; without it the argument is null.
                            locationRequestInternal = (LocationRequestInternal) t1_2.K(parcel, header, LocationRequestInternal.CREATOR);
                            continue;
                        case 3:
                            firstBinder = t1_2.S0(parcel, header);
                            break;
                        case 4:
                            pendingIntent = (PendingIntent) t1_2.K(parcel, header, PendingIntent.CREATOR);
                            continue;
                        case 5:
                            secondBinder = t1_2.S0(parcel, header);
                            break;
                        case 6:
                            thirdBinder = t1_2.S0(parcel, header);
                            break;
                        case 8:
                            text = t1_2.M(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Arguments run type, nested request, the binders from ids 3 and 5, then the
                // intent from id 4, the binder from id 6 and the text from id 8; id 7 has no case.
                return new LocationRequestUpdate(requestType, locationRequestInternal, firstBinder, secondBinder, pendingIntent, thirdBinder, text);
            }
            // Ids 2 and 5 have no case and go to the default path; id 8 gives a list requested
            // with FeatureInfo.CREATOR and id 7 a nested GeofenceRequest.
            case 8: {
                int end = t1_2.k1(parcel);
                int id = 0;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                ArrayList features = null;
                GeofenceRequest parentRequest = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            id = t1_2.T0(parcel, header);
                            break;
                        case 3:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 4:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 6:
                            thirdText = t1_2.M(parcel, header);
                            break;
                        case 7:
                            // A GeofenceRequest may carry another GeofenceRequest under id 7;
                            // without that id the parent argument is null.
                            parentRequest = (GeofenceRequest) t1_2.K(parcel, header, GeofenceRequest.CREATOR);
                            break;
                        case 8:
                            features = t1_2.Q(parcel, header, FeatureInfo.CREATOR);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Arguments are id, the three texts from ids 3, 4 and 6, then the list from id 8
                // before the parent from id 7, so the last two swap relative to id order.
                return new GeofenceRequest(id, firstText, secondText, thirdText, features, parentRequest);
            }
            // Only id 1 is stored, as a Status; every other id goes to the default path, and a
            // repeated id 1 keeps the last value.
            case 9: {
                int end = t1_2.k1(parcel);
                Status status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // An if replaces the switch, but the test is still on the unsigned low 16 bits
                    // of the header.
                    if (((char) header) != 1) {
                        t1_2.f1(parcel, header);
                    } else {
                        status = (Status) t1_2.K(parcel, header, Status.CREATOR);
                    }
                }
                t1_2.X(parcel, end);
                return new SemanticsState(status);
            }
            // Ids start at 2; the long comes from id 5 but is passed last, after the int from id
            // 6.
            case 10: {
                int end = t1_2.k1(parcel);
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                long longValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstInt = t1_2.T0(parcel, header);
                            break;
                        case 3:
                            secondInt = t1_2.T0(parcel, header);
                            break;
                        case 4:
                            thirdInt = t1_2.T0(parcel, header);
                            break;
                        case 5:
                            longValue = t1_2.U0(parcel, header);
                            break;
                        case 6:
                            fourthInt = t1_2.T0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new IntervalConfig(firstInt, secondInt, thirdInt, fourthInt, longValue);
            }
            // Same id range as kind 10, but id 5 is an int and id 6 a float, and here ids 2 to 6
            // reach the constructor in id order.
            case 11: {
                int end = t1_2.k1(parcel);
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                float floatValue = 0.0F;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstInt = t1_2.T0(parcel, header);
                            break;
                        case 3:
                            secondInt = t1_2.T0(parcel, header);
                            break;
                        case 4:
                            thirdInt = t1_2.T0(parcel, header);
                            break;
                        case 5:
                            fourthInt = t1_2.T0(parcel, header);
                            break;
                        case 6:
                            floatValue = t1_2.Q0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new SizeRecord(firstInt, secondInt, thirdInt, fourthInt, floatValue);
            }
            // Id 2 gives an ImageRecord array, ids 3 to 5 three SizeRecord values, and ids 6 to 12
            // texts, a float, ints and a flag; id 1 has no case.
            case 12: {
                int end = t1_2.k1(parcel);
                ImageRecord[] imageRecords = null;
                SizeRecord firstSize = null;
                SizeRecord secondSize = null;
                SizeRecord thirdSize = null;
                String firstText = null;
                String secondText = null;
                float floatValue = 0.0F;
                int firstInt = 0;
                boolean flag = false;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // The result is cast to ImageRecord[]; without id 2 the array stays
                            // null, not empty.
                            imageRecords = (ImageRecord[]) t1_2.P(parcel, header, ImageRecord.CREATOR);
                            break;
                        case 3:
                            firstSize = (SizeRecord) t1_2.K(parcel, header, SizeRecord.CREATOR);
                            break;
                        case 4:
                            secondSize = (SizeRecord) t1_2.K(parcel, header, SizeRecord.CREATOR);
                            break;
                        case 5:
                            thirdSize = (SizeRecord) t1_2.K(parcel, header, SizeRecord.CREATOR);
                            break;
                        case 6:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 7:
                            floatValue = t1_2.Q0(parcel, header);
                            break;
                        case 8:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 9:
                            firstInt = t1_2.T0(parcel, header);
                            break;
                        case 10:
                            flag = t1_2.N0(parcel, header);
                            break;
                        case 11:
                            secondInt = t1_2.T0(parcel, header);
                            break;
                        case 12:
                            thirdInt = t1_2.T0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Arguments follow id order 2 to 12: array, three sizes, text, float, text, int,
                // flag and two ints.
                return new TextBlock(imageRecords, firstSize, secondSize, thirdSize, firstText, floatValue, secondText, firstInt, flag, secondInt, thirdInt);
            }
            // Carries no fields: every header, whatever its id, goes to the default path, yet the
            // bound and the call to t1_2.X still frame the record like the other kinds.
            case 13: {
                int end = t1_2.k1(parcel);
                while (parcel.dataPosition() < end) {
                    t1_2.f1(parcel, parcel.readInt());
                }
                t1_2.X(parcel, end);
                return new EmptyRecord();
            }
            // Only id 2 is kept; id 1 and every other id take the default path, so a missing id 2
            // yields LabelRecord(null).
            case 14: {
                int end = t1_2.k1(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 2) {
                        t1_2.f1(parcel, header);
                    } else {
                        text = t1_2.M(parcel, header);
                    }
                }
                t1_2.X(parcel, end);
                return new LabelRecord(text);
            }
            // Like kind 10 but numbered from 1: four ints from ids 1 to 4 and a long from id 5,
            // passed in id order.
            case 15: {
                int end = t1_2.k1(parcel);
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                long longValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = t1_2.T0(parcel, header);
                            break;
                        case 2:
                            secondInt = t1_2.T0(parcel, header);
                            break;
                        case 3:
                            thirdInt = t1_2.T0(parcel, header);
                            break;
                        case 4:
                            fourthInt = t1_2.T0(parcel, header);
                            break;
                        case 5:
                            longValue = t1_2.U0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new ParcelableCounters(firstInt, secondInt, thirdInt, fourthInt, longValue);
            }
            // Id 2 gives an EmptyRecord array, ids 3 and 4 two sizes, then text, float, text and a
            // flag from ids 5 to 8, in the order the constructor takes them.
            case 16: {
                int end = t1_2.k1(parcel);
                EmptyRecord[] emptyRecords = null;
                SizeRecord firstSize = null;
                SizeRecord secondSize = null;
                String firstText = null;
                String secondText = null;
                float floatValue = 0.0F;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            emptyRecords = (EmptyRecord[]) t1_2.P(parcel, header, EmptyRecord.CREATOR);
                            break;
                        case 3:
                            firstSize = (SizeRecord) t1_2.K(parcel, header, SizeRecord.CREATOR);
                            break;
                        case 4:
                            secondSize = (SizeRecord) t1_2.K(parcel, header, SizeRecord.CREATOR);
                            break;
                        case 5:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 6:
                            floatValue = t1_2.Q0(parcel, header);
                            break;
                        case 7:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 8:
                            flag = t1_2.N0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new ImageRecord(emptyRecords, firstSize, secondSize, firstText, floatValue, secondText, flag);
            }
            // Ids 1 to 5 hold a text, a Rect, a Point list, a second text and a RegionRecord list,
            // passed in that order.
            case 17: {
                int end = t1_2.k1(parcel);
                String firstText = null;
                Rect rect = null;
                ArrayList points = null;
                String secondText = null;
                ArrayList regions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 2:
                            rect = (Rect) t1_2.K(parcel, header, Rect.CREATOR);
                            break;
                        case 3:
                            points = t1_2.Q(parcel, header, Point.CREATOR);
                            break;
                        case 4:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 5:
                            regions = t1_2.Q(parcel, header, RegionRecord.CREATOR);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new ShapeRecord(firstText, rect, points, secondText, regions);
            }
            // Shares its first ids with kinds 19 and 22: text at 1, Rect at 2, Point list at 3.
            // Here id 4 is a second text, 5 and 6 are floats and 7 a FrameRecord list.
            case 18: {
                int end = t1_2.k1(parcel);
                Rect rect = null;
                ArrayList points = null;
                ArrayList frames = null;
                String firstText = null;
                String secondText = null;
                float firstFloat = 0.0F;
                float secondFloat = 0.0F;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 2:
                            rect = (Rect) t1_2.K(parcel, header, Rect.CREATOR);
                            break;
                        case 3:
                            points = t1_2.Q(parcel, header, Point.CREATOR);
                            break;
                        case 4:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 5:
                            firstFloat = t1_2.Q0(parcel, header);
                            break;
                        case 6:
                            secondFloat = t1_2.Q0(parcel, header);
                            break;
                        case 7:
                            frames = t1_2.Q(parcel, header, FrameRecord.CREATOR);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // The floats from ids 5 and 6 lead the arguments, so the order is floats, rect,
                // both texts, points, frames rather than id order.
                return new PathRecord(firstFloat, secondFloat, rect, firstText, secondText, points, frames);
            }
            // Same first four ids as kind 18, but the list moves to id 5 with PathRecord elements
            // and the floats shift to ids 6 and 7.
            case 19: {
                int end = t1_2.k1(parcel);
                Rect rect = null;
                ArrayList points = null;
                ArrayList paths = null;
                String firstText = null;
                String secondText = null;
                float firstFloat = 0.0F;
                float secondFloat = 0.0F;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 2:
                            rect = (Rect) t1_2.K(parcel, header, Rect.CREATOR);
                            break;
                        case 3:
                            points = t1_2.Q(parcel, header, Point.CREATOR);
                            break;
                        case 4:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 5:
                            paths = t1_2.Q(parcel, header, PathRecord.CREATOR);
                            break;
                        case 6:
                            firstFloat = t1_2.Q0(parcel, header);
                            break;
                        case 7:
                            secondFloat = t1_2.Q0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Argument order matches kind 18: floats, rect, texts from ids 1 and 4, points,
                // then the list.
                return new RegionRecord(firstFloat, secondFloat, rect, firstText, secondText, points, paths);
            }
            // Two fields: text under id 1 and a ShapeRecord list under id 2; an if chain replaces
            // the switch with the same dispatch.
            case 20: {
                int end = t1_2.k1(parcel);
                String text = null;
                ArrayList shapes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Computed once so both comparisons test the same unsigned low 16 bits.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        text = t1_2.M(parcel, header);
                    } else if (fieldId != 2) {
                        t1_2.f1(parcel, header);
                    } else {
                        shapes = t1_2.Q(parcel, header, ShapeRecord.CREATOR);
                    }
                }
                t1_2.X(parcel, end);
                return new GroupRecord(text, shapes);
            }
            // Three texts at ids 1 to 3, a flag at 4, an int at 5 and a fourth text at 6.
            case 21: {
                int end = t1_2.k1(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                int intValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = t1_2.M(parcel, header);
                            break;
                        case 2:
                            secondText = t1_2.M(parcel, header);
                            break;
                        case 3:
                            thirdText = t1_2.M(parcel, header);
                            break;
                        case 4:
                            flag = t1_2.N0(parcel, header);
                            break;
                        case 5:
                            intValue = t1_2.T0(parcel, header);
                            break;
                        case 6:
                            fourthText = t1_2.M(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Passed in id order, so the int from id 5 sits between the flag and the last
                // text.
                return new ButtonRecord(firstText, secondText, thirdText, flag, intValue, fourthText);
            }
            // Text, Rect and Point list at ids 1 to 3 as in kinds 18 and 19, then two floats at
            // ids 4 and 5, passed in id order.
            case 22: {
                int end = t1_2.k1(parcel);
                String text = null;
                Rect rect = null;
                ArrayList points = null;
                float firstFloat = 0.0F;
                float secondFloat = 0.0F;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            text = t1_2.M(parcel, header);
                            break;
                        case 2:
                            rect = (Rect) t1_2.K(parcel, header, Rect.CREATOR);
                            break;
                        case 3:
                            points = t1_2.Q(parcel, header, Point.CREATOR);
                            break;
                        case 4:
                            firstFloat = t1_2.Q0(parcel, header);
                            break;
                        case 5:
                            secondFloat = t1_2.Q0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                return new FrameRecord(text, rect, points, firstFloat, secondFloat);
            }
            // Kinds 23 and 24 decode identically, keeping only id 2 as a byte array; they differ
            // only in the type they build.
            case 23: {
                int end = t1_2.k1(parcel);
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 2) {
                        t1_2.f1(parcel, header);
                    } else {
                        bytes = t1_2.G(parcel, header);
                    }
                }
                t1_2.X(parcel, end);
                return new BytesRecordOne(bytes);
            }
            case 24: {
                int end = t1_2.k1(parcel);
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 2) {
                        t1_2.f1(parcel, header);
                    } else {
                        bytes = t1_2.G(parcel, header);
                    }
                }
                t1_2.X(parcel, end);
                return new BytesRecordTwo(bytes);
            }
            // The byte array sits at id 1 here, unlike kinds 23 and 24, so a record laid out for
            // those kinds would decode with a null array and its id 2 sent to the default path.
            case 25: {
                int end = t1_2.k1(parcel);
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        t1_2.f1(parcel, header);
                    } else {
                        bytes = t1_2.G(parcel, header);
                    }
                }
                t1_2.X(parcel, end);
                return new BytesRecordThree(bytes);
            }
            // Only id 1 is kept, cast to PendingIntent; without it the record wraps null.
            case 26: {
                int end = t1_2.k1(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        t1_2.f1(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) t1_2.K(parcel, header, PendingIntent.CREATOR);
                    }
                }
                t1_2.X(parcel, end);
                return new IntentRecord(pendingIntent);
            }
            // Four fields: a String array at id 1, an int array at 2, RemoteViews at 3 and a byte
            // array at 4; each absent id leaves null.
            case 27: {
                int end = t1_2.k1(parcel);
                String[] strings = null;
                int[] values = null;
                RemoteViews remoteViews = null;
                byte[] payload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            strings = t1_2.N(parcel, header);
                            break;
                        case 2:
                            values = t1_2.H(parcel, header);
                            break;
                        case 3:
                            remoteViews = (RemoteViews) t1_2.K(parcel, header, RemoteViews.CREATOR);
                            break;
                        case 4:
                            payload = t1_2.G(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // Filled by assigning its four fields after construction, the same way kind 3
                // fills UserAddress.
                RemoteViewsRecord remoteViewsRecord = new RemoteViewsRecord();
                remoteViewsRecord.strings = strings;
                remoteViewsRecord.values = values;
                remoteViewsRecord.remoteViews = remoteViews;
                remoteViewsRecord.payload = payload;
                return remoteViewsRecord;
            }
            // Ids 1, 2, 3 and 5 are stored and passed in id order; id 4 has no case.
            case 28: {
                int end = t1_2.k1(parcel);
                // Defaults to Long.MAX_VALUE, so an empty record builds
                // TimedLocationRecord(Long.MAX_VALUE, 0, false, null).
                long longValue = Long.MAX_VALUE;
                GeofenceRequest geofenceRequest = null;
                int intValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        longValue = t1_2.U0(parcel, header);
                    } else if (fieldId == 2) {
                        intValue = t1_2.T0(parcel, header);
                    } else if (fieldId == 3) {
                        flag = t1_2.N0(parcel, header);
                    } else if (fieldId != 5) {
                        t1_2.f1(parcel, header);
                    } else {
                        geofenceRequest = (GeofenceRequest) t1_2.K(parcel, header, GeofenceRequest.CREATOR);
                    }
                }
                t1_2.X(parcel, end);
                return new TimedLocationRecord(longValue, intValue, flag, geofenceRequest);
            }
            // Any kind outside 0 to 28 decodes as LocationAvailability, mirroring the default of
            // newArray.
            default: {
                int end = t1_2.k1(parcel);
                // Non-zero defaults: ids 1 and 2 start at 1 and id 4 at 1000, so a record with no
                // fields builds LocationAvailability(1000, 1, 1, 0, null).
                int firstStatus = 1;
                int secondStatus = 1;
                int status = 1000;
                long timestamp = 0;
                IntervalWindow[] windows = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstStatus = t1_2.T0(parcel, header);
                            break;
                        case 2:
                            secondStatus = t1_2.T0(parcel, header);
                            break;
                        case 3:
                            timestamp = t1_2.U0(parcel, header);
                            break;
                        case 4:
                            status = t1_2.T0(parcel, header);
                            break;
                        case 5:
                            // Id 5 is cast to IntervalWindow[]; when absent the array stays null
                            // rather than empty.
                            windows = (IntervalWindow[]) t1_2.P(parcel, header, IntervalWindow.CREATOR);
                            break;
                        case 6:
                            // read and ignored
                            t1_2.N0(parcel, header);
                            break;
                        default:
                            t1_2.f1(parcel, header);
                            break;
                    }
                }
                t1_2.X(parcel, end);
                // The value from id 4 is passed first, ahead of ids 1, 2 and 3, so argument order
                // does not follow id order.
                return new LocationAvailability(status, firstStatus, secondStatus, timestamp, windows);
            }
        }
    }
}
