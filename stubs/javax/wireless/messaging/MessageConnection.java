package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the phone's SMS service (JSR-120), which MicroEmulator does not have: only the calls
 * the game makes. No connection for "sms://" exists here, so Connector.open throws
 * (ConnectionNotFoundException, an IOException) and no message is ever sent.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    /**
     * Unlike JSR-120, there is no newMessage(type, address) here.
     */
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
