/*
 * Tests zip unpacking and downloads under Robolectric against a local HTTP server started before
 * each test. A path ending in .zip gets a freshly built zip whose top folder is the file name
 * without .zip; any other path gets a 404. Each test calls the app code, waits through AppRunner
 * for the script it emits, then checks the collected scripts, the files on disk, the request count
 * or the toast.
 */
package com.pelnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.UtilsHelper;
import game.DownloadTask;
import game.GameLoader;

@RunWith(RobolectricTestRunner.class)
public class UnzipDownloadTest {
    private AppActivity activity;
    private HttpServer server;
    /**
     * Counts every request served, so a test can show that a second download never reached the
     * server.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** A zip with a folder, two files and a __MACOSX entry. */
    private static byte[] zip(String folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // The __MACOSX entry lies at the top level, beside the folder rather than in it.
            for (String name : new String[] {folder + "/", folder + "/index.html", folder + "/b.txt", "__MACOSX/._b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                // Folder entries end in a slash and get no bytes; each file holds its own name,
                // e.g. "content of pack/b.txt".
                if (!name.endsWith("/"))
                    out.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Before
    public void startAppAndServer() throws Exception {
        activity = AppRunner.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            // For /hall.zip the leading slash and the .zip suffix are cut, giving the folder hall.
            byte[] body = path.endsWith(".zip") ? zip(path.substring(1, path.length() - 4)) : new byte[0];
            // A length of -1 means no body, which is how the 404 goes out.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Test
    public void unZipPackExtractsAllButMacosxAndTellsTheScript() throws Exception {
        File zip = new File(activity.getCacheDir(), "pack.zip");
        Files.write(zip.toPath(), zip("pack"));
        File folder = new File(activity.getCacheDir(), "out");
        JavaFun.unZipPack(zip.getPath(), folder.getPath());
        assertTrue(AppRunner.awaitScript("Slot_DownloadComplete"));
        assertTrue(AppRunner.scripts().get(0).startsWith("cc.game.emit('Slot_DownloadProgress', '"));
        assertEquals("content of pack/b.txt", new String(Files.readAllBytes(new File(folder, "pack/b.txt").toPath())));
        assertTrue(new File(folder, "pack/index.html").isFile());
        assertFalse(new File(folder, "__MACOSX").exists());

        File notZip = new File(activity.getCacheDir(), "bad.zip");
        Files.write(notZip.toPath(), new byte[] {1, 2, 3});
        // Three bytes are not a zip; after a pause and a looper drain, only the earlier completion
        // script exists.
        JavaFun.unZipPack(notZip.getPath(), folder.getPath());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppRunner.scripts().stream().filter(script -> script.contains("Complete")).count());
    }

    @Test
    public void startDownloadFetchesAndUnpacksOnlyTheFirstRequest() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting writes a decimal comma, so the expected '100.000000' below shows that
        // progress text keeps a dot whatever the default locale.
        Locale.setDefault(Locale.GERMANY);
        // Clears the flag on the shared UtilsHelper so this startDownload counts as the first.
        UtilsHelper.getInstance().started = false;
        UtilsHelper.getInstance().startDownload("pkg/hall.zip", url("hall.zip"));
        assertTrue(AppRunner.awaitScript("Slot_DownloadComplete"));
        Locale.setDefault(locale);
        assertTrue(AppRunner.scripts().contains("cc.game.emit('Slot_DownloadProgress', '100.000000')"));
        // The zip's top folder hall lands under files/pkg, the folder of the given path.
        assertTrue(new File(activity.getFilesDir(), "pkg/hall/index.html").isFile());

        UtilsHelper.getInstance().startDownload("pkg/other.zip", url("other.zip"));
        Thread.sleep(200);
        // Still one request, so the second startDownload fetched nothing.
        assertEquals(1, requests.get());
    }

    @Test
    public void gameLoaderGivesACachedGameOrDownloadsIt() throws Exception {
        // An index.html already at Slot/g1 in the cache means g1 loads without a download.
        File cached = new File(activity.getCacheDir(), "Slot/g1/index.html");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        GameLoader.getInstance().load("g1", "token'1");
        // The quote in the token is escaped as \' because it sits inside a single-quoted script
        // string.
        assertEquals("cc.game.emit('h5gameUrl','file:///" + cached.getPath() + "?token\\'1')", AppRunner.scripts().get(0));

        String slot = activity.getCacheDir().getAbsolutePath() + "/Slot/";
        // The target is the cache's Slot folder with a trailing slash; g2.zip unpacks to Slot/g2.
        new DownloadTask(url("g2.zip"), slot, activity).execute(new Void[0]);
        assertTrue(AppRunner.awaitScript("Slot_DownloadComplete"));
        assertTrue(AppRunner.scripts().contains("cc.game.emit('Slot_DownloadProgress', '100.000000')"));
        assertTrue(new File(slot, "g2/index.html").isFile());

        // A path without .zip gets a 404, which the task reports with a "Download failed" toast.
        new DownloadTask(url("missing"), slot, activity).execute(new Void[0]);
        assertTrue(AppRunner.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
