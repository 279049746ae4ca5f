/*
 * Shows a choice screen between customer and subcontractor signup. onCreate inflates the layout,
 * then findId looks up the buttons and texts and calls setClickListener, which makes the activity
 * the click handler for both buttons and the clickHere text.
 */
package com.drarivia.shiftercleaning.Comman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

public class RegisterAsSubContractor extends AppCompatActivity implements View.OnClickListener{
    Button btn_Customer,btn_Subcontractor;
    TextView textCustomer,textSubcontractor,clickHere;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_as_sub_contractor);
        findId();
    }

    private void findId() {
        textCustomer=findViewById(R.id.textCustomer);
        textSubcontractor=findViewById(R.id.textSubcontractor);
        btn_Customer=findViewById(R.id.btn_Customer);
        btn_Subcontractor=findViewById(R.id.btn_Subcontractor);
        clickHere=findViewById(R.id.clickHere);
        setClickListener();
    }

    private void setClickListener() {
        btn_Customer.setOnClickListener(this);
        btn_Subcontractor.setOnClickListener(this);
        clickHere.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.clickHere:
                // Register opens on its customer tab, since its shift_flag starts at 0.
                Intent intent=new Intent(this,Register.class);
                startActivity(intent);

                break;
        }
    }
}
