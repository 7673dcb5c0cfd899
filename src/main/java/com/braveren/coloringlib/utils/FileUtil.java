package com.braveren.coloringlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class FileUtil {
    /** Set true once writing is allowed. */
    private static boolean permissionWriteGranted;

    /** true when writing is granted or needs no permission; else asks (request code 456). */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(Context context) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 456);
        return false;
    }

    public static void setPermissionWriteGranted(boolean granted) {
        permissionWriteGranted = granted;
    }

    public static boolean isPermissionWriteGranted() {
        return permissionWriteGranted;
    }

    /** A new PNG file, named by the time, in Pictures/<folder>; null when the folder can't be made. */
    public static File getNewFile(Context context, String folder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        long time = System.currentTimeMillis();
        File file;
        while ((file = new File(dir, time++ + ".png")).exists()) {
        }
        return file;
    }
}
