package eltero.protocols;

import java.io.Serializable;
import java.time.LocalDateTime;

import eltero.commons.Util;

/**
 * Used as a superclass for classes that are transmitted over the network.
 */
public abstract class NetworkProtocol implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Field initializers run once when the sender constructs the object; a deserialized copy keeps
     * the sender's address and time.
     */
    private final String wifiAddress = Util.getWiFiAddress();
    private final String timeStamp = LocalDateTime.now().toString();
    /**
     * Built after the two fields above because initializers run in declaration order.
     */
    protected final String header = timeStamp + " - " + wifiAddress + " >>> ";

    @Override
    public abstract String toString();


}
