// Stand-in for the TV, for tests and the start command: a plain device on 127.0.0.1 (not a rebuilt TV) speaking the
// app's wire protocol with the app's own JCE and protocol classes. It answers discovery with its BasicInfo on UDP
// 5001, takes the control link (TCP 8888, JCE RemoteControlPackage frames, BasicInfo handshake, a HeartPackage for
// every message), takes and sends files on its data port (an APK sent is installed; bytes that aren't one, or a
// damaged one, answer install failure 31), and serves /getApkList, /logPathList and its log files on HTTP 44445,
// answering from its own small state (installed apps, logs) and recording what the phone sent (keys, voice text,
// play requests, files, app operations, APK downloads).
//
// Discovery on one machine: the app binds UDP 5000 without SO_REUSEADDR before the bind (new DatagramSocket(5000),
// setReuseAddress after) and sends its "fun.tv" ask to port 5000 too, so no second socket can hold 5000 while the
// phone asks, and a TV holding 5000 first makes the phone's bind fail. The TV therefore listens for the ask only on
// a port it is given (-Dstandin.tv.askPort, off by default), and otherwise answers any asker it sees: while a UDP
// socket is bound on the reply port (5001, the phone's discovery receiver, seen in /proc/net/udp*) it sends its
// BasicInfo there every 2 s (without /proc: every 2 s regardless). announce() sends it once.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.newprotocol.BaseProtocol;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.CommonPackage;
import com.obrilor.remotecontrol.protocol.HeartPackage;
import com.obrilor.remotecontrol.protocol.OperCmd;
import com.obrilor.remotecontrol.protocol.RemoteControlPackage;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.protocol.RequestTransFileHead;
import com.obrilor.remotecontrol.protocol.RequestTransVoice;
import com.obrilor.remotecontrol.protocol.ResponseAppOperResult;
import com.obrilor.remotecontrol.protocol.ResponseInstallAppResult;
import com.obrilor.remotecontrol.protocol.ResponsePlayingMedia;
import com.obrilor.remotecontrol.protocol.ResponseTransFileHead;
import com.obrilor.remotecontrol.protocol.ResponseTransFinish;
import com.obrilor.remotecontrol.protocol.ResponseTransVoice;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

public final class TvDevice {
    public static final String HOST = "127.0.0.1";
    public static final int ASK_PORT = 5000, REPLY_PORT = 5001, CONTROL_PORT = 8888, DATA_PORT = 8889, HTTP_PORT = 44445;
    public static final int TYPE_APK = 257, TYPE_SCREENSHOT = 259;
    private static final int CHUNK = 32 * 1024;

    /** A file the phone sent over the data port. */
    public static final class ReceivedFile {
        public final int fileType;
        public final String fileName, packageName;
        public final byte[] bytes;

        ReceivedFile(int fileType, String fileName, String packageName, byte[] bytes) {
            this.fileType = fileType;
            this.fileName = fileName;
            this.packageName = packageName;
            this.bytes = bytes;
        }
    }

    /** An installed app, as /getApkList gives it (the fields of the app's model.ApkInfo). */
    public static final class App {
        public final String packageName, activityName, label, iconPath, type;

        App(String packageName, String activityName, String label, String iconPath, String type) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.label = label;
            this.iconPath = iconPath;
            this.type = type;
        }
    }

    private final Gson gson = new Gson();
    private final String name, mac, tvId;
    private final BasicInfo info;
    private final ServerSocket control, data;
    private final HttpServer http;
    private final DatagramSocket udp;
    private final DatagramSocket ask;
    private final int replyPort;
    private volatile boolean running = true;

    private final List<OperCmd> operCmds = new CopyOnWriteArrayList<>();
    private final List<String> voiceTexts = new CopyOnWriteArrayList<>();
    private final List<RequestPlayingMedia> playRequests = new CopyOnWriteArrayList<>();
    private final List<ReceivedFile> receivedFiles = new CopyOnWriteArrayList<>();
    private final List<JsonObject> appOperations = new CopyOnWriteArrayList<>();
    private final List<JsonObject> apkDownloads = new CopyOnWriteArrayList<>();
    private final List<String> phones = new CopyOnWriteArrayList<>();
    private final List<String> screenshotsSent = new CopyOnWriteArrayList<>();
    private final List<App> apps = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> logs = new LinkedHashMap<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private volatile boolean playSupported = true, voiceSupported = true, screenshotSupported = true,
            fileSupported = true, apkDownloadSupported = true;
    private volatile Consumer<RequestPlayingMedia> playListener;

    // the transfer under way on the data port (one at a time, as the app sends them)
    private final Object transfer = new Object();
    private RequestTransFileHead incoming;
    private ByteArrayOutputStream incomingBytes;
    private Link incomingLink;
    private byte[] shot;
    private String shotName;
    private Socket shotSocket;

    private TvDevice(String name, String mac, String tvId, int askPort, int replyPort, int controlPort, int httpPort)
            throws IOException {
        this.name = name;
        this.mac = mac;
        this.tvId = tvId;
        this.replyPort = replyPort;
        control = bind(controlPort);
        data = bind(DATA_PORT);
        boolean free = bindable(httpPort);
        if (!free) {
            System.err.println("standin TV: TCP " + httpPort + " is taken, its HTTP is on a free port (the app asks 44445)");
        }
        http = HttpServer.create(new InetSocketAddress(HOST, free ? httpPort : 0), 0);
        info = new BasicInfo("Obrilor", "StandinTV", mac, "", "", name, HOST, "9", "1920", "1080", 0,
                control.getLocalPort());
        udp = new DatagramSocket(new InetSocketAddress(HOST, 0));
        ask = askPort > 0 ? askSocket(askPort) : null;
        app("com.android.settings", "com.android.settings.Settings", "设置", "system");
        app("tv.fun.filemanager", "tv.fun.filemanager.MainActivity", "文件管理", "system");
        app("tv.fun.mediacenter", "tv.fun.mediacenter.MainActivity", "媒体中心", "system");
        app("tv.fun.appstore", "tv.fun.appstore.MainActivity", "应用市场", "system");
        app("tv.fun.video", "tv.fun.video.MainActivity", "风行视频", "systemPreInstall");
        app("tv.fun.children", "tv.fun.children.MainActivity", "少儿", "normal");
        app("com.example.weather", "com.example.weather.MainActivity", "天气", "normal");
        logs.put("tv_" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".log",
                ("stand-in TV " + name + " log\nboot ok\n").getBytes(StandardCharsets.UTF_8));
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> daemon(r, "standin-tv-http")));
        http.start();
        daemon(this::acceptControl, "standin-tv-control").start();
        daemon(this::acceptData, "standin-tv-data").start();
        daemon(this::answerAskers, "standin-tv-discovery").start();
        if (ask != null) {
            daemon(this::listenAsk, "standin-tv-ask").start();
        }
    }

    /** Starts the TV "客厅的电视" on 127.0.0.1: control 8888, data 8889, HTTP 44445 (each a free port when taken). */
    public static TvDevice start() throws IOException {
        return start("客厅的电视", "A0:B1:C2:D3:E4:F5", "10001");
    }

    public static TvDevice start(String name, String mac, String tvId) throws IOException {
        return new TvDevice(name, mac, tvId, Integer.getInteger("standin.tv.askPort", 0),
                Integer.getInteger("standin.tv.replyPort", REPLY_PORT), CONTROL_PORT, HTTP_PORT);
    }

    public void stop() {
        running = false;
        close(control);
        close(data);
        close(udp);
        close(ask);
        for (Link l : links) {
            l.close();
        }
        http.stop(0);
    }

    // ---- accessors for tests and the starter ----

    public String name() {
        return name;
    }

    public String mac() {
        return mac;
    }

    public String tvId() {
        return tvId;
    }

    /** The BasicInfo it announces and answers the handshake with (wifiIp 127.0.0.1, port = its control port). */
    public BasicInfo basicInfo() {
        return info;
    }

    public int controlPort() {
        return control.getLocalPort();
    }

    public int dataPort() {
        return data.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** Key codes received (OperCmd.cmd, Android KeyEvent codes or 0xFF/0x104/0x107), in order. */
    public List<Integer> keys() {
        List<Integer> out = new ArrayList<>();
        for (OperCmd c : operCmds) {
            out.add(c.cmd);
        }
        return out;
    }

    public List<OperCmd> operCmds() {
        return new ArrayList<>(operCmds);
    }

    /** Recognized voice texts sent to it (RequestTransVoice buffers as UTF-8). */
    public List<String> voiceTexts() {
        return new ArrayList<>(voiceTexts);
    }

    public List<RequestPlayingMedia> playRequests() {
        return new ArrayList<>(playRequests);
    }

    public List<ReceivedFile> receivedFiles() {
        return new ArrayList<>(receivedFiles);
    }

    public List<App> installedApps() {
        return new ArrayList<>(apps);
    }

    /** App operation requests (inner 14 JSON: operation 1 open / 2 uninstall, packageName, activityName, type). */
    public List<JsonObject> appOperations() {
        return new ArrayList<>(appOperations);
    }

    /** APK download requests (inner 16 JSON: name, url, packageName, version, versionCode). */
    public List<JsonObject> apkDownloads() {
        return new ArrayList<>(apkDownloads);
    }

    /** Names (phone models) of the phones that did the BasicInfo handshake. */
    public List<String> phones() {
        return new ArrayList<>(phones);
    }

    /** Names of the screenshot files it sent and the phone confirmed. */
    public List<String> screenshotsSent() {
        return new ArrayList<>(screenshotsSent);
    }

    public boolean isLinked() {
        return !links.isEmpty();
    }

    public void addApp(String packageName, String label, String type) {
        app(packageName, packageName + ".MainActivity", label, type);
    }

    public synchronized void putLog(String fileName, byte[] bytes) {
        logs.put(fileName, bytes);
    }

    /** Turns a function off: the TV then answers its requests with CommonErrorRes errorCode 100 (inner 18). */
    public void setSupported(String function, boolean on) {
        switch (function) {
            case "play": playSupported = on; break;
            case "voice": voiceSupported = on; break;
            case "screenshot": screenshotSupported = on; break;
            case "file": fileSupported = on; break;
            case "apkDownload": apkDownloadSupported = on; break;
            default: throw new IllegalArgumentException(function);
        }
    }

    /** Called with every play request it accepts (the starter uses it to tell the push server what plays). */
    public void setPlayListener(Consumer<RequestPlayingMedia> listener) {
        playListener = listener;
    }

    /** Sends its BasicInfo once to 127.0.0.1 on the reply port, as its answer to an ask. */
    public void announce() {
        sendInfo(new InetSocketAddress(HOST, replyPort));
    }

    /** Sends a LinkTypeTip (msg 8) on every link: the phone toasts the text and disconnects. */
    public void sendLinkTip(String text) {
        for (Link l : links) {
            l.send(8, new com.obrilor.remotecontrol.protocol.LinkTypeTip(0, text));
        }
    }

    // ---- discovery ----

    private void listenAsk() {
        byte[] buf = new byte[64];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                ask.receive(p);
                if ("fun.tv".equals(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8))) {
                    sendInfo(new InetSocketAddress(p.getAddress(), replyPort));
                }
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void answerAskers() {
        while (running) {
            if (receiverOpen()) {
                announce();
            }
            sleep(2000);
        }
    }

    /** Whether a UDP socket is bound on the reply port (the phone's discovery receiver); true when /proc can't tell. */
    private boolean receiverOpen() {
        String port = String.format(":%04X ", replyPort);
        boolean read = false;
        for (String f : new String[]{"/proc/net/udp", "/proc/net/udp6"}) {
            try {
                for (String line : Files.readAllLines(Paths.get(f))) {
                    String[] cols = line.trim().split("\\s+");
                    if (cols.length > 1 && (cols[1] + " ").endsWith(port)) {
                        return true;
                    }
                }
                read = true;
            } catch (IOException | RuntimeException e) {
                // not Linux or not readable
            }
        }
        return !read;
    }

    private void sendInfo(InetSocketAddress to) {
        byte[] b = encode(1, info);
        try {
            udp.send(new DatagramPacket(b, b.length, to));
        } catch (IOException e) {
            // nobody listening
        }
    }

    // ---- control link ----

    private void acceptControl() {
        while (running) {
            try {
                Socket s = control.accept();
                s.setTcpNoDelay(true);
                Link l = new Link(s);
                links.add(l);
                daemon(l::read, "standin-tv-link").start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** One control connection from a phone. */
    private final class Link {
        final Socket socket;
        final DataOutputStream out;
        volatile boolean open = true;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void read() {
            // a heartbeat every 5 s besides the one after each message, so the phone's 15 s watchdog never fires
            daemon(() -> {
                while (open && running) {
                    sleep(5000);
                    if (open) {
                        send(9, new HeartPackage(0));
                    }
                }
            }, "standin-tv-heart").start();
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (running) {
                    int frameType = in.readInt();
                    byte[] b = new byte[in.readUnsignedShort()];
                    in.readFully(b);
                    if (frameType == 1 && b.length > 0) {
                        handle(this, b);
                        send(9, new HeartPackage(0));
                    }
                }
            } catch (IOException | RuntimeException e) {
                // phone closed the link
            } finally {
                close();
            }
        }

        void send(int msgId, JceStruct body) {
            byte[] b = encode(msgId, body);
            synchronized (out) {
                try {
                    out.writeInt(1);
                    out.writeShort(b.length);
                    out.write(b);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void sendCommon(int innerId, BaseProtocol json) {
            send(12, new CommonPackage(innerId, json.toBytes()));
        }

        void sendError(int msgId) {
            CommonErrorRes res = new CommonErrorRes();
            res.setMsgId(msgId);
            res.setErrorCode(CommonErrorRes.ERR_NO_FUNCTION);
            res.setErrMsg("not supported");
            sendCommon(18, res);
        }

        void close() {
            open = false;
            links.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void handle(Link link, byte[] frame) {
        RemoteControlPackage pkg = new RemoteControlPackage();
        pkg.readFrom(stream(frame));
        JceInputStream in = stream(pkg.msgBody);
        switch (pkg.msgId) {
            case 0: {
                OperCmd cmd = new OperCmd();
                cmd.readFrom(in);
                operCmds.add(cmd);
                break;
            }
            case 1: {
                BasicInfo phone = new BasicInfo();
                phone.readFrom(in);
                phones.add(phone.alljoynServiceName);
                link.send(1, info);
                break;
            }
            case 2: {
                RequestTransFileHead head = new RequestTransFileHead();
                head.readFrom(in);
                fileHead(link, head);
                break;
            }
            case 3: {
                ResponseTransFileHead head = new ResponseTransFileHead();
                head.readFrom(in);
                sendShot(head);
                break;
            }
            case 4: {
                ResponseTransFinish fin = new ResponseTransFinish();
                fin.readFrom(in);
                shotDone(fin);
                break;
            }
            case 6: {
                RequestTransVoice voice = new RequestTransVoice();
                voice.readFrom(in);
                if (!voiceSupported) {
                    link.sendError(6);
                    break;
                }
                voiceTexts.add(voice.buffer == null ? "" : new String(voice.buffer, StandardCharsets.UTF_8));
                link.send(7, new ResponseTransVoice(voice.fileName, 0));
                break;
            }
            case 10: {
                RequestPlayingMedia play = new RequestPlayingMedia();
                play.readFrom(in);
                if (!playSupported) {
                    link.sendError(10);
                    break;
                }
                playRequests.add(play);
                boolean ok = play.mediaId != null && !play.mediaId.isEmpty();
                link.send(11, new ResponsePlayingMedia(play.mediaName, ok ? 0 : 1));
                Consumer<RequestPlayingMedia> l = playListener;
                if (ok && l != null) {
                    l.accept(play);
                }
                break;
            }
            case 12: {
                CommonPackage common = new CommonPackage();
                common.readFrom(in);
                common(link, common.msgId, new String(common.getJson(), StandardCharsets.UTF_8));
                break;
            }
            default:
                link.sendError(pkg.msgId);
        }
    }

    private void common(Link link, int innerId, String json) {
        switch (innerId) {
            case 13:
                if (!screenshotSupported) {
                    link.sendError(13);
                } else {
                    startShot(link);
                }
                break;
            case 14: {
                JsonObject op = JsonParser.parseString(json).getAsJsonObject();
                appOperations.add(op);
                appOperation(link, op);
                break;
            }
            case 16: {
                JsonObject req = JsonParser.parseString(json).getAsJsonObject();
                apkDownloads.add(req);
                if (!apkDownloadSupported) {
                    link.sendError(16);
                } else {
                    daemon(() -> download(link, req), "standin-tv-download").start();
                }
                break;
            }
            default:
                link.sendError(innerId);
        }
    }

    // ---- apps ----

    private void appOperation(Link link, JsonObject op) {
        int operation = num(op, "operation");
        String pkg = str(op, "packageName"), activity = str(op, "activityName");
        App app = null;
        for (App a : apps) {
            if (a.packageName.equals(pkg) || (!activity.isEmpty() && a.activityName.equals(activity))) {
                app = a;
            }
        }
        int ret;
        String msg;
        if (app == null) {
            ret = 1;
            msg = "not installed";
        } else if (operation == 1) {
            ret = 0;
            msg = "opened";
        } else if (operation == 2 && "normal".equals(app.type)) {
            apps.remove(app);
            ret = 0;
            msg = "uninstalled";
        } else {
            ret = 1;
            msg = "not allowed";
        }
        ResponseAppOperResult res = new ResponseAppOperResult(pkg, ret, msg, operation);
        res.setActivityName(activity);
        link.send(15, res);
    }

    private void download(Link link, JsonObject req) {
        String pkg = str(req, "packageName");
        progress(link, pkg, ApkDownloadRes.ERR_LOAD_START, 0, null);
        byte[] apk;
        try {
            apk = fetch(str(req, "url"), p -> progress(link, pkg, ApkDownloadRes.ERR_LOAD_UPDATE, p, null));
        } catch (IOException | RuntimeException e) {
            progress(link, pkg, ApkDownloadRes.ERR_LOAD_FAIL, 0, "下载失败");
            return;
        }
        progress(link, pkg, ApkDownloadRes.ERR_LOAD_SUCCESS, 100, null);
        progress(link, pkg, ApkDownloadRes.ERR_INSTALL_START, 100, null);
        if (apk.length == 0) {
            progress(link, pkg, ApkDownloadRes.ERR_INSTALL_FAIL, 100, "安装失败");
            return;
        }
        install(pkg, str(req, "name"));
        progress(link, pkg, ApkDownloadRes.ERR_INSTALL_SUCCESS, 100, null);
    }

    private void progress(Link link, String pkg, int code, float progress, String err) {
        ApkDownloadRes res = new ApkDownloadRes();
        res.setPackageName(pkg);
        res.setErrCode(code);
        res.setProgress(progress);
        res.setErrString(err);
        link.sendCommon(17, res);
    }

    /**
     * Downloads from 127.0.0.1 only: any other host goes to the backend stand-in named by -Dremotecontrol.host (path
     * kept), as the app's own host setting does; with no such setting an outside URL fails.
     */
    private static byte[] fetch(String url, Consumer<Float> progress) throws IOException {
        URI u = URI.create(url);
        String host = System.getProperty("remotecontrol.host");
        if (!HOST.equals(u.getHost()) && !"localhost".equals(u.getHost())) {
            if (host == null) {
                throw new IOException("no local host for " + url);
            }
            URI to = URI.create(host);
            u = URI.create(to.getScheme() + "://" + to.getRawAuthority() + u.getRawPath()
                    + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(u.toString()).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        if (c.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        long total = c.getContentLengthLong();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[CHUNK];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                if (total > 0) {
                    progress.accept(out.size() * 100f / total);
                }
            }
        }
        return out.toByteArray();
    }

    private void install(String pkg, String label) {
        for (App a : apps) {
            if (a.packageName.equals(pkg)) {
                return;
            }
        }
        app(pkg, pkg + ".MainActivity", label == null || label.isEmpty() ? pkg : label, "normal");
    }

    private void app(String pkg, String activity, String label, String type) {
        apps.add(new App(pkg, activity, label, "http://" + HOST + ":" + (http == null ? HTTP_PORT : httpPort())
                + "/icons/" + pkg + ".png", type));
    }

    // ---- files: phone -> TV on the data port, screenshot TV -> phone ----

    private void fileHead(Link link, RequestTransFileHead head) {
        if (!fileSupported) {
            link.sendError(2);
            return;
        }
        int err = head.fileLength <= 0 || head.fileName == null || head.fileName.isEmpty() ? 401 : 0;
        synchronized (transfer) {
            if (err == 0) {
                incoming = head;
                incomingBytes = new ByteArrayOutputStream();
                incomingLink = link;
            }
        }
        link.send(3, new ResponseTransFileHead(head.fileType, head.fileName, 0, err, dataPort()));
    }

    private void acceptData() {
        while (running) {
            try {
                Socket s = data.accept();
                synchronized (transfer) {
                    shotSocket = s;
                    transfer.notifyAll();
                }
                daemon(() -> readData(s), "standin-tv-data-in").start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void readData(Socket s) {
        try (DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (running) {
                int frameType = in.readInt();
                byte[] b = new byte[in.readUnsignedShort()];
                in.readFully(b);
                if (frameType == 2) {
                    chunk(b);
                }
            }
        } catch (IOException e) {
            // phone closed the data connection
        }
    }

    private void chunk(byte[] b) {
        RequestTransFileHead head;
        byte[] all;
        Link link;
        synchronized (transfer) {
            if (incoming == null) {
                return;
            }
            incomingBytes.write(b, 0, b.length);
            if (incomingBytes.size() < incoming.fileLength) {
                return;
            }
            head = incoming;
            all = incomingBytes.toByteArray();
            link = incomingLink;
            incoming = null;
            incomingBytes = null;
        }
        receivedFiles.add(new ReceivedFile(head.fileType, head.fileName, head.packageName, all));
        link.send(4, new ResponseTransFinish(head.fileName, 0));
        if (head.fileType == TYPE_APK) {
            String pkg = head.packageName == null || head.packageName.isEmpty() ? head.fileName : head.packageName;
            boolean apk = isApk(all);
            if (apk) {
                install(pkg, head.fileName.replaceAll("\\.apk$", ""));
            }
            link.send(5, new ResponseInstallAppResult(head.fileName, head.fileType, apk ? 30 : 31));
        }
    }

    /** An APK is a whole zip archive (each entry's bytes match its CRC) holding AndroidManifest.xml. */
    private static boolean isApk(byte[] bytes) {
        boolean manifest = false;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                zip.readAllBytes(); // a damaged entry fails its CRC check here
                manifest |= "AndroidManifest.xml".equals(e.getName());
            }
        } catch (IOException e) {
            return false; // not a zip archive, or a damaged one
        }
        return manifest;
    }

    private void startShot(Link link) {
        byte[] jpg = screenshot();
        String file = "screenshot_" + System.currentTimeMillis() + ".jpg";
        synchronized (transfer) {
            shot = jpg;
            shotName = file;
            shotSocket = null;
        }
        link.send(2, new RequestTransFileHead(TYPE_SCREENSHOT, file, jpg.length, "", dataPort()));
    }

    /** The phone has opened the data connection and asks for the file from startPos: stream it as type-3 frames. */
    private void sendShot(ResponseTransFileHead head) {
        byte[] jpg;
        Socket s;
        synchronized (transfer) {
            if (shot == null || head.fileType != TYPE_SCREENSHOT || !head.fileName.equals(shotName)) {
                return;
            }
            long until = System.currentTimeMillis() + 5000;
            while (shotSocket == null && System.currentTimeMillis() < until) {
                try {
                    transfer.wait(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
            jpg = shot;
            s = shotSocket;
        }
        if (s == null) {
            return;
        }
        daemon(() -> {
            try {
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                for (int pos = (int) Math.max(0, head.startPos); pos < jpg.length; pos += CHUNK) {
                    int n = Math.min(CHUNK, jpg.length - pos);
                    out.writeInt(3);
                    out.writeShort(n);
                    out.write(jpg, pos, n);
                }
                out.flush();
            } catch (IOException e) {
                // phone went away
            }
        }, "standin-tv-shot").start();
    }

    private void shotDone(ResponseTransFinish fin) {
        synchronized (transfer) {
            if (fin.fileName != null && fin.fileName.equals(shotName)) {
                screenshotsSent.add(shotName);
                shot = null;
                shotName = null;
            }
        }
    }

    private byte[] screenshot() {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1E, 0x5A, 0xA0));
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(0xF0, 0xA0, 0x20));
        g.fillRect(20, 130, 280 * (1 + playRequests.size() % 4) / 4, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- HTTP 44445 ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.equals("/getApkList")) {
            JsonArray list = new JsonArray();
            String want = q.getOrDefault("type", "all");
            if (q.getOrDefault("os", "android").equals("android")) {
                for (App a : apps) {
                    if (want.equals("all") || want.equals(a.type)) {
                        list.add(gson.toJsonTree(a));
                    }
                }
            }
            body = ok(list);
        } else if (path.equals("/logPathList")) {
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Map.Entry<String, byte[]> e : logs.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fileName", e.getKey());
                    o.addProperty("url", "http://" + HOST + ":" + httpPort() + "/logs/" + e.getKey());
                    o.addProperty("size", e.getValue().length);
                    list.add(o);
                }
            }
            body = ok(list);
        } else if (path.startsWith("/logs/")) {
            synchronized (this) {
                body = logs.get(URLDecoder.decode(path.substring(6), "UTF-8"));
            }
            type = "text/plain; charset=utf-8";
        } else if (path.startsWith("/icons/")) {
            body = icon(path.hashCode());
            type = "image/png";
        } else {
            body = null;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private byte[] ok(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "200");
        o.addProperty("retMsg", "ok");
        o.add("data", data);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] icon(int seed) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (seed & 0xBFBFBF)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                try {
                    q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    // ---- helpers ----

    /** RemoteControlPackage{msgId, msgBody = JCE of body}, UTF-8, as the app's JceCodec.encodeRequest writes it. */
    static byte[] encode(int msgId, JceStruct body) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        body.writeTo(os);
        RemoteControlPackage pkg = new RemoteControlPackage(msgId, os.toByteArray());
        os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        pkg.writeTo(os);
        return os.toByteArray();
    }

    static JceInputStream stream(byte[] b) {
        JceInputStream in = new JceInputStream(b);
        in.setServerEncoding("utf-8");
        return in;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    /** Binds 127.0.0.1:port, or a free port when that one is taken (the TV advertises its ports). */
    private static ServerSocket bind(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        try {
            s.bind(new InetSocketAddress(HOST, port));
        } catch (IOException e) {
            s.bind(new InetSocketAddress(HOST, 0));
        }
        return s;
    }

    private static boolean bindable(int port) {
        try (ServerSocket s = new ServerSocket()) {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(HOST, port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static DatagramSocket askSocket(int port) {
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            return s;
        } catch (IOException e) {
            System.err.println("standin TV: UDP " + port + " is taken, not listening for the ask: " + e.getMessage());
            return null;
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // closed
        }
    }
}
