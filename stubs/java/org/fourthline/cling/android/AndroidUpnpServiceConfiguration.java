/*
 * Stand-in for cling's org.fourthline.cling.android.AndroidUpnpServiceConfiguration (cling is not
 * served; jupnp is, without its Android part). It hands on to jupnp's
 * DefaultUpnpServiceConfiguration, without that class's refusal to run on Android, and so to
 * jupnp's own HTTP transport: its Jetty stream client and its servlet stream server, on a Jetty
 * server that listens.
 * With -Dstandin.upnp.interface=NAME (the stand-in hosts set "lo") it uses that one interface
 * only, loopback included, so the app and the renderer stand-in meet on one machine.
 */
package org.fourthline.cling.android;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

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

    /**
     * jupnp's own Jetty stream client; DefaultUpnpServiceConfiguration would hand its transport a
     * client configuration that it never sets.
     */
    @Override
    public StreamClient createStreamClient() {
        return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(new JettyContainer(),
                networkAddressFactory.getStreamListenPort()));
    }

    /**
     * The Jetty server of jupnp's servlet stream server. jupnp's JettyServletContainer opens no
     * connector (its addConnector only gives the port back) and is one for the whole process; this
     * one listens, one per configuration.
     */
    static class JettyContainer implements ServletContainerAdapter {
        private final Server server = new Server();

        public void setExecutorService(ExecutorService executorService) {
        }

        public int addConnector(String host, int port) throws IOException {
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            connector.open();
            server.addConnector(connector);
            return connector.getLocalPort();
        }

        public void registerServlet(String contextPath, Servlet servlet) {
            ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            handler.setContextPath(contextPath == null || contextPath.isEmpty() ? "/" : contextPath);
            ServletHolder holder = new ServletHolder(servlet);
            holder.setAsyncSupported(true);
            handler.addServlet(holder, "/*");
            server.setHandler(handler);
        }

        public void startIfNotRunning() {
            try {
                if (!server.isStarted() && !server.isStarting()) server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void stopIfRunning() {
            try {
                if (!server.isStopped() && !server.isStopping()) server.stop();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
