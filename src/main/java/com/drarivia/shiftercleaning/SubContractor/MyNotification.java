/*
 * Shows notifications in a vertical list on a Drawer-based screen: onCreate sets the layout first
 * because findId looks up views in it, and findId then titles the screen and attaches a
 * MyNotificationAdapter, built with this activity, to the RecyclerView through a
 * LinearLayoutManager.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.MyNotificationAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.R;

public class MyNotification extends Drawer {

    RecyclerView recyclerView;
    private MyNotificationAdapter adapter;
    TextView txName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification);
        findId();
    }

    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A local txName is declared here, so the field of the same name stays null.
        TextView txName = (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.notification));

        adapter=new MyNotificationAdapter(MyNotification.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }


}
