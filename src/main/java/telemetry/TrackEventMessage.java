/*
 * Builds a log message for a track-event call when it is invoked as a Function0, choosing its text
 * by kind.
 */
package telemetry;

import functional.LambdaBase;

import kotlin.jvm.functions.Function0;

import events.EventPayload;

public final class TrackEventMessage extends LambdaBase implements Function0 {
    
    public final int kind;
    
    public final ImageCacheAdapter owner;
    public final EventPayload event;
    
    public TrackEventMessage(ImageCacheAdapter owner, EventPayload event, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public Object invoke() {
        // invoke returns the same text as describe for every kind.
        switch (kind) {
            case 0: return describe();
        }
        return describe();
    }

    public final String describe() {
        switch (kind) {
            case 0: return this.owner.tag + " trackEvent() : " + this.event;
        }
        // Any kind other than 0 gives the failure text, which shows only the event's name rather
        // than the whole event.
        return this.owner.tag + " trackEvent() : Cannot track event " + this.event.name;
    }
}
