/*
 * Receives OkDownload callbacks for one ZIP download and reports progress and the outcome as
 * string events through RmAppCore. infoReady caches the total length, and progress and the
 * percentages depend on it. After a completed download, the file is optionally checked against the
 * expected MD5 and then handed to RmDecompress. Its success or failure callbacks delete the ZIP
 * and emit the final events. Every outcome that reaches an end event removes the URL from the task
 * map shared with DownloadCore, so the URL can be downloaded again.
 */
package org.cocos2dx.tools;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.RmAppCore;

public class RmDownloadListener extends DownloadListener4WithSpeed {

    private static String TAG = "RmDownloadListener";

    /**
     * Set in infoReady and used as the divisor in progress, so progress percentages depend on
     * infoReady having run first.
     */
    private long totalLength;
    private String readableTotalLength;
    private float percent;
    private ConcurrentHashMap<String, DownloadTask> dMap;
    /**
     * Expected MD5 of the file. The literal string "null" turns the integrity check off.
     */
    private String md5Code;

    public RmDownloadListener(ConcurrentHashMap<String, DownloadTask> dMap, String md5Code) {
        super();
        this.dMap = dMap;
        this.md5Code = md5Code;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        Log.i(TAG, "taskStart:" + task.getUrl());
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        Log.i(TAG, "connectStart:" + task.getUrl());
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task,
                           int blockIndex,
                           int responseCode,
                           @NonNull Map<String, List<String>> responseHeaderFields) {
        Log.i(TAG, "connectEnd:" + task.getUrl());
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        totalLength = info.getTotalLength();
        readableTotalLength = Util.humanReadableBytes(totalLength, true);
        percent = ((float) info.getTotalOffset() / totalLength * 100);
        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_PROGRESS", task.getUrl() + "@" + Math.floor(percent));
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        float currentPercent = (float) currentOffset / totalLength * 100;
        String speed = taskSpeed.speed();
        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_PROGRESS", task.getUrl() + "@" + Math.floor(currentPercent) + "@" + speed + "@" + totalLength + "@" + currentOffset);
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, @Nullable BlockInfo block, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        Log.d(TAG, "cause  ------ " + cause);
        if (realCause != null) {
            Log.d(TAG, "realCause  ------ " + realCause.getMessage());
        }
        // Only a COMPLETED cause leads to verification and extraction. Every other cause is
        // reported as a failure in the final branch.
        if (cause == EndCause.COMPLETED) {
            if (task != null) {
                Log.d(TAG, "cause  ------ complete");
                final File file = task.getFile();
                Log.d(TAG, "md5Code  ------ " + this.md5Code);
                // When the MD5 does not match, the two-argument remove drops the map entry only if
                // it still points at this task. The ZIP is left on disk, and no DecompressFail is
                // emitted on this path.
                if (!this.md5Code.equals("null")) {
                    if (!ZipIntegrityChecker.checkZipIntegrity(file.getAbsolutePath(), this.md5Code)) {
                        dMap.remove(task.getUrl(), task);
                        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", task.getUrl());
                        return;
                    } else {
                        Log.d(TAG, "check " + task.getUrl() + "success");
                    }
                }
                // Both callbacks remove the URL and delete the downloaded ZIP. They then emit a
                // DecompressSuccess or DecompressFail event followed by the matching
                // DOWNLOAD_AND_DECOMPRESS event.
                RmDecompressTask decompressTask = RmDecompressTask.newTask(file, new RmIDecompressListener() {
                    @Override
                    public void onRmDecompressFail() {
                        dMap.remove(task.getUrl());
                        Log.d(TAG, "unzip fail ------ " + task.getUrl());
                        file.delete();
                        RmAppCore.getInstance().emit("DecompressFail", task.getUrl());
                        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", task.getUrl());
                    }

                    @Override
                    public void onRmDecompressSuccess() {
                        dMap.remove(task.getUrl());
                        Log.d(TAG, "unzip success ----------- " + task.getUrl());
                        file.delete();
                        RmAppCore.getInstance().emit("DecompressSuccess", task.getUrl());
                        RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_SUCCESS", task.getUrl());
                    }
                });
                RmDecompress.getInstance().rmDecompressFile(decompressTask);
            } else {
                Log.d(TAG, " complete but task is null----------- ");
                RmAppCore.getInstance().emit("DecompressFail", task.getUrl());
                RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", "");
            }
        } else {
            // Covers canceled and errored downloads. The two-argument remove leaves the entry
            // alone if the URL already maps to a newer task.
            Log.d(TAG, "not complete ----------- " + task.getUrl());
            dMap.remove(task.getUrl(), task);
            RmAppCore.getInstance().emit("DecompressFail", task.getUrl());
            RmAppCore.getInstance().emitEvent("DOWNLOAD_AND_DECOMPRESS_FAIL", task.getUrl());
        }
    }
}
