package tasks;

/**
 * The options value for an API that takes no options; one shared instance is held by ConstantsHolder.
 */
public final class DefaultConstants implements ConstantsHolder {
}
