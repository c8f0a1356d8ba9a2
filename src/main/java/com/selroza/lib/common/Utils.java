package com.selroza.lib.common;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Makes the folder under external storage when it is missing; true when it exists.
     */
    public static boolean CreateSDFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Copies the asset to the file at path; false on any failure.
     */
    public static boolean CopyStreamFromAssetsTo(AssetManager am, String asset, String path) {
        try (InputStream in = am.open(asset); OutputStream out = new FileOutputStream(path)) {
            Tools.copy(in, out);
            return true;
        } catch (Exception e) {
            Log.e(Tools.TAG, "CopyStreamFromAssetsTo " + asset + " to " + path, e);
            return false;
        }
    }
}
