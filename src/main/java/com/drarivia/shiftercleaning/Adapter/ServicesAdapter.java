package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Customer.SubcontractorDetails;
import com.drarivia.shiftercleaning.Model.ContractorList;
import com.drarivia.shiftercleaning.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists contractors from contractor_list, with name, service, address, phone, rating and photo.
 * The Details text opens SubcontractorDetails.
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.MyBookingHolder>{

    Context context;
    ArrayList<ContractorList> contractorListArrayList;



    /**
     * The argument order is the list first, then context, unlike the other adapters in this
     * package.
     */
    public ServicesAdapter( ArrayList<ContractorList> contractorListArrayList, Context context) {
        this.context = context;
        this.contractorListArrayList = contractorListArrayList;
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
    public ServicesAdapter.MyBookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contractor_list, parent, false);
        return new ServicesAdapter.MyBookingHolder(view);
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
    public void onBindViewHolder(ServicesAdapter.MyBookingHolder holder, final int position) {

        Log.e("address-->",""+contractorListArrayList.get(position).getAddress() + " name-->"+contractorListArrayList.get(position).getFirstname() + " "+contractorListArrayList.get(position).getLastname() + " ");
        // The title is the first and last name joined by one space. A null part shows as "null".
        holder.textTitile.setText(contractorListArrayList.get(position).getFirstname() + " "+contractorListArrayList.get(position).getLastname());
        holder.txService.setText(contractorListArrayList.get(position).getService_name());
        holder.textCity.setText("Address : "+contractorListArrayList.get(position).getAddress());
        holder.textContact.setText(contractorListArrayList.get(position).getMobile_number());
        // The cast requires the bar's progress drawable to be a LayerDrawable with at least three
        // layers. Layer 2 is the RatingBar's filled-star layer, tinted orange (251, 145, 42) with
        // SRC_ATOP so the star shapes keep their alpha.
        LayerDrawable stars = (LayerDrawable) holder.ratingbar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.rgb(251, 145, 42), PorterDuff.Mode.SRC_ATOP);

        // "N/A" means there is no rating, and the bar shows no stars. Any other
        // value must parse as a float, or Float.parseFloat throws NumberFormatException. A null
        // rating throws at the equals call.
        if (contractorListArrayList.get(position).getAverage_rating().equals("N/A")){
            holder.ratingbar.setRating(0);
        }else {
            holder.ratingbar.setRating(Float.parseFloat(contractorListArrayList.get(position).getAverage_rating()));
        }


        // Picasso loads the fixed base path plus the user image name, resized to 100x100. The
        // placeholder shows until the image loads.
        Picasso.with(context).load("https://images.example/public/UserImage/" + contractorListArrayList.get(position).getUser_image()).resize(100,100).placeholder(context.getResources().getDrawable(R.drawable.placeholder)).into(holder.IMAGESERVICES);

        // The contractor's id is read from the list at the bound position when tapped, and sent as
        // the "contractor_id" extra.
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SubcontractorDetails.class);
                intent.putExtra("contractor_id",contractorListArrayList.get(position).getId());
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
        return contractorListArrayList.size();
    }

    /**
     * Looks each child view up once per row, so binds only set values.
     */
    public class MyBookingHolder extends RecyclerView.ViewHolder {

        TextView textTitile;
        TextView txService,textCity,textContact,tvDetails;
        RatingBar ratingbar;
        ImageView IMAGESERVICES;
        public MyBookingHolder(View itemView){
            super(itemView);
            tvDetails = (TextView)itemView.findViewById(R.id.tvDetails);
            textTitile=(TextView)itemView.findViewById(R.id.textTitile);
            ratingbar=(RatingBar) itemView.findViewById(R.id.ratingbar);
            txService=(TextView)itemView.findViewById(R.id.txService);
            textCity=(TextView)itemView.findViewById(R.id.textCity);
            textContact=(TextView)itemView.findViewById(R.id.textContact);
            IMAGESERVICES=(ImageView)itemView.findViewById(R.id.IMAGESERVICES);
        }
    }
}
