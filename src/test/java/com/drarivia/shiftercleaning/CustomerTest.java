/*
 * Robolectric tests for the customer side: searching and filtering cleaners, booking with extras
 * and paying, the schedule, history and reviews. Before each test, a new customer is registered,
 * signed in and kept in the customer field for tests that book. deviceAt grants location
 * permission and feeds a GPS fix that the Services search is expected to use. searchByName and
 * filter wait for Services' asynchronous loads before typing or tapping. review fills and submits
 * the rating dialog once it appears. Most tests first call cleaner for a future date so a matching
 * cleaner exists.
 */
package com.drarivia.shiftercleaning;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.drarivia.shiftercleaning.Comman.Schedule;
import com.drarivia.shiftercleaning.Customer.AddBooking;
import com.drarivia.shiftercleaning.Customer.AppointmentHistoryViewDetails;
import com.drarivia.shiftercleaning.Customer.AppointmentHistroy;
import com.drarivia.shiftercleaning.Customer.BookingSummary;
import com.drarivia.shiftercleaning.Customer.CustomerScheduleViewDetail;
import com.drarivia.shiftercleaning.Customer.ExtraServices;
import com.drarivia.shiftercleaning.Customer.Services;
import com.drarivia.shiftercleaning.Customer.SubcontractorDetails;
import com.drarivia.shiftercleaning.SubContractor.PaymentDetails;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class CustomerTest extends ScreenTest {
    /**
     * Reassigned in signInCustomer before every test, so no test sees another's account.
     */
    private JSONObject customer;

    @Before
    public void signInCustomer() throws Exception {
        // User type "2" is the customer role; the tests then open customer screens such as
        // Services and AddBooking.
        customer = register("2", "Kim", "secret20");
        signIn(customer);
    }

    /** The device's position, as the GPS provider reports it. */
    private void deviceAt(double lat, double lng) {
        // The fine-location permission is granted before the fix is simulated, so the screen may
        // read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The GPS provider is enabled first, and the simulated fix then becomes the device's
        // reported location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    private Services searchByName(String name) {
        Services services = start(Services.class);
        // Waits for the first list load: the name field is still empty and row 0 exists. Only then
        // is the name typed and searched.
        await(() -> text(services.getWindow().getDecorView(), R.id.EdName).isEmpty() && row(services, R.id.resend_view, 0) != null);
        type(services, R.id.EdName, name);
        click(services, R.id.ivSearch);
        return services;
    }

    @Test
    public void findsNearbyCleanersByNameAndOpensTheirDetails() throws Exception {
        cleaner("Nell", futureDate());
        // From this position the cleaner is found. From the far position used in the filter test,
        // none is found until an address is chosen.
        deviceAt(45.42, -75.70);
        Services services = searchByName("Nell");
        // The lambda yields row 0 only once its title is the cleaner's full name, and null
        // otherwise. await returns that row.
        View first = await(() -> "Nell Tester".equals(text(row(services, R.id.resend_view, 0), R.id.textTitile)) ? row(services, R.id.resend_view, 0) : null);
        // Services are listed with a separator after each one, so a single service shows as "House
        // Cleaning,".
        assertEquals("House Cleaning,", text(first, R.id.txService));
        first.findViewById(R.id.tvDetails).performClick();

        SubcontractorDetails details = next(services, SubcontractorDetails.class);
        await(() -> text(details.getWindow().getDecorView(), R.id.textContractorName).equals("Nell Tester"));
        assertEquals("House Cleaning", text(details.getWindow().getDecorView(), R.id.textContractorService));
        // The plan list follows the same pattern: two plans give "Basic, Deep, " with a trailing
        // comma and space.
        assertEquals("Basic, Deep, ", text(details.getWindow().getDecorView(), R.id.txPlan));
    }

    @Test
    public void filterSearchesAroundTheChosenAddressForTheChosenService() throws Exception {
        cleaner("Olga", futureDate());
        deviceAt(49.28, -123.12);
        Services services = start(Services.class);
        // At this position the first search finds no cleaner.
        await(() -> text(services.getWindow().getDecorView(), R.id.txData).equals("No cleaner found near you"));
        type(services, R.id.EdName, "Olga");
        Dialog filter = filter(services);
        ((CheckBox) ((LinearLayout) filter.findViewById(R.id.linear_list)).getChildAt(0)).performClick();
        // Typing into the address field starts suggestions. The test waits for exactly one, then
        // fires the item listener directly for position 0 with null views.
        AutoCompleteTextView address = filter.findViewById(R.id.edAddress);
        address.setText("Rideau");
        await(() -> address.getAdapter().getCount() == 1);
        address.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Done is tapped at once, while the place's details are still on their way.
        filter.findViewById(R.id.txDone).performClick();
        // Searching around the chosen address, not the device position, finds the cleaner.
        await(() -> "Olga Tester".equals(text(row(services, R.id.resend_view, 0), R.id.textTitile)));
    }

    @Test
    public void searchRules() throws Exception {
        cleaner("Pia", futureDate());
        deviceAt(45.42, -75.70);
        Services services = start(Services.class);
        await(() -> row(services, R.id.resend_view, 0));
        // Searching with an empty name is refused with a dialog.
        click(services, R.id.ivSearch);
        assertEquals("Please enter name", dialogMessage());

        type(services, R.id.EdName, "Pia");
        Dialog filter = filter(services);
        ((CheckBox) ((LinearLayout) filter.findViewById(R.id.linear_list)).getChildAt(2)).performClick();
        // With the third service checked instead of the first, no cleaner is found.
        filter.findViewById(R.id.txDone).performClick();
        await(() -> text(services.getWindow().getDecorView(), R.id.txData).equals("No cleaner found near you"));

        // The name is typed again before each filtered search.
        type(services, R.id.EdName, "Pia");
        filter = filter(services);
        ((RatingBar) filter.findViewById(R.id.rating)).setRating(3);
        // With a minimum rating of 3, the search is expected to find no cleaner.
        filter.findViewById(R.id.txDone).performClick();
        await(() -> text(services.getWindow().getDecorView(), R.id.txData).equals("No cleaner found near you"));
    }

    /** The filter dialog, once it lists the three services. */
    private Dialog filter(Services services) {
        // The filter dialog fills its service list asynchronously. The test waits until it is
        // showing with exactly three checkboxes, so later code can index children 0 to 2.
        click(services, R.id.imgfilter);
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && ((LinearLayout) dialog.findViewById(R.id.linear_list)).getChildCount() == 3 ? dialog : null;
        });
    }

    @Test
    public void booksWithExtrasThenPaysAndOpensTheSchedule() throws Exception {
        cleaner("Quin", futureDate());
        AddBooking booking = start(AddBooking.class);
        Spinner service = booking.findViewById(R.id.spService);
        // Waits for the service spinner to hold four entries before choosing position 1.
        await(() -> service.getCount() == 4);
        service.setSelection(1);
        // Robolectric tells the listener at once and again at layout, so the plans load twice: both replies go in first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // settle then drains the two pending plan replies.
        settle();
        Spinner plan = booking.findViewById(R.id.spPlan);
        // The plan spinner holds three entries for the two plans listed in the details. Booking
        // with position 0 still selected is refused right after.
        await(() -> plan.getCount() == 3);

        click(booking, R.id.txBook);
        assertEquals(booking.getString(R.string.valid_booking), dialogMessage());

        plan.setSelection(1);
        ((Spinner) booking.findViewById(R.id.spOften)).setSelection(2);
        // Tapping the date field opens a DatePickerDialog, read back as the latest dialog.
        click(booking, R.id.txDate);
        LocalDate date = LocalDate.now().plusDays(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based and LocalDate months one-based, so month 5 (May) is
        // passed as 4.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is expected to show the ISO form LocalDate.toString gives, such as 2030-05-14.
        await(() -> text(booking.getWindow().getDecorView(), R.id.txDate).equals(date.toString()));

        click(booking, R.id.txExtra);
        // The request intent is captured before next consumes the started activity, because
        // receiveResult below must match that same request.
        Intent asked = shadowOf(booking).peekNextStartedActivityForResult().intent;
        ExtraServices extras = next(booking, ExtraServices.class);
        // Tapping row 0 selects the "Inside Fridge" extra; leaving with back returns it as the
        // result.
        row(extras, R.id.recyclerView, 0).performClick();
        extras.onBackPressed();
        // The result code and intent ExtraServices set are handed to the booking screen, which
        // shows the chosen extra.
        shadowOf(booking).receiveResult(asked, shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());
        assertEquals("Inside Fridge", text(booking.getWindow().getDecorView(), R.id.txExtra));

        click(booking, R.id.txBook);
        BookingSummary summary = next(booking, BookingSummary.class);
        assertEquals("House Cleaning", text(summary.getWindow().getDecorView(), R.id.txServiceName));
        // Often position 2, chosen above, shows as "Weekly".
        assertEquals("Weekly", text(summary.getWindow().getDecorView(), R.id.txOften));
        assertEquals("$55", text(summary.getWindow().getDecorView(), R.id.txCost));

        click(summary, R.id.tcProceed);
        PaymentDetails payment = next(summary, PaymentDetails.class);
        type(payment, R.id.editCardHolderName, "Kim Tester");
        // These card values reach the payment call, which the test expects to refuse with the
        // message below.
        type(payment, R.id.editCardNumber, "4242424242424242");
        type(payment, R.id.edit_ccv, "123");
        ((Spinner) payment.findViewById(R.id.spCardType)).setSelection(1);
        ((Spinner) payment.findViewById(R.id.spExpirymonth)).setSelection(12);
        ((Spinner) payment.findViewById(R.id.spExpiryYear)).setSelection(2);
        click(payment, R.id.btn_proccedToPayment);
        assertEquals("Payment was not taken: card payments are not available", dialogMessage());

        // The billing stand-in answers unpaid; this test alone plays a paid answer.
        payment.onServiceResponse(Constant.REQ_PAYMENT, Response.success(new PostResponse("{\"result\":1,\"message\":\"Payment done\"}")));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the success dialog moves on to the Schedule screen.
        next(payment, Schedule.class);
    }

    private void review(int rating, String words) {
        // The review dialog appears asynchronously after tapping txReview, so the test waits for
        // it before setting the rating and text.
        AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(rating);
        ((EditText) dialog.findViewById(R.id.edReviewMessage)).setText(words);
        dialog.findViewById(R.id.txSubmit).performClick();
    }

    @Test
    public void scheduleShowsTheBookingAndItsReviewWaitsForTheFinishedJob() throws Exception {
        String date = futureDate();
        cleaner("Rex", date);
        String bookingId = book(customer, date);
        Schedule schedule = start(Schedule.class);
        // The booking made for the cleaner's date is row 0, shown as assigned to that cleaner.
        View first = row(schedule, R.id.scheduleRecyclerView, 0);
        assertEquals("Task Assign to Rex Tester", text(first, R.id.txAssign));
        first.findViewById(R.id.viewDetails).performClick();

        CustomerScheduleViewDetail detail = next(schedule, CustomerScheduleViewDetail.class);
        await(() -> text(detail.getWindow().getDecorView(), R.id.txCustomerName).equals("Rex Tester"));
        assertEquals("Basic", text(detail.getWindow().getDecorView(), R.id.txPlan));
        click(detail, R.id.txReview);
        review(4, "Spotless");
        // Reviewing before the job is finished is refused.
        assertEquals("You can rate a job once it is finished", dialogMessage());

        // Once the job is finished, the same review is accepted.
        api("finish-job", new JSONObject().put("book_id", bookingId));
        click(detail, R.id.txReview);
        review(4, "Spotless");
        assertEquals("Thank you for your review", dialogMessage());
    }

    @Test
    public void historyShowsTheFinishedJobAndTakesOneReview() throws Exception {
        String date = futureDate();
        cleaner("Sam", date);
        // The booking is finished at once, so it shows in history instead of the schedule.
        api("finish-job", new JSONObject().put("book_id", book(customer, date)));
        AppointmentHistroy history = start(AppointmentHistroy.class);
        View first = row(history, R.id.recyclerView, 0);
        // The history row shows the cleaner's first name only, while detail screens elsewhere show
        // the full name.
        assertEquals("Sam", text(first, R.id.textName));
        first.findViewById(R.id.txViewDetails).performClick();

        AppointmentHistoryViewDetails detail = next(history, AppointmentHistoryViewDetails.class);
        // Detail data loads asynchronously; the status must read "Completed" before reviewing.
        await(() -> text(detail.getWindow().getDecorView(), R.id.txstatus).equals("Completed"));
        click(detail, R.id.txReview);
        review(5, "Great");
        assertEquals("Thank you for your review", dialogMessage());
        click(detail, R.id.txReview);
        review(5, "Again");
        // A second review of the same job is refused, so each job takes one review.
        assertEquals("This job has already been reviewed", dialogMessage());
    }
}
