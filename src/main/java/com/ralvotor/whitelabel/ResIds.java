package com.ralvotor.whitelabel;

import com.ralvotor.sanjivsaigal.R;

/**
 * The view ids that screens look up through this holder.
 */
public class ResIds {
    public static class ViewIds {
        public static final int skip_button = R.id.skip_button;
        public static final int tab_layout = R.id.tab_layout;
        public static final int intro_view_pager = R.id.intro_view_pager;
        public static final int intro_image_view = R.id.intro_image_view;
        public static final int player_view = R.id.player_view;
        public static final int toolbar = R.id.toolbar;
        public static final int related_videos_recyclerview = R.id.related_videos_recyclerview;
        public static final int video_thumbnail_image_view = R.id.video_thumbnail_image_view;
    }
}
