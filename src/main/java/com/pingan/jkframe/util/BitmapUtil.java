/*
 * Static helpers that decode, resize, crop, round, rotate and save Android bitmaps. The compress
 * and load methods measure or sample before decoding so that large images come back within a pixel
 * or kilobyte budget. Size-based compression relies on bmpToByteArray for its PNG byte count, and
 * round relies on crop to get a square first. Failures are mostly reported by returning null or
 * false, with errors logged rather than thrown.
 */
package com.pingan.jkframe.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value of 100 has no effect and the byte
     * count reflects the full image. The bitmap is recycled only after compress has written its
     * bytes, so the result stays valid while the caller's bitmap becomes unusable when needRecycle
     * is true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        final byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap compressBitmapToSize(final Bitmap bitmap, final double maxSizeInKByte) {
        Bitmap curBitmap = bitmap;
        // The integer division truncates to whole KB before the widening to double, so a
        // 1,500-byte PNG counts as 1 KB.
        final double curSizeInKByte = bmpToByteArray(curBitmap, false).length / 1024;
        if (curSizeInKByte <= maxSizeInKByte) {
            // 要求的大小符合
            return curBitmap;
        } else {
            // 压缩至0.8倍
            final float ratio = (float) ((int) (Math.sqrt(maxSizeInKByte / curSizeInKByte) * 0.8 * 1000)) / 1000;
            final int w = curBitmap.getWidth();
            final int h = curBitmap.getHeight();

            // A zero-sized bitmap cannot be scaled, so it is returned as it is.
            if (w > 0 && h > 0) {
                final Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                // Each pass creates a new bitmap, and the intermediate bitmaps are not recycled
                // here. The recursion ends once the PNG size, re-measured at the top of the call,
                // is within the limit.
                curBitmap = Bitmap.createBitmap(curBitmap, 0, 0, w, h, matrix, true);

                // 递归压缩
                return compressBitmapToSize(curBitmap, maxSizeInKByte);
            } else {
                return curBitmap;
            }
        }
    }

    /**
     * Size is the length of the given encoded data, truncated to whole KB. When the data cannot be
     * decoded, null is returned.
     */
    public static Bitmap compressBitmapToSize(final byte[] data, final double maxSizeInKByte) {
        Bitmap curBitmap = null;
        // Uses the encoded length, which may be JPEG or another compressed format, for this first
        // check. The loop below measures the decoded bitmap as PNG instead.
        final double curSizeInKByte = data.length / 1024;
        if (curSizeInKByte <= maxSizeInKByte) {
            // 按照原始Data解码
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            curBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

            // 要求的大小符合
            return curBitmap;
        } else {
            // 压缩至0.85倍
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            final double ratio = Math.sqrt(curSizeInKByte / maxSizeInKByte);
            // Subsampling during decode avoids allocating the full-resolution bitmap. Example:
            // 1000 KB against 100 KB gives sqrt(10) = 3.16, so the sample size is 4. The decoder
            // samples each side by a power of two, so other values are rounded down.
            opts.inSampleSize = (int) Math.ceil(ratio);
            curBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    opts);
            if (curBitmap == null) {
                return null;
            }
            double bitmapSize = bmpToByteArray(curBitmap, false).length / 1024;
            // The decoded bitmap's PNG size can still exceed the limit, even after sampling,
            // because PNG is often larger than the source encoding. This loop keeps scaling by the
            // square root of the size ratio, times 0.85, until it fits.
            while (bitmapSize > maxSizeInKByte) {
                final float ratio2 = (float) ((int) (Math
                        .sqrt(maxSizeInKByte / bitmapSize) * 0.85 * 1000)) / 1000;
                final int w = curBitmap.getWidth();
                final int h = curBitmap.getHeight();

                if (w > 0 && h > 0) {
                    final Matrix matrix = new Matrix();
                    matrix.postScale(ratio2, ratio2);
                    curBitmap = Bitmap.createBitmap(curBitmap, 0, 0, w, h,
                            matrix, true);
                } else {
                    // A zero-sized bitmap cannot shrink further, so the loop stops and that bitmap
                    // is returned.
                    break;
                }

                bitmapSize = bmpToByteArray(curBitmap, false).length / 1024;
            }
            return curBitmap;
        }
    }

    /**
     * 将多余的Bitmap裁剪掉
     */
    public static Bitmap crop(final Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap == null) {
        } else {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            if (width == height) {
                //正方形，不属于多余的Bitmap
                result = bitmap;
            } else {
                //裁剪掉多余的Bitmap
                final int size = Math.min(width, height);
                // Centres the square crop. For example, 300x200 gives a side of 200, x =
                // (300-200)/2 = 50 and y = 0. Shifting right by one halves the value.
                final int x = (width - size) >> 1;
                final int y = (height - size) >> 1;
                // The result is a new bitmap, and the source is left for the caller to manage.
                result = Bitmap.createBitmap(bitmap, x, y, size, size);
            }
        }
        return result;
    }

    /**
     * 将文件加载成一个 Thumbnail Bitmap。
     *
     * @param filePath     文件路径。
     * @param targetPixels 目标像素个数。
     * @return 成功时返回对应文件的Bitmap，失败时返回 null
     */
    public static Bitmap getThumbnailFromFile(final String filePath, final int targetPixels) {
        Bitmap bitmap = null;

        if (filePath != null && filePath.length() != 0) {

            final BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only fills opts.outWidth and opts.outHeight without allocating
            // pixels, so the sample size can be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);

            final int width = opts.outWidth;
            final int height = opts.outHeight;
            final int pixels = width * height;
            if (pixels <= targetPixels) {
                bitmap = BitmapFactory.decodeFile(filePath);
            } else {
                // The sample size is the floor of the square root of the pixel ratio, since
                // sampling divides both sides. Example: 4000x3000 against 409600 gives sqrt(29.3)
                // = 5.41, so the sample size is 5. The decoder rounds that down to the power of
                // two 4, giving about 1000x750.
                opts.inSampleSize = Math.round((float) Math.floor(Math
                        .sqrt((float) width * height / (float) targetPixels)));

                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(filePath, opts);
            }
        }

        return bitmap;
    }

    public static Bitmap loadDrawable(final Drawable drawable) {
        Bitmap result = null;

        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap rather than drawing a copy.
            result = ((BitmapDrawable) drawable).getBitmap();
        } else {
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();
            System.out.println("Drawable转Bitmap");
            Bitmap.Config config;
            // Non-opaque drawables need an alpha channel. Opaque ones use RGB_565, which takes 2
            // bytes per pixel instead of 4.
            if (drawable.getOpacity() != PixelFormat.OPAQUE) {
                config = Bitmap.Config.ARGB_8888;
            } else {
                // 减少内存占用，避免OOM
                config = Bitmap.Config.RGB_565;
            }

            // The drawable is rendered once at its intrinsic size into a new bitmap through a
            // canvas.
            result = Bitmap.createBitmap(width, height, config);
            final Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return result;
    }

    public static Bitmap loadFileFast(final String filePath) {
        Bitmap result = null;
        if (filePath != null) {
            InputStream is = null;
            try {
                is = new FileInputStream(filePath);
                // Decodes at full resolution with no sampling. Any exception is logged and null is
                // returned.
                result = BitmapFactory.decodeStream(is, null, null);
            } catch (final Exception e) {
                LogUtil.e("loadFileFast error:" + e);
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 读取一个图像文件，设置默认的像素个数为<code>409600</code>，即不大于640*640像素。
     * 如果图像像素小于设置值，则按照实际像素值进行加载。
     *
     * @param path 要读取的图像文件路径
     * @return 读取后的Bitmap对象
     */
    public static Bitmap loadImage(final String path) {
        return loadImage(path, 409600, null);
    }

    /**
     * 从文件中读取Bitmap
     */
    public static Bitmap loadImage(final String path, final int maxPixelCount, final Bitmap.Config config) {
        Bitmap bmp = null;
        if (path != null && (new File(path)).exists()) {
            InputStream is = null;
            InputStream is2 = null;
            try {
                is = new FileInputStream(path);
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // The bounds-only pass reads through the stream, so it is closed here and a second
                // stream is opened for the real decode.
                BitmapFactory.decodeStream(is, null, opts);
                try {
                    is.close();
                } catch (final Exception e) {
                    LogUtil.e("loadFile error:" + e);
                }

                // If the header could not be read, the dimensions are not positive and no decode
                // is attempted, leaving null.
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = 1;
                    // Each doubling of the sample size quarters the pixel count, hence the shift
                    // by two. Example: 4000x3000 = 12,000,000 pixels gives 2 → 3,000,000, then 4 →
                    // 750,000, then 8 → 187,500. That is at most 409600, so the sample size is 8
                    // and the image is about 500x375.
                    for (int pixelCount = opts.outWidth * opts.outHeight; pixelCount > maxPixelCount; pixelCount = pixelCount >> 2) {
                        opts.inSampleSize = opts.inSampleSize << 1;
                    }

                    // A null config leaves the decoder's default pixel format.
                    if (null != config) {
                        opts.inPreferredConfig = config;
                    }

                    is2 = new FileInputStream(path);
                    bmp = BitmapFactory.decodeStream(is2, null, opts);
                }
            } catch (final Exception e) {
                LogUtil.e("loadFile error:" + e);
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (final IOException e) {
                    }
                }

                if (null != is2) {
                    try {
                        is2.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * 通过Uri加载Bitmap
     */
    public static Bitmap loadUri(final Context context, final Uri uri) {
        Bitmap bmp = null;
        if (uri != null) {
            InputStream is = null;
            InputStream is2 = null;
            final ContentResolver resolver = context.getContentResolver();
            try {
                is = resolver.openInputStream(uri);
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);
                try {
                    is.close();
                } catch (final IOException e) {
                }

                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = 1;
                    for (int pixelCount = opts.outWidth * opts.outHeight; pixelCount > 409600; pixelCount = pixelCount >> 2) {
                        opts.inSampleSize = opts.inSampleSize << 1;
                    }

                    is2 = resolver.openInputStream(uri);
                    bmp = BitmapFactory.decodeStream(is2, null, opts);
                }
            } catch (final Exception e) {
                LogUtil.e("loadUri error:" + e);
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (final IOException e) {
                    }
                }

                if (null != is2) {
                    try {
                        is2.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }
        return bmp;
    }

    public static Bitmap rotate(final Bitmap bitmap, final float degree) {
        Bitmap result = null;

        if (bitmap != null) {

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            final Matrix matrix = new Matrix();
            matrix.postRotate(degree);

            // With a rotation matrix the new bitmap is sized to the rotated bounds. For example,
            // 90 degrees turns a 200x100 bitmap into 100x200.
            result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        }

        return result;
    }

    /**
     * 将Bitmap转化为圆形Bitmap
     */
    public static Bitmap round(final Bitmap src) {
        Bitmap result = null;
        if (src == null) {
            // pass
        } else {
            final Bitmap tempSrc = crop(src);
            if (tempSrc == null) {
                // pass
            } else {
                final long startTime = System.currentTimeMillis();
                final int size = tempSrc.getWidth();
                // A rounded rectangle whose corner radius is half of a square's side is a circle.
                final float radius = (float) (size / 2);
                // ARGB_8888 is required so the corners outside the circle can stay transparent.
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(result);
                final Paint paint = new Paint();
                final Rect src_rect = new Rect(0, 0, size, size);
                final Rect dst_rect = new Rect(0, 0, size, size);
                final RectF dst_rectF = new RectF(dst_rect);
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                // Clears the canvas to fully transparent before the white circle is drawn as the
                // mask.
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawRoundRect(dst_rectF, radius, radius, paint);
                // SRC_IN keeps source pixels only where the circle was painted, so the square
                // image is clipped to the circle.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(tempSrc, src_rect, dst_rect, paint);
                // When src is already square, crop returns src itself, so only a cropped copy is
                // recycled here and the caller's bitmap stays usable.
                if (tempSrc != src) {
                    tempSrc.recycle();
                }
                LogUtil.i("round bitmap cost time:" + (System.currentTimeMillis() - startTime) + "ms");
            }
        }
        return result;
    }

    public static boolean save(final Bitmap bitmap, final String path) {
        boolean result = false;
        if (bitmap != null && path != null) {
            // 检查SD卡和空闲空间
            if (FileUtil.isSDCardReady()
                    && FileUtil.getSDCardFreeSize() >= 10240) {
                // 先创建目录
                final int index = path.lastIndexOf("/");
                // Requires index > 0, so a path with no slash, or with only a leading slash,
                // creates no directory.
                if (index > 0) {
                    final String dir = path.substring(0, index);
                    final File dirObj = new File(dir);
                    dirObj.mkdirs();
                }

                final File file = new File(path);
                if (file.exists()) {
                    // An existing file is deleted first, and if that fails the method returns
                    // false without writing.
                    if (!file.delete()) {
                        return false;
                    }
                }

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);

                    // PNG keeps transparency for bitmaps with alpha. Others are saved as JPEG at
                    // quality 100.
                    if (bitmap.hasAlpha()) {
                        // The result is compress's own success flag, and any exception leaves it
                        // false.
                        result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else {
                        result = bitmap
                                .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }

                } catch (final Exception e) {
                    LogUtil.e("save error:" + e);
                } finally {
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (final IOException e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    public static Bitmap scale(final Bitmap bitmap, final float scale) {
        Bitmap result = null;

        // Zero or negative scales return null.
        if (bitmap != null && !(scale <= 0)) {

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            final Matrix matrix = new Matrix();
            // setScale replaces the matrix and applies the same factor to both axes, so the aspect
            // ratio is kept.
            matrix.setScale(scale, scale);

            result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        }

        return result;
    }
}
