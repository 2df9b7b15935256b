/* Stand-in for okdownload's download listener (renamed listener.b_2): the steps of one download. */
package com.liulishuo.okdownload.core.listener;

import j5.c_2;
import j5.g_2;

import java.util.List;
import java.util.Map;

public abstract class b_2 {
    public abstract void taskStart(c_2 task);

    public abstract void connectStart(c_2 task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    public abstract void connectEnd(c_2 task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    public abstract void infoReady(c_2 task, l5.c_2 info, boolean fromBreakpoint, u5.b_2.b_3 model);

    public abstract void progressBlock(c_2 task, int blockIndex, long currentBlockOffset, g_2 blockSpeed);

    public abstract void progress(c_2 task, long currentOffset, g_2 taskSpeed);

    public abstract void blockEnd(c_2 task, int blockIndex, l5.a_2 block, g_2 blockSpeed);

    public abstract void taskEnd(c_2 task, m5.a_2 cause, Exception realCause, g_2 taskSpeed);
}
