package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Customer.ScheduleModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.EditSchedule;

import java.util.ArrayList;

/**
 * Lists schedule slots, each showing a date and a time, from schedule_list. The imgAdd icon opens
 * EditSchedule for that slot.
 */
public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.MyBookingHolder> {

    Context context;
    ArrayList<ScheduleModel> scheduleModels;

    /**
     * The list is kept by reference, with no copy and no null check here. A null list fails when
     * RecyclerView first asks for the item count.
     */
    public ScheduleListAdapter(Context context, ArrayList<ScheduleModel> scheduleModels) {
        this.context = context;
        this.scheduleModels = scheduleModels;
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
    public ScheduleListAdapter.MyBookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list, parent, false);
        return new ScheduleListAdapter.MyBookingHolder(view);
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
     * handle effcient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ScheduleListAdapter.MyBookingHolder holder, final int position) {

        // Date and time are shown exactly as stored, with no label.
        holder.textDate.setText(scheduleModels.get(position).getDate());

        holder.textTimeSlot.setText(scheduleModels.get(position).getTime());


        // EditSchedule receives the slot's current date, time and id as the "date", "time" and
        // "id" extras. All three are read from the list at the bound position when the icon is
        // tapped.
        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, EditSchedule.class);
                intent.putExtra("date",scheduleModels.get(position).getDate());
                intent.putExtra("time",scheduleModels.get(position).getTime());
                intent.putExtra("id",scheduleModels.get(position).getId());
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

        return scheduleModels.size();
    }

    /**
     * Looks each child view up once per row, so binds only set values.
     */
    public class MyBookingHolder extends RecyclerView.ViewHolder {

        TextView textTimeSlot,textDate;
        ImageView imgAdd;

        public MyBookingHolder(View itemView){
            super(itemView);
            textTimeSlot=(TextView)itemView.findViewById(R.id.textTimeSlot);
            textDate=(TextView)itemView.findViewById(R.id.textDate);
            imgAdd =(ImageView) itemView.findViewById(R.id.imgAdd);


        }
    }
}
