/*
 * Answers setting-request broadcasts by comparing this app's stored copy of the requested key with
 * the result already carried in the ordered broadcast, using the timestamps. When the local copy
 * is newer, or the broadcast has no result yet, the local copy becomes the broadcast result for
 * later receivers and the sender. When the carried result is newer, or nothing is stored locally,
 * that result is saved locally. The receiver builds its Handler with the same logger it is given.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.os.Process;
import android.util.Log;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.core.logging.LoggerInterface;

public class MantleSettingsReceiver extends InCabBroadcastsSubscriber.InCabBroadcastReceiverInstance<SettingRequest> {
    private static final String LOGTAG = MantleSettingsReceiver.class.getCanonicalName();

    public MantleSettingsReceiver(LoggerInterface loggerInterface) {
        super(loggerInterface, new Handler(loggerInterface));
    }

    public static class Handler implements InCabBroadcastsSubscriber.IntentHandler<SettingRequest> {
        LoggerInterface logger = null;

        public Handler(LoggerInterface loggerInterface) {
            logger = loggerInterface;
        }

        @Override
        public void handle(SettingRequest m) throws Exception {
            // A fresh SharedAppSettings is built for each request from the broadcast's own
            // context, so reads and writes go to that context's storage.
            SharedAppSettings globalValue = new SharedAppSettings(m.getContext(),logger);
            SettingRequest.Response res = globalValue.getSetting(m.key);
            // Equal timestamps match neither branch, so nothing changes on either side. For
            // example, with a local value at 10:00, a carried result at 09:00 is replaced by the
            // local one, while a carried result at 11:00 is stored locally instead.
            if (res != null &&
                    (m.getResult() == null || res.timestamp.isAfter(m.getResult().timestamp))) { // TODO: we should handle the error case better than this
                Log.v(LOGTAG, String.format("GlobalValue: [%s], TID [%s - %s] - I'm adding a result for key [%s] prev [%s]", 
                        Process.myPid(),
                        Process.myTid(),
                        Thread.currentThread().getName(),
                        m.key, 
                        m.getResult()));
                // Only for this key, and only when the local value contains authToken, a warning
                // is logged with the caller's package and both timestamps.
                if(m.key.equals("p2p://globals/currentTrailerNumber")&& res.value!=null) {
                    if(res.value.contains("authToken")) {
                        String reqCaller = m.getContext()==null? "Unknown": m.getContext().getPackageName();
                        // Values carry an auth token, so they are not written to the log
                        String prevValue = m.getResult() == null? "NULL" : "<redacted>";
                        String prevTimestamp = m.getResult()!=null? m.getResult().timestamp.toString(): "NULL";
                        logger.w(LOGTAG, String.format("BTS-93890: I have a newer value for %s key than requesting app %s: Overwriting %s [%s] with %s [%s] in intent data",
                                m.key, reqCaller, prevValue, prevTimestamp, "<redacted>", res.timestamp.toString()));
                    }
                }
                m.setResult(res);
            } else if (m.getResult() != null && 
                    (res == null || res.timestamp.isBefore(m.getResult().timestamp))) { // TODO: we should handle the error case better than this
                Log.v(LOGTAG, String.format("GlobalValue: PID [%s], TID [%s - %s] - I'm updating my local [%s]", 
                        Process.myPid(),
                        Process.myTid(),
                        Thread.currentThread().getName(),
                        m.key));
                // The carried timestamp is stored with the value, so later comparisons for this
                // key use the sender's time and not the time it was received.
                globalValue.putSetting(m.key, m.getResult());
            }
        }
    }
}
