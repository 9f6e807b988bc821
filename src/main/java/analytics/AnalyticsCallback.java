/*
 * Contract for a sink that reports a level and accepts plain and warning messages.
 */
package analytics;

public interface AnalyticsCallback {
    int getLevel();

    void log(String str);

    void warn(String str);
}
