package app.dlna.core.common.upnp.server;

import android.content.Context;

import app.common.MediaUtils;

import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's media server: a UPnP MediaServer device and the HTTP server the renderer fetches the
 * cast files from. A file is asked for as GET /&lt;prefix&gt;&lt;MediaStore id&gt;, the prefix
 * being IMAGE_PREFIX or VIDEO_PREFIX.
 */
public class MediaServer {
    public static final String IMAGE_PREFIX = "i-";
    public static final String VIDEO_PREFIX = "v-";

    private final Context context;
    private final LocalDevice device;
    private String ip;
    private ServerSocket serverSocket;
    private ExecutorService workers;

    public MediaServer(String ip, Context context) throws UnknownHostException, ValidationException {
        this.context = context;
        this.ip = InetAddress.getByName(ip).getHostAddress();
        device = new LocalDevice(new DeviceIdentity(new UDN(java.util.UUID.randomUUID())),
                new UDADeviceType("MediaServer", 1),
                new DeviceDetails("FunTv Media Server (" + android.os.Build.MODEL + ")",
                        new ManufacturerDetails("FunTv"), new ModelDetails("FunTv Media Server")),
                (LocalService) null);
    }

    /** Listens on a free port of the Wi-Fi address. */
    public void start() throws IOException {
        serverSocket = new ServerSocket(0, 16, InetAddress.getByName(ip));
        workers = Executors.newCachedThreadPool();
        final ServerSocket socket = serverSocket;
        workers.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    workers.execute(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        if (workers != null) workers.shutdownNow();
    }

    /** The Wi-Fi address changed: listen there instead. */
    public void updateAddress(String ip) {
        this.ip = ip;
        stop();
        try {
            start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public LocalDevice getDevice() {
        return device;
    }

    public String getUdn() {
        return device.getIdentity().getUdn().getIdentifierString();
    }

    /** "http://ip:port", the base of every served file's URL. */
    public String getAddress() {
        return "http://" + ip + ":" + serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            OutputStream out = s.getOutputStream();
            String[] parts = request == null ? new String[0] : request.split(" ");
            File file = parts.length > 1 ? findFile(parts[1].substring(1)) : null;
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split("-", -1);
                if (!r[0].isEmpty()) start = Long.parseLong(r[0]);
                if (r.length > 1 && !r[1].isEmpty()) end = Math.min(Long.parseLong(r[1]), length - 1);
            }
            String mime = parts[1].substring(1).startsWith(IMAGE_PREFIX) ? "image/jpeg" : "video/mp4";
            String head = (range != null ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + length + "\r\n"
                    : "HTTP/1.1 200 OK\r\n")
                    + "Content-Type: " + mime + "\r\nContent-Length: " + (end - start + 1)
                    + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if ("HEAD".equals(parts[0])) return;
            try (InputStream fin = new FileInputStream(file)) {
                fin.skip(start);
                byte[] buf = new byte[64 * 1024];
                long left = end - start + 1;
                for (int n; left > 0 && (n = fin.read(buf, 0, (int) Math.min(buf.length, left))) > 0; left -= n) {
                    out.write(buf, 0, n);
                }
            }
            out.flush();
        } catch (Exception e) {
            // the renderer dropped the connection, or asked for something this server has not
        }
    }

    private File findFile(String id) {
        String format = id.startsWith(IMAGE_PREFIX) ? "3" : id.startsWith(VIDEO_PREFIX) ? "1" : null;
        if (format == null) return null;
        String path = MediaUtils.getMediaPath(context, id, format);
        return path == null || path.isEmpty() ? null : new File(path);
    }
}
