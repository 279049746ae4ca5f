/*
 * Shows the payment history screen: it binds the list and title views, sets the title text and
 * attaches a PaymentHistoryAdapter through a vertical LinearLayoutManager. No request is made
 * here, so any rows that appear come from the adapter alone; txData is bound but never changed.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.PaymentHistoryAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.R;

public class PaymentHistory extends Drawer {
    RecyclerView recyclerView;

    private PaymentHistoryAdapter adapter;
    TextView txName,txData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findId, whose lookups need the inflated layout.
        setContentView(R.layout.activity_payment_history);
        findId();
    }

    private void findId() {

        recyclerView = (RecyclerView) findViewById(R.id.paymenthistory);
        txName= (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.payment_history));
        txData=(TextView) findViewById(R.id.txData);
        adapter = new PaymentHistoryAdapter(this);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }
}
