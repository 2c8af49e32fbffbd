// Starter of the stand-in hosts, for tests and the start command: starts once per JVM, on 127.0.0.1, the backend
// stand-in (standin.Backend, free port), the push server (standin.PushServer, free port, handed to the backend's
// push-host endpoint) and the TV (standin.TvDevice "客厅的电视": control 8888, data 8889, HTTP 44445, discovery
// answers on UDP 5001), declares the TV to the backend and the push server, and points the app at the backend by
// setting -Dremotecontrol.host, and the DLNA renderer (standin.DlnaRenderer, named after the TV) with the app's UPnP stack on
// the loopback interface (-Dstandin.upnp.interface=lo). The fixed ports (8888, 8889, 44445, UDP
// 5001) are for one set of hosts per JVM: Robolectric loads this class once per sandbox, so a start from another
// sandbox first stops the hosts the previous one started (their owner thread, found by name, stops them).
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class Hosts {
    private static Backend backend;
    private static PushServer push;
    private static TvDevice tv;
    private static DlnaRenderer renderer;
    private static Thread owner;
    private static final String OWNER = "standin-hosts-owner";

    private Hosts() {
    }

    /** Starts the hosts if not started yet (idempotent) and sets the system property remotecontrol.host. */
    public static synchronized void start() {
        if (backend != null && owner.isAlive()) {
            return;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        try {
            backend = Backend.start();
            push = PushServer.start(backend);
            tv = TvDevice.start();
            if (System.getProperty("standin.upnp.interface") == null) System.setProperty("standin.upnp.interface", "lo");
            // Named after the TV plus this JVM's id: renderers of other JVMs on the machine answer on the loopback too.
            try {
                renderer = DlnaRenderer.start(tv.name() + " " + ProcessHandle.current().pid());
            } catch (LinkageError | RuntimeException e) {
                // jupnp without slf4j-api on the class path: the other hosts still serve
                System.err.println("standin DLNA renderer not started: " + e);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Backend b = backend;
        PushServer p = push;
        TvDevice t = tv;
        DlnaRenderer r = renderer;
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                if (r != null) r.stop();
                t.stop();
                p.stop();
                b.stop();
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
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

    public static synchronized DlnaRenderer renderer() {
        start();
        return renderer;
    }

    /** Runs the hosts until killed, printing where they listen. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend " + backend.url());
        System.out.println("push 127.0.0.1:" + push.port());
        System.out.println("tv " + tv.name() + " 127.0.0.1 control " + tv.controlPort() + " data " + tv.dataPort()
                + " http " + tv.httpPort());
        if (renderer != null) System.out.println("dlna renderer " + renderer.name() + " " + renderer.udn());
        Thread.currentThread().join();
    }
}
