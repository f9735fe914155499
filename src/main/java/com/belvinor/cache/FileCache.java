package com.belvinor.cache;

import com.belvinor.BelvinorApplication;

import java.io.File;

/**
 * The folder where downloaded images are kept, one file per image name.
 */
public class FileCache {

    /**
     * A file name safe for any url: the hex of its hash code.
     */
    public static String createFileName(String url) {
        return Integer.toHexString(url.hashCode());
    }

    /**
     * The cache file for the given name (it may not exist yet).
     */
    public static File getFile(String fileName) {
        File dir = new File(BelvinorApplication.getContext().getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
