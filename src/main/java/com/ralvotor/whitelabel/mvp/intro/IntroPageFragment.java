/*
 * Shows one intro image. onViewCreated takes a bitmap from the DataCache bitmap cache under the
 * key made of the position and " tour", and only when none is stored loads imageUrl through Glide.
 * findCachedView finds views under the fragment's current root and keeps them in a map, which
 * onDestroyView empties so views from a destroyed layout are not reused.
 */
package com.ralvotor.whitelabel.mvp.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.other.utilities.DataCache;

import java.util.HashMap;

/**
 * One intro page showing a single image. Its position and URL are set only through
 * Companion.newInstance, which also keeps them in the arguments for a recreated page.
 */
public final class IntroPageFragment extends Fragment {
    private int position;
    private String imageUrl;
    public static final IntroPageFragment.Companion Companion = new IntroPageFragment.Companion();
    private HashMap viewCache;

    /**
     * Returns null when the fragment has no view yet or any more, and caches nothing in that case.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment rebuilt by the system has no fields set by newInstance, so they are read back
        // here from the arguments.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
            position = getArguments().getInt("position");
        }
        View root = inflater.inflate(R.layout.fragment_intro, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied here because the next onCreateView inflates new views, and the cached ones would
        // belong to the old layout.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataCache cache = DataCache.getInstance();

        // Use the preloaded bitmap for this page if there is one, else load the image url
        if(cache.getBitmapCache().get(position + " tour") == null) {
            RequestManager requests = Glide.with(this.getContext());
           requests.load(this.imageUrl).asBitmap().centerCrop().into((ImageView)this.findCachedView(R.id.intro_image_view));
        } else {
            ImageView imageView = (ImageView)this.findCachedView(R.id.intro_image_view);
            imageView.setImageBitmap(cache.getBitmapCache().get(position + " tour"));
        }

    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Sets the fields for immediate use and also stores them in the arguments, where
         * onCreateView reads them after a rebuild.
         */
        public final Fragment newInstance(String imageUrl, int position) {
            IntroPageFragment fragment = new IntroPageFragment();
            fragment.imageUrl = imageUrl;
            fragment.position = position;
            Bundle args = new Bundle();
            args.putString("imageUrl", imageUrl);
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
