/*
 * Binds a list of chat messages to chat_row views, one row per message in list order. On each bind
 * the message's sender id is compared with the "id" that PreferenceFile stores, and that one test
 * sets both the row's alignment and the bubble color. The adapter keeps the caller's list itself,
 * so changes to that list appear once the adapter is notified.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Customer.MessageModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.PreferenceFile;

import java.util.ArrayList;

/**
 * Chat rows: the signed-in user's own messages on the right, the other side's on the left.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyChatHolder> {

    Context context;
    ArrayList<MessageModel> messageModels;

    public ChatAdapter(Context context, ArrayList<MessageModel> messageModels) {
        this.context = context;
        this.messageModels = messageModels;
    }

    @Override
    public MyChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row, parent, false);
        return new MyChatHolder(view);
    }

    @Override
    public void onBindViewHolder(MyChatHolder holder, int position) {
        MessageModel messageModel = messageModels.get(position);
        // A message with no sender id counts as the other side's and sits on the left. The stored
        // id is read again on every bind.
        boolean own = messageModel.getUsersId() != null
                && messageModel.getUsersId().equals(PreferenceFile.getInstance().getPreferenceData(context, "id"));
        // Gravity on the outer row moves the whole bubble. END and START follow layout direction,
        // so in a right-to-left locale the own messages sit on the left.
        holder.lnRow.setGravity(own ? Gravity.END : Gravity.START);
        holder.lnMessage.setBackgroundColor(ContextCompat.getColor(context, own ? R.color.bubble_own : R.color.bubble_other));
        holder.txMessage.setText(messageModel.getMessage());
        holder.txTime.setText(messageModel.getSentAt());
    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    /**
     * Finds the four views once per inflated row, so binding does no view lookups.
     */
    public class MyChatHolder extends RecyclerView.ViewHolder {
        LinearLayout lnRow, lnMessage;
        TextView txMessage, txTime;

        public MyChatHolder(View itemView) {
            super(itemView);
            lnRow = itemView.findViewById(R.id.lnRow);
            lnMessage = itemView.findViewById(R.id.lnMessage);
            txMessage = itemView.findViewById(R.id.txMessage);
            txTime = itemView.findViewById(R.id.txTime);
        }
    }
}
