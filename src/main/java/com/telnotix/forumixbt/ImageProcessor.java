package com.telnotix.forumixbt;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a picked picture for upload.
 */
public class ImageProcessor {
    private static final int MAX_SIDE = 1600;

    /**
     * Scales the bitmap down to at most MAX_SIDE pixels a side, writes it as a JPEG into the cache
     * folder under a file whose path ends with name, and returns that path ("" when it can't be
     * written). The caller uploads the file, so the path names it as it is.
     */
    public static String resizeAndCompressBitmapBeforeSend(Context context, Bitmap bitmap, String name) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true)
                : bitmap;
        File file = new File(context.getCacheDir(), "image" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
