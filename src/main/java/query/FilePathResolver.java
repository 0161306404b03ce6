/*
 * Tries three cases in order and returns from the first that applies. An external-storage document
 * on a volume other than primary gives null without the content query; documents from other
 * providers have a content scheme and fall through to that query.
 */
package query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Turns the uri that the file picker hands back into a file path: a file uri, an external-storage
 * document ("primary:dir/file.csv"), or a content uri whose provider gives the _data column.
 * Returns null when the uri names no file.
 */
public class FilePathResolver {
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Limit 2 keeps later colons in the path: "primary:a:b.csv" splits into "primary" and
            // "a:b.csv".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // split always has a first element, but an id without a colon has no second, which the
            // length check covers.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] {"_data"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The cursor is closed on every path, the early return included.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
