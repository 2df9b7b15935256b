/*
 * Launches the app and serves files from a local HttpServer on a free port to test the resource
 * jobs. These are asset extraction per version, writeable-path helpers, clearing hot updates on a
 * big-version change, and zip download with checksum, unzip, failure and cancel. A stalled
 * response holds back the second half of its body until the release latch opens.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.sdk.RmBridgeUtil;
import org.cocos2dx.tools.RmStorageCore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceJobsTest {
    private AppActivity activity;
    private File files;
    private HttpServer server;
    /**
     * Stalled handlers wait here; tearDown opens it so no server thread stays blocked.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /**
     * Builds a zip holding one entry of the given name with the text "content"; the name may point
     * outside the target directory.
     */
    private static byte[] zip(String entry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("content".getBytes());
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        // %032x pads to 32 hex digits, so a digest that starts with zero bytes still has the full
        // 32-digit form passed to rmDownloadZip.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private void serve(String path, byte[] body, boolean stall) {
        server.createContext(path, exchange -> {
            if (exchange.getRequestMethod().equals("HEAD")) {
                // a file server gives the length without the body
                exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
                // A length of -1 sends no body; Content-Length is set by hand so the HEAD answer
                // still gives the size.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            // When stalled, only the first half is sent (e.g. 100000 of 200000 bytes) before
            // waiting on release.
            out.write(body, 0, stall ? body.length / 2 : body.length);
            out.flush();
            try {
                if (stall) release.await();
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException | IOException ignored) {
            }
            exchange.close();
        });
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void awaitScript(String script) throws InterruptedException {
        AppHost.waitFor(() -> AppHost.scripts().contains(script));
    }

    @Before
    public void setUp() throws IOException {
        activity = AppHost.start();
        files = activity.getFilesDir();
        // Port 0 picks any free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the downloader tries each URL once before it fetches it, so a stalled answer must not hold up the next
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void loadAssetExtractsOncePerVersion() {
        File json = new File(files, "rmi18n/en.json");
        RmBridgeUtil.loadAsset("1.0");
        assertTrue(new File(files, "rmmainres/placeholder.png").isFile());
        assertTrue(json.delete());
        RmBridgeUtil.loadAsset("1.0");
        // The same version does not extract again, so the deleted file stays gone; a new version
        // extracts again.
        assertFalse(json.exists());
        RmBridgeUtil.loadAsset("1.1");
        assertTrue(json.isFile());
        // Each of the three calls emits LoadAssetSuccess, including the one that skipped
        // extraction.
        assertEquals(3, AppHost.scripts().stream().filter("cc.game.emit('LoadAssetSuccess','')"::equals).count());
        assertEquals("1.1", RmStorageCore.getInstance().rmGetStoredString("ASSETS", "EXISTS"));
    }

    @Test
    public void writeablePathJobs() {
        assertTrue(RmBridgeUtil.createVersionFile("version.txt"));
        // A second create fails because the file exists; a plain file does not count as a
        // directory.
        assertFalse(RmBridgeUtil.createVersionFile("version.txt"));
        assertFalse(RmBridgeUtil.isDirExistInWriteablePath("version.txt"));
        assertTrue(new File(files, "rmactivity/a").mkdirs());
        assertTrue(RmBridgeUtil.isDirExistInWriteablePath("rmactivity"));
        // The empty path lists from the writeable root, down to the nested directory.
        RmBridgeUtil.listAllDirInWriteablePath("");
        assertTrue(AppHost.logs("FileList").contains("direct is ---------- " + new File(files, "rmactivity/a").getAbsolutePath()));
        RmBridgeUtil.rmSetRestartFlag();
        assertEquals("true", RmStorageCore.getInstance().rmGetStoredString("ingame", "restart"));
    }

    @Test
    public void checkBigVersionEmptiesHotUpdatesOnlyForAnotherVersion() throws IOException {
        File hot = new File(files, "remotehot/main.js");
        assertTrue(hot.getParentFile().mkdirs() && hot.createNewFile());
        RmAppCore.getInstance().checkBigVersion();
        // A stored big version equal to the app's own keeps hot-update files.
        assertTrue(hot.exists());
        RmStorageCore.getInstance().rmStoreString("BigVersion", "BigVersion", "0");
        RmAppCore.getInstance().checkBigVersion();
        assertFalse(hot.exists());
        // Another version removes the files but keeps the remotehot directory itself.
        assertTrue(hot.getParentFile().isDirectory());
        assertTrue(hot.createNewFile());
        RmStorageCore.getInstance().rmStoreString("BigVersion", "BigVersion", "");
        // An empty stored version also counts as another version.
        RmAppCore.getInstance().checkBigVersion();
        assertFalse(hot.exists());
    }

    @Test
    public void downloadZipChecksAndUnzipsIntoFiles() throws Exception {
        byte[] body = zip("remote/a.txt");
        serve("/game.zip", body, false);
        String url = url("/game.zip");
        RmBridgeUtil.rmDownloadZip(url, md5(body));
        awaitScript("cc.game.emit('NativeEvent','DOWNLOAD_AND_DECOMPRESS_SUCCESS|" + url + "')");
        assertTrue(AppHost.scripts().contains("cc.game.emit('DecompressSuccess','" + url + "')"));
        // A finished download emits both success events and a progress event at 100.0. It extracts
        // under files and removes the archive.
        assertTrue(AppHost.scripts().stream().anyMatch(s -> s.startsWith("cc.game.emit('NativeEvent','DOWNLOAD_AND_DECOMPRESS_PROGRESS|" + url + "@100.0@")));
        assertTrue(new File(files, "remote/a.txt").isFile());
        assertFalse(new File(files, "game.zip").exists());
    }

    @Test
    public void downloadZipFailures() throws Exception {
        byte[] body = zip("remote/b.txt");
        serve("/wrong.zip", body, false);
        serve("/evil.zip", zip("../x"), false);
        String wrongMd5 = url("/wrong.zip");
        RmBridgeUtil.rmDownloadZip(wrongMd5, "0123456789abcdef0123456789abcdef");
        awaitScript("cc.game.emit('NativeEvent','DOWNLOAD_AND_DECOMPRESS_FAIL|" + wrongMd5 + "')");
        // A wrong checksum fails and extracts nothing; retrying the same URL with the right
        // checksum then succeeds.
        assertFalse(new File(files, "remote/b.txt").exists());
        RmBridgeUtil.rmDownloadZip(wrongMd5, md5(body));
        awaitScript("cc.game.emit('DecompressSuccess','" + wrongMd5 + "')");

        String missing = url("/missing.zip");
        // The server answers 404 for a path with no context, so both fail events are emitted. The
        // text null is accepted as a checksum, as the later success shows.
        RmBridgeUtil.rmDownloadZip(missing, "null");
        awaitScript("cc.game.emit('NativeEvent','DOWNLOAD_AND_DECOMPRESS_FAIL|" + missing + "')");
        assertTrue(AppHost.scripts().contains("cc.game.emit('DecompressFail','" + missing + "')"));
        serve("/missing.zip", body, false);
        RmBridgeUtil.rmDownloadZip(missing, "null");
        awaitScript("cc.game.emit('DecompressSuccess','" + missing + "')");

        String evil = url("/evil.zip");
        RmBridgeUtil.rmDownloadZip(evil, "null");
        // An entry named ../x makes decompression fail, and nothing is written beside the files
        // directory.
        awaitScript("cc.game.emit('DecompressFail','" + evil + "')");
        assertFalse(new File(files.getParentFile(), "x").exists());
    }

    @Test
    public void downloadCancelStopsAndDeletesTheFile() throws Exception {
        // 200000 zero bytes, stalled halfway so the download is still running when it is
        // cancelled.
        serve("/slow.zip", new byte[200000], true);
        String url = url("/slow.zip");
        RmBridgeUtil.rmDownloadZip(url, "null");
        // a progress event with a speed comes once bytes are written to the file
        AppHost.waitFor(() -> AppHost.scripts().stream().anyMatch(s -> s.contains("DOWNLOAD_AND_DECOMPRESS_PROGRESS|" + url + "@") && s.contains("/s@")));
        RmBridgeUtil.rmDownloadCancel(url);
        // Releasing the stalled handler lets the request end; the cancel must still report failure
        // and delete the partial file.
        release.countDown();
        awaitScript("cc.game.emit('NativeEvent','DOWNLOAD_AND_DECOMPRESS_FAIL|" + url + "')");
        assertFalse(new File(files, "slow.zip").exists());
    }
}
