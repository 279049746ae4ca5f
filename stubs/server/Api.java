/*
 * Part of the server stand-in (StandIn.java): every /Api/<path> the app calls, answered from the
 * data it keeps while it runs (users, devices, services and plans, extras, timings, bookings,
 * payments, reviews, messages, contact requests, uploaded images). Replies are
 * {"result": 1 or 0, "message": ..., "data": ...} with the keys each screen reads.
 */
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class Api {
    static final String IMAGE_URL = "https://api.example/public/UserImage/";
    static final String DEFAULT_IMAGE = "user.png";

    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    JSONArray places = new JSONArray();
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new LinkedHashMap<>();
    private final Random random = new Random();

    Api() {
        String[][] catalogue = {{"House Cleaning", "Basic", "40", "Deep", "80"}, {"Carpet Cleaning", "Single Room", "30", "Whole House", "90"},
                {"Window Cleaning", "Inside", "25", "Inside and Outside", "45"}};
        for (String[] service : catalogue) {
            String serviceId = insert("services", new JSONObject().put("service_name", service[0]));
            for (int i = 1; i < service.length; i += 2) {
                insert("plans", new JSONObject().put("service_id", serviceId).put("subservice_name", service[i]).put("price", service[i + 1]));
            }
        }
        String[][] extras = {{"Inside Fridge", "15"}, {"Inside Oven", "20"}, {"Laundry", "10"}};
        for (String[] extra : extras) {
            insert("extras", new JSONObject().put("name", extra[0]).put("price", extra[1]).put("image", "extra.png"));
        }
    }

    synchronized JSONObject answer(String path, JSONObject in) {
        switch (path) {
            case "customer-signup": return signup(in, "2");
            case "cleaner-signup": return signup(in, "3");
            case "login": return login(in);
            case "add-device": return addDevice(in);
            case "delete-device": return remove("devices", in.optString("id")) ? ok("Logged out") : fail("Unknown device");
            case "forgotPassword": return forgotPassword(in);
            case "resetPassword": return resetPassword(in);
            case "edit-profile": return editProfile(in);
            case "add-profile": return addProfile(in);
            case "contact": return contact(in);
            case "listServices": return list(rows("services"), "No services");
            case "chooseOne": return list(rowsWhere("plans", "service_id", in.optString("service_id")), "No plans for this service");
            case "extraService": return offeredExtras();
            case "latlng-cleaner": return nearCleaners(in);
            case "contractor-detail": return contractorDetail(in);
            case "booking": return book(in);
            case "paymentservice": return pay(in);
            case "customer-schedule": return customerBookings(in, "No schedule found", "1", "2");
            case "completed-appointments": return customerBookings(in, "No appointment found", "3");
            case "job-view": return jobView(in);
            case "review-rating": return review(in);
            case "request-booking": return cleanerBookings(in, "2", "No booking request");
            case "book-history": return cleanerBookings(in, "3", "No earnings yet");
            case "recent-bookdet": return bookingDetail(in);
            case "finish-job": return finishJob(in);
            case "unselect-services": return unselectedServices(in);
            case "add-service": return addService(in);
            case "service-list": return serviceList(in);
            case "service-detail": return serviceDetail(in);
            case "delete-plan": return deletePlan(in);
            case "edit-service": return editService(in);
            case "add-extraservices": return cleanerExtras(in);
            case "add-extras": return addExtras(in);
            case "timming-list": return list(rowsWhere("timings", "cleaner_id", in.optString("user_id")), "No timing added yet");
            case "add-time": return saveTiming(in, null);
            case "edit-timming": return saveTiming(in, find("timings", in.optString("id")));
            case "message-list": return messages(in);
            case "message-send": return sendMessage(in);
            default: return fail("Unknown request " + path);
        }
    }

    // --- accounts

    private JSONObject signup(JSONObject in, String usertype) {
        JSONObject user = new JSONObject().put("usertype", usertype).put("image", DEFAULT_IMAGE).put("dob", "").put("gender", "");
        for (String key : new String[]{"firstname", "lastname", "email", "password", "mobile_number", "zipcode", "address"}) {
            if (in.optString(key).trim().isEmpty()) {
                return fail("Please fill in " + key);
            }
            user.put(key, in.getString(key).trim());
        }
        if (userByEmail(user.getString("email")) != null) {
            return fail("This email is already registered");
        }
        locate(user, in);
        String id = insert("users", user);
        return ok("Registration successful. Please login to continue").put("data", new JSONObject().put("id", id));
    }

    /**
     * Coordinates from the request, else from the place whose description is the address.
     */
    private void locate(JSONObject user, JSONObject in) {
        if (in.has("latitude") && in.has("longitude")) {
            user.put("latitude", in.getString("latitude")).put("longitude", in.getString("longitude"));
            return;
        }
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("description").equalsIgnoreCase(user.getString("address").trim())) {
                user.put("latitude", String.valueOf(place.getDouble("lat"))).put("longitude", String.valueOf(place.getDouble("lng")));
            }
        }
    }

    private JSONObject login(JSONObject in) {
        JSONObject user = userByEmail(in.optString("email"));
        if (user == null || !user.getString("password").equals(in.optString("password"))) {
            return fail("Invalid email or password");
        }
        return ok("Login successful").put("data", profile(user));
    }

    private JSONObject profile(JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "usertype", "firstname", "lastname", "email", "mobile_number", "zipcode", "address", "dob", "gender"}) {
            data.put(key, user.getString(key));
        }
        return data.put("image", IMAGE_URL + user.getString("image"))
                .put("latitude", user.optString("latitude")).put("longitude", user.optString("longitude"));
    }

    private JSONObject addDevice(JSONObject in) {
        if (find("users", in.optString("user_id")) == null) {
            return fail("Unknown user");
        }
        for (JSONObject device : rows("devices")) {
            if (device.getString("device_unique_id").equals(in.optString("device_unique_id"))) {
                device.put("user_id", in.getString("user_id")).put("device_id", in.optString("device_id"));
                return ok("Device registered").put("data", device);
            }
        }
        JSONObject device = new JSONObject().put("user_id", in.getString("user_id")).put("device_unique_id", in.optString("device_unique_id"))
                .put("device_type", in.optString("device_type")).put("device_id", in.optString("device_id"));
        insert("devices", device);
        return ok("Device registered").put("data", device);
    }

    private JSONObject forgotPassword(JSONObject in) {
        JSONObject user = userByEmail(in.optString("email"));
        if (user == null) {
            return fail("No account is registered with this email");
        }
        String password = "pw" + (100000 + random.nextInt(900000));
        user.put("password", password);
        System.out.println("MAIL to " + user.getString("email") + ": your new Shifter Cleaning password is " + password);
        return ok("A new password has been sent to your email");
    }

    private JSONObject resetPassword(JSONObject in) {
        JSONObject user = find("users", in.optString("user_id"));
        if (user == null || !user.getString("password").equals(in.optString("old_password"))) {
            return fail("Old password is incorrect");
        }
        if (in.optString("new_password").isEmpty()) {
            return fail("Please enter a new password");
        }
        user.put("password", in.getString("new_password"));
        return ok("Password changed successfully");
    }

    private JSONObject editProfile(JSONObject in) {
        JSONObject user = find("users", in.optString("id"));
        if (user == null) {
            return fail("Unknown user");
        }
        for (String key : new String[]{"firstname", "lastname", "address", "mobile_number", "zipcode"}) {
            if (in.optString(key).trim().isEmpty()) {
                return fail("Please fill in " + key);
            }
            user.put(key, in.getString(key).trim());
        }
        locate(user, in);
        return ok("Profile updated").put("data", profile(user));
    }

    private JSONObject addProfile(JSONObject in) {
        JSONObject user = find("users", in.optString("user_id"));
        JSONObject file = in.getJSONObject("files").optJSONObject("profile_image");
        if (user == null || file == null) {
            return fail("Please choose an image");
        }
        String name = "user" + user.getString("id") + "-" + lastIds.merge("images", 1, Integer::sum) + ".png";
        images.put(name, (byte[]) file.get("bytes"));
        user.put("image", name);
        return ok("Profile image updated").put("data", IMAGE_URL + name);
    }

    private JSONObject contact(JSONObject in) {
        for (String key : new String[]{"email", "name", "mobile_number", "subject", "query"}) {
            if (in.optString(key).trim().isEmpty()) {
                return fail("Please fill in " + key);
            }
        }
        insert("contacts", new JSONObject(in.toString()));
        return ok("Thank you for contacting us, we will get back to you soon");
    }

    // --- customers

    private JSONObject nearCleaners(JSONObject in) {
        double lat = number(in.optString("latitude"));
        double lng = number(in.optString("longitude"));
        double minRating = in.has("rating") ? number(in.getString("rating")) : 0;
        Set<String> serviceIds = ids(in.optString("service"));
        String name = in.optString("name").trim().toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        for (JSONObject cleaner : rows("users")) {
            if (!cleaner.getString("usertype").equals("3") || !cleaner.has("latitude") || cleaner.optString("latitude").isEmpty()) {
                continue;
            }
            double km = distanceKm(lat, lng, number(cleaner.getString("latitude")), number(cleaner.getString("longitude")));
            String fullName = fullName(cleaner).toLowerCase(Locale.ROOT);
            String rating = averageRating(cleaner.getString("id"));
            JSONArray offered = new JSONArray();
            boolean offersWanted = serviceIds.isEmpty();
            for (JSONObject cleanerService : servicesOf(cleaner.getString("id"))) {
                if (cleanerService.getString("status").equals("1")) {
                    offered.put(new JSONObject().put("service", serviceName(cleanerService.getString("service_id"))));
                    offersWanted |= serviceIds.contains(cleanerService.getString("service_id"));
                }
            }
            if (km <= 50 && fullName.contains(name) && offersWanted
                    && (minRating <= 0 || (!rating.equals("N/A") && number(rating) >= minRating))) {
                found.put(userSummary(cleaner).put("address", cleaner.getString("address")).put("mobile_number", cleaner.getString("mobile_number"))
                        .put("average_rating", rating).put("cleanerservice", offered));
            }
        }
        return found.length() > 0 ? ok("Cleaners found").put("data", found) : fail("No cleaner found near you");
    }

    private JSONObject contractorDetail(JSONObject in) {
        JSONObject cleaner = find("users", in.optString("contractor_id"));
        if (cleaner == null || !cleaner.getString("usertype").equals("3")) {
            return fail("Unknown cleaner");
        }
        JSONArray services = new JSONArray();
        for (JSONObject cleanerService : servicesOf(cleaner.getString("id"))) {
            JSONArray plans = new JSONArray();
            for (String planId : ids(cleanerService.getString("plan_id"))) {
                plans.put(new JSONObject().put("plan_name", find("plans", planId).getString("subservice_name")));
            }
            services.put(new JSONObject().put("service_name", serviceName(cleanerService.getString("service_id")).getString("service_name")).put("plan", plans));
        }
        JSONArray reviews = new JSONArray();
        for (JSONObject booking : rows("bookings")) {
            if (booking.optString("cleaner_id").equals(cleaner.getString("id")) && booking.has("review")) {
                JSONObject customer = find("users", booking.getString("customer_id"));
                reviews.put(new JSONObject().put("name", fullName(customer))
                        .put("review", booking.getJSONObject("review").getString("review")));
            }
        }
        JSONObject data = userSummary(cleaner).put("email", cleaner.getString("email")).put("address", cleaner.getString("address"))
                .put("mobile_number", cleaner.getString("mobile_number")).put("zipcode", cleaner.getString("zipcode"))
                .put("average_rating", averageRating(cleaner.getString("id"))).put("service", services).put("reviews", reviews);
        return ok("Cleaner details").put("data", data);
    }

    private JSONObject book(JSONObject in) {
        for (String key : new String[]{"user_id", "service_id", "plan_id", "date", "often"}) {
            if (in.optString(key).trim().isEmpty()) {
                return fail("Please fill in all booking details");
            }
        }
        JSONObject plan = find("plans", in.getString("plan_id"));
        if (find("users", in.getString("user_id")) == null || plan == null || !plan.getString("service_id").equals(in.getString("service_id"))) {
            return fail("Please choose a service and one of its plans");
        }
        if (!Arrays.asList("1", "2", "3").contains(in.getString("often")) || !isFuture(in.getString("date"))) {
            return fail("Please choose a future date and how often");
        }
        int charges = Integer.parseInt(plan.getString("price"));
        JSONArray extras = new JSONArray();
        for (String extraId : ids(in.optString("extra_service"))) {
            JSONObject extra = find("extras", extraId);
            if (extra != null) {
                extras.put(extraId);
                charges += Integer.parseInt(extra.getString("price"));
            }
        }
        JSONObject booking = new JSONObject().put("customer_id", in.getString("user_id")).put("service_id", in.getString("service_id"))
                .put("plan_id", plan.getString("id")).put("date", in.getString("date")).put("often", in.getString("often"))
                .put("extras", extras).put("address", in.optString("address")).put("charges", String.valueOf(charges))
                .put("status", "1").put("time", "").put("paid", false);
        assign(booking);
        insert("bookings", booking);
        return ok("Booking created").put("data", new JSONObject().put("id", booking.getString("id"))
                .put("service_name", serviceName(booking.getString("service_id")).getString("service_name"))
                .put("date", booking.getString("date")).put("often", booking.getString("often")).put("charges", booking.getString("charges")));
    }

    /**
     * Gives the booking to an active cleaner who offers its plan, one with a timing that day
     * first; the time is that timing's first slot.
     */
    private void assign(JSONObject booking) {
        JSONObject chosen = null;
        for (JSONObject cleanerService : rows("cleaner_services")) {
            if (cleanerService.getString("status").equals("1") && cleanerService.getString("service_id").equals(booking.getString("service_id"))
                    && ids(cleanerService.getString("plan_id")).contains(booking.getString("plan_id"))) {
                JSONObject timing = timingOn(cleanerService.getString("cleaner_id"), booking.getString("date"));
                if (chosen == null || timing != null) {
                    booking.put("cleaner_id", cleanerService.getString("cleaner_id")).put("status", "2")
                            .put("time", timing == null ? "" : timing.getJSONArray("timming").getString(0));
                    chosen = cleanerService;
                    if (timing != null) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The card is checked; the card payment itself is a billing stand-in that always answers
     * unpaid.
     */
    private JSONObject pay(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("booking_id"));
        if (booking == null) {
            return fail("Unknown booking");
        }
        String number = in.optString("card_number").replace(" ", "");
        if (in.optString("card_holder_name").trim().isEmpty() || !number.matches("\\d{12,19}") || !luhn(number)) {
            return fail("Please enter a valid card number");
        }
        if (!in.optString("cvv").matches("\\d{3,4}")) {
            return fail("Please enter a valid CVV");
        }
        try {
            String[] expiry = in.optString("expiry_date").split("-");
            if (YearMonth.of(Integer.parseInt(expiry[1].trim()), Integer.parseInt(expiry[0].trim())).isBefore(YearMonth.now())) {
                return fail("This card has expired");
            }
        } catch (RuntimeException e) {
            return fail("Please enter the card's expiry date");
        }
        insert("payments", new JSONObject().put("booking_id", booking.getString("id")).put("paid", false));
        return fail("Payment was not taken: card payments are not available");
    }

    private JSONObject customerBookings(JSONObject in, String none, String... statuses) {
        JSONArray found = new JSONArray();
        for (JSONObject booking : rows("bookings")) {
            if (booking.getString("customer_id").equals(in.optString("user_id")) && Arrays.asList(statuses).contains(booking.getString("status"))) {
                JSONObject row = new JSONObject().put("id", booking.getString("id")).put("date", booking.getString("date"))
                        .put("address", booking.getString("address")).put("status", booking.getString("status"))
                        .put("often", booking.getString("often")).put("charges", booking.getString("charges"))
                        .put("service", serviceName(booking.getString("service_id"))).put("extra_service", extraNames(booking, "name"));
                if (booking.has("cleaner_id")) {
                    JSONObject cleaner = find("users", booking.getString("cleaner_id"));
                    row.put("cleaner_name", fullName(cleaner)).put("cleaner", userSummary(cleaner));
                }
                // The schedule reads the plan as an object, the history as its name.
                row.put("plan", statuses[0].equals("3") ? (Object) planName(booking) : new JSONObject().put("subservice_name", planName(booking)));
                found.put(row);
            }
        }
        return found.length() > 0 ? ok("Bookings found").put("data", found) : fail(none);
    }

    private JSONObject jobView(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("job_id"));
        if (booking == null || !booking.getString("customer_id").equals(in.optString("user_id"))) {
            return fail("Unknown booking");
        }
        JSONObject data = new JSONObject().put("id", booking.getString("id")).put("date", booking.getString("date"))
                .put("time", booking.getString("time")).put("address", booking.getString("address")).put("status", booking.getString("status"))
                .put("service", serviceName(booking.getString("service_id"))).put("plan", new JSONObject().put("subservice_name", planName(booking)))
                .put("extra_service", extraNames(booking, "name"));
        if (booking.has("cleaner_id")) {
            JSONObject cleaner = find("users", booking.getString("cleaner_id"));
            data.put("cleaner_id", cleaner.getString("id")).put("cleaner", userSummary(cleaner).put("email", cleaner.getString("email"))
                    .put("mobile_number", cleaner.getString("mobile_number")));
        }
        if (booking.has("review")) {
            JSONObject review = booking.getJSONObject("review");
            data.put("review", new JSONObject(review.toString()).put("status", "1")).put("rating", review);
        }
        return ok("Booking details").put("data", data);
    }

    private JSONObject review(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("book_id"));
        if (booking == null) {
            return fail("Unknown booking");
        }
        if (!booking.getString("customer_id").equals(in.optString("customer_id")) || !booking.optString("cleaner_id").equals(in.optString("contractor_id"))) {
            return fail("Only the booking's customer can review its cleaner");
        }
        if (!booking.getString("status").equals("3")) {
            return fail("You can rate a job once it is finished");
        }
        if (booking.has("review")) {
            return fail("This job has already been reviewed");
        }
        if (number(in.optString("rating")) <= 0 || in.optString("review").trim().isEmpty()) {
            return fail("Please give a rating and a review");
        }
        booking.put("review", new JSONObject().put("rating", in.getString("rating")).put("review", in.getString("review").trim()));
        return ok("Thank you for your review");
    }

    // --- sub-contractors

    private JSONObject cleanerBookings(JSONObject in, String status, String none) {
        JSONArray found = new JSONArray();
        for (JSONObject booking : rows("bookings")) {
            if (booking.optString("cleaner_id").equals(in.optString("user_id")) && booking.getString("status").equals(status)) {
                JSONObject customer = find("users", booking.getString("customer_id"));
                found.put(new JSONObject().put("id", booking.getString("id")).put("date", booking.getString("date"))
                        .put("often", booking.getString("often")).put("time", booking.getString("time")).put("charges", booking.getString("charges"))
                        // Booking requests read "services" and "users", earnings "service" and "user".
                        .put("services", serviceName(booking.getString("service_id"))).put("service", serviceName(booking.getString("service_id")))
                        .put("users", new JSONObject().put("user_name", fullName(customer))
                                .put("user_image", customer.getString("image")))
                        .put("user", userSummary(customer)));
            }
        }
        return found.length() > 0 ? ok("Bookings found").put("data", found) : fail(none);
    }

    private JSONObject bookingDetail(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("book_id"));
        if (booking == null) {
            return fail("Unknown booking");
        }
        JSONObject customer = find("users", booking.getString("customer_id"));
        JSONObject data = new JSONObject().put("id", booking.getString("id")).put("date", booking.getString("date"))
                .put("time", booking.getString("time")).put("status", booking.getString("status"))
                .put("service", serviceName(booking.getString("service_id"))).put("plan", new JSONObject().put("subservice_name", planName(booking)))
                .put("user", userSummary(customer).put("email", customer.getString("email")).put("address", booking.getString("address")))
                .put("extras", extraNames(booking, "extras_name"));
        return ok("Booking details").put("data", data);
    }

    private JSONObject finishJob(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("book_id"));
        if (booking == null || !booking.getString("status").equals("2")) {
            return fail("Only an assigned job can be finished");
        }
        booking.put("status", "3");
        return ok("The job is finished");
    }

    private JSONObject unselectedServices(JSONObject in) {
        Set<String> offered = new LinkedHashSet<>();
        for (JSONObject cleanerService : servicesOf(in.optString("contractor_id"))) {
            offered.add(cleanerService.getString("service_id"));
        }
        List<JSONObject> left = new ArrayList<>();
        for (JSONObject service : rows("services")) {
            if (!offered.contains(service.getString("id"))) {
                left.add(service);
            }
        }
        return list(left, "You offer every service already");
    }

    private JSONObject addService(JSONObject in) {
        JSONObject service = find("services", in.optString("service_id"));
        if (find("users", in.optString("user_id")) == null || service == null) {
            return fail("Please select a service");
        }
        for (JSONObject cleanerService : servicesOf(in.getString("user_id"))) {
            if (cleanerService.getString("service_id").equals(service.getString("id"))) {
                return fail("You offer this service already");
            }
        }
        JSONObject cleanerService = new JSONObject().put("cleaner_id", in.getString("user_id")).put("service_id", service.getString("id"));
        String problem = updateService(cleanerService, in);
        if (problem != null) {
            return fail(problem);
        }
        insert("cleaner_services", cleanerService);
        return ok("Service added successfully");
    }

    /**
     * Sets plans, description and status from the request; the reason when they don't fit.
     */
    private String updateService(JSONObject cleanerService, JSONObject in) {
        Set<String> planIds = ids(in.optString("plan_id"));
        if (planIds.isEmpty()) {
            return "Please select a plan";
        }
        for (String planId : planIds) {
            JSONObject plan = find("plans", planId);
            if (plan == null || !plan.getString("service_id").equals(cleanerService.getString("service_id"))) {
                return "Please select plans of this service";
            }
        }
        if (in.optString("description").trim().isEmpty()) {
            return "Please enter a description";
        }
        cleanerService.put("plan_id", String.join(",", planIds)).put("description", in.getString("description").trim())
                .put("status", in.optString("status").equals("0") ? "0" : "1");
        return null;
    }

    private JSONObject serviceList(JSONObject in) {
        JSONArray services = new JSONArray();
        for (JSONObject cleanerService : servicesOf(in.optString("user_id"))) {
            JSONArray plans = new JSONArray();
            for (String planId : ids(cleanerService.getString("plan_id"))) {
                plans.put(new JSONObject().put("plan_id", planId));
            }
            services.put(new JSONObject().put("id", cleanerService.getString("id")).put("service", serviceName(cleanerService.getString("service_id")))
                    .put("description", cleanerService.getString("description")).put("status", cleanerService.getString("status")).put("plan", plans));
        }
        return services.length() > 0 ? ok("Services found").put("data", new JSONObject().put("cleaner_service", services)) : fail("No service added yet");
    }

    private JSONObject serviceDetail(JSONObject in) {
        JSONObject cleanerService = find("cleaner_services", in.optString("service_id"));
        if (cleanerService == null || !cleanerService.getString("cleaner_id").equals(in.optString("contractor_id"))) {
            return fail("Unknown service");
        }
        JSONArray plans = new JSONArray();
        for (String planId : ids(cleanerService.getString("plan_id"))) {
            plans.put(new JSONObject().put("plan_id", planId).put("plan_name", find("plans", planId).getString("subservice_name")));
        }
        JSONObject data = new JSONObject().put("id", cleanerService.getString("id")).put("description", cleanerService.getString("description"))
                .put("status", cleanerService.getString("status")).put("plans", plans)
                .put("service", serviceName(cleanerService.getString("service_id")).put("id", cleanerService.getString("service_id")));
        return ok("Service details").put("data", data);
    }

    private JSONObject deletePlan(JSONObject in) {
        JSONObject cleanerService = find("cleaner_services", in.optString("cleaner_service_id"));
        Set<String> planIds = cleanerService == null ? new LinkedHashSet<>() : ids(cleanerService.getString("plan_id"));
        if (!planIds.remove(in.optString("plan_id"))) {
            return fail("This plan is not part of the service");
        }
        cleanerService.put("plan_id", String.join(",", planIds));
        return ok("Plan deleted");
    }

    private JSONObject editService(JSONObject in) {
        JSONObject cleanerService = find("cleaner_services", in.optString("cleaner_service_id"));
        if (cleanerService == null || !cleanerService.getString("cleaner_id").equals(in.optString("user_id"))) {
            return fail("Unknown service");
        }
        String problem = updateService(cleanerService, in);
        return problem == null ? ok("Service updated successfully") : fail(problem);
    }

    private JSONObject cleanerExtras(JSONObject in) {
        Set<String> chosen = extrasOf(in.optString("contractor_id"));
        JSONArray data = new JSONArray();
        for (JSONObject extra : rows("extras")) {
            data.put(new JSONObject(extra.toString()).put("status", chosen.contains(extra.getString("id")) ? "1" : "0"));
        }
        return ok("Extra services").put("data", data);
    }

    private JSONObject addExtras(JSONObject in) {
        JSONObject cleaner = find("users", in.optString("contractor_id"));
        Set<String> chosen = new LinkedHashSet<>();
        for (String extraId : ids(in.optString("extraservice_id"))) {
            if (find("extras", extraId) != null) {
                chosen.add(extraId);
            }
        }
        if (cleaner == null) {
            return fail("Unknown sub-contractor");
        }
        cleaner.put("extras", String.join(",", chosen));
        return ok("Extra services saved");
    }

    private JSONObject offeredExtras() {
        Set<String> offered = new LinkedHashSet<>();
        for (JSONObject user : rows("users")) {
            offered.addAll(ids(user.optString("extras")));
        }
        List<JSONObject> extras = new ArrayList<>();
        for (JSONObject extra : rows("extras")) {
            if (offered.contains(extra.getString("id"))) {
                extras.add(extra);
            }
        }
        return list(extras, "No extra services are offered yet");
    }

    private JSONObject saveTiming(JSONObject in, JSONObject timing) {
        String cleanerId = timing == null ? in.optString("user_id") : timing.getString("cleaner_id");
        if (find("users", cleanerId) == null) {
            return fail(timing == null && in.has("id") ? "Unknown timing" : "Unknown user");
        }
        if (!isFuture(in.optString("date"))) {
            return fail("Please select a future date");
        }
        JSONArray slots = new JSONArray();
        for (String slot : in.optString("slot").split(",")) {
            if (!slot.trim().isEmpty() && !slots.toList().contains(slot.trim())) {
                slots.put(slot.trim());
            }
        }
        if (slots.length() == 0) {
            return fail("Please select time slots");
        }
        JSONObject other = timingOn(cleanerId, in.getString("date"));
        if (other != null && other != timing) {
            return fail("There is a timing for this date already");
        }
        if (timing == null) {
            insert("timings", new JSONObject().put("cleaner_id", cleanerId).put("date", in.getString("date")).put("timming", slots));
            return ok("Timing added successfully");
        }
        timing.put("date", in.getString("date")).put("timming", slots);
        return ok("Timing updated successfully");
    }

    // --- chat

    private JSONObject messages(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("book_id"));
        if (booking == null) {
            return fail("Unknown booking").put("status", "");
        }
        JSONArray data = new JSONArray();
        for (JSONObject message : rows("messages")) {
            if (message.getString("book_id").equals(booking.getString("id"))) {
                data.put(new JSONObject().put("user_id", message.getString("sender_id")).put("message", message.getString("message"))
                        .put("updated_at", message.getString("updated_at")));
            }
        }
        return ok("Messages").put("status", booking.getString("status")).put("data", data);
    }

    private JSONObject sendMessage(JSONObject in) {
        JSONObject booking = find("bookings", in.optString("book_id"));
        if (booking == null || in.optString("message").trim().isEmpty() || find("users", in.optString("sender_id")) == null) {
            return fail("Message not sent");
        }
        if (booking.getString("status").equals("3")) {
            return fail("This job is finished");
        }
        insert("messages", new JSONObject().put("book_id", booking.getString("id")).put("sender_id", in.getString("sender_id"))
                .put("receiver_id", in.optString("receiver_id")).put("message", in.getString("message"))
                .put("updated_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return ok("Message sent");
    }

    // --- helpers

    private List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private String insert(String table, JSONObject row) {
        // Ids count up per table and are never reused, also after a row is removed.
        String id = String.valueOf(lastIds.merge(table, 1, Integer::sum));
        rows(table).add(row.put("id", id));
        return id;
    }

    private List<JSONObject> rowsWhere(String table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (row.getString(key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private JSONObject find(String table, String id) {
        for (JSONObject row : rows(table)) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private boolean remove(String table, String id) {
        return rows(table).remove(find(table, id));
    }

    private JSONObject userByEmail(String email) {
        for (JSONObject user : rows("users")) {
            if (user.getString("email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private static String fullName(JSONObject user) {
        return user.getString("firstname") + " " + user.getString("lastname");
    }

    private JSONObject userSummary(JSONObject user) {
        return new JSONObject().put("id", user.getString("id")).put("firstname", user.getString("firstname"))
                .put("lastname", user.getString("lastname")).put("user_image", user.getString("image"));
    }

    private List<JSONObject> servicesOf(String cleanerId) {
        return rowsWhere("cleaner_services", "cleaner_id", cleanerId);
    }

    private Set<String> extrasOf(String cleanerId) {
        JSONObject cleaner = find("users", cleanerId);
        return cleaner == null ? new LinkedHashSet<>() : ids(cleaner.optString("extras"));
    }

    private JSONObject timingOn(String cleanerId, String date) {
        for (JSONObject timing : rows("timings")) {
            if (timing.getString("cleaner_id").equals(cleanerId) && timing.getString("date").equals(date)) {
                return timing;
            }
        }
        return null;
    }

    private JSONObject serviceName(String serviceId) {
        return new JSONObject().put("service_name", find("services", serviceId).getString("service_name"));
    }

    private String planName(JSONObject booking) {
        return find("plans", booking.getString("plan_id")).getString("subservice_name");
    }

    private JSONArray extraNames(JSONObject booking, String key) {
        JSONArray names = new JSONArray();
        for (Object extraId : booking.getJSONArray("extras")) {
            names.put(new JSONObject().put(key, find("extras", extraId.toString()).getString("name")));
        }
        return names;
    }

    private String averageRating(String cleanerId) {
        double sum = 0;
        int count = 0;
        for (JSONObject booking : rows("bookings")) {
            if (booking.optString("cleaner_id").equals(cleanerId) && booking.has("review")) {
                sum += number(booking.getJSONObject("review").getString("rating"));
                count++;
            }
        }
        return count == 0 ? "N/A" : String.valueOf(Math.round(sum / count * 10) / 10.0);
    }

    /**
     * The ids in a list such as "3, 7, " or "4,7,".
     */
    private static Set<String> ids(String list) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static boolean isFuture(String date) {
        try {
            return LocalDate.parse(date.trim()).isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject list(List<JSONObject> rows, String none) {
        return rows.isEmpty() ? fail(none) : ok("Found").put("data", new JSONArray(rows));
    }

    private static JSONObject ok(String message) {
        return new JSONObject().put("result", 1).put("message", message);
    }

    private static JSONObject fail(String message) {
        return new JSONObject().put("result", 0).put("message", message);
    }
}
