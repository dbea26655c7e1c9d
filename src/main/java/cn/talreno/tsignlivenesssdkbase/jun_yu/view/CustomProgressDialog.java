/*
 * Wraps one Dialog that shows a looping frame animation and a message line, used as a busy
 * indicator. The constructor builds the dialog at once, and showDialog and setMessage then act on
 * it. dismissDialog closes it and drops the reference, after which showDialog does nothing, so
 * showing it again needs a new instance.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R2;

public class CustomProgressDialog {
    private Dialog mDialog = null;

    public CustomProgressDialog(Context context, boolean cancelable) {
        createDialog(context, cancelable);
    }

    /**
     * The dialog is built only while mDialog is null. The animation starts here, before the dialog
     * is ever shown, and the method always returns true.
     */
    private boolean createDialog(Context context, boolean cancelable) {
        if (mDialog == null) {
            mDialog = new Dialog(context, R2.Style.CustomProgressDialog);
            mDialog.setContentView(R2.Layout.junyu_custom_dialog_progress);
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            // A touch outside may close the dialog when cancelable is true, but the back key never
            // does, because of the next line.
            mDialog.setCanceledOnTouchOutside(cancelable);
            mDialog.setCancelable(false);
            ImageView spaceshipImage = (ImageView) mDialog
                    .findViewById(R2.Id.loadingImageView);
            AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage
                    .getBackground();
            animationDrawable.start();
        }
        return true;
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public boolean setMessage(int resid) {
        // The message view is looked up on each call, and setText is skipped if the layout has no
        // view with that id.
        TextView messageView = (TextView) mDialog.findViewById(R2.Id.id_tv_loadingmsg);
        if (messageView != null) {
            messageView.setText(resid);
        }
        return true;
    }

    public boolean setMessage(String msg) {
        // Same lookup as the resource-id overload, but it takes literal text instead of a string
        // resource.
        TextView messageView = (TextView) mDialog.findViewById(R2.Id.id_tv_loadingmsg);
        if (messageView != null) {
            messageView.setText(msg);
        }
        return true;
    }

    public void showDialog() {
        if (mDialog != null)
            mDialog.show();
    }
}
