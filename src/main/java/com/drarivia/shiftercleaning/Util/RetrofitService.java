/*
 * Declares the app's three HTTP calls. Each takes a full URL through @Url, which overrides any
 * base URL, and parses the reply into PostResponse.
 */
package com.drarivia.shiftercleaning.Util;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface RetrofitService {

    /**
     * Sends text parts from the map, one per key, plus one file part.
     */
    @Multipart
    @POST
    Call<PostResponse> callMultipartService(
            @Url String url,
            @PartMap HashMap<String, RequestBody> partHashMap,
            @Part MultipartBody.Part file
    );

    @POST
    Call<PostResponse> callPostService(@Url String url, @Body RequestBody requestBody);

    @GET
    Call<PostResponse> callGetService(@Url String url);

}
