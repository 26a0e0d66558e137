/*
 * Wraps the server's endpoints as Retrofit calls that callers fire and forget, getting the
 * Gson-parsed answer in their Callback. Each public method builds a fresh Retrofit on the one
 * shared OkHttpClient, so URL_API is read at call time and a changed address takes effect on the
 * next request. The client's interceptor reads the token from GInstance on every request, so
 * requests sent after the token answer has been stored carry it. Answers that arrive
 * Base64-encoded, such as CfgData.data and StrObj.url, are turned back into text with deBase64.
 */
package com.app.video.services;

import android.util.Base64;

import com.app.video.define.ConstValue;
import com.app.video.define.GInstance;
import com.app.video.obj.CfgData;
import com.app.video.obj.ContentData;
import com.app.video.obj.ItemData;
import com.app.video.obj.LangData;
import com.app.video.obj.SObj;
import com.app.video.obj.StrData;
import com.app.video.obj.UData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * API client. Every request carries the token in the "token" header once it has arrived; the
 * callbacks run on the main thread.
 */
public class NParam {

    /**
     * The API server's base address.
     */
    public static String URL_API = "http://localhost:8090/";

    interface Api {
        @FormUrlEncoded
        @POST("token")
        Call<SObj> token(@Field("dv_id") String dvId, @Field("dv_info") String dvInfo);

        @POST("config")
        Call<CfgData> config();

        @FormUrlEncoded
        @POST("user")
        Call<UData> user(@Field("dv_id") String dvId);

        @FormUrlEncoded
        @POST("list/{name}")
        Call<ItemData> list(@Path("name") String name, @Field("page") int page, @Field("text") String text);

        @FormUrlEncoded
        @POST("streams")
        Call<StrData> streams(@Field("key") String key);

        /**
         * Reports a failed stream by StrData.key and a code; PlayTest expects the server to record
         * such a report as "s-m3:500".
         */
        @FormUrlEncoded
        @POST("streams/error")
        Call<SObj> streamError(@Field("key") String key, @Field("code") int code);

        @GET
        Call<LangData> listLang(@Url String link);

        @GET
        Call<ContentData> lang(@Url String link);

        @FormUrlEncoded
        @POST("subtitles/search")
        Call<LangData> searchLang(@Field("title") String title);
    }

    /**
     * Built once and shared by every Retrofit instance that api() makes. header() replaces any
     * existing "token" value, and because the value is read inside intercept, each request gets
     * whatever token GInstance holds when it is sent.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", GInstance.getInstance().token).build());
                }
            }).build();

    /**
     * Rebuilt on each call so that tests can repoint URL_API between requests. Retrofit needs the
     * base address to end in "/", which is why URL_API and the addresses tests assign all end in
     * one.
     */
    private static Api api() {
        return new Retrofit.Builder().baseUrl(URL_API).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    /**
     * The device id and info come from ConstValue as they are at call time; the answer's token is
     * what the interceptor later sends.
     */
    public static void postAuToken(Callback<SObj> callback) {
        api().token(ConstValue.DV_ID, ConstValue.DV_INFO).enqueue(callback);
    }

    /**
     * The answer's data is the config JSON in Base64; deBase64 turns it into text.
     */
    public static void postCfg(Callback<CfgData> callback) {
        api().config().enqueue(callback);
    }

    public static void postUserProfile(Callback<UData> callback) {
        api().user(ConstValue.DV_ID).enqueue(callback);
    }

    /**
     * Pages are numbered by the caller; ItemData.loadMore tells whether asking for the next one is
     * worth it.
     */
    public static void postListNew(int page, Callback<ItemData> callback) {
        api().list("new", page, null).enqueue(callback);
    }

    public static void postListHome(int page, Callback<ItemData> callback) {
        api().list("home", page, null).enqueue(callback);
    }

    public static void postListClip(int page, Callback<ItemData> callback) {
        api().list("clip", page, null).enqueue(callback);
    }

    /**
     * The only list call that sends text, the search words as typed.
     */
    public static void postListSearch(int page, String text, Callback<ItemData> callback) {
        api().list("search", page, text).enqueue(callback);
    }

    public static void postStreams(String key, Callback<StrData> callback) {
        api().streams(key).enqueue(callback);
    }

    public static void postStreamError(String key, int errorCode, Callback<SObj> callback) {
        api().streamError(key, errorCode).enqueue(callback);
    }

    /**
     * link comes from ItemObj.subtitle and is fetched as given.
     */
    public static void getListLang(String link, Callback<LangData> callback) {
        api().listLang(link).enqueue(callback);
    }

    /**
     * link is a subtitle's link from LangSmallObj or a search hit, and gives the cues of that
     * subtitle.
     */
    public static void getLang(String link, Callback<ContentData> callback) {
        api().lang(link).enqueue(callback);
    }

    /**
     * Used when an item has no subtitle link: hits come back as LangObj entries with fileName and
     * link.
     */
    public static void searchListLang(String title, Callback<LangData> callback) {
        api().searchLang(title).enqueue(callback);
    }

    /**
     * Decodes the server's Base64 text as UTF-8; "" when it is not Base64.
     */
    public static String deBase64(String data) {
        // Base64.DEFAULT accepts line breaks in the input, and "aGk=" decodes to the bytes of
        // "hi". Malformed UTF-8 bytes are replaced, not thrown.
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            // Null input also lands here, through a NullPointerException, so callers only ever get
            // a string back.
            return "";
        }
    }
}
