/*
 * Wraps a Paho MqttAndroidClient that logs in with org, namespace and entity credentials,
 * subscribes to a list of topics, and passes incoming payloads to a callback registered for one
 * functional area. A step builder fixes the client id, and the constructor prepares connection
 * options that every connect reuses. connectToBroker sets the credentials and connects; on success
 * it starts one retry timer per topic. All timers share one attempt counter, and when it reaches
 * 20 they are cancelled, the client is marked orphaned and a force-close broadcast is sent through
 * the service context. A failed connect either rebuilds the client once after a persistence error
 * or asks for fresh credentials after an authentication failure.
 */
package ie.renvalix.android.incab.mantleclient.lib.mqtt;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastSender;
import ie.renvalix.android.core.incabservice.InCabService;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.core.utils.TLSSocketFactory;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastRefreshAuthCredentials;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MarvinMQTTClient {
    /**
     * This is the final builder step. It is reachable only through mqttClientId, so build() always
     * has a client id to use.
     */
    public interface MQTTClientID {
        MarvinMQTTClient build();
    }

    /**
     * This is the required step that returns the MQTTClientID stage exposing build().
     */
    public interface RequiredFields {
        MQTTClientID mqttClientId(String instanceId, MarvinMQTTClient.AuthNameSpace nameSpace,
                                  Integer entityId);
    }

    protected final String LOGTAG = getClass().getCanonicalName();
    private static final int MQTT_TOPIC_QOS = 1;
    /**
     * Counts authentication failures since the last successful connect. Its current value is sent
     * with each credential-refresh broadcast, and it is reset to 0 on success.
     */
    private int authRetryAttempts = 0;
    private Context ctx;
    private final LoggerInterface logger;
    private final String orgName;
    private final String brokerAddress;
    private Integer entityID;
    private final InCabBroadcastSender statusBroadcaster;
    private final AuthNameSpace nameSpace;

    private MqttAndroidClient mqttAndroidClient;
    private MqttCallbackExtended mqttCallback;
    private MqttConnectOptions connOpts;
    private TopicSubscriberBroadcastReceiver topicSubscriberBroadcastReceiver;

    /**
     * Replaced by each connectToBroker call and resubscribed in full after every automatic
     * reconnect; keepTopicSubscriptionAlive appends to it.
     */
    private List<MarvinTopic> topics = new ArrayList<>();
    /**
     * Set only by makeOrphan and never cleared, so the force-close broadcast goes out at most once
     * per instance.
     */
    private boolean orphaned = false;
    /**
     * Shared by all topic timers: any failure increments it and any success resets it to 0. The
     * limit of 20 therefore counts failures combined across topics since the last success.
     */
    private int subscribeAttempts = 0;
    /**
     * Holds every timer ever scheduled so cancelTimers can stop them all. Cancelled timers are not
     * removed.
     */
    private List<Timer> subscribeTimers = new ArrayList<>();

    /**
     * setContext and setOrgName must be called before mqttClientId, because it reads ctx and
     * orgName to compose the id. The built client also dereferences the logger and broker address.
     */
    public static class Builder implements RequiredFields, MQTTClientID{
        String appName;
        String clientId;
        Context ctx;
        LoggerInterface logger;
        String orgName;
        AuthNameSpace nameSpace;
        String brokerAddress;
        Integer entityId;
        InCabBroadcastSender statusBroadcaster;

        public void setContext(Context ctx) {
            this.ctx = ctx;
        }

        public void setLogger(LoggerInterface logger) {
            this.logger = logger;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setBrokerAddress(String brokerAddress) {
            this.brokerAddress = brokerAddress;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setEntityId(Integer entityId) {
            this.entityId = entityId;
        }

        public void setStatusBroadcaster(InCabBroadcastSender statusBroadcaster){
            this.statusBroadcaster = statusBroadcaster;
        }

        @Override
        public MQTTClientID mqttClientId(String instanceId, AuthNameSpace nameSpace, Integer entityId) {
            // For example, orgName org1, nameSpace vehicle, entityId 42, ANDROID_ID abc and
            // instanceId main give MarvinMessaging_org1_vehicle_42_abc_main_. The entityId
            // argument only shapes the id; the client's own entity id comes from setEntityId.
            this.nameSpace = nameSpace;
            //id has to be this long to ensure that separate devices, same org/vehicle/instance, have separate IDs
            this.clientId = String.format("MarvinMessaging_%s_%s_%s_%s_%s_",
                orgName, nameSpace, entityId,
                Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID),
                instanceId);
            return this;
        }

        @Override
        public MarvinMQTTClient build() {
            return new MarvinMQTTClient(this);
        }
    }

    public enum AuthNameSpace{
        vehicle,
        driver;
    }

    private MarvinMQTTClient(Builder builder) {
        this.ctx = builder.ctx;
        this.logger = builder.logger;
        this.orgName = builder.orgName;
        this.brokerAddress = builder.brokerAddress;
        this.nameSpace = builder.nameSpace;
        this.entityID = builder.entityId;
        this.statusBroadcaster = builder.statusBroadcaster;

        // The client is bound to the application context, and nothing connects until
        // connectToBroker is called.
        this.mqttAndroidClient = new MqttAndroidClient(ctx.getApplicationContext(),
            this.brokerAddress, builder.clientId);
        connectionSetUp();
    }

    private void subscribeToTopics(final List<MarvinTopic> topics) {
        logger.d(LOGTAG, String.format("Attempting to subscribe to %s topics", (topics != null ? topics.size() : "null")));
        for (final MarvinTopic topic: topics) {
            // new Handler() binds to the calling thread's Looper, so each retry body runs on that
            // thread rather than on the Timer thread. The calling thread must therefore have a
            // Looper.
            final Handler handler = new Handler();
            final Timer subscribeTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The count is checked before each attempt. An exception from
                            // subscribeToTopic is swallowed, and the topic is tried again on the
                            // next tick.
                            if (subscribeAttempts < 20) {
                                try {
                                    subscribeToTopic(topic, subscribeTimer);
                                } catch (Exception e) {
                                    // retried on the next timer run
                                }
                            }
                            else {
                                logger.d(LOGTAG, "Topic subscription cancelled");
                                // This stops every topic's timer, not just this one.
                                cancelTimers();

                                if ( !isOrphaned() ) {
                                    subscribeAttempts = 0;
                                    makeOrphan();

                                    // ctx must be an InCabService at this point, or the cast
                                    // throws inside the posted Runnable.
                                    InCabService service = (InCabService) ctx;
                                    service.sendInCabBroadcast(new BroadcastForceCloseMQTTClient());
                                }
                            }
                        }
                    });
                }
            };
            subscribeTimers.add(subscribeTimer);
            // The first attempt runs after 500 ms, then one runs every 60 s. With one topic
            // failing every time, runs 1 to 20 push the counter to 20, and run 21, about 20
            // minutes in, gives up.
            subscribeTimer.schedule(timerTask, 500, 1000 * 60 );
        }
    }

    private void cancelTimers() {
        for (Timer t: subscribeTimers) {
            t.cancel();
            t.purge();
        }
    }

    /**
     * The subscribe is asynchronous, so a failure can increment the counter after this method
     * returns. Not being connected also counts as a failure.
     */
    private void subscribeToTopic(final MarvinTopic topic, final Timer resubscribeTimer) throws Exception {
        try {
            if (isConnected()) {
                // QoS 1 asks for at-least-once delivery on this topic.
                mqttAndroidClient.subscribe(topic.toURI(), MQTT_TOPIC_QOS, null,
                        new IMqttActionListener() {
                          @Override
                          public void onSuccess(IMqttToken asyncActionToken) {
                            logger.i(LOGTAG, "Subscribed to topic " + topic.toURI());
                            // Success stops only this topic's timer, but the reset of the shared
                            // counter also gives the other topics a fresh 20 attempts.
                            resubscribeTimer.cancel();
                            resubscribeTimer.purge();
                            subscribeAttempts = 0;
                          }

                          @Override
                          public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            logger.e(LOGTAG, "Unable to subscribe to topic " + topic.toURI(), exception);
                            subscribeAttempts++;
                          }
                        });
            }
            else {
                logger.e(LOGTAG, "Failed to subscribe to topic, client not connected");
                subscribeAttempts++;
            }
        } catch (MqttException e) {
            logger.e(LOGTAG, "Failed to subscribe to topic, ", e);
            subscribeAttempts++;
        }

    }

    /**
     * The unsubscribe is asynchronous and its outcome is only logged. The topic stays in topics,
     * so connectComplete will subscribe it again after a reconnect.
     */
    public void unSubscribeFromTopic(final MarvinTopic topic) {
        try {
            mqttAndroidClient.unsubscribe(topic.toURI(),null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logger.i(LOGTAG, "UnSubscribed from topic " + topic.toURI());
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    logger.e(LOGTAG, "Unable to UnSubscribe to topic " + topic.toURI(), throwable);
                }
            });
        } catch (MqttException e){
            logger.e(LOGTAG, "Failed to UnSubscribe from topic", e);
        }
    }

    private void connectionSetUp() {
        // These options are created once and reused by every connect. Automatic reconnect lets
        // Paho restore the link itself, and a non-clean session keeps QoS 1 subscriptions on the
        // broker across reconnects.
        connOpts = new MqttConnectOptions();
        connOpts.setAutomaticReconnect(true);
        connOpts.setCleanSession(false);

        // The TLS socket factory is set only for ssl: addresses. If it cannot be created, the
        // stack trace is printed and no factory is set.
        if (brokerAddress.startsWith("ssl:")) {
            try {
                connOpts.setSocketFactory(new TLSSocketFactory());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Integer entityID is unboxed here, so it must not be null. newAuth and cleanSession must
     * not be null either.
     */
    public void connectToBroker(final List<MarvinTopic> topics, final Boolean cleanSession, final Integer entityID, String newAuth) {
        connectToBroker(topics, cleanSession, entityID, newAuth, false);
    }

    private void connectToBroker(final List<MarvinTopic> topics, final Boolean cleanSession, int entityID, String newAuth, final boolean isRetryAttempt) {
        this.entityID = entityID;
        // For example, org1, vehicle and 42 give the user name org1@@vehicle@@42.
        connOpts.setUserName(String.format("%s@@%s@@%d", this.orgName, this.nameSpace, this.entityID));

        connOpts.setPassword(newAuth.toCharArray());
        // The keep-alive interval is given in seconds.
        connOpts.setKeepAliveInterval(300); // 5 mins
        this.topics = topics;

        if (cleanSession) {
            logger.i(LOGTAG, "Clean reconnect, set connectionOption for CleanSession (will not clear topic bindings with QOS > 0)");
            connOpts.setCleanSession(true);

        }

        logger.i(LOGTAG, "Attempting connect to broker");
        try {
            mqttAndroidClient.connect(connOpts, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Subscribing starts only after the connect succeeds, and the authentication
                    // retry counter is cleared at the same point.
                    subscribeToTopics(topics);
                    MarvinMQTTClient.this.authRetryAttempts = 0;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logger.e(LOGTAG, "Failed to connect to broker", exception);
                    // After a persistence error the client is rebuilt once with a fresh file
                    // store, the same client id and the same callback, then reconnected with a
                    // clean session. The isRetryAttempt flag prevents a second rebuild if the
                    // retry also fails.
                    if (exception instanceof MqttPersistenceException){

                        logger.e(LOGTAG, "Bad mqtt persistent state found", exception);
                        if (!isRetryAttempt) {
                            logger.i(LOGTAG, "Error with mqtt persistent state, re-init client with clean persistance store");
                            String clientId = mqttAndroidClient.getClientId();
                            // Not closed: the service keeps one connection per server, client id and
                            // package, and the replacement (same client id) reuses it.
                            mqttAndroidClient.unregisterResources();
                            mqttAndroidClient = new MqttAndroidClient(ctx.getApplicationContext(),
                                    brokerAddress, clientId, new MqttDefaultFilePersistence());
                            // mqttCallback is null until setCallback has been called, so the
                            // rebuilt client gets a message callback only if one was registered
                            // first.
                            mqttAndroidClient.setCallback(mqttCallback);

                            connectToBroker(topics, true, entityID, newAuth, true);
                        }
                    }
                    // Only a failed-authentication reason code triggers a broadcast asking for new
                    // credentials. The current count is sent before it is incremented, so the
                    // first request carries 0.
                    if (exception instanceof MqttSecurityException){
                        MqttSecurityException securityException = (MqttSecurityException) exception;
                        if ( securityException.getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION){
                            logger.e(LOGTAG, String.format("Refreshing entity auth key and retry attempt %d", MarvinMQTTClient.this.authRetryAttempts));
                            statusBroadcaster.send(new BroadcastRefreshAuthCredentials(MarvinMQTTClient.this.authRetryAttempts));
                            MarvinMQTTClient.this.authRetryAttempts++;
                        }
                    }
                }
            });
        }catch (MqttException e){
            logger.e(LOGTAG, "Failed to connect to broker", e);
        }
        if ( cleanSession ){
            // reset the CleanSession flag so that we do not lose any QOS > 0 topic bindings on reconnect
            connOpts.setCleanSession(false);
        }
    }

    /**
     * This cancels the retry timers, releases the service binding and drops the client reference.
     * Afterwards only isConnected still works, returning false through its catch.
     */
    public void closeConnection() {
        cancelTimers();
        mqttAndroidClient.unregisterResources();
        mqttAndroidClient.close();
        mqttAndroidClient = null;
    }

    /**
     * Unlike closeConnection, this leaves the timers running and keeps the client reference.
     */
    public void close() {
        logger.i(LOGTAG, "MQTT client, closing");
        mqttAndroidClient.close();
    }

    /**
     * An exception from the service-backed client, such as a missing handle, is reported as not
     * connected instead of being thrown.
     */
    public boolean isConnected() {
        try {
            return mqttAndroidClient.isConnected();
        } catch (Exception ex) {
            logger.e(LOGTAG, "Invalid client handle, could not find handle in current list of connections, we are not connected.", ex);
            return false;
        }
    }

    /**
     * A topic is added and subscribed only if it is not already known. Null topics and topics with
     * an UNKNOWN functional area are rejected with only a log entry.
     */
    public void keepTopicSubscriptionAlive(MarvinTopic topic) {
        if (topic == null || topic.getFunctionalArea().equals(MarvinTopic.FunctionalArea.UNKNOWN)) {
            Log.e(LOGTAG, String.format("Cannot keep subscription alive to %s topic", topic == null ? "NULL" : "UNKNOWN"));
            return;
        }

        // The contains check relies on MarvinTopic equality.
        if (!topics.contains(topic)) {
            Log.i(LOGTAG, String.format("Adding topic [%s] to list of subscribed topics, as it was not previously in the list", topic.toURI()));

            topics.add(topic);

            // Only the new topic gets a timer here; topics already in the list keep their existing
            // timers.
            subscribeToTopics(
                new ArrayList<MarvinTopic>() {{
                    add(topic);
                }}
            );
        }
        else {
            Log.d(LOGTAG, String.format("List of subscribed topics already contains topic [%s]", topic.toURI()));
        }
    }

    /**
     * The token is compared with the password from the last connect. Before any connect that
     * password is null, so any non-null token reports a change.
     */
    public boolean hasConnectionAuthTokenChanged(String authToken){
        if (authToken == null) {
            return false;
        }
        return ! Arrays.equals(this.connOpts.getPassword(),authToken.toCharArray());
    }

    public String getClientHandle() {
        return brokerAddress + ":" + mqttAndroidClient.getClientId() + ":" + this.ctx.getApplicationInfo().packageName;
    }

    private void makeOrphan() {
        orphaned = true;
    }

    public boolean isOrphaned() {
        return orphaned;
    }

    public List<MarvinTopic> getTopics() {
        return topics;
    }

    /**
     * Receives a message already matched to the registered functional area. Any exception it
     * throws propagates out of the MQTT client's messageArrived.
     */
    public interface MarvinMQTTCallback<T>{
        void messageArrived(MarvinTopic topic, T message) throws Exception;
    }

    /**
     * Each call replaces mqttCallback on the client, so only the most recently registered
     * functional area receives messages.
     */
    private void setCallback(final MarvinTopic.FunctionalArea area, final MarvinMQTTCallback<String> callback) {
        mqttCallback = new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {

                // After an automatic reconnect every topic is subscribed again, each with its own
                // new timer.
                if (reconnect) {
                    logger.i(LOGTAG, "Reconnected to : " + serverURI);
                    subscribeToTopics(topics);
                } else {
                  logger.i(LOGTAG, "Connected to: " + serverURI);
                }
            }

            @Override
            public void messageArrived(String topicName, MqttMessage message) throws Exception {
            logger.i(LOGTAG, "Received message on: " + topicName);

                MarvinTopic eventTopic = MarvinTopic.fromURI(topicName);

                // The topic name is parsed into a MarvinTopic. Messages for any other functional
                // area are dropped without logging, and the payload bytes are decoded with the
                // platform default charset.
                if(area == eventTopic.getFunctionalArea())
                    callback.messageArrived(MarvinTopic.fromURI(topicName), new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                logger.i(LOGTAG, "Delivery complete");
            }

            @Override
            public void connectionLost(Throwable cause) {
                logger.i(LOGTAG, "Connection Lost", cause);
            }
        };
        mqttAndroidClient.setCallback(mqttCallback);
    }

    /**
     * The payload is decoded into T before the typed callback sees it.
     */
    public <T> void setCallback(final MarvinTopic.FunctionalArea area, final MarvinMQTTCallback<T> callback, final Serializer<T> serializer) {
        setCallback(area, new MarvinMQTTCallback<String>() {
            @Override
            public void messageArrived(MarvinTopic topic, String message) throws Exception {
                T t;
                try {
                    t = serializer.deserialize(message);
                } catch (Exception e) {
                    logger.i(LOGTAG, "Error Parsing JSON from MQTT message: " + e.getMessage());
                    // A payload that fails to deserialize is logged and dropped, so the typed
                    // callback never sees it.
                    return;
                }
                callback.messageArrived(topic, t);
            }
        });
    }

    /**
     * Only the first non-null receiver is registered on ctx for this action; later calls, and
     * null, are ignored.
     */
    public void setTopicSubscriberBroadcastReceiver(TopicSubscriberBroadcastReceiver receiver) {
        if ( topicSubscriberBroadcastReceiver == null && receiver != null ){
            this.ctx.registerReceiver(
                receiver,
                new IntentFilter("ie.renvalix.android.incab.mantleclient.lib.mqtt.TopicSubscriberBroadcastReceiver"));
            topicSubscriberBroadcastReceiver = receiver;
        }
    }
}
