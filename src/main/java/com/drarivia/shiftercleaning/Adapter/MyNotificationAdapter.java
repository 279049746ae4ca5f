/*
 * Supplies a RecyclerView with seven notifications_row_item_list rows. The holder finds the title
 * and time text views, but binding sets neither, so each row shows the layout's own text.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

public class MyNotificationAdapter extends RecyclerView.Adapter<MyNotificationAdapter.MyNotificationHolder> {

    private Context context;

    public MyNotificationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyNotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_row_item_list, parent, false);
        return new MyNotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(MyNotificationHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 7 rather than taken from any data source.
        return 7;
    }

    /**
     * Casts each lookup to TextView explicitly.
     */
    public class MyNotificationHolder extends RecyclerView.ViewHolder {
        TextView textTitle, textTime;

        public MyNotificationHolder(View itemView) {
            super(itemView);

            textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textTime = (TextView) itemView.findViewById(R.id.textTime);
        }
    }
}
