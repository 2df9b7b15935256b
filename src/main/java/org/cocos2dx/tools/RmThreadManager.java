package org.cocos2dx.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work, one job after another, on a single worker thread.
 */
public class RmThreadManager {
    private static RmThreadManager instance = null;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static RmThreadManager getInstance() {
        if (instance == null) {
            instance = new RmThreadManager();
        }
        return instance;
    }

    public void run(Runnable runnable) {
        worker.execute(runnable);
    }
}
