/*
 * Builds two shared ComposableLambda instances once at class load, wrapping the PRIMARY and
 * SECONDARY SingletonLambdas with fixed keys and false as the second argument.
 */
package app.ui2;

import app.composable.ComposableLambda;

public abstract class ComposableSingletons {

    public static final ComposableLambda primaryContent;

    public static final ComposableLambda secondaryContent;

    static {
        final SingletonLambdas instance = SingletonLambdas.PRIMARY;
        primaryContent = new ComposableLambda(instance, false, -1588999587);

        final SingletonLambdas secondInstance = SingletonLambdas.SECONDARY;
        secondaryContent = new ComposableLambda(secondInstance, false, 546485600);
    }
}
