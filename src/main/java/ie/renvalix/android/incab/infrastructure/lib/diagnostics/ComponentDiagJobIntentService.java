/*
 * JobIntentService version of ComponentDiagIntentService. It reads the question straight from the
 * enqueued intent with no unwrapping step. Callers submit work through the static enqueueWork.
 * onHandleWork runs the same device-dependent check and then the same BroadcastRemoteQueryQuestion
 * check before RemoteQuestionHelper answers it.
 */
package ie.renvalix.android.incab.infrastructure.lib.diagnostics;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastUtils;
import ie.renvalix.android.core.platformDependantCharacteristics.DeviceDependentServicesFactory;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.BroadcastRemoteQueryQuestion;

public class ComponentDiagJobIntentService extends JobIntentService {
    /**
     * JobIntentService requires every enqueueWork call for one service class to use the same job
     * ID, so this constant must stay fixed.
     */
    public static final int JOB_ID = 5;

    public static void enqueueWork(Context context, Intent work) {
        // Calls the inherited static JobIntentService.enqueueWork with this class and JOB_ID.
        enqueueWork(context, ComponentDiagJobIntentService.class, JOB_ID, work);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        new DeviceDependentServicesFactory().getDeviceDependentCharacteristics()
                .killForWrongUserOrRegisterKillReceivers(ComponentDiagJobIntentService.this);
        // A null intent is skipped, but the device check above has already run.
        if(intent != null) {
            final String broadcastType = InCabBroadcastUtils.getInCabBroadcastTypeFromAndroidIntent(intent);
            if (broadcastType != null) {
                if (broadcastType.equals(BroadcastRemoteQueryQuestion.class.getCanonicalName())) {
                    BroadcastRemoteQueryQuestion question = (BroadcastRemoteQueryQuestion) InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(intent);
                    RemoteQuestionHelper remoteQuestionHelper = new RemoteQuestionHelper(this, question);
                    String answerUri = intent.getExtras().getString("answerUri");
                    remoteQuestionHelper.processBroadcastQuestion(answerUri);
                }
            }
        }
    }
}
