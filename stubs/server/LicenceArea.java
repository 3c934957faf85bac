/*
 * Stand-in for the licence server that checks activation codes (RegisterVipTask): it opens a plain
 * socket to a fixed address and sends "#E@V#E@R#S@T#A@RCHARGEFORVIP#user#password#device#code";
 * the server answers with a word ending in "@@". The app reaches this stand-in through the JVM's
 * SOCKS proxy settings (socksProxyHost/socksProxyPort, set by StandInServer.startAsProxy): a small
 * SOCKS5 door on 127.0.0.1 that answers connections to the licence address itself, passes
 * connections to this machine (such as the one to the HTTP stand-in) straight through and refuses
 * every other address. The stand-in accepts no code: it names why (unknown user or
 * wrong password, already VIP) or refuses the code. Part of StandInServer.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class LicenceArea {

    /** The address RegisterVipTask connects to. */
    static final String LICENCE_HOST = "203.0.113.10";
    static final String COMMAND = "#E@V#E@R#S@T#A@RCHARGEFORVIP#";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ServerSocket door;

    /** Starts the SOCKS door (once) and returns its port. */
    static synchronized int start() throws IOException {
        if (door != null) return door.getLocalPort();
        door = listen("stand-in-socks", new Door() {
            @Override
            public void serve(Socket client) {
                LicenceArea.serve(client);
            }
        });
        return door.getLocalPort();
    }

    /** Serves one connection of a door. */
    interface Door {
        void serve(Socket client);
    }

    /** A server socket on a free port of 127.0.0.1 whose connections are each served on a daemon thread. */
    static ServerSocket listen(final String name, final Door door) throws IOException {
        final ServerSocket s = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            @Override
            public void run() {
                while (!s.isClosed()) {
                    try {
                        final Socket client = s.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                door.serve(client);
                            }
                        }, name + "-connection");
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, name);
        return s;
    }

    /** The licence server's answer to one command line. */
    static String answer(String command) {
        if (!command.startsWith(COMMAND)) return "ERROR";
        String[] f = command.substring(COMMAND.length()).split("#", -1);
        if (f.length < 4) return "ERROR";
        String login = UserArea.login(f[0], f[1], f[2]);
        if (UserArea.LOGIN_NO_USER.equals(login) || UserArea.LOGIN_WRONG_PASSWORD.equals(login)) return "INVALIDUSER";
        if (UserArea.LOGIN_VIP.equals(login)) return "BEENVIPUSER";
        return "INVALIDCHARGEID";
    }

    private static void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // greeting: VER NMETHODS METHODS -> no authentication
            if (in.readUnsignedByte() != 5) return;
            in.readFully(new byte[in.readUnsignedByte()]);
            // RFC 1928 has the server answer method 0xFF when none of the offered methods suits
            // it; this door skips the offered list and always picks no authentication.
            out.write(new byte[]{5, 0});
            // request: VER CMD RSV ATYP DST.ADDR DST.PORT
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int atyp = in.readUnsignedByte();
            String host;
            if (atyp == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (atyp == 3) {
                byte[] a = new byte[in.readUnsignedByte()];
                in.readFully(a);
                host = new String(a, UTF8);
            } else {
                // Every address type other than 1 or 3 is read here as a 16-byte IPv6 address,
                // where RFC 1928 replies 8 (address type not supported) to a type it does not
                // know.
                byte[] a = new byte[16];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            }
            int port = in.readUnsignedShort();
            if (cmd != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            if (LICENCE_HOST.equals(host)) {
                out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                out.flush();
                byte[] buf = new byte[1100];
                int n = in.read(buf);
                String command = n <= 0 ? "" : new String(buf, 0, n, UTF8);
                out.write((answer(command) + "@@").getBytes(UTF8));
                out.flush();
                return;
            }
            boolean local = atyp == 3 ? "localhost".equals(host) : InetAddress.getByName(host).isLoopbackAddress();
            if (!local) {
                // nothing leaves this machine
                out.write(new byte[]{5, 2, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            Socket upstream = new Socket(Proxy.NO_PROXY);
            try {
                upstream.connect(new InetSocketAddress(host, port), 5000);
            } catch (IOException e) {
                out.write(new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            relay(upstream.getInputStream(), out);
            copy(in, upstream.getOutputStream());
            upstream.close();
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** Copies from to to until from ends (on its own thread). */
    static void relay(final InputStream from, final OutputStream to) {
        daemon(new Runnable() {
            @Override
            public void run() {
                copy(from, to);
            }
        }, "stand-in-socks-relay");
    }

    static void copy(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = from.read(buf)) > 0) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        }
    }

    static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
