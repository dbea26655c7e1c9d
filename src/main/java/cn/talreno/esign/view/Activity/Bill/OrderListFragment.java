/*
 * Shows one list of orders in a pull-to-refresh view, either paid or unpaid according to the isPay
 * argument that newInstance sets. loadData creates the presenter and the adapter, then requests
 * the current page. The presenter answers through the TemplateView callbacks: onTemplateChosen
 * merges the returned records into the orders list; onTemplateOpen handles a failed load;
 * onTemplateMove and onTemplatePage handle the success or failure of a delete started from the
 * context menu. Requests use 1-based page numbers while pageIndex counts from 0. The host activity
 * must implement OrderProgressListener, which the fragment uses to show and hide the loading
 * dialog; the reference is dropped on detach.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.Purchase;
import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.document.SignFlowPresenter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.pay.AlipayManager;
import cn.talreno.esign.view.Activity.BaseFragment;
import cn.talreno.esign.view.mvp.TemplateView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements TemplateView{
    SignFlowPresenter orderPresenter;
    AlipayManager payHelper;

    private boolean isPayed;
    private PullToRefreshListView listView;

    private OrderProgressListener listener;

    private OrderAdapter adapter;

    /**
     * pageIndex is 0-based and the request sends pageIndex + 1. It is increased on pull-up and
     * rolled back when a load-more fails or comes back empty.
     */
    private int pageIndex = 0;
    private boolean loadingMore = false;
    private int pageSize = 20;

    /**
     * This list is shared by reference with OrderAdapter, so changes to it show in the list after
     * notifyDataSetChanged.
     */
    private List<Purchase> orders = new ArrayList<Purchase>();

    /**
     * Scans the orders from the start and returns the first index whose entry is non-null and
     * passes i.a with orderId, or -1 if none does.
     */
    private int findOrderIndex(String orderId) {
        for(int index = 0; index < orders.size(); index++) {
            Purchase order = orders.get(index);
            if (order != null && i.a(order.id, orderId)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * The flag is stored under "isPay" and read back in onCreate, so the choice is carried in the
     * fragment's arguments.
     */
    public static OrderListFragment newInstance(boolean param) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPay", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Merges a page into orders. An order whose id is already present replaces that entry in
     * place; any other order is passed to d.a with the list. A null page leaves the list
     * unchanged.
     */
    private void addOrders(List<Purchase> newOrders) {
        if (newOrders != null) {
            for(int index = 0; index < newOrders.size(); index++) {
                Purchase order = newOrders.get(index);

                int position = findOrderIndex(order.id);
                if (position == -1) {
                    d.a(orders, order);
                } else {
                    orders.set(position, order);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (PullToRefreshListView)getView().findViewById(R.id.listView);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onTemplateChosen(PurchaseListResponse response) {
        // Stops the pull indicator and the host's loading dialog before the list is updated.
        listView.onRefreshComplete();

        if (listener != null) {
            listener.onStopProgress();
        }

        addOrders(response.records);
        // Hands the adapter the same list instance it already wraps, then redraws.
        adapter.setOrders(orders);
        adapter.notifyDataSetChanged();

        // An empty page undoes the pull-up increment. For example, with pageIndex 2 the request
        // was for page 3; if no records come back, pageIndex returns to 2 so the next pull asks
        // for page 3 again.
        if (response.records.size() <= 0 && pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onTemplateOpen(ApiResult result) {
        listView.onRefreshComplete();

        if (listener != null) {
            listener.onStopProgress();
        }

        // On a failed load, pageIndex is rolled back only if the request was a load-more, because
        // pull-down never changes it.
        if (loadingMore && pageIndex > 0) { pageIndex--;}
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Enforces the host contract; attaching to any other activity throws a RuntimeException.
        if (activity instanceof OrderProgressListener) {
            listener = (OrderProgressListener)activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnOrderPayedFragmentListener");
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore = false;
                // Pull-down always reloads page 1 and leaves pageIndex untouched. The results are
                // merged into the existing list, not used to replace it.
                orderPresenter.updateDisplay(isPayed, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore = true;
                // pageIndex is increased before the request, so going from 0 to 1 requests page 2.
                pageIndex++;
                orderPresenter.updateDisplay(isPayed, pageIndex + 1, pageSize);
            }
        });

        if (!isPayed) {
            // Only the unpaid list gets the long-press delete menu.
            registerForContextMenu(listView.getRefreshableView());
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, so the position is resolved by
                // whatever adapter the ListView actually uses.
                Object item = parent.getAdapter().getItem(position);
                Purchase order = (Purchase)item;
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
                // Opening the detail screen also tells the host to dismiss any loading dialog.
                listener.onCancelLoading();
            }
        });
    }

    @Override
    public void onTemplateMove(ApiResult result, int pos) {
        if (listener != null) {
            listener.onStopProgress();
        }
        // pos is the adapter position sent with the delete request. Because the adapter and the
        // fragment share one list, this removes the order from both.
        adapter.removeItem(pos);
    }

    /**
     * Binds rows from the list it is given. The fragment passes its own orders list, so the two
     * stay the same object.
     */
    public class OrderAdapter extends BaseAdapter {
        private final Context context;
        private LayoutInflater inflater;
        private List<Purchase> orders;

        public OrderAdapter(Context context, List<Purchase> orders) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.orders = orders;
        }

        public void removeItem(int position) {
            // A position past the end is ignored.
            if (orders != null && orders.size() > position) {
                orders.remove(position);
                notifyDataSetChanged();
            }
        }

        public void setOrders(List<Purchase> orders) {
            this.orders= orders;
        }

        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;
            // Rows are recycled: a new row is inflated and its views are cached in a holder kept
            // in the tag; reused rows take the holder back from the tag.
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = inflater.inflate(R.layout.list_order_pay, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.createTimeView = (TextView)convertView.findViewById(R.id.tv_create_time);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                holder.totalCountView = (TextView)convertView.findViewById(R.id.tv_total_count);
                holder.centerLayout = (RelativeLayout)convertView.findViewById(R.id.rl_center);
                holder.signedCountView = (TextView)convertView.findViewById(R.id.tv_signed_count);
                holder.totalPriceView = (TextView)convertView.findViewById(R.id.tv_total_price);
                holder.payLayout = (RelativeLayout)convertView.findViewById(R.id.rl_pay);
                holder.payButton = (Button)convertView.findViewById(R.id.btn_pay);



                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            final Purchase order = orders.get(position);
            // createTime is taken as epoch milliseconds and shown in the yyyy-MM-dd HH:mm pattern.
            holder.createTimeView.setText("订单创建日期：" + DateUtil.formatDate(new Date(order.createTime), "yyyy-MM-dd HH:mm"));
            Log.d(OrderListFragment.class.getSimpleName(), "order.createTime=" + order.createTime);

            holder.nameView.setText(order.menu.name);
            holder.totalCountView.setText(DialogUtil.formatQuota(order.totalSignNum));

            // Uses the enclosing fragment's isPayed flag. Paid rows show the signed-count area;
            // unpaid rows show the pay area. INVISIBLE keeps the centre area's space in the
            // layout, while GONE removes the pay area's space.
            if (isPayed) {
                holder.centerLayout.setVisibility(View.VISIBLE);
                holder.payLayout.setVisibility(View.GONE);
            } else {
                holder.centerLayout.setVisibility(View.INVISIBLE);
                holder.payLayout.setVisibility(View.VISIBLE);
            }

            holder.signedCountView.setText(""+order.used);
            holder.totalPriceView.setText(""+order.price);
            // A new listener is attached on every bind, so a recycled row always pays for the
            // order it currently shows. OrderRechargeActivity reads this extra as a Serializable
            // Purchase.
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderRechargeActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    listener.onCancelLoading();
                }
            });

            // Keeps the inner layout from taking focus, presumably so the list row handles the
            // click.
            holder.layout.setFocusable(false);

            return convertView;
        }
    }


    public class OrderViewHolder {
        LinearLayout layout;    // 点击布局
        TextView createTimeView; //  创建时间
        TextView nameView; // 套餐名
        TextView totalCountView;    // 总签约数
        RelativeLayout centerLayout;
        TextView signedCountView; // 已签约
        TextView totalPriceView; // 合计

        RelativeLayout payLayout;   // 支付区域
        Button payButton; // 支付按钮
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The pay helper and the presenter are created again on every loadData call.
        payHelper = new AlipayManager(getActivity());
        orderPresenter = new SignFlowPresenter(this);
        // The adapter is made and attached only once and wraps the orders list, so later loads
        // keep the rows already merged.
        if (adapter == null) {
            adapter = new OrderAdapter(getActivity(), orders);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onStartProgress("加载中...");
        }

        // The first load requests page 1 because pageIndex starts at 0.
        orderPresenter.updateDisplay(isPayed, pageIndex + 1, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_order_payed, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d(getClass().getSimpleName(), "onContextItemSelected");
        // Any exception here, such as a bad cast or an out-of-range position, is printed and the
        // method falls through to the superclass.
        try {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            if (info != null) {
                // the list's header row shifts positions by one
                int pos = info.position - 1;
                // For example, a long press on list position 3 deletes adapter row 2.
                Purchase order = (Purchase) adapter.getItem(pos);
                if (order != null) {
                    switch (item.getItemId()) {
                        case GROUP_CONTEXT_MENU_DELETE:
                            if (!isPayed) {
                                listener.onStartProgress("删除中...");
                                // loadPage sends the delete with the order id and row. The reply
                                // arrives in onTemplateMove on success or onTemplatePage on
                                // failure.
                                orderPresenter.loadPage(order.id, pos);
                            }
                            break;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The single menu item uses id 101, which onContextItemSelected matches.
        menu.add(Menu.NONE, GROUP_CONTEXT_MENU_DELETE,0, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private final static int GROUP_CONTEXT_MENU_DELETE = 101;

    public interface OrderProgressListener {
        public void onStartProgress(String message);
        public void onStopProgress();
        public void onCancelLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isPayed stays false and the fragment shows the unpaid list.
        if (getArguments() != null) {
            isPayed = getArguments().getBoolean("isPay");
        }
    }

    @Override
    public void onTemplatePage(ApiResult result, int pos) {
        // On a failed delete the list is left unchanged; only a toast is shown and the dialog
        // hidden.
        SignApplication.getInstance().showToast("订单删除失败");
        if (listener != null) {
            listener.onStopProgress();
        }
    }
}
