package com.welvafen.apollo.util;

import android.graphics.Bitmap;

/**
 * One picked or taken image.
 */
public class ImageItem {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
