/*
 * Stand-in for the app's servers: loads the sample data (plain JSON files beside this file in
 * stubs/server/) into memory and restores it on reset. Part of StandInServer.
 */
package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SampleData {

    public static final Gson GSON = new Gson();

    private static final List<Runnable> RESET_HOOKS = new ArrayList<Runnable>();

    /** Registers an area's loader; it runs at start and on every reset. */
    public static synchronized void onReset(Runnable hook) {
        RESET_HOOKS.add(hook);
    }

    public static synchronized void reset() {
        for (Runnable hook : RESET_HOOKS) hook.run();
    }

    /**
     * Reads one sample file into a bean: from the class path (package server) if it is there,
     * else from the folder stubs/server found from the working directory or from where the
     * classes were loaded (target/classes → project root).
     */
    public static <T> T load(String name, Class<T> type) {
        InputStream in = SampleData.class.getResourceAsStream(name);
        try {
            if (in == null) in = new FileInputStream(find(name));
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                return GSON.fromJson(reader, type);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in sample data " + name, e);
        }
    }

    private static File find(String name) throws IOException {
        List<File> roots = new ArrayList<File>();
        roots.add(new File(System.getProperty("user.dir")));
        try {
            roots.add(new File(SampleData.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: only the working directory is searched
        }
        for (File dir : roots) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs" + File.separator + "server" + File.separator + name);
                if (f.isFile()) return f;
            }
        }
        throw new IOException("not found: stubs/server/" + name);
    }
}
