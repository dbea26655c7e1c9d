/*
 * Recharge screen where the user chooses how many packages to buy. The minus and plus buttons and
 * the text field all change quantity, which is the base class's field. Each change goes through
 * updateTotalPrice, which sets amount to the price for that count, truncated to cents, and shows
 * it.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.R;

public class RechargeOneActivity extends BaseRechargeActivity {
    ImageView minusView;
    ImageView addView;
    EditText timesInput;
    TextView totalPriceView;

    /**
     * Multiplies the price in cents by the count, floors the result and converts back. For
     * example, a price of 12.5 and 3 times gives 3750 cents, which is 37.5.
     */
    private void updateTotalPrice(int times) {
        try {
            amount = Math.floor(bill.price * 100.0 * times) / 100.0;
            totalPriceView.setText("" + amount);
        } catch(Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        minusView = (ImageView)findViewById(R.id.iv_minus);
        addView = (ImageView)findViewById(R.id.iv_add);
        timesInput = (EditText)findViewById(R.id.tv_times);
        totalPriceView = (TextView)findViewById(R.id.tv_total_price);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never takes quantity below 1.
                if (quantity > 1) {
                    updateTotalPrice(--quantity);
                    // Setting the text also fires afterTextChanged, which parses the same value
                    // and recomputes the total again.
                    timesInput.setText(""+quantity);
                }
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTotalPrice(++quantity);
                timesInput.setText(""+quantity);
            }
        });
        timesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is swallowed,
                    // so quantity and the total keep their last values. Typed values are not
                    // bounded here.
                    quantity = Integer.parseInt(timesInput.getText().toString());
                    updateTotalPrice(quantity);
                } catch(Exception e) {

                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Shows the initial total for whatever quantity the base class set.
        updateTotalPrice(quantity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_one);

    }
}
