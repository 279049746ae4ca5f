/*
 * RecyclerView adapter that always reports four list_of_subcontractor rows. Binding does nothing,
 * and the holder keeps no view references, so each row shows the inflated layout unchanged.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarivia.shiftercleaning.R;

public class ListOfSubcontractor extends RecyclerView.Adapter<ListOfSubcontractor.MySubcontractorHolder> {

    Context context;

    public ListOfSubcontractor(Context context) {
        this.context = context;
    }

    @Override
    public MySubcontractorHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_of_subcontractor, parent, false);
        return new MySubcontractorHolder(view);
    }

    @Override
    public void onBindViewHolder(MySubcontractorHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant 4, and no list backs these rows.
        return 4;
    }

    public class MySubcontractorHolder extends RecyclerView.ViewHolder {
        public MySubcontractorHolder(View itemView) {
            super(itemView);
        }
    }

}
