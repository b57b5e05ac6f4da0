/*
 * Immutable broadcast that reports one switchover step together with its Status and an optional
 * reason text.
 */
package ie.renvalix.android.incab.infrastructure.exports.convergedeld;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class SwitchoverProgressUpdate extends InCabBroadcast{



    public final SwitchoverEvents.SwitchoverEventType event;
    public final Status status;
    public final String reason;


    public SwitchoverProgressUpdate(SwitchoverEvents.SwitchoverEventType event, Status status) {

        this.event = event;
        this.status = status;
        // The two-argument form leaves reason null, which toString then prints as the word null.
        this.reason = null;
    }

    public SwitchoverProgressUpdate(SwitchoverEvents.SwitchoverEventType event, Status status, String reason) {

        this.event = event;
        this.status = status;
        this.reason = reason;
    }

    public SwitchoverEvents.SwitchoverEventType getEvent() {
        return event;
    }

    public Status getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if event or status is null; for SWITCHOVER_COMPLETE, PASSED
        // and no reason, the text ends with stage = 8} - Passed - null.
        return getEvent().toString() + " - " + getStatus().getDescription() + " - " + getReason();
    }

    public enum Status{
        PASSED("Passed"), FAILED("Failed"), IN_PROGRESS("In Progress");

        String description;
        Status(String description){this.description = description;}

        public String getDescription(){return description;}
    }
}
