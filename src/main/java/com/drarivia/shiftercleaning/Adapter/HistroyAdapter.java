/*
 * Lists completed appointments in a RecyclerView using the histroy row layout. Each row shows the
 * service name, first name, charge, date and address, plus a user image loaded with Picasso. The
 * constructor keeps a reference to the caller's list, and its size drives the row count. Tapping
 * the details text starts AppointmentHistoryViewDetails with the appointment id as the "id" extra.
 */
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

import com.drarivia.shiftercleaning.Customer.AppointmentHistoryViewDetails;
import com.drarivia.shiftercleaning.Model.CompletedAppointment;
import com.drarivia.shiftercleaning.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HistroyAdapter extends RecyclerView.Adapter<HistroyAdapter.MyBookingHolder> {

    Context context;
    ArrayList<CompletedAppointment> completedAppointmentArrayList;

    public HistroyAdapter(Context context, ArrayList<CompletedAppointment> completedAppointmentArrayList) {
        this.context = context;
        this.completedAppointmentArrayList = completedAppointmentArrayList;
        // The list size is logged at construction, so a null list throws here before any row is
        // built.
        Log.e("size--->", completedAppointmentArrayList.size() + "");
    }

    @Override
    public MyBookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.histroy, parent, false);
        return new MyBookingHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyBookingHolder holder, final int position) {
        holder.textServiceType.setText(completedAppointmentArrayList.get(position).getService_name());
        holder.textName.setText(completedAppointmentArrayList.get(position).getFirstname());
        // The charge is joined to a dollar sign as text with no number formatting, so charges "40"
        // shows "$40".
        holder.textPayment.setText("$" + completedAppointmentArrayList.get(position).getCharges());
        holder.textDate.setText(completedAppointmentArrayList.get(position).getDate());
        holder.textAddress.setText(completedAppointmentArrayList.get(position).getAddress());

        // The image address is a fixed server path plus the entry's image name. Picasso scales the
        // image to 100 by 100 pixels and shows the placeholder drawable while loading.
        Picasso.with(context).load("https://app-backend.example/public/UserImage/" + completedAppointmentArrayList.get(position).getImage())
                .resize(100, 100)
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                .into(holder.imgAppointmentCompletion);

        holder.txViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reads the entry again at the position captured during this
                // bind, so it uses the list as it stands at click time.
                Intent intent = new Intent(context, AppointmentHistoryViewDetails.class);
                intent.putExtra("id", completedAppointmentArrayList.get(position).getId());
                Log.e("id-->", completedAppointmentArrayList.get(position).getId() + "");


                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

        return completedAppointmentArrayList.size();
    }

    /**
     * Holds references to the row's five text views, the details link and the image, found once
     * when the holder is created.
     */
    public class MyBookingHolder extends RecyclerView.ViewHolder {
        TextView textName, textServiceType, textPayment, textDate, textAddress;
        TextView txViewDetails;
        ImageView imgAppointmentCompletion;

        public MyBookingHolder(View itemView) {
            super(itemView);

            imgAppointmentCompletion = itemView.findViewById(R.id.imgAppointmentCompletion);
            textName = itemView.findViewById(R.id.textName);
            textServiceType = itemView.findViewById(R.id.textServiceType);
            textPayment = itemView.findViewById(R.id.textPayment);
            textDate = itemView.findViewById(R.id.textDate);
            textAddress = itemView.findViewById(R.id.textAddress);
            txViewDetails = itemView.findViewById(R.id.txViewDetails);
        }
    }
}
