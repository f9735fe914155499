package com.belvinor.cache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into views through the file cache. Each view is tagged with the file name it wants;
 * a loaded image is set only while the tag still holds that name, so recycled rows show their own.
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Drawable shown when loading fails; -1 for none.
     */
    private int mDefaultStub = -1;

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void setDefualtStub(int resId) {
        mDefaultStub = resId;
    }

    public boolean isFileExits(String fileName) {
        return FileCache.getFile(fileName).exists();
    }

    /**
     * Downloads url into the cache file fileName unless it is there already, then sets the image on
     * the UI thread if the view's tag still equals fileName. On failure the listener is told and the
     * default stub (as set at call time) is shown.
     */
    public void DisplayImage(final String url, final Activity activity, final ImageView imageView,
                             final String fileName, final SimpleImageLoadingListener listener) {
        final int stub = mDefaultStub;
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, fileName);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!fileName.equals(imageView.getTag()))
                            return;
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            if (stub != -1)
                                imageView.setImageResource(stub);
                            if (listener != null)
                                listener.onLoadingFailed();
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, String fileName) {
        File file = FileCache.getFile(fileName);
        try {
            if (!file.exists()) {
                // a part file of its own, as several screens may fetch the same image at once
                File part = File.createTempFile(fileName, ".part", file.getParentFile());
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1)
                        out.write(buffer, 0, n);
                } finally {
                    out.close();
                    in.close();
                    connection.disconnect();
                }
                if (!part.renameTo(file))
                    return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // a file that is no image is dropped so a later call may fetch it again
            if (bitmap == null)
                file.delete();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
