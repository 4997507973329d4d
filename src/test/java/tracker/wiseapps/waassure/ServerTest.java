/*
 * Before each test, a new AssureServer is started on a fresh temporary copy of the JSON data file,
 * and Constants.base_url is pointed at it. The shadow telephony manager is given a fixed IMEI, and
 * three static fields of Utils are cleared. After each test the servers stop and the copy is
 * deleted. Subclasses use app and the helpers to grant permissions, read what the server saved and
 * wait on the main looper, or switch to an erroring server with failWith().
 */
package tracker.wiseapps.waassure;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import backend.AssureServer;
import tracker.wiseapps.waassure.Utils.Utils;
import tracker.wiseapps.waassure.settings.Constants;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in on a copy of its data file, the app pointed at it, and the
 * phone of the first customer there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    static final String CODE = "WA123456";
    static final String IMEI = "356938035643809";
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Application app;
    Path data;
    AssureServer server;
    HttpServer failing;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        data = Files.createTempFile("assure", ".json");
        // Each test gets its own copy, so what the server writes during one test never reaches the
        // checked-in file or the next test; the source path is relative to the working directory.
        Files.copy(Paths.get("stubs/server/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new AssureServer(data);
        Constants.base_url = server.baseUrl();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, IMEI);
        // These fields are static, so values left by an earlier test in the same class loader
        // would otherwise carry over into this one.
        Utils.customerDetails = null;
        Utils.currentFrag = "";
        Utils.isDownloading = false;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
        Files.deleteIfExists(data);
    }

    /**
     * Points the app at a server that answers every call with this HTTP error status and no body.
     */
    void failWith(int status) throws Exception {
        // Port 0 asks the system for a free loopback port, which is read back below to build the
        // URL; a length of -1 sends the headers with no body.
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        failing.start();
        Constants.base_url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    String dataFile() throws Exception {
        return new String(Files.readAllBytes(data), "UTF-8");
    }

    /**
     * Runs the main looper until the condition holds, as replies from the server arrive on it.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once;
        // each later pass sleeps 20 ms and then runs the tasks due on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
