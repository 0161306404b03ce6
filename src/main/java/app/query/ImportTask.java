/*
 * Imports goods from a comma-separated text file whose first line is a title row; each later line
 * gives bar code, name, retail price and an optional VIP price. Rows are parsed and checked one by
 * one. A row updates the record with the same bar code, or makes a new one when none exists or the
 * table was cleared first, and is then saved through ImportState. Counts, the current row and
 * messages go into the shared ImportProgress, and status is set to 1 at the end whether the file
 * was read or not.
 */
package app.query;

import android.util.Log;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;
import cn.zendatix.queryprice.dao.MaterialDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

public class ImportTask implements Runnable {
    public final ImportState importer;

    public final String filePath;

    public final boolean clearFirst;

    public final ImportState.ImportProgress progress;

    public ImportTask(ImportState importer, String filePath, boolean clearFirst, ImportState.ImportProgress progress) {
        this.importer = importer;
        this.filePath = filePath;
        this.clearFirst = clearFirst;
        this.progress = progress;
    }

    public void run() {
        // After clearing, every row builds a new Goods without a bar-code lookup, as chosen
        // further down.
        if (clearFirst) {
            importer.clear();
        }
        // The reader is closed on every path; a missing file and any other error are reported with
        // the file path below.
        try (LineNumberReader reader = new LineNumberReader(new FileReader(filePath))) {
            int row = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                // the first line holds the column titles
                if (row == 0) {
                    row++;
                    continue;
                }
                row++;
                // Row counts file lines from 1, so the first data line is reported as row 2: the
                // header makes row 1, then this line raises it to 2.
                progress.currentRow = row;
                try {
                    if (line.trim().isEmpty()) {
                        importer.addMessage(progress, MainActivity.instance.getResources()
                                .getString(R.string.import_row_is_empty, row));
                        progress.failCount++;
                        continue;
                    }
                    // The split has no quote handling, and String.split drops trailing empty
                    // fields, so "123,Tea,5.5," gives three columns, not four.
                    String[] cols = line.split(",");
                    if (cols.length < 3) {
                        importer.addMessage(progress, MainActivity.instance.getResources()
                                .getString(R.string.import_cols_not_enough, row, cols.length, line));
                        progress.failCount++;
                        continue;
                    }
                    String barCode = cols[0].trim();
                    // Strips one pair of surrounding double quotes, e.g. "\"690\"" becomes 690; a
                    // lone quote character makes substring throw, and the row fails through the
                    // outer catch.
                    if (barCode.startsWith("\"") && barCode.endsWith("\"")) {
                        barCode = barCode.substring(1, barCode.length() - 1);
                    }
                    Goods material;
                    if (clearFirst) {
                        material = new Goods();
                    } else {
                        // Finds at most one stored record with this bar code; if found it is
                        // updated in place, otherwise a new record is made.
                        AbstractDao dao = ImportState.daoSession.getDao(Goods.class);
                        QueryBuilder queryBuilder = dao.queryBuilder();
                        Property barCodeProperty = MaterialDao.Properties.BarCode;
                        queryBuilder.where(new WhereCondition.PropertyCondition(barCodeProperty, "=?", barCode));
                        queryBuilder.limit(1);
                        ArrayList list = (ArrayList) queryBuilder.list();
                        if (!list.isEmpty()) {
                            material = (Goods) list.get(0);
                        } else {
                            material = new Goods();
                        }
                    }
                    material.barCode = barCode;
                    String name = cols[1].trim();
                    if (name.startsWith("\"") && name.endsWith("\"")) {
                        name = name.substring(1, name.length() - 1);
                    }
                    material.name1 = name;
                    String retailText = cols[2].trim();
                    if (retailText.startsWith("\"") && retailText.endsWith("\"")) {
                        retailText = retailText.substring(1, retailText.length() - 1);
                    }
                    // a leading quote marks a number stored as text
                    if (retailText.startsWith("'")) {
                        retailText = retailText.substring(1);
                    }
                    Double retailPrice;
                    try {
                        retailPrice = Double.parseDouble(retailText);
                    } catch (Exception e) {
                        Log.e("import", e.toString(), e);
                        importer.addMessage(progress, MainActivity.instance.getResources()
                                .getString(R.string.import_retail_price_format_invalid, row, retailText));
                        progress.failCount++;
                        continue;
                    }
                    material.retailPrice = retailPrice;
                    String vipText;
                    if (cols.length > 3) {
                        vipText = cols[3].trim();
                    } else {
                        vipText = "";
                    }
                    if (vipText.startsWith("\"") && vipText.endsWith("\"")) {
                        vipText = vipText.substring(1, vipText.length() - 1);
                    }
                    if (vipText.startsWith("'")) {
                        vipText = vipText.substring(1);
                    }
                    // A missing or empty fourth column leaves the VIP price at 0.0; only non-empty
                    // text is parsed.
                    Double vipPrice = 0.0;
                    try {
                        if (vipText.length() > 0) {
                            vipPrice = Double.parseDouble(vipText);
                        }
                    } catch (Exception e) {
                        Log.e("import", e.toString(), e);
                        importer.addMessage(progress, MainActivity.instance.getResources()
                                .getString(R.string.import_vip_price_format_invalid, row, vipText));
                        progress.failCount++;
                        continue;
                    }
                    material.vipPrice = vipPrice;
                    // Saving happens only after every field has parsed, so a failed row is never
                    // written.
                    importer.save(material);
                    progress.successCount++;
                } catch (Exception e) {
                    Log.e("import", e.toString(), e);
                    importer.addMessage(progress, MainActivity.instance.getResources()
                            .getString(R.string.import_format_invalid, row, line));
                    progress.failCount++;
                }
            }
            // The summary message gives the success and failure counts after the last line.
            importer.addMessage(progress, MainActivity.instance.getResources()
                    .getString(R.string.import_completed, progress.successCount, progress.failCount));
        } catch (FileNotFoundException e) {
            importer.addMessage(progress, filePath + " not found");
            Log.e("import", e.toString(), e);
        } catch (Throwable e) {
            importer.addMessage(progress, filePath + " error: " + e.toString());
            Log.e("import", e.toString(), e);
        }
        // Marks the run as finished even when the file could not be opened or read.
        progress.status = 1;
    }
}
