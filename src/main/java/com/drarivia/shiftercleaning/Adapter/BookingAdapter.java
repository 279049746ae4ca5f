/*
 * Supplies a RecyclerView with five booking_row_item rows. The holder looks up four text views,
 * but binding writes nothing into them, so each row shows the layout's own content.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.MyBookingHolder> {

    Context context;

    public BookingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyBookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_row_item, parent, false);
        return new MyBookingHolder(view);
    }

    /**
     * No data is set, so every row, new or recycled, shows what the inflated layout holds.
     */
    @Override
    public void onBindViewHolder(MyBookingHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 5 and depends on no data source.
        return 5;
    }

    public class MyBookingHolder extends RecyclerView.ViewHolder {
        TextView textServiceType,
                textServiceDate,
                textServiceOften,
                textViewDetailst;

        public MyBookingHolder(View itemView) {
            super(itemView);

            textServiceType = itemView.findViewById(R.id.textServiceType);
            textServiceDate = itemView.findViewById(R.id.textServiceDate);
            textServiceOften = itemView.findViewById(R.id.textServiceOften);
            // The field textViewDetailst is bound to the view with id textViewDetail.
            textViewDetailst = itemView.findViewById(R.id.textViewDetail);
        }
    }
}
