package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all services in list and marks the ones already chosen. A service counts as chosen when
 * its id equals the id of an entry in arrayList. The holder type is the base ViewHolder, so
 * onBindViewHolder casts it.
 */
public class SelectExtraServices extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<ServiceModel> list;
    Context context;
    ArrayList<ServiceModel> arrayList;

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_service, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Argument order is the full list, then context, then the chosen services.
     */
    public SelectExtraServices(List<ServiceModel> list, Context context, ArrayList<ServiceModel> arrayList) {
        this.list = list;
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Set through setOnItemClickListener. onClick calls it without a null check, so it must be set
     * before any row can be tapped.
     */
    MyClickListener mcl;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.txName.setText(list.get(position).getService_name());
        // getId() of each chosen entry must not be null. A match sets the select background, and an
        // unmatched row starts from the un_selected one.
        myHolder.selected_image.setBackground(context.getResources().getDrawable(R.drawable.un_selected));
        if (!arrayList.isEmpty()){

            for (int x=0;x< arrayList.size();x++){


                Log.e("array-->",arrayList.get(x).getId() + " list-->"+list.get(position).getId());

                if (arrayList.get(x).getId().equals(list.get(position).getId())){
                    myHolder.selected_image.setBackground(context.getResources().getDrawable(R.drawable.select));

                }

            }
        }

        // The image URL is the fixed base path plus the service's image name. The placeholder
        // shows while the image loads.
        Glide.with(context).load("https://images.example/public/UserImage/"+list.get(position).getImage()).placeholder(context.getResources()
                .getDrawable(R.drawable.placeholder)).into(myHolder.ivExtra);

        // This runs after the id match, so a non-null status overrides it: "1" gives select,
        // anything else gives un_selected. A null status leaves what the id match set.
        if (list.get(position).getStatus()!=null) {
            if (list.get(position).getStatus().equals("1")) {
                myHolder.selected_image.setBackground(context.getResources().getDrawable(R.drawable.select));
            } else {
                myHolder.selected_image.setBackground(context.getResources().getDrawable(R.drawable.un_selected));
            }
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Each holder is its own click listener and forwards taps to mcl.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivExtra,selected_image;
        TextView txName;
        LinearLayout lnList;
        private View itemView;
        MyViewHolder(View view) {
            super(view);
            itemView=view;
            ivExtra = (ImageView)view.findViewById(R.id.ivExtra);
            selected_image = (ImageView)view.findViewById(R.id.selected_image);
            txName = (TextView)view.findViewById(R.id.txName);
            lnList = (LinearLayout)view.findViewById(R.id.lnList);
            // The whole row is the tap target, not just the image or name.
            itemView.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's current place in the laid-out list. The listener
            // gets an index into list, not the position captured at bind time.
            mcl.setOnItemClick(view,this.getLayoutPosition());

        }
    }

    public void setOnItemClickListener( MyClickListener myClickListener){
        this.mcl=myClickListener;
    }

    /**
     * The host implements this to react to a tap. It receives the tapped view and its position in
     * list.
     */
    public interface MyClickListener{
        void setOnItemClick(View view, int position);
    }
}
