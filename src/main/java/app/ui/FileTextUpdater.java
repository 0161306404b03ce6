/*
 * Runnable posted to the UI handler that writes one captured path into FileImporter.fileText.
 */
package app.ui;

public class FileTextUpdater implements Runnable {
    public final String text;

    public FileTextUpdater(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        FileImporter.fileText.setText(text);
    }
}
