/*
 * Shows the chat for one booking. On creation it reads the booking and receiver ids from the
 * launching intent into static fields, loads the history from the message-list endpoint and
 * renders MessageModel items through ChatAdapter. A sent message is posted to message-send and
 * added to the list at once with a local HH:mm:ss time. Messages pushed over the local "Msg"
 * broadcast are appended as they arrive. Both network replies come back through onServiceResponse,
 * told apart by request code, and the static active flag follows the visible lifecycle between
 * onStart and onStop.
 */
package com.drarivia.shiftercleaning.Comman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.ChatAdapter;
import com.drarivia.shiftercleaning.Customer.MessageModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MyMessages extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {
    RecyclerView recyclerView;
    EditText message;
    RelativeLayout control;
    /**
     * The same list instance is handed to ChatAdapter and then only changed in place, each change
     * followed by notifyDataSetChanged.
     */
    ArrayList<MessageModel> messageModels;
    ChatAdapter adapter;
    TextView send;
    ImageView ivarrow;
    TextView txName;

   
    /**
     * Static, so the current booking and receiver outlive any one instance and can be overwritten
     * by an incoming broadcast; both feed the history request and every sent message.
     */
    public static String book_id;
    public static String receiver_id;
    /**
     * True between onStart and onStop (also set in findId); being static, it shows whichever
     * instance last changed it.
     */
    public static Boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_layout);
        findId();

    }

    private void findId() {

        // Registered here and unregistered only in onDestroy, so broadcasts are handled for the
        // whole life of the activity, not just while it is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        message = (EditText) findViewById(R.id.message);
        control = (RelativeLayout) findViewById(R.id.control);
        send = (TextView) findViewById(R.id.send);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txName = (TextView) findViewById(R.id.txName);
        active = true;
        Log.e("acivity-->", "" + active);
        // Without a book_id extra, the static values left by an earlier instance or broadcast are
        // reused as they stand.
        if (getIntent().hasExtra("book_id")) {
            book_id = getIntent().getExtras().getString("book_id");
            // Bundle.getString with a default returns the sender_id extra when receiver_id is
            // absent or null.
            receiver_id = getIntent().getExtras().getString("receiver_id", getIntent().getExtras().getString("sender_id"));
        }

        messageModels = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end anchors short conversations at the bottom, with the newest message
        // next to the input.
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this, messageModels);
        recyclerView.setAdapter(adapter);
        // The history request reads book_id, so it must run after the intent extras are read
        // above.
        callservice();
        setClickListner();

    }

    private void setClickListner() {
        send.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
        txName.setText(getResources().getString(R.string.message));


    }

    private void callservice() {
        Log.e("inside--->", "yes");
        JSONObject postParam = new JSONObject();
        try {
            // The request body is only the booking id, under the key held in the key_book_id
            // string resource.
            postParam.put(getResources().getString(R.string.key_book_id), book_id);
            Log.e("postparam--->", postParam.toString());
            if (Constant.isConnectingToInternet(this)) {
                Log.e("connect--->", "yes");
                new Retrofit2(MyMessages.this, this, postParam, Constant.REQ_ALL_MESSAGE, "https://app-backend.example/Api/message-list", "3").callService(true);
            } else {
                Log.e("connect--->", "no");
                Constant.alertDialog(MyMessages.this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Receives chat messages pushed while this screen is open
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        // Each broadcast becomes one incoming message stored under sender_id; book_id and
        // receiver_id are overwritten here, so the next message sent by callInitiateChat goes to
        // that sender for that booking.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("broard class ", "yes");
            String message = intent.getStringExtra("message");
            intent.getStringExtra("user_id");
            String time = intent.getStringExtra("time");
            book_id = intent.getStringExtra("book_id");
            receiver_id = intent.getStringExtra("sender_id");
            Log.e("book id sam test ", book_id+"sender id-->"+receiver_id);
            MessageModel messageModel = new MessageModel();
            messageModel.setSentAt(time);
            messageModel.setMessage(message);
            messageModel.setUsersId(receiver_id);
            messageModels.add(messageModel);


            adapter.notifyDataSetChanged();


            // The scroll is posted so it runs after the adapter change is laid out; getItemCount()
            // - 1 is the index of the message just added.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });


        }
    };

    /**
     * Sends the typed text and adds it to the list without waiting for the server reply; if the
     * send fails, onServiceResponse only reports it and the local copy stays in the list.
     */
    private void callInitiateChat() {
        JSONObject object = new JSONObject();
        try {
            object.put("sender_id", PreferenceFile.getInstance().getPreferenceData(this, "id"));
            object.put("receiver_id", receiver_id);
            object.put("message", message.getText().toString());
            object.put("book_id", book_id);
            // A usertype of "2" is sent as customer and any other value as cleaner.
            if (PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("2")) {
                object.put("user_type", "customer");
            } else {
                object.put("user_type", "cleaner");
            }


            Log.e("params--->", object.toString());
            new Retrofit2(MyMessages.this, this, object, Constant.REQ_SEND_MESSAGE, "https://app-backend.example/Api/message-send", "5").callService(true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Builds the local display time by zero-padding each field to two digits: 9 h 5 min 7 s
        // gives "09:05:07".
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        int second = mcurrentTime.get(Calendar.SECOND);
        String time, min, sec;
        if (String.valueOf(hour).length() == 1) {
            time = "0" + String.valueOf(hour);
        } else
            time = String.valueOf(hour);
        if (String.valueOf(minute).length() == 1) {
            min = "0" + String.valueOf(minute);
        } else
            min = String.valueOf(minute);
        if (String.valueOf(second).length() == 1) {
            sec = "0" + String.valueOf(second);
        } else
            sec = String.valueOf(second);

        // The local copy is stored under the logged-in user's own id, while received messages
        // carry the sender's id.
        MessageModel messageModel = new MessageModel();
        messageModel.setUsersId(PreferenceFile.getInstance().getPreferenceData(this, "id"));
        messageModel.setMessage(message.getText().toString());
        messageModel.setSentAt(time + ":" + min + ":" + sec);
        messageModels.add(messageModel);
        adapter.notifyDataSetChanged();


        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });

        // Clearing must come after both reads of the text above; clearing earlier would send and
        // show an empty message.
        message.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                Constant.hideKeyboard(this, v);
                // Only an exactly empty field is skipped; whitespace-only text is still sent.
                if (!message.getText().toString().equals("")) {
                    callInitiateChat();
                }
                break;

            case R.id.ivarrow:
                // The back arrow starts a new screen chosen by usertype: "2" goes to Schedule,
                // anything else to RecentBookings.
                if (PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("2")) {
                    Intent intent = new Intent(this, Schedule.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RecentBookings.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        super.onDestroy();
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        switch (requestCode) {


            case Constant.REQ_ALL_MESSAGE:
                // A non-2xx reply, like malformed JSON below, shows the try-again dialog.
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    int status = result.getInt("result");
                    result.getString("message");
                    String job_status = result.getString("status");
                    Log.e("job_status-->", job_status);
                    // A status of "3" hides the control layout; this check runs before, and
                    // separately from, the result code test.
                    if (job_status.equals("3")) {
                        control.setVisibility(View.GONE);
                    }

                    if (status == 1) {
                        MessageModel messageModel;
                        JSONArray data = result.getJSONArray("data");
                        // Server rows are appended after whatever is already in the list, in array
                        // order, with updated_at as the shown time.
                        for (int x = 0; x < data.length(); x++) {
                            messageModel = new MessageModel();
                            JSONObject object = data.getJSONObject(x);
                            messageModel.setUsersId(object.getString("user_id"));
                            messageModel.setMessage(object.getString("message"));
                            messageModel.setSentAt(object.getString("updated_at"));
                            messageModels.add(messageModel);

                        }
                        // The empty check follows the loop, so the dialog appears only when the
                        // server returned no rows and no broadcast message arrived before the
                        // reply.
                        if (messageModels.size() == 0) {
                            Constant.alertDialog(this, "No Chating");
                        }
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

            case Constant.REQ_SEND_MESSAGE:
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    int status = result.getInt("result");
                    String message = result.getString("message");
                    Log.e("message-->", message + "  status  " + status);
                    // A result other than 1 shows the server's message; the copy already added by
                    // callInitiateChat is not removed, and JSON errors here are only logged.
                    if (status != 1) {
                        Constant.alertDialog(this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
