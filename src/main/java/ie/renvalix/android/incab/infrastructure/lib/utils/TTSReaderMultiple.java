/*
 * Speaks notification text through one long-lived TextToSpeech engine shared by all calls. Each
 * message is lowercased, given a random UUID and stored in two maps under that UUID; the UUID is
 * passed as the utterance ID, so the progress listener can find the message again. The listener
 * raises the volume for urgent messages at start, and restores it and drops both map entries when
 * the utterance is done or fails. Until the engine reports success, and whenever the default
 * locale differs from the last one applied, messages wait in mSayWhenInitialized. setLocaleTask
 * then applies the locale on a background thread and speaks the waiting messages.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class TTSReaderMultiple extends TTSReader {

    private final String LOGTAG = this.getClass().getCanonicalName();
    /**
     * Holds messages queued before the engine is ready or while the locale is being changed;
     * setLocaleTask drains it in arrival order.
     */
    private final Queue<NotificationMessage> mSayWhenInitialized = new ConcurrentLinkedQueue<>();
    /**
     * UUID to message, filled before speaking so onStart can find the entry; onDone removes it.
     */
    private final Map<UUID, NotificationMessage> mExtraMessageData = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> mExtraMessageUrgencyData = new ConcurrentHashMap<>();
    /**
     * Starts true, so nothing is spoken directly until the first successful onInit has run
     * setLocaleTask. Whoever sets it from false to true must start setLocaleTask.
     */
    AtomicBoolean initializing = new AtomicBoolean(true);
    Locale lastSetLocale = null;
    private Runnable setLocaleTask = new Runnable() {
        @Override
        public void run() {
            // The default locale is read once per run, and lastSetLocale is set to this value
            // afterwards.
            Locale currentLocale = Locale.getDefault();
            BTLog.i(LOGTAG, "Setting TTS locale to " + currentLocale);
            talker.setLanguage(currentLocale);
            BTLog.i(LOGTAG, "TTS locale set to " + currentLocale);
            NotificationMessage message;
            // The outer loop covers a message offered after poll returned null but before the flag
            // was cleared. That caller saw the flag still true and started no task, so this loop
            // reclaims the flag and drains the queue again.
            do {
                while ((message = mSayWhenInitialized.poll()) != null) {
                    sayMessage(message);
                }
                lastSetLocale = currentLocale;
                initializing.set(false);
            } while (!mSayWhenInitialized.isEmpty() && initializing.compareAndSet(false, true));
        }
    };

    /**
     * The listeners are attached here, so onStart and onDone can look up any message queued
     * through this instance.
     */
    public TTSReaderMultiple(final Context ctx) {
        this.ctx = ctx;

        BTLog.d(ctx, LOGTAG, "attempt to construct new TextToSpeech");
        this.talker = new TextToSpeech(ctx, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    BTLog.i(ctx, LOGTAG, "New TextToSpeech initialized, setting locale");
                    // The locale is set off the init callback thread; initializing stays true
                    // until that task clears it.
                    AsyncTask.execute(setLocaleTask);
                } else if (status == TextToSpeech.ERROR) {
                    BTLog.w(ctx, LOGTAG, "New TextToSpeech initialized with error");
                }
            }
        });

        talker.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                NotificationMessage msg = getNotificationMessageByUuid(s);
                // Only urgent messages carry a volume, so regular messages leave the volume alone, and
                // it is raised on the urgent stream, where onDone restores it.
                if (msg != null && msg.messageVolumePercent != null) {
                    turnVolumeUp(msg.messageVolumePercent, true);
                }
            }

            @Override
            public void onDone(String s) {
                // Both lookups run before the removals below, so the stored urgency is still
                // available for turnDownVolume.
                NotificationMessage data = getNotificationMessageByUuid(s);
                Boolean messageUrgency = getMessageUrgencyByUuid(s);
                if (data != null) {
                    mExtraMessageData.remove(data.uuid);
                    mExtraMessageUrgencyData.remove(data.uuid);
                    // postMessageVolumePercent is set only for urgent messages, so regular
                    // messages leave the volume alone.
                    if (data.postMessageVolumePercent != null) {
                        turnDownVolume(data.postMessageVolumePercent, messageUrgency);
                    }
                }
            }

            @Override
            public void onError(String s) {
                // On error the entries are dropped and the volume is restored, as when it is done.
                onDone(s);
            }
        });
    }

    public void queueMessage(String message) {
        queueMessage(message, null, null, false);
    }

    /**
     * For urgent messages, the volume at queue time is captured as the level to restore. Example:
     * at 40% it is stored as postMessageVolumePercent, and onDone turns the volume back to 40.
     */
    public void queueMessage(String message, boolean messageUrgency) {
        if (messageUrgency) {
            // Urgent Message
            BTLog.d(ctx, LOGTAG, "queue urgent message " + message);
            int currentVolume = getCurrentVolumePercent();
            queueMessage(message, getUrgentVolume(), currentVolume, true);
        } else {
            // Regular Message
            queueMessage(message, null, null, false);
        }
    }

    private void queueMessage(String message, Integer messageVolumePercent, Integer postMessageVolumePercent,
                              boolean messageUrgency) {
        // Lowercasing happens after trimming, so trimLongMessage sees the text as given.
        String trimmedMessage = isTomTom() ? trimLongMessage(message) : message;

        NotificationMessage data = new NotificationMessage();
        data.message = trimmedMessage.toLowerCase();
        data.uuid = UUID.randomUUID();
        data.messageVolumePercent = messageVolumePercent;
        data.postMessageVolumePercent = postMessageVolumePercent;

        // The maps are filled before the message is spoken or queued, because onStart may fire as
        // soon as speak is called.
        mExtraMessageData.put(data.uuid, data);
        mExtraMessageUrgencyData.put(data.uuid, messageUrgency);

        // checkLocaleIsOk is evaluated only when not initializing. It may start setLocaleTask
        // itself, and it returns false while the locale is unchanged from null or a different
        // value.
        if (initializing.get() || !checkLocaleIsOk()) {
            mSayWhenInitialized.offer(data);
            // A locale pass may have cleared the flag after the check above; start another to speak it.
            if (initializing.compareAndSet(false, true)) {
                AsyncTask.execute(setLocaleTask);
            }
        } else {
            sayMessage(data);
        }
    }

    /**
     * UUID.fromString throws on a string that is not a UUID. Returns null once onDone has removed
     * the entry.
     */
    private NotificationMessage getNotificationMessageByUuid(String s) {
        UUID uuid = UUID.fromString(s);
        return mExtraMessageData.containsKey(uuid) ? mExtraMessageData.get(uuid) : null;
    }

    private Boolean getMessageUrgencyByUuid(String s) {
        UUID uuid = UUID.fromString(s);
        return mExtraMessageUrgencyData.containsKey(uuid) ? mExtraMessageUrgencyData.get(uuid) : null;
    }

    private void sayMessage(NotificationMessage data) {
        BTLog.d(ctx, LOGTAG, "TextToSpeech speak message: " + data.message);
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, data.uuid.toString());
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(getAudioStream()));
        // QUEUE_ADD appends behind utterances already playing instead of interrupting them; the
        // stream comes from getAudioStream.
        talker.speak(data.message, TextToSpeech.QUEUE_ADD, params);
    }

    @Override
    public void close() {
        BTLog.d(ctx, LOGTAG, "Stop and ShutDown TextToSpeech");
        // Any utterance still playing is stopped before the engine is released.
        talker.stop();
        talker.shutdown();
    }

    private boolean checkLocaleIsOk() {
        // lastSetLocale is null until the first locale pass finishes, so this also fails before
        // initialization.
        if (!Locale.getDefault().equals(lastSetLocale)) {
            if (initializing.compareAndSet(false, true)) {
                AsyncTask.execute(setLocaleTask);
            }
            return false;
        }
        return true;
    }

    /**
     * Both volume fields are null for regular messages.
     */
    protected class NotificationMessage {
        public UUID uuid;
        public String message;
        public Integer messageVolumePercent;
        public Integer postMessageVolumePercent;
    }
}
