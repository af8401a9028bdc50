package com.sytero.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageUtil {

    /**
     * The Base64 (no line breaks) of the image file's bytes, as sent in the upload form;
     * null when the file cannot be read.
     */
    public static String bitmapToString(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Loger.e("bitmapToString: " + e);
            return null;
        }
    }
}
