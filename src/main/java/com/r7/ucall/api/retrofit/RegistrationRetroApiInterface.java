/*
 * Declares the sign-up and contact HTTP endpoints as a Retrofit interface, so each method returns
 * an unexecuted Call that the caller must enqueue or execute. Sign-up runs as sendSms, then
 * verifyCode, then one finishRegistration overload. Every method sends a UUID header; only the
 * finishing, contact-list and contact-update calls also send an access-token header.
 */
package com.r7.ucall.api.retrofit;

import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.SyncModel;
import com.r7.ucall.models.UserDataModel;
import com.r7.ucall.models.login.SignInDataModel;
import com.r7.ucall.models.post_models.SendCodePostModel;
import com.r7.ucall.models.post_models.SendSmsPostModel;
import com.r7.ucall.models.post_models.SyncPostModel;
import com.r7.ucall.models.post_models.UpdateContactPostModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RegistrationRetroApiInterface {

    @POST("api/v2/user/signup/sendSms")
    Call<BaseModel> sendSms(@Body SendSmsPostModel model, @Header("UUID") String uuid);

    /**
     * The reply is parsed as SignInDataModel rather than BaseModel.
     */
    @POST("api/v2/user/signup/verify")
    Call<SignInDataModel> verifyCode(@Body SendCodePostModel model, @Header("UUID") String uuid);

    /**
     * Posts name, password and secret as separate multipart fields, with no file part.
     */
    @Multipart
    @POST("api/v2/user/signup/finish")
    Call<UserDataModel> finishRegistration(@Part("name") String name,
                                           @Part("password") String encryptionPass,
                                           @Part("secret") String secret,
                                           @Header("access-token") String token,
                                           @Header("UUID") String uuid);
    /**
     * Same endpoint as the overload above, plus an unnamed part whose field name and filename come
     * from the MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("api/v2/user/signup/finish")
    Call<UserDataModel> finishRegistration(@Part MultipartBody.Part file,
                                           @Part("name") String name,
                                           @Part("password") String encryptionPass,
                                           @Part("secret") String secret,
                                           @Header("access-token") String token,
                                           @Header("UUID") String uuid);
    @GET("api/v2/user/getContactsList")
    Call<SyncModel> getFavoriteFromServer(@Header("access-token") String access_token,
                                          @Header("UUID") String uuid);

    /**
     * Unlike updateContacts, this call carries no access-token header, only the body and UUID.
     */
    @POST("api/v2/user/sync")
    Call<SyncModel> syncContact(@Body SyncPostModel model, @Header("UUID") String uuid);

    @POST("api/v2/user/updateContacts")
    Call<BaseModel> updateContacts(@Body UpdateContactPostModel model, @Header("access-token") String token, @Header("UUID") String uuid);
}
