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
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends ForumTestSupport {

    /** The device's media store, which keeps what the viewer saves. */
    public static class MediaStoreFake extends ContentProvider {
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

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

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
        waitFor(() -> ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ImageSpan.class).length == 1);
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        android.text.style.ImageSpan picture = shown.getSpans(0, shown.length(), android.text.style.ImageSpan.class)[0];
        assertTrue(shown.toString().substring(shown.getSpanStart(picture)).startsWith("IMG"));
        assertEquals(0xFFEEAA00, ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void thumbnailsOpenTheViewerThatPagesZoomsAndSaves() {
        signIn("reader");
        TopicActivity topic = openTopic(key("Тема с картинками"));
        ViewGroup thumbnails = row(posts(topic), 0).findViewById(R.id.image_holder);
        assertEquals(3, thumbnails.getChildCount());
        waitFor(() -> ((ImageView) thumbnails.getChildAt(2)).getDrawable() != null);
        assertTrue(server.fileRequests.toString(), server.fileRequests.contains("/files/3.jpg session-reader"));

        thumbnails.getChildAt(1).performClick();
        Intent viewerIntent = shadowOf(topic).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewerIntent.getComponent().getClassName());
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, viewerIntent).setup().get();
        ImageViewerViewPager pager = viewer.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ImageViewTouchImageView shown = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageView);
        assertNotNull(shown.getDrawable());
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        doubleTap(shown);
        assertEquals(ImageView.ScaleType.MATRIX, shown.getScaleType());
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
        viewer.findViewById(R.id.downloadButton).performClick();
        assertEquals(1, MediaStoreFake.saved.size());
    }
}
