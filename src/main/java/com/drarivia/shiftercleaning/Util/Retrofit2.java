/*
 * Each instance makes one request and reports it once. Which constructor is used decides which
 * fields are set, and callService picks the call from them: the file first, then params, otherwise
 * a GET. The OkHttp client, the Gson converter and the service interface are static and shared by
 * all instances. Replies become PostResponse through a custom deserializer that writes the parsed
 * JSON back to text and reparses it with org.json.
 */
package com.drarivia.shiftercleaning.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One call to the server: the JSON form posts params, the multipart form posts the fields and a
 * file, the short form is a GET. The reply goes to listener.onServiceResponse with requestCode,
 * on the main thread; a failed call is logged and hides the progress dialog.
 */
public class Retrofit2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Gson passes in the parsed element. Turning it back into text lets PostResponse hold an
     * org.json object, and a parse error is rethrown as JsonParseException so Retrofit reports it
     * through onFailure.
     */
    private static final GsonConverterFactory CONVERTER = GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapter(PostResponse.class, new JsonDeserializer<PostResponse>() {
                @Override
                public PostResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    try {
                        return new PostResponse(json.toString());
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            }).create());
    /**
     * Built once: every call passes its full URL, so the base URL never resolves one.
     */
    private static final RetrofitService SERVICE = new Retrofit.Builder()
            .baseUrl(Constant.BASE_URL)
            .client(CLIENT)
            .addConverterFactory(CONVERTER)
            .build().create(RetrofitService.class);
    private final Context context;
    private final RetrofitResponse listener;
    private final int requestCode;
    private final String url;
    /**
     * params, parts and file stay null unless the matching constructor sets them. That null check
     * is what callService branches on.
     */
    private JSONObject params;
    private HashMap<String, RequestBody> parts;
    private MultipartBody.Part file;
    /**
     * Set only when callService shows a dialog, which is why dismiss checks for null.
     */
    private ProgressDialog progress;

    public Retrofit2(Context context, RetrofitResponse listener, JSONObject params, int requestCode, String url, String type) {
        this(context, listener, requestCode, url);
        this.params = params;
    }

    /**
     * file must not be null. Otherwise callService falls through to the JSON branch, or to a GET
     * when params is also null.
     */
    public Retrofit2(Context context, RetrofitResponse listener, HashMap<String, RequestBody> parts, MultipartBody.Part file,
                     int requestCode, String url, String type) {
        this(context, listener, requestCode, url);
        this.parts = parts;
        this.file = file;
    }

    public Retrofit2(Context context, RetrofitResponse listener, int requestCode, String url) {
        this.context = context;
        this.listener = listener;
        this.requestCode = requestCode;
        this.url = url;
    }

    public void callService(boolean showProgress) {
        if (showProgress) {
            // Shown before the request is queued, so it covers the whole request until one of the
            // callbacks dismisses it.
            progress = ProgressDialog.show(context, null, "Please wait...", true);
        }
        Call<PostResponse> call;
        if (file != null) {
            call = SERVICE.callMultipartService(url, parts, file);
        } else if (params != null) {
            // params.toString() gives compact JSON text, sent with the application/json content
            // type.
            call = SERVICE.callPostService(url, RequestBody.create(MediaType.parse("application/json"), params.toString()));
        } else {
            call = SERVICE.callGetService(url);
        }
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // The dialog is dismissed before the listener runs. onResponse also fires for HTTP
                // error codes, so listeners check isSuccessful themselves.
                dismiss();
                listener.onServiceResponse(requestCode, response);
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                // A failure calls no listener, so the screen that made the request gets no
                // callback.
                dismiss();
                Log.e("Retrofit2", url, t);
            }
        });
    }

    private void dismiss() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
