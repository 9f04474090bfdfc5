package tools.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class Util {

    private Util() {
    }

    public static String[] getWifis() {
        try {
            ArrayList<String> ssids = new ArrayList<>();

            ProcessBuilder builder = new ProcessBuilder("/bin/bash", "-c", "iwlist wlan0 scanning | grep ESSID");
            builder.redirectErrorStream(true);
            Process p = builder.start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {

                for (int wifiCount = 0; wifiCount < 7; wifiCount++) {
                    if (reader.read() == -1) {
                        break;
                    }
                    String ssid = reader.readLine().split(":")[1].split("\"")[1];
                    ssids.add(ssid);
                }
            }

            String[] wifis = new String[ssids.size()];
            ssids.toArray(wifis);

            return wifis;
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"WIFI SEARCHING ERROR.."};
        }
    }
}
