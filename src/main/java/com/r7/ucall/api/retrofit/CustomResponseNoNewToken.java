package com.r7.ucall.api.retrofit;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A CustomResponse that does not sign in again when the token is refused (for the sign-in
 * requests themselves and for requests made in the background): the request just fails.
 */
public class CustomResponseNoNewToken<T> extends CustomResponse<T> {

    public CustomResponseNoNewToken(Context context, boolean showProgress, boolean showError) {
        super(context, showProgress, showError);
    }

    @Override
    protected void onInvalidToken(Call<T> call, Response<T> response) {
        showErrorDialog(CODE_INVALID_TOKEN);
        onCustomFailed(call, response);
    }
}
