/*
 * Stand-in for the Wireless Messaging API (JSR 120), which is not available on Android: the type
 * only, as the game only declares fields of it.
 */
package javax.wireless.messaging;

/**
 * JSR 120's TextMessage extends Message and has getPayloadText and setPayloadText; this one has
 * neither.
 */
public interface TextMessage {
}
