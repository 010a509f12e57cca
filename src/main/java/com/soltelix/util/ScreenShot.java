/*
 * Captures an activity's window as a bitmap, crops off the status bar and writes the result to a
 * file as PNG. shoot creates any missing parent directories and returns the result of compress. It
 * returns false for a null path or a file that cannot be opened. The stream is flushed and closed
 * in the finally block.
 */
package com.soltelix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
    public static boolean shoot(Activity a, File filePath) {
        if(filePath != null){
            if(!filePath.getParentFile().exists())
                filePath.getParentFile().mkdirs();
            FileOutputStream fos = null;
            try{
                fos = new FileOutputStream(filePath);
                if(null != fos)
                {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    return takeScreenShot(a).compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } catch(FileNotFoundException e){
                e.printStackTrace();
            } finally{
                if(fos != null){
                    try{
                        fos.flush();
                        fos.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 截图
     *
     * @param activity
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache can return the
        // rendered decor view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height.
        int statusBarHeight = frame.top;

        // 获取截图的长和高
        int width = b1.getWidth();
        int height = b1.getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        // The cache is released only after createBitmap has read b1.
        view.destroyDrawingCache();
        return b;
    }
}
