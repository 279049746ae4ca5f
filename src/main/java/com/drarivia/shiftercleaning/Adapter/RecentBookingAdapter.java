package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivia.shiftercleaning.Customer.RecentBookingsData;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.RecentBookingViewDetails;

import java.util.ArrayList;

/**
 * Lists recent bookings, one row each from the recentbooking layout. Tapping a row's details text
 * opens RecentBookingViewDetails for that booking's id.
 */
public class RecentBookingAdapter extends RecyclerView.Adapter<RecentBookingAdapter.RecentbookingHolder> {

    Context context;
    ArrayList<RecentBookingsData> recentBookingsDataArrayList;

    /**
     * The list is kept by reference, not copied, so the caller's later changes show once the
     * adapter is notified. The size is logged at once, so a null list fails here rather than at
     * first layout.
     */
    public RecentBookingAdapter(Context context, ArrayList<RecentBookingsData> recentBookingsDataArrayList) {
        this.context = context;
        this.recentBookingsDataArrayList = recentBookingsDataArrayList;
        Log.e("size--->", "" + recentBookingsDataArrayList.size());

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
    public RecentBookingAdapter.RecentbookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recentbooking, parent, false);
        return new RecentBookingAdapter.RecentbookingHolder(view);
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
    public void onBindViewHolder(RecentBookingAdapter.RecentbookingHolder holder, final int position) {

        // Each field is read from the item at the bound position. The date gets a "Date : " label,
        // and name and service name are shown as given.
        holder.textUserName.setText(recentBookingsDataArrayList.get(position).getName());
        holder.textServiceName.setText(recentBookingsDataArrayList.get(position).getService_name());
        holder.textDate.setText("Date : "+recentBookingsDataArrayList.get(position).getDate());

        Log.e("ofter--->",recentBookingsDataArrayList.get(position).getOften());


       // The image URL is the fixed base path plus the item's profile image name. Glide scales it
       // to 100x100 and shows profile_placeholder until it loads or if it fails.
       Glide.with(context).load("https://images.example/public/UserImage/" + recentBookingsDataArrayList.get(position).getProfile_image()).override(100,100).placeholder(context.getResources().getDrawable(R.drawable.profile_placeholder)).into(holder.IMAGESERVICES);

        // getOften() must not be null, since equals is called on it. Code "1" maps to Monthly, "2"
        // to Weekly and "3" to One time service. Any other code leaves textOften as the layout or
        // an earlier bind of this reused row set it.
        if (recentBookingsDataArrayList.get(position).getOften().equals("1")){

            holder.textOften.setText("Often : Monthly");

        }

        else if (recentBookingsDataArrayList.get(position).getOften().equals("2")){

            holder.textOften.setText("Often : Weekly");

        }

        else if (recentBookingsDataArrayList.get(position).getOften().equals("3")){

            holder.textOften.setText("Often : One time service");

        }

        // The listener keeps the position passed to this bind. The id is read from the list at
        // that index when the tap happens, and is sent as the "id" extra.
        holder.txViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RecentBookingViewDetails.class);
                intent.putExtra("id", recentBookingsDataArrayList.get(position).getId());
                Log.e("id-->", ""+recentBookingsDataArrayList.get(position).getId());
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
        return recentBookingsDataArrayList.size();
    }


    /**
     * Looks each child view up once per row, so binds only set values.
     */
    public class RecentbookingHolder extends RecyclerView.ViewHolder {

       ImageView IMAGESERVICES;
        /**
         * textTime is looked up here but not set in onBindViewHolder, so it keeps whatever the
         * layout gives it.
         */
        TextView  textUserName,textServiceName,textDate,textOften,textTime,txViewDetails;


        public RecentbookingHolder(View itemView) {
            super(itemView);

            IMAGESERVICES = (ImageView) itemView.findViewById(R.id.imgAppointmentCompletion);
            textUserName = (TextView) itemView.findViewById(R.id.textUserName);
            textServiceName = (TextView) itemView.findViewById(R.id.textServiceName);
            textDate = (TextView) itemView.findViewById(R.id.textDate);
            textOften = (TextView) itemView.findViewById(R.id.textOften);
            textTime = (TextView) itemView.findViewById(R.id.textTime);

            txViewDetails = (TextView) itemView.findViewById(R.id.txViewDetails);

        }
    }

}
