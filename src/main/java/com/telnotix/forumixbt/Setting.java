/*
 * Settings screen that loads stored preferences through UserDataManager into its checkboxes,
 * switches, seek bars and radio group in onCreate, and writes each change back from the listener
 * callbacks this activity implements. Login and logout run through dialogs that store or clear a
 * uid string in the default SharedPreferences, and that uid is the only thing userIsLogged checks.
 * The push switch also calls XBPushManager, the night switch restarts the screen under the other
 * theme, and the do-not-disturb hour buttons keep their on/off state in view tags that are
 * refreshed from UserDataManager. Leaving by back or by the up arrow returns BACK_FROM_SETTING to
 * the caller.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

/**
 * The activity registers itself as the listener for its own views, so each callback branches on
 * the id of the view that fired it.
 */
public class Setting extends AppCompatActivity implements CheckBox.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";
    /**
     * Smallest font size in sp, which seek bar progress 0 maps to, so stored size = progress + 12.
     */
    final int MIN_FONT_SIZE = 12;

    private Button mLoginButton;
    private TextView mUserNameTextView;
    /**
     * Last name typed into the login dialog, used to prefill the next attempt. It is kept only in
     * this instance and is set even when the password then turns out to be empty.
     */
    private String mLastUserName;
    private TextView mDemoTextView;
    private TextView mDemoHeaderTextView;
    private Context mContext;
    /**
     * Result code set in onBackPressed so the calling screen can tell it came back from settings.
     */
    final int BACK_FROM_SETTING = 10001;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change that reaches this callback closes the screen instead of updating
        // it in place.
        finish();
    }

    /**
     * Logged in means a uid string is stored. Logout writes null, which SharedPreferences treats
     * as removing the key, so getString falls back to null here.
     */
    boolean userIsLogged() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String uid = preferences.getString(getString(R.string.uid), null);
        return uid != null;
    }

    private String getVersion() {
        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Placeholder shown and mailed when the package manager cannot find this package.
            version = "----";
        }
        return version;
    }

    private void updateLoginButton() {
        if (userIsLogged()) {
            mLoginButton.setText("Выйти");

            mUserNameTextView.setVisibility(View.VISIBLE);
            // The name label is only overwritten when a name is stored; otherwise it keeps
            // whatever text it had before.
            String userName = new UserDataManager(mContext).getUserName();
            if (userName != null)
                mUserNameTextView.setText(userName);
        }
        else {
            mLoginButton.setText("Войти");
            mUserNameTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same button logs in or out depending on the current uid state, so its label must
            // match that state, which updateLoginButton keeps in step.
            case R.id.login_btn:
                if (userIsLogged())
                    logout();
                else
                    login();
                break;
            case R.id.manage_notifications_btn:
                Intent i = new Intent(this, Notification.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button clears anything, and cancel leaves the
     * session intact.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final String message = "Выход из конференции";
        builder.setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton("Выйти",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences preferences =
                                        PreferenceManager.getDefaultSharedPreferences(mContext);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Clearing the uid is what flips userIsLogged to false; the stored
                                // user name is cleared next so the name label has nothing stale to
                                // show.
                                editor.putString(getString(R.string.uid), null);
                                editor.apply();
                                new UserDataManager(mContext).updateUserName(null);
                                new ToastPresenter(mContext).showInfo("Вы вышли!");
                                // Repaints the button so it offers login again.
                                updateLoginButton();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        // getButton only returns the buttons after show(), so the colours must be applied after
        // it.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).
                setTextColor(ContextCompat.getColor(
                        mContext, android.R.color.holo_green_dark));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).
                setTextColor(ContextCompat.getColor(
                                mContext, android.R.color.holo_red_dark));
    }

    private void login() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View dialogView = View.inflate(mContext, R.layout.dialog_signin, null);
        builder.setView(dialogView);

        final EditText usernameEditText = (EditText) dialogView.findViewById(R.id.username);
        final EditText passwordEditText = (EditText) dialogView.findViewById(R.id.password);
        // Prefills the remembered name; the password field always starts empty.
        if (mLastUserName != null)
            usernameEditText.setText(mLastUserName);

        builder.setTitle("Вход")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton("Ок",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (usernameEditText != null && passwordEditText != null &&
                                        usernameEditText.getText() != null &&
                                        passwordEditText.getText() != null) {

                                    String userName = usernameEditText.getText().toString();
                                    // Returning here only shows a message; the dialog still
                                    // closes, because buttons set through the builder dismiss it,
                                    // so the user has to open it again.
                                    if (userName.equals("")) {
                                        new ToastPresenter(mContext).showInfo("Без ника не получится войти!");
                                        return;
                                    }
                                    mLastUserName = userName;

                                    String password = passwordEditText.getText().toString();
                                    if (password.equals("")) {
                                        new ToastPresenter(mContext).showInfo("Без пароля не получится войти!");
                                        return;
                                    }

                                    // The dialog is closed before the request starts; the outcome
                                    // arrives later in processFinish.
                                    dialog.cancel();
                                    new XBConnector(new XBConnector.AsyncResponse() {
                                        @Override
                                        public void processFinish(String response) {
                                            // A null response means the login failed. Any other
                                            // response is stored as the uid itself, together with
                                            // the typed name.
                                            String responseToPresent;
                                            if (response == null)
                                                responseToPresent =
                                                        getResources().getString(R.string.login_failed);
                                            else {
                                                SharedPreferences preferences =
                                                        PreferenceManager.getDefaultSharedPreferences(mContext);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString(getString(R.string.uid), response);
                                                editor.apply();
                                                new UserDataManager(mContext).updateUserName(userName);
                                                responseToPresent =
                                                        getResources().getString(R.string.login_ok);
                                                // The button is refreshed only on success; on
                                                // failure the session state has not changed.
                                                updateLoginButton();
                                            }
                                            new ToastPresenter(mContext).showInfo(responseToPresent);
                                        }
                                    }).execute("POST","LOGINMAKE", userName, password);
                                } else
                                    new ToastPresenter(mContext).showInfo("Что-то пошло не так... Попробуем еще раз");
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so that it is delivered when the activity finishes.
        setResult(BACK_FROM_SETTING);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow takes the same path as back, so the caller gets the same result
                // code.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        int orientation = getResources().getConfiguration().orientation;
        // The theme has to be set before setContentView so that the inflated views use it. A
        // tablet in landscape gets the floating variant.
        if (tabletSize && orientation == Configuration.ORIENTATION_LANDSCAPE)
             setTheme(R.style.AppTheme_Transparent_Float);
        else
             setTheme(R.style.AppTheme_Transparent);
        setContentView(R.layout.activity_setting);

        // mContext must be set before updateLoginButton runs, because userIsLogged and
        // UserDataManager read it.
        mContext = this;

        setTitle("Настройки");

        UserDataManager udm = new UserDataManager(this);

        mUserNameTextView = (TextView) findViewById(R.id.user_name_tv);
        mDemoTextView = (TextView) findViewById(R.id.demo_text_view);
        mDemoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, udm.getUserFonSize());
        mLoginButton = (Button) findViewById(R.id.login_btn);
        mLoginButton.setOnClickListener(this);

        updateLoginButton();

        int seekUserFontSize = udm.getUserFonSize();
        SeekBar seekBar = (SeekBar) findViewById(R.id.font_size_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // Example: a stored size of 16 gives progress 4. The listener is attached first, so if the
        // progress differs from the layout's starting value, onProgressChanged runs and saves the
        // same size back.
        seekBar.setProgress(seekUserFontSize - MIN_FONT_SIZE);

        mDemoHeaderTextView = (TextView) findViewById(R.id.demo_header_text_view);
        seekBar = (SeekBar) findViewById(R.id.post_header_color_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        seekBar.setProgress(udm.getPostHeaderColorRate());
        // The demo header is painted from the stored colour here; afterwards onProgressChanged
        // repaints it from the seek bar value.
        mDemoHeaderTextView.setBackgroundColor(udm.getPostHeaderColor());

        CheckBox cb = (CheckBox) findViewById(R.id.volume_font_checkbox);
        cb.setOnCheckedChangeListener(this);
        // Here and for the checkboxes below, the listener is attached before setChecked. A stored
        // value that differs from the layout default therefore runs onCheckedChanged, which writes
        // the same value back.
        cb.setChecked(udm.getVolumeButtonFontOn());

        cb = (CheckBox) findViewById(R.id.last_post_time_on);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.getLastPostTimeOn());

        cb = (CheckBox) findViewById(R.id.hide_topic_author_on);
        if (cb != null) { // может такого виджета и не быть...
            cb.setOnCheckedChangeListener(this);
            // This box is initialised as the opposite of the last-post-time box, matching the
            // pairing enforced in onCheckedChanged.
            cb.setChecked(!udm.getLastPostTimeOn());
        }

        cb = (CheckBox) findViewById(R.id.user_post_sort_on);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.getSortUserPostsOn());

        cb = (CheckBox) findViewById(R.id.service_tag_add_on);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.getAddTagOn());

        cb = (CheckBox) findViewById(R.id.show_forum_description);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.getShowForumDescription());

        cb = (CheckBox) findViewById(R.id.multi_column_page_selector);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.getMultiColumnsPageSelector());

        cb = (CheckBox) findViewById(R.id.extra_actions_checkbox);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.getShowExtraAction());

        TextView tv = (TextView) findViewById(R.id.version_text_view);
        tv.setText(getVersion());

        RadioGroup gr = (RadioGroup) findViewById(R.id.topics_per_forum_group);
        gr.setOnCheckedChangeListener(this);
        RadioButton b20 = (RadioButton) findViewById(R.id.topics20);
        RadioButton b50 = (RadioButton) findViewById(R.id.topics50);
        RadioButton b120 = (RadioButton) findViewById(R.id.topics120);
        RadioButton b250 = (RadioButton) findViewById(R.id.topics250);

        // The stored value is a string. Any number other than the four offered leaves no button
        // checked, and a non-numeric string makes parseInt throw NumberFormatException.
        int myValue = Integer.parseInt(udm.getTopicsPerForum());

        switch (myValue) {
            case 20:
                b20.setChecked(true);
                break;
            case 50:
                b50.setChecked(true);
                break;
            case 120:
                b120.setChecked(true);
                break;
            case 250:
                b250.setChecked(true);
                break;
            default:
                break;
        }

        cb = (CheckBox) findViewById(R.id.two_pane_chechbox);
        cb.setOnCheckedChangeListener(this);
        cb.setChecked(udm.dualPaneIsChecked());

        Switch pushSwitch = (Switch) findViewById(R.id.global_push_swith);
        // For both push switches the state is set before the listener is attached, so restoring it
        // does not save the value again or send a push registration request.
        pushSwitch.setChecked(udm.getGlobalPushAllowed());
        pushSwitch.setOnCheckedChangeListener(this);

        pushSwitch = (Switch) findViewById(R.id.push_time_limit_switch);
        pushSwitch.setChecked(udm.getPushTimeLimitOn());
        pushSwitch.setOnCheckedChangeListener(this);

        updateDoNotDisturbButtons();

        Switch nightSwitch = (Switch) findViewById(R.id.night_swith);
        // The night switch reflects the night bit of the current configuration, not a stored flag.
        // Its listener is attached afterwards so that restoring the state does not call
        // toggleNightMode.
        if ((getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            nightSwitch.setChecked(true);
        else
            nightSwitch.setChecked(false);
        nightSwitch.setOnCheckedChangeListener(this);

        Button moreSettingsBtn = (Button) findViewById(R.id.manage_notifications_btn);
        moreSettingsBtn.setOnClickListener(this);
    }

    public void startTimeLimitSelector(View v) {
        // Shows or hides the time-limit picker on each call; nothing is saved here.
        LinearLayout selectorHolder = (LinearLayout) findViewById(R.id.picker_holder);
        if (selectorHolder.getVisibility() == View.GONE)
            selectorHolder.setVisibility(View.VISIBLE);
        else selectorHolder.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        UserDataManager udm = new UserDataManager(this);

        // Stores the count as a string, the same form that onCreate parses back.
        switch (checkedId) {
            case R.id.topics20:
                udm.updateTopicsPerForum("20");
                break;
            case R.id.topics50:
                udm.updateTopicsPerForum("50");
                break;
            case R.id.topics120:
                udm.updateTopicsPerForum("120");
                break;
            case R.id.topics250:
                udm.updateTopicsPerForum("250");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        UserDataManager udm = new UserDataManager(this);

        switch (compoundButton.getId()) {
            case R.id.volume_font_checkbox:
                udm.updateVolumeButtonFontOn(isChecked);
                break;
            case R.id.last_post_time_on:
                // Last-post-time and hide-topic-author are kept opposite. Setting the other box
                // runs this method again for that id, which stores the pair again. The chain stops
                // because setChecked with an unchanged state does not call the listener. Example:
                // checking last-post-time unchecks hide-author, whose pass sets last-post-time to
                // true again, which it already is.
                udm.updateLastPostTimeOn(isChecked);
                // выключить соотв. авто-кнопку
                udm.updateHideTopicAuthor(!isChecked);
                CheckBox cb = (CheckBox) findViewById(R.id.hide_topic_author_on);
                cb.setChecked(!isChecked);
                break;
            case R.id.hide_topic_author_on:
                udm.updateHideTopicAuthor(isChecked);
                // выключить соотв. авто-кнопку
                udm.updateLastPostTimeOn(!isChecked);
                cb = (CheckBox) findViewById(R.id.last_post_time_on);
                cb.setChecked(!isChecked);
                break;
            case R.id.two_pane_chechbox:
                udm.updateTwoPaneSelector(isChecked);
                break;
            case R.id.user_post_sort_on:
                udm.updateSortUserPostsOn(isChecked);
                break;
            case R.id.service_tag_add_on:
                udm.updateAddTagOn(isChecked);
                break;
            case R.id.show_forum_description:
                udm.updateShowForumDescription(isChecked);
                break;
            case R.id.multi_column_page_selector:
                udm.updateMultiColumnsPageSelector(isChecked);
                break;
            case R.id.extra_actions_checkbox:
                udm.updateShowExtraAction(isChecked);
                break;
            case R.id.global_push_swith:
                // The preference is saved before the login check, so it is briefly on even when
                // the dialog below turns it off again.
                udm.updateGlobalPushAllowed(isChecked);
                XBPushManager xbPushManager = new XBPushManager(mContext);
                // Login is judged here by the stored user name, not by the uid that userIsLogged
                // uses.
                if (udm.getUserName() == null && isChecked) {
                    // если не залогинен, то вход обязателен
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setTitle("Необходимо войти!");
                    alertDialog.setMessage(getResources().getString(R.string.push_warning));
                    alertDialog.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Switch pushSwith = (Switch) findViewById(R.id.global_push_swith);
                            // Unchecking runs this method again with false. That pass stores false
                            // and sends REMOVE_MEMBER through a new XBPushManager, and then finish
                            // closes the screen.
                            pushSwith.setChecked(false);
                            finish();
                        }
                    });
                    alertDialog.setCancelable(false).show();
                }
                else {
                    // The request sent follows the new switch state: ADD_MEMBER when it is turned
                    // on, REMOVE_MEMBER when it is turned off.
                    if (isChecked)
                        xbPushManager.execute("ADD_MEMBER");
                    else
                        xbPushManager.execute("REMOVE_MEMBER");
                }
                break;
            case R.id.push_time_limit_switch:
                udm.updatePushTimeLimitOn(isChecked);
                break;
            case R.id.night_swith:
                toggleNightMode();
                break;
            default:
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean b) {

        UserDataManager udm = new UserDataManager(this);
        switch (seekBar.getId()) {
            case R.id.font_size_seekbar:
                // Example: progress 4 gives 16 sp.
                int newVal = seekBar.getProgress() + MIN_FONT_SIZE;
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, newVal,
                        getResources().getDisplayMetrics());
                udm.updateUserFontSize(newVal);
                // The size is read back from storage, so the preview shows what was actually
                // saved.
                mDemoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, udm.getUserFonSize());
                break;
            case R.id.post_header_color_seekbar:
                value = seekBar.getProgress();
                // Each channel is an offset from the progress, capped at 244, with blue offset 11
                // higher. Example: progress 0 gives (89,89,100), 150 gives (239,239,244), and
                // anything from 155 up gives grey 244.
                int r = (value+89)>244 ? 244:(value+89);
                int g = (value+89)>244 ? 244:(value+89);
                int b2 = (value+100)>244 ? 244:(value+100);
                mDemoHeaderTextView.setBackgroundColor(Color.rgb(r, g, b2));
                // Only the rate is stored, not the colour computed above.
                udm.updateHeaderColorRate(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void startEmail(View v) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Приложение forum.iXBT для Android");
        // The body opens with blank lines for the user's own text, followed by the app version and
        // OS release, codename and SDK level.
        intent.putExtra(android.content.Intent.EXTRA_TEXT,      "\n\n\n\n" +
                "Версия: " + getVersion() +
                "\n" +"Build.VERSION.RELEASE = " + Build.VERSION.RELEASE +
                "\n" +"Build.VERSION.CODENAME = " + Build.VERSION.CODENAME +
                "\n" +"Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        startActivity(Intent.createChooser(intent, "Отправить email..."));
    }

    public void resetForumList(View v){
        UserDataManager udm = new UserDataManager(this);
        // Reorders the forum list in storage only; this screen shows nothing that depends on it.
        udm.resetForumListToDefault();

        new ToastPresenter(this).showInfo("Установлен порядок форумов по умолчанию");
    }

    private void updateDoNotDisturbButtons() {
        LinearLayout firstHalf = (LinearLayout) findViewById(R.id.first_half_day);
        LinearLayout secondHalf = (LinearLayout) findViewById(R.id.second_half_day);
        UserDataManager udm = new UserDataManager(mContext);
        // Both rows are expected to hold at least 12 button children each. A button's text is the
        // hour key passed to UserDataManager, and its tag records the state so that
        // updateDoNotDisturbHour can read it.
        for (int i = 0; i < 12; i++) {
            Button btn = (Button)firstHalf.getChildAt(i);
            if (udm.isHourDoNotDisturb(btn.getText().toString())) {
                btn.setTag("ON");
                btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            else {
                btn.setBackgroundColor(getResources().getColor(R.color.app_light_grey_color));
                btn.setTag("OFF");
            }
            btn = (Button)secondHalf.getChildAt(i);
            if (udm.isHourDoNotDisturb(btn.getText().toString())) {
                btn.setTag("ON");
                btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            else {
                btn.setBackgroundColor(getResources().getColor(R.color.app_light_grey_color));
                btn.setTag("OFF");
            }
        }
    }

    public void updateDoNotDisturbHour(View v) {
        UserDataManager udm = new UserDataManager(mContext);
        Button btn = (Button) v;
        String hour = btn.getText().toString();
        // The tag is not changed between the two checks, so only one of them fires. The refresh
        // then repaints all 24 buttons from storage and resets their tags.
        if (btn.getTag().equals("ON"))
            udm.removeDoNotDisturbHour(hour);
        if (btn.getTag().equals("OFF"))
            udm.addDoNotDisturbHour(hour);
        updateDoNotDisturbButtons();
    }

    public void toggleNightMode(){
        boolean nightModeOn = false;
        // The current configuration is checked rather than a stored flag. If the night bits are
        // undefined, neither case matches: the default mode is left alone and false is stored.
        switch (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            break;
            case Configuration.UI_MODE_NIGHT_NO:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                nightModeOn = true;
            break;
        }
        UserDataManager udm = new UserDataManager(mContext);
        udm.updateNightModeOn(nightModeOn);
        // перезапуск экрана без анимации, чтобы применить тему
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

}
