/*
 * Callback that receives a Retrofit reply tagged with the caller's request code.
 */
package com.drarivia.shiftercleaning.Util;

import retrofit2.Response;

public interface RetrofitResponse {
    public void onServiceResponse(int requestCode, Response<PostResponse> response);
}
