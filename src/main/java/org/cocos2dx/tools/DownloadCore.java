/*
 * Tracks ZIP downloads by URL and starts them with OkDownload into the bound Activity's files
 * directory. downloadZip records each task and its expected MD5 before enqueueing it with an
 * RmDownloadListener that shares the same task map. The listener removes the entry when the task
 * ends. cancelDownloadAndClearCache undoes an in-flight entry. bindContext must run before any
 * other instance method, because each of them resolves paths through the stored Activity.
 */
package org.cocos2dx.tools;

import android.app.Activity;
import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadCore {

    private static String TAG = "DownloadCore";

    private static DownloadCore instance = null;

    private Activity context;

    /**
     * Shared with every RmDownloadListener this class creates, which removes the entry when its
     * task ends. While a URL is present here, downloadZip ignores new requests for it.
     */
    private ConcurrentHashMap<String, DownloadTask> dMap = new ConcurrentHashMap<>();
    /**
     * Expected MD5 per URL, used only by cancelDownloadAndClearCache to decide whether the file on
     * disk can be kept.
     */
    private HashMap<String, String> md5CodeMap = new HashMap<>();

    public static DownloadCore getInstance() {
        if (instance == null) {
            instance = new DownloadCore();
        }
        return instance;
    }

    public void bindContext(Activity context) {
        this.context = context;
    }

    /**
     * Does nothing for a URL that is not tracked. Otherwise it cancels the task, deletes the local
     * file unless it already passes the MD5 check, and forgets the URL in both maps.
     */
    public void cancelDownloadAndClearCache(String url) {
        DownloadTask task = dMap.get(url);
        if (task != null) {
            task.cancel();
            String md5 = md5CodeMap.get(url);
            // The file is kept only when it exists, the stored MD5 is not empty, and the file's
            // MD5 matches it. In every other case the copy in the files directory is removed.
            if (!(task.getFile().exists() && !"".equals(md5) && ZipIntegrityChecker.checkZipIntegrity(task.getFile().getAbsolutePath(), md5))) {
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                File endFile = new File(context.getFilesDir() + File.separator + fileName);
                if (endFile.exists()) {
                    endFile.delete();
                }
            }
            dMap.remove(url);
            md5CodeMap.remove(url);
        }
    }

    /**
     * Creates an empty file under the files directory. It returns false when the file already
     * exists or creation throws.
     */
    public boolean createVersionFile(String path) {
        File filepath = new File(context.getFilesDir() + File.separator + path);
        try {
            Log.i(TAG, "创建成功");
            return filepath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "创建失败:" + path);
            return false;
        }
    }


    public void downloadZip(String url, String md5) {
        if (dMap.containsKey(url)) {
            return;
        }
        // The local name is the text after the last '/'. For example, "a/b/res.zip" becomes
        // "res.zip", and a URL with no '/' keeps its whole text.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        File endFile = new File(context.getFilesDir() + File.separator + fileName);
        if (endFile.exists()) {
            endFile.delete();
        }
        // Builds a single-connection task that reports progress at most every 30 ms and delivers
        // callbacks on the UI thread. It downloads again even when a completed copy exists.
        DownloadTask downloadTask = new DownloadTask.Builder(url, context.getFilesDir())
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setConnectionCount(1)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(true)
                .build();
        downloadTask.cancel();
        dMap.put(url, downloadTask);
        md5CodeMap.put(url, md5);
        downloadTask.enqueue(new RmDownloadListener(dMap, md5));
    }
}
