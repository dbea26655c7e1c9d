/*
 * Package-private holder that keeps one TextView reference, reachable only inside this adapter
 * package.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.adapter;

import android.widget.TextView;

class ViewHolder {

    TextView textView;

}
