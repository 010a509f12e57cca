/*
 * Holds only the callback for a tap on an image at a position.
 */
package com.soltelix.jhzhsq.base;

import android.view.View;

public class ImageCycleView {
    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}
