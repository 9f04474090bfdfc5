package eltero.commons;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Shared helpers of the printer's programs.
 */
public final class Util {

    // The controller script that Main starts in production.
    private static final String CONTROLLER_SCRIPT = "/usr/local/Eltero/printcore.py";

    private Util() {
    }

    /**
     * Development is any machine without the installed controller script.
     */
    public static boolean isDevelopment() {
        // The file is checked on every call, so installing or removing the script changes the
        // answer without a restart.
        return !new File(CONTROLLER_SCRIPT).exists();
    }

    /**
     * The IPv4 address of wlan0, or null when there is no such interface or address.
     */
    public static String getWiFiAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan == null) return null;

            // Only the first IPv4 address counts; IPv6 addresses are skipped, and an interface
            // without IPv4 gives null.
            for (InetAddress address : Collections.list(wlan.getInetAddresses())) {
                if (address instanceof Inet4Address) return address.getHostAddress();
            }
        } catch (SocketException e) {
            // A failed lookup is printed and treated like a missing interface, so the caller gets
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The folder the program was started from.
     */
    public static String getWorkingDirectory() {
        return System.getProperty("user.dir");
    }

    /**
     * With min above max the result is always min; a NaN value passes through as NaN.
     */
    public static double ensureRange(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Clamps to the X/Y travel, which holds the home position X 144.5, Y -14.
     */
    public static double ensureXY(double value) {
        return ensureRange(value, -14, 289);
    }

    public static double ensureZ(double value) {
        return ensureRange(value, 0, 300);
    }

    /**
     * HH:MM:SS, zero-padded: 3725 gives 01:02:05.
     */
    public static String secondsToTimeString(int seconds) {
        // Hours don't wrap at 24: 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
