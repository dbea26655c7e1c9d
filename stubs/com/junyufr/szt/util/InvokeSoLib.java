/*
 * Stand-in for the JunYu native face library (com.junyufr.szt.util.InvokeSoLib, a native library
 * that is not served). It does no face analysis. It lets the app's liveness code run: it reports a
 * face in the middle of any non-blank grey image, accepts any non-blank self photo, keeps the best
 * photos the body check hands it (NV21, then as JPEG), and packs them with the self photo into the
 * data buffer that is sent for comparison.
 */
package com.junyufr.szt.util;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFDataParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InvokeSoLib {
    private static final InvokeSoLib sInstance = new InvokeSoLib();
    private static final int MAX_PHOTOS = 3;

    private boolean init;
    private final List<byte[]> nv21Photos = new ArrayList<byte[]>();
    private final List<int[]> photoSizes = new ArrayList<int[]>();
    private final List<byte[]> jpgPhotos = new ArrayList<byte[]>();
    private byte[] selfPhotoJpg;

    public static InvokeSoLib getInstance() {
        return sInstance;
    }

    public synchronized void Init() {
        if (!init) {
            nv21Photos.clear();
            photoSizes.clear();
            jpgPhotos.clear();
            selfPhotoJpg = null;
        }
        init = true;
    }

    public synchronized boolean IsInit() {
        return init;
    }

    /** 0 when the grey image is not blank; the face is taken to be the middle third. */
    public int getFacePosSyc(byte[] gray, int width, int height, OFRect rect) {
        if (gray == null || width <= 0 || height <= 0 || gray.length < width * height) {
            return -1;
        }
        if (isBlank(gray, width * height)) {
            return 1;
        }
        rect.set(width / 3, height / 3, width * 2 / 3, height * 2 / 3);
        return 0;
    }

    /** 0 when the grey self photo is usable (not blank), a reason code otherwise, &lt;0 on bad input. */
    public int checkSelfPhotoGrayBuffer(byte[] gray, int width, int height) {
        if (gray == null || width <= 0 || height <= 0 || gray.length < width * height) {
            return -1;
        }
        return isBlank(gray, width * height) ? 1 : 0;
    }

    /** Keeps a best photo of the body check (the first MAX_PHOTOS offered). */
    public synchronized void putBestPhoto(byte[] nv21, int width, int height) {
        if (nv21 == null || nv21Photos.size() >= MAX_PHOTOS) {
            return;
        }
        nv21Photos.add(nv21.clone());
        photoSizes.add(new int[]{width, height});
        jpgPhotos.add(null);
    }

    public synchronized int getOFPhotoNum() {
        return nv21Photos.size();
    }

    public synchronized int getPhotoNV21Buffer(int index, NV21PhotoBufParam param) {
        if (index < 0 || index >= nv21Photos.size() || param == null) {
            return -1;
        }
        param.set(nv21Photos.get(index));
        param.setSize(photoSizes.get(index)[0], photoSizes.get(index)[1]);
        return 0;
    }

    public synchronized int setPhotoJpgBuffer(int index, byte[] jpg) {
        if (index < 0 || index >= jpgPhotos.size()) {
            return -1;
        }
        jpgPhotos.set(index, jpg);
        return 0;
    }

    public synchronized int setSelfPhotoJpgBuffer(byte[] jpg) {
        selfPhotoJpg = jpg;
        return 0;
    }

    /** Packs the self photo and the best photos' JPEGs, each as a length and its bytes. */
    public synchronized int getDataBuffer(OFDataParam param) {
        if (param == null) {
            return -1;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        try {
            List<byte[]> parts = new ArrayList<byte[]>();
            if (selfPhotoJpg != null) parts.add(selfPhotoJpg);
            for (byte[] jpg : jpgPhotos) if (jpg != null) parts.add(jpg);
            if (parts.isEmpty()) {
                return -1;
            }
            out.writeInt(parts.size());
            for (byte[] p : parts) {
                out.writeInt(p.length);
                out.write(p);
            }
            out.flush();
        } catch (IOException e) {
            return -1;
        }
        param.set(buf.toByteArray());
        return 0;
    }

    private static boolean isBlank(byte[] gray, int n) {
        int min = 255, max = 0;
        for (int i = 0; i < n; i += 7) {
            int v = gray[i] & 0xff;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        return max - min < 8;
    }
}
