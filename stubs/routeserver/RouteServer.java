// Stand-in for the app's route server, which is outside code: it answers the app's mof_to_all and mof_to_one
// requests (GET or POST) from routes.tsv beside it, as {"bus_list":[{bus_from,bus_to,bus_via,bus_type,bus_time}]}.
// Start it on its own with: java stubs/routeserver/RouteServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RouteServer {
    static final Path DATA = Path.of("stubs", "routeserver", "routes.tsv");
    static final String[] FIELDS = {"bus_from", "bus_to", "bus_via", "bus_type", "bus_time"};

    /** Serves on the loopback address; every route is a tab-separated line in FIELDS order. */
    public static void main(String[] args) throws IOException {
        List<String[]> routes = Files.readAllLines(DATA, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isBlank()).map(line -> line.split("\t")).collect(Collectors.toList());
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/mof_to_all", exchange -> answer(exchange, routes, false));
        server.createContext("/mof_to_one", exchange -> answer(exchange, routes, true));
        server.start();
    }

    static void answer(HttpExchange exchange, List<String[]> routes, boolean toOne) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String rows = routes.stream()
                .filter(r -> r[0].equals(query.get("b_from")) && (!toOne || r[1].equals(query.get("b_to"))))
                .map(RouteServer::json).collect(Collectors.joining(","));
        byte[] body = ("{\"bus_list\":[" + rows + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String json(String[] route) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < FIELDS.length; i++) {
            String value = route[i].replace("\\", "\\\\").replace("\"", "\\\"");
            sb.append(i > 0 ? "," : "").append('"').append(FIELDS[i]).append("\":\"").append(value).append('"');
        }
        return sb.append('}').toString();
    }
}
