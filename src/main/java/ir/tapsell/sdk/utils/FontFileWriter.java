/*
 * Runnable that creates a fonts directory under the app's files directory, then writes each
 * FontManager.FontName font to its file when that file is missing. Each font is decoded from the
 * Base64 text its enum constant supplies. If the directory can't be created, no font is written.
 */
package ir.tapsell.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

final class FontFileWriter implements Runnable {
    final Context context;

    FontFileWriter(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File fontDir = new File(context.getFilesDir(), "fonts");
        if (!fontDir.exists() && !fontDir.mkdirs())
            return;

        FontManager.FontName[] names = FontManager.FontName.values();
        for (FontManager.FontName name : names) {
            File fontFile = name.getFile(context);
            // Existing files are never rewritten, so a later run only fills in fonts that are
            // still absent.
            if (!fontFile.exists()) {
                byte[] encodeByte = Base64.decode(name.getBase64().getBytes(), Base64.DEFAULT);
                try (FileOutputStream out = new FileOutputStream(fontFile)) {
                    out.write(encodeByte);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file would pass the exists check on every later run.
                    fontFile.delete();
                }
            }
        }
    }
}
