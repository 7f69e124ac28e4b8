// Stand-in for the app's HTTP user directory (POST /m3/UserServer on port 8080, used by eim/net/ServerApi):
// method=getnick (one or more phones, comma-joined) and method=getUserByAccountOrNick, answered
// in JSON from the stand-in server's accounts. The same HTTP server serves the update download
// that the data file's version names (GET /supers-1.1.apk, a few bytes that stand for the apk).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class UserDirectory {
    private final State state;
    private final HttpServer http;

    UserDirectory(State state, InetAddress addr) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(addr, 8080), 0);
        http.createContext("/m3/UserServer", this::handle);
        http.createContext("/supers-1.1.apk", ex -> {
            byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
        });
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String account = form.getOrDefault("account", "");
        StringBuilder json = new StringBuilder();
        synchronized (state) {
            if ("getUserByAccountOrNick".equals(form.get("method"))) {
                Map<String, String> a = state.account("phoneNumber", account);
                if (a == null) {
                    a = state.account("uname", account);
                }
                json.append(a == null ? "{}" : "{\"user\":" + user(a.get("phoneNumber"), a.get("uname")) + "}");
            } else {
                // getnick: one item a phone asked for, with an empty name when it has no account
                json.append("{\"list\":[");
                for (String phone : account.split(",")) {
                    Map<String, String> a = state.account("phoneNumber", phone);
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(user(phone, a == null ? "" : a.get("uname")));
                }
                json.append("]}");
            }
        }
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String user(String account, String name) {
        return "{\"account\":\"" + escape(account) + "\",\"username\":\"" + escape(name) + "\"}";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
