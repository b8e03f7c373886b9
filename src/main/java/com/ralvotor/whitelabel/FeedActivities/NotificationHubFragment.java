/*
 * Shows a paged list of past notifications fetched from the server in pages of 20, with banner ad
 * rows spliced into the same list the adapter draws. onCreateView builds the views once, clears
 * cached push notifications and asks for page 1. Scrolling to the end asks for the next page, and
 * pull to refresh empties the list and starts again at page 1. Each answer is filtered and
 * appended to items, then insertBannerAds places banners after the last one placed, using round
 * and position counters shared across pages. A top bar set up in onResume leads the user to turn
 * push or system notifications back on, and AdViews held by rows follow the fragment's pause,
 * resume and destroy.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.adapters.NotificationAdapter;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.NotificationItem;
import com.ralvotor.whitelabel.config.config.FeedSettings;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.ads.BannerAdManager;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHubFragment extends Fragment {


   /**
    * Inflated once and kept, so later onCreateView calls return the same tree along with its rows.
    */
   private View rootView;
   /**
    * The same list object is handed to NotificationAdapter in initViews, so every add, insert or
    * clear here is what the adapter shows once notifyDataSetChanged runs; it mixes notification
    * rows and rows typed banner_ad_type.
    */
   ArrayList<NotificationItem> items=new ArrayList<NotificationItem>();
   private LinearLayout loadMoreLayout;
   private ProgressBar progressBar;
   private View noInternetLayout;
   private TextView noInternetText;
   private SwipeRefreshLayout swipeRefresh;
   private LinearLayoutManager layoutManager;
   private Context context;
   private LinearLayout inflatedLayout;
   /**
    * Both flags are read only in onResume; the top bar click writes the preference but leaves
    * these fields unchanged until the next resume.
    */
   private boolean pushEnabled;
   private boolean systemNotificationsEnabled;
   private android.content.SharedPreferences prefs;
   private RelativeLayout topLayout;
   private NotificationAdapter adapter;
   private RecyclerView recyclerView;

   /**
    * Snapshot written by the scroll listener on each downward scroll.
    */
   private int visibleItemCount;
   private int totalItemCount;
   private int firstVisiblePosition;


   int bannerRound = 1;//multiplied by the banner interval to find the next banner position
   int lastBannerPosition = 0;//last position of which the banner shows
   int bannerScanStart=0;//index from which the list is scanned for new banner positions
   private boolean loadingMore = false;//never set, so it stays false; the load-more row is the in-flight flag
   private int lastRequestedPosition=0;//to check the last position of the feeds, so that it doesnt load same page again
   private boolean refreshing;
   /**
    * Next page to ask for, starting at 1; the scroll listener raises it before a fetch, a failed
    * fetch lowers it again, and refresh sets it back to 1.
    */
   private int page=1;

   /**
    * Removes the stored notifications_list entry and empties the static list held by
    * MyFirebaseMessagingService, so the hub starts from the server's history; commit writes
    * synchronously, so the removal is done before the fetch that follows. Any exception is printed
    * and ignored.
    */
   private void clearCachedNotifications() {
      try {



         SharedPreferences prefs = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
         if (prefs.contains("notifications_list")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("notifications_list");
            editor.commit();
         }

         if(MyFirebaseMessagingService.notifications !=null) {
            MyFirebaseMessagingService.notifications.clear();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Posted to the UI thread from attachBannerAd; loads the view through BannerAdManager under the
    * listing_notification placement.
    */
   private static void loadBannerAd(Activity activity, AdView adView) {
      BannerAdManager banner= new BannerAdManager(activity);
      banner.loadCustomSizeBanner(adView,"listing_notification",2);
   }

   /**
    * Gives a banner row its own AdView sized from the config; width and height arrive as strings
    * and go through Integer.parseInt, so they must be whole numbers. A null config does nothing,
    * and an empty ad unit id only logs a failure, leaving the row without an AdView.
    */
   private void attachBannerAd(Activity activity, NotificationItem item, AdConfig bannerConfig) {

      if(bannerConfig!=null) {
         if (!TextUtils.isEmpty(bannerConfig.getAdUnitId())) {
            AdView adView = new AdView(activity);
            AdSize size = new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight()));
            adView.setAdSize(size);
            adView.setAdUnitId(bannerConfig.getAdUnitId());
            item.setAdView(adView);
            activity.runOnUiThread(() -> loadBannerAd(activity, adView));
         } else {
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner",this.getClass().getName(),"listing_notification","ad_unit_id_empty");
         }

      }
   }

   /**
    * Asks for the current page and, on success, appends its rows and places banners; isRefresh
    * makes the answer reset the banner counters first. Without network it only shows the offline
    * view and hides both spinners.
    */
   private void fetchNotifications(final boolean isRefresh) {

      this.refreshing=isRefresh;

      if(Helper.isNetworkAvailable(context)) {
         noInternetLayout.setVisibility(View.GONE);
         String language = "";
         try
         {
            language = Helper.getPreference(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
         } catch (Exception e)
         {
            e.printStackTrace();
         }
         // A null or empty stored language falls back to the value from Helper.stringFromJNI.
         if (language == null || TextUtils.isEmpty(language))
         {
            language = Helper.stringFromJNI("sanjivsaigal");
         }

         // The stored timestamp is read under MyFirebaseMessagingService's class name and becomes
         // the last URL segment, e.g. page 2 gives base + language + /page/2/record/20/ +
         // timestamp.
         String timeStamp = Helper.getPreference(context, com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService.class.getName(), "notification_current_timestamp");

         String url = AppConfig.notificationHistoryUrl + language + "/page/" + page+"/record/20/"+timeStamp;
         // A pull to refresh sets page back to 1, so an answer still on its way for a later page is
         // dropped rather than appended to the refreshed list.
         final int requestedPage = page;
         RequestManager.getInstance(context).addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               if(requestedPage!=page) return;


               // Both spinners and the swipe indicator stop on any answer for the current page,
               // even an empty one.
               progressBar.setVisibility(View.GONE);
               loadMoreLayout.setVisibility(View.GONE);
               swipeRefresh.setRefreshing(false);
               // Counters restart because onRefresh already emptied items; with old counters, say
               // last banner 15 at round 3 and interval 5, the first new banner would land at 30.
               if(isRefresh){
                  //reset banner placement
                  bannerRound=1;
                  lastBannerPosition = 0;
                  bannerScanStart=0;

               }

                  // Only a true status with a non-empty data array adds rows; any other answer
                  // leaves items unchanged and shows the empty message only when the list holds
                  // nothing.
                  if (response != null && response.optBoolean("status")
                          && response.optJSONArray("data")!=null && response.optJSONArray("data").length()>0) {

                        JSONArray data = response.optJSONArray("data");
                        for(int i=0;i<data.length();i++)
                        {


                           if(  data.optJSONObject(i)!=null){

                              NotificationItem item=new NotificationItem(  data.optJSONObject(i));

                              // livetv_promotion rows are kept only while their end date has not
                              // passed; if the date cannot be parsed the row is dropped, because
                              // the add sits after isExpired inside the try.
                              if (item.getType().equalsIgnoreCase("livetv_promotion")) {

                                 try {
                                    if(!Helper.isExpired(item.getEndDate())){
                                       items.add(item);
                                    }
                                 } catch (ParseException e) {
                                    e.printStackTrace();
                                 }
                              } else {
                                 items.add(item);
                              }
                           }
                        }

                        // Banners are placed before the notify, so one redraw covers both the new
                        // rows and the banners.
                        insertBannerAds();

                        adapter.notifyDataSetChanged();

                  }else if(items==null|| items.size()<=0)
                  {
                     // One view serves as both the offline and the empty state; its text switches
                     // to the empty message only while the network is up.
                     noInternetLayout.setVisibility(View.VISIBLE);
                     if(Helper.isNetworkAvailable(context))
                     {
                        noInternetText.setText("No notification to show.");
                     }
                  }



            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               if(requestedPage!=page) return;
               progressBar.setVisibility(View.GONE);
               loadMoreLayout.setVisibility(View.GONE);
               // The failed page is asked for again on the next scroll to the end.
               if(page>1) page--;

               if(items==null|| items.size()<=0)
               {
                  noInternetLayout.setVisibility(View.VISIBLE);
                  if(Helper.isNetworkAvailable(context))
                  {
                     noInternetText.setText("No notification to show.");
                  }
               }
               swipeRefresh.setRefreshing(false);
            }
         },true);
      }else {
         // The swipe handler and the scroll listener both check the network before calling in, so
         // this branch is reached mainly from onCreateView.
         noInternetLayout.setVisibility(View.VISIBLE);

         progressBar.setVisibility(View.GONE);
         loadMoreLayout.setVisibility(View.GONE);
      }
   }

   private void initViews() {


      // The hosting activity serves as context and is cast back to Activity for the adapter and
      // the banner ads.
      context=getActivity();
      prefs = context.getSharedPreferences(
              "notification_enable_database", Context.MODE_PRIVATE);

      topLayout= (RelativeLayout) rootView.findViewById(R.id.topRL);
      inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);

      noInternetLayout = (View)rootView.findViewById(R.id.ll_no_internet);
      noInternetText= (TextView)rootView.findViewById(R.id.ll_no_internetTV);

      progressBar= (ProgressBar)rootView.findViewById(R.id.progress_bar);
      recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_notification_hub);
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(context);
      loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);

      recyclerView.setLayoutManager(layoutManager);
      adapter = new NotificationAdapter(items,(Activity)context,inflatedLayout);
      recyclerView.setAdapter(adapter);
      Helper.initialize(context);



      swipeRefresh= (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
      swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {

            // A refresh empties items and resets page before the fetch, so the page 1 answer
            // rebuilds the list; without network the indicator stops at once and the list stays.
            if(Helper.isNetworkAvailable(context)) {
               clearCachedNotifications();
               progressBar.setVisibility(View.VISIBLE);
               items.clear();
               page=1;
               refreshing = true;
               fetchNotifications(refreshing);
            }else
            {
               swipeRefresh.setRefreshing(false);
               // AppConfig.init is called before networkUnavailableMessage is read, here and in
               // the scroll listener.
               AppConfig.init(context);
               Toast.makeText(context, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
            }
         }
      });


      topLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (!pushEnabled && !systemNotificationsEnabled){
               // Both disabled: enable push notifications and open the system settings
               prefs.edit().putBoolean("IsPushNotificationEnabled",true).commit();
               openNotificationSettings();

            } else if (pushEnabled){
               if (!systemNotificationsEnabled) {
                  //Case push enabled and system notifications disabled
                  openNotificationSettings();
               }
            }
            else //Just push Notification Disabled and System notifications enabled so enable push notification
            {
               prefs.edit().putBoolean("IsPushNotificationEnabled",true).commit();
               topLayout.setVisibility(View.GONE);
            }
         }
      });

      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
      {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy)
         {
            // Only downward scrolls can trigger paging. Example: first visible 12 plus 8 attached
            // children gives 20; with 20 items that is the end, so page goes up and the next page
            // is fetched.
            if(dy > 0 ) //check for scroll down
            {
               super.onScrolled(recyclerView, dx, dy);
               visibleItemCount = recyclerView.getChildCount();
               totalItemCount = layoutManager.getItemCount();

               firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

               int lastVisibleItem = firstVisiblePosition + visibleItemCount;

               // The visible load-more row stands for a request in flight, and
               // lastRequestedPosition blocks a second request for the same end position,
               // including after a failure or an offline toast, until the user scrolls up.
               if ((!loadingMore&&(lastVisibleItem==totalItemCount))&&loadMoreLayout.getVisibility()!= View.VISIBLE&&lastRequestedPosition!=lastVisibleItem)
               {
                  lastRequestedPosition=lastVisibleItem;

                  if (Helper.isNetworkAvailable(context)) {
                     page++;
                     loadMoreLayout.setVisibility(View.VISIBLE);

                     fetchNotifications(false);
                  } else {
                     AppConfig.init(context);
                     Toast.makeText(context, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                  }
               }

            }
            if(dy < 0 ) //check for scroll up
            {
               // Clearing the guard lets a later arrival at the same end retry, e.g. after an
               // empty last page or a failed request.
               lastRequestedPosition=0;
            }
         }

      });
   }

   /**
    * Opens the system's per-app notification screen; both the older app_package and app_uid extras
    * and the provider APP_PACKAGE extra are set, so the screen can find this app on different
    * Android versions.
    */
   private void openNotificationSettings() {
      Intent intent = new Intent();
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", context.getPackageName());
      intent.putExtra("app_uid", context.getApplicationInfo().uid);
      intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
      startActivity(intent);
   }


   /**
    * Insert banner ads to item list.
    */
   private void insertBannerAds() {
      // A failure reading the notification feed settings leaves both configs null, which then
      // takes the disabled branch below.
      AdConfig bannerConfig = null;
      FeedSettings adsConfig = null;

      try {
         adsConfig = AppConfig.getInstance().menuConfig.notificationSettings;
         bannerConfig =adsConfig.bannerAdConfig;
      }catch (Exception  e){
         try {
            e.printStackTrace();
         } catch (Exception e1) {
            e1.printStackTrace();
            AnalyticsHelper.getInstance(context).logBannerAdFailure("banner",this.getClass().getName(),"listing_notification","config_in_catch_block");
         }
      }

      // Needs ads on, banner ads on and a banner config; ads off logs feed_config_disable, while
      // banner ads off or a missing banner config returns without logging.
      if(context != null && adsConfig != null && adsConfig.adsEnabled){
      if (adsConfig!= null && adsConfig.bannerAdsEnabled){
         if(bannerConfig!= null){
            // Each pass puts a banner interval*round rows after the last banner, using round and
            // then raising it; i only caps the tries. Interval 5, 20 items, scan start 0: 5 (size
            // 21), then 10 + 5 = 15 (size 22), then 15 + 15 = 30, past the end, so scan start
            // becomes 22 and round drops back to 3 to retry 30 after the next page.
            for(int i=bannerScanStart;i<items.size();i++){
               int position=(adsConfig.bannerAdConfig.interval*bannerRound++)+lastBannerPosition;
               if(position>=items.size()){
                  bannerScanStart=items.size();
                  bannerRound--;
                  break;
               }
               lastBannerPosition = position;
               NotificationItem bannerItem =new NotificationItem();
               bannerItem.setType("banner_ad_type");

               attachBannerAd((Activity)context,bannerItem,bannerConfig);
               // Insertion shifts later rows down by one; the loop rereads items.size() on each
               // pass.
               items.add(lastBannerPosition,bannerItem);
            }
            // The adapter gets the banner config whenever placement ran, even if no banner fit.
            adapter.setBannerConfig(bannerConfig);
         }
      }} else {AnalyticsHelper.getInstance(context).logBannerAdFailure("banner",this.getClass().getName(),"listing_notification","feed_config_disable");}
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      // Builds the views and starts the first load once per fragment instance; a view made again
      // returns the kept tree with its rows and fetches nothing.
      if(rootView == null) {
         rootView=inflater.inflate(R.layout.fragment_notification_hub, container, false);
         initViews();
         // The cache and items are emptied before the page 1 request, so the first answer fills an
         // empty list.
         clearCachedNotifications();
         progressBar.setVisibility(View.VISIBLE);
         items.clear();
         fetchNotifications(false);
         // A failure logging the screen view is ignored and does not stop the view from showing.
         try {
            AnalyticsHelper.getInstance(context).logScreenView("Notification Hub", context);
         }catch (Exception e){
         }
      }
      return rootView;
   }

   // Not at onDestroyView: rootView and items are kept for a view made again from the back stack.
   @Override
   public void onDestroy() {
      // Each row holding an AdView has it destroyed; rows without one are skipped.
      for (NotificationItem item:items) {
         if (item.getAdView()!= null){
            item.getAdView().destroy();
            DebugLog.debug("Notification Hub Fragment","ad-destroy()");
         }}
      super.onDestroy();

   }

   @Override
   public void onPause() {
      // Ads are paused before super.onPause and, in onResume, resumed after super.onResume.
      for (NotificationItem item:items) {
         if (item.getAdView()!= null){
            item.getAdView().pause();
            DebugLog.debug("Notification Hub Fragment","ad-pause()");
         }}
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The push setting defaults to true when never stored; the bar shows if either it or the
      // system setting is off.
      pushEnabled = Helper.getBooleanPreference(context,"notification_enable_database", "IsPushNotificationEnabled", true);
      systemNotificationsEnabled= NotificationManagerCompat.from(context).areNotificationsEnabled();
      if (!pushEnabled || !systemNotificationsEnabled)
         topLayout.setVisibility(View.VISIBLE);
      else
         topLayout.setVisibility(View.GONE);
      for (NotificationItem item:items) {
         if (item.getAdView()!= null){
            item.getAdView().resume();
            DebugLog.debug("Notification Hub Fragment","ad-resume()");
         }}
   }
}
