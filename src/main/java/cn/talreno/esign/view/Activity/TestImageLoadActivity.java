/*
 * Test screen that inflates a layout with one image view and calls showLoading with a loading
 * message when data is initialised.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.talreno.esign.R;

public class TestImageLoadActivity extends BaseActivity {
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_image_load);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView)findViewById(R.id.image);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        showLoading("加载中...",false);
    }
}
