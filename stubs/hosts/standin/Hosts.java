// Starter of the stand-in hosts, for tests and the start command: starts once per JVM, on 127.0.0.1, the backend
// stand-in (standin.Backend, free port), the push server (standin.PushServer, free port, handed to the backend's
// push-host endpoint) and the TV (standin.TvDevice "客厅的电视": control 8888, data 8889, HTTP 44445, discovery
// answers on UDP 5001), declares the TV to the backend and the push server, and points the app at the backend by
// setting -Dremotecontrol.host (the DLNA renderer stand-in is to join here).
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class Hosts {
    private static Backend backend;
    private static PushServer push;
    private static TvDevice tv;

    private Hosts() {
    }

    /** Starts the hosts if not started yet (idempotent) and sets the system property remotecontrol.host. */
    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        try {
            backend = Backend.start();
            push = PushServer.start(backend);
            tv = TvDevice.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("remotecontrol.host", backend.url());
        backend.addTv(tv.mac(), tv.tvId(), tv.name());
        backend.setTvOnline(tv.mac(), true);
        push.addTv(tv.mac(), tv.tvId(), tv.name());
        tv.setPlayListener(play -> {
            PushServer.Tv state = push.tv(tv.mac());
            state.mediaId = play.mediaId;
            state.mediaName = play.mediaName;
        });
    }

    public static synchronized Backend backend() {
        start();
        return backend;
    }

    public static synchronized PushServer push() {
        start();
        return push;
    }

    public static synchronized TvDevice tv() {
        start();
        return tv;
    }

    /** Runs the hosts until killed, printing where they listen. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend " + backend.url());
        System.out.println("push 127.0.0.1:" + push.port());
        System.out.println("tv " + tv.name() + " 127.0.0.1 control " + tv.controlPort() + " data " + tv.dataPort()
                + " http " + tv.httpPort());
        Thread.currentThread().join();
    }
}
