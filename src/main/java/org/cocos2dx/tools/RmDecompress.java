/*
 * Extracts a downloaded ZIP into the context's files directory on a worker from RmThreadManager,
 * then reports the result through the task's listener. Each entry is resolved to a path under the
 * files directory and checked so it cannot land outside it. Any exception during extraction,
 * including that check, becomes a failure callback instead of propagating. rmBindContext must be
 * called first, since the base directory comes from the stored context.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RmDecompress {
    private static RmDecompress instance = null;
    private Context context;

    public static RmDecompress getInstance() {
        if (instance == null) {
            instance = new RmDecompress();
        }
        return instance;
    }

    public void rmBindContext(Context context) {
        this.context = context;
    }

    /**
     * Walks every entry in archive order, recreating directories and copying file contents under
     * the files directory. IOException and SecurityException escape to rmDecompressFile's catch.
     */
    private void rmDoDecompress(RmDecompressTask task) throws IOException {
        String path = context.getFilesDir().getAbsolutePath() + "/";
        Log.d("DownloadCore", "Decompress baseDir -------------- " + path);
        try (ZipFile zipFile = new ZipFile(task.getFile())) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry zipEntry;
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement();
                // mkdir creates only the last level, so a directory entry relies on its parent
                // existing already or being created by an earlier file entry.
                if (zipEntry.isDirectory()) {
                    File dir = new File(path + zipEntry.getName());
                    ensureZipPathSafety(dir, path);
                    dir.mkdir();
                } else {
                    // rmGetRealFileName also creates the missing parent directories, so the
                    // FileOutputStream can open the target.
                    File targetFile = rmGetRealFileName(path, zipEntry.getName());
                    ensureZipPathSafety(targetFile, path);
                    // An existing file is truncated and overwritten. Both streams close per entry
                    // even if the copy fails midway.
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile));
                         InputStream isw = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
                        int i = 0;
                        byte[] buff = new byte[1024];
                        while ((i = isw.read(buff, 0, buff.length)) != -1) {
                            os.write(buff, 0, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at once. Extraction and the matching rmNotifySuccess or rmNotifyFail callback both
     * run inside the Runnable given to RmThreadManager.
     */
    public void rmDecompressFile(RmDecompressTask task) {
        RmThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    rmDoDecompress(task);
                    task.rmNotifySuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    task.rmNotifyFail();
                }
            }
        });
    }

    /**
     * Splits the entry name on '/' and joins its parts onto baseDir, creating the directories on
     * the way. For example, "a/b/c.txt" makes baseDir/a/b and returns baseDir/a/b/c.txt, while
     * "c.txt" returns baseDir/c.txt.
     */
    private File rmGetRealFileName(String baseDir, String absFileName) {
        ArrayList<String> dirs = new ArrayList<String>();
        String[] abs = absFileName.split("/");
        File ret = new File(baseDir);

        if (abs.length > 1) {
            for (int i = 0; i < abs.length - 1; ++i) {
                dirs.add(abs[i]);
            }

            for (String dir : dirs) {
                ret = new File(ret, dir);
            }

            if (!ret.exists()) ret.mkdirs();

            String fileName = abs[abs.length - 1];
            ret = new File(ret, fileName);

        } else {
            ret = new File(baseDir, absFileName);
        }

        return ret;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the
     * containment test.
     */
    private void ensureZipPathSafety(final File outputFile, final String destDirectory) throws IOException {
        String destDirCanonicalPath = new File(destDirectory).getCanonicalPath();
        String outputFilePath = outputFile.getCanonicalPath();
        // The entry must resolve to the destination itself or a path inside it, not a sibling sharing its prefix
        if (!outputFilePath.equals(destDirCanonicalPath)
                && !outputFilePath.startsWith(destDirCanonicalPath + File.separator)) {
            throw new SecurityException(String.format("Found Zip Path Traversal Vulnerability with %s", outputFilePath));
        }
    }
}
