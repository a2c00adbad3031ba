/*
 * Registers this device for push notifications with a forum push server. The request runs on a
 * background thread as an AsyncTask, and the outcome goes to a delegate on the main thread. The
 * push token is shared through default SharedPreferences under "push_token": updatePushToken
 * writes it, getPushToken reads it, and doInBackground asks Firebase when nothing is stored.
 * doInBackground posts mode, user name, token and device as multipart form fields, adding forum,
 * theme and description for the single subscription modes, and onPostExecute passes the result
 * string to the delegate, which must be set before execute. createNotificationChanel sets up the
 * channel that notifications use on Android 8.0 and later.
 */
package com.telnotix.forumixbt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

public class XBPushManager extends AsyncTask<String, Integer, String> {
    private static final String PREF = "LOG_PREFIX ";
    private static final String LOG_TAG = "com.telnotix.forumixbt";
    private static String fcmId = null;
    public static String notificationChannelID() {
        return "com.telnotix.forumixbt.notificationchanel";
    }
    private String baseUrl = "https://pushservice.example/";
    private String CHANNEL_NAME="Уведомления forum.iXBT";
    private String CHANNEL_DESCRIPTION="";

    private final Context context;
    /**
     * Set to the exception caught in doInBackground when that method returns null.
     */
    private Exception exception;

    public XBPushManager(Context context) {
        this.context = context;
    }

    public void createNotificationChanel() {
        // Notification channels exist only from API 26, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(notificationChannelID(), CHANNEL_NAME, importance);
            channel.setDescription(CHANNEL_DESCRIPTION);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * apply() changes the in-memory value at once and writes to disk in the background, so a
     * following getPushToken already sees the new token.
     */
    public void updatePushToken(final String newToken) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("push_token", newToken);
        editor.apply();
    }

    public String getPushToken() {
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        // Null when no token has been stored yet; doInBackground then asks Firebase instead.
        return settings.getString("push_token", null);
    }

    public void newWayToGetToken() {
        FirebaseApp.getInstance();

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
                {

                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task)
                    {
                        // A failed or cancelled task is ignored; only a successful one has a
                        // result to read.
                        if (!task.isSuccessful()) return;
                        InstanceIdResult iidResult = task.getResult();
                        String newPushToken = iidResult.getToken();
                    }
                });
    }

    /**
     * Callback that receives doInBackground's result string on the main thread.
     */
    public interface PushManagerAssyncResponse {
        void dataLoaded(String str);
    }
    /**
     * Left null, the result is still computed but is dropped in onPostExecute.
     */
    public PushManagerAssyncResponse delegate = null;


    // args[0] is the mode; single subscription modes also take forum id, theme id and description
    @Override
    protected String doInBackground(String... args) {

        // Return values are "FAILED" when there is no token or no user name or the answer can't
        // be read, and null when the request throws. For CHECK_STATUS_AND_SUBSCRIPTIONS the server
        // response is returned; every other mode returns "OK".
        String token = getPushToken();
        if (token == null) // no stored token, ask Firebase directly
        {
            token = FirebaseInstanceId.getInstance().getToken();
        }

        // Both the stored token and Firebase's token are missing, so no request is sent.
        if (token == null) {
            return "FAILED";
        }

        // The push address comes from the "push.address" system property when one is set.
        String requestURL = System.getProperty("push.address", baseUrl) + "index.php?route=push/user/registration";
        UserDataManager userDataManager = new UserDataManager(context);
        String userName = userDataManager.getUserName();
        // Without a user name nothing is sent and the caller gets "FAILED".
        if (userName == null) {
            return "FAILED";
        }
        try {
            MultipartUtility multipart;
            multipart = new MultipartUtility(requestURL, "utf-8",null);
            // args[0] is read inside the try, so calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException, which the outer catch turns into a null result.
            multipart.addFormField("mode", args[0]);
            multipart.addFormField("user_name", userName);
            multipart.addFormField("token", token);
            multipart.addFormField("device", "android");

            if (args[0].equals("ADD_SINGLE_SUBSCRIPTION") || args[0].equals("REMOVE_SINGLE_SUBSCRIPTION")) {
                multipart.addFormField("mode", args[0]);
                // The single subscription modes need three more arguments; with only
                // "ADD_SINGLE_SUBSCRIPTION" passed, args[1] throws and the task returns null.
                multipart.addFormField("forum_id", args[1]);
                multipart.addFormField("theme_id", args[2]);
                multipart.addFormField("description", args[3]);
            }

            Log.d(LOG_TAG, PREF + multipart.toString());
            try {
                // An IOException here is printed, and the method returns "FAILED".
                String response = multipart.finish().toString();
                if (args[0].equals("CHECK_STATUS_AND_SUBSCRIPTIONS"))
                {
                    return response;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "FAILED";
            }
            return "OK";
        } catch (Exception ex) {
            exception = ex;
        }
        return null;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground, so the delegate may touch views directly.
        if (delegate != null)
            delegate.dataLoaded(result);
    }
}
