/*
 * Carries the name and password of a network for the printer to join. RemoteTest finds them
 * written as ssid and psk lines in wpa_supplicant.conf.
 */
package eltero.protocols;

/**
 * Used to change the printer's WiFi
 */
public class WiFiChange extends NetworkProtocol {

    private static final long serialVersionUID = 1L;

    private final String SSID;
    private final String password;

    public WiFiChange(String SSID, String password) {
        this.SSID = SSID;
        this.password = password;
    }

    @Override
    public String toString() {
        // the password is left out
        return header + "WiFiChange{" +
                "SSID='" + SSID + '\'' +
                '}';
    }

    public String getSSID() {
        return SSID;
    }

    public String getPassword() {
        return password;
    }
}
