// The stand-in news server (stubs/server): the one helper tests use to run it in-process, on the
// port of the app's settings (http://localhost:18080/), with a freshly seeded store each start.
package newsserver;

import java.io.File;
import java.io.IOException;

public final class StandInServer {
    private static NewsServer running;

    private StandInServer() {
    }

    /** (Re)starts the server with a fresh store and answers its base URL. */
    public static synchronized String start() throws IOException {
        stop();
        running = NewsServer.start(Integer.getInteger("newsserver.port", NewsServer.DEFAULT_PORT),
                new File(System.getProperty("newsserver.dir", "stubs/server")));
        return running.address();
    }

    /** The running server's store: what it holds and what the app sent it. */
    public static synchronized Store store() {
        return running == null ? null : running.store();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }
}
