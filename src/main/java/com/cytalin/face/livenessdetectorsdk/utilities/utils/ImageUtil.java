/*
 * Converts camera preview frames (NV21 or RGB_565 bytes), ARGB pixel arrays and bitmaps into one
 * another, and produces JPEG bytes or one-byte-per-pixel greyscale data. The frame converters read
 * the frame size and format from the camera or take them as arguments. NV21 frames are turned into
 * a JPEG with YuvImage and then decoded. RGB_565 frames are copied straight into a bitmap. Each
 * result is then mirrored and rotated in one Matrix pass.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageUtil {
  /**
   * raw Image Data in ARGB format to JPEG image bytearray
   */
  public static byte[] convertARGBDataToJpegByteArray(int[] rgbData, int width, int height, int jpegQuality) {
    LogUtil.d("ImageUtil", "convertARGBDataToJpegByteArray: width: " + width + ", height: " + height
        + " , argb raw data: " + rgbData);

    byte[] imageBytes = null;
    // Null data or a width or height below 1 returns null without creating a bitmap.
    if (rgbData != null && width > 0 && height > 0) {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // The stride equals the width, so rgbData is read row by row and must hold at least
      // width*height entries.
      bitmap.setPixels(rgbData, 0, width, 0, 0, width, height);

      imageBytes = convertBitmapToJPEGByteArray(bitmap, jpegQuality);
    }
    return imageBytes;
  }

  /**
   * convert bitmap to JPEG image bytearray
   */
  public static byte[] convertBitmapToJPEGByteArray(Bitmap bitmap, int jpegQuality) {
    ByteArrayOutputStream byteArrayOutputStream;

    try {
      byteArrayOutputStream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
      byte[] jpegByteArray = byteArrayOutputStream.toByteArray();
      byteArrayOutputStream.flush();
      byteArrayOutputStream.close();

      return jpegByteArray;
    } catch (IOException e) {
      LogUtil.e("ImageUtil", "convertBitmapToJPEGByteArray fail", e);
      return null;
    }
  }

  /**
   * Returns packed ARGB ints in row-major order, one per pixel, with a stride equal to the bitmap
   * width.
   */
  public static int[] getPixels(Bitmap bitmap) {
    int width = bitmap.getWidth(), height = bitmap.getHeight();
    int[] pixelsRGB = new int[width * height];
    bitmap.getPixels(pixelsRGB, 0, width, 0, 0, width, height);

    return pixelsRGB;
  }

  public static Bitmap convertByteArrayToBitmap(byte[] capturedData, Camera camera) {
    // The frame size and format come from the camera's current preview parameters, so capturedData
    // must match the preview that produced it.
    Camera.Parameters cameraParameters = camera.getParameters();
    int capturedImageWidth = cameraParameters.getPreviewSize().width;
    int capturedImageHeight = cameraParameters.getPreviewSize().height;
    LogUtil.i("ImageUtil", "camera captured image size: " + capturedImageWidth + "x" + capturedImageHeight);

    Bitmap rawImage = null, resultBitmap;
    Options options = new Options();
    // outWidth and outHeight are fields the decoder fills in, so decoding sets them to the size of
    // the decoded image.
    options.outWidth = capturedImageWidth;
    options.outHeight = capturedImageHeight;
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inMutable = true;
    LogUtil.i("ImageUtil", "preview format" + cameraParameters.getPreviewFormat());

    // Only NV21 and RGB_565 preview formats yield an image. NV21 goes through a full-frame JPEG at
    // quality 75 and is decoded as RGB_565. RGB_565 bytes are copied as they are, which needs
    // width*height*2 bytes.
    if (cameraParameters.getPreviewFormat() == ImageFormat.NV21) {
      // convert captured image to bitmap
      YuvImage image =
          new YuvImage(capturedData, ImageFormat.NV21, capturedImageWidth, capturedImageHeight, null);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      image.compressToJpeg(new Rect(0, 0, capturedImageWidth, capturedImageHeight), 75, baos);
      capturedData = baos.toByteArray();
      rawImage = BitmapFactory.decodeByteArray(capturedData, 0, capturedData.length, options);
    } else if (cameraParameters.getPreviewFormat() == ImageFormat.RGB_565) {
      rawImage = Bitmap.createBitmap(capturedImageWidth, capturedImageHeight, Bitmap.Config.RGB_565);
      rawImage.copyPixelsFromBuffer(ByteBuffer.wrap(capturedData));
    }
    LogUtil.i("ImageUtil",
        "raw image width: " + rawImage.getWidth() + " rawImage heigh: " + rawImage.getHeight() + "insample size: "
            + options.inSampleSize);
    System.gc();

    Matrix matrix = new Matrix();
    final float MAX_SIZE = 1080.0f;
    // The shorter side is capped at 1080. For example, a 2560x1440 frame gets a scale of 0.75 and
    // becomes 1920x1080. A 1920x1080 frame is not scaled.
    final float size = Math.min(rawImage.getWidth(), rawImage.getHeight());
    if (size > MAX_SIZE) {
      matrix.setScale(MAX_SIZE / size, MAX_SIZE / size);
    }
    // The matrix applies the scale, then the horizontal mirror, then the 90-degree turn. The
    // rotation swaps the sides, so 1920x1080 comes out as 1080x1920.
    matrix.postScale(-1, 1); // 镜像水平翻转
    matrix.postRotate(90); // 旋转90度
    resultBitmap = Bitmap.createBitmap(rawImage, 0, 0, rawImage.getWidth(), rawImage.getHeight(), matrix, true);
    LogUtil.i("ImageUtil", "image width: " + resultBitmap.getWidth() + " image heigh: " + resultBitmap.getHeight());

    return resultBitmap;
  }

  /**
   * convert captured image data to Bitmap
   */
  public static Bitmap convertCapturedDataToBitmap(byte[] capturedData, Camera camera, boolean isUseBackCamera) {
    Camera.Parameters cameraParameters = camera.getParameters();
    int capturedImageWidth = cameraParameters.getPreviewSize().width;
    int capturedImageHeight = cameraParameters.getPreviewSize().height;
    LogUtil.i("ImageUtil", "camera captured image size: " + capturedImageWidth + "x" + capturedImageHeight);

    Bitmap rawImage = null, resultBitmap;
    Options options = new Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inMutable = true;

    // Same conversion as above, but without the 1080 cap. The rotation direction depends on which
    // camera took the frame.
    if (cameraParameters.getPreviewFormat() == ImageFormat.NV21) {
      // convert captured image to bitmap
      YuvImage image =
          new YuvImage(capturedData, ImageFormat.NV21, capturedImageWidth, capturedImageHeight, null);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      Rect rect = new Rect(0, 0, capturedImageWidth, capturedImageHeight);
      // A failed compression is only logged. Decoding still goes ahead on whatever bytes baos
      // holds.
      if (!image.compressToJpeg(rect, 75, baos)) {
        LogUtil.e(
            "ImageUtil",
            "failed to compress image to JPG, image size: " + capturedImageWidth + "x" + capturedImageHeight
                + ", region to be compressed: " + rect.width() + "x" + rect.height() + ", JPG Quality = "
                + 75);
      }
      capturedData = baos.toByteArray();
      rawImage = BitmapFactory.decodeByteArray(capturedData, 0, capturedData.length, options);
    } else if (cameraParameters.getPreviewFormat() == ImageFormat.RGB_565) {
      rawImage = Bitmap.createBitmap(capturedImageWidth, capturedImageHeight, Bitmap.Config.RGB_565);
      rawImage.copyPixelsFromBuffer(ByteBuffer.wrap(capturedData));
    }
    System.gc();

    Matrix matrix = new Matrix();
    matrix.postScale(-1, 1); // 镜像水平翻转
    // Frames from either camera are mirrored. Back-camera frames are then turned -90 degrees, and
    // front-camera frames 90 degrees.
    matrix.postRotate(isUseBackCamera ? -90 : 90); // 旋转正负90度
    resultBitmap =
        Bitmap.createBitmap(rawImage, 0, 0, rawImage.getWidth(), rawImage.getHeight(), matrix, true);

    return resultBitmap;
  }

  /**
   * Crops from the top-left corner. The requested size is clamped to the image, so asking for
   * 800x800 from a 640x480 bitmap returns the whole 640x480.
   */
  public static Bitmap getSubBitmap(Bitmap image, int width, int height) {
    return Bitmap.createBitmap(image, 0, 0, Math.min(image.getWidth(), width),
        Math.min(image.getHeight(), height));
  }

  public static Bitmap getScaledBitmap(final byte[] rawBytes, int width, int height, int halfTargetWidth,
      Options imageOptions) {
    Bitmap tmpData2;
    LogUtil.d("ImageUtil", "origin image width: " + width);
    Options tmpOption1 = new Options();
    tmpOption1.inSampleSize = 1;
    if (width > halfTargetWidth) {
      int halfWidth = width / 2;
      // Largest power-of-2 inSampleSize that keeps the half width at least the target width.
      while ((halfWidth / tmpOption1.inSampleSize) >= halfTargetWidth) {
        tmpOption1.inSampleSize *= 2;
      }
    }

    LogUtil.d("ImageUtil", "image: " + rawBytes + " length: " + rawBytes.length);
    LogUtil.d("ImageUtil", "imageOptions: " + imageOptions);

    // Decoding uses the caller's imageOptions, so any sampling or config the caller set applies
    // here.
    Bitmap tmpData1 = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, imageOptions);
    Matrix mMatrix = new Matrix();
    LogUtil.d("ImageUtil", "tmpData1: " + tmpData1 + " length: ");
    // Only upscales. A 320-wide bitmap with halfTargetWidth 480 gets a ratio of 1.5 and becomes
    // 480 wide, with its height scaled by the same ratio. A bitmap that is already wide enough is
    // returned unchanged.
    if (halfTargetWidth > tmpData1.getWidth()) {
      float ratio = ((float) halfTargetWidth) / tmpData1.getWidth();
      mMatrix.postScale(ratio, ratio);
      tmpData2 =
          Bitmap.createBitmap(tmpData1, 0, 0, tmpData1.getWidth(), tmpData1.getHeight(), mMatrix, true);
    } else {
      tmpData2 = tmpData1;
    }
    return tmpData2;
  }

  public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {
    Matrix matrix = new Matrix();
    matrix.postRotate(rotateDegree);
    Bitmap rotaBitmap =
        Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
    return rotaBitmap;
  }

  /**
   * Like the camera-based overload, but the frame size, format and JPEG quality are given by the
   * caller. The NV21 path crops a square before decoding.
   */
  public static Bitmap convertCapturedDataToBitmap(byte[] capturedData, boolean isUseBackCamera,
      int width, int height,
      int jpegQuality, int imgFormat) {
    LogUtil.i("convertCapturedDataToBitmap", "isUseBackCamera: " + isUseBackCamera + ", out image size: <" + width
        + "," + height + ">" + ", image quality: " + jpegQuality + ", image format: " + imgFormat);

    Bitmap rawImage;
    Options options = new Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inMutable = true;
    options.inSampleSize = 1;

    if (imgFormat == ImageFormat.NV21) {
      // convert captured image to bitmap
      YuvImage image = new YuvImage(capturedData, ImageFormat.NV21, width, height, null);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      // The square's side is 80% of the height, its right edge sits at 4/5 of the width, and it is
      // centred vertically. For a 640x480 frame, the side is 384 and the rect is
      // (128,48)-(512,432).
      int newWidth = height * 8 / 10;
      Rect rect =
          new Rect(width * 4 / 5 - newWidth, (height - newWidth) / 2, width * 4 / 5,
              (newWidth + height) / 2);
      // extract center square face image
      if (!image.compressToJpeg(rect, jpegQuality, baos)) {
        LogUtil.e(
            "convertCapturedDataToBitmap",
            "failed to compress image to JPG, image size: " + width + "x" + height + ", region to be compressed: "
                + rect.width() + "x" + rect.height()
                + ", JPG Quality = " + jpegQuality);
      }
      capturedData = baos.toByteArray();
      rawImage = BitmapFactory.decodeByteArray(capturedData, 0, capturedData.length, options);
    } else if (imgFormat == ImageFormat.RGB_565) {
      rawImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      rawImage.copyPixelsFromBuffer(ByteBuffer.wrap(capturedData));
    } else {
      // Any format other than NV21 or RGB_565 leaves no image to transform.
      rawImage = null;
    }

    LogUtil.i("convertCapturedDataToBitmap", "decode a Bitmap, size: <" + rawImage.getWidth() + ","
        + rawImage.getHeight() + ">");

    Matrix matrix = new Matrix();
    matrix.postScale(-1, 1);
    // Back-camera frames are only mirrored. Front-camera frames are mirrored and then turned 90
    // degrees.
    matrix.postRotate(isUseBackCamera ? 0 : 90);

    Bitmap result = Bitmap.createBitmap(rawImage, 0, 0, rawImage.getWidth(), rawImage.getHeight(), matrix,
        true);

    LogUtil.i("convertCapturedDataToBitmap", "successfully convert a Bitmap, size: <" + result.getWidth() + ","
        + result.getHeight() + ">");
    return result;
  }

  public static byte[] toGreyScale(int[] argb, int width, int height) {
    LogUtil.d("ImageUtil", "toGreyScale...");
    int pixelNum = width * height;
    // One byte per pixel, so argb must hold at least width*height entries.
    byte[] yuvs = new byte[width * height];
    int y;
    for (int i = 0; i < pixelNum; i++) {
      // Luma uses the 0.299/0.587/0.114 weights, which add up to 1, so results stay within 0..255.
      // Pure red (255,0,0) gives 76.
      y = (int) (Color.red(argb[i]) * 0.299f + Color.green(argb[i]) * 0.587f + Color.blue(argb[i])
          * 0.114f);
      // Values above 127 are stored as negative bytes and must be read back as unsigned. For
      // example, 200 is stored as -56.
      yuvs[i] = (byte) y;
    }
    LogUtil.d("ImageUtil", "toGreyScale done");
    return yuvs;
  }
}
