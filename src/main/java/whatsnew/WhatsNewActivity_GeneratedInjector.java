package whatsnew;

/**
 * Injector of WhatsNewActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface WhatsNewActivity_GeneratedInjector {
}
