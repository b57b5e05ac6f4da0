/*
 * Answers remote diagnostic questions meant for this app. The question broadcast is read from the
 * intent, and when its package name matches this app, the intent gets the URI where answers are
 * shared and is handed on to start ComponentDiagIntentService.
 */
package ie.renvalix.android.incab.performance.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastUtils;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.BroadcastRemoteQueryQuestion;
import ie.renvalix.android.incab.infrastructure.lib.corelib.ServiceStartBroadcastListener;
import ie.renvalix.android.incab.infrastructure.lib.diagnostics.ComponentDiagIntentService;
import ie.renvalix.android.incab.performance.Data.PerformanceFileShareContent;

public class PerformanceRemoteQuestionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            BroadcastRemoteQueryQuestion question = (BroadcastRemoteQueryQuestion) InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(intent);
            // Questions for other packages are dropped; a null question throws here and is logged
            // by the catch.
            if(question.mPackageName.equals(context.getPackageName())) {
                // The extra is put on the received intent itself, so the service started next sees
                // both the original question and the answer URI.
                intent.putExtra("answerUri",PerformanceFileShareContent.Route.LogQueryAnswer.getPattern());
                ServiceStartBroadcastListener listener = new ServiceStartBroadcastListener(ComponentDiagIntentService.class);
                // Reuses the listener's onReceive to start the diagnostics service with this
                // intent.
                listener.onReceive(context,intent);
            }
        } catch(Exception ex) {
            Log.e( PerformanceRemoteQuestionReceiver.class.getName(),"Error processing question broadcast",ex);
        }
    }
}
