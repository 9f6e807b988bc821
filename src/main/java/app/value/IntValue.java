/*
 * An immutable Value holding a single int, set once by the constructor.
 */
package app.value;

public final class IntValue implements Value {
    public final int value;

    public IntValue(int i) {
        this.value = i;
    }
}
