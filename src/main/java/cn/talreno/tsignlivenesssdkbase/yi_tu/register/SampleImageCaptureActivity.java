/*
 * Hosts the SDK's image-capture fragment for the username entered on the register screen, then
 * passes the captured photo on to the result screen. onCreate reads the username and attaches or
 * reuses the fragment, binding this activity to it through setArgs. When the fragment reports a
 * capture, OnImageCaptured builds an intent for SampleRegisterResultActivity, starts it and
 * finishes. The intent carries the image bytes, the capture mode from the launching intent, the
 * username and any face rectangle.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.register;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R2;

import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.OnImageCapturedEventListener;
import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public class SampleImageCaptureActivity extends Activity implements OnImageCapturedEventListener {
    public static final String TAG = SampleImageCaptureActivity.class.getSimpleName();

    public static final String EXTRA_CAPTURE_MODE = "capture_mode";

    private CaptureImageFragment mCaptureImageFragment;
    private String mUsername;

    private void attachUserImageRegistractionFragment() {
        FragmentManager fm = getFragmentManager();
        // Looking the fragment up by its tag lets a fragment the FragmentManager already holds be
        // reused, so a second copy is not added.
        CaptureImageFragment fragment = (CaptureImageFragment) fm.findFragmentByTag(CaptureImageFragment.TAG);
        if (fragment == null) {
            // The mode falls back to 0 when the extra is absent.
            final int captureMode = getIntent().getExtras().getInt(EXTRA_CAPTURE_MODE, 0);
            Log.i(TAG, "拍照类型: " + captureMode);
            // 通过静态工厂方法获得 CaptureImageFragment 的实例
            fragment = CaptureImageFragment.newInstance(AccessInfo.getInstance(), captureMode);
            FragmentTransaction transcation = fm.beginTransaction();
            transcation.add(R2.Id.imageCaptureMainLayout, fragment, CaptureImageFragment.TAG);
            transcation.commit();
        } else if (fragment.isAdded()) {
            Log.i(TAG, "user image register fragment already attached");
        }

        // 通过 setArgs() 方法传入成员变量
        fragment.setArgs(SampleImageCaptureActivity.this, SampleImageCaptureActivity.this);
        mCaptureImageFragment = fragment;
    }

    // 拍照（证件照）成功后的回调
    @Override
    public void OnImageCaptured(final byte[] imageContent, final DetectedRect detectedFace) {
        Log.i(TAG, "ImageContent: " + imageContent.length);
        // A null rectangle means no face was detected. The result screen then gets only this
        // boolean and no EXTRA_FACE_RECT.
        boolean faceExists = detectedFace != null;

        Intent intent = new Intent(SampleImageCaptureActivity.this, SampleRegisterResultActivity.class);
        intent.putExtra(EXTRA_CAPTURE_MODE,
                getIntent().getExtras().getInt(EXTRA_CAPTURE_MODE, 0));
        intent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
        intent.putExtra(SampleRegisterResultActivity.EXTRA_IMAGE_CONTENT, imageContent);
        intent.putExtra(SampleRegisterResultActivity.EXTRA_FACE_EXISTS, faceExists);
        if (faceExists) {
            intent.putExtra(SampleRegisterResultActivity.EXTRA_FACE_RECT,
                    detectedFace.rect.flattenToString());
        }
        startActivity(intent);
        // Finishing takes the capture screen off the back stack. Retake on the result screen
        // starts a fresh instance.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.yitu_activity_sample_image_capture);

        // 设置用户名
        mUsername = getIntent().getExtras().getString(SampleRegisterActivity.EXTRA_USERNAME);

        // add fragment
        attachUserImageRegistractionFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Toast.makeText(SampleImageCaptureActivity.this, this.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
    }

}
