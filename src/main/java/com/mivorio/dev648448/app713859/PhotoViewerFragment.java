/*
 * Builds one viewer page from its arguments bundle. newInstance stores the path, title, caption
 * and caption visibility. onCreateView inflates the page, shows the photo from the loader's cache
 * or starts its load, and fills in the texts. setCaptionsVisible writes the new state back into
 * the arguments before it touches any view, so a page whose view is built later, or rebuilt, picks
 * up the latest state. The loader passed to newInstance lives only in a field, which fragment
 * recreation does not keep, so onCreateView falls back to the application-wide loader.
 */
package com.mivorio.dev648448.app713859;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }

        AspectRatioImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The tag is set before loading because ImageLoadRequest compares it: a load that finishes
        // later fills this view only while the tag still equals this path.
        photo.setTag(path);
        BitmapDrawable cached = imageLoader.loadDrawable(path, new ImageLoadRequest(photo, path));
        // A cache hit does not call the request, so the drawable is set here and the tag cleared,
        // as imageLoaded would do.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // A long-press opens the viewer activity's own context menu.
        getActivity().registerForContextMenu(photo);

        titleView = view.findViewById(R.id.photo_title);
        captionView = view.findViewById(R.id.photo_caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // false: a freshly built page takes its saved state without a fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The state is saved even when no view exists yet, so the next onCreateView applies it.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // titleView is null until onCreateView has run; until then only the argument changes.
        if (titleView == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (TextView text : new TextView[] { titleView, captionView }) {
            // Only a text whose visibility actually changes is animated; a repeated call with the
            // same value just sets the visibility again.
            if (animate && text.getVisibility() != visibility) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                // The platform's short animation time, in milliseconds.
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                text.startAnimation(fade);
            }
            text.setVisibility(visibility);
        }
    }
}
