/*
 * Holds the status constant CODE_OK, whose value is 0. The static block only fetches the class
 * loader.
 */
package app.sms;

public abstract class SmsConstants {
    public static final int CODE_OK = 0;

    static {
        SmsConstants.class.getClassLoader();
    }
}
