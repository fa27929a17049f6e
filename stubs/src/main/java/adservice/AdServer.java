// Stand-in for the remote ad/promotion services the app calls (ad list, trending apps, download
// counter, icons): serves <dataDir>/NAME over HTTPS for a request path ending in NAME, ".php" read as
// ".json". JDK only; the app reaches it through -Dhttps.proxyHost/-Dhttps.proxyPort (the ad-list client
// through its own proxy setting): the port takes the proxy's CONNECT tunnels to a TLS server whose
// self-signed certificate, made with the JDK's keytool, names the service hosts. A client trusts it
// through keyStore() (password PASSWORD).
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    public static final String PASSWORD = "adservice";
    private static File keyStore;
    private final HttpsServer server;
    private final ServerSocket front;

    private AdServer(HttpsServer server, ServerSocket front) {
        this.server = server;
        this.front = front;
    }

    // Made once per run; holds the server's key and its certificate.
    public static synchronized File keyStore() throws IOException {
        if (keyStore == null) {
            File file = new File(Files.createTempDirectory("adservice").toFile(), "adservice.p12");
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "adservice", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=appservice.example",
                    "-ext", "SAN=dns:appservice.example,dns:trending-api.example,dns:download-counter.example",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD).inheritIO().start();
            try {
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyStore = file;
        }
        return keyStore;
    }

    public static AdServer start(final File dataDir, int port) throws IOException {
        final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                while (in.read(new byte[1024]) != -1) {
                }
                String path = ex.getRequestURI().getPath();
                String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
                if (name.endsWith(".php")) name = name.substring(0, name.length() - 4) + ".json";
                File file = new File(dataDir, name);
                if (name.isEmpty() || !file.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                        : name.endsWith(".png") ? "image/png" : "application/octet-stream");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        final ServerSocket front = new ServerSocket(port, 50, server.getAddress().getAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = front.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client, server.getAddress());
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }).start();
        return new AdServer(server, front);
    }

    // Answers a proxy's CONNECT and relays the tunnel to the TLS server; other requests are dropped.
    private static void tunnel(Socket client, InetSocketAddress target) {
        try (Socket c = client; Socket s = new Socket(target.getAddress(), target.getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b == -1) return;
                head.write(b);
            }
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) return;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            relay(in, s.getOutputStream(), s);
            relay(s.getInputStream(), c.getOutputStream(), c).join();
        } catch (IOException | InterruptedException e) {
            // The tunnel ends with either side.
        }
    }

    // Copies in to out on its own thread, then closes the other side's socket.
    private static Thread relay(final InputStream in, final OutputStream out, final Socket other) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    // closed
                }
                try {
                    other.close();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        t.start();
        return t;
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() throws IOException {
        front.close();
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: AdServer dataDir [port]");
            System.exit(2);
        }
        AdServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Ad service stand-in on 127.0.0.1:" + s.port() + "; run the app with"
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.port() + " -Djavax.net.ssl.trustStore="
                + keyStore() + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
    }
}
