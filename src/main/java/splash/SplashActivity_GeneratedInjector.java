package splash;

/**
 * Injector of SplashActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface SplashActivity_GeneratedInjector {
}
