/*
 * An abstract class that declares no members, so only subclasses can be instantiated.
 */
package app.scheduler;

public abstract class WorkerStateSwitchMap {

}
