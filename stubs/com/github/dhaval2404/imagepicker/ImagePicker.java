/*
 * Stand-in for the dhaval2404 ImagePicker library (not served by the registry). Only the member the
 * app calls: the picked file that the picker's result intent carries, as a device's picker hands it
 * back under "extra.file_path".
 */
package com.github.dhaval2404.imagepicker;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ImagePicker {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public File getFile(Intent data) {
            if (data == null || data.getExtras() == null || data.getExtras().get("extra.file_path") == null) {
                return null;
            }
            String path = data.getExtras().get("extra.file_path").toString();
            Uri uri = Uri.parse(path);
            return new File(uri.getPath() != null ? uri.getPath() : path);
        }
    }
}
