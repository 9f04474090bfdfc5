/*
 * Checks a GitHub repository's release for a newer version, then downloads and installs it.
 * isUpdateAvailable reads the release JSON and keeps the version, asset name and download URL in
 * fields. downloadAndInstall works only from those fields, so it must follow a check that found an
 * asset. The config's callbacks run in this order: update available, before download, download
 * complete, install.
 */
package eltero.commons.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.io.CopyStreamException;
import org.apache.commons.net.io.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the GitHub releases of a repository for a newer version and downloads and installs it.
 */
public class GithubAutoUpdater {

    private final IGithubAutoUpdaterConfig config;

    private String latestVersion;
    private String assetName;
    private String assetUrl;

    public GithubAutoUpdater(IGithubAutoUpdaterConfig config) {
        this.config = config;
    }

    public String getCurrentVersion() {
        return config.getCurrentVersion();
    }

    /**
     * The version found by the last check.
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isUpdateAvailable() throws IOException {
        // The github.api.url system property can point the API base at another server. Without it,
        // the public GitHub API is used.
        String api = System.getProperty("github.api.url", "https://api.github.com");
        // The tag "latest" asks for /releases/latest. Any other tag, for example v1.3.0, asks for
        // /releases/tags/v1.3.0.
        String release = config.getTag().equals("latest") ? "latest" : "tags/" + config.getTag();
        HttpURLConnection connection = open(api + "/repos/" + config.getOwner() + "/" + config.getRepo() + "/releases/" + release);

        try (InputStream in = connection.getInputStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));

            String tag = json.getString("tag_name");
            // A leading v is dropped, so the tag v1.4.0 becomes 1.4.0 for the comparison in
            // isNewer.
            latestVersion = tag.startsWith("v") ? tag.substring(1) : tag;

            // the first asset with the wanted ending
            assetName = null;
            // Both fields are reset before the search. A release without a matching asset
            // therefore leaves assetUrl null, and an older check's URL cannot be downloaded by
            // mistake.
            assetUrl = null;
            JSONArray assets = json.optJSONArray("assets");
            // The loop ends at the first match. A release with no assets array finds nothing.
            for (int i = 0; assets != null && i < assets.length() && assetUrl == null; i++) {
                JSONObject asset = assets.getJSONObject(i);
                if (asset.getString("name").endsWith(config.getTargetAssetEnding())) {
                    assetName = asset.getString("name");
                    assetUrl = asset.getString("browser_download_url");
                }
            }
        } catch (JSONException e) {
            // JSON errors are rethrown as IOException, so callers handle a single exception type
            // for network and format failures.
            throw new IOException("Unreadable release: " + e.getMessage(), e);
        } finally {
            connection.disconnect();
        }

        // Force skips only the version comparison. A matching asset is still required, and the
        // callback runs only when true is returned.
        boolean available = assetUrl != null && (config.isForceUpdate() || isNewer(latestVersion, getCurrentVersion()));
        if (available) config.getUpdateAvailableCallback().run();
        return available;
    }

    public void downloadAndInstall() throws IOException {
        if (assetUrl == null) throw new IOException("No update found to download.");

        config.getBeforeDownloadCallback(latestVersion).run();

        File dir = new File(config.getLocalTempDir());
        // mkdirs runs only when the folder is not already a directory.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Can't make " + dir);
        // the asset's own name, without any folder in it
        File file = new File(dir, new File(assetName).getName());

        HttpURLConnection connection = open(assetUrl);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            // The content length is -1 when the server sends none. It is passed to the progress
            // adapter, which the config may leave null.
            Util.copyStream(in, out, Util.DEFAULT_COPY_BUFFER_SIZE, connection.getContentLengthLong(), config.getProgressAdapter());
        } catch (CopyStreamException e) {
            // The wrapped IOException is rethrown, so callers see the real cause of a failed copy.
            throw e.getIOException();
        } finally {
            connection.disconnect();
        }

        // Both callbacks run after the streams are closed, so the file is complete on disk when
        // they get it.
        config.getDownloadCompleteCallback(file).run();
        config.getInstallCallback(file).run();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Accept", "application/vnd.github+json");
        // Any status other than 200 fails at once with the code and URL, before a body is read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        return connection;
    }

    /**
     * Compares number by number, so 1.10.0 is newer than 1.9.2.
     */
    private static boolean isNewer(String latest, String current) {
        // Compares the parts as numbers: for 1.10.0 against 1.9.2, the 1s are equal and 10 beats
        // 9. Missing parts count as 0, so 1.3 and 1.3.0 are equal and not newer.
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String number) {
        try {
            // Everything from the first non-digit is cut off, so 0-beta reads as 0. A part such as
            // rc1 becomes empty, fails to parse and counts as 0.
            return Integer.parseInt(number.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
