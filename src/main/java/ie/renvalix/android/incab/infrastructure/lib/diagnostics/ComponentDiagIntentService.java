/*
 * Handles diagnostic questions that reach the app as broadcasts and are passed on through a
 * wrapping service intent. On its worker thread it first runs the device-dependent
 * kill-or-register check. It then unwraps the original intent and reads its in-cab broadcast type.
 * Only a BroadcastRemoteQueryQuestion is answered, by giving it to RemoteQuestionHelper along with
 * the "answerUri" extra. Any other type, or an intent that cannot be unwrapped, is ignored without
 * any answer.
 */
package ie.renvalix.android.incab.infrastructure.lib.diagnostics;

import android.app.IntentService;
import android.content.Intent;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastUtils;
import ie.renvalix.android.core.platformDependantCharacteristics.DeviceDependentServicesFactory;
import ie.renvalix.android.core.utils.ServiceStartBroadcastListener;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.BroadcastRemoteQueryQuestion;

public class ComponentDiagIntentService extends IntentService {

    public ComponentDiagIntentService() {
        super("ComponentDiagIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs for every intent before any question is read.
        new DeviceDependentServicesFactory().getDeviceDependentCharacteristics()
                .killForWrongUserOrRegisterKillReceivers(ComponentDiagIntentService.this);

        Intent originalIntent = ServiceStartBroadcastListener.unwrapOriginalIntent(intent);
        if (originalIntent != null) {
            final String broadcastType = InCabBroadcastUtils.getInCabBroadcastTypeFromAndroidIntent(originalIntent);
            if (broadcastType != null) {
                // The type is compared with the question class's canonical name as an exact
                // string.
                if (broadcastType.equals(BroadcastRemoteQueryQuestion.class.getCanonicalName())) {
                    BroadcastRemoteQueryQuestion question = (BroadcastRemoteQueryQuestion) InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(originalIntent);
                    RemoteQuestionHelper remoteQuestionHelper = new RemoteQuestionHelper(this, question);
                    String answerUri = originalIntent.getExtras().getString("answerUri");
                    remoteQuestionHelper.processBroadcastQuestion(answerUri);
                }
            }
        }
    }

}
