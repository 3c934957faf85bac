/*
 * The stand-in's HTTPS side. The app's https requests go through the JVM's https proxy
 * (https.proxyHost/https.proxyPort, set by StandInServer.startAsProxy), which is this door: a small
 * acceptor on 127.0.0.1 that answers the CONNECT request and relays the tunnel to an HTTPS server on
 * another loopback port with the same routes and handler as the http stand-in (the Host header
 * inside the tunnel names the host). Its certificate, for the stand-in's host names (HOSTS), is made
 * with the JDK's keytool when the door first starts; the JVM's trust store properties then name it,
 * so the JVM's default trust (OkHttp's and HttpsURLConnection's) holds it. Part of StandInServer.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsDoor {

    /** The hosts of the stand-in's routes, the names its certificate holds. */
    static final String[] HOSTS = {
            "www.studyhub.example", "mobile.studyhub.example", "download.studyhub.example",
            "logistics.studyhub.example", "mobile.learnapp.example", "mobile.edu-service.example",
            "www.newsportal.example", "www.edu-site.example", "www.quiz-service.example",
            "www.app-server.example", "pv.sohu.com", "p.bokecc.com", "spark.bokecc.com", "play.bokecc.com"};
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private static KeyManager[] keyManagers;
    private static HttpsServer https;
    private static ServerSocket door;

    /** Starts the CONNECT door (once) and returns its port; the HTTPS server starts on the first tunnel. */
    static synchronized int start() throws IOException {
        if (door != null) return door.getLocalPort();
        try {
            if (keyManagers == null) keyManagers = makeCertificate();
        } catch (Exception e) {
            throw new IOException("stand-in certificate: " + e, e);
        }
        door = LicenceArea.listen("stand-in-https-door", new LicenceArea.Door() {
            @Override
            public void serve(Socket client) {
                tunnel(client);
            }
        });
        return door.getLocalPort();
    }

    static synchronized void stop() {
        if (door == null) return;
        if (https != null) https.stop(0);
        https = null;
        try {
            door.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        door = null;
    }

    /**
     * The port of the HTTPS server, whose TLS comes from the provider now first: under Robolectric
     * each test puts Conscrypt first, and the JDK's own TLS then fails (it sets up its EC groups
     * through the first provider), so a server started before that is replaced.
     */
    private static synchronized int httpsPort() throws IOException, GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        if (https == null || https.getHttpsConfigurator().getSSLContext().getProvider() != context.getProvider()) {
            if (https != null) https.stop(0);
            context.init(keyManagers, null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(context));
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    StandInServer.serve(exchange);
                }
            });
            s.setExecutor(StandInServer.executor);
            StandInServer.startDaemon(s);
            https = s;
        }
        return https.getAddress().getPort();
    }

    /**
     * Makes a key pair and certificate for HOSTS with keytool into a temporary key store, has the
     * JVM trust the certificate and returns the server's key managers.
     */
    private static KeyManager[] makeCertificate() throws Exception {
        File keys = File.createTempFile("stand-in-keys", ".p12");
        File trust = File.createTempFile("stand-in-trust", ".p12");
        keys.delete();
        keys.deleteOnExit();
        trust.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "EC",
                "-dname", "CN=stand-in", "-ext", san.toString(), "-validity", "7", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
        String output = new String(StandInServer.readAll(p.getInputStream()), "UTF-8");
        if (p.waitFor() != 0) throw new IOException("keytool: " + output);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keys);
        keyStore.load(in, PASSWORD);
        in.close();

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in", keyStore.getCertificate("stand-in"));
        FileOutputStream out = new FileOutputStream(trust);
        trustStore.store(out, PASSWORD);
        out.close();
        // The default trust (OkHttp's, and the default SSLContext that HttpsURLConnection uses, made
        // on first use from the provider first then) is read from these.
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        return kmf.getKeyManagers();
    }

    /** Answers one CONNECT and relays the tunnel to the HTTPS server. */
    private static void tunnel(final Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) >= 0) head.write(b);
            // Unlike an ordinary HTTP proxy, which also forwards plain requests with absolute
            // URIs, this door answers anything but CONNECT with 405 and closes.
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                close(client);
                return;
            }
            final Socket upstream = new Socket(Proxy.NO_PROXY);
            // A real CONNECT proxy opens a connection to the host and port named in the request
            // line; this door ignores them and always tunnels to the local HTTPS server, so the
            // Host header inside the tunnel picks the route.
            upstream.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpsPort()), 5000);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            final InputStream fromServer = upstream.getInputStream();
            final OutputStream toClient = out;
            // either side ending ends the tunnel
            LicenceArea.daemon(new Runnable() {
                @Override
                public void run() {
                    LicenceArea.copy(fromServer, toClient);
                    close(client);
                    close(upstream);
                }
            }, "stand-in-https-relay");
            LicenceArea.copy(in, upstream.getOutputStream());
            close(upstream);
            close(client);
        } catch (IOException | GeneralSecurityException e) {
            close(client);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
