/*
 * Stand-in for okdownload's DownloadTask, under the names R8 gave it (j5.c_2, builder c_2.a_2): a
 * small real downloader. k(listener) fetches the URL over HttpURLConnection on a thread of its own
 * into parentDir/fileName and reports each step to the listener; i() cancels a running download.
 */
package j5;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.okdownload.core.listener.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class c_2 {
    private final String url;
    private final File file;
    private final int minCallbackIntervalMs;
    private final boolean callbackOnMainThread;
    private volatile boolean canceled;

    private c_2(a_2 builder) {
        url = builder.url;
        file = new File(builder.parentDir, builder.fileName);
        minCallbackIntervalMs = builder.minCallbackIntervalMs;
        callbackOnMainThread = builder.callbackOnMainThread;
    }

    /** The URL. */
    public String f() {
        return url;
    }

    /** The file the download goes to. */
    public File l() {
        return file;
    }

    /** Cancels a running download at its next read; before k() it does nothing. */
    public void i() {
        canceled = true;
    }

    /** Starts the download. */
    public void k(b_2 listener) {
        canceled = false;
        new Thread(() -> download(listener), "download " + url).start();
    }

    private void callback(Runnable step) {
        if (callbackOnMainThread) {
            new Handler(Looper.getMainLooper()).post(step);
        } else {
            step.run();
        }
    }

    private void download(b_2 listener) {
        g_2 speed = new g_2();
        m5.a_2 cause = m5.a_2.COMPLETED;
        Exception realCause = null;
        callback(() -> listener.taskStart(this));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            Map<String, List<String>> requestHeaders = conn.getRequestProperties();
            callback(() -> listener.connectStart(this, 0, requestHeaders));
            int code = conn.getResponseCode();
            Map<String, List<String>> responseHeaders = conn.getHeaderFields();
            callback(() -> listener.connectEnd(this, 0, code, responseHeaders));
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + url);
            if (canceled) throw new IOException("canceled");
            l5.c_2 info = new l5.c_2(conn.getContentLengthLong());
            callback(() -> listener.infoReady(this, info, false, new u5.b_2.b_3()));
            long lastCallback = Long.MIN_VALUE / 2;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!canceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.add(n);
                    speed.add(n);
                    long now = System.currentTimeMillis();
                    if (now - lastCallback >= minCallbackIntervalMs) {
                        lastCallback = now;
                        long offset = info.k();
                        callback(() -> listener.progress(this, offset, speed));
                    }
                }
            }
        } catch (IOException e) {
            realCause = e;
            cause = m5.a_2.ERROR;
        } finally {
            if (conn != null) conn.disconnect();
        }
        if (canceled) cause = m5.a_2.CANCELED;
        final m5.a_2 endCause = cause;
        final Exception endException = realCause;
        callback(() -> listener.taskEnd(this, endCause, endException, speed));
    }

    public static class a_2 {
        private final String url;
        private final File parentDir;
        private String fileName;
        private int minCallbackIntervalMs = 3000;
        private boolean callbackOnMainThread = true;

        public a_2(String url, File parentDir) {
            this.url = url;
            this.parentDir = parentDir;
            this.fileName = url.substring(url.lastIndexOf('/') + 1);
        }

        /** Sets the file name. */
        public a_2 d(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** Sets the least time between two progress callbacks, in milliseconds. */
        public a_2 e(int minCallbackIntervalMs) {
            this.minCallbackIntervalMs = minCallbackIntervalMs;
            return this;
        }

        /** Sets the number of connections; this downloader always uses one. */
        public a_2 c(int connectionCount) {
            return this;
        }

        /** Sets whether a completed file is passed over; this downloader always downloads again. */
        public a_2 b(boolean passIfAlreadyCompleted) {
            return this;
        }

        /** Sets whether callbacks run on the main thread. */
        public a_2 f(boolean callbackOnMainThread) {
            this.callbackOnMainThread = callbackOnMainThread;
            return this;
        }

        /** Builds the task. */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
