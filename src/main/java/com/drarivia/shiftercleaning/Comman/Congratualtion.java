/*
 * Shows a message passed in by the launching screen and opens Login when the login text is tapped.
 */
package com.drarivia.shiftercleaning.Comman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

public class Congratualtion extends AppCompatActivity implements View.OnClickListener{
    TextView txLogin;
    TextView txMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratualtion);
        txMessage=(TextView)findViewById(R.id.txMessage);
        // The launching intent must carry extras holding a "message" string; with no extras at
        // all, getExtras() returns null and this line throws.
        txMessage.setText(getIntent().getExtras().getString("message"));
        txLogin=(TextView)findViewById(R.id.txLogin);
        txLogin.setOnClickListener(this);
        txMessage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // txMessage is also registered with this listener, but only txLogin has a case, so taps on
        // the message do nothing.
        switch (v.getId()){
            case R.id.txLogin:
                Intent intent=new Intent(Congratualtion.this,Login.class);
                startActivity(intent);
                break;
        }
    }
}
