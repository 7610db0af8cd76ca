/*
 * saveBitmap writes a bitmap under the app's external pictures folder and returns its path.
 * savePhotoAlbum then asks the media scanner to index that path. A null path from a failed save is
 * ignored, so the two calls can be chained.
 */
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.yc.basis.entrance.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class File10Util {

    /**
     * Saves the bitmap as dir/name in the app's pictures folder and returns its path, or null.
     */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        File folder = new File(MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dir);
        File file = new File(folder, name);
        // Creates any missing folders; the result is not checked, so a failure shows up as the
        // IOException below.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in .png are saved as PNG and all others as JPEG; quality 100 only
            // affects JPEG.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            MyLog.e("保存图片失败 " + e);
            return null;
        }
    }

    public static void savePhotoAlbum(String path) {
        if (path != null) MediaScannerConnection.scanFile(MyApplication.context, new String[]{path}, null, null);
    }
}
