/*
 * Abstract base class that declares no fields or methods of its own.
 */
package app.metrics;

public abstract class SlotBase {

}
