package com.belvinor.cache;

/**
 * Told by ImageLoader when an image could not be loaded; does nothing unless overridden.
 */
public class SimpleImageLoadingListener {

    public void onLoadingFailed() {
    }
}
