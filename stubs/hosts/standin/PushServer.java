// Stand-in for the push server, for tests and the start command: TCP on 127.0.0.1 (free port, given to the backend
// stand-in's push-host endpoint), frames = protobuf varint length + ObrilorMessage (Wire, the app's own class), as
// app/push/client/PushClient reads and writes them. It answers a register (10000001) with 13000001 and the count of
// the account's unread messages (12100005, from the backend's state; sent again whenever the backend adds a message)
// and a ping (10000002) with 12000001, takes the phone's acks (11000001), sends the forced logout (12100007) to a
// phone whose account logs in on another phone, and relays between phone and TV accounts (a TV's account is
// "<mac>_<tvId>"): a TV connected as a client gets the phone's requests as they are, and a client's
// server-type message (12xxxxxx) goes to the account its body names ("target" or "phone"). A TV that is not connected
// is played by the server from its own small state (online or not, how it answers calls, its optimize result, what
// it plays): remote optimize -> 12100002, what-is-playing -> 12100004, start call -> 12300001 / 12300003 offline /
// 12300006 busy, answer to a TV call -> 12300001, cancel -> 12300004 and failure -> 12300006 to the other targets.
// Tests push bind/unbind (12100008/12100009), online state (12100001), incoming calls (12300002) or any message.
package standin;

import app.protocol.VarintWriter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrilor.protobuf.proto.ObrilorMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushServer {

    /** A TV as the server knows it. */
    public static final class Tv {
        public final String mac, tvId, name;
        public volatile boolean online = true;
        /** How it answers a call: "agree", "reject", "busy" or "none" (never answers). */
        public volatile String callAnswer = "agree";
        public volatile int optType, watchTime;
        public volatile long cleanedMemorySize = 256L << 20, cleanedDiskSize = 1L << 30;
        public volatile String mediaId = "", mediaName = "", mediaUrl = "";

        Tv(String mac, String tvId, String name) {
            this.mac = mac;
            this.tvId = tvId;
            this.name = name;
        }

        public String account() {
            return mac + "_" + tvId;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ServerSocket server;
    private final Backend backend;
    private final AtomicInteger seq = new AtomicInteger();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final List<ObrilorMessage> received = new CopyOnWriteArrayList<>();
    private final List<ObrilorMessage> sent = new CopyOnWriteArrayList<>();
    private final List<String> acked = new CopyOnWriteArrayList<>();
    private final Map<String, Tv> tvs = new LinkedHashMap<>();
    private final Map<String, List<ObrilorMessage>> pending = new LinkedHashMap<>();
    private volatile boolean running = true;

    private PushServer(Backend backend) throws IOException {
        this.backend = backend;
        server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        Thread t = new Thread(this::accept, "standin-push");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on 127.0.0.1 at a free port; with a backend, hands itself to it (setPush) and tells it TV states. */
    public static PushServer start(Backend backend) throws IOException {
        PushServer p = new PushServer(backend);
        if (backend != null) {
            backend.setPush(p);
        }
        return p;
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException e) {
            // closed
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    // ---- accessors and actions for tests and the starter ----

    public int port() {
        return server.getLocalPort();
    }

    /** Every message the clients sent (registers, pings, acks, requests), in arrival order. */
    public List<ObrilorMessage> received() {
        return new ArrayList<>(received);
    }

    /** Every message the server sent. */
    public List<ObrilorMessage> sent() {
        return new ArrayList<>(sent);
    }

    /** Message ids the clients acked (11000001). */
    public List<String> acked() {
        return new ArrayList<>(acked);
    }

    /** Accounts with a registered connection now. */
    public List<String> accounts() {
        List<String> out = new ArrayList<>();
        for (Conn c : conns) {
            if (c.account != null && !out.contains(c.account)) {
                out.add(c.account);
            }
        }
        return out;
    }

    public boolean isOnline(String account) {
        return conn(account) != null;
    }

    /**
     * Sends a message to an account (its messageId is filled in when empty). Returns false when the account has no
     * connection: the message then waits and goes out when the account registers.
     */
    public boolean send(String toAccount, ObrilorMessage msg) {
        if (msg.messageId == null || msg.messageId.isEmpty()) {
            msg = msg.newBuilder().messageId(nextId()).build();
        }
        Conn c = conn(toAccount);
        if (c == null) {
            synchronized (pending) {
                pending.computeIfAbsent(toAccount, k -> new ArrayList<>()).add(msg);
            }
            return false;
        }
        c.write(msg);
        return true;
    }

    /** Sends a server message of the given type with a JSON body (null for none). */
    public boolean send(String toAccount, int type, String appId, JsonObject body) {
        return send(toAccount, message(toAccount, type, appId, body));
    }

    /** Declares a TV (online, agreeing to calls); returns its state to adjust. */
    public synchronized Tv addTv(String mac, String tvId, String name) {
        Tv tv = new Tv(mac.toUpperCase(), tvId, name);
        tvs.put(tv.mac, tv);
        return tv;
    }

    public synchronized Tv tv(String mac) {
        return tvs.get(mac == null ? "" : mac.toUpperCase());
    }

    /** Sets a TV online or offline, tells the backend, and pushes 12100001 to every phone connected. */
    public void setTvOnline(String mac, boolean online) {
        Tv tv = tvOf(mac, "");
        tv.online = online;
        if (backend != null) {
            backend.setTvOnline(tv.mac, online);
        }
        for (String account : accounts()) {
            if (!isTvAccount(account)) {
                send(account, 12100001, "com.obrilor.controlservice", o("tvId", tv.tvId, "mac", tv.mac, "online", online));
            }
        }
    }

    /** Pushes 12100008 (the TV was bound to the phone's account) with the TV's details. */
    public boolean bind(String phoneAccount, String mac) {
        Tv tv = tvOf(mac, "");
        return send(phoneAccount, 12100008, "com.obrilor.controlservice", o("tvId", tv.tvId, "mac", tv.mac,
                "name", tv.name, "displayName", tv.name, "model", "StandinTV", "brand", "Obrilor", "version", "3.2",
                "validEndTime", System.currentTimeMillis() + 365L * 24 * 3600 * 1000, "online", tv.online));
    }

    /** Pushes 12100009 (the TV was unbound). */
    public boolean unbind(String phoneAccount, String mac) {
        Tv tv = tvOf(mac, "");
        return send(phoneAccount, 12100009, "com.obrilor.controlservice", o("tvId", tv.tvId, "mac", tv.mac));
    }

    /** Pushes the unread-message count (12100005) to the phones registered under the account (its phone or user id). */
    void unread(String phone, String userId, int count) {
        for (Conn c : conns) {
            if (c.user != null && (c.user.equals(phone) || c.user.equals(userId))) {
                c.write(message(c.account, 12100005, "com.obrilor.controlservice", o("count", count)));
            }
        }
    }

    /** The account logged in on the phone whose client id is cid: its other phones get the forced logout (12100007). */
    void loggedIn(String phone, String userId, String cid) {
        for (Conn c : conns) {
            if (c.user != null && (c.user.equals(phone) || c.user.equals(userId)) && !cid.equals(c.account)) {
                c.write(message(c.account, 12100007, "com.obrilor.controlservice", o("phone", phone)));
            }
        }
    }

    /** The TV calls the phone: pushes 12300002 and returns the new session id. */
    public String callPhone(String phoneAccount, String mac) {
        Tv tv = tvOf(mac, "");
        String session = tv.account() + "_" + System.currentTimeMillis();
        send(phoneAccount, 12300002, "tv.fun.videocall", o("sessionId", session, "phone", phoneAccount, "mac", tv.mac,
                "tvId", tv.tvId, "account_id", tv.tvId, "mac_resolution", "1920*1080", "userId", ""));
        return session;
    }

    /** The TV hangs up: pushes 12300004 for the session. */
    public boolean cancelCall(String phoneAccount, String mac, String sessionId) {
        Tv tv = tvOf(mac, "");
        return send(phoneAccount, 12300004, "tv.fun.videocall", o("sessionId", sessionId, "mac", tv.mac,
                "tvId", tv.tvId, "phone", phoneAccount));
    }

    // ---- connections ----

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c::read, "standin-push-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile String account, user;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (running) {
                    byte[] b = new byte[readVarint(in)];
                    in.readFully(b);
                    ObrilorMessage m = ObrilorMessage.ADAPTER.decode(b);
                    received.add(m);
                    handle(this, m);
                }
            } catch (IOException | RuntimeException e) {
                // client went away or sent garbage
            } finally {
                close();
            }
        }

        void write(ObrilorMessage m) {
            byte[] b = VarintWriter.writeLengthPrefixed(ObrilorMessage.ADAPTER.encode(m));
            synchronized (out) {
                try {
                    out.write(b);
                    out.flush();
                    sent.add(m);
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static int readVarint(InputStream in) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("bad varint");
    }

    private Conn conn(String account) {
        Conn found = null;
        for (Conn c : conns) {
            if (account != null && account.equals(c.account)) {
                found = c;
            }
        }
        return found;
    }

    // ---- what the server does with each client message ----

    private void handle(Conn c, ObrilorMessage m) {
        int type = m.messageType == null ? 0 : m.messageType;
        JsonObject body = body(m);
        switch (type) {
            case 10000001: // register
                c.account = m.account;
                c.user = str(body, "phone");
                c.write(message(m.account, 13000001, "server", null).newBuilder()
                        .messageId(m.messageId == null || m.messageId.isEmpty() ? nextId() : m.messageId).build());
                int unread = backend == null ? -1 : backend.unread(c.user);
                if (unread >= 0) {
                    c.write(message(m.account, 12100005, "com.obrilor.controlservice", o("count", unread)));
                }
                List<ObrilorMessage> waiting;
                synchronized (pending) {
                    waiting = pending.remove(m.account);
                }
                if (waiting != null) {
                    for (ObrilorMessage w : waiting) {
                        c.write(w);
                    }
                }
                return;
            case 10000002: // ping
                c.write(message(m.account, 12000001, "server", null));
                return;
            case 11000001: // ack of a server message
                acked.add(m.messageId);
                return;
            default:
                break;
        }
        if (c.account == null) {
            c.account = m.account;
        }
        if (type / 1000000 == 12) { // a TV client's message for a phone
            String to = str(body, "target").isEmpty() ? str(body, "phone") : str(body, "target");
            if (!to.isEmpty()) {
                send(to, m.newBuilder().account(to).messageId(nextId()).build());
            }
            return;
        }
        String mac = str(body, "target").isEmpty() ? str(body, "mac") : str(body, "target");
        Tv tv = mac.isEmpty() ? null : tvOf(mac, str(body, "tvId"));
        if (tv != null && type != 10400003 && type != 10400006 && isOnline(tv.account())) {
            send(tv.account(), m.newBuilder().messageId(nextId()).build()); // the TV is connected: relay as is
            return;
        }
        switch (type) {
            case 10100001: // remote optimize
                if (tv != null && tv.online) {
                    JsonObject result = o("optType", tv.optType, "cleanedMemorySize", tv.cleanedMemorySize,
                            "cleanedDiskSize", tv.cleanedDiskSize, "replyTo", "com.obrilor.remotecontrol");
                    send(m.account, 12100002, "com.obrilor.controlservice", o("mac", tv.mac, "data", gson.toJson(result)));
                }
                break;
            case 10100004: // what the TV is showing
                if (tv != null && tv.online) {
                    send(m.account, 12100004, "tv.fun.children", o("mediaId", tv.mediaId, "mediaName", tv.mediaName,
                            "mediaUrl", tv.mediaUrl, "watchTime", tv.watchTime));
                }
                break;
            case 10400001: // the phone calls a TV
                if (tv == null) {
                    break;
                }
                if (!tv.online) {
                    send(m.account, 12300003, "tv.fun.videocall", call(body, tv, "macAlive", false, "phoneAlive", true));
                } else if ("busy".equals(tv.callAnswer)) {
                    send(m.account, 12300006, "tv.fun.videocall", call(body, tv, "code", 300, "message", "正在通话"));
                } else if (!"none".equals(tv.callAnswer)) {
                    send(m.account, 12300001, "tv.fun.videocall", started(body, tv, "agree".equals(tv.callAnswer)));
                }
                break;
            case 10400002: // the phone answers a TV's call
                if (tv != null && body.has("agree") && body.get("agree").getAsBoolean()) {
                    send(m.account, 12300001, "tv.fun.videocall", started(body, tv, true));
                }
                break;
            case 10400003: // hang up: tell the other targets
            case 10400006: // call failed: tell the other targets
                JsonArray targets = body.has("targets") && body.get("targets").isJsonArray()
                        ? body.getAsJsonArray("targets") : new JsonArray();
                for (JsonElement t : targets) {
                    String to = t.getAsString();
                    if (!to.equals(m.account) && isOnline(to)) {
                        send(to, type == 10400003 ? 12300004 : 12300006, "tv.fun.videocall", body.deepCopy());
                    }
                }
                break;
            default:
                break;
        }
    }

    private JsonObject started(JsonObject req, Tv tv, boolean agree) {
        String room = "room" + Math.abs(str(req, "sessionId").hashCode());
        String host = System.getProperty("remotecontrol.host", "http://127.0.0.1/");
        return call(req, tv, "agree", agree, "roomId", room, "url", host + "videocall?roomid=" + room,
                "mac_resolution", "1920*1080");
    }

    private JsonObject call(JsonObject req, Tv tv, Object... kv) {
        JsonObject o = req.deepCopy();
        o.remove("targets");
        o.addProperty("mac", tv.mac);
        o.addProperty("tvId", tv.tvId);
        o.addProperty("account_id", tv.tvId);
        JsonObject extra = o(kv);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---- helpers ----

    private synchronized Tv tvOf(String mac, String tvId) {
        String key = mac.toUpperCase();
        int cut = key.indexOf('_');
        if (cut > 0) { // "<mac>_<tvId>"
            tvId = key.substring(cut + 1);
            key = key.substring(0, cut);
        }
        Tv tv = tvs.get(key);
        if (tv == null) {
            tv = new Tv(key, tvId == null ? "" : tvId, key);
            tvs.put(key, tv);
        }
        return tv;
    }

    private synchronized boolean isTvAccount(String account) {
        for (Tv tv : tvs.values()) {
            if (tv.account().equalsIgnoreCase(account)) {
                return true;
            }
        }
        return false;
    }

    private ObrilorMessage message(String to, int type, String appId, JsonObject body) {
        return new ObrilorMessage.Builder().account(to).messageType(type).messageId(nextId()).platType("server")
                .appId(appId).expiredTime(0).offline(false).body(body == null ? null : gson.toJson(body)).build();
    }

    private String nextId() {
        return "push-" + seq.incrementAndGet();
    }

    private static JsonObject body(ObrilorMessage m) {
        try {
            if (m.body != null && !m.body.isEmpty()) {
                JsonElement e = JsonParser.parseString(m.body);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    private JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
