/*
 * A process-wide singleton that holds the bound AppActivity and Application and manages hot-update
 * and asset files in the activity's internal files directory. initTools must run after
 * bindAppActivity: it initializes the SDK helpers with the activity and then calls
 * checkBigVersion. checkBigVersion empties the remotehot directory when the stored version code is
 * missing or differs from the installed one. loadAsset unpacks the bundled assets.zip into the
 * files directory once per assets version. emit and emitEvent report results to the script side by
 * building a cc.game.emit call that runs on the GL thread, and the listing methods only write
 * paths to the log.
 */
package org.cocos2dx;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.sdk.MRmAppFlyer;
import org.cocos2dx.sdk.MRmSystem;
import org.cocos2dx.sdk.MRmThinkingData;
import org.cocos2dx.sdk.MRmmatomo;
import org.cocos2dx.sdk.Review;
import org.cocos2dx.sdk.RmcustomerService;
import org.cocos2dx.tools.RmDecompress;
import org.cocos2dx.tools.RmStorageCore;

public class RmAppCore {
    private static RmAppCore core = null;

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object.
     */
    public static RmAppCore getInstance() {
        if(core == null) {
            core = new RmAppCore();
        }
        return core;
    }

    private Application mApp = null;
    private AppActivity appActivity = null;

    public void bindAppActivity(AppActivity activity) {
        this.appActivity = activity;
    }

    public void bindApplication(RmApp app) {
        this.mApp = app;
    }

    /**
     * Compares the version code stored under BigVersion with the installed versionCode. For
     * example, a stored "12" with 13 installed deletes the hot updates and then stores "13", so
     * the next launch on 13 keeps them. A missing record also clears them, which covers the first
     * run after install.
     */
    public void checkBigVersion() {
        //判断是否还是原本的版本
        try {
            String bigVersion = RmStorageCore.getInstance().rmGetStoredString("BigVersion","BigVersion");
            String packName = appActivity.getPackageName();
            PackageInfo packageInfo = appActivity.getPackageManager().getPackageInfo(packName,0);
            int vCode = packageInfo.versionCode;
            if(TextUtils.isEmpty(bigVersion)) {
                //没有记录的版本时也删除热更新
                deleteHotUpdate();
            }
            else {
                int nowVersion = Integer.parseInt(bigVersion);
                if(nowVersion != vCode) {
                    //删除所有的热更新代码
                    deleteHotUpdate();
                }
            }
            // Written after any deletion, so the current version becomes the baseline for the next
            // check.
            RmStorageCore.getInstance().rmStoreString("BigVersion","BigVersion",String.valueOf(vCode));
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    // 递归删除目录下的所有文件及子目录下所有文件
    public  void deleteDirWithFile(File dir,boolean isSelf) {
            if (dir == null || !dir.exists() || !dir.isDirectory())
                return;
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete(); // 删除所有文件
                } else if (file.isDirectory()) {
                    deleteDirWithFile(file,true); // 递规的方式删除文件夹
                }
            }   
            if(isSelf) {
                //只有自己的时候才删
                dir.delete();// 删除目录本身
            }
    }

    public void deleteHotUpdate() {
            Log.d("FileList", "deleteHotUpdate ------ ");
            // Hot-update content lives in files/remotehot. isSelf false keeps the directory
            // itself, and the listings before and after log what was removed.
            String filePath = appActivity.getFilesDir().getAbsolutePath() + File.separator + "remotehot";
            File dataFile = new File(filePath);
            listAllFile(dataFile);
            deleteDirWithFile(dataFile,false);
            Log.d("FileList", "deleteHotUpdate end ");
            listAllFile(dataFile);
    }

    /**
     * Empties the whole internal files directory, including remotehot and the extracted assets,
     * but keeps the directory itself.
     */
    public void deleteWriteable() {
        Log.d("FileList", "deleteWriteable ------ ");
        String filePath = appActivity.getFilesDir().getAbsolutePath();
        File dataFile = new File(filePath);
        listAllFile(dataFile);
        deleteDirWithFile(dataFile,false);
        Log.d("FileList", "deleteWriteable end ");
        listAllFile(dataFile);
    }

    // 转义后才能安全地拼进单引号 JS 字符串
    private static String escapeJsString(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and carriage returns
        // are not doubled again; for example, it's becomes it\'s. A null input comes back as null.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r");
    }

    public void emit(final String event,final String data) {
        Log.d("Emit",event + "  "+data);
        // Newlines are turned into spaces before escaping, because escapeJsString leaves \n as is.
        // For example, event "Pay" with data "a'b" yields cc.game.emit('Pay','a\'b').
        final String escapedData = escapeJsString(data.replace('\n',' '));
        final String cmd = "cc.game.emit('" + escapeJsString(event) + "','" + escapedData + "')";
        // The command string is built on the caller's thread and captured as final, then evaluated
        // on the GL thread where the script engine runs.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(cmd);
                    }
        });
    }

    public void emitEvent(final String event,String data) {
        Log.d("Emit","emitEvent:"+event + "  "+data);
        // Event and data travel as one argument "event|data" under the fixed NativeEvent name; for
        // example, event "Login" with data "ok" emits cc.game.emit('NativeEvent','Login|ok').
        final String escapedData = escapeJsString(event + "|" + data.replace('\n',' '));
        final String cmd = "cc.game.emit('NativeEvent','" + escapedData + "')";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }


    public Application getApplication() {
        return mApp;
    }

    /**
     * Every call here receives appActivity, so bindAppActivity must come first. checkBigVersion
     * runs last, after all helpers are initialized.
     */
    public void initTools() {
        MultiDex.install(appActivity);
        RmDecompress.getInstance().rmBindContext(appActivity);

        RmcustomerService.getInstance().init(appActivity);
        MRmThinkingData.getInstance().init(appActivity);
        MRmAppFlyer.getInstance().init(appActivity);
        MRmSystem.getInstance().init(appActivity);
        MRmSystem.getInstance().rmGetTimeZone();
        Review.getInstance().bindAppActivity(appActivity);
        MRmmatomo.getInstance().init(appActivity);
        MRmmatomo.getInstance().install();
        MRmmatomo.getInstance().enterScreen("/AppActivity","Rich Master");
        printFacebookKH();
        checkBigVersion();
    }

    /**
     * True once bindApplication has been called with a non-null app.
     */
    public boolean isAppValid() {
        return this.mApp != null;
    }

    /**
     * path is relative to the internal files directory; a plain file of that name, or no entry at
     * all, gives false.
     */
    public boolean isDirExistInWriteablePath(String path) {
        String filePath = appActivity.getFilesDir().getAbsolutePath()+ File.separator + path;
        File dataFile = new File(filePath);
        if(dataFile.exists() && dataFile.isDirectory()) {
            return true;
        }
        else {
            
            return false;
        }
    }

    /**
     * An empty path lists the files directory itself. Only subdirectories are walked here, so
     * top-level files are not logged.
     */
    public void listAllDirInWriteablePath(String path) {
        String filePath = appActivity.getFilesDir().getAbsolutePath();
        File file = null;
        if(path.isEmpty()){
            file = new File(filePath);
        }else{
            file = new File(filePath+ File.separator + path);
        }
        Log.d("FileList", file.getAbsolutePath());
        if (file.exists() && file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                File file2 = new File(file, files[i]);
                if (!file2.isFile()) {
                    Log.d("FileList", "direct is ---------- " + file2.getAbsolutePath());
                    listAllFile(file2);
                }

            }
        } else {
            Log.d("FileList", "! exist or not directory ");
        }
    }
    /**
     * Recursively logs every file and directory below file; a missing or non-directory argument
     * only logs a notice.
     */
    public void listAllFile(File file) {
        Log.d("FileList", "listAllFile ");
        if (file.exists() && file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                //依次获取到文件列表
                File file2 = new File(file, files[i]);
                if (file2.isFile()) {
                    Log.d("FileList", "file is ------ " + file2.getAbsolutePath());
                }
                else {
                    //继续递归
                    Log.d("FileList", "direct is ---------- " + file2.getAbsolutePath());
                    listAllFile(file2);
                }
            }
        } else {
            Log.d("FileList", "! exist or not directory ");
        }
    }

    /**
     * When the stored ASSETS/EXISTS value equals assetsVersion, it reports LoadAssetSuccess at
     * once and skips extraction. Otherwise it removes the named entries, unpacks assets.zip, and
     * only then stores the new version. An IOException thrown mid-way therefore leaves the old
     * version recorded, and the next call extracts again.
     */
    public void loadAsset(String assetsVersion) throws IOException {
        String storedVersion = RmStorageCore.getInstance().rmGetStoredString("ASSETS", "EXISTS");
        //资源版本一致时无需重新解压
        if (storedVersion.equals(assetsVersion)) {
            RmAppCore.getInstance().emit("LoadAssetSuccess", "");
            return;
        }
        // Each named entry under the files directory is removed with File.delete before extraction
        // begins.
        String dirPath = appActivity.getFilesDir().getAbsolutePath();
        File file = new File(dirPath + File.separator + "rmmainres");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "rmi18n");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "rmactivity");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_110040");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_110030");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_110020");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_110010");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_100060");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_100050");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_100040");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_100030");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_100020");
        if (file.exists()) {
            file.delete();
        }
        file = new File(dirPath + File.separator + "main_100010");
        if (file.exists()) {
            file.delete();
        }
        // Opens assets.zip from the APK's assets under the path assets/assets.zip and recreates
        // its tree under the files directory.
        try (ZipInputStream inZip = new ZipInputStream(appActivity.getAssets().open("assets/assets.zip"))) {
            ZipEntry zipEntry;
            String szName = "";
            //noinspection ConstantConditions
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(dirPath + File.separator + szName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {

                    // Parent directories are created in case no directory entry came first. An
                    // existing file is overwritten, because FileOutputStream truncates it.
                    File file2 = new File(dirPath + File.separator + szName);
                    if (!file2.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file2.getParentFile().mkdirs();
                        //noinspection ResultOfMethodCallIgnored
                        file2.createNewFile();
                    }
                    // 获取文件的输出流
                    try (FileOutputStream out = new FileOutputStream(file2)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }
        }
        // The success event is emitted before the new version is stored.
        RmAppCore.getInstance().emit("LoadAssetSuccess", "");
        RmStorageCore.getInstance().rmStoreString("ASSETS", "EXISTS", assetsVersion);
    }


    /**
     * Empty hook; calling it has no effect.
     */
    public void onInStart() {
    }


    /**
     * Reads the signing certificates of the package named below and takes a SHA-1 digest of each.
     * Each digest is logged in Base64, one log line per signature. A missing package or digest
     * algorithm is only logged as an error.
     */
    public void printFacebookKH() {
        try {

            PackageInfo info = appActivity.getPackageManager().getPackageInfo(

                    "com.ludomastergo.boardgame.android",

                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("FacebookKH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FacebookKH:", e.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("FacebookKH:", e.toString());

        }
    }

}
