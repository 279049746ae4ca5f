/*
 * Robolectric screen tests for accounts: registration, login, password recovery and change,
 * profile edits, photo upload, the contact form, logout and each role's drawer. Each test drives
 * real activities through the ScreenTest helpers (start, type, click, next). It then checks the
 * screen reached, a dialog's text, an EditText error, or a value read back through PreferenceFile.
 * fillRegister and login only fill and submit a form, so the caller reaches the resulting screen
 * with next. Accounts are made with register and entered through the form or with signIn. Some
 * outcomes are confirmed with direct api calls such as "login".
 */
package com.drarivia.shiftercleaning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.drarivia.shiftercleaning.Comman.AfterSplash;
import com.drarivia.shiftercleaning.Comman.Congratualtion;
import com.drarivia.shiftercleaning.Comman.Contactus;
import com.drarivia.shiftercleaning.Comman.ForgotPassword;
import com.drarivia.shiftercleaning.Comman.Login;
import com.drarivia.shiftercleaning.Comman.MyProfile;
import com.drarivia.shiftercleaning.Comman.Register;
import com.drarivia.shiftercleaning.Comman.ResetPasword;
import com.drarivia.shiftercleaning.Comman.ShowWebView;
import com.drarivia.shiftercleaning.Customer.Services;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.App;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ScreenTest {

    /**
     * Fills every Register field with values that pass validation, so a test varies only the email
     * and password, or overwrites one field afterwards. Both password fields get the same value.
     * The form is not submitted.
     */
    private Register fillRegister(String email, String password) {
        Register screen = start(Register.class);
        type(screen, R.id.edFirstName, "Ann");
        type(screen, R.id.edLastName, "Lee");
        type(screen, R.id.edEmail, email);
        type(screen, R.id.edAddress, ADDRESS);
        type(screen, R.id.edZipcode, "K1A 0A9");
        type(screen, R.id.edContactNo, "6135550100");
        type(screen, R.id.edPassword, password);
        type(screen, R.id.edconfirm_password, password);
        return screen;
    }

    /**
     * Submits the Login form and returns the Login activity itself, not the screen it opens;
     * callers pass it to next to reach Services or RecentBookings, or read the dialog on failure.
     */
    private Activity login(String email, String password) {
        Login login = start(Login.class);
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, password);
        click(login, R.id.txLogin);
        return login;
    }

    @Test
    public void customerRegistersThenLogsInToServices() throws Exception {
        // Stores a push token under "TOKEN" in the ID preferences, the key that
        // FirebaseMessages.onNewToken writes in ChatTest, so login has a token to send.
        App.getIdPref().edit().putString("TOKEN", "push-token-1").apply();
        String email = uniqueEmail();
        // A fresh unique email on every run keeps this registration from hitting the
        // duplicate-email rule tested below.
        Register register = fillRegister(email, "secret1");
        click(register, R.id.txSubmit);
        Congratualtion done = next(register, Congratualtion.class);
        assertEquals("Registration successful. Please login to continue", text(done.getWindow().getDecorView(), R.id.txMessage));
        click(done, R.id.txLogin);
        next(done, Login.class);

        Activity login = login(email, "secret1");
        // Logging in as a new customer is expected to land on Services, and the session fields are
        // then read from PreferenceFile.
        next(login, Services.class);
        // The stored user type is "2" here. Across these tests, "2" goes with the customer
        // Services screen and "3" with RecentBookings.
        assertEquals("2", PreferenceFile.getInstance().getPreferenceData(login, "usertype"));
        assertEquals("Ann", PreferenceFile.getInstance().getPreferenceData(login, "firstname"));
        assertNotNull(PreferenceFile.getInstance().getPreferenceData(login, "token_id"));
    }

    @Test
    public void subContractorRegistersWithDeviceThenLogsInToRecentBookings() throws Exception {
        String email = uniqueEmail();
        Register register = fillRegister(email, "secret2");
        // Tapping this option before submit changes the role, and the later login opens
        // RecentBookings instead of Services.
        click(register, R.id.lnSubContractor);
        click(register, R.id.txSubmit);
        Congratualtion done = next(register, Congratualtion.class);
        assertEquals("Registration successful. Please login to continue", text(done.getWindow().getDecorView(), R.id.txMessage));

        next(login(email, "secret2"), RecentBookings.class);
    }

    @Test
    public void registerRulesMarkTheFirstBadField() throws Exception {
        // "bad pass!" has a space and a symbol and is rejected by the password rule. The other
        // fields hold valid values from fillRegister.
        Register register = fillRegister(uniqueEmail(), "bad pass!");
        click(register, R.id.txSubmit);
        assertEquals(register.getString(R.string.validation_password), ((EditText) register.findViewById(R.id.edPassword)).getError().toString());

        type(register, R.id.edPassword, "secret3");
        // The two passwords now differ, so the confirm field is expected to carry the
        // same_password error.
        type(register, R.id.edconfirm_password, "secret4");
        click(register, R.id.txSubmit);
        assertEquals(register.getString(R.string.same_password), ((EditText) register.findViewById(R.id.edconfirm_password)).getError().toString());

        // The confirm field still differs from the password here, yet the zipcode error is what
        // this step checks. "12345" fails the zipcode rule, while the value fillRegister types
        // passes it.
        type(register, R.id.edZipcode, "12345");
        click(register, R.id.txSubmit);
        assertEquals(register.getString(R.string.validation_correct_zipcode), ((EditText) register.findViewById(R.id.edZipcode)).getError().toString());
        // None of the three submits may start another activity; a rejected form stays on Register.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void duplicateEmailAndWrongPasswordGetTheServersMessage() throws Exception {
        // register creates the account beforehand, so submitting the same email through the form
        // meets the server's duplicate check.
        JSONObject user = register("2", "Bob", "secret5");
        Register register = fillRegister(user.getString("email"), "secret5");
        click(register, R.id.txSubmit);
        assertEquals("This email is already registered", dialogMessage());

        Activity login = login(user.getString("email"), "wrong1");
        assertEquals("Invalid email or password", dialogMessage());
        // A failed login clears the password field but leaves the email.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.edPassword));
    }

    @Test
    public void termsCheckboxOpensTheTerms() {
        Register register = start(Register.class);
        // The terms checkbox is clicked directly; next returns the ShowWebView it starts, and a
        // null would fail the test.
        register.findViewById(R.id.ckTeamCondition).performClick();
        assertNotNull(next(register, ShowWebView.class));
    }

    @Test
    public void forgotPasswordMailsANewOneToAKnownEmailOnly() throws Exception {
        ForgotPassword screen = start(ForgotPassword.class);
        // The "nobody-" prefix gives an address that no account uses, so the reset is refused.
        type(screen, R.id.editEmail, "nobody-" + uniqueEmail());
        click(screen, R.id.btn_Submit);
        assertEquals("No account is registered with this email", dialogMessage());

        JSONObject user = register("2", "Cy", "secret6");
        type(screen, R.id.editEmail, user.getString("email"));
        click(screen, R.id.btn_Submit);
        assertEquals("A new password has been sent to your email", dialogMessage());
        // After the reset, the old password no longer logs in: "result" is 0. This shows a new
        // password replaced it.
        assertEquals(0, api("login", new JSONObject().put("email", user.getString("email")).put("password", "secret6")).getInt("result"));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        JSONObject user = register("2", "Di", "secret7");
        signIn(user);
        MyProfile profile = start(MyProfile.class);
        // The menu item is handed straight to onOptionsItemSelected instead of opening the options
        // menu. R.id.resetpassword is expected to start ResetPasword.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.resetpassword));
        ResetPasword reset = next(profile, ResetPasword.class);
        type(reset, R.id.edOldPassword, "wrong7");
        type(reset, R.id.edNewPassword, "newpass7");
        type(reset, R.id.edconfirm_password, "newpass7");
        click(reset, R.id.txSave);
        // The new and confirm fields match, so the only failing rule is the old password, which
        // the server rejects.
        assertEquals("Old password is incorrect", dialogMessage());

        type(reset, R.id.edOldPassword, "secret7");
        click(reset, R.id.txSave);
        assertEquals("Password changed successfully", dialogMessage());
        // A direct login with the new password returns "result" 1. Together with the rejected old
        // password at 156, this shows the change took effect.
        assertEquals(1, api("login", new JSONObject().put("email", user.getString("email")).put("password", "newpass7")).getInt("result"));
    }

    @Test
    public void profileEditIsSavedAndStored() throws Exception {
        signIn(register("2", "Ed", "secret8"));
        MyProfile profile = start(MyProfile.class);
        type(profile, R.id.edFirstName, "Edwin");
        click(profile, R.id.btn_Save);
        assertEquals(profile.getString(R.string.successfully_save), dialogMessage());
        // A successful save also updates the cached "firstname", not only the server copy.
        assertEquals("Edwin", PreferenceFile.getInstance().getPreferenceData(profile, "firstname"));
    }

    @Test
    public void cameraPhotoIsUploadedAndTheHeaderLoadsIt() throws Exception {
        signIn(register("3", "Flo", "secret9"));
        // The profile image sits in the drawer header of the subcontractor home screen (user type
        // "3").
        RecentBookings home = start(RecentBookings.class);
        ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.imgProfile).performClick();
        // Item 0 of the chooser dialog leads to the camera request answered below; item 1, used
        // later, leads to the gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A camera result carries its Bitmap under the "data" extra. An 8x8 ARGB bitmap keeps the
        // upload small.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // receiveResult matches this result to the activity's pending request by the request
        // intent, so the intent must equal the one the screen started.
        shadowOf(home).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, photo);
        assertEquals("Profile image updated", dialogMessage());
        String image = PreferenceFile.getInstance().getPreferenceData(home, "image");
        // The message argument prints the stored URL if the prefix check fails.
        assertTrue(image, image.startsWith("https://api.example/public/UserImage/user"));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(image).openConnection();
        // The stored image URL must really be served, so the test opens it over HTTP and expects
        // status 200.
        assertEquals(200, connection.getResponseCode());

        // A gallery item with no file behind it gets a message instead of a crash.
        ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.imgProfile).performClick();
        // Item 1 is the gallery choice. Its result is answered with an ACTION_PICK request
        // matching the one the screen started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7"));
        shadowOf(home).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK, picked);
        assertEquals(home.getString(R.string.try_again), dialogMessage());
    }

    @Test
    public void anErrorStatusFromTheServerShowsAMessage() throws Exception {
        // One HTTP 500 reply is reused for every screen and request code. It is passed straight to
        // onServiceResponse, with no network call.
        Response<PostResponse> error = Response.error(500, ResponseBody.create(null, "error"));
        Login login = start(Login.class);
        login.onServiceResponse(Constant.REQ_LOGIN, error);
        assertEquals(login.getString(R.string.try_again), dialogMessage());
        login.onServiceResponse(Constant.REQ_ADD_DEVICE, error);
        assertEquals(login.getString(R.string.try_again), dialogMessage());
        // Register handles the same failed device request with the same try_again dialog.
        start(Register.class).onServiceResponse(Constant.REQ_ADD_DEVICE, error);
        assertEquals(login.getString(R.string.try_again), dialogMessage());
        signIn(register("2", "Kit", "secret14"));
        Services home = start(Services.class);
        home.onServiceResponse(Constant.REQ_DELETE, error);
        assertEquals(login.getString(R.string.try_again), dialogMessage());
        // A failed delete must not log the user out: the stored "id" is still there. Compare the
        // logout test, where it becomes null.
        assertNotNull(PreferenceFile.getInstance().getPreferenceData(home, "id"));
    }

    @Test
    public void logoutDeletesTheDeviceAndClearsTheLogin() throws Exception {
        // The account is entered through the Login form, not signIn, so logout has a device
        // registration to delete.
        Activity login = login(register("2", "Gus", "secret10").getString("email"), "secret10");
        Services home = next(login, Services.class);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.Logout, 0);
        // Logout returns to AfterSplash. The null "id" that follows shows the stored login was
        // cleared.
        next(home, AfterSplash.class);
        assertNull(PreferenceFile.getInstance().getPreferenceData(home, "id"));
    }

    @Test
    public void contactUsSendsTheMessage() throws Exception {
        signIn(register("2", "Hal", "secret11"));
        Contactus contact = start(Contactus.class);
        type(contact, R.id.edSubject, "Question");
        click(contact, R.id.btn_submit);
        // With the subject filled but the query empty, the form marks etQuery with the query error
        // and sends nothing.
        assertEquals(contact.getString(R.string.query), ((EditText) contact.findViewById(R.id.etQuery)).getError().toString());
        type(contact, R.id.etQuery, "When do you clean on Sundays?");
        click(contact, R.id.btn_submit);
        assertEquals("Thank you for contacting us, we will get back to you soon", dialogMessage());
    }

    @Test
    public void eachRolesDrawerOpensItsScreensAndShares() throws Exception {
        signIn(register("3", "Ivy", "secret12"));
        RecentBookings home = start(RecentBookings.class);
        NavigationView drawer = home.findViewById(R.id.navigationView);
        // The subcontractor drawer has no booknow item, while schedule_list opens ScheduleList.
        assertNull(drawer.getMenu().findItem(R.id.booknow));
        drawer.getMenu().performIdentifierAction(R.id.schedule_list, 0);
        assertNotNull(next(home, com.drarivia.shiftercleaning.SubContractor.ScheduleList.class));
        drawer.getMenu().performIdentifierAction(R.id.Share, 0);
        // Share starts an ACTION_CHOOSER intent, not a target activity, so only the action is
        // checked.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // signIn is called again in the same test to switch to a new customer session before
        // Services starts.
        signIn(register("2", "Jo", "secret13"));
        Services services = start(Services.class);
        NavigationView customerDrawer = services.findViewById(R.id.navigationView);
        // The customer drawer lacks add_services, while booknow opens AddBooking.
        assertNull(customerDrawer.getMenu().findItem(R.id.add_services));
        customerDrawer.getMenu().performIdentifierAction(R.id.booknow, 0);
        assertNotNull(next(services, com.drarivia.shiftercleaning.Customer.AddBooking.class));
    }
}
