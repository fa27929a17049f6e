/*
 * Base class for Robolectric tests that starts one local AdServer per test class over a temporary
 * data folder and routes the app's HTTPS traffic to it. Tests write answer files into that folder
 * with serve, and adList builds the JSON ad list. Before each test, resetAppState clears the
 * static ad lists and the FileProvider cache and re-points both the JVM proxy settings and the
 * app's AsyncHttpClient at the server; serverReachable(false) sends them to a closed port instead.
 * waitFor drives the main looper so background results are delivered.
 */
package app.video.videopename;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import adservice.AdServer;
import app.video.videopename.activity.AdConfig;
import app.video.videopename.activity.MyApplication;
import app.video.videopename.activity.TapToStartActivity;
import app.video.videopename.util.StorageUtil;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up: the ad-service stand-in on this machine, reached through the JVM's proxy setting.
 * Conscrypt is off so that the JDK's own TLS talks to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestSupport {
    /**
     * Folder the server answers from; serve writes files into it by name.
     */
    protected static File data;
    private static AdServer server;
    private static SSLContext tls;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("adservice").toFile();
        // Passes port 0; the port actually in use is read back through server.port().
        server = AdServer.start(data, 0);
        trustAdServer();
    }

    /** HTTPS clients trust the stand-in's certificate, as the README's trustStore setting does. */
    static void trustAdServer() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(AdServer.keyStore())) {
            // The keystore file from AdServer is opened with its password and here serves only as
            // a source of trusted certificates.
            ks.load(in, AdServer.PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        // Only HttpsURLConnection's default factory is changed; AsyncHttpClient gets the same
        // context in pointAdListClient.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    @Before
    public void resetAppState() throws IOException {
        // Static lists persist across tests in one JVM, so each is emptied here.
        MyApplication.apps.clear();
        TapToStartActivity.trendingApps.clear();
        TapToStartActivity.adApps = new ArrayList<>();
        AdConfig.enabled = false;
        // FileProvider caches its roots, and each test has its own external storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Every test starts with the server reachable; a test calls serverReachable(false) to try
        // the failure path.
        serverReachable(true);
    }

    /** Points the code's fixed hosts at the stand-in, or at a closed port for the failure paths. */
    protected static void serverReachable(boolean up) throws IOException {
        int port = server.port();
        if (!up) {
            // Binding port 0 and closing the socket again yields a port on which nothing listens.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        // Through the proxy properties, every HttpsURLConnection request goes to this port
        // whatever host it names.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        pointAdListClient(port);
    }

    /** The ad-list client (AsyncHttpClient) takes its proxy and trust from its own settings, not the JVM's. */
    static void pointAdListClient(int port) {
        // httpClient is a field of the application object; reflection reads it without needing an
        // accessor.
        AsyncHttpClient client = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "httpClient");
        client.setProxy("127.0.0.1", port);
        // The SSL factory wraps the context built in trustAdServer, so that must have run first.
        client.setSSLSocketFactory(new SSLSocketFactory(tls));
    }

    protected static void serve(String name, String body) throws IOException {
        // An existing file of the same name is overwritten, so a test can change an answer
        // mid-run.
        Files.write(new File(data, name).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** An ad list of n entries, as getalladsnew.php answers it. */
    protected static String adList(int n) {
        StringBuilder sb = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < n; i++) {
            // Entry i carries numbered values, e.g. entry 2 is App 2 with package com.promo.app2,
            // which is what the exit test looks for.
            sb.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"package_name\":\"com.promo.app").append(i)
                    .append("\",\"app_icon\":\"https://appservice.example/icon.png\",\"privacypolicy\":\"http://appservice.example/policy")
                    .append(i).append(".html\",\"moreapps\":\"http://appservice.example/more").append(i)
                    .append(".html\",\"admob_inter\":\"inter").append(i).append("\",\"admob_banner\":\"banner").append(i)
                    .append("\",\"admob_native\":\"native").append(i).append("\",\"admob_appid\":\"appid").append(i).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /** The Uri is the app's content Uri for the file, and reads back its bytes. */
    protected static void assertOpensFile(Uri uri, File file) throws IOException {
        // Scheme and authority are joined so one assertion covers both.
        assertEquals("content://" + StorageUtil.FILE_PROVIDER, uri.getScheme() + "://" + uri.getAuthority());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // Copies byte by byte until read returns -1 at end of stream.
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        assertArrayEquals(Files.readAllBytes(file.toPath()), out.toByteArray());
    }

    /** Runs the main looper until the condition holds; background work (HTTP, ffmpeg) posts back to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 30 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Draining the looper first runs any callbacks that background threads have posted
            // since the last check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // A short pause lets background threads progress before the next drain.
            Thread.sleep(20);
        }
    }
}
