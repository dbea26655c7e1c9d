/*
 * Lets the user pick a person seal template and a color, previewing each choice and creating the
 * seal on demand. onCreate fills the templates list, starting with a bordered template for some
 * name lengths. TemplateAdapter renders that list and puts a check mark on selectedIndex. initData
 * sends the first preview, and each list or color tap sends the selected template name and color
 * to StampPresenter.startRecording with shouldSave 0. The title button sends shouldSave 1.
 * onPageKey shows the image again and either displays the preview or, on result 1, finishes with
 * RESULT_OK.
 */
package cn.talreno.esign.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.StampPresenter;
import cn.talreno.esign.view.mvp.DocumentPageView;

import java.util.ArrayList;
import java.util.List;

public class CreateTempPersonSignActivity extends BaseActivity implements DocumentPageView {

    /**
     * Shared by the activity and TemplateAdapter; its order fixes each template's list position
     * and the number in its row label.
     */
    List<TemplateItem> templates = new ArrayList<TemplateItem>();

    StampPresenter presenter;
    private ListView listView;
    private TemplateAdapter adapter;

    private ImageView blackIcon;
    private ImageView redIcon;
    private ImageView blueIcon;
    private ImageView createdSeal;
    private ProgressBar progressBar;

    /**
     * Color code: 1 red (the default, with red sized as selected in initViews), 2 blue, 3 black.
     */
    private int selectedType = 1;
    private int checkedSize;
    private int uncheckSize;

    /**
     * Casts to LinearLayout.LayoutParams, so each color icon must sit in a LinearLayout, or a
     * ClassCastException is thrown.
     */
    private void setViewSize(View view, int w, int h){
        LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) view.getLayoutParams();
        linearParams.width = w;
        linearParams.height = h;
        view.setLayoutParams(linearParams);
    }

    /**
     * Only the template name and color vary here; the two text slots go as empty strings.
     * shouldSave is 0 for a preview and 1 for creation.
     */
    private void submitSeal(String templateID, int shouldSave, int sealColorType)
    {
        createdSeal.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        presenter.startRecording("",templateID,shouldSave,"","",sealColorType);
    }

    @Override
    protected void initViews() {
        this.titleText.setText("模板印章");
        this.titleCheckButton.setText("创建");
        listView = (ListView) findViewById(R.id.listView);
        createdSeal = (ImageView) findViewById(R.id.created_seal);
        progressBar = (ProgressBar) findViewById(R.id.progressLoading2);
        blackIcon = (ImageView) findViewById(R.id.ivblack);
        redIcon = (ImageView) findViewById(R.id.ivred);
        blueIcon = (ImageView) findViewById(R.id.ivblue);

        // Integer.parseInt throws NumberFormatException if either resource is not a plain integer.
        uncheckSize = Integer.parseInt(getString(R.string.temp_uncheck_size).toString());
        checkedSize = Integer.parseInt(getString(R.string.temp_checked_size).toString());
        setViewSize(redIcon,checkedSize,checkedSize);


    }

    @Override
    protected void initData() {
        adapter = new TemplateAdapter(CreateTempPersonSignActivity.this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Previews the template at selectedIndex 0, so templates must already be filled, which
        // onCreate does. On an empty list templates.get throws IndexOutOfBoundsException.
        submitSeal(adapter.getSelectedItem().name, 0, selectedType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_temp_person_sign);

        String name = SignApplication.getInstance().getUserInfo().getName();


        // the bordered template is offered only for some name lengths
        if(!cn.trinea.android.common.a.i.a((CharSequence) name))
        {

            Integer v = name.length();
            // This empty branch means names longer than 18 characters never get the bordered
            // template. Lengths 5, 6, 10, 12, 13, 17 and 18 skip it too. A 4-character name gets
            // it at position 0, so it becomes the default selection, while a 5-character name
            // starts the list with hwxk.
            if(v > 18) ;//do nothing
            else if(!(v == 5 ||v == 6||v ==10||v==12||v==13||v==17||v==18))
            {

                TemplateItem t0 = new TemplateItem("hwxkborder", R.drawable.template_person_hwxkborder);
                templates.add(t0);
            }
        }


        // These four templates are always added after any bordered one, so the list holds four or
        // five items.
        TemplateItem t1 = new TemplateItem("hwxk",R.drawable.template_person_hwxk);
        TemplateItem t2 = new TemplateItem("hwls",R.drawable.template_person_hwls);
        TemplateItem t3 = new TemplateItem("ygymbxs",R.drawable.template_person_ygymbxs);
        TemplateItem t4 = new TemplateItem("ygyjfcs",R.drawable.template_person_ygyjfcs);

        templates.add(t1);
        templates.add(t2);
        templates.add(t3);
        templates.add(t4);

        // initData and every click use the presenter without a null check.
        presenter = new StampPresenter(this);
    }



    @Override
    protected void bindListeners() {



        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Creates the seal from the current selection and color. Success is handled in
               // onPageKey.
               submitSeal(adapter.getSelectedItem().name, 1, selectedType);
            }
        });

        blackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each color handler stores the code so later template taps reuse it. It requests
                // a new preview, then enlarges its own icon and shrinks the other two.
                selectedType = 3;
                submitSeal(adapter.getSelectedItem().name, 0, selectedType);
                setViewSize(blackIcon,checkedSize,checkedSize);
                setViewSize(redIcon,uncheckSize,uncheckSize);
                setViewSize(blueIcon,uncheckSize,uncheckSize);
            }
        });

        redIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                submitSeal(adapter.getSelectedItem().name, 0, selectedType);
                setViewSize(redIcon,checkedSize,checkedSize);
                setViewSize(blackIcon,uncheckSize,uncheckSize);
                setViewSize(blueIcon,uncheckSize,uncheckSize);
            }
        });

        blueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 2;
                submitSeal(adapter.getSelectedItem().name, 0, selectedType);
                setViewSize(blueIcon,checkedSize,checkedSize);
                setViewSize(redIcon,uncheckSize,uncheckSize);
                setViewSize(blackIcon,uncheckSize,uncheckSize);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity can write the adapter's private field because both are nested in
                // this class. notifyDataSetChanged redraws the rows so the check mark moves.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                submitSeal(adapter.getItemAt(position).name, 0, selectedType);
            }
        });
    }


    /**
     * Pairs the template name sent to the presenter with the drawable shown in its row.
     */
    private class TemplateItem{

        String name;
        int imageRes;

        public TemplateItem(String name,int imageRes)
        {
            this.name = name;
            this.imageRes = imageRes;
        }
    }


    private class TemplateAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        /**
         * Position in templates of the chosen row. It starts at 0 and changes only on a list tap.
         */
        private int selectedIndex = 0;


        public TemplateAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }


        public TemplateItem getSelectedItem()
        {
            return templates.get(selectedIndex);
        }

        public TemplateItem getItemAt(int i)
        {
            return templates.get(i);
        }


        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener relies on position, not id.
            return 0;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when no recycled view is offered and stores its child views in a
            // ViewHolder tag. Recycled rows reuse that tag instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview_temp_sign, null);
                holder.signImage = (ImageView) convertView.findViewById(R.id.iv_sign);
                holder.serialText = (TextView) convertView.findViewById(R.id.tv_serial);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TemplateItem d = getItemAt(position);
            holder.signImage.setImageResource(d.imageRes);
            // The label number is one-based, so position 0 shows 1.
            holder.serialText.setText("模板" + (position + 1));

            if (position == selectedIndex) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so rows don't shift as
                // the selection changes.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Caches the three child views of one row for reuse in getView.
     */
    private final class ViewHolder {
        public ImageView signImage;
        public TextView serialText;
        public ImageView checkBox;
    }

    /**
     * Only swaps the progress bar back to the image; the result is not read.
     */
    @Override
    public void onPageDocument(ApiResult result) {
        progressBar.setVisibility(View.GONE);
        createdSeal.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPageKey(String private_key, int result,int colorType) {
        progressBar.setVisibility(View.GONE);
        createdSeal.setVisibility(View.VISIBLE);
        // A result of 1 closes the screen with RESULT_OK. Any other value passes private_key to
        // displayImage as the preview source.
        if(result == 1) {
            setResult(RESULT_OK,new Intent());
            showToast("创建印章成功");
            finish();
            exitAnimation();
        }else{
            SignApplication.getInstance().displayImage(private_key,createdSeal);
        }
    }
}
