package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Customer.CustomerScheduleViewDetail;
import com.drarivia.shiftercleaning.Model.SheduleModelData;
import com.drarivia.shiftercleaning.R;

import java.util.ArrayList;

/**
 * Lists a customer's scheduled services from shedule_row_item_list. Each row opens
 * CustomerScheduleViewDetail for its id.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyScheduleHolder>{

    Context context;
    ArrayList<SheduleModelData> sheduleModelDataArrayList;

    /**
     * The list is kept by reference, and its size is logged at once, so a null list fails here.
     */
    public ScheduleAdapter(Context context, ArrayList<SheduleModelData> sheduleModelDataArrayList) {
        this.context = context;
        this.sheduleModelDataArrayList = sheduleModelDataArrayList;
        Log.e("size--->",""+sheduleModelDataArrayList.size());
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public ScheduleAdapter.MyScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shedule_row_item_list, parent, false);
        return new ScheduleAdapter.MyScheduleHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ScheduleAdapter.MyScheduleHolder holder, final int position) {

        holder.txServiceName.setText(sheduleModelDataArrayList.get(position).getService_name());
        holder.txDate.setText("Date : "+sheduleModelDataArrayList.get(position).getDate());
        // The plan value is shown under the "Subcategory : " label.
        holder.txSubcate.setText("Subcategory : "+sheduleModelDataArrayList.get(position).getPlan());

        // The extra-service line shows only for a non-null value. An empty string still shows the
        // label alone. Both branches set visibility, so a reused row never keeps the previous
        // item's state.
        if (sheduleModelDataArrayList.get(position).getExtra_service() != null){

            holder.txExtraService.setVisibility(View.VISIBLE);
            holder.txExtraService.setText("Extra Services : "+sheduleModelDataArrayList.get(position).getExtra_service());
        }
        else {

            holder.txExtraService.setVisibility(View.GONE);

        }

        // getStatus() must not be null. Status "2" shows the contractor's name in R.color.text.
        // Every other status shows "Task not Assigned " in red. Both branches set text and colour,
        // so a reused row is fully reset.
        if (sheduleModelDataArrayList.get(position).getStatus().equals("2")){

            holder.txAssign.setText("Task Assign to "+ sheduleModelDataArrayList.get(position).getContractor_name());
            holder.txAssign.setTextColor(ContextCompat.getColor(context, R.color.text));

        }
        else {

            holder.txAssign.setText("Task not Assigned ");
            holder.txAssign.setTextColor(Color.RED);
        }
        // The id is read from the list at the bound position when tapped, and sent as the "id"
        // extra.
        holder.viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CustomerScheduleViewDetail.class);
                intent.putExtra("id",sheduleModelDataArrayList.get(position).getId());
                Log.e("id-->", ""+sheduleModelDataArrayList.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return sheduleModelDataArrayList.size();
    }

    /**
     * Looks each child view up once per row, so binds only set values.
     */
    public class MyScheduleHolder extends RecyclerView.ViewHolder {

        TextView txDate,txServiceName,txSubcate,txExtraService,viewDetails,txAssign;

        public MyScheduleHolder(View itemView) {
            super(itemView);

            txDate = (TextView) itemView.findViewById(R.id.txDate);
            txServiceName = (TextView) itemView.findViewById(R.id.txServiceName);
            txSubcate = (TextView) itemView.findViewById(R.id.txSubcate);
            txExtraService = (TextView) itemView.findViewById(R.id.txExtraService);
            txAssign = (TextView) itemView.findViewById(R.id.txAssign);
            viewDetails = (TextView) itemView.findViewById(R.id.viewDetails);
        }
    }
}
