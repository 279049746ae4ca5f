/*
 * Supplies a RecyclerView with five payment_list_row_item rows. The holder finds five text views
 * for transaction date, time, amount paid, payee and card details, but binding fills none of them,
 * so rows show the layout's own content.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.MyPaymentHolder> {

    private Context context;

    public PaymentHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyPaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.payment_list_row_item, parent, false);
        return new MyPaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPaymentHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant 5, not taken from any list.
        return 5;
    }

    /**
     * Looks up the five payment text views once per holder.
     */
    public class MyPaymentHolder extends RecyclerView.ViewHolder {

        TextView textTransDate, textTranTime, textPaidAmount, textPaidTo, textCardDetails;

        public MyPaymentHolder(View itemView) {
            super(itemView);

            textTransDate = (TextView) itemView.findViewById(R.id.textTransDate);
            textTranTime = (TextView) itemView.findViewById(R.id.textTranTime);
            textPaidAmount = (TextView) itemView.findViewById(R.id.textPaidAmount);
            textPaidTo = (TextView) itemView.findViewById(R.id.textPaidTo);
            textCardDetails = (TextView) itemView.findViewById(R.id.textCardDetails);
        }
    }
}
