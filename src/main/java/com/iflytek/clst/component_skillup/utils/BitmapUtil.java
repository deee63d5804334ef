/*
 * Saves bitmaps as size-capped JPEG files and transforms bitmaps in memory by graying or rotating
 * them. saveBitmapToFile can gray the image through bitmap2Gray, then creates the folder and file,
 * and re-encodes at falling quality until the file fits. rotate stands apart and may recycle its
 * input.
 */
package com.iflytek.clst.component_skillup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.iflytek.library_business.utils.LogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 保存图片到文件
     *
     * @param rootPath 要保存的文件夹
     * @param subFile  要保存的文件夹下的文件名
     * @param bitmap   要保存的bitmap
     * @param isGray   是否要灰度化
     * @param quality  初始JPEG压缩质量
     * @return 返回保存的file路径(绝对路径)，未保存时为空字符串
     */
    @Deprecated
    public static String saveBitmapToFile(String rootPath, String subFile, Bitmap bitmap, boolean isGray,
                                          int quality) {
        String localPath = "";
        if (isGray) {
            bitmap = bitmap2Gray(bitmap);
        }
        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(file, subFile);
        try {
            // Nothing is written and the empty string is returned when the file already exists,
            // because createNewFile then yields false.
            if (f.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                LogFactory.d("BitmapUtil", "file length:" + f.length());
                // Integer division means a file must reach 201 KB (205824 bytes) to trigger a
                // retry. Each pass reopens the stream, which truncates the file, so only the last
                // encoding remains. Starting at quality 12, passes write at 7 and then at 2, where
                // the break ends the loop.
                while (f.length() / 1024 > 200) {
                    FileOutputStream retryFos = new FileOutputStream(f);
                    // 每次降低5的质量重新压缩，直到文件不超过200KB或质量降到5
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 5, retryFos);
                    retryFos.close();
                    LogFactory.d("BitmapUtil", "current:==> compress:" + quality + "\n current file length:" + f.length());
                    if (quality <= 5) {
                        break;
                    }
                }
                // The path is set only after the write and the retry loop finish, so an
                // IOException before this point leaves the empty string.
                localPath = f.getAbsolutePath();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localPath;
    }

    /**
     * Bitmap灰度化
     */
    public static Bitmap bitmap2Gray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RGB_565 keeps no alpha channel, so any transparency in the source is lost; the source
        // bitmap itself is left as it is.
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(grayBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // 设置饱和度为0，实现灰度
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return grayBitmap;
    }

    /**
     * 旋转bitmap
     */
    public static Bitmap rotate(Bitmap source, int angle) {
        // The angle test comes before the null test, so a zero angle hands back even a null source
        // unchanged.
        if (angle == 0) {
            return source;
        }
        if (source == null) {
            return null;
        }

        Matrix m = new Matrix();
        m.postRotate(angle, (((float) source.getWidth()) / 2), (((float) source.getHeight()) / 2));
        try {
            Bitmap bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
            if (source == bmp) {
                return source;
            } else {
                // Once a distinct bitmap exists the source is recycled, so callers must use only
                // the returned object. On OutOfMemoryError the unrotated source comes back
                // unrecycled.
                source.recycle();
                return bmp;
            }
        } catch (OutOfMemoryError oom) {
            return source;
        }
    }
}
