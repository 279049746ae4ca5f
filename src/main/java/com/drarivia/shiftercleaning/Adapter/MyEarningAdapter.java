/*
 * Shows completed appointments as earning rows: customer full name, date, a charge prefixed with
 * "$ ", a frequency label and an image loaded with Glide. The constructor keeps a reference to the
 * caller's list, and its size gives the row count. Frequency codes "1", "2" and "3" map to
 * Monthly, Weekly and One time service. Tapping view details starts ConViewDetails with the
 * appointment id as the "id" extra.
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

import com.bumptech.glide.Glide;
import com.drarivia.shiftercleaning.Model.CompletedAppointment;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.ConViewDetails;

import java.util.ArrayList;

public class MyEarningAdapter extends RecyclerView.Adapter<MyEarningAdapter.MyEarningHolder> {

    Context context;
    ArrayList<CompletedAppointment> completedAppointmentArrayList;

    public MyEarningAdapter(Context context, ArrayList<CompletedAppointment> completedAppointmentArrayList) {
        this.context = context;
        this.completedAppointmentArrayList = completedAppointmentArrayList;
    }

    @Override
    public MyEarningHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.earning_row_item_list, parent, false);
        return new MyEarningHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyEarningHolder holder, final int position) {
        // First and last names are joined with one space, so "Ann" and "Lee" give "Ann Lee".
        holder.textCustomerName.setText(completedAppointmentArrayList.get(position).getFirstname() + " " + completedAppointmentArrayList.get(position).getLastname());
        holder.textDate.setText(completedAppointmentArrayList.get(position).getDate());
        // The charge is concatenated as text with a space after the dollar sign, so "40" shows "$
        // 40".
        holder.textCharge.setText("$ " + completedAppointmentArrayList.get(position).getCharges());
        holder.textDate.setText(completedAppointmentArrayList.get(position).getDate());
        // Glide loads the fixed server path plus the entry's image name into the row image and
        // shows the placeholder drawable meanwhile.
        Glide.with(context)
                .load("https://app-backend.example/public/UserImage/" + completedAppointmentArrayList.get(position).getImage())
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                .into(holder.IMAGESERVICES);
        // Only codes "1" to "3" set a label. Any other code leaves textOften as it was, so a
        // recycled row keeps the label it last showed. A null frequency throws at this first
        // equals call.
        if (completedAppointmentArrayList.get(position).getOften().equals("1")) {
            holder.textOften.setText("Monthly");
            Log.e("dsfjdsfdsf", completedAppointmentArrayList.get(position).getOften());
        } else if (completedAppointmentArrayList.get(position).getOften().equals("2")) {
            holder.textOften.setText("Weekly");
            Log.e("Monthly", completedAppointmentArrayList.get(position).getOften());
        } else if (completedAppointmentArrayList.get(position).getOften().equals("3")) {
            holder.textOften.setText("One time service");
            Log.e("Weekly", completedAppointmentArrayList.get(position).getOften());
        }
        holder.txViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time from the position captured during this bind.
                Intent intent = new Intent(context, ConViewDetails.class);
                intent.putExtra("id", completedAppointmentArrayList.get(position).getId());
                Log.e("id-->", completedAppointmentArrayList.get(position).getId() + "");

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return completedAppointmentArrayList.size();
    }

    /**
     * Holds the row's text views and image, found once when the holder is created.
     */
    public class MyEarningHolder extends RecyclerView.ViewHolder {

        TextView textCustomerName, textDate, textDetails,
                textOften, textCharge, txViewDetails;
        ImageView IMAGESERVICES;

        public MyEarningHolder(View itemView) {
            super(itemView);

            textCustomerName = itemView.findViewById(R.id.textCustomerName);
            textDate = itemView.findViewById(R.id.textDate);
            textDetails = itemView.findViewById(R.id.textDetails);
            textCharge = itemView.findViewById(R.id.textCharge);
            textOften = itemView.findViewById(R.id.textOften);
            txViewDetails = itemView.findViewById(R.id.txViewDetails);
            IMAGESERVICES = itemView.findViewById(R.id.IMAGESERVICES);
        }
    }
}
