// Stand-in for the app's API server (not available, not rebuilt): a small JDK HttpServer on a
// loopback port that answers each action with <dataDir>/<action>.json (or <action>@<param>.json
// when the request carries that parameter, <action>@<param>=<value>.json when it carries that
// value), answers an error envelope for an action with no file,
// serves other files of the data folder by path, and records every request it gets.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start in-process with {@link #start(File, int)} (port 0 picks a free one) and point the app's
 * setting at {@link #getUrl()}; or run {@code java standin.StandinServer <dataDir> <port>}, which
 * prints each request it records.
 *
 * A request names its action in the "action" parameter (the query of a GET, the form body of a
 * POST; the first one when there are several). The reply to an action is the file
 * {@code <action>.json}, status 200, with each {@code ${server}} in it replaced by {@link #getUrl()}
 * (so the data can name images the server serves), or else, status 404,
 * {@code {"result":"404","message":"no data for action <action>","data":null}}. An action that
 * two callers send expecting different answers has a second file {@code <action>@<param>.json},
 * which answers instead when the request carries a non-empty parameter {@code <param>} (when
 * several such files match, the first by name). A file {@code <action>@<param>=<value>.json} answers
 * only a request whose parameter has that value (one item of a kind the server answers differently,
 * e.g. the user's own question). A request without an action gets the file at its
 * path under the data folder (images), or the same 404 envelope.
 */
public class StandinServer {

    /** One request as the server got it. */
    public static final class Request {

        public final String method;
        public final String path;
        /** The first "action" parameter, or null. */
        public final String action;
        /** Every parameter in the order sent; a name sent several times has several values. */
        public final Map<String, List<String>> params;

        Request(String method, String path, Map<String, List<String>> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.action = param("action");
        }

        /** The first value of the parameter, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + path + " action=" + action + " " + params;
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final boolean print;

    private StandinServer(File dataDir, int port, boolean print) throws IOException {
        this.dataDir = dataDir.getAbsoluteFile();
        this.print = print;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public static StandinServer start(File dataDir, int port) throws IOException {
        return new StandinServer(dataDir, port, false);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java standin.StandinServer <dataDir> <port>");
            System.exit(2);
        }
        StandinServer s = new StandinServer(new File(args[0]), Integer.parseInt(args[1]), true);
        System.out.println("stand-in API server on " + s.getUrl() + " serving " + s.dataDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. http://127.0.0.1:18080/ */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /** A copy of the requests recorded so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(method)) {
            parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
        }
        Request request = new Request(method, path, params);
        requests.add(request);
        if (print) {
            System.out.println(request);
        }

        String action = request.action;
        File file = null;
        if (action != null) {
            if (action.indexOf('/') < 0 && action.indexOf('\\') < 0) {
                file = fileFor(request);
            }
        } else if (!path.contains("..")) {
            file = new File(dataDir, path);
        }
        if (file != null && file.isFile()) {
            if (action != null) {
                String json = new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("${server}", getUrl());
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            } else {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } else {
            String what = action != null ? "action " + action : "path " + path;
            String body = "{\"result\":\"404\",\"message\":\"no data for " + what.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"data\":null}";
            send(exchange, 404, "application/json; charset=utf-8", body.getBytes("UTF-8"));
        }
    }

    /**
     * The first {@code <action>@<param>.json} (by name) whose parameter the request carries,
     * non-empty (or, for {@code <action>@<param>=<value>.json}, with that value); else
     * {@code <action>.json}.
     */
    private File fileFor(Request request) {
        String prefix = request.action + "@";
        String[] names = dataDir.list();
        if (names != null) {
            List<String> sorted = new ArrayList<String>();
            Collections.addAll(sorted, names);
            Collections.sort(sorted);
            for (String name : sorted) {
                if (name.startsWith(prefix) && name.endsWith(".json")) {
                    String param = name.substring(prefix.length(), name.length() - ".json".length());
                    int eq = param.indexOf('=');
                    String value = request.param(eq < 0 ? param : param.substring(0, eq));
                    if (value != null && value.length() > 0 && (eq < 0 || value.equals(param.substring(eq + 1)))) {
                        return new File(dataDir, name);
                    }
                }
            }
        }
        return new File(dataDir, request.action + ".json");
    }

    private static void parse(String encoded, Map<String, List<String>> params) throws IOException {
        if (encoded == null || encoded.length() == 0) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(name, values);
            }
            values.add(value);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
