package com.selroza.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Tools {
    public static final String TAG = "ONKA";

    /**
     * The screen width in pixels.
     */
    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Decodes the image subsampled by the largest power of two that keeps it at least the given
     * width wide, e.g. 1000 px wide for 300 gives a sample size of 2. Null when it can't be read.
     */
    public static Bitmap decodeFile(InputStream stream, int width) {
        try {
            byte[] data = readBytes(stream);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);

            int scale = 1;
            while (width > 0 && bounds.outWidth / (scale * 2) >= width)
                scale *= 2;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Log.e(TAG, "decodeFile", e);
            return null;
        }
    }

    /**
     * The whole text of the stream as UTF-8, line breaks kept. Empty when it can't be read.
     */
    public static String ReadTxt(InputStream stream) {
        try {
            return new String(readBytes(stream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "ReadTxt", e);
            return "";
        }
    }

    static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(stream, out);
        return out.toByteArray();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
    }

    public static void GoURL(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
