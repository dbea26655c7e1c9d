/*
 * Hand-signing screen for template contracts that asks before leaving: the history button and back
 * both open an abandon dialog. Choosing abandon starts TempFileActivity with CLEAR_TOP, and cancel
 * only closes the dialog.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.view.Activity.Template.TempFileActivity;

public class TemplateHandSignActivity extends HandSignActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindListeners() {
        // The parent binds first, so the listener set next replaces any the parent put on
        // historyButton.
        super.bindListeners();
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showAbandonDialog();
            }
        });
    }
    private void showAbandonDialog(){
        new AlertDialog.Builder(TemplateHandSignActivity.this)
                .setMessage("确定放弃签署吗")
                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(TemplateHandSignActivity.this, TempFileActivity.class);
                        // CLEAR_TOP removes the screens above an existing TempFileActivity, this
                        // one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();

    }

    @Override
    public void onBackPressed() {
        showAbandonDialog();
    }
}
