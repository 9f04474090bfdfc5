/*
 * Lists nearby WiFi network names by scanning wlan0 through a shell pipeline and taking the quoted
 * name from each ESSID line. Results are capped at seven, and any failure returns a single error
 * text instead.
 */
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
                    // read() consumes the first character of each line, which the quote-based
                    // substring below does not need as long as that character is not the opening
                    // quote.
                    if (reader.read() == -1) {
                        break;
                    }
                    // the name between the quotes of ESSID:"...", which may be empty or hold a colon
                    String line = reader.readLine();
                    // A line with no quote, such as error text merged from stderr, gives
                    // substring(0, -1), which throws and returns the error array.
                    String ssid = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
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
