/*
 * Stand-in for the game's server, not the server: on loopback it answers the token verification
 * that TokenVerity posts. It checks "sign" as RequestParamsMap makes it (the other entries sorted
 * by key, key=value joined by '&', plus the client secret, MD5 hex) and a non-empty token, and
 * answers JSON with data.user_id made from the token, or without a user id when either is wrong.
 *
 * java -cp target/classes gameserver.GameServer PORT CLIENT_SECRET
 */
package gameserver;

import com.onelinkads.rely.util.MessageDigestHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class GameServer {

    public static HttpServer start(int port, String clientSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php", exchange -> handle(exchange, clientSecret));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, String clientSecret) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (!"POST".equals(exchange.getRequestMethod())
                || !"index".equals(query.get("ct")) || !"tokenVerity".equals(query.get("ac"))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = parseForm(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String token = params.get("token");
        String answer;
        if (sign != null && token != null && !token.isEmpty()
                && sign.equals(MessageDigestHelper.MD5_DIGEST_HEX(signed + clientSecret))) {
            String userId = MessageDigestHelper.MD5_DIGEST_HEX(token).substring(0, 16);
            answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"" + userId + "\"}}";
        } else {
            answer = "{\"code\":1,\"msg\":\"sign or token error\",\"data\":{}}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new TreeMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: GameServer PORT CLIENT_SECRET");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("game server on 127.0.0.1:" + args[0]);
    }
}
