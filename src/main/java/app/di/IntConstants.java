/*
 * Holds one shared int constant, ZERO, with the value 0.
 */
package app.di;

public abstract class IntConstants {

    public static final int ZERO = 0;
}
