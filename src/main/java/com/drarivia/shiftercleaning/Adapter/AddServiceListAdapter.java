/*
 * Shows a list of ContractorList services in a RecyclerView, one add_service_list row per entry,
 * with the service name, the description and an Active/Deactive label. The constructor keeps a
 * reference to the caller's list, and every bind and the row count read that list. Tapping "view
 * more" starts ViewAddServiceDetails and tapping the edit icon starts EditService. Both pass the
 * row's id as the "id" extra.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Model.ContractorList;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.EditService;
import com.drarivia.shiftercleaning.SubContractor.ViewAddServiceDetails;

import java.util.ArrayList;

public class AddServiceListAdapter extends RecyclerView.Adapter<AddServiceListAdapter.MyBookingHolder> {

    Context context;
    ArrayList<ContractorList> contractorLists;

    /**
     * Both arguments are kept as given. The context also starts activities from the row click
     * handlers.
     */
    public AddServiceListAdapter(Context context, ArrayList<ContractorList> contractorLists) {
        this.context = context;
        this.contractorLists = contractorLists;
    }

    @Override
    public MyBookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it (false), because RecyclerView adds the returned
        // view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_service_list, parent, false);
        return new MyBookingHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyBookingHolder holder, final int position) {
        holder.txService.setText(contractorLists.get(position).getService_name());
        holder.txDescription.setText(contractorLists.get(position).getDescription());
        // Only status "1" counts as Active. Any other value, such as "0" or an empty string, takes
        // the Deactive branch, and a null status throws here.
        if (contractorLists.get(position).getStatus().equals("1")) {
            holder.txStatus.setText("Active");
            // Copying the description's color list resets the status text color, so a recycled row
            // that was painted red for a Deactive entry shows the normal color again.
            holder.txStatus.setTextColor(holder.txDescription.getTextColors());
        } else {
            holder.txStatus.setText("Deactive");
            holder.txStatus.setTextColor(Color.RED);
        }
        // The handler reads the list at the position captured when the row was bound. If the list
        // changes, it must be rebound before a click means the right entry.
        holder.txViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewAddServiceDetails.class);
                Log.e("id--->", contractorLists.get(position).getId());
                intent.putExtra("id", contractorLists.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditService.class);
                Log.e("id--->", contractorLists.get(position).getId());
                intent.putExtra("id", contractorLists.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's current size, so an empty list shows no rows.
        return contractorLists.size();
    }

    /**
     * Each holder looks up its row views once, so binds reuse the references instead of searching
     * the layout again.
     */
    public class MyBookingHolder extends RecyclerView.ViewHolder {
        TextView txService, txDescription, txStatus, txViewMore;
        ImageView ivEdit;

        public MyBookingHolder(View itemView) {
            super(itemView);

            txService = itemView.findViewById(R.id.txService);
            txDescription = itemView.findViewById(R.id.txDescription);

            ivEdit = itemView.findViewById(R.id.ivEdit);
            txStatus = itemView.findViewById(R.id.txStatus);
            txViewMore = itemView.findViewById(R.id.txViewMore);
        }
    }
}
