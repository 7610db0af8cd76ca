/*
 * Writes a bitmap under "image" through File10Util, then adds that saved path to the photo album.
 */
package com.yc.sheetmusic.util;

import android.graphics.Bitmap;

import com.yc.basis.utils.File10Util;

public class SaveUtils {
    public static String saveBitmap(Bitmap bitmap, String name) {
        String path = File10Util.saveBitmap("image", name, bitmap);
        File10Util.savePhotoAlbum(path);//保存到相册
        return path;
    }
}
