/*
 * Stateless static helpers that the app's screens call with their own Context. They build a
 * Gson-made JSON device descriptor, look up package versions, make random strings, use the default
 * shared preferences file, and launch intents for store pages, web links, sharing, two app screens
 * and a video-app scheme. Values saved through saveString or saveBoolean are read back by
 * getString or getBoolean from that same preferences file.
 */
package com.app.video.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.video.define.ConstValue;
import com.app.video.life.ActivityHome;
import com.app.video.life.ActivityPlay;
import com.app.video.obj.ItemObj;
import com.google.gson.GsonBuilder;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Utils {

    /**
     * Fills a DeviceAgent from Build, ConstValue fields and the package name, then serializes it
     * with Gson; any exception returns an empty string instead of JSON.
     */
    public static String getDVInfo(Context context) {
        DeviceAgent deviceAgent = new DeviceAgent();
        try {
            deviceAgent.clientId = "YOUR_CLIENT_ID";
            deviceAgent.deviceName = getPlatform(context);
            deviceAgent.deviceId = ConstValue.DV_ID;
            deviceAgent.osName = "android";
            deviceAgent.osVersion = Build.VERSION.SDK_INT + "";
            deviceAgent.appName = context.getPackageName();
            deviceAgent.appVersion = ConstValue.VS_CODE + "";
            return new GsonBuilder().create().toJson(deviceAgent);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Joins build identifiers into one line like "Product: a - Model: b - ..."; any exception
     * returns an empty string.
     */
    public static String getPlatform(Context context) {
        try {

            String platform = "";
            platform += "Product: " + Build.PRODUCT;
            platform += " - Model: " + Build.MODEL;
            platform += " - Device: " + Build.DEVICE;
            platform += " - Brand: " + Build.BRAND;
            platform += " - ID: " + Build.ID;
            platform += " - Serial: " + Build.SERIAL;
            return platform;
        } catch (Exception e) {

        }

        return "";

    }

    /**
     * Returns the installed versionName, or the literal "err" when there is no package manager or
     * the lookup throws NameNotFoundException.
     */
    public static String getVSName(Context context) {

        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                return info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return "err";

    }

    /**
     * Same lookup as getVSName, but returns versionCode, and 0 on failure.
     */
    public static int getVSCode(Context context) {

        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                return info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return 0;

    }

    /**
     * Draws each of size characters uniformly from the 36 digits and uppercase letters; size 0
     * gives an empty string, and a negative size makes the StringBuilder constructor throw.
     */
    public static String createRandomString(int size) {

        String myData = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(size);
        for (int i = 0; i < size; i++)
            sb.append(myData.charAt(random.nextInt(myData.length())));
        return sb.toString();
    }

    public static void saveString(String key, String data, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(key, data);
        // commit writes synchronously on the calling thread.
        spe.commit();
    }

    public static String getString(String key, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as an empty string, which looks the same as a stored empty value.
        return sp.getString(key, "");
    }

    public static boolean getBoolean(String key, Context context){
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        return shp.getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value, Context context){

        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * An id containing "http" is opened as a full URL; anything else is treated as a package id
     * for the market scheme. When no activity handles that intent, it retries with the web store
     * page for the same id.
     */
    public static void openGooglePlayApp(Context context, String id) {

        try {
            if (id.contains("http")){
                Intent value2 = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
                context.startActivity(value2);
            }else {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + id));
                context.startActivity(viewIntent);
            }
        } catch (ActivityNotFoundException e) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            context.startActivity(viewIntent);
        }
    }

    public static void openLinkWeb(Context context, String link) {
        // Null or empty links are skipped, and a link that no app can open is only logged.
        if (!TextUtils.isEmpty(link)) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

	public static void shareLinkOnline(Context context, String link) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, link);
		sendIntent.setType("text/plain");
		// The chooser makes the user pick a target app each time and shows this text as its title.
		context.startActivity(Intent.createChooser(sendIntent, "Share Your Friends"));
	}

	/**
	 * Formats epoch milliseconds as a four-digit year in the default time zone and locale; for
	 * example, 0 gives 1970 in UTC.
	 */
	public static String convertLongToYear(long time) {
		Date date = new Date(time);
		Format format = new SimpleDateFormat("yyyy");
		return format.format(date);
	}


	public static void openActivityHome(Context context){
        context.startActivity(new Intent(context, ActivityHome.class));
    }

    public static void openActivityPlay(Context context, ItemObj itemObj){
        Intent intent = new Intent(context, ActivityPlay.class);
        // The item travels under its class name as the key, so the receiving screen must read it
        // back with that same key.
        intent.putExtra(ItemObj.class.getName(), itemObj);
        context.startActivity(intent);
    }

    public static void openAppYoutubeID(Context context, String id){
        // Empty ids do nothing, and a missing app for the scheme is only logged.
        if (!TextUtils.isEmpty(id)){
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube://"+id)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


}
