/*
 * Builds one of two log strings about a DataPoint, chosen by the kind fixed at construction: 0 for
 * adding an event, anything else for deleting a data point. invoke() fulfils Function0 and defers
 * to buildMessage, so the string is built only on demand.
 */
package repository;

import kotlin.jvm.functions.Function0;

import lambda.LambdaBase;

import model.DataPoint;

public final class EventLogMessage extends LambdaBase implements Function0 {
    public final int kind;
    public final LocalRepositoryImpl repository;
    public final DataPoint event;

    public EventLogMessage(LocalRepositoryImpl repository, DataPoint event, int kind) {
        super(0);
        this.kind = kind;
        this.repository = repository;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return buildMessage();
            default: return buildMessage();
        }
    }

    public final String buildMessage() {
        switch (kind) {
            case 0: {
                LocalRepositoryImpl repository = this.repository;
                // getClass() throws NullPointerException on a null repository before the string is
                // built.
                repository.getClass();


                // Kind 0 logs only the event's details field, while the default branch
                // concatenates the whole event through its toString().
                return "Core_LocalRepositoryImpl " + "addEvent() " + "Event : " +
                        event.details;
            }
            default: {
                LocalRepositoryImpl repository = this.repository;
                repository.getClass();


                return "Core_LocalRepositoryImpl " + "deleteDataPoint() :" +
                        " Deleting data point: " + event;
            }
        }
    }
}
