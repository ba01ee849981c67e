package ir.tapsell.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * The fonts bundled with the SDK, which FontFileWriter writes into files/fonts. No font is named
 * by the SDK, so none is bundled.
 */
public class FontManager {
    public enum FontName {
        /**
         * The lone semicolon leaves the constant list empty, so values() yields no fonts and the
         * constructor is never run.
         */
        ;

        private final String fileName;
        private final String base64;

        FontName(String fileName, String base64) {
            this.fileName = fileName;
            this.base64 = base64;
        }

        public File getFile(Context context) {
            // A path under the app's private files folder; nothing here creates the folder.
            return new File(new File(context.getFilesDir(), "fonts"), fileName);
        }

        public String getBase64() {
            return base64;
        }
    }
}
