/*
 * Speaks a single message with a TextToSpeech engine created only for that message. The locale and
 * the text are fixed when the object is built; the engine speaks once its init succeeds. For
 * urgent messages, the listener raises the volume when speech starts and restores it to the level
 * read when the listener was created. On done, on error, or on a failed init, the engine is shut
 * down, so each instance speaks at most once.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class TTSReaderSingle extends TTSReader {

    private final String LOGTAG = this.getClass().getCanonicalName();

    public TTSReaderSingle(final Context instantiatingContext, final String textMessage, boolean urgentMessage) {
        // The message is lowercased, and the default locale is fixed here, before the engine
        // exists.
        this(instantiatingContext, textMessage.toLowerCase(), urgentMessage, Locale.getDefault());
    }

    private TTSReaderSingle(Context instantiatingContext, final String textMessage, final boolean urgent, final Locale locale) {
        this.ctx = instantiatingContext;
        final String message = isTomTom() ? trimLongMessage(textMessage) : textMessage;
        BTLog.d(this.LOGTAG, "attempt to construct new TextToSpeech");
        talker = new TextToSpeech(ctx, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // setLanguage and speak run on a background thread, not on the init
                            // callback thread.
                            talker.setLanguage(locale);
                            BTLog.i(LOGTAG, "New TextToSpeech initialized successfully");
                            HashMap<String, String> params = new HashMap<>();
                            // A fresh random ID is used; the listener ignores it, because this
                            // engine only ever carries this one utterance.
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UUID.randomUUID().toString());
                            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(getAudioStream()));
                            BTLog.d(LOGTAG, "TextToSpeech speak message: " + message);
                            talker.speak(message, TextToSpeech.QUEUE_ADD, params);
                        }
                    });
                } else if (status == TextToSpeech.ERROR) {
                    BTLog.w(LOGTAG, "New TextToSpeech initialized with error");
                    // onInit can arrive from inside the TextToSpeech constructor, before talker is set.
                    if (talker != null) {
                        close();
                    }
                }
            }
        });

        talker.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            // Read when the listener is attached, before anything is spoken, so the restore
            // returns to the volume from before the urgent raise.
            Integer currentVolumePercent = getCurrentVolumePercent();

            @Override
            public void onStart(String s) {
                if (urgent) {
                    int volumePercent = getUrgentVolume();
                    turnVolumeUp(volumePercent, urgent);
                }
            }

            @Override
            public void onDone(String s) {
                if (urgent) {
                    turnDownVolume(currentVolumePercent, urgent);
                }
                // Called after every utterance, done or failed, because the engine is not reused.
                close();
            }

            @Override
            public void onError(String s) {
                BTLog.w(LOGTAG, "Error attempting to speak utteranceId: " + s + ", message: " + textMessage);
                // The volume is restored and the engine released, as when the utterance is done.
                onDone(s);
            }
        });
    }
}
