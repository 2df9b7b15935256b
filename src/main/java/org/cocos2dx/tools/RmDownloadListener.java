package org.cocos2dx.tools;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.listener.b_2;

import j5.c_2;
import j5.g_2;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import l5.a_2;

import org.cocos2dx.RmAppCore;

public class RmDownloadListener extends b_2 {

    private static String TAG = "RmDownloadListener";

    private long totalLength;
    private String readableTotalLength;
    private float percent;
    private ConcurrentHashMap<String, c_2> dMap;
    private String md5Code;

    public RmDownloadListener(ConcurrentHashMap<String, c_2> dMap, String md5Code) {
        super();
        this.dMap = dMap;
        this.md5Code = md5Code;
    }

    @Override
    public void taskStart(@NonNull c_2 task) {
        Log.i(TAG, "taskStart:" + task.f());
    }

    @Override
    public void connectStart(@NonNull c_2 task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        Log.i(TAG, "connectStart:" + task.f());
    }

    @Override
    public void connectEnd(@NonNull c_2 task,
                           int blockIndex,
                           int responseCode,
                           @NonNull Map<String, List<String>> responseHeaderFields) {
        Log.i(TAG, "connectEnd:" + task.f());
    }

    @Override
    public void infoReady(@NonNull c_2 task, @NonNull l5.c_2 info, boolean fromBreakpoint, @NonNull u5.b_2.b_3 model) {
        totalLength = info.j();
        readableTotalLength = k5.c_2.m(totalLength, true);
        percent = ((float) info.k() / totalLength * 100);
        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_PROGRESS", task.f() + "@" + Math.floor(percent));
    }

    @Override
    public void progressBlock(@NonNull c_2 task, int blockIndex, long currentBlockOffset, @NonNull g_2 blockSpeed) {
    }

    @Override
    public void progress(@NonNull c_2 task, long currentOffset, @NonNull g_2 taskSpeed) {
        float currentPercent = (float) (currentOffset) / (float) totalLength * 100;
        String speed = taskSpeed.a();
        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_PROGRESS", task.f() + "@" + Math.floor(currentPercent) + "@" + speed + "@" + totalLength + "@" + currentOffset);
    }

    @Override
    public void blockEnd(@NonNull c_2 task, int blockIndex, @Nullable a_2 block, @NonNull g_2 blockSpeed) {

    }

    @Override
    public void taskEnd(@NonNull c_2 task, @NonNull m5.a_2 cause, @Nullable Exception realCause, @NonNull g_2 taskSpeed) {
        Log.d(TAG, "cause  ------ " + cause);
        if (realCause != null) {
            Log.d(TAG, "realCause  ------ " + realCause.getMessage());
        }
        if (cause == m5.a_2.COMPLETED) {
            if (task != null) {
                Log.d(TAG, "cause  ------ complete");
                final File file = task.l();
                Log.d(TAG, "md5Code  ------ " + this.md5Code);
                if (!this.md5Code.equals("null")) {
                    if (!ZipIntegrityChecker.checkZipIntegrity(file.getAbsolutePath(), this.md5Code)) {
                        dMap.remove(task.f(), task);
                        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", task.f());
                        return;
                    } else {
                        Log.d(TAG, "check " + task.f() + "success");
                    }
                }
                RmDecompressTask decompressTask = RmDecompressTask.newTask(file, new RmIDecompressListener() {
                    @Override
                    public void onRmDecompressFail() {
                        dMap.remove(task.f());
                        Log.d(TAG, "unzip fail ------ " + task.f());
                        file.delete();
                        RmAppCore.getInstance().emit("DecompressFail", task.f());
                        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", task.f());
                    }

                    @Override
                    public void onRmDecompressSuccess() {
                        dMap.remove(task.f());
                        Log.d(TAG, "unzip success ----------- " + task.f());
                        file.delete();
                        RmAppCore.getInstance().emit("DecompressSuccess", task.f());
                        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_SUCCESS", task.f());
                    }
                });
                RmDecompress.getInstance().rmDecompressFile(decompressTask);
            } else {
                Log.d(TAG, " complete but task is null----------- ");
                RmAppCore.getInstance().emit("DecompressFail", task.f());
                RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", "");
            }
        } else {
            Log.d(TAG, "not complete ----------- " + task.f());
            dMap.remove(task.f(), task);
            RmAppCore.getInstance().emit("DecompressFail", task.f());
            RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", task.f());
        }
    }
}
