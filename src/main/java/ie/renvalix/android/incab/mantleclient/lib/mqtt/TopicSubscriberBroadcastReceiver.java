/*
 * Receives broadcasts that carry a topic string, parses each one into a MarvinTopic and asks the
 * MarvinMQTTClient given at construction to keep that subscription alive. The static
 * sendTopicSubscriberBroadcast is the sending side: it renders a topic with toURI under the same
 * action and extra key, and onReceive reads them back. Bad input is logged and dropped, never
 * rethrown.
 */
package ie.renvalix.android.incab.mantleclient.lib.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TopicSubscriberBroadcastReceiver extends BroadcastReceiver {

    public TopicSubscriberBroadcastReceiver(MarvinMQTTClient marvinMQTTClient) {
        Log.d(LOGTAG, "TopicSubscriberBroadcastReceiver constructed");
        this.marvinMQTTClient = marvinMQTTClient;
    }

    private final static String LOGTAG = TopicSubscriberBroadcastReceiver.class.getSimpleName();

    /**
     * Action set on each broadcast from sendTopicSubscriberBroadcast; a receiver only matches if
     * it filters on this exact string.
     */
    static public final String ACTION_INTENT_FILTER = "ie.renvalix.android.incab.mantleclient.lib.mqtt.TopicSubscriberBroadcastReceiver";

    static public final String EXTRA_TOPIC_URI = "EXTRA_TOPIC_URI";

    final private MarvinMQTTClient marvinMQTTClient;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast with no topic extra is logged and ignored without touching the client.
        if (!intent.hasExtra(EXTRA_TOPIC_URI)) {
            Log.w(LOGTAG, "Null argument passed for Topic");
            return;
        }

        String topicUri = intent.getStringExtra(EXTRA_TOPIC_URI);

        // Whitespace-only text is rejected before parsing.
        if (topicUri.trim().isEmpty()) {
            Log.e(LOGTAG, "Empty argument passed for Topic");
            return;
        }

        try {

            // A leading slash, a "#" that is not last or fewer than two segments throws, and the
            // catch below logs it; an unrecognised area or client type parses to UNKNOWN without
            // throwing.
            MarvinTopic topic = MarvinTopic.fromURI(topicUri);

            marvinMQTTClient.keepTopicSubscriptionAlive(topic);

        } catch (Exception e) {
            Log.e(LOGTAG, "Unable to parse URI into MarvinTopic: " + e.getMessage());
        }

    }

    /**
     * toURI throws IllegalStateException for an UNKNOWN area, so no broadcast is sent for such a
     * topic.
     */
    static public void sendTopicSubscriberBroadcast(Context context, MarvinTopic topic) {
        Intent intent = new Intent(ACTION_INTENT_FILTER);
        intent.putExtra(EXTRA_TOPIC_URI, topic.toURI());
        context.sendBroadcast(intent);
    }
}
