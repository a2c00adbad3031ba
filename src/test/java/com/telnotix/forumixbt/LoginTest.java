package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ForumTestSupport {

    private static void signInWith(Setting setting, String nick, String password) {
        setting.findViewById(R.id.login_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(nick);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog button posted to the main looper; the server's reply
        // still needs waitFor.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String uid(Setting setting) {
        return PreferenceManager.getDefaultSharedPreferences(setting).getString("uid", null);
    }

    @Test
    public void rightPasswordSignsInAndLogoutForgetsTheSession() {
        Setting setting = openSetting();
        signInWith(setting, "tester", "secret");
        waitFor(() -> "Вход выполнен".equals(lastInfo()));
        // A right password stores a session id that the server maps to tester, stores the name,
        // and turns the button into Выйти.
        assertEquals("tester", server.sessions.get(uid(setting)));
        assertEquals("tester", new UserDataManager(setting).getUserName());
        assertEquals("Выйти", ((Button) setting.findViewById(R.id.login_btn)).getText().toString());
        assertEquals("tester", text(setting, R.id.user_name_tv));

        // With a session the same button asks for confirmation, and confirming clears both the
        // session id and the name.
        setting.findViewById(R.id.login_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(uid(setting));
        assertNull(new UserDataManager(setting).getUserName());
        assertEquals("Войти", ((Button) setting.findViewById(R.id.login_btn)).getText().toString());
    }

    @Test
    public void wrongOrMissingCredentialsAreRefused() {
        Setting setting = openSetting();
        signInWith(setting, "tester", "wrong");
        // A wrong password is only known once the server replies, hence the wait, and it stores no
        // session.
        waitFor(() -> "Неверное имя или пароль".equals(lastInfo()));
        assertNull(uid(setting));
        // An empty nick or password is refused with no wait, and the server's session table stays
        // empty throughout.
        signInWith(setting, "", "secret");
        assertEquals("Без ника не получится войти!", lastInfo());
        signInWith(setting, "tester", "");
        assertEquals("Без пароля не получится войти!", lastInfo());
        assertTrue(server.sessions.isEmpty());
    }
}
