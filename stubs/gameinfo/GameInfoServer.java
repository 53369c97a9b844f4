/* Stand-in for the game-info server (<dfgameurl>/dfgameinfo.php?id=&version=&channel=): answers every request
 * with one JSON object, on 127.0.0.1 only. */
package gameinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GameInfoServer {
    public static final String JSON_FILE = "stubs/gameinfo.json";
    private final HttpServer server;
    public volatile String lastQuery;

    public GameInfoServer(final String json) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/danji/dfgameinfo.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getQuery();
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static String readJsonFile() throws IOException {
        return new String(Files.readAllBytes(Paths.get(JSON_FILE)), StandardCharsets.UTF_8);
    }

    // what the game sets as its dfgameurl
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/danji";
    }

    public void stop() {
        server.stop(0);
    }
}
