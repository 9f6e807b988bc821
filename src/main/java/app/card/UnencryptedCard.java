/*
 * Holds card fields whose toString emits a JSON object with the formatted generation time, a
 * three-character number prefix and the holder name, leaving out absent values. Expiry, issuer and
 * reference never appear in that output.
 */
package app.card;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnencryptedCard
{
    public final Date generationTime;
    public final String cardNumber;
    public final String expiry;
    public final String holderName;
    public final String issuer;
    public final String reference;

    public UnencryptedCard(final String cardNumber, final String expiry, final String issuer, final String reference, final String holderName, final Date generationTime) {
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.issuer = issuer;
        this.reference = reference;
        this.holderName = holderName;
        this.generationTime = generationTime;
    }

    @Override
    public final String toString() {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (generationTime != null) {
                jsonObject.put("generationtime", CardDateFormat.GENERATION_TIME.format(generationTime));
            }
            // A number shorter than three characters makes substring throw
            // StringIndexOutOfBoundsException, which is not a JSONException and so passes through
            // the catch below.
            if (cardNumber != null) {
                // only the first three digits are included
                jsonObject.put("number", (Object)cardNumber.substring(0, 3));
            }
            // putOpt skips the entry when holderName is null.
            jsonObject.putOpt("holderName", (Object)holderName);
            return jsonObject.toString();
        }
        catch (JSONException cause) {
            // JSON failures are rethrown unchecked because toString cannot declare checked
            // exceptions.
            throw new RuntimeException("UnencryptedCard toString() failed.", (Throwable)cause);
        }
    }
}
