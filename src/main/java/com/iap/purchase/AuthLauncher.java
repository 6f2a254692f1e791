package com.iap.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.iap.sdk.auth.AuthWebDialog;
import com.iap.listener.AuthListener;

public class AuthLauncher {
    /**
     * Each flow appends its path, the app_id and the client version to this base.
     */
    private static String baseUrl = "https://sdk.vendor.example/SDKProxyServer/AccountID/";
    public void clearStoredData(Activity activity){
        // Clears every key in this private preferences file. commit writes synchronously before
        // returning.
        SharedPreferences encryptedPrefs = activity.getSharedPreferences("turkcellsdk-secure-area", Context.MODE_PRIVATE);
        Editor editor = encryptedPrefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Kullanıcı hesabı ile giriş sayfasını bir diyalog içinde açar.
     * @param activity Diyaloğun açılacağı ekran.
     * @param appId Uygulamanın kendine özel oluşturulan ID si.
     * @param listener Gelişmelerden haberdar ettiğimiz metotların sınıfı.
     */
    public void login(Activity activity, String appId, AuthListener listener) {
        // The four flows differ only in the path segment, and all open the same web dialog with
        // the caller's listener.
        String url = baseUrl + "login?sender_client=android&app_id=" + appId;
        url+= "&client_version_num=" + "2.0";
        AuthWebDialog webDialog = new AuthWebDialog(activity,url, listener);
        // The dialog is shown immediately, so this must be called on the UI thread with a live
        // Activity.
        webDialog.show();
    }

    public void signUp(Activity activity, String appId, AuthListener listener) {
        String url = baseUrl + "signup?sender_client=android&app_id=" + appId;
        url+= "&client_version_num=" + "2.0";
        AuthWebDialog webDialog = new AuthWebDialog(activity,url, listener);
        webDialog.show();
    }

    public void resetPassword(Activity activity, String appId, AuthListener listener) {
        String url = baseUrl + "resetPW?sender_client=android&app_id=" + appId;
        url+= "&client_version_num=" + "2.0";
        AuthWebDialog webDialog = new AuthWebDialog(activity,url, listener);
        webDialog.show();
    }

    public void changePassword(Activity activity, String appId, AuthListener listener) {
        String url = baseUrl + "changePW?sender_client=android&app_id=" + appId;
        url+= "&client_version_num=" + "2.0";
        AuthWebDialog webDialog = new AuthWebDialog(activity,url, listener);
        webDialog.show();
    }
}
