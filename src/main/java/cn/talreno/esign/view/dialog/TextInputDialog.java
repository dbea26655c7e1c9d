/*
 * Modal dialog styled with ShareDialog, with a title, one text field, and confirm and cancel
 * buttons; it hands the typed value to an optional TextInputListener. The window starts with the
 * soft keyboard hidden and resizes when the keyboard appears. onStart then schedules showKeyboard,
 * which opens the keyboard on the field 200 ms later. Confirm passes the text to onConfirm and
 * closes the dialog, unless the check on the value fails; in that case a toast is shown and the
 * dialog stays open. Cancel calls onCancel and closes.
 */
package cn.talreno.esign.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

import java.util.Timer;
import java.util.TimerTask;

public class TextInputDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private TextView titleView;
    private EditText valueInput;
    private Button confirmButton;
    private Button cancelButton;

    public interface TextInputListener {
        void onConfirm(String value);
        void onCancel();
    }

    /**
     * May stay null, because onClick checks it before each call, so the dialog still closes
     * without a listener.
     */
    private TextInputListener listener;

    public TextInputDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        
        setContentView(R.layout.dialog_text_view);
        
        titleView = (TextView) findViewById(R.id.tvTitle);
        valueInput = (EditText) findViewById(R.id.et_value);
        confirmButton = (Button) findViewById(R.id.btn_confrim);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Creates a new Timer on each call. The task cancels its own timer on its single run, so the
     * timer's background thread ends. It gets the input service from the field's context.
     */
    private void showKeyboard() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) valueInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(valueInput, 0);
            }
        }, 200);
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Clicks are told apart by comparing the view id with the ids of the two buttons, and any
     * other view does nothing. Closing by the back key or an outside touch goes through
     * Dialog.cancel and never reaches this method or the listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            String value = valueInput.getText().toString();
            if (cn.trinea.android.common.a.i.a((CharSequence) value)) {
                SignApplication.getInstance().showToast("不能为空");
            } else {
                if (listener != null) {
                    listener.onConfirm(value);
                }
                dismiss();
            }
        } else if (v.getId() == cancelButton.getId()) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showKeyboard();
    }
}
