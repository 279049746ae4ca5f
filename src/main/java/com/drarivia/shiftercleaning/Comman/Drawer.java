/*
 * Wraps any activity layout in a navigation-drawer shell with a toolbar, a profile header and a
 * menu picked by the stored user type. The overridden setContentView builds the whole shell in one
 * pass, so subclasses only pass their own layout ID. Tapping the header image opens a
 * camera-or-gallery picker. onActivityResult turns the chosen picture into a file and uploads it
 * as a multipart request. onServiceResponse handles that upload's reply and the reply to the
 * logout request sent from the menu. The static flag fields are set just before some screens are
 * launched, and they stay readable from any class.
 */
package com.drarivia.shiftercleaning.Comman;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Customer.AddBooking;
import com.drarivia.shiftercleaning.Customer.AppointmentHistroy;
import com.drarivia.shiftercleaning.Customer.Services;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.AddExtraServices;
import com.drarivia.shiftercleaning.SubContractor.AddServices;
import com.drarivia.shiftercleaning.SubContractor.MyNotification;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.SubContractor.ScheduleList;
import com.drarivia.shiftercleaning.SubContractor.ServiceList;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Subclasses get the drawer, toolbar and header simply by calling setContentView with their own
 * layout. Implementing RetrofitResponse makes this activity the receiver of the network replies
 * started from the menu and the image picker.
 */
public class Drawer extends AppCompatActivity implements RetrofitResponse {
    FrameLayout frame;
    DrawerLayout drawer;
    ImageView ivheader,ivarrow,bell_notification;
    NavigationView navigationView;
    /**
     * view is the root of the inflated drawer shell that is handed to the activity; hview is the
     * navigation header inflated into the NavigationView.
     */
    public View view,hview;
    Toolbar toolbar;
    TextView txName,tvheadername;
    ImageView imgProfile,nav_ImgEdit;
    /**
     * These are handles to the menu entries, looked up by ID once the menu is inflated.
     * Menu.findItem returns null for an ID that the inflated menu does not contain, so entries
     * from the other user type's menu stay null.
     */
    public MenuItem home,profile,add_extra_service,add_services,list_services,schedule_list,customer_histroy,booknow,schedule,contactus,Share,Logout,service,BookingRequest,Pendings,History;
    public Menu nav_menu;
    ActionBarDrawerToggle drawerToggle;
    /**
     * file, picturePath, body and map hold the state of the latest profile-image upload; each new
     * pick overwrites them, and map keeps its single "user_id" key across uploads.
     */
    File file;
    String picturePath;
    MultipartBody.Part body;
    private HashMap<String, RequestBody> map;
    /**
     * These are static, so one value is shared by every Drawer instance. The home entry sets flag
     * to 1 and BookingRequest sets it to 0, both before opening RecentBookings. Home sets
     * customer_flag to 1 and the service entry sets it to 0, both before opening Services.
     */
    public static int flag=0,customer_flag=0;

    @Override
    public void setContentView(int layoutResID) {
        // The shell is inflated with no parent, so it becomes the root view passed to
        // super.setContentView below.
        view = getLayoutInflater().inflate(R.layout.drawer, null);
        frame = view.findViewById(R.id.frame);
        //Add the layout to the frame, so this step will keep your layout and the drawer
        getLayoutInflater().inflate(layoutResID, frame, true);
        super.setContentView(view); //Finally Set the view

        // These lookups only succeed after super.setContentView has attached the shell, which is
        // why they come after it.
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        txName = (TextView) findViewById(R.id.txName);
        bell_notification=(ImageView)findViewById(R.id.bell_notification);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);

        // A fresh upload map is created on each setContentView call, so no parts carry over from
        // an earlier layout.
        map = new HashMap<>();

        ivarrow.setVisibility(View.GONE);
        bell_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Drawer.this, MyNotification.class));
            }
        });

        // This must run before getSupportActionBar() is used further down, because the action bar
        // only exists once the toolbar is installed.
        setSupportActionBar(toolbar);

        // A usertype of "2" gets the customer menu and "3" gets drawer_menu. Any other value
        // inflates no menu, so every item lookup below returns null.
        if (PreferenceFile.getInstance().getPreferenceData(this,"usertype").equals("2")){
            navigationView.inflateMenu(R.menu.customerdrawermenu); //this line set menu to navigation view

        }else if (PreferenceFile.getInstance().getPreferenceData(this,"usertype").equals("3")){
            navigationView.inflateMenu(R.menu.drawer_menu); //this line set menu to navigation view
        }

        // The same set of IDs is looked up whichever menu was inflated; only the entries present
        // in that menu resolve to real items.
        nav_menu = navigationView.getMenu();
        home = nav_menu.findItem(R.id.home);
        service = nav_menu.findItem(R.id.service);
        profile = nav_menu.findItem(R.id.profile);
        BookingRequest = nav_menu.findItem(R.id.BookingRequest);
        Pendings = nav_menu.findItem(R.id.Pendings);
        History = nav_menu.findItem(R.id.History);
        add_services = nav_menu.findItem(R.id.add_services);
        add_extra_service = nav_menu.findItem(R.id.add_extra_service);
        list_services = nav_menu.findItem(R.id.list_services);
        schedule_list = nav_menu.findItem(R.id.schedule_list);
        contactus = nav_menu.findItem(R.id.contactus);
        Share = nav_menu.findItem(R.id.Share);
        Logout = nav_menu.findItem(R.id.Logout);
        schedule = nav_menu.findItem(R.id.schedule);
        customer_histroy = nav_menu.findItem(R.id.customer_histroy);
        booknow=nav_menu.findItem(R.id.booknow);

        // inflateHeaderView adds a new header each time it is called, and the name, picture and
        // edit views are then read from that header.
        hview = navigationView.inflateHeaderView(R.layout.header_view);
        tvheadername = (TextView) hview.findViewById(R.id.tvheadername);
        imgProfile = (ImageView) hview.findViewById(R.id.imgProfile);
        nav_ImgEdit = (ImageView) hview.findViewById(R.id.nav_ImgEdit);
        Log.e("image-->","https://media.example/files/"+PreferenceFile.getInstance().getPreferenceData(this,"image"));

        // The header name is the stored first name and last name joined by a single space.
        tvheadername.setText(PreferenceFile.getInstance().getPreferenceData(this, "firstname") + " " +
                PreferenceFile.getInstance().getPreferenceData(this, "lastname"));

        // The picture is fetched only when a saved "image" value exists. It is resized to 100 by
        // 100 pixels, with the placeholder drawable shown while it loads.
        if(PreferenceFile.getInstance().getPreferenceData(this, "image")!=null) {
            Picasso.with(Drawer.this).load(PreferenceFile.getInstance().getPreferenceData(Drawer.this, "image"))
                    .resize(100,100)
                    .placeholder(getResources().getDrawable(R.drawable.placeholder))
                    .into(imgProfile);
        }


        // The picked image does not come back here; it arrives later in onActivityResult under
        // request code 1 or 2.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click-->", "yes");

                selectImage();
            }
        });
        // The toggle links the toolbar's navigation icon to the drawer. Both callbacks invalidate
        // the options menu so it is rebuilt each time the drawer finishes opening or closing.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        drawer.setDrawerListener(drawerToggle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState sets the icon to match the drawer's current open or closed state; without it
        // the icon can show the wrong state when the screen first appears.
        drawerToggle.syncState();
        // The item listener is installed last, after the drawer and menu fields it uses have been
        // assigned.
        InitializeView(); //Handle navigation item selection
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the bell_notification ID gets extra handling here; every item, including that one,
        // still goes on to the superclass.
        switch(item.getItemId()) {
            case R.id.bell_notification:
                //open the activity...
                Intent intent = new Intent(Drawer.this, MyNotification.class);
                startActivity(intent);
                break;



        }
        return super.onOptionsItemSelected(item);
    }

    private void InitializeView() {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                drawer.closeDrawers(); //Close drawer on selecting a navigation item, without this 'drawer' will not close

                // Most cases start their screen with the left_to_right and right_to_left
                // animations. add_extra_service and schedule_list start their screens with no
                // animation bundle.
                switch (item.getItemId()) {
                    case R.id.home:
                        // Home depends on the user type: "2" opens Services with customer_flag set
                        // to 1, and "3" opens RecentBookings with flag set to 1. The two checks
                        // are separate ifs, but a single stored value can match at most one of
                        // them.
                        if (PreferenceFile.getInstance().getPreferenceData(Drawer.this,"usertype").equals("2")) {
                            customer_flag = 1;
                            Intent service = new Intent(Drawer.this, Services.class);
                            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                            startActivity(service, bndlanimation);
                        }
                        if (PreferenceFile.getInstance().getPreferenceData(Drawer.this,"usertype").equals("3")){
                            flag=1;
                            Intent service = new Intent(Drawer.this,RecentBookings.class);
                            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                            startActivity(service, bndlanimation);
                        }
                        break;

                    case R.id.profile:

                        Intent profile = new Intent(Drawer.this, MyProfile.class);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(profile, bndlanimation);
                        break;
                    case R.id.schedule:

                        Intent schedule = new Intent(Drawer.this, Schedule.class);
                        Bundle bndlanimation2 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(schedule, bndlanimation2);
                        break;
                    case R.id.customer_histroy:
                        Intent cust = new Intent(Drawer.this, AppointmentHistroy.class);
                        Bundle bndlanimation10 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(cust, bndlanimation10);
                        break;
                    case R.id.service:

                        // Setting customer_flag to 0 tells this Services launch apart from the
                        // home launch, which opens the same screen with 1.
                        customer_flag=0;
                        Intent ad = new Intent(Drawer.this,Services.class);
                        Bundle bndlanimation1 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(ad, bndlanimation1);

                        break;
                    case R.id.booknow:

                        Intent booknow = new Intent(Drawer.this, AddBooking.class);
                        Bundle bndlanimation9 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(booknow, bndlanimation9);

                        break;

                    case R.id.contactus:

                        Intent contactus = new Intent(Drawer.this,Contactus.class);
                        Bundle bndlanimation3 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(contactus, bndlanimation3);
                        break;
                    case R.id.Share:

                        // The Share entry is marked checked, then the system chooser titled "Share
                        // using" is opened for an ACTION_SEND intent of type text/html.
                        Share.setChecked(true);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/html");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p></p>"));
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        break;

                    case R.id.Logout:
                        // Logout only sends the stored token_id as "id" to the delete-device
                        // endpoint here. Preferences are cleared later, in onServiceResponse, and
                        // only when the server replies with result 1. When offline, an alert is
                        // shown and the user stays signed in. Any exception, including a
                        // JSONException from put, is printed and then ignored.
                        JSONObject postParam = new JSONObject();
                        Logout.setChecked(true);
                        try {
                            postParam.put("id", PreferenceFile.getInstance().getPreferenceData(Drawer.this, "token_id"));
                            Log.e("my params",postParam.toString());
                            if (Constant.isConnectingToInternet(Drawer.this)) {

                                new Retrofit2(Drawer.this, Drawer.this, postParam, Constant.REQ_DELETE,"https://api.example/Api/delete-device", "3").callService(true);
                            }
                            else {
                                Constant.alertDialog(Drawer.this, getResources().getString(R.string.check_connection));
                            }


                        }catch (Exception e){
                            e.printStackTrace();

                        }

                        break;
                    case R.id.BookingRequest:
                        // This opens the same RecentBookings screen as home does for user type
                        // "3", but with flag set to 0 instead of 1.
                        flag=0;
                        Intent book = new Intent(Drawer.this,RecentBookings.class);
                        Bundle bndlanimation5 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(book, bndlanimation5);
                        break;
                    case R.id.History:
                        // The History entry opens the Earning screen.
                        Intent pendings = new Intent(Drawer.this,Earning.class);
                        Bundle bndlanimation6 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(pendings, bndlanimation6);
                        break;
                    case R.id.add_services:

                        Intent listSerice = new Intent(Drawer.this, AddServices.class);
                        Bundle bndlanimation4 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(listSerice, bndlanimation4);
                        break;
                    case R.id.add_extra_service:

                        Intent add_extra_service = new Intent(Drawer.this, AddExtraServices.class);
                        startActivity(add_extra_service);

                        break;
                    case R.id.list_services:

                        Intent list = new Intent(Drawer.this, ServiceList.class);
                        Bundle bndlanimation7 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.animator.left_to_right, R.animator.right_to_left).toBundle();
                        startActivity(list, bndlanimation7);

                        break;
                    case R.id.schedule_list:

                        Intent schedule_list = new Intent(Drawer.this, ScheduleList.class);
                        startActivity(schedule_list);

                        break;

                    default:
                        break;

                }
                // Returning true marks the tapped entry as handled for every ID, including ones
                // that match no case.
                return true;
            }
        });

    }


    /**
     * Request code 1 comes from the camera and code 2 from the gallery, both started in
     * selectImage. Any result other than RESULT_OK, such as the user backing out, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // An ACTION_IMAGE_CAPTURE intent started without an output URI returns only a
                // small thumbnail Bitmap in the "data" extra. That thumbnail is what gets shown
                // and uploaded.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                imgProfile.setImageBitmap(photo);
                // Each capture is written to the same fixed file on external storage, replacing
                // the previous one. mkdirs first creates the folder if it does not exist yet.
                picturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhysicsSketchpad";
                File dir = new File(picturePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file = new File(dir, "sketchpad.png");
                try {
                    FileOutputStream fOut = new FileOutputStream(file);
                    // Write the captured photo into the upload file
                    if (photo != null) {
                        // PNG is lossless, so the quality value of 100 has no effect. If photo is
                        // null, the stream is still opened and closed, which leaves an empty file.
                        photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    }
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If writing fails, an alert is shown, but the upload step below still runs
                    // whenever a file exists at that path.
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }

                Log.e("file ---->", "" + file);

                // The request has two parts: the image under the field name "profile_image" with
                // its file name, and the stored "id" as the "user_id" text part. Both go to
                // add-profile, and the reply comes back tagged REQ_NAV_EDIT_IMAGE.
                if (file.exists()) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    body = MultipartBody.Part.createFormData("profile_image", file.getName(), requestFile);
                    map.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), PreferenceFile.getInstance().getPreferenceData(this, "id")));
                    Log.e("body--->", "" + body);
                    if (Constant.isConnectingToInternet(this)) {
                        new Retrofit2(this, this, map, body, Constant.REQ_NAV_EDIT_IMAGE, "https://api.example/Api/add-profile", "2").callService(true);
                        Log.e("AA", "AA");
                    } else {
                        Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                    }
                }


            } else if (requestCode == 2) {
                // A gallery pick returns a content URI. It is turned into a file-system path by
                // reading MediaStore's DATA column for that row.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                // If the query returns no cursor or no row, the user sees the try_again alert and
                // nothing is uploaded.
                if (c == null || !c.moveToFirst()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    return;
                }
                int columnIndex = c.getColumnIndex(filePath[0]);
                picturePath = c.getString(columnIndex);
                c.close();
                // The DATA column can be null, for example for items that have no local file; this
                // branch stops in that case too.
                if (picturePath == null) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    return;
                }
                // The full-size file is decoded for the header preview, unlike the camera branch,
                // which only has a thumbnail.
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                imgProfile.setImageBitmap(thumbnail);

                // The gallery file itself is uploaded in place; no copy is written here.
                file = new File(picturePath);

                if (file.exists()) {
                    Log.e("user id--->", PreferenceFile.getInstance().getPreferenceData(this, "id"));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    body = MultipartBody.Part.createFormData("profile_image", file.getName(), requestFile);
                    map.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), PreferenceFile.getInstance().getPreferenceData(this, "id")));
                    if (Constant.isConnectingToInternet(this)) {
                        new Retrofit2(this, this, map, body, Constant.REQ_NAV_EDIT_IMAGE, "https://api.example/Api/add-profile", "2").callService(true);
                        Log.e("BB", "BB");
                    } else {
                        Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                    }
                }
            }
        }

    }

    /**
     * The option tapped is found by its index into options: "Take Photo" starts the camera with
     * request code 1, and "Choose from Gallery" opens the picker with code 2.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                }
                if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Retrofit2 calls this with the request code given when the call was made, so each case
     * matches one of the two requests sent above.
     */
    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        Log.e("response", "yess" + requestCode);
        switch (requestCode) {
            case Constant.REQ_DELETE:
                // A non-2xx HTTP reply shows the try_again alert and skips the JSON parsing.
                if (!response.isSuccessful()) {
                    Constant.alertDialog(Drawer.this, getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    // The reply's result is parsed as JSON and must contain an integer "result"
                    // and a string "message". If either is missing, a JSONException is thrown,
                    // which is printed and otherwise ignored.
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    int status = result.getInt("result");

                    String message = result.getString("message");
                    if (status == 1) {
                        // Status 1 clears the saved preferences and opens AfterSplash. The
                        // NEW_TASK and CLEAR_TASK flags empty the back stack, so Back cannot
                        // return to a signed-in screen.
                        PreferenceFile.getInstance().logout();

                        Intent lis = new Intent(Drawer.this, AfterSplash.class);
                        lis.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(lis);

                    } else {
                        // Any other status shows the server's message, and the user stays signed
                        // in.
                        Constant.alertDialog(Drawer.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case Constant.REQ_NAV_EDIT_IMAGE:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("message->", message + " status " + status);
                        if (status == 1) {
                            Log.e("status", "yess");
                            // The returned "data" value replaces the saved "image", so the header
                            // built by the next setContentView loads the new picture.
                            PreferenceFile.getInstance().saveData(this, "image", result.getString("data"));
                            Constant.alertDialog(Drawer.this, message);

                        } else {
                            // On a failed upload the drawer is closed before the server's message
                            // is shown. The preview already shows the new picture, even though it
                            // was not saved.
                            drawer.closeDrawers();
                            Constant.alertDialog(Drawer.this, message);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("response", "no");
                    // A non-2xx reply to the upload shows the generic try_again alert instead of a
                    // server message.
                    Constant.alertDialog(Drawer.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

    }
