package app.material.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the material server (getGroupStickers / getGroupGif / getGroupAudio and the images,
 * zips, GIFs and songs their JSON names). Serves a folder on 127.0.0.1: GET /a/b?q answers
 * a/b.json from the folder (with "${server}" replaced by this server's base URL, so the JSON can
 * name files here), else the file a/b itself, else 404. Point the app at it with
 * MaterialHttpClient.serverUrl = server.url() (or -Dmaterial.server=...).
 */
public class LocalMaterialServer {
    public final File root;
    public HttpServer server;

    public LocalMaterialServer(File root) {
        this.root = root;
    }

    public LocalMaterialServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /**
     * Base URL ending in "/", e.g. "http://127.0.0.1:41234/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        File json = new File(root, path + ".json");
        File file = new File(root, path);
        byte[] body = null;
        if (!path.contains("..")) {
            if (json.isFile()) {
                body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
                        .replace("${server}", url()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
