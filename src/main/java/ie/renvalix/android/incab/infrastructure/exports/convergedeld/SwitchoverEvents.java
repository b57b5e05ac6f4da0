/*
 * Holds the ordered switchover steps as an enum, each with a name, a user-facing description and a
 * stage number running from 1 to 8 in declaration order.
 */
package ie.renvalix.android.incab.infrastructure.exports.convergedeld;

public class SwitchoverEvents {



    public enum SwitchoverEventType{

        /**
         * Stage equals ordinal plus one for each constant, so inserting a step means renumbering
         * every later stage; the first two steps share one description.
         */
        SWITCHOVER_PROMPT_SHOWN("SWITCHOVER_PROMPT_SHOWN", "Starting switchover process", 1),
        SWITCHOVER_PROGRESS_DIALOG_SHOWN("SWITCHOVER_PROGRESS_DIALOG_SHOWN", "Starting switchover process", 2),
        SWITCHOVER_CO_DRIVER_LOGOUT("SWITCHOVER_CO_DRIVER_LOGOUT", "Logging out co driver", 3),
        SWITCHOVER_SYNCING_ELD_EVENTS("SWITCHOVER_SYNCING_ELD_EVENTS", "Syncing driver(s) duties", 4),
        SWITCHOVER_DRIVER_APP_SYNC("SWITCHOVER_DRIVER_APP_SYNC", "Setting up new ELD app", 5),
        SWITCHOVER_WIDGET_UPDATE("SWITCHOVER_WIDGET_UPDATE", "Updating device widget configuration", 6),
        SWITCHOVER_APP_SET_UPDATE("SWITCHOVER_APP_SET_UPDATE", "Updating app configuration", 7),
        SWITCHOVER_COMPLETE("SWITCHOVER_COMPLETE", "Driver App is now ready to use", 8);

        private final String name;
        private final String description;
        private final int stage;

        SwitchoverEventType(String name, String description, int stage) {

            this.name = name;
            this.description = description;
            this.stage = stage;
        }


        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getStage() {
            return stage;
        }

        @Override
        public String toString() {
            // getSimpleName gives SwitchoverEventType, so SWITCHOVER_WIDGET_UPDATE prints as
            // SwitchoverEventType {name = SWITCHOVER_WIDGET_UPDATE, description = Updating device
            // widget configuration, stage = 6}.
            return this.getClass().getSimpleName() + " {" +
                    "name = " + getName() +
                    ", description = " + getDescription() +
                    ", stage = " + getStage() + "}";
        }
    }

}
