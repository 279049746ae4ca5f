/*
 * Supplies address suggestions for a dropdown. Typing runs the filter, and its background step
 * calls the Places autocomplete endpoint and returns the descriptions and the place ids as a
 * two-element array. publishResults then swaps in both lists together on the main thread, so row i
 * and resultListId.get(i) stay paired. resultListId is static and can be read by any screen that
 * needs the chosen row's id.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Address suggestions from the Places autocomplete service. resultListId holds the place ids of
 * the suggestions shown, in the same order, for the place-details lookup of a chosen row.
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private static final String AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    /**
     * Static, so it outlives the adapter. An empty search does not clear it, so it keeps the ids
     * of the last non-empty result.
     */
    public static ArrayList<String> resultListId = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();

    public GooglePlacesAutocompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves count at 0 and values null, which publishResults treats
                // as no suggestions.
                if (constraint != null) {
                    ArrayList<String>[] places = autocomplete(constraint.toString());
                    results.values = places;
                    results.count = places[0].size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no results the previous lists stay in place and only
                // notifyDataSetInvalidated is called.
                if (results != null && results.count > 0) {
                    ArrayList<String>[] places = (ArrayList<String>[]) results.values;
                    resultList = places[0];
                    resultListId = places[1];
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Blocking: the suggestions' descriptions and their place ids, both empty on any failure.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<String>[] autocomplete(String input) {
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        HttpURLConnection conn = null;
        try {
            // The input is URL-encoded as UTF-8, so spaces and commas in an address do not break
            // the query string.
            URL url = new URL(AUTOCOMPLETE_URL + "?key=YOUR_PLACES_API_KEY&input=" + URLEncoder.encode(input, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            StringBuilder json = new StringBuilder();
            InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            char[] buff = new char[1024];
            int read;
            // Reads the whole reply in 1024-char chunks before parsing. read returns -1 at the end
            // of the stream.
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
            JSONArray predictions = new JSONObject(json.toString()).getJSONArray("predictions");
            // Each prediction adds one description and its place_id at the same index. For
            // example, three predictions give two lists of three.
            for (int i = 0; i < predictions.length(); i++) {
                descriptions.add(predictions.getJSONObject(i).getString("description"));
                ids.add(predictions.getJSONObject(i).getString("place_id"));
            }
        } catch (Exception e) {
            Log.e("Places", "autocomplete failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Java forbids creating a generic array, hence the raw array and the unchecked warning.
        // Index 0 holds the descriptions and index 1 the ids.
        return new ArrayList[]{descriptions, ids};
    }
}
