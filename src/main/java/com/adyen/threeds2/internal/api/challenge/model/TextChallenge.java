/*
 * Models a text-input challenge built from an ACS response. Both constructors and the Parcelable
 * CREATOR pass straight to NativeChallengeWithInput, which holds all state and parsing.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import acs.AcsResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

public final class TextChallenge extends NativeChallengeWithInput implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel. It goes through the Parcel
     * constructor, so restore order matches whatever the superclass wrote.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static final Creator<TextChallenge> CREATOR =
            new Creator<TextChallenge>() {
                @Override
                public TextChallenge createFromParcel(Parcel in) {
                    return new TextChallenge(in);
                }

                @Override
                public TextChallenge[] newArray(int size) {
                    return new TextChallenge[size];
                }
            };

    /**
     * Throws ThreeDS2ChallengeException whenever the superclass rejects the response.
     */
    public TextChallenge(AcsResponse acsResponse) throws ThreeDS2ChallengeException {
        super(acsResponse);
    }

    public TextChallenge(Parcel in) {
        super(in);
    }
}
