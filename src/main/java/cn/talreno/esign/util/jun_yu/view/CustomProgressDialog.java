/*
 * Wraps one Dialog that shows a looping loading animation and a message. The constructor builds
 * the dialog and starts its frame animation at once. showDialog displays it, setMessage changes
 * its text, and dismissDialog closes and drops it, after which this wrapper no longer shows
 * anything.
 */
package cn.talreno.esign.util.jun_yu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.R;

public class CustomProgressDialog {
    private Dialog mDialog = null;

    public CustomProgressDialog(Context context, boolean setCanceledOnTouchOutside) {
        this.createDialog(context, setCanceledOnTouchOutside);
    }

    /**
     * Builds only when no dialog exists, and always reports true; the animation starts here so it
     * is already running when the dialog first appears.
     */
    private boolean createDialog(Context context, boolean setCanceledOnTouchOutside) {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.CustomProgressDialog);
            mDialog.setContentView(R.layout.junyu_custom_dialog_progress);

            LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            mDialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside);
            mDialog.setCancelable(false); // 这样设置传入参数后返回键无效了
            ImageView imageView = (ImageView) mDialog.findViewById(R.id.loadingImageView);
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.start();
        }

        return true;
    }

    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the field makes showDialog a no-op afterward; setMessage needs a dialog
            // that has not been dismissed.
            mDialog = null;
        }
    }

    public boolean setMessage(int msgId) {
        TextView tipTextView = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tipTextView != null) {
            tipTextView.setText(msgId);
        }
        return true;
    }

    public boolean setMessage(String msg) {
        TextView tipTextView = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tipTextView != null) {
            tipTextView.setText(msg);
        }
        return true;
    }

}
