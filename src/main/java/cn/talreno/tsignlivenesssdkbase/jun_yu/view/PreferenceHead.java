/*
 * A Preference row that uses a header layout with a back button. Clicks on that button are
 * forwarded to a listener the caller sets.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import cn.talreno.tsignlivenesssdkbase.R2;

public class PreferenceHead extends Preference {

    private View.OnClickListener onBackButtonClickListener;

    public PreferenceHead(Context context) {
        super(context);
        setLayoutResource(R2.Layout.junyu_preference_head);
    }

    /**
     * Runs on every bind. The click handler reads the field at click time, so a listener set after
     * binding still takes effect, and while the listener is null, clicks do nothing.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The layout must contain a Button with this id for the cast and setOnClickListener to
        // succeed.
        Button back = (Button) view.findViewById(R2.Id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackButtonClickListener != null) {
                    onBackButtonClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnBackButtonClickListener(View.OnClickListener onBackButtonClickListener) {
        this.onBackButtonClickListener = onBackButtonClickListener;
    }

}
