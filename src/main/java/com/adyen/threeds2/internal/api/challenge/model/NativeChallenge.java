/*
 * Holds the texts, display flags and images of a native-UI challenge, built either from an ACS
 * challenge JSON message or from an Android Parcel. The JSON constructor checks required and
 * optional fields, then caps the whitelisting text length. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. clear() releases all state, including the images'
 * own content. The static decodeKey, set in the static initializer, feeds decodeString, which
 * builds the messages for the exceptions thrown during construction.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import json.JsonObject;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import stringdecoder.core.StringDecoder;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.InitializeResultKt;
import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.BooleanType;
import com.adyen.threeds2.internal.api.challenge.model.type.ChallengeType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.util.Objects;

public class NativeChallenge extends Challenge
{

	private String challengeInfoHeader;
	private String challengeInfoText;
	private String challengeInfoLabel;
	private BooleanType challengeInfoTextIndicator;
	private String resendInfoLabel;
	private String whyInfoLabel;
	private String whyInfoText;
	private String expandInfoLabel;
	private String expandInfoText;
	private Image issuerImage;
	private Image psImage;
	private String whitelistingInfoText;

	/**
	 * Static and set only by initDecodeKey; decodeString mixes it into both decoding steps, so it
	 * must be set before any message is built.
	 */
	private static long decodeKey;

	public static final Parcelable.Creator<NativeChallenge> CREATOR;

	static {
		// Runs before CREATOR is assigned, so the key is ready before any instance can be created
		// from a Parcel.
		initDecodeKey();
		CREATOR = new Parcelable.Creator<NativeChallenge>()
		{
			@Override
			public NativeChallenge createFromParcel(Parcel in)
			{
				// Delegates to the Parcel constructor, which must consume fields in
				// writeToParcel's order.
				return new NativeChallenge(in);
			}

			@Override
			public NativeChallenge[] newArray(int size)
			{
				return new NativeChallenge[size];
			}
		};
	}

	public static void initDecodeKey() {
		decodeKey = 104427450390485355L;
	}

	// Decodes an obfuscated string literal; the decoded text is stored in result[0].
	private static void decodeString(String encoded, int key, Object[] result) {
		char[] chars = (encoded != null) ? encoded.toCharArray() : null;

		StringDecoder instance = new StringDecoder();
		char[] buffer = StringDecoder.decode(decodeKey ^ 0x1e22cd2f140bc253L, chars, key);

		// The first four buffer chars act as a repeating mask. Each char from index 4 on is XORed
		// with buffer[index % 4] and passed to decodeChar with its position counted from 4. For
		// example, index 6 uses mask char 2 and offset 2.
		instance.index = 4;
		while (instance.index < buffer.length) {
			instance.offset = instance.index - 4;
			buffer[instance.index] = ChallengeResult.Cancelled.decodeChar(buffer[instance.index] ^ buffer[instance.index % 4], instance.offset, decodeKey);
			InitializeResultKt.advance(instance, instance);
		}

		// Skips the four mask chars, so the string's length is buffer.length - 4.
		result[0] = new String(buffer, 4, buffer.length - 4);
	}

	public NativeChallenge(JsonObject acsChallenge) throws ThreeDS2ChallengeException {
		super(acsChallenge);

		// Header and text are read with getString rather than getOptString, unlike most fields
		// below; getOrThrow turns a failed read into the declared exception.
		challengeInfoHeader = (String) JsonObjectExtensionsKt.getString(acsChallenge, MessageField.CHALLENGE_INFO_HEADER).getOrThrow();
		challengeInfoText = (String) JsonObjectExtensionsKt.getString(acsChallenge, MessageField.CHALLENGE_INFO_TEXT).getOrThrow();

		// The label is required for every UI type except out-of-band, where it may be absent.
		if (getAcsUiType() != ChallengeType.OUT_OF_BAND) {
			challengeInfoLabel = (String) JsonObjectExtensionsKt.getString(acsChallenge, MessageField.CHALLENGE_INFO_LABEL).getOrThrow();
		} else {
			challengeInfoLabel = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, MessageField.CHALLENGE_INFO_LABEL).getOrThrow();
		}

		MessageField field = MessageField.CHALLENGE_INFO_TEXT_INDICATOR;
		challengeInfoTextIndicator = BooleanType.of((String) JsonObjectExtensionsKt.getOptString(acsChallenge, field).getOrThrow(), field);
		resendInfoLabel = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, MessageField.RESEND_INFO_LABEL).getOrThrow();

		whyInfoLabel = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, MessageField.WHY_INFO_LABEL).getOrThrow();
		whyInfoText = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, MessageField.WHY_INFO_TEXT).getOrThrow();

		expandInfoLabel = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, MessageField.EXPAND_INFO_LABEL).getOrThrow();
		expandInfoText = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, MessageField.EXPAND_INFO_TEXT).getOrThrow();

		issuerImage = Image.parse(acsChallenge, MessageField.ISSUER_IMAGE);
		psImage = Image.parse(acsChallenge, MessageField.PS_IMAGE);

		field = MessageField.WHITELISTING_INFO_TEXT;
		whitelistingInfoText = (String) JsonObjectExtensionsKt.getOptString(acsChallenge, field).getOrThrow();

		// Texts of up to 64 characters are accepted; a 65-character text throws with
		// DATA_ELEMENT_INVALID_FORMAT and MESSAGE_FIELD_TOO_LONG, naming the field. A null text
		// passes.
		if (whitelistingInfoText != null && whitelistingInfoText.length() > 64) {
			int key = android.os.Process.myTid() >> 22;
			Object[] tmp = new Object[1];
			decodeString("", key, tmp);
			String message = ((String) tmp[0]).intern();
			throw new ThreeDS2ChallengeException(message, ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_TOO_LONG, field);
		}
	}

	public NativeChallenge(Parcel in) {
		super(in);

		challengeInfoHeader = in.readString();
		challengeInfoText = in.readString();
		challengeInfoLabel = in.readString();

		// writeToParcel stores the indicator via name(), and this maps it back. A null result
		// stops construction instead of leaving a field that shouldShowChallengeInfoTextIndicator
		// dereferences.
		challengeInfoTextIndicator = BooleanType.of(in.readString());

		if (challengeInfoTextIndicator == null) {
			int key = TextUtils.indexOf("", '0', 0, 0) + 1;
			Object[] tmp = new Object[1];
			decodeString("", key, tmp);
			throw new RuntimeException(((String) tmp[0]).intern());
		}

		resendInfoLabel = in.readString();
		whyInfoLabel = in.readString();
		whyInfoText = in.readString();
		expandInfoLabel = in.readString();
		expandInfoText = in.readString();
		// Image's class loader lets readParcelable locate Image's CREATOR; the two images must be
		// read in their written order, issuer before ps.
		ClassLoader classLoader = Image.class.getClassLoader();
		issuerImage = in.readParcelable(classLoader);
		psImage = in.readParcelable(classLoader);
		whitelistingInfoText = in.readString();
	}

	@Override
	public void clear() {
		// The superclass state is cleared first. Images are cleared before being dropped so their
		// own content is released too.
		super.clear();
		challengeInfoHeader = null;
		challengeInfoText = null;
		challengeInfoLabel = null;
		challengeInfoTextIndicator = null;
		resendInfoLabel = null;
		whyInfoLabel = null;
		whyInfoText = null;
		expandInfoLabel = null;
		expandInfoText = null;
		if (issuerImage != null) {
			issuerImage.clear();
			issuerImage = null;
		}
		if (psImage != null) {
			psImage.clear();
			psImage = null;
		}
		whitelistingInfoText = null;
	}

	public String getChallengeInfoHeader() {
		return challengeInfoHeader;
	}

	public String getChallengeInfoText() {
		return challengeInfoText;
	}

	public String getChallengeInfoLabel() {
		return challengeInfoLabel;
	}

	public boolean shouldShowChallengeInfoTextIndicator() {
		// Dereferences the indicator directly, so this must not be called after clear(), which
		// sets it to null.
		return challengeInfoTextIndicator.isTrue();
	}

	public String getExpandInfoLabel() {
		return expandInfoLabel;
	}

	public String getExpandInfoText() {
		return expandInfoText;
	}

	public String getWhyInfoLabel() {
		return whyInfoLabel;
	}

	public String getWhyInfoText() {
		return whyInfoText;
	}

	public String getResendInformationLabel() {
		return resendInfoLabel;
	}

	public Image getIssuerImage() {
		return issuerImage;
	}

	public Image getPsImage() {
		return psImage;
	}

	public String getWhitelistingInfoText() {
		return whitelistingInfoText;
	}

	@Override
	public int describeContents()
	{
		// Zero declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// NativeChallenge.
		if (o == null || getClass() != o.getClass())
			return false;

		if (!super.equals(o))
			return false;

		NativeChallenge that = (NativeChallenge) o;
		if (!Objects.equals(challengeInfoHeader, that.challengeInfoHeader))
			return false;

		if (!Objects.equals(challengeInfoText, that.challengeInfoText))
			return false;

		if (!Objects.equals(challengeInfoLabel, that.challengeInfoLabel))
			return false;

		// The indicator is compared by identity, not equals.
		if (challengeInfoTextIndicator != that.challengeInfoTextIndicator)
			return false;

		return Objects.equals(resendInfoLabel, that.resendInfoLabel);
	}

	@Override
	public int hashCode()
	{
		// Folds in the same fields equals compares, each multiplied through by 31, so equal
		// instances produce equal hashes.
		int result = super.hashCode();

		result = 31 * result + (challengeInfoHeader != null ? challengeInfoHeader.hashCode() : 0);
		result = 31 * result + (challengeInfoText != null ? challengeInfoText.hashCode() : 0);
		result = 31 * result + (challengeInfoLabel != null ? challengeInfoLabel.hashCode() : 0);
		result = 31 * result + (challengeInfoTextIndicator != null ? challengeInfoTextIndicator.hashCode() : 0);
		result = 31 * result + (resendInfoLabel != null ? resendInfoLabel.hashCode() : 0);

		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The superclass writes first, matching super(in) in the Parcel constructor. A new field
		// must be added at the same position in both methods, or every later read shifts.
		super.writeToParcel(dest, flags);

		dest.writeString(challengeInfoHeader);
		dest.writeString(challengeInfoText);
		dest.writeString(challengeInfoLabel);
		// name() requires a non-null indicator, so parceling after clear() fails here.
		dest.writeString(challengeInfoTextIndicator.name());
		dest.writeString(resendInfoLabel);

		dest.writeString(whyInfoLabel);
		dest.writeString(whyInfoText);
		dest.writeString(expandInfoLabel);
		dest.writeString(expandInfoText);

		dest.writeParcelable(issuerImage, flags);
		dest.writeParcelable(psImage, flags);
		dest.writeString(whitelistingInfoText);
	}
}
