/*
 * Immutable outcome of an operation: a success flag, an optional message and an optional
 * exception. SUCCESS is a shared instance with both of those left null.
 */
package parcel.creators;

/**
 * Result of an operation.
 *
 */
public class OperationResult {

    public static final OperationResult SUCCESS = new OperationResult( true,  null, null);
    public final boolean success;
    public final String message;
    public final Throwable exception;

    public OperationResult( boolean success,  String message,  Exception exception) {
        this.success = success;
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }
}
