/*
 * Lets the user build an organisation template seal from a type name, a rune text, a shape (oval
 * or star) and a color, previewing each change and creating the seal on demand. Each shape or
 * color tap stores the choice in shapeName or sealColorType and calls submitSeal with shouldSave
 * 0. submitSeal swaps the seal image for a progress bar and hands every input to
 * SealPresenter.startRecording. The title button sends the same inputs with shouldSave 1. The
 * presenter answers through onRangeKey or onRangeDocument, which show the image again.
 * bindListeners ends by clicking the oval icon, so the first preview uses the oval shape.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.SealPresenter;
import cn.talreno.esign.view.mvp.DocumentRangeView;

import java.util.ArrayList;
import java.util.List;

public class CreateTempOrgSignActivity extends BaseActivity implements DocumentRangeView {

    /**
     * submitSeal calls this with no null check, so it must be set before any click, including the
     * oval performClick at the end of bindListeners.
     */
    SealPresenter presenter;


    private EditText typeNameEdit;
    private EditText runeEdit;
    /**
     * Holds the shape check marks in index order, 0 for oval and 1 for star, matching the indexes
     * passed to updateCheckBoxes.
     */
    private List<ImageView> checkBoxes = new ArrayList<>();
    private ImageView ovalIcon,ovalCheck;
    private ImageView starIcon,starCheck;
    private ImageView blackIcon;
    private ImageView redIcon;
    private ImageView blueIcon;
    private ImageView sealImage;
    private ProgressBar progressBar;

    /**
     * Pixel sizes parsed in initViews; the selected color icon is set to checkedSize and the other
     * two to uncheckSize.
     */
    private int checkedSize;
    private int uncheckSize;
    /**
     * Color code sent to the presenter: 1 red (the default, matching the red icon sized as
     * selected in initViews), 2 blue, 3 black.
     */
    private int sealColorType = 1;
    /**
     * Empty until a shape is chosen; the oval performClick in bindListeners sets it to "oval"
     * before the first request.
     */
    private String shapeName="";

    /**
     * Casts to LinearLayout.LayoutParams, so the view must sit in a LinearLayout, or a
     * ClassCastException is thrown.
     */
    private void setViewSize(View view, int w, int h){
        LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) view.getLayoutParams();
        linearParams.width = w;
        linearParams.height = h;
        view.setLayoutParams(linearParams);
    }

    /**
     * shouldSave is 0 for a preview and 1 for creation, as the click handlers use it. The image
     * stays hidden behind the progress bar until a presenter callback shows it. Both texts are
     * trimmed, so input of only spaces is sent as empty.
     */
    private void submitSeal(String shapeName, int shouldSave, int sealColorType)
    {
        sealImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        presenter.startRecording("",shapeName,shouldSave,typeNameEdit.getText().toString().trim(),runeEdit.getText().toString().trim(),sealColorType);
    }

    @Override
    protected void initViews() {
        this.titleText.setText("模板印章");
        this.titleCheckButton.setText("创建");
        typeNameEdit = (EditText) findViewById(R.id.et_type_name);
        runeEdit = (EditText) findViewById(R.id.et_rune);
        ovalIcon = (ImageView) findViewById(R.id.iv_oval);
        starIcon = (ImageView) findViewById(R.id.iv_star);
        ovalCheck = (ImageView) findViewById(R.id.ck_oval);
        starCheck = (ImageView) findViewById(R.id.ck_star);
        blackIcon = (ImageView) findViewById(R.id.ivblack);
        redIcon = (ImageView) findViewById(R.id.ivred);
        blueIcon = (ImageView) findViewById(R.id.ivblue);
        sealImage = (ImageView) findViewById(R.id.created_seal);
        progressBar = (ProgressBar) findViewById(R.id.progressLoading2);


        checkBoxes.add(ovalCheck);
        checkBoxes.add(starCheck);


        // Integer.parseInt throws NumberFormatException if either resource is not a plain integer.
        uncheckSize = Integer.parseInt(getString(R.string.temp_uncheck_size).toString());
        checkedSize = Integer.parseInt(getString(R.string.temp_checked_size).toString());
        // Marks red as selected to match the default sealColorType of 1.
        setViewSize(redIcon,checkedSize,checkedSize);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_temp_org_sign);
        presenter = new SealPresenter(this);
    }


    /**
     * Shows only the check mark at index and hides the rest; an index outside 0..1 hides both.
     */
    public void updateCheckBoxes(int index)
    {
        for(int i=0;i<checkBoxes.size();i++)
        {
            if(index == i)
                checkBoxes.get(i).setVisibility(View.VISIBLE);
            else
                checkBoxes.get(i).setVisibility(View.GONE);
        }
    }


    @Override
    protected void bindListeners() {



        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create request is skipped when isDoubleClick reports a repeated tap.
                if(!BaseActivity.isDoubleClick()) {
                    submitSeal(shapeName,1,sealColorType);
                }
            }
        });

        ovalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateCheckBoxes(0);
                shapeName = "oval";
                submitSeal(shapeName,0,sealColorType);
            }
        });

        starIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCheckBoxes(1);
                shapeName = "star";
                submitSeal(shapeName,0,sealColorType);
            }
        });

        blackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each color handler sets the code first, so this request and any later shape tap
                // use it. It then enlarges its own icon and shrinks the other two.
                sealColorType = 3;
                submitSeal(shapeName, 0, sealColorType);
                setViewSize(blackIcon,checkedSize,checkedSize);
                setViewSize(redIcon,uncheckSize,uncheckSize);
                setViewSize(blueIcon,uncheckSize,uncheckSize);
            }
        });

        redIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sealColorType = 1;
                submitSeal(shapeName, 0, sealColorType);
                setViewSize(redIcon,checkedSize,checkedSize);
                setViewSize(blackIcon,uncheckSize,uncheckSize);
                setViewSize(blueIcon,uncheckSize,uncheckSize);
            }
        });

        blueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sealColorType = 2;
                submitSeal(shapeName, 0, sealColorType);
                setViewSize(blueIcon,checkedSize,checkedSize);
                setViewSize(redIcon,uncheckSize,uncheckSize);
                setViewSize(blackIcon,uncheckSize,uncheckSize);
            }
        });

        // Runs the oval handler once, so the oval check mark shows and a first preview is
        // requested without any user input.
        ovalIcon.performClick();
    }

    /**
     * Only swaps the progress bar back to the image; the result is not read.
     */
    @Override
    public void onRangeDocument(ApiResult result) {
        progressBar.setVisibility(View.GONE);
        sealImage.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRangeKey(String private_key, int result, int colorType) {
        progressBar.setVisibility(View.GONE);
        sealImage.setVisibility(View.VISIBLE);


        // A result of 1 closes the screen with RESULT_OK. Any other value passes private_key to
        // displayImage as the preview source.
        if(result == 1) {

            setResult(RESULT_OK,new Intent());
            showToast("创建印章成功");
            finish();
            exitAnimation();
        }else{
            SignApplication.getInstance().displayImage(private_key,sealImage);
        }
    }
}
