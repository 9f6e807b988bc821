/*
 * A final concrete subclass of SchedulerBase that adds no members.
 */
package app.scheduler;

import app.internal.SchedulerBase;

public final class SchedulerDispatcher extends SchedulerBase {

}
