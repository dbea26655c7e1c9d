/*
 * Dialog built on BaseDialog that shows the dialog_sign_progress layout with a tip line and a
 * progress bar. The bar's maximum is set to 100, so callers write progress through the public
 * progressBar field as a value from 0 to 100. setTip calls setText only when the helper check on
 * the current and new text returns false.
 */
package cn.talreno.esign.view.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talreno.esign.R;

public class ProgressDialog2 extends BaseDialog {
    private final TextView tipView;
    public ProgressBar progressBar;

    public ProgressDialog2(Context context) {
        super(context);
        setContentView(R.layout.dialog_sign_progress);
        tipView = (TextView) findViewById(R.id.tvTip);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
    }

    public void setTip(String tip) {
        if (!cn.trinea.android.common.a.i.a(tipView.getText().toString(), tip)) {
            tipView.setText(tip);
        }
    }

}
