/*
 * Shows short messages to the user in three ways: a dialog that closes itself after a delay, a
 * toast with a custom layout near the top of the screen, and a high-priority notification. All
 * three build their views or notifications from the context passed to the constructor.
 */
package com.telnotix.forumixbt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ToastPresenter {
  private static final String PREF = "LOG_PREFIX ";
  final String LOG_TAG = "com.telnotix.forumixbt";
  Context mContext;

  public ToastPresenter(Context context) {
    mContext = context;
  }

  /**
   * The cast fails with ClassCastException unless the context passed in is an Activity, which
   * showInfo needs for its dialog builder.
   */
  private Activity getActivity() {
    return (Activity) mContext;
  }

  public void showInfo(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View layout = View.inflate(mContext, R.layout.dialog_info, null);

    TextView messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
    messageTextView.setText(message);

    builder.setView(layout);
    builder.setCancelable(true);

    final AlertDialog alertDialog = builder.show();

    // A Handler made with no arguments binds to the calling thread's Looper, so showInfo must run
    // on a thread that has one, normally the main thread.
    final Handler handler = new Handler();
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if (alertDialog.isShowing()) {
          alertDialog.dismiss();
        }
      }
    };

    // Removing the pending callback on any dismissal keeps a dialog the user already closed from
    // leaving a delayed task queued on the handler.
    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(runnable);
      }
    });

    // The delay grows by 45 ms per character with a 2000 ms floor: 20 characters give 900, raised
    // to 2000; 100 characters give 4500 ms.
    handler.postDelayed(runnable, Math.max(message.length() * 45, 2000));
  }

  public void showMessage(String message) {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.custom_toast,
            null);

    TextView text = (TextView) layout.findViewById(R.id.text);
    text.setText(message);

    Toast toast = new Toast(mContext);
    // The vertical offset is 64 dp converted to pixels for the current screen; at density 2.0 that
    // is 128 px below the top.
    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mContext.getResources().getDisplayMetrics()));
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
  }

  public void showHeadsUpNotification(String text) {
    String CHANNEL_ID = "channel01";//My Channel id

    android.app.Notification builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Test")
            .setContentText(text)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build();

    NotificationManagerCompat notificationManager =
            NotificationManagerCompat.from(mContext);

    // Every call uses id 0, so a new notification replaces the one this method posted before.
    notificationManager.notify(0, builder);
  }
}
