/*
 * Pairs a ZIP file with the listener that RmDecompress calls once extraction ends. Instances are
 * made only through newTask. Each notify method is a no-op when no listener was given.
 */
package org.cocos2dx.tools;

import android.util.Log;

import java.io.File;

public class RmDecompressTask {
    private File file;
    private RmIDecompressListener listener;

    /**
     * Logs the absolute path, so file must not be null.
     */
    public static RmDecompressTask newTask(File file, RmIDecompressListener listener) {
        Log.d("RmDecompressTask", "file name -------------------- " + file.getAbsolutePath());
        RmDecompressTask task = new RmDecompressTask();
        task.file = file;
        task.listener = listener;
        return task;
    }

    public File getFile() {
        return file;
    }

    public void rmNotifySuccess() {
        if (listener != null) {
            Log.d("DownloadCore", "Decompress rmNotifySuccess -------------- " + file.getAbsolutePath());
            listener.onRmDecompressSuccess();
        }
    }

    public void rmNotifyFail() {
        if (listener != null) {
            Log.d("DownloadCore", "Decompress rmNotifyFail -------------- " + file.getAbsolutePath());
            listener.onRmDecompressFail();
        }
    }

}
