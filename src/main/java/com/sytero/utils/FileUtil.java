package com.sytero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static Context appContext;

    /**
     * Gives saveImage the application; the app's BaseActivity calls it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures folder
     * (getExternalFilesDir(DIRECTORY_PICTURES)) and returns the file's path; null when writing
     * fails.
     */
    public static String saveImage(Bitmap bitmap) {
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Loger.e("saveImage: " + e);
            return null;
        }
    }
}
