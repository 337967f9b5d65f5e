/*
 * Sends a mute or unmute request for a conversation and keeps the in-memory muted set in step with
 * the server's answer. muteUser builds the post body and enqueues the call with the stored token
 * and device UUID. On success it adds or removes a Muted entry before calling the caller's ApiEnd;
 * failures call error, and a retry signal reissues the whole request with the same arguments.
 */
package com.r7.ucall.utils;

import android.content.Context;

import com.r7.ucall.api.retrofit.CustomResponseNoNewToken;
import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.Muted;
import com.r7.ucall.models.post_models.MuteAndBlockUserPostModel;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.ui.login.LoginSettings;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UtilsUserApis {
    public static void muteUser(Retrofit retrofit, String action, String conversationId, int type, Context context, ApiEnd apiEnd) {
        MuteAndBlockUserPostModel muteAndBlockUserPostModel = new MuteAndBlockUserPostModel(action, conversationId, type);
        UserSingleton
                .GetUsersRetroApiInterface()
                .muteUser(
                        conversationId,
                        muteAndBlockUserPostModel,
                        LoginSettings.GetUserToken(),
                        UserSingleton.getUUID(context)
                ).enqueue(new CustomResponseNoNewToken<BaseModel>(context, true, true) {
            @Override
            public void onCustomSuccess(Call<BaseModel> call, Response<BaseModel> response) {
                super.onCustomSuccess(call, response);
                // Any action other than exactly "unmute" counts as mute and adds the entry; the
                // type is stored as its decimal string, so 2 becomes "2".
                if(action.equals("unmute")) {
                    UserSingleton.getInstance().mutedUsers.remove(new Muted(Integer.toString(type), conversationId));
                } else {
                    UserSingleton.getInstance().mutedUsers.add(new Muted(Integer.toString(type), conversationId));
                }
                apiEnd.success();
            }

            @Override
            public void onCustomFailed(Call<BaseModel> call, Response<BaseModel> response) {
                super.onCustomFailed(call, response);
                apiEnd.error();
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                super.onFailure(call, t);
                apiEnd.error();
            }

            @Override
            public void onTryAgain(Call<BaseModel> call, Response<BaseModel> response) {
                super.onTryAgain(call, response);
                // This attempt calls neither success nor error; the reissued request reports
                // through the same ApiEnd.
                muteUser(retrofit, action, conversationId, type, context, apiEnd);
            }
        });
    }

    public interface ApiEnd {
        void success();
        void error();
    }
}
