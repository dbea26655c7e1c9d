/*
 * Lets the user draw a signature with a black, red or blue pen, then saves it as a timestamped
 * JPEG in a public pictures folder and returns it to the caller as a Seal. selectedPenIndex tracks
 * the pen and sets both the circle sizes and the sealKind placed in the result. hasSignature is
 * set by the pad's listener and decides whether the confirm button saves. The saved file is
 * announced to the media scanner so gallery apps can list it. FileUploadPresenter is created here,
 * and its callbacks only show toasts.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter2.FileUploadPresenter;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.util.customer_view.CircleView;
import cn.talreno.esign.util.signpad.SignaturePad;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareActivity;
import cn.talreno.esign.view.mvp.AttachmentListView;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class HandSignActivity extends BaseActivity implements AttachmentListView {
    private SignaturePad signaturePad;
    private TextView clearButton;
    private static String signaturePath = "";
    /**
     * True from the start of a stroke until the pad reports a clear. The confirm button refuses to
     * save while it is false.
     */
    private boolean hasSignature = false;
    private CircleView blackCircle;
    private CircleView redCircle;
    private CircleView blueCircle;
    private FileUploadPresenter presenter;
    // 3 = black, 1 = red, 2 = blue
    private int selectedPenIndex = 3;
    /**
     * Pixel sizes read from dimension resources. The selected pen's circle is drawn at checkedSize
     * and the others at uncheckSize.
     */
    private int checkedSize, uncheckSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_sign);
    }

    /**
     * Resizes the view by editing its existing params in place. The cast requires the circles to
     * sit directly in a LinearLayout.
     */
    private void setCircleSize(View view, int width, int height) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void initViews() {
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        clearButton = (TextView) findViewById(R.id.clear_button);
        titleText.setText("");
        titleCheckButton.setText("");
        presenter = new FileUploadPresenter(this);
        blackCircle = (CircleView) findViewById(R.id.ivblack);
        redCircle = (CircleView) findViewById(R.id.ivred);
        blueCircle = (CircleView) findViewById(R.id.ivblue);
        uncheckSize = getResources().getDimensionPixelSize(R.dimen.uncheck_size);
        checkedSize = getResources().getDimensionPixelSize(R.dimen.checked_size);
        // Only black is enlarged at start, matching the default selectedPenIndex of 3.
        setCircleSize(blackCircle, checkedSize, checkedSize);
    }

    @Override
    protected void bindListeners() {
        blackCircle.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // Tapping the pen that is already selected does nothing. Otherwise the index, the
                // pad colour and all three circle sizes change together, so exactly one circle
                // stays enlarged.
                if (selectedPenIndex != 3) {
                    selectedPenIndex = 3;
                    signaturePad.setPenColor(Color.BLACK);
                    setCircleSize(blackCircle, checkedSize, checkedSize);
                    setCircleSize(redCircle, uncheckSize, uncheckSize);
                    setCircleSize(blueCircle, uncheckSize, uncheckSize);
                }
            }
        });

        redCircle.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // Same pattern as black: index 1 selects red and shrinks the other two circles.
                if (selectedPenIndex != 1) {
                    selectedPenIndex = 1;
                    signaturePad.setPenColor(Color.RED);
                    setCircleSize(redCircle, checkedSize, checkedSize);
                    setCircleSize(blackCircle, uncheckSize, uncheckSize);
                    setCircleSize(blueCircle, uncheckSize, uncheckSize);
                }
            }
        });

        blueCircle.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // Same pattern again: index 2 selects blue and shrinks black and red.
                if (selectedPenIndex != 2) {
                    selectedPenIndex = 2;
                    signaturePad.setPenColor(Color.BLUE);
                    setCircleSize(blueCircle, checkedSize, checkedSize);
                    setCircleSize(redCircle, uncheckSize, uncheckSize);
                    setCircleSize(blackCircle, uncheckSize, uncheckSize);
                }
            }
        });

        // Implement the OnSignedListener methods
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning()

            {
                // Enables clearing as soon as a stroke begins, before the signature is finished.
                clearButton.setEnabled(true);
                hasSignature = true;
            }

            @Override
            public void onClear() {
                // Disables clearing and marks the pad empty, so confirm refuses until a new stroke
                // is drawn.
                clearButton.setEnabled(false);
                hasSignature = false;
            }

            @Override
            public void onSigned() {
                clearButton.setEnabled(true);
                hasSignature = true;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturePad.clear();
            }
        });

        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isDoubleClick())
                    return;
                if (!hasSignature) {
                    // Without a signature, a toast is shown and the screen stays open.
                    showToast("");
                    return;
                } else {
                    try {
                        Bitmap signatureBitmap = signaturePad
                                .getSignatureBitmap();
                        File savePath = MediaFiles
                                .getPublicPicturesDir("SignaturePad");
                        // Names the file after the current time in milliseconds; a time of 12345
                        // gives Signature_12345.jpg. Saves made in different milliseconds
                        // therefore get different files.
                        String JPG_FILENAME = String.format("Signature_%d.jpg",
                                System.currentTimeMillis());

                        File fimage2 = new File(savePath, JPG_FILENAME);
                        // Only a successful write returns a result and closes the screen. On
                        // failure the screen stays open so the user can confirm again.
                        if (saveSignature(signatureBitmap, fimage2.getPath())) {
                            Intent intent = new Intent();
                            Seal seal = new Seal();
                            // The Seal carries the full path in title, the bare file name in
                            // description and the pen index in sealKind.
                            seal.title = fimage2.getPath();
                            seal.description = JPG_FILENAME;
                            seal.sealKind = selectedPenIndex;
                            // The caller reads the Seal back under hand_sign_file_path from the
                            // RESULT_OK intent.
                            intent.putExtra("hand_sign_file_path", seal);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } catch (Exception e) {
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result, whatever its request code, opens SignPrepareActivity; all other
        // result codes are ignored.
        switch (resultCode) {
            case RESULT_OK:
                data.getData();
                Intent intent = new Intent(this, SignPrepareActivity.class);
                startActivity(intent);

                break;

            default:
                break;
        }

    }

    /**
     * Writes the bitmap as a JPEG to filePath and asks the media scanner to index it. Returns true
     * only when this finishes without an IOException; such an exception is printed and turns into
     * false.
     */
    public boolean saveSignature(Bitmap bitmap, String filePath) {
        boolean result = false;
        try {
            File photo = new File(filePath);
            MediaFiles.saveBitmapAsJpeg(bitmap, photo);
            // The scan broadcast makes the new file show up in gallery apps without waiting for a
            // full rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onAttachmentError(JSONObject result) {
    }

    @Override
    public void onAttachmentData(JSONObject result) {
        // Shows a toast built from the attachment result through c.a.
        showToast("" + cn.trinea.android.common.a.c.a(result, "", ""));

    }

    @Override
    public void onOperationContact(Seal result) {
        showToast("");

    }

}
