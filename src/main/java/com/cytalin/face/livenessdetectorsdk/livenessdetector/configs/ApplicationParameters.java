/*
 * Holds the SDK's settings as static fields: logging, face size and crop geometry, timeouts, JPEG
 * qualities, frame-buffer size and storage paths. The non-final fields can be changed at run time
 * and are read wherever they are used.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.configs;

import android.os.Environment;

public class ApplicationParameters {
    public static final boolean LOG_ON = true;

    public static final int REGISTER_IMAGE_MIN_FACE_PIXEL = 140;
    public static final int ID_CARD_UPLOAD_IMAGE_WIDTH = 1920;

    public static final long FRAME_BUFFER_POLL_TIMEOUT_MILLISECOND = 200;
    public static final long ACTION_TIMEOUT_MILLISECOND = 10000;
    public static final int USER_REGISTRATION_UPLOAD_IMAGE_QUALITY = 80;
    public static final int PAIR_VERIFICATION_IMAGE_QUALITY = 70;

    public static int FACE_IMAGE_CROP_WIDTH = 300;
    public static int FACE_IMAGE_CROP_HEIGHT = 400;

    public static float FACE_CROP_WIDTH_PERCENT = 0.9f;
    public static float FACE_VERTICAL_TOP_PERCENT = 0.0f;
    public static int PRE_ROTATION_DEGREE = 90;
    public static int HORIZONTAL_WHITE_MARGIN = 100;

    public static boolean FACE_IMAGE_SHOULD_FLIP = false;

    /**
     * Passed as the save flag to the native appendFrame call for each frame being verified.
     */
    public static boolean SAVE_IMAGE = false;
    public static int SAVE_IMAGE_THREADS = 1;
    public static final int CAMERA_DROP_FIRST_DARK_FRAME = 10;
    public static final int FRAME_BUFFER_CAPACITY = 1;
    /**
     * Resolved once when the class loads; the model zip and model folder paths are built on it.
     */
    public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String MODEL_ZIP_PATH = STORAGE_PATH + "/cytalin_face_model.zip";
    public static final String MODEL_PATH = STORAGE_PATH + "/model/";
}
