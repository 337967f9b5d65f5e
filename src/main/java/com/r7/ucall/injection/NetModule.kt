/*
 * Builds a Kodein module that wires the app's networking graph: one LoggingInterceptor feeds one
 * OkHttpClient, which backs one Retrofit instance, and every Retrofit API interface bound here is
 * generated from that shared Retrofit. Each binding is a singleton, so its object is created
 * lazily on first request and then reused. MessageProcessor and VoiceRecorderProcessor reach the
 * container through their own getInstance factories.
 */
package com.r7.ucall.injection

import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.api.interceptor.LoggingInterceptor
import com.r7.ucall.api.retrofit.BeforeLoginApiInterface
import com.r7.ucall.api.retrofit.CallsHistoryApiInterface
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.api.retrofit.MainOSRetroApiInterface
import com.r7.ucall.api.retrofit.MessageRetroApiInterface
import com.r7.ucall.api.retrofit.ProfileRetroApiInterface
import com.r7.ucall.api.retrofit.RoomRetroApiInterface
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.api.retrofit_file.UploadRetrofitInterface
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.MessageProcessor
import com.r7.ucall.ui.mini_apps.dictaphone.VoiceRecorderProcessor
import com.r7.ucall.utils.HostNameVerification
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun netModule() = Kodein.Module {

    bind<LoggingInterceptor>() with singleton { provideLoggingInterceptor() }
    bind<OkHttpClient>() with singleton { provideOkHttpClient(instance()) }
    // Retrofit is built lazily, so the base URL is read from UserSingleton only when the first
    // dependent is resolved. Later changes to that URL do not reach this cached instance.
    bind<Retrofit>() with singleton { provideRetrofit(instance()) }
    bind<UploadRetrofitInterface>() with singleton { instance<Retrofit>().create(UploadRetrofitInterface::class.java) }
    bind<MessageRetroApiInterface>() with singleton { instance<Retrofit>().create(MessageRetroApiInterface::class.java) }
    bind<MainOSRetroApiInterface>() with singleton { instance<Retrofit>().create(MainOSRetroApiInterface::class.java) }
    bind<UsersRetroApiInterface>() with singleton { instance<Retrofit>().create(UsersRetroApiInterface::class.java) }
    bind<LoginRetroApiInterface>() with singleton { instance<Retrofit>().create(LoginRetroApiInterface::class.java) }
    bind<RoomRetroApiInterface>() with singleton { instance<Retrofit>().create(RoomRetroApiInterface::class.java) }
    bind<ProfileRetroApiInterface>() with singleton { instance<Retrofit>().create(ProfileRetroApiInterface::class.java) }
    bind<CallsHistoryApiInterface>() with singleton { instance<Retrofit>().create(CallsHistoryApiInterface::class.java) }
    bind<BeforeLoginApiInterface>() with singleton { instance<Retrofit>().create(BeforeLoginApiInterface::class.java) }
    // The three arguments are resolved from the container by the parameter types that getInstance
    // declares.
    bind<MessageProcessor>() with singleton { MessageProcessor.getInstance(instance(), instance(), instance()) }
    bind<VoiceRecorderProcessor>() with singleton { VoiceRecorderProcessor.getInstance() }
}

private fun provideLoggingInterceptor(): LoggingInterceptor =
    LoggingInterceptor()


/**
 * OkHttp runs interceptors in the order they are added, so the logging interceptor sees each
 * request before HeadersInterceptor handles it. Read and write timeouts are 120 seconds, while the
 * connect timeout keeps OkHttp's default.
 */
private fun provideOkHttpClient(loggingInterceptor: LoggingInterceptor): OkHttpClient =
    OkHttpClient.Builder().hostnameVerifier(HostNameVerification()).addInterceptor(loggingInterceptor)
        .addInterceptor(HeadersInterceptor()).writeTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build()


private fun provideRetrofit(client: OkHttpClient): Retrofit =
    Retrofit.Builder()
        .baseUrl(UserSingleton.getInstance().getBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
