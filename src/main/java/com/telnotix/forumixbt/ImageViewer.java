/*
 * Shows a list of picture links as a swipeable full-screen gallery with zoom and a save button.
 * onCreate downloads every link through a Picasso instance whose OkHttp client adds the forum
 * session cookie for forum hosts. Each finished or failed download stores a bitmap under its page
 * index in mBitmaps. The pager adapter reads pages from that map, and the pager is refreshed and
 * moved to the selected page only once the map holds one bitmap per link. Zoom changes from the
 * page views switch paging on and off.
 */
package com.telnotix.forumixbt;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageViewer extends AppCompatActivity implements ImageViewTouchImageView.OnUserChangedZoom {

    //region Local variables
    ImageViewerViewPager pager;
    PagerAdapter pagerAdapter;

    /**
     * Page bitmaps keyed by the page index as a string ("0", "1", …). The adapter, the save button
     * and the load callbacks all read or write this one map.
     */
    private HashMap<String, Bitmap> mBitmaps;
    /**
     * Holds every target for the life of the screen, because Picasso keeps only weak references to
     * targets and an unreferenced target could be collected before its callback runs.
     */
    private ArrayList mTargets;
    /**
     * Built in onCreate and shut down in onDestroy, so its loads and cache belong to this screen
     * alone.
     */
    private Picasso mPicasso;

    private static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";
    /**
     * Intent extra keys: the list of picture URLs and the index of the page to open first.
     */
    final String IMAGE_LINKS = "IMAGE_LINKS";
    final String SELECTED_IMAGE_INDEX = "SELECTED_IMAGE_INDEX";
    //endregion

    //region Overriden methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        int selectedIndex = getIntent().getExtras().getInt(SELECTED_IMAGE_INDEX);
        final ArrayList imageLinkArrayList = getIntent().getExtras().getStringArrayList(IMAGE_LINKS);


        // Without a link list the screen keeps its bare layout and no download starts.
        if (imageLinkArrayList == null) {
            return;
        }

        mBitmaps = new HashMap<>();

        pager = findViewById(R.id.pager);
        pagerAdapter = new ImageViewerPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        final ProgressBar loadingIndicator = findViewById(R.id.loading_indicator);
        loadingIndicator.setVisibility(View.VISIBLE);

        mTargets = new ArrayList();

        final int currentPosition = selectedIndex;

        for (int i = 0; i < imageLinkArrayList.size(); i++) {
            // One target per link, named with its index, so a callback files its bitmap under the
            // right page however the downloads finish in time.
            ImageViewerTarget imageViewerTarget = new ImageViewerTarget(String.valueOf(i)) {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mBitmaps.put(this.sortOrder, bitmap);
                    // Show the pager only after every image has been loaded
                    if (mBitmaps.size() == imageLinkArrayList.size()) {
                        // With 3 links, the third callback to arrive brings the map size to 3,
                        // whatever its index, and only then is the pager filled.
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        pagerAdapter.notifyDataSetChanged();
                        // The selected index is applied after the refresh, because before it the
                        // adapter reported too few pages to scroll to it.
                        pager.setCurrentItem(currentPosition, true);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // A blank page stands for a picture that can't be had, so the pager still shows.
                    onBitmapLoaded(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

            };

            mTargets.add(imageViewerTarget);
        }

        // A network interceptor runs for each request that goes to the network, including a
        // redirect to another host, so the host check below is made again for every hop.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originRequest = chain.request();
                        // The session cookie goes to the forum's own hosts only.
                        if (!BBCodeTextView.isForumHost(originRequest.url().host())) {
                            return chain.proceed(originRequest);
                        }
                        // The uid is read from preferences on every request, so it always matches
                        // the stored value at send time.
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String uid = pref.getString("uid", null);
                        // The original request is copied with one extra header. Everything else
                        // about it is kept.
                        Request compressedRequest = originRequest.newBuilder()
                                .addHeader("Cookie", "uid=" + uid + "; path=/; expires=1/1/2034, 3:00:00 AM;")
                                .build();
                        return chain.proceed(compressedRequest);
                    }
                })
                .build();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // One loader serves all the pictures of this screen and is shut down with it.
        Picasso.Builder picassoBuilder = new Picasso.Builder(getApplicationContext());
        mPicasso = picassoBuilder
                .downloader(new OkHttp3Downloader(client))
                .build();

        // Link i is paired with target i, so page order follows the order of the link list.
        for (int i = 0; i < imageLinkArrayList.size(); i++) {
            String link = (String) imageLinkArrayList.get(i);
            ImageViewerTarget target = (ImageViewerTarget) mTargets.get(i);

            // Each picture is scaled to fit the screen with its aspect ratio kept. On a 1080x1920
            // screen, a 2160x1000 picture gives a scale of min(1080/2160, 1920/1000) = 0.5 and
            // ends up 1080x500.
            mPicasso.load(link).resize(size.x, size.y).centerInside().into(target);

        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageButton button = findViewById(R.id.downloadButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page whose bitmap is not yet in the map gives null, and saveImage then returns
                // without a message.
                int curItem = pager.getCurrentItem();
                saveImage(mBitmaps.get(String.valueOf(curItem)));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mPicasso stays null when onCreate returned early for a missing link list.
        if (mPicasso != null) mPicasso.shutdown();
        super.onDestroy();
    }
    //endregion

    //region OnChangeZoom listener
    @Override
    public void onChaneZoom(float scale) {
        // Paging works only at exactly 1x. At any other scale, swipes pan the zoomed picture
        // instead of turning the page.
        pager.setPagingEnabled(scale == 1);
    }
    //endregion

    //region Custom methods
    public void saveImage(Bitmap imageToBeSaved) {
        ToastPresenter toastPresenter = new ToastPresenter(this);

        if (imageToBeSaved == null) {
            return;
        }
        // Writes the bitmap to the device gallery. The returned URL string is null when the insert
        // fails, and that decides which message is shown.
        String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), imageToBeSaved, "forum.iXBT", "");

        if (imageUrl == null) {
            toastPresenter.showInfo(getResources().getString(R.string.image_save_failed));
        } else {
            toastPresenter.showInfo(getResources().getString(R.string.image_save_ok));
        }
    }
    //endregion

    //region Inner classes
    private class ImageViewerPagerAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int position) {
            // newInstance gives null for a page whose bitmap is not loaded.
            return ImageViewerFragment.newInstance(mBitmaps.get(String.valueOf(position)));
        }

        @Override
        public int getCount() {
            // The page count is the number of bitmaps stored so far, not the number of links.
            return mBitmaps.size();
        }

        public ImageViewerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
    //endregion
}
