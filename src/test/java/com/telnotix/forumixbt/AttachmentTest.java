/*
 * Drives the message composer's picture attachments end to end against the seeded forum server.
 * One helper writes a blue 40x20 JPEG that EXIF marks as turned a quarter, and another feeds it in
 * through the attach menu and the pick result. The test then reads each slot of preview_holder to
 * check the turned size, the scaled copy in the cache, the rotate and remove buttons, the limit of
 * eight, and finally the posted message. The slot helpers take each slot's first child as the
 * image and its second as the holder of the buttons.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentTest extends ForumTestSupport {

    /** A 40x20 JPEG whose EXIF says it was taken turned by a quarter. */
    static Uri turnedPicture() throws Exception {
        // The file sits in the app's files directory and is overwritten on each call, so every
        // attach in the test reuses the same picture.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Only the EXIF orientation changes and the pixels stay 40 wide and 20 high, so a 1:2
        // preview shows that the composer applied the turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    /** Picks the picture through the composer's attach action, as the gallery hands it back. */
    static void attach(Message message, Uri picture) {
        shadowOf(message).clickMenuItem(R.id.message_attach);
        Intent pick = shadowOf(message).getNextStartedActivity();
        // When the attach action starts no activity, nothing is picked and the call returns
        // quietly; the later slot checks then catch it.
        if (pick == null) return;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked Uri travels as the data of a RESULT_OK intent, the shape a gallery pick
        // returns.
        shadowOf(message).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static Bitmap slot(Message message, int index) {
        ViewGroup slot = (ViewGroup) ((ViewGroup) message.findViewById(R.id.preview_holder)).getChildAt(index);
        // A hidden slot counts as empty and yields null rather than whatever bitmap it still
        // holds.
        return slot.getVisibility() == View.VISIBLE ? ((BitmapDrawable) ((ImageView) slot.getChildAt(0)).getDrawable()).getBitmap() : null;
    }

    private static View slotButton(Message message, int index, int button) {
        ViewGroup slot = (ViewGroup) ((ViewGroup) message.findViewById(R.id.preview_holder)).getChildAt(index);
        // As the test uses them, button 0 turns the picture and button 1 removes it.
        return ((ViewGroup) slot.getChildAt(1)).getChildAt(button);
    }

    @Test
    public void pickedPicturesAreTurnedPreviewedRotatedRemovedAndPosted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big + "-3");
        topic.findViewById(R.id.button_new_message).performClick();
        Intent compose = shadowOf(topic).getNextStartedActivity();
        ActivityController<Message> controller = Robolectric.buildActivity(Message.class, compose).setup();
        Message message = controller.get();
        Uri picture = turnedPicture();

        // A Uri to a file that does not exist must leave the first slot hidden.
        attach(message, Uri.fromFile(new File(message.getFilesDir(), "gone.jpg")));
        assertTrue(slot(message, 0) == null);
        attach(message, picture);
        // The 40x20 picture turned by 90 degrees is 20x40, and the preview is expected at
        // 1000x2000, the same 1:2 ratio.
        assertEquals(1000, slot(message, 0).getWidth());
        assertEquals(2000, slot(message, 0).getHeight());
        // The cached copy is named from the topic key and the attachment number, here 1 for the
        // first picture; only its bounds are decoded, and its height must be 1600.
        File saved = new File(message.getCacheDir(), "image:attach:" + big + ":1");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getAbsolutePath(), bounds);
        assertEquals(1600, bounds.outHeight);

        slotButton(message, 0, 0).performClick();
        // Another quarter turn swaps the preview to 2000 wide.
        assertEquals(2000, slot(message, 0).getWidth());

        attach(message, picture);
        attach(message, picture);
        // Slots 0, 1 and 2 are filled; removing slot 1 closes the gap, so slot 1 holds the third
        // picture and slot 2 turns hidden.
        slotButton(message, 1, 1).performClick();
        assertTrue(slot(message, 1) != null && slot(message, 2) == null);

        // Two pictures plus six more fill slots 0 to 7.
        for (int i = 0; i < 6; i++) attach(message, picture);
        assertTrue(slot(message, 7) != null);
        // A ninth pick is refused with the limit message and adds no slot.
        attach(message, picture);
        assertEquals("Максимум 8 фото", lastInfo());
        assertTrue(slot(message, 8) == null);

        ((EditText) message.findViewById(R.id.edit_message)).setText("С картинками");
        ReplyTest.deliver(topic, compose, controller);
        // The server's newest post in the topic carries all eight pictures, and the last row of
        // the topic screen shows eight images.
        assertEquals(8, server.topics.get(big).last().attach.size());
        int count = posts(topic).getAdapter().getItemCount();
        assertEquals(8, ((ViewGroup) row(posts(topic), count - 1).findViewById(R.id.image_holder)).getChildCount());
    }
}
