/*
 * Stand-in for the GitHub releases API, for machines that can't reach GitHub. It is not GitHub:
 * it serves, on localhost, one release of the given version whose only asset is the given file,
 * for any owner and repository.
 *
 * Start: java stubs/GithubReleases.java <port> <version> <asset file>
 * and start the program with -Dgithub.api.url=http://localhost:<port>
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GithubReleases {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String version = args[1];
        Path asset = Paths.get(args[2]);
        String name = asset.getFileName().toString();

        // The release holds only tag_name and the asset's name and URL, while the GitHub API
        // answers with many more fields.
        String release = "{\"tag_name\": \"v" + version + "\", \"assets\": [{\"name\": \"" + name
                + "\", \"browser_download_url\": \"http://localhost:" + port + "/download/" + name + "\"}]}";

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + path);
            if (path.matches("/repos/[^/]+/[^/]+/releases/(latest|tags/[^/]+)")) {
                answer(exchange, 200, "application/json", release.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/" + name)) {
                answer(exchange, 200, "application/octet-stream", Files.readAllBytes(asset));
            } else {
                answer(exchange, 404, "application/json", "{\"message\": \"Not Found\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Serving v" + version + " with " + name + " on http://localhost:" + port);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
