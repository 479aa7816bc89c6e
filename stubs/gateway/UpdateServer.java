// Stand-in for the API gateway's hot-update endpoint (the real gateway can't be reached from here).
// It serves releases from a folder: <releases>/<env>/config.json ({"version","forceUpdate","description"},
// and "url" to download from elsewhere) beside the bundle's files; the release is downloaded as a zip
// whose entries sit under "android/".
// Started on a free loopback port; point the app at it with the system property api.host.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {
    private final HttpServer server;
    private final File releases;

    public UpdateServer(File releases) throws IOException {
        this.releases = releases;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/basic/user/rn/detail", this::detail);
        server.createContext("/bundles/", this::bundle);
        server.start();
    }

    /** scheme://host:port, the value for api.host. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void detail(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            String env = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("env").getAsString();
            JsonArray data = new JsonArray();
            File config = new File(new File(releases, env), "config.json");
            if (config.isFile()) {
                JsonObject release = new JsonParser().parse(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                if (!release.has("url")) {
                    release.addProperty("url", url() + "/bundles/" + env + ".zip");
                }
                data.add(release);
            }
            answer.addProperty("code", "200");
            answer.addProperty("message", "success");
            answer.add("data", data);
        } catch (RuntimeException e) {
            answer.addProperty("code", "400");
            answer.addProperty("message", "bad request or release: " + e.getMessage());
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void bundle(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File release = new File(releases, name.replaceFirst("\\.zip$", ""));
        if (!name.endsWith(".zip") || !release.isDirectory()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("android/"));
            for (File file : release.listFiles()) {
                zip.putNextEntry(new ZipEntry("android/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        send(exchange, 200, bytes.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
