/*
 * Downloads each given image address through Glide on a background thread, saves the bitmaps
 * through SaveUtils, and hands the saved file paths back on the main thread to an optional
 * Listener. The Listener is called in order: onPreExecute, then either ok or error. A single
 * failed download aborts the whole batch, which returns null and leads to error().
 */
package com.yc.sheetmusic.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class PhotoTask extends AsyncTask<String, Integer, ArrayList<String>> {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        // Every bitmap is held in memory before any is saved, so a failed download means nothing
        // from the batch is written.
        List<Bitmap> newBitmaps = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            try {
                // get() blocks until the 1280x1920 request finishes, which is acceptable only
                // because this runs off the main thread.
                newBitmaps.add(Glide.with(MyApplication.context).asBitmap()
                        .load(params[i])
                        .submit(1280, 1920)
                        .get());
            } catch (Exception e) {
                Toaster.toast("下载保存图片失败");
                MyLog.e("图片下载失败----   " + params[i]);
                e.printStackTrace();
                // Returning null tells onPostExecute to take the error path.
                return null;
            }
        }
        ArrayList<String> filePathArray = new ArrayList<>();
        for (int i = 0; i < newBitmaps.size(); i++) {
            // Index i still matches params because newBitmaps is filled in params order with no
            // gaps.
            String filePath = SaveUtils.saveBitmap(newBitmaps.get(i),getNameFromUrl(params[i]));
            // Empty paths are dropped, so the list can be shorter than params; even an empty list
            // is passed to ok.
            if(!DataUtils.isEmpty(filePath)){
                filePathArray.add(filePath);
            }
        }
        return filePathArray;
    }

    @Override
    protected void onPostExecute(ArrayList<String> str) {
        if (str != null) {
            if (listener != null) {
                listener.ok(str);
            }
        } else {
            Toaster.toast("下载保存图片失败");
            if (listener != null) {
                listener.error();
            }
        }
    }

    private String getNameFromUrl(String url) {
        // For example, "a/b.jpg" becomes "b.jpg" and "a/x" becomes "x.png". With no slash,
        // lastIndexOf returns -1 and the whole string is used.
        String s = url.substring(url.lastIndexOf("/") + 1);
        if (s.indexOf(".") == -1) {
            s = s + ".png";
        }
        return s;
    }

    public interface Listener {
        void onPreExecute();

        void ok(ArrayList<String> str);

        void error();
    }
}
