package javax.wireless.messaging;

/**
 * Stand-in for the phone's SMS service (JSR-120), which MicroEmulator does not have: only the calls
 * the game makes. No connection for "sms://" exists here, so Connector.open throws and nothing is sent.
 */
public interface TextMessage extends Message {
    /**
     * Unlike JSR-120, no getPayloadText is declared.
     */
    void setPayloadText(String text);
}
