/*
 * Wraps one free-text string as a NetworkProtocol message, printed after the inherited
 * timestamp-and-address header.
 */
package eltero.protocols;

/**
 * Used to transmit custom messages
 */
public class Message extends NetworkProtocol {

    private static final long serialVersionUID = 1L;
    private final String content;

    public Message(String message) {
        this.content = message;
    }

    @Override
    public String toString() {
        return header + "Message{" +
                "content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }
}
