/*
 * Shows a summary of a pending booking from the launching intent's extras. From here the user
 * either proceeds to payment with the booking id or returns to the previous screen.
 */
package com.drarivia.shiftercleaning.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.PaymentDetails;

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
        txEdit.setOnClickListener(this);
        tcProceed.setOnClickListener(this);
        setData();
    }

    /**
     * Every field comes from the intent extras, which must be present. The cost is prefixed with a
     * dollar sign, so "45" shows as "$45".
     */
    private void setData() {
        txServiceName.setText(getIntent().getExtras().getString("service_name"));
        txDate.setText(getIntent().getExtras().getString("date"));
        txOften.setText(getIntent().getExtras().getString("often"));
        txCost.setText("$" + getIntent().getExtras().getString("cost"));
    }

    @Override
    public void onClick(View v) {
        // Proceed passes "book_id" on to PaymentDetails. The only other registered view is Edit,
        // which finishes this activity and returns to the screen that opened it.
        if (v.getId() == R.id.tcProceed) {
            startActivity(new Intent(this, PaymentDetails.class).putExtra("book_id", getIntent().getExtras().getString("book_id")));
        } else {
            finish();
        }
    }
}
