// Stand-in for the app's backend (its real hosts are named nowhere in the code): serves the remote
// settings (data/settings.json, read by data.AdsKey), the VPN server list (data/servers.json, read by
// app.core.ServerLoadTask), the servers' .ovpn configs (read by app.core.ConfigDownloadTask) and
// the IP lookup (/ip, read by app.core.IpLookupTask), on 127.0.0.1 with the JDK's HTTP server.
// "{host}" in a served file becomes the request's Host header, so conUrl points back here.
// Start: java stubs/backend/BackendServer.java [port, default 8089] [data folder, default stubs/backend/data]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BackendServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        start(port, data);
        System.out.println("Backend on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath());
    }

    /** Starts on the port (0 = any free one) with the data folder of this source tree. */
    public static HttpServer start(int port) throws IOException {
        return start(port, new File("stubs/backend/data"));
    }

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}");
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only file names directly inside the data folder are served.
                File file = new File(data, new File(exchange.getRequestURI().getPath()).getName());
                if (!file.isFile()) {
                    send(exchange, 404, "not found");
                    return;
                }
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                send(exchange, 200, text.replace("{host}", exchange.getRequestHeaders().getFirst("Host")));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
