/*
 * A single gallery page that shows one bitmap in a zoomable view. The bitmap is set on the
 * instance by newInstance and kept across configuration changes by retaining the fragment. The
 * view reports zoom changes to the hosting ImageViewer.
 */
package com.telnotix.forumixbt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImageViewerFragment extends Fragment {

    //region Local variables
    private static final String CURRENT_BITMAP = "current_bitmap";
    private static final String LOG_TAG = "LOG_TAG";
    private static final String PREF = "LOG_PREFIX ";
    private Bitmap currentBitMap;
    //endregion

    //region Static creator
    static ImageViewerFragment newInstance(Bitmap bitmap) {

        // No fragment is made for a missing bitmap. The adapter passes that null straight to the
        // pager.
        if (bitmap == null) {
            return null;
        }

        ImageViewerFragment fragment = new ImageViewerFragment();
        // The bitmap stays in the retained fragment, out of the saved state, which is too small
        // to carry it.
        fragment.currentBitMap = bitmap;
        fragment.setRetainInstance(true);
        return fragment;
    }
    //endregion

    //region Overriden methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // newInstance sets no arguments, so on that path the bitmap it stored in the field is
            // left as it is.
            currentBitMap = getArguments().getParcelable(CURRENT_BITMAP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_viewer_fragment, null);
        ImageViewTouchImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageBitmap(currentBitMap);
        // Zoom is capped at three times the fitted size.
        imageView.setMaxZoom(3f);
        // The cast ties this fragment to ImageViewer as its host, which turns paging on and off as
        // the zoom changes.
        imageView.zoomListener = (ImageViewer) getActivity();

        return view;
    }
        //endregion


}
