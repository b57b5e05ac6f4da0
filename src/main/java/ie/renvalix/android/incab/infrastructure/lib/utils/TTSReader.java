package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import ie.renvalix.android.core.platformDependantCharacteristics.DeviceType;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.StringTokenizer;

/**
 * Base class for speaking text through a TextToSpeech engine.
 * Extend this class to add logic.
 */
public abstract class TTSReader {

    private final String LOGTAG = this.getClass().getCanonicalName();
    /**
     * ctx and talker are set by subclasses. Nearly every method here dereferences ctx, and close
     * uses talker.
     */
    protected Context ctx;
    protected TextToSpeech talker;

    /**
     * a method to covert a percentage into the value for AudioManager.setStreamVolume()
     *
     * @param audio - the instance of AudioManager to use
     * @param volume - a percentage volume to convert to AudioManager units
     * @return the audio manager value
     */
    protected int convertVolumePercentToInt(AudioManager audio, Integer volume) {

        // Null maps to 0, which silences the stream.
        if (volume == null) {
            return 0;
        }

        int maxVolume = audio.getStreamMaxVolume(getAudioStream());
        float percent = volume / 100.0f;

        // For example, a max of 7 at 50% is 3.5, which rounds to 4. Percentages are not clamped
        // here.
        return Math.round(maxVolume * percent);
    }

    private int getHighPriorityVolume() {
        int defaultPercent = 90;
        ConfigurationTools configTools = new ConfigurationTools(ctx);
        // Read from configuration, defaulting to 90 percent.
        return configTools.getInteger("VOLUME_PERCENT_HIGH_PRIORITY_NOTIFICATIONS", defaultPercent);

    }

    private int getMaxNoWordsTomTomTTS() {
        int defaultNumberOfWords = 150;
        ConfigurationTools configTools = new ConfigurationTools(ctx);
        // Read from configuration, defaulting to 150 words.
        return configTools.getInteger("MAX_NO_WORDS_TTS_TOMTOM", defaultNumberOfWords);
    }

    protected int getCurrentVolumePercent() {
        //get the current volume from infrastructure
        Intent intent = new Intent("ie.renvalix.android.incab.infrastructure.garmin.ACTION_GET_CURRENT_VOLUME")
                .setPackage(InfrastructureServices.InfrastructurePackageName);
        // The intent is fire-and-forget. The reading below does not wait for it and reflects the
        // stream's level at this moment.
        ctx.startService(intent);

        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        // For example, level 5 of max 7 is 71.4%, which rounds to 71. A max of 0 gives NaN, and
        // Math.round turns NaN into 0.
        return Math.round((audio.getStreamVolume(getAudioStream()) / (float) audio.getStreamMaxVolume(getAudioStream())) * 100.0f);
    }

    protected int getUrgentVolume() {
        int newVolume = getCurrentVolumePercent();
        int highPriorityVolume = getHighPriorityVolume();

        // The result is the higher of the current and high-priority percentages. For example,
        // current 60 with config 90 gives 90, and current 95 stays 95.
        if (newVolume <= highPriorityVolume) {
            newVolume = highPriorityVolume;
        }

        //tell infrastructure what the new volume is to be.
        Intent intent = new Intent("ie.renvalix.android.incab.infrastructure.garmin.ACTION_SET_VOLUME")
                .setPackage(InfrastructureServices.InfrastructurePackageName);
        ctx.startService(intent);
        return newVolume;
    }


    /**
     * handle an instruction to increase the volume
     *
     * @param volumePercent the volume percentage, null sets the volume to zero
     * @param isUrgent      - true if this is a high priority message
     */
    protected void turnVolumeUp(Integer volumePercent, boolean isUrgent) {
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        int volumeToUse = convertVolumePercentToInt(audio, volumePercent);

        BTLog.d(LOGTAG, "change the volume of the Context.AUDIO_SERVICE to " + volumeToUse + " onStart");
        // Flags 0 means no volume UI and no feedback sound.
        audio.setStreamVolume(isUrgent ? getUrgentMessageAudioStream() : getAudioStream(), volumeToUse, 0);
        BTLog.d(LOGTAG,
                String.format("%s volume onStart: %d",
                        (isUrgent ? getUrgentMessageAudioStreamName() : getAudioStreamName()),
                        audio.getStreamVolume(isUrgent ? getUrgentMessageAudioStream() : getAudioStream())));

    }


    /**
     * handle an instruction to decrease the volume
     *
     * @param volumeToUse an integer representing the percentage volume, null sets the volume to zero
     * @param isUrgent    - true if this is a high priority message
     */
    protected void turnDownVolume(Integer volumeToUse, boolean isUrgent) {

        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        int volumeToUseInt = convertVolumePercentToInt(audio, volumeToUse);

        audio.setStreamVolume(isUrgent ? getUrgentMessageAudioStream() : getAudioStream(), volumeToUseInt, 0);
        BTLog.d(LOGTAG,
                String.format("%s volume postMessage: %d",
                        (isUrgent ? getUrgentMessageAudioStreamName() : getAudioStreamName()),
                        audio.getStreamVolume(isUrgent ? getUrgentMessageAudioStream() : getAudioStream())));

        // Only the urgent path asks infrastructure to reinstate the volume afterwards.
        if (isUrgent) {
            BTLog.d(LOGTAG, "reinstate master volume after an urgent message");
            //tell infrastructure to reset the volume to what it should be
            Intent intent = new Intent("ie.renvalix.android.incab.infrastructure.garmin.ACTION_REINSTATE_VOLUME")
                    .setPackage(InfrastructureServices.InfrastructurePackageName);
            ctx.startService(intent);
        }
    }


    /**
     * After shutdown the talker cannot speak again. Subclasses need a new TextToSpeech instance to
     * continue.
     */
    public void close() {
        BTLog.d(LOGTAG, "Stop and ShutDown TextToSpeech");
        talker.stop();
        talker.shutdown();
    }

    protected String trimLongMessage(String message) {
        String newMessage = ctx.getResources().getString(R.string.messaging_new_message).toLowerCase();
        String newUrgentMessage = ctx.getResources().getString(R.string.messaging_new_urgent_message).toLowerCase();
        String urgentMessagesRemindersIntro = ctx.getResources().getString(R.string.messaging_tts_urgentreminderintro).toLowerCase();
        String urgentMessageReminderIntro = ctx.getResources().getString(R.string.messaging_tts_singleurgentreminderintro).toLowerCase();
        // Words are whitespace-separated tokens. A message at exactly the maximum is returned
        // unchanged.
        StringTokenizer strTokenKnown = new StringTokenizer(message);
        // An over-long message is replaced by its lowercased intro when it starts with one of the
        // four intros. The first matching intro wins; otherwise the message is returned whole.
        if (strTokenKnown.countTokens() > getMaxNoWordsTomTomTTS()) {
            // message is too long for a TTS and driver will be trying to read it anyway
            if (message.toLowerCase().startsWith(newMessage)) {
                BTLog.d(LOGTAG, "Message too long to read for tomtom");
                return newMessage;
            }
            // sometimes we get a new urgent messages instead
            if (message.toLowerCase().startsWith(newUrgentMessage)) {
                BTLog.d(LOGTAG, "Urgent Message too long to read for tomtom");
                return newUrgentMessage;
            }

            // sometimes we get urgent message reminders too (this is dangerous for drivers
            if (message.toLowerCase().startsWith(urgentMessagesRemindersIntro)) {
                BTLog.d(LOGTAG, "Urgent Message too long to read for multiple reminder for tomtom");
                return urgentMessagesRemindersIntro;
            }

            // we have a single urgent reminder
            if (message.toLowerCase().startsWith(urgentMessageReminderIntro)) {
                BTLog.d(LOGTAG, "Urgent Message too long to read reminder for tomtom");
                return urgentMessageReminderIntro;
            }
        }
        return message;
    }

    /**
     * method to get the Audio stream to use to convert between an int and volume
     */
    public static int getAudioStream() {
        // Below KitKat the music stream is used; from KitKat on, the notification stream is used,
        // which is the same stream urgent messages use.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return AudioManager.STREAM_MUSIC;
        } else {
            return AudioManager.STREAM_NOTIFICATION;
        }
    }

    /**
     * method to get the Audio stream name to use to convert between an int and volume
     */
    private static String getAudioStreamName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return "STREAM_MUSIC";
        } else {
            return "STREAM_NOTIFICATION";
        }
    }

    /**
     * check whether this device is a TomTom
     */
    protected boolean isTomTom() {
        if (DeviceType.getType().isOfType(DeviceType.TOMTOM)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * method to get the Audio stream to use to convert between an int and volume for high priority messages
     */
    public static int getUrgentMessageAudioStream() {
        return AudioManager.STREAM_NOTIFICATION;
    }

    /**
     * method to get the Audio stream name to use for high priority messages
     */
    public static String getUrgentMessageAudioStreamName() {
        return "STREAM_NOTIFICATION";
    }
}
