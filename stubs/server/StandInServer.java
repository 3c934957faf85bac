/*
 * Stand-in for the app's servers (www/mobile/download.studyhub.example, mobile.learnapp.example,
 * pv.sohu.com and the other hosts the app names), which can't be reached here. A small HTTP
 * server on 127.0.0.1 that the app reaches through the JVM proxy settings http.proxyHost and
 * http.proxyPort: the request line then carries the full URL and the Host header names the host.
 * https requests reach the same routes through HttpsDoor (https.proxyHost and https.proxyPort).
 * Routes are a table of host pattern + method + path template -> handler; each area of the app
 * adds its own (see UserArea, AppArea). Data lives in memory, loaded from the JSON files beside
 * this file (SampleData), and every answer is computed from the request and earlier posts.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    // host patterns
    public static final String WWW = "www\\.studyhub\\.example";
    /** The mobile service under every name the app writes out. */
    public static final String MOBILE = "mobile\\.(studyhub|learnapp|edu-service)\\.example";
    public static final String SOHU = "pv\\.sohu\\.com";

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final List<Route> ROUTES = new ArrayList<Route>();
    private static HttpServer server;
    static ExecutorService executor;

    static {
        UserArea.register();
        AppArea.register();
        QuestionArea.register();
        VideoArea.register();
        NewsArea.register();
        SyncArea.register();
        CourseArea.register();
        OrderArea.register();
        LuckBuyArea.register();
        DownloadArea.register();
        MineArea.register();
        ExamArea.register();
    }

    /**
     * Adds a route. The path template may hold {name} parts, each matching one path segment
     * (without '/'); the handler reads them with Request.path(name).
     */
    public static synchronized void route(String hostPattern, String method, String pathTemplate, Handler handler) {
        ROUTES.add(new Route(hostPattern, method, pathTemplate, handler));
    }

    /** Starts the server (once) on a free port of 127.0.0.1 and returns the port. */
    public static synchronized int start() throws IOException {
        if (server != null) return server.getAddress().getPort();
        SampleData.reset();
        final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(executor);
        startDaemon(s);
        server = s;
        return s.getAddress().getPort();
    }

    /**
     * The dispatcher thread takes the daemon flag of the thread that starts it, so start it
     * from a daemon thread: the server then never keeps a test run or exec:java alive.
     */
    static void startDaemon(final HttpServer s) {
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                s.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the server if needed and points the JVM proxy settings at it, so every http request
     * the app makes goes to the stand-in, and every https request to its HTTPS door (HttpsDoor),
     * which the JVM then trusts. Returns the http port.
     */
    public static synchronized int startAsProxy() throws IOException {
        int port = start();
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(HttpsDoor.start()));
        // plain sockets (the activation-code check) go through the licence server's SOCKS door
        String socks = String.valueOf(LicenceArea.start());
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", socks);
        return port;
    }

    public static synchronized void stop() {
        if (server == null) return;
        HttpsDoor.stop();
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Drops everything posted so far and reloads the sample data. */
    public static void reset() {
        SampleData.reset();
    }

    /** Runs the stand-in alone: {@code java -cp <classes>:<gson> server.StandInServer}. */
    public static void main(String[] args) throws Exception {
        int port = start();
        int https = HttpsDoor.start();
        System.out.println("Stand-in server on 127.0.0.1:" + port
                + " (use it as the http proxy, e.g. curl -x 127.0.0.1:" + port + " http://pv.sohu.com/cityjson)"
                + ", https proxy on 127.0.0.1:" + https + " (curl -k -x 127.0.0.1:" + https + " https://pv.sohu.com/cityjson)");
        Thread.currentThread().join();
    }

    static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Route route = null;
            Map<String, String> pathParams = null;
            synchronized (StandInServer.class) {
                for (Route r : ROUTES) {
                    pathParams = r.match(request);
                    if (pathParams != null) {
                        route = r;
                        break;
                    }
                }
            }
            if (route == null) {
                System.err.println("stand-in: no route for " + request.method + " " + request.host + request.path);
                reply = Reply.status(404, "no route for " + request.method + " " + request.host + request.path);
            } else {
                request.pathParams = pathParams;
                reply = route.handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType : reply.contentType + "; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static class Route {
        final Pattern host;
        final String method;
        final Pattern path;
        final List<String> names = new ArrayList<String>();
        final Handler handler;

        Route(String hostPattern, String method, String pathTemplate, Handler handler) {
            this.host = Pattern.compile(hostPattern);
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pathTemplate);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(pathTemplate.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(pathTemplate.substring(last)));
            this.path = Pattern.compile(regex.toString());
        }

        Map<String, String> match(Request request) {
            if (!method.equals(request.method) || !host.matcher(request.host).matches()) return null;
            Matcher m = path.matcher(request.path);
            if (!m.matches()) return null;
            Map<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < names.size(); i++) params.put(names.get(i), decode(m.group(i + 1)));
            return params;
        }
    }

    /** One request: host (from the Host header), path, query and form parameters, caller address. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String remoteAddress;
        private final Map<String, String> params = new HashMap<String, String>();
        private Map<String, String> pathParams;
        private final com.sun.net.httpserver.Headers headers;
        /** Content type and raw body of a request that is not a url-encoded form. */
        private String contentType;
        private byte[] body = new byte[0];

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            headers = exchange.getRequestHeaders();
            URI uri = exchange.getRequestURI();
            String h = exchange.getRequestHeaders().getFirst("Host");
            if (h == null) h = uri.getHost();
            if (h == null) h = "";
            int colon = h.lastIndexOf(':');
            if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
            host = h.toLowerCase();
            path = uri.getRawPath() == null ? "" : uri.getRawPath();
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            parse(uri.getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), UTF8));
            } else {
                contentType = type;
                body = readAll(exchange.getRequestBody());
            }
        }

        /** A query or form parameter, null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        /** A request header, null when absent. */
        public String header(String name) {
            return headers.getFirst(name);
        }

        /**
         * The parts of a multipart/form-data body by field name (the bytes of each part's content);
         * empty when the request is not multipart.
         */
        public Map<String, byte[]> multipart() {
            Map<String, byte[]> parts = new HashMap<String, byte[]>();
            if (contentType == null || !contentType.startsWith("multipart/form-data")) return parts;
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!b.find()) return parts;
            byte[] delimiter = ("--" + b.group(1)).getBytes(UTF8);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart > body.length) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
                if (headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, UTF8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                int contentStart = headersEnd + 4;
                int contentEnd = next - 2; // CRLF before the next delimiter
                if (name.find() && contentEnd >= contentStart) {
                    byte[] content = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    parts.put(name.group(1), content);
                }
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        /** A {name} part of the path template. */
        public String path(String name) {
            return pathParams.get(name);
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** A reply: status, content type and body text (sent as UTF-8) or bytes, plus extra headers. */
    public static class Reply {
        final int status;
        final String contentType;
        final String body;
        /** a binary body (a file download); when set, body is not sent */
        byte[] bytes;
        final Map<String, String> headers = new HashMap<String, String>();

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object bean) {
            return new Reply(200, "application/json", SampleData.GSON.toJson(bean));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain", text);
        }

        public static Reply javascript(String text) {
            return new Reply(200, "application/javascript", text);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain", text);
        }

        /** A binary body sent as it is. */
        public static Reply bytes(int status, String contentType, byte[] body) {
            Reply reply = new Reply(status, contentType, "");
            reply.bytes = body;
            return reply;
        }

        /** Adds a response header. */
        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
