package com.drarivia.shiftercleaning.Customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.R;

public class BookingSummary extends Drawer implements View.OnClickListener {

    TextView txEdit, tcProceed, txServiceName, txDate, txOften, txCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_summary);

        txEdit = (TextView) findViewById(R.id.txEdit);
        tcProceed = (TextView) findViewById(R.id.tcProceed);
        txServiceName = (TextView) findViewById(R.id.txServiceName);
        txDate = (TextView) findViewById(R.id.txDate);
        txOften = (TextView) findViewById(R.id.txOften);
        txCost = (TextView) findViewById(R.id.txCost);
    }

    private void setData() {
        txServiceName.setText(getIntent().getExtras().getString("service_name"));
    }

    @Override
    public void onClick(View v) {
    }
}
