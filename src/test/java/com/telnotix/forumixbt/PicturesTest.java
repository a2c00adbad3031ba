/*
 * Robolectric tests that drive the topic screen and the picture viewer against the stub forum
 * server from ForumTestSupport. They cover inline [img] pictures in post text, thumbnail rows that
 * open ImageViewer, paging, double-tap zoom, saving through a fake media provider, and pictures
 * held inside spoilers. Each test opens a topic through the shared helpers and polls with waitFor
 * until the asynchronous loads land. It then checks spans and views, the server's recorded file
 * requests, or the provider's saved list.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import forumstub.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends ForumTestSupport {

    /** The device's media store, which keeps what the viewer saves. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Static, so the test can read what any instance of the provider recorded. Only insert
         * adds to it and nothing here clears it, so the expected count of one after a single save
         * assumes no earlier save in the same list.
         */
        static final List<ContentValues> saved = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            saved.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(saved.size()));
        }

        /**
         * Answers one row changed for any update but keeps nothing, so a later update by the saver
         * succeeds without altering saved.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        /**
         * Answers image/jpeg for every URI, whatever was stored.
         */
        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sends two down/up pairs at (50,50) that share one downTime: down at now and up at now+10,
     * then down at now+100 and up at now+110. It then idles the main looper so that gesture
     * callbacks posted to a handler run before the caller asserts.
     */
    private static void doubleTap(ImageViewTouchImageView view) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100 + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void inlinePictureIsFetchedOverHttpsAndShownInPlaceOfItsPlaceholder() {
        TopicActivity topic = openTopic(key("Тема с картинками"));
        BBCodeTextView text = row(posts(topic), 1).findViewById(R.id.post_message);
        // The picture arrives asynchronously and replaces its placeholder, so the test waits until
        // exactly one ImageSpan is present.
        waitFor(() -> ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ImageSpan.class).length == 1);
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        android.text.style.ImageSpan picture = shown.getSpans(0, shown.length(), android.text.style.ImageSpan.class)[0];
        // The span must sit on the text that begins with IMG, which shows the picture took over
        // the placeholder's place in the text rather than being appended.
        assertTrue(shown.toString().substring(shown.getSpanStart(picture)).startsWith("IMG"));
        // The pixel at (1,1) must have this exact ARGB value, which a decoded BitmapDrawable of
        // the served file provides and a blank placeholder would not.
        assertEquals(0xFFEEAA00, ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void thumbnailsOpenTheViewerThatPagesZoomsAndSaves() {
        signIn("reader");
        // Takes a baseline count of picture loaders, so the closing waits compare against it
        // rather than against an absolute number.
        long loaders = pictureLoaders();
        TopicActivity topic = openTopic(key("Тема с картинками"));
        ViewGroup thumbnails = row(posts(topic), 0).findViewById(R.id.image_holder);
        assertEquals(3, thumbnails.getChildCount());
        waitFor(() -> ((ImageView) thumbnails.getChildAt(2)).getDrawable() != null);
        // Entries in the request log join the path and the session sent with it, so this proves
        // the thumbnail was fetched with the reader's session.
        assertTrue(server.fileRequests.toString(), server.fileRequests.contains("/files/3.jpg session-reader"));

        // Clicks the second of the three thumbnails, so the viewer must open on page index 1.
        thumbnails.getChildAt(1).performClick();
        Intent viewerIntent = shadowOf(topic).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewerIntent.getComponent().getClassName());
        ActivityController<ImageViewer> controller = Robolectric.buildActivity(ImageViewer.class, viewerIntent).setup();
        ImageViewer viewer = controller.get();
        ImageViewerViewPager pager = viewer.findViewById(R.id.pager);
        // The pager's adapter fills asynchronously, so the test waits for all three pages before
        // checking the position.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        // The stand-in's address is none of the forum's hosts, so the viewer sends it no session.
        assertTrue(server.fileRequests.toString(), server.fileRequests.contains("/files/2.jpg null"));
        // The pictures stay out of the saved state, which could not carry them.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Writing the bundle to a Parcel measures what the system would actually have to carry.
        // The 64 KiB (65,536 byte) bound fails as soon as bitmap data is included.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        assertTrue("saved state of " + parcel.dataSize() + " bytes", parcel.dataSize() < 64 * 1024);
        parcel.recycle();
        // Jumps to the last page without animation and idles the looper, so the pager instantiates
        // and attaches that page before the view lookup.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Takes the last attached child as the current page, which holds because page 2 was
        // attached most recently.
        ImageViewTouchImageView shown = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageView);
        assertNotNull(shown.getDrawable());
        // Before any zoom, the pager accepts a down event for swiping (true). After the double-tap
        // switches the image to a MATRIX scale, it declines (false) and leaves touches to the
        // zoomed picture.
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        doubleTap(shown);
        assertEquals(ImageView.ScaleType.MATRIX, shown.getScaleType());
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        // Registers the fake under the authority media just before the download click, so the
        // viewer's insert lands in saved.
        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
        viewer.findViewById(R.id.downloadButton).performClick();
        assertEquals(1, MediaStoreFake.saved.size());

        // The thumbnails' loaders are shut down once their pictures came, the viewer's with it.
        waitFor(() -> pictureLoaders() == loaders + 1);
        // Destroying the viewer must bring the loader count back to the baseline taken at the
        // start.
        controller.pause().stop().destroy();
        waitFor(() -> pictureLoaders() == loaders);
    }

    @Test
    public void viewerShowsItsPagesWhenAPictureCantBeHad() {
        TopicActivity topic = openTopic(key("Тема с картинками"));
        ViewGroup thumbnails = row(posts(topic), 0).findViewById(R.id.image_holder);
        thumbnails.getChildAt(0).performClick();
        Intent viewerIntent = shadowOf(topic).getNextStartedActivity();
        ArrayList<String> links = viewerIntent.getStringArrayListExtra("IMAGE_LINKS");
        links.set(1, links.get(1).replace("/files/", "/files/missing-"));
        viewerIntent.putStringArrayListExtra("IMAGE_LINKS", links);
        ActivityController<ImageViewer> controller = Robolectric.buildActivity(ImageViewer.class, viewerIntent).setup();
        ImageViewerViewPager pager = controller.get().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.loading_indicator).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void picturesInOpenedSpoilersLoadAndAGreySpoilerKeepsThem() throws Exception {
        ForumServer.Topic pictures = server.topics.get(key("Тема с картинками"));
        String base = server.secureBase();
        server.addPost(pictures, "reader", "[img]" + base + "/files/4.jpg[/img] [spoiler][img]" + base
                + "/files/2.jpg[/img][/spoiler] [sp]серый[/sp]", pictures.last().time + 60);
        TopicActivity topic = openTopic(pictures.key());
        BBCodeTextView text = row(posts(topic), 2).findViewById(R.id.post_message);
        waitFor(() -> shownPictures(text).length == 1);
        Spanned shown = (Spanned) text.getText();
        int label = shown.toString().indexOf("+скрытый текст");
        // Clicks the ClickableSpan covering the first character of the spoiler label, which opens
        // the spoiler and lets its picture load.
        shown.getSpans(label, label + 1, ClickableSpan.class)[0].onClick(text);
        waitFor(() -> shownPictures(text).length == 2);
        shown = (Spanned) text.getText();
        ImageSpan[] both = shownPictures(text);
        assertTrue(shown.getSpanStart(both[0]) != shown.getSpanStart(both[1]));
        // In position order the spoiler's picture comes second, and its pixel value distinguishes
        // it from the first.
        assertEquals(0xFF3333CC, ((BitmapDrawable) both[1].getDrawable()).getBitmap().getPixel(1, 1));

        int grey = shown.toString().indexOf("серый");
        // Opening the grey spoiler must leave both pictures in place, still two.
        shown.getSpans(grey, grey + 1, ClickableSpan.class)[0].onClick(text);
        assertEquals(2, shownPictures(text).length);
    }

    /** The pictures of the text, in their order. */
    private static ImageSpan[] shownPictures(BBCodeTextView text) {
        // getSpans returns spans in no guaranteed text order, so they are sorted by start offset
        // to make index 0 the earliest picture.
        Spanned shown = (Spanned) text.getText();
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        java.util.Arrays.sort(spans, java.util.Comparator.comparingInt(shown::getSpanStart));
        return spans;
    }
}
