/*
 * Shows the landing screen after the splash: a welcome line with an italic middle word, Login and
 * Register links, and an image that fades between three drawables in a loop. onCreate wires the
 * views and starts the fade animation, then asks for any runtime permissions not yet granted. At
 * each end of the animation its listener swaps the drawable and restarts the set. onDestroy
 * detaches that listener before cancelling the set. Taps on the two links open the Login or
 * Register screen.
 */
package com.drarivia.shiftercleaning.Comman;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;

import java.util.ArrayList;

public class AfterSplash extends AppCompatActivity implements View.OnClickListener {
    ImageView image;
    /**
     * Position in rotate_image of the next drawable to show; it starts at 1, so the first fade end
     * swaps to the second drawable.
     */
    int index = 1;

    private ImageView ivarrow;
    private TextView txLogin, txRegister, txName;

    private int[] rotate_image;

    /**
     * Inflated fade animation shared by initialization, its own end listener and onDestroy;
     * restarting it from the listener is what keeps it looping.
     */
    AnimatorSet set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_splash);
        image = (ImageView) findViewById(R.id.my_image);
        initialization();
        checkPermission();
    }

    private void initialization() {
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txLogin = (TextView) findViewById(R.id.txLogin);
        txRegister = (TextView) findViewById(R.id.txRegister);
        txName = (TextView) findViewById(R.id.txName);
        rotate_image = new int[]{R.drawable.first_shifter, R.drawable.second_shifter, R.drawable.third_shifter};
        // Joins three strings and wraps the middle one in <i> tags so Html.fromHtml renders it in
        // italics, e.g. welcome + " <i>" + to + "</i> " + shifter_cleaning.
        String s = getResources().getString(R.string.welcome)+" <i>"+getResources().getString(R.string.to)+"</i> "+getResources().getString(R.string.shifter_cleaning);
        txName.setText(Html.fromHtml(s));
        ivarrow.setVisibility(View.GONE);
        txLogin.setOnClickListener(this);
        txRegister.setOnClickListener(this);

        set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fadein_fadeout);
        // The set must target the image before it starts so the fade acts on my_image.
        set.setTarget(image);
        // Cycle through the images, restarting the fade animation for each one
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

                // With three drawables the index runs 1 → 2 → 3, wraps to 0, then 0 → 1, and so
                // on. It always stays below the length, so this check always passes and the cycle
                // runs until onDestroy removes this listener and cancels the set.
                if(index < rotate_image.length){
                    image.setImageResource(rotate_image[index]);
                    index++;
                    // Nothing else restarts the set, so this call inside onAnimationEnd is what
                    // keeps the fade loop going.
                    set.start();

                    if(index == rotate_image.length) index = 0;
                }
            }
        });
        set.start();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed first because cancel() also fires onAnimationEnd, which would
        // otherwise restart the set while the activity is being destroyed.
        set.removeAllListeners();
        set.cancel();
        super.onDestroy();
    }

    private void checkPermission() {
        // Runtime permission checks exist only from Android 6.0 (M); on older versions this method
        // asks for nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheckInternet = checkSelfPermission(android.Manifest.permission.INTERNET);
            int permissionCheckNetwork_state = checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE);
            int permissionCheckFine_location = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheck_Coarse_location = checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionCheckRead = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheckWrite = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckCamera = checkSelfPermission(android.Manifest.permission.CAMERA);
            int readPhoneState = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);

            // Collects only the permissions still missing, so one that is already granted is never
            // requested again.
            ArrayList<String> permissionArrayList = new ArrayList<>();

            if (permissionCheckInternet != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.INTERNET);
            }
            if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionCheckNetwork_state != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (permissionCheckFine_location != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissionCheck_Coarse_location != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
                permissionArrayList.add(android.Manifest.permission.CAMERA);
            }

            // Skips the request when nothing is missing; request code 2 is the value
            // onRequestPermissionsResult matches on.
            if (!permissionArrayList.isEmpty()) {
                requestPermissions(permissionArrayList.toArray(new String[permissionArrayList.size()]), 2);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++)
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    }
            }
            return;
            default:
                // Results for any other request code are handed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Only the two link views are registered with this listener, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.txLogin:
                Intent intent = new Intent(AfterSplash.this, Login.class);
                startActivity(intent);
                break;

            case R.id.txRegister:
                Intent in = new Intent(AfterSplash.this, Register.class);
                startActivity(in);
                break;
        }
    }
}
