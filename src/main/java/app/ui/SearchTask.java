/*
 * Background search started by the search button. It walks the external storage root, then the
 * app's external files directory, then each storage volume path. It stops at the first root where
 * searchDirectory offers a new CSV, and each root gets a header in searchLog first. An error in
 * one root is shown in searchingText and the search moves to the next root.
 */
package app.ui;

import static cn.zendatix.queryprice.MainActivity.instance;

import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import app.settings.ToastWrapper;

public class SearchTask implements Runnable {
    @Override
    public void run() {
        try {
            // Each run starts a new log, replacing the text of the last search.
            FileImporter.searchLog = new StringBuffer();
            try {
                // 外部存储根目录
                File root = Environment.getExternalStorageDirectory();
                FileImporter.searchLog.append("====================================\n");
                FileImporter.searchLog.append(root.getAbsolutePath()).append("\n");
                FileImporter.searchLog.append("------------------------------------\n");
                if (FileImporter.searchDirectory(root, FileImporter.searchLog)) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                FileImporter.setSearchingText(e.toString());
            }
            // 应用专属的外部存储目录
            try {
                // getExternalFilesDir returns null when storage is unavailable. The null then
                // fails below, and the catch shows that error.
                File root = instance.getExternalFilesDir(null);
                FileImporter. searchLog.append("====================================\n");
                FileImporter.searchLog.append(root.getAbsolutePath()).append("\n");
                FileImporter.searchLog.append("------------------------------------\n");
                if (FileImporter.searchDirectory(root, FileImporter.searchLog)) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                FileImporter.setSearchingText(e.toString());
            }
            try {
                // Volume paths often repeat the earlier roots. visitedPaths and importedPaths stop
                // already searched parts from being offered twice.
                for (String root : FileImporter.getStoragePaths()) {
                    File rootFile = new File(root);
                    FileImporter.searchLog.append("====================================\n");
                    FileImporter.searchLog.append(rootFile.getAbsolutePath()).append("\n");
                    FileImporter.searchLog.append("------------------------------------\n");
                    if (FileImporter.searchDirectory(rootFile, FileImporter.searchLog)) {
                        return;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                FileImporter.setSearchingText(e.toString());
            }
            // 没有找到新文件时清除搜索记录
            FileImporter.visitedPaths.clear();
            // With visitedPaths cleared just above, clearing importedPaths too lets the next
            // search offer every CSV again from the first one.
            FileImporter.importedPaths.clear();
            instance.handler.post(new Runnable() {
                public void run() {
                    ToastWrapper.makeText(instance, "Search completed.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FileImporter.setSearchingText(e.toString());
        } finally {
            // Resetting to 0 lets the search button start a new search at once, whether this run
            // found a file, found none or failed.
            FileImporter.lastSearchTime = 0;
        }
    }
}
