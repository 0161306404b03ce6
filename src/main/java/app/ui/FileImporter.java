/*
 * Finds CSV files on device storage one at a time and runs the import of the chosen file while
 * showing its progress in the import dialog. Its static fields are shared state.
 * ImportMenuClickListener fills the view fields and clears the path sets when it shows the dialog,
 * and SearchTask fills searchLog and drives searchDirectory. The dialog must therefore be shown
 * before a search or an import starts. Every view change is posted to instance.handler, because
 * search and progress polling run on background threads.
 */
package app.ui;

import static cn.zendatix.queryprice.MainActivity.instance;

import android.content.Context;
import android.content.DialogInterface;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;

import app.query.ImportState;
import app.query.ImportTask;

import cn.zendatix.queryprice.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.settings.ToastWrapper;

public class FileImporter {
    /**
     * Absolute paths of directories walked to the end without finding a new CSV. searchDirectory
     * skips them later, so a repeat search resumes past them.
     */
    public static Set<String> visitedPaths = new HashSet<String>();
    /**
     * CSV paths already offered. A file offered once is skipped until the set is cleared.
     */
    public static Set<String> importedPaths = new HashSet<String>();
    public static long lastSearchTime;// 记录上次搜索开始时间
    /**
     * The next three views are set from the dialog layout and stay null until the dialog has been
     * built.
     */
    public static TextView fileText;
    public static TextView searchingText;
    public static View importView;
    /**
     * Text of every entry scanned in the current search, shown when searchingText is tapped.
     */
    public static StringBuffer searchLog;
    /**
     * Closed automatically after an import with successes and no failures.
     */
    public static AlertDialog searchDialog;

    /**
     * 按文件名顺序递归搜索目录，找到一个尚未处理的 csv 文件时把路径显示出来并返回 true
     */
    public static boolean searchDirectory(File dir, StringBuffer log) {
        // A directory already walked to the end returns false without being listed again.
        if (visitedPaths.contains(dir.getAbsolutePath())) {
            return false;
        }
        if (!dir.exists()) {
            return false;
        }
        // listFiles gives null for an unreadable path. That case and an empty directory both count
        // as nothing found.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        ArrayList<File> df = new ArrayList<File>();
        for (int j = 0; j < files.length; j++) {
            df.add(files[j]);
        }
        // Sorting by name fixes the walk order. String.compareTo compares char values, so "B.csv"
        // comes before "a.csv" and "a.csv" before "b.csv".
        Collections.sort(df, new Comparator(){
            public int compare(Object o1, Object o2){
                File f1= (File)o1;
                File f2= (File)o2;
                return f1.getName().compareTo(f2.getName());
            }
        });
        for (File df1 : df) {
            // 跳过android系统目录
            if (df1.getAbsolutePath().startsWith("/system/") || df1.getAbsolutePath().startsWith("/sys/") || df1.getAbsolutePath().startsWith("/proc/")) {
                continue;
            }
            String scanning = (df1.isDirectory() ? "[D] " : "[F] ") + df1.getAbsolutePath();
            log.append(scanning);
            log.append("\n");
            if (df1.isDirectory()) {
                setSearchingText(df1.getAbsolutePath()); //搜索过程中显示当前搜索的目录
                // The walk is depth first. A find inside a subdirectory returns true up the whole
                // chain. That subdirectory is not marked visited, so the next search re-enters it
                // and passes the file already offered.
                if (searchDirectory(df1, log)) {
                    return true;
                }
                // A directory is marked visited only after its walk finds nothing new.
                visitedPaths.add(df1.getAbsolutePath());
            } else if (df1.isFile() && df1.getAbsolutePath().toLowerCase().endsWith(".csv")) {
                setSearchingText(df1.getAbsolutePath());
                // An already offered file is passed over and the loop goes on to the next entry.
                if (importedPaths.contains(df1.getAbsolutePath())) {
                    continue;
                }
                setSearchingText("");
                final String fullName = df1.getAbsolutePath();
                // The path reaches fileText on the UI thread. Recording it next makes the
                // following search move on to another file.
                instance.handler.post(new FileTextUpdater(fullName));
                importedPaths.add(df1.getAbsolutePath());
                return true;
            }
        }
        return false;
    }

    public static void startImport() {
        // The path is read from fileText. A blank value or the select-file prompt text means no
        // file is chosen, and nothing starts.
        String filePath = fileText.getText().toString();
        if (filePath.trim().isEmpty() || filePath.equals(instance.getString(R.string.select_file))) {
            return;
        }
        try {

                 final String fp = filePath;
                 // importView must already hold the dialog layout, or this lookup fails and the
                 // outer catch shows the error.
                 final TextView msgText = (TextView)importView.findViewById(R.id.import_msg_tv);
                 final ImportState.ImportProgress progress = new ImportState.ImportProgress();
                 // The import runs on its own thread. The watcher thread started next reads the
                 // same progress object to report on it.
                 new Thread(new ImportTask(instance.importState, fp, true, progress)).start();
                 new Thread(new Runnable() {
                     @Override
                     public void run() {
                         long start = System.currentTimeMillis();
                         try {
                             //忙等待导入完成，更新进度到UI
                             while (true) {
                                 // The watcher polls every 500 ms while status is 0, for at most
                                 // 3600000 ms (one hour). After that it takes the finishing branch
                                 // even if status is still 0.
                                 if (progress.status == 0 && System.currentTimeMillis() - start < 3600000) {
                                     instance.handler.post(new Runnable() {
                                         public void run() {
                                             StringBuffer msg = new StringBuffer();
                                             // Status 1 shows the message alone. Any other status
                                             // adds a line with the current row count.
                                             if (progress.status == 1) {
                                                 msg.append(progress.message!=null ? progress.message : "");
                                             } else {
                                                 msg.append(progress.message!=null ? progress.message : "");
                                                 msg.append("\n");
                                                 msg.append(instance.getResources().getString(R.string.importing, progress.currentRow));
                                             }
                                             msgText.setText(msg.toString());
                                         }
                                     });
                                     Thread.sleep(500);
                                 } else {
                                     // 导入完成，提示
                                     instance.handler.post(new Runnable() {
                                         public void run() {
                                             StringBuffer msg = new StringBuffer();
                                             if (progress.status == 1) {
                                                 msg.append(progress.message!=null ? progress.message : "");
                                             } else {
                                                 msg.append(progress.message!=null ? progress.message : "");
                                                 msg.append("\n");
                                                 msg.append(instance.getResources().getString(R.string.importing, progress.currentRow));
                                             }
                                             msgText.setText(msg.toString());
                                             ToastWrapper.makeText(instance, instance.getResources().getString(R.string.import_completed_file, fp), 0).show();
                                             // Only after finishing does tapping the message open
                                             // a dialog listing progress.details.
                                             msgText.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder alertBuilder = new AlertDialog.Builder(instance);

                                                     final View dialogView = LayoutInflater.from(instance).inflate(R.layout.msg_dialog, null);
                                                     alertBuilder.setView(dialogView);
                                                     alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                         public void onClick(DialogInterface dialog, int which) {
                                                         }
                                                     });
                                                     TextView msgT = (TextView)dialogView.findViewById(R.id.msg_tv);
                                                     String m = progress.details.toString();
                                                     msgT.setText(m);
                                                     alertBuilder.show();
                                                 }
                                             });
                                         }
                                     });
                                     Log.i("import", "success: " + progress.successCount + ", failed: " + progress.failCount);
                                     // The dialog closes 3 s later only when at least one row
                                     // succeeded and none failed. With 10 successes and 0 failures
                                     // it closes; with 10 and 1 it stays open so the log can be
                                     // read.
                                     if (progress.successCount > 0 && progress.failCount == 0) {
                                         Thread.sleep(3000);
                                         searchDialog.dismiss(); //如果全部成功，自动退出，否则不自动退出以显示日志
                                     }
                                     // Returning ends the watcher thread after its single
                                     // finishing update.
                                     return;
                                 }
                             }
                         } catch(Throwable e) {
                             // An error in the watcher is logged and shown as a long toast. The
                             // import thread keeps running.
                             Log.e("import",e.toString(),e);
                             instance.handler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     ToastWrapper.makeText(instance, e.toString(), Toast.LENGTH_LONG).show();
                                 }
                             });
                         }
                     }
                 }).start();
        } catch(Throwable e) {
             // Covers failures while preparing or starting the two threads.
             Log.e("import",e.toString(),e);
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastWrapper.makeText(instance, e.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // 通过 StorageManager 反射读取各存储卷的路径
    public static List<String> getStoragePaths() {
        // The result is empty below API 24 or when the first reflective step fails.
        ArrayList<String> list = new ArrayList<String>();
        //新建集合，准备存储卷路径存储

        try {
            StorageManager sm = (StorageManager) instance.getSystemService(Context.STORAGE_SERVICE);
            //调用系统服务storage_service

            // getStorageVolumes 需要 API 24 及以上
            if (android.os.Build.VERSION.SDK_INT < 24) {
                return list;
            }

            // getStorageVolumes exists only from API 24, which is why the version check comes
            // first.
            List<StorageVolume> storageVolumes = sm.getStorageVolumes();
            Class<?> storageValumeClazz = Class.forName("android.os.storage.StorageVolume");
            // getPath is called by reflection on each volume. Paths are added in the order the
            // system lists the volumes.
            Method getPath = storageValumeClazz.getMethod("getPath");
            StorageVolume storageVolume;
            for (int i = 0; i < storageVolumes.size(); i++) {
                storageVolume = storageVolumes.get(i);
                list.add((String)getPath.invoke(storageVolume));
            }
        } catch (Exception e) {
            // A failure part way keeps the paths already added, so callers may get a partial list.
            Log.d("robin", " e:" + e);
        }
        return list;
    }

    /**
     * Posting lets background threads change the label. Texts are applied in the order they were
     * posted.
     */
    public static void setSearchingText(final String text) {
        instance.handler.post(new Runnable() {
            public void run() {
                searchingText.setText(text);
            }
        });
    }
}
