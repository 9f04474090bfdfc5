/*
 * Runs the update checker against a local HTTP server that imitates a releases API, and checks its
 * version comparison, error handling and download order. Before each test the server starts on a
 * free localhost port, and the github.api.url system property is set to its address. The release
 * field holds the JSON the server answers, so each test sets it with release() before any call
 * that fetches a release. The download test builds its own Config, which records every callback in
 * a list so their order can be asserted.
 */
package eltero.commons.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.io.CopyStreamAdapter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import app.Main;

/**
 * The update check, against a releases API of the test's own on localhost.
 */
class GithubAutoUpdaterTest {

    /**
     * The download test compares the written file with these bytes, byte for byte.
     */
    private static final byte[] ZIP = {'P', 'K', 3, 4, 1, 2, 3};

    private HttpServer server;
    private String url;
    // what the server answers for the release
    private String release;
    /**
     * Only used for bodies that are not empty. JUnit creates a new instance for each test, so the
     * 500 set in one test starts again at 200 in the next.
     */
    private int status = 200;

    @BeforeEach
    void serve() throws IOException {
        // Port 0 lets the system pick a free port, and url is built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        url = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/download/update.zip") ? ZIP
                    : path.matches("/repos/ExampleVendor/eltero-firmware/releases/(latest|tags/v2.0.0)")
                    ? release.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(body.length == 0 ? 404 : status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("github.api.url", url);
    }

    @AfterEach
    void stop() {
        // Cleared so that code run after this test does not reach a server that has been stopped.
        System.clearProperty("github.api.url");
        server.stop(0);
    }

    /**
     * The download URL points back at this server, but only update.zip is served there, so any
     * other asset name would get a 404.
     */
    private void release(String version, String asset) {
        release = "{\"tag_name\": \"v" + version + "\", \"assets\": [{\"name\": \"" + asset
                + "\", \"browser_download_url\": \"" + url + "/download/" + asset + "\"}]}";
    }

    @Test
    void onlyANewerReleaseWithAZipIsAnUpdate() throws IOException {
        GithubAutoUpdater updater = Main.getUpdater();

        // 1.10.0 is newer than 1.3.0, number by number
        release("1.10.0", "update.zip");
        assertTrue(updater.isUpdateAvailable());
        assertEquals("1.10.0", updater.getLatestVersion());

        // A release of the same version is not newer, so it is not an update.
        release("1.3.0", "update.zip");
        assertFalse(updater.isUpdateAvailable());
        release("1.2.9", "update.zip");
        assertFalse(updater.isUpdateAvailable());
        // A newer version whose only asset does not end in .zip is not an update either.
        release("2.0.0", "update.tar.gz");
        assertFalse(updater.isUpdateAvailable());
    }

    @Test
    void anHttpErrorIsAnIOException() {
        release("2.0.0", "update.zip");
        // Set after release() so that the release path still has a body and gets this status
        // rather than the 404 used for empty bodies.
        status = 500;
        assertThrows(IOException.class, () -> Main.getUpdater().isUpdateAvailable());
    }

    @Test
    void downloadWritesTheAssetAndRunsTheCallbacksInOrder(@TempDir Path dir) throws IOException {
        List<String> calls = new ArrayList<>();
        Path temp = dir.resolve("temp");
        GithubAutoUpdater updater = new GithubAutoUpdater(new Config(temp, calls));
        // Calling download before any successful update check must fail with an IOException.
        assertThrows(IOException.class, updater::downloadAndInstall);

        release("2.0.0", "update.zip");
        assertTrue(updater.isUpdateAvailable());
        updater.downloadAndInstall();

        // The asset is saved under its own name in the folder given by getLocalTempDir.
        assertArrayEquals(ZIP, Files.readAllBytes(temp.resolve("update.zip")));
        assertEquals(List.of("available", "before 2.0.0", "complete update.zip", "install update.zip"), calls);
    }

    /**
     * A config of the test's own: a tagged release, its own temp folder, and callbacks that only
     * note that they ran (nothing is unzipped or rebooted).
     */
    private static final class Config implements IGithubAutoUpdaterConfig {

        private final Path temp;
        private final List<String> calls;

        Config(Path temp, List<String> calls) {
            this.temp = temp;
            this.calls = calls;
        }

        public String getOwner() {
            return "ExampleVendor";
        }

        public String getRepo() {
            return "eltero-firmware";
        }

        /**
         * Together with the owner and repository, this matches the tags/v2.0.0 path that the test
         * server answers.
         */
        public String getTag() {
            return "v2.0.0";
        }

        public String getTargetAssetEnding() {
            return ".zip";
        }

        public String getLocalTempDir() {
            return temp.toString();
        }

        public boolean isForceUpdate() {
            return false;
        }

        public String getCurrentVersion() {
            // Below 2.0.0, so the release served in the download test counts as newer.
            return "1.9.2";
        }

        public CopyStreamAdapter getProgressAdapter() {
            return null;
        }

        public Runnable getUpdateAvailableCallback() {
            return () -> calls.add("available");
        }

        public Runnable getBeforeDownloadCallback(String latestVersion) {
            return () -> calls.add("before " + latestVersion);
        }

        public Runnable getDownloadCompleteCallback(File downloadedFile) {
            return () -> calls.add("complete " + downloadedFile.getName());
        }

        public Runnable getInstallCallback(File downloadedFile) {
            return () -> calls.add("install " + downloadedFile.getName());
        }
    }
}
