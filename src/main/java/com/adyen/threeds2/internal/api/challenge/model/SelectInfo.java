/*
 * Holds one name/value choice of a challenge select list, built either from JSON or from an
 * Android Parcel. parseList reads the array under the challenge select info field and turns each
 * element, which must be a JSON object, into one SelectInfo. Parcel round trips depend on
 * writeToParcel and the Parcel constructor handling name and value in the same order. Equality and
 * hashing use both fields.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcelable;

public final class SelectInfo implements Parcelable
{
    /**
     * Passed to the JSON helpers so lookup and type failures are reported against the challenge
     * select info entry.
     */
    private static final com.adyen.threeds2.internal.result.MessageField ownerField = com.adyen.threeds2.internal.result.MessageField.CHALLENGE_SELECT_INFO;

    @androidx.annotation.NonNull
    public final static android.os.Parcelable.Creator<SelectInfo> CREATOR = new Parcelable.Creator<>() {
            @Override
            public SelectInfo createFromParcel(android.os.Parcel parcel) {
                return new SelectInfo(parcel);
            }

            @Override
            public SelectInfo[] newArray(int size) {
                return new SelectInfo[size];
            }
        };

    @androidx.annotation.NonNull
    private java.lang.String name;

    @androidx.annotation.NonNull
    private java.lang.String value;

    private SelectInfo(@androidx.annotation.NonNull json.JsonElement selectElement) throws com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException {
        // getOrThrow raises the challenge exception when the element is not a JSON object.
        json.JsonObject selectObject = com.adyen.threeds2.internal.api.JsonObjectExtensionsKt.asJsonObject(selectElement, ownerField).getOrThrow();
        // The object's single key is the option name; its string value is the option value.
        name = selectObject.members.keySet().iterator().next();
        // Only one key is read from the key set; any further keys in the object are ignored.
        value = com.adyen.threeds2.internal.api.JsonObjectExtensionsKt.getString(selectObject, name).getOrThrow();
    }

    /**
     * Reads must follow the write order in writeToParcel: name first, then value.
     */
    public SelectInfo(@androidx.annotation.NonNull android.os.Parcel parcel) {
        name = parcel.readString();
        value = parcel.readString();
    }

    @androidx.annotation.NonNull
    public static java.util.List<SelectInfo> parseList(@androidx.annotation.NonNull json.JsonObject jsonObject) throws com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException {
        json.JsonArray selectInfoArray = com.adyen.threeds2.internal.api.JsonObjectExtensionsKt.getJsonArray(jsonObject, ownerField).getOrThrow();
        java.util.List<SelectInfo> selectInfos = new java.util.ArrayList<>();
        // Elements are converted in index order, so the list keeps the array's order; one failing
        // element aborts the whole parse.
        for (int idx = 0; idx < selectInfoArray.elements.size(); ++idx) {
            selectInfos.add(new SelectInfo(((json.JsonElement) selectInfoArray.elements.get(idx))));
        }
        return selectInfos;
    }

    /**
     * equals and hashCode still work after this, since both handle null fields.
     */
    public final void clear() {
        name = null;
        value = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(java.lang.Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass()) {
            return false;
        } else {
            SelectInfo that = ((SelectInfo) another);
            return java.util.Objects.equals(name, that.name) &&
                java.util.Objects.equals(value, that.value);
        }
    }

    @androidx.annotation.NonNull
    public final java.lang.String getName() {
        return name;
    }

    @androidx.annotation.NonNull
    public final java.lang.String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        // Computes 31 * hash(name) + hash(value), with null counting as 0; e.g. a null name and a
        // value hashing to 5 give 5.
        return result * 31 + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final void writeToParcel(@androidx.annotation.NonNull android.os.Parcel dest, int flags) {
        // This order defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(name);
        dest.writeString(value);
    }
}
