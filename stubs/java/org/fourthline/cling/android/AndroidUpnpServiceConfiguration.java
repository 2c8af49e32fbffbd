/*
 * Stand-in for cling's org.fourthline.cling.android.AndroidUpnpServiceConfiguration (cling is not
 * served; jupnp is, without its Android part and without the Jetty its HTTP transport needs). It
 * hands on to jupnp's DefaultUpnpServiceConfiguration, without that class's refusal to run on
 * Android, and gives it a small HTTP transport: a client on HttpURLConnection (GET and POST, i.e.
 * descriptions and SOAP actions; GENA's SUBSCRIBE and NOTIFY are not sent) and a server on a
 * ServerSocket. With -Dstandin.upnp.interface=NAME (the stand-in hosts set "lo") it uses that one
 * interface only, loopback included, so the app and the renderer stand-in meet on one machine.
 */
package org.fourthline.cling.android;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.model.message.Connection;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpHeaders;
import org.jupnp.model.message.UpnpMessage;
import org.jupnp.model.message.UpnpRequest;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamClientConfiguration;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.StreamServerConfiguration;
import org.jupnp.transport.spi.UpnpStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        super(0, 0, false);
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                String only = System.getProperty("standin.upnp.interface");
                return only == null ? super.isUsableNetworkInterface(iface) : only.equals(iface.getName()) && iface.isUp();
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                return System.getProperty("standin.upnp.interface") == null ? super.isUsableAddress(iface, address)
                        : address instanceof Inet4Address;
            }
        };
    }

    @Override
    public StreamClient createStreamClient() {
        return new UrlStreamClient(new ClientConfiguration(getSyncProtocolExecutorService()));
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        return new SocketStreamServer(networkAddressFactory.getStreamListenPort());
    }

    static class ClientConfiguration implements StreamClientConfiguration {
        private final ExecutorService executor;

        ClientConfiguration(ExecutorService executor) {
            this.executor = executor;
        }

        public ExecutorService getRequestExecutorService() {
            return executor;
        }

        public int getTimeoutSeconds() {
            return 10;
        }

        public int getRetryIterations() {
            return 5;
        }

        public int getLogWarningSeconds() {
            return 5;
        }

        public int getRetryAfterSeconds() {
            return 600;
        }

        public String getUserAgentValue(int majorVersion, int minorVersion) {
            return "Android UPnP/" + majorVersion + "." + minorVersion + " jUPnP/2.7";
        }
    }

    static byte[] readAll(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (length < 0 || out.size() < length)
                && (n = in.read(buf, 0, length < 0 ? buf.length : Math.min(buf.length, length - out.size()))) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] bodyOf(UpnpMessage<?> message) {
        if (!message.hasBody()) {
            return new byte[0];
        }
        if (message.getBodyType() == UpnpMessage.BodyType.STRING) {
            String charset = message.getContentTypeCharset();
            return message.getBodyString().getBytes(charset != null ? java.nio.charset.Charset.forName(charset) : StandardCharsets.UTF_8);
        }
        return message.getBodyBytes();
    }

    static void setBody(UpnpMessage<?> message, byte[] body) throws IOException {
        if (body.length == 0) {
            return;
        }
        if (message.isContentTypeMissingOrText()) {
            message.setBodyCharacters(body);
        } else {
            message.setBody(UpnpMessage.BodyType.BYTES, body);
        }
    }

    static class UrlStreamClient implements StreamClient<StreamClientConfiguration> {
        private final StreamClientConfiguration configuration;

        UrlStreamClient(StreamClientConfiguration configuration) {
            this.configuration = configuration;
        }

        public StreamResponseMessage sendRequest(StreamRequestMessage request) {
            String method = request.getOperation().getHttpMethodName();
            if (!"GET".equals(method) && !"POST".equals(method)) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) request.getUri().toURL().openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(configuration.getTimeoutSeconds() * 1000);
                connection.setReadTimeout(configuration.getTimeoutSeconds() * 1000);
                connection.setRequestProperty("User-Agent",
                        configuration.getUserAgentValue(request.getUdaMajorVersion(), request.getUdaMinorVersion()));
                for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
                byte[] body = bodyOf(request);
                if (body.length > 0) {
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                StreamResponseMessage response = new StreamResponseMessage(new UpnpResponse(code, connection.getResponseMessage()));
                Map<String, List<String>> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) headers.put(header.getKey(), header.getValue());
                }
                response.setHeaders(new UpnpHeaders(headers));
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        setBody(response, readAll(stream, -1));
                    }
                }
                return response;
            } catch (IOException e) {
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        public void stop() {
        }

        public StreamClientConfiguration getConfiguration() {
            return configuration;
        }
    }

    static class SocketStreamServer implements StreamServer<StreamServerConfiguration> {
        private final int listenPort;
        private ServerSocket serverSocket;
        private Router router;

        SocketStreamServer(int listenPort) {
            this.listenPort = listenPort;
        }

        public synchronized void init(InetAddress bindAddress, Router router) throws InitializationException {
            try {
                this.router = router;
                serverSocket = new ServerSocket(listenPort, 16, bindAddress);
            } catch (IOException e) {
                throw new InitializationException("Could not listen on " + bindAddress + ":" + listenPort, e);
            }
        }

        public synchronized int getPort() {
            return serverSocket.getLocalPort();
        }

        public synchronized void stop() {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }

        public StreamServerConfiguration getConfiguration() {
            return () -> listenPort;
        }

        public void run() {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    router.received(new SocketUpnpStream(router.getProtocolFactory(), socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }
    }

    static class SocketUpnpStream extends UpnpStream {
        private final Socket socket;

        SocketUpnpStream(ProtocolFactory protocolFactory, Socket socket) {
            super(protocolFactory);
            this.socket = socket;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1 && c != '\n'; ) {
                if (c != '\r') line.write(c);
            }
            return line.toString("ISO-8859-1");
        }

        public void run() {
            try (Socket s = socket) {
                InputStream in = s.getInputStream();
                String[] requestLine = readLine(in).split(" ");
                if (requestLine.length < 2) {
                    return;
                }
                Map<String, List<String>> headers = new HashMap<>();
                int length = 0;
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon <= 0) continue;
                    String name = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
                    if (name.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(value);
                }
                StreamRequestMessage request = new StreamRequestMessage(new UpnpRequest(
                        UpnpRequest.Method.getByHttpName(requestLine[0]), URI.create(requestLine[1])));
                request.setHeaders(new UpnpHeaders(headers));
                setBody(request, readAll(in, length));
                request.setConnection(new Connection() {
                    public boolean isOpen() {
                        return !s.isClosed();
                    }

                    public InetAddress getRemoteAddress() {
                        return s.getInetAddress();
                    }

                    public InetAddress getLocalAddress() {
                        return s.getLocalAddress();
                    }
                });
                StreamResponseMessage response = process(request);
                OutputStream out = s.getOutputStream();
                if (response == null) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    byte[] body = bodyOf(response);
                    StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.getOperation().getStatusCode())
                            .append(' ').append(response.getOperation().getStatusMessage()).append("\r\n");
                    for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
                        for (String value : header.getValue()) {
                            head.append(header.getKey()).append(": ").append(value).append("\r\n");
                        }
                    }
                    head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                }
                out.flush();
                responseSent(response);
            } catch (Exception e) {
                responseException(e);
            }
        }
    }
}
