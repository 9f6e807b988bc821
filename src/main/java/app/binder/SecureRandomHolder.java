/*
 * Shares one SecureRandom instance, created when the class is first initialized.
 */
package app.binder;

import java.security.SecureRandom;

public abstract class SecureRandomHolder {
   public static final SecureRandom random = new SecureRandom();
}
