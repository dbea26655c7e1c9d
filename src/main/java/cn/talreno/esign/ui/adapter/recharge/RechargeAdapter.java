/*
 * Lists payment channels as rows with an icon, a name and a check mark, and keeps single selection
 * among them. Clicking a row marks that RechargeItem selected, clears all the others and refreshes
 * the list; getSelectedType reports the chosen channel. The selected flags live in the
 * RechargeItem objects of the list passed to the constructor. The adapter stores that list without
 * copying it, so the caller sees the same flags.
 */
package cn.talreno.esign.ui.adapter.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.enums.PayChannel;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<RechargeItem> items;



    public RechargeAdapter(Context context, List<RechargeItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the payType of the first item with selected set. With none selected, or with a null
     * or empty list, it falls back to PayChannel.AliPay.
     */
    public PayChannel getSelectedType(){
        PayChannel type = PayChannel.AliPay;

        if (items != null){
            for(int i=0;i<items.size();i++){
                RechargeItem item = items.get(i);
                if ( item.selected){
                    return item.payType;
                }
            }
        }

        return type;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row looks up its child views once and keeps them in a ViewHolder set as its tag. A
        // recycled row gets the holder back from the tag, so the binding below runs for both.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.listview_recharge,null);
            holder = new ViewHolder();
            holder.rlMain =(RelativeLayout) convertView.findViewById(R.id.rl_main);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivCheck= (ImageView) convertView.findViewById(R.id.iv_check);
            holder.ivLine = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final RechargeItem item = items.get(position);
        holder.ivIcon.setBackgroundResource(item.iconRes);
        holder.tvName.setText(item.name);
        if (item.selected){
            holder.ivCheck.setBackgroundResource(R.drawable.circle_check);
        }else{
            holder.ivCheck.setBackgroundResource(R.drawable.circle_uncheck);
        }

        //每项添加点击监听，选中后更改item
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<items.size();i++){
                    RechargeItem temp = items.get(i);
                    if (temp.equals(item)){
                        items.get(i).selected = true;
                    }else{
                        items.get(i).selected = false;
                    }
                }
                // notifyDataSetChanged rebinds all rows so each check icon matches the new flags.
                RechargeAdapter.this.notifyDataSetChanged();//整体刷新
            }
        });

        //不是最后一项时，分隔线左侧留出边距
        if (position!=items.size()-1){
                 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.ivLine.getLayoutParams();
            layoutParams.setMargins( (int)context.getResources().getDimension(R.dimen.content_margin_left) ,0,0,0);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.ivLine.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            holder.ivLine.setLayoutParams(layoutParams);
        }
        return convertView;
    }
}
