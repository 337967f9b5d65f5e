package com.r7.ucall.api.retrofit;

import android.app.Activity;
import android.content.Context;

import com.r7.ucall.R;
import com.r7.ucall.models.BaseModel;
import com.r7.ucall.ui.base.BaseActivity;
import com.r7.ucall.utils.ErrorUtils;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.widget.dialogs.BasicDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback for the server's answers: a body whose code is 1 (or a body that is no
 * BaseModel) is a success, anything else a failure. While the request runs, a BaseActivity
 * context shows its progress dialog (showProgress); failures are shown in an error dialog
 * (showError). An answer that the token is invalid (code 4000007 or HTTP 401) starts a new sign-in
 * through the BaseActivity context, which calls onNewToken() once a new token is saved, for the
 * request to be sent again.
 */
public class CustomResponse<T> implements Callback<T> {

    private static final String TAG = "[CustomResponse]";

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_INVALID_TOKEN = 4000007;

    protected final Context context;
    protected final boolean showProgress;
    protected final boolean showError;

    public CustomResponse(Context context, boolean showProgress, boolean showError) {
        this.context = context;
        this.showProgress = showProgress;
        this.showError = showError;
        if (showProgress && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressBar();
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        hideProgress();
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            if (!(body instanceof BaseModel) || ((BaseModel) body).code == CODE_SUCCESS) {
                onCustomSuccess(call, response);
                return;
            }
            int code = ((BaseModel) body).code;
            if (code == CODE_INVALID_TOKEN) {
                onInvalidToken(call, response);
                return;
            }
            LogCS.d(TAG, "onResponse() code " + code + " " + call.request().url().encodedPath());
            showErrorDialog(code);
            onCustomFailed(call, response);
            return;
        }
        if (response.code() == 401) {
            onInvalidToken(call, response);
            return;
        }
        LogCS.d(TAG, "onResponse() HTTP " + response.code() + " " + call.request().url().encodedPath());
        showErrorDialog(response.code());
        onCustomFailed(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        hideProgress();
        LogCS.e(TAG, "onFailure() " + call.request().url().encodedPath() + ": " + t.getMessage());
        if (showError && context instanceof Activity && !((Activity) context).isFinishing()) {
            BasicDialog.startOneButtonDialog(context, context.getString(R.string.error), context.getString(R.string.try_again))
                    .setOneButtonListener(dialog -> {
                        dialog.dismiss();
                        onTryAgain(call, null);
                    });
        }
    }

    /**
     * The token is no longer accepted: sign in again with the saved credentials, when there is an
     * activity to do it; else the request fails.
     */
    protected void onInvalidToken(Call<T> call, Response<T> response) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).reLogin(this);
        } else {
            onCustomFailed(call, response);
        }
    }

    protected void showErrorDialog(int code) {
        if (showError && context instanceof Activity && !((Activity) context).isFinishing()) {
            BasicDialog.startOneButtonDialog(context, context.getString(R.string.error),
                    ErrorUtils.parseError(context.getResources(), code));
        }
    }

    protected void hideProgress() {
        if (showProgress && context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressBar();
        }
    }

    /** The server answered with success. */
    public void onCustomSuccess(Call<T> call, Response<T> response) {
    }

    /** The server answered with an error. */
    public void onCustomFailed(Call<T> call, Response<T> response) {
    }

    /** The user asked to try again after the request could not be sent. */
    public void onTryAgain(Call<T> call, Response<T> response) {
    }

    /** A new token has been saved after the old one was refused. */
    public void onNewToken() {
    }
}
