package app.video.videopename;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adservice.AdServer;
import app.video.videopename.activity.AdConfig;
import app.video.videopename.activity.MyApplication;
import app.video.videopename.activity.TapToStartActivity;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Shared set-up: the ad-service stand-in on this machine, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {
    protected static File data;
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("adservice").toFile();
        server = AdServer.start(data, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetAppState() throws IOException {
        MyApplication.apps.clear();
        TapToStartActivity.trendingApps.clear();
        TapToStartActivity.adApps = new ArrayList<>();
        AdConfig.enabled = false;
        serverReachable(true);
    }

    /** Points the code's fixed hosts at the stand-in, or at a closed port for the failure paths. */
    protected static void serverReachable(boolean up) throws IOException {
        int port = server.port();
        if (!up) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    protected static void serve(String name, String body) throws IOException {
        Files.write(new File(data, name).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** An ad list of n entries, as getalladsnew.php answers it. */
    protected static String adList(int n) {
        StringBuilder sb = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"package_name\":\"com.promo.app").append(i)
                    .append("\",\"app_icon\":\"http://appservice.example/icon.png\",\"privacypolicy\":\"http://appservice.example/policy")
                    .append(i).append(".html\",\"moreapps\":\"http://appservice.example/more").append(i)
                    .append(".html\",\"admob_inter\":\"inter").append(i).append("\",\"admob_banner\":\"banner").append(i)
                    .append("\",\"admob_native\":\"native").append(i).append("\",\"admob_appid\":\"appid").append(i).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /** Runs the main looper until the condition holds; background work (HTTP, ffmpeg) posts back to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
