/*
 * Shows a list of strings as rows, one per review_layout item, with each string set into that
 * row's txReview text view. The list is held by reference, so changes to it appear only after the
 * adapter is notified; the constructor reads its size, so it must not be null.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

import java.util.ArrayList;

public class ReviewList extends RecyclerView.Adapter<ReviewList.MyViewHolder> {

    Context context;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    View view;
    ArrayList<String> list;

    public ReviewList(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        Log.e("adapter -->",""+list.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txReview;

        MyViewHolder(View view) {
            super(view);

            txReview = (TextView)view.findViewById(R.id.txReview);
        }
    }

    @Override
    public ReviewList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false leaves the RecyclerView to attach the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.review_layout, parent, false);
        return new ReviewList.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewList.MyViewHolder holder, int position) {

        holder.txReview.setText(list.get(position));
        // The empty-string concatenation turns a null entry into the text "null" for the log.
        Log.e("review text -->",""+list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
