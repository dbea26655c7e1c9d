/*
 * Lists purchasable packages (Menu) in a pull-to-refresh list and sends the user to a recharge
 * screen for the package chosen. The presenter is asked for page 1 on start and on pull-down, and
 * for the next page on pull-up. onActionDone merges the returned menus into the goods list by id
 * and hands it to GoodsAdapter, while onDocument handles a failed load. The page counter steps
 * back after a failure or an empty page so the next pull-up retries it.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.talreno.esign.R;
import cn.talreno.esign.entity.Menu;
import cn.talreno.esign.entity.MenuListResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.document.OpenDocumentPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.DocumentActionView;
import cn.talreno.enums.type.PackageType;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends BaseActivity implements DocumentActionView {

    OpenDocumentPresenter presenter;

    private PullToRefreshListView listView;
    private GoodsAdapter adapter;
    /**
     * Shared list that replies are merged into; it is handed to the adapter after each successful
     * load.
     */
    private List<Menu> goods = new ArrayList<Menu>();
    private int page = 1;
    private int pageSize = 20;

    public class GoodsViewHolder {
        public TextView nameView, priceView, primeCostLabel, primeCostValue, buyButton, timesView;
        public LinearLayout contentLayout;
        public RelativeLayout introLayout;
        public TextView tipView;
    }

    /**
     * Its goods list is assigned only by setGoods, so it is null until the first successful reply.
     */
    public class GoodsAdapter extends BaseAdapter {

        List<Menu> goods;
        Context context;
        LayoutInflater inflater;

        public GoodsAdapter(Context context, List<Menu> goods) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Returns null when no list is set; otherwise position must lie within the list.
         */
        public Menu getGoods(int position) {
            return goods != null ? goods.get(position) : null;
        }

        public void setGoods(List<Menu> goods) {
            this.goods = goods;
            Log.d(tag, "data=" + goods.size());
        }

        @Override
        public int getCount() {
            // While goods is null or empty a single placeholder row shows the loading or empty
            // tip; otherwise there is one row per package.
            return goods != null && goods.size() > 0 ? goods.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return getGoods(position);
        }

        @Override
        public long getItemId(int position) {
           
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GoodsViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_goods, null);
                holder = new GoodsViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.timesView = (TextView) convertView.findViewById(R.id.tv_times);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.primeCostLabel = (TextView) convertView.findViewById(R.id.tv_prime_cost_label);
                holder.primeCostValue = (TextView) convertView.findViewById(R.id.tv_prime_cost_value);
                holder.buyButton = (TextView) convertView.findViewById(R.id.btn_recharge);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.introLayout = (RelativeLayout) convertView.findViewById(R.id.rlIntroduction);
                holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            // Recycled rows may have shown either layout before, so both visibilities are set
            // every time.
            if (goods == null || goods.size() == 0) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.introLayout.setVisibility(View.VISIBLE);
                if (goods == null) {
                    holder.tipView.setText("加载中...");
                } else if (goods.size() == 0) {
                    holder.tipView.setText("套餐信息为空");
                }
            } else {
                final Menu menu = getGoods(position);
                GoodsViewHolder viewHolder = (GoodsViewHolder) convertView.getTag();
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.introLayout.setVisibility(View.GONE);
                // Strike-through marks the raw price, label and value, beside the current price.
                viewHolder.primeCostLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.primeCostValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.nameView.setText(menu.name);
                viewHolder.priceView.setText(menu.price + "");
                // totalSignNum goes through DialogUtil.formatQuota before it is shown as the
                // number of signings.
                viewHolder.timesView.setText("可签署次数" + DialogUtil.formatQuota(menu.totalSignNum) + "次 ");
                viewHolder.primeCostValue.setText(menu.rawPrice + "");
                viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the intent this screen was started with, so its extras, such as
                        // source_class read after payment, travel on to the recharge screen.
                        Intent i = getIntent();
                        Log.d(tag, "bill.getType() =" + menu.getType());
                        // Standard packages go to RechargeOneActivity and Recharge packages go to
                        // RechargeMoreActivity.
                        if (menu.getType() == PackageType.Standard) {
                            i.setClass(GoodsActivity.this, RechargeOneActivity.class);
                        } else if (menu.getType() == PackageType.Recharge) {
                            i.setClass(GoodsActivity.this, RechargeMoreActivity.class);
                        }
                        // A failure to start the recharge screen is only logged.
                        try {
                            // Menu travels as a Serializable extra, which BaseRechargeActivity
                            // reads back under "menu".
                            i.putExtra("menu", menu);
                            startActivity(i);
                            enterAnimation();
                        } catch (Exception e) {
                            Log.e(tag, e.toString());
                        }
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Linear scan comparing string ids with StringUtils.isEquals; it skips null entries and
     * returns -1 when nothing matches.
     */
    private int findGoodsIndex(String menuId) {
        for (int i = 0; i < goods.size(); i++) {
            Menu menu = goods.get(i);
            if (menu != null && cn.trinea.android.common.a.i.a(menu.id, menuId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same merge rule as the consume records: a matching id is replaced in place and a new one
     * goes to d.a with goods; null data changes nothing.
     */
    private void mergeGoods(List<Menu> data) {
        if (data != null) {
            for (int index = 0; index < data.size(); index++) {
                Menu menu = data.get(index);
                int goodsIndex = findGoodsIndex(menu.id);
                if (goodsIndex == -1) {
                    d.a(goods, menu);
                } else {
                    goods.set(goodsIndex, menu);
                }
            }
        }
    }

    /**
     * Success reply: merging happens before setGoods and notifyDataSetChanged, so the redraw sees
     * the merged list. An empty page undoes the pull-up increment: page 3 becomes 4 on pull-up and
     * returns to 3.
     */
    @Override
    public void onActionDone(MenuListResponse status) {
        hideLoading();
        listView.onRefreshComplete();
        mergeGoods(status.menus);
        adapter.setGoods(goods);
        adapter.notifyDataSetChanged();
        if (status.menus.size() <= 0 && page > 0) {
            page--;
        }
    }

    /**
     * Failure reply: steps page back, never below 0, so the next pull-up requests the failed page
     * again.
     */
    @Override
    public void onDocument(ApiResult status) {
        hideLoading();
        listView.onRefreshComplete();
        if (page > 0) {
            page--;
        }
    }
    
    /**
     * The adapter exists before the first request, so onActionDone always has one to update.
     */
    private void initAdapter() {
        List<Menu> goodsList = new ArrayList<Menu>();
        adapter = new GoodsAdapter(this, goodsList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for page 1 without changing page.
                presenter.openNewDocument(1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the request; onActionDone and onDocument undo it after an
                // empty or failed reply.
                page = page + 1;
                presenter.openNewDocument(page, pageSize);
            }
        });
    }

    @Override
    protected void initData() {
        initAdapter();
        presenter = new OpenDocumentPresenter(this);
        // Shows the refresh indicator while the first page, page 1 here, is requested.
        listView.setRefreshing(true);
        presenter.openNewDocument(page, pageSize);
        titleCheckButton.setVisibility(View.INVISIBLE);
        titleText.setText("充值中心");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
    }

}
