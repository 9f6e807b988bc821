/*
 * When run, posts a new DeferredPostStep built from itself and 0 through zzl() of the owner's
 * host, which must be a SchedulingComponent; it carries a delay and a period.
 */
package measurement;

public final class DeferredPost implements Runnable {

    public final scheduling.ScheduledCallback owner;
    public final long delayMillis;
    public final long periodMillis;


    public DeferredPost(scheduling.ScheduledCallback owner, long delayMillis, long periodMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
    }


    @Override
    public final void run () {
        ((SchedulingComponent)owner.host).zzl().post(new DeferredPostStep(this,0));
    }
}
