/*
 * Drives the sub-contractor screens against the server reached by api(): booking requests,
 * finishing a job, earnings, services and plans, extras, weekly timings, notifications and payment
 * history. Before each test, a new cleaner is registered with House Cleaning (Basic and Deep),
 * Inside Fridge and a timing on a fresh date, and is stored as signed in. Screens open through
 * start(), or through next() after a click. dialogMessage() reads and closes each alert in turn,
 * so the assertions follow the order in which a screen shows its messages.
 */
package com.drarivia.shiftercleaning;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.drarivia.shiftercleaning.Comman.Earning;
import com.drarivia.shiftercleaning.Customer.ExtraServices;
import com.drarivia.shiftercleaning.SubContractor.AddExtraServices;
import com.drarivia.shiftercleaning.SubContractor.AddServices;
import com.drarivia.shiftercleaning.SubContractor.AddWeeklySchedule;
import com.drarivia.shiftercleaning.SubContractor.ConViewDetails;
import com.drarivia.shiftercleaning.SubContractor.EditSchedule;
import com.drarivia.shiftercleaning.SubContractor.EditService;
import com.drarivia.shiftercleaning.SubContractor.MyNotification;
import com.drarivia.shiftercleaning.SubContractor.PaymentHistory;
import com.drarivia.shiftercleaning.SubContractor.RecentBookingViewDetails;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.SubContractor.ScheduleList;
import com.drarivia.shiftercleaning.SubContractor.ServiceList;
import com.drarivia.shiftercleaning.SubContractor.ViewAddServiceDetails;

import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubContractorTest extends ScreenTest {
    /**
     * This is the login reply of this test's cleaner; its "id" is sent as user_id or contractor_id
     * in the api() calls.
     */
    private JSONObject cleaner;
    /**
     * futureDate() gives each test its own day, so other tests' bookings and timings never show in
     * these lists.
     */
    private String date;

    @Before
    public void signInCleaner() throws Exception {
        // The date must be set before cleaner() runs, because that call adds the timing on it.
        date = futureDate();
        cleaner = cleaner("Tom", date);
        signIn(cleaner);
    }

    private String bookedByCustomer() throws Exception {
        // This registers a new customer, Una, books her on the cleaner's date, and returns the
        // booking id.
        return book(register("2", "Una", "secret30"), date);
    }

    private void pickDate(LocalDate day) {
        // A null latest dialog makes await retry. A dialog of another type throws
        // ClassCastException, which await also swallows and retries.
        DatePickerDialog picker = await(() -> (DatePickerDialog) ShadowDialog.getLatestDialog());
        // DatePicker months are zero-based, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookingRequestOpensItsDetailsAndTheJobIsFinished() throws Exception {
        bookedByCustomer();
        RecentBookings requests = start(RecentBookings.class);
        View first = row(requests, R.id.recyclerview, 0);
        assertEquals("Una Tester", text(first, R.id.textUserName));
        assertEquals("Often : Weekly", text(first, R.id.textOften));
        first.findViewById(R.id.txViewDetails).performClick();

        RecentBookingViewDetails detail = next(requests, RecentBookingViewDetails.class);
        // The details arrive in a reply, so the test waits for the service type before it reads
        // the extras.
        await(() -> text(detail.getWindow().getDecorView(), R.id.txServiceType).equals("House Cleaning"));
        assertEquals("Inside Fridge", text(detail.getWindow().getDecorView(), R.id.txExtra));
        click(detail, R.id.txFinishJob);
        assertEquals("The job is finished", dialogMessage());
        // A second finish on the same booking is refused, because the job is no longer assigned.
        click(detail, R.id.txFinishJob);
        assertEquals("Only an assigned job can be finished", dialogMessage());
    }

    @Test
    public void earningsListTheFinishedJob() throws Exception {
        // The job is finished through api() rather than the screens, so it is already listed when
        // Earning loads.
        api("finish-job", new JSONObject().put("book_id", bookedByCustomer()));
        Earning earning = start(Earning.class);
        View first = row(earning, R.id.recyclerview, 0);
        assertEquals("Una Tester", text(first, R.id.textCustomerName));
        assertEquals("$ 55", text(first, R.id.textCharge));
        first.findViewById(R.id.txViewDetails).performClick();
        ConViewDetails detail = next(earning, ConViewDetails.class);
        // This screen shows the extras with a trailing comma, unlike RecentBookingViewDetails.
        await(() -> text(detail.getWindow().getDecorView(), R.id.txExtra).equals("Inside Fridge,"));
    }

    @Test
    public void addsAServiceWithAPlanOnly() throws Exception {
        AddServices add = start(AddServices.class);
        Spinner service = add.findViewById(R.id.spService);
        // The service list arrives in a reply, so the test polls until the spinner holds its three
        // entries.
        await(() -> service.getCount() == 3);
        assertEquals("Carpet Cleaning", service.getItemAtPosition(1));
        service.setSelection(1);
        type(add, R.id.edQuery, "Deep carpets");
        // The test clicks until the latest dialog holds the plan check boxes (lnLayer). Clicks
        // made before the plans load, or a null dialog, simply retry inside await.
        await(() -> {
            click(add, R.id.spinChoseOfThem);
            return ShadowDialog.getLatestDialog().findViewById(R.id.lnLayer) != null;
        });
        Dialog plans = ShadowDialog.getLatestDialog();
        // Pressing OK with nothing ticked leaves no plan, so the submit below shows valid_plan.
        plans.findViewById(R.id.txOk).performClick();
        click(add, R.id.txSubmit);
        assertEquals(add.getString(R.string.valid_plan), dialogMessage());

        click(add, R.id.spinChoseOfThem);
        plans = ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) plans.findViewById(R.id.lnLayer)).getChildAt(0)).performClick();
        plans.findViewById(R.id.txOk).performClick();
        assertEquals("Single Room, ", text(add.getWindow().getDecorView(), R.id.spinChoseOfThem));
        // The test switches to the third service after a plan was chosen. settle() waits for that
        // service's load, and the submit still gives valid_plan.
        service.setSelection(2);
        settle();
        click(add, R.id.txSubmit);
        assertEquals(add.getString(R.string.valid_plan), dialogMessage());

        // Back on Carpet Cleaning, the test loads the plans again and ticks the first one, and
        // this time the submit succeeds.
        service.setSelection(1);
        await(() -> {
            click(add, R.id.spinChoseOfThem);
            return ShadowDialog.getLatestDialog().findViewById(R.id.lnLayer) != null;
        });
        plans = ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) plans.findViewById(R.id.lnLayer)).getChildAt(0)).performClick();
        plans.findViewById(R.id.txOk).performClick();
        click(add, R.id.txSubmit);
        assertEquals("Service added successfully", dialogMessage());
    }

    @Test
    public void noServiceLeftToAddOrAnErrorStatusShowsAMessage() throws Exception {
        // Services 2 and 3 are added, and service 1 came with setup. AddServices then has nothing
        // to offer, and a submit shows valid_select_service.
        for (String[] service : new String[][]{{"2", "3,"}, {"3", "5,"}}) {
            assertEquals(1, api("add-service", new JSONObject().put("user_id", cleaner.getString("id")).put("service_id", service[0])
                    .put("plan_id", service[1]).put("description", "More").put("status", "1")).getInt("result"));
        }
        AddServices add = start(AddServices.class);
        settle();
        click(add, R.id.txSubmit);
        assertEquals(add.getString(R.string.valid_select_service), dialogMessage());

        // A 500 reply is handed straight to each screen's onServiceResponse, to check that a
        // failed reply shows try_again.
        Response<PostResponse> error = Response.error(500, ResponseBody.create(null, "error"));
        EditService edit = start(EditService.class, new Intent(add, EditService.class).putExtra("id", "0"));
        settle();
        edit.onServiceResponse(Constant.REQ_SERVICE_DETAILS, error);
        assertEquals(add.getString(R.string.try_again), dialogMessage());
        // The service details failed to load, so no service is chosen, and submit shows
        // valid_select_service.
        click(edit, R.id.txSubmit);
        assertEquals(add.getString(R.string.valid_select_service), dialogMessage());
        ScheduleList timings = start(ScheduleList.class);
        settle();
        timings.onServiceResponse(Constant.REQ_TIMMING_LIST, error);
        assertEquals(add.getString(R.string.try_again), dialogMessage());
        AddWeeklySchedule addTiming = start(AddWeeklySchedule.class);
        addTiming.onServiceResponse(Constant.REQ_ADD_SERVICES, error);
        assertEquals(add.getString(R.string.try_again), dialogMessage());
        // EditSchedule is given the id, date and time extras it reads when it starts.
        EditSchedule editTiming = start(EditSchedule.class, new Intent(add, EditSchedule.class).putExtra("id", "0").putExtra("date", date).putExtra("time", "6AM-7AM, "));
        editTiming.onServiceResponse(Constant.REQ_EDIT_SCHEDULE, error);
        assertEquals(add.getString(R.string.try_again), dialogMessage());
    }

    @Test
    public void myServiceShowsItsPlansDeletesOneAndIsEdited() throws Exception {
        ServiceList list = start(ServiceList.class);
        // The first row is the House Cleaning service from setup.
        View first = row(list, R.id.recyclerView, 0);
        assertEquals("House Cleaning", text(first, R.id.txService));
        first.findViewById(R.id.txViewMore).performClick();
        ViewAddServiceDetails detail = next(list, ViewAddServiceDetails.class);
        View basic = row(detail, R.id.recyclerView, 0);
        assertEquals("Basic", text(basic, R.id.txPlan));
        // Deleting Basic reloads the plans, leaving Deep as the only row, with an adapter count of
        // 1.
        basic.findViewById(R.id.txdelete).performClick();
        assertEquals("Plan deleted", dialogMessage());
        await(() -> text(row(detail, R.id.recyclerView, 0), R.id.txPlan).equals("Deep"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // first is still the ServiceList row, so this edit icon opens EditService from the list.
        first.findViewById(R.id.ivEdit).performClick();
        EditService edit = next(list, EditService.class);
        // The plans load in a reply; "Deep, " shows that the delete above was saved.
        await(() -> text(edit.getWindow().getDecorView(), R.id.spinChoseOfThem).equals("Deep, "));
        type(edit, R.id.edQuery, "Only deep cleaning");
        ((Spinner) edit.findViewById(R.id.spStatus)).setSelection(1);
        click(edit, R.id.txSubmit);
        assertEquals("Service updated successfully", dialogMessage());
        // The saved service is read back by the id that detailId() finds.
        JSONObject saved = api("service-detail", new JSONObject().put("contractor_id", cleaner.getString("id"))
                .put("service_id", detailId())).getJSONObject("data");
        assertEquals("Only deep cleaning", saved.getString("description"));
        assertEquals("0", saved.getString("status"));
    }

    /**
     * This returns the id of the cleaner's first cleaner_service entry, which service-detail takes
     * as service_id.
     */
    private String detailId() throws Exception {
        return api("service-list", new JSONObject().put("user_id", cleaner.getString("id")))
                .getJSONObject("data").getJSONArray("cleaner_service").getJSONObject(0).getString("id");
    }

    @Test
    public void extrasChosenHereAreListedForCustomers() throws Exception {
        AddExtraServices extras = start(AddExtraServices.class);
        // Tapping the third extra turns it on; after the save, entry 2 reads status "1".
        row(extras, R.id.recyclerView, 2).performClick();
        click(extras, R.id.txSubmit);
        assertEquals("Extra services saved", dialogMessage());
        JSONObject mine = api("add-extraservices", new JSONObject().put("contractor_id", cleaner.getString("id")));
        assertEquals("1", mine.getJSONArray("data").getJSONObject(2).getString("status"));
        // Clearing every extra is saved too.
        row(extras, R.id.recyclerView, 0).performClick();
        row(extras, R.id.recyclerView, 2).performClick();
        click(extras, R.id.txSubmit);
        assertEquals("Extra services saved", dialogMessage());
        mine = api("add-extraservices", new JSONObject().put("contractor_id", cleaner.getString("id")));
        assertEquals("0", mine.getJSONArray("data").getJSONObject(0).getString("status"));
        assertEquals("0", mine.getJSONArray("data").getJSONObject(2).getString("status"));
        // Both extras are turned back on before the customer screen is checked.
        row(extras, R.id.recyclerView, 0).performClick();
        row(extras, R.id.recyclerView, 2).performClick();
        click(extras, R.id.txSubmit);
        assertEquals("Extra services saved", dialogMessage());

        ExtraServices offered = start(ExtraServices.class);
        // ExtraServices opens while the cleaner is still signed in, and row 1 reads Laundry.
        await(() -> text(row(offered, R.id.recyclerView, 1), R.id.txName).equals("Laundry"));
    }

    @Test
    public void weeklyTimingIsAddedForAFutureDateAndEdited() throws Exception {
        ScheduleList timings = start(ScheduleList.class);
        // The setup timing on date is the first row.
        assertEquals(date, text(row(timings, R.id.recyclerView, 0), R.id.textDate));
        // The add action is chosen through onOptionsItemSelected with a RoboMenuItem, not through
        // the toolbar.
        timings.onOptionsItemSelected(new RoboMenuItem(R.id.add_new_schedule));
        AddWeeklySchedule add = next(timings, AddWeeklySchedule.class);
        click(add, R.id.time_slot);
        // Yesterday is refused with this message, spelled as the app shows it.
        pickDate(LocalDate.now().minusDays(1));
        assertEquals("Please select vaild date", dialogMessage());

        // futureDate() spaces the tests' dates three days apart, so the day after date is free,
        // and the new timing becomes the second row.
        String day = LocalDate.parse(date).plusDays(1).toString();
        click(add, R.id.time_slot);
        pickDate(LocalDate.parse(day));
        await(() -> text(add.getWindow().getDecorView(), R.id.time_slot).equals(day));
        click(add, R.id.spinner1);
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 2 are ticked. The field shows "6AM-7AM, 8AM-9AM" without a trailing
        // separator, while the list row below ends in ", ".
        shadowOf(slots).clickOnItem(0);
        shadowOf(slots).clickOnItem(2);
        slots.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(add.getWindow().getDecorView(), R.id.spinner1).equals("6AM-7AM, 8AM-9AM"));
        click(add, R.id.txSubmit);
        assertEquals("Timing added successfully", dialogMessage());

        ScheduleList again = start(ScheduleList.class);
        View added = row(again, R.id.recyclerView, 1);
        assertEquals("6AM-7AM, 8AM-9AM, ", text(added, R.id.textTimeSlot));
        added.findViewById(R.id.imgAdd).performClick();
        EditSchedule edit = next(again, EditSchedule.class);
        assertEquals("6AM-7AM, 8AM-9AM", text(edit.getWindow().getDecorView(), R.id.spinner1));
        // A submit with nothing changed still reports an update.
        click(edit, R.id.txSubmit);
        assertEquals("Timing updated successfully", dialogMessage());
        click(edit, R.id.spinner1);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The list rows may not be laid out yet, so the test waits before clicking an item.
        await(() -> shown.getListView().getChildCount() > 0);
        // Item 0 was ticked from the saved timing, so clicking it unticks 6AM-7AM and leaves
        // 8AM-9AM.
        shadowOf(shown).clickOnItem(0);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(edit.getWindow().getDecorView(), R.id.spinner1).equals("8AM-9AM"));
        click(edit, R.id.txSubmit);
        assertEquals("Timing updated successfully", dialogMessage());
        // Entry 1 is the edited timing, and its timming array holds only the remaining slot.
        JSONObject saved = api("timming-list", new JSONObject().put("user_id", cleaner.getString("id"))).getJSONArray("data").getJSONObject(1);
        assertEquals("[\"8AM-9AM\"]", saved.getJSONArray("timming").toString());
    }

    @Test
    public void bellOpensNotificationsAndPaymentHistoryShowsItsList() {
        RecentBookings home = start(RecentBookings.class);
        // The bell on the booking list opens MyNotification, whose first row must be shown;
        // PaymentHistory is then started directly.
        click(home, R.id.bell_notification);
        MyNotification notifications = next(home, MyNotification.class);
        assertTrue(row(notifications, R.id.recyclerView, 0).isShown());
        PaymentHistory payments = start(PaymentHistory.class);
        assertTrue(row(payments, R.id.paymenthistory, 0).isShown());
    }
}
