/*
 * Carries a list of network SSIDs as a NetworkProtocol message and prints them as comma-joined
 * SSID= entries.
 */
package eltero.protocols;

/**
 * Provides means to change and communicate WiFis
 */
public class WiFis extends NetworkProtocol {

    private final String[] wiFis;

    public WiFis(String[] wiFis) {
        this.wiFis = wiFis;
    }

    @Override
    public String toString() {

        // For example, {"a","b"} builds "...WiFiChange{SSID=a,SSID=b,", which ends as
        // "SSID=a,SSID=b}". An empty array yields "WiFiChange{}".
        StringBuilder str = new StringBuilder(header + "WiFiChange{");

        for (String wiFi : wiFis)
            str.append("SSID=").append(wiFi).append(",");

        // Drop the trailing separator
        if (wiFis.length > 0)
            str.deleteCharAt(str.length() - 1);
        str.append("}");

        return str.toString();
    }

    public String[] getWiFis() {
        return wiFis;
    }
}
