/*
 * Shows an emoji picker, with a horizontal strip of category icons above a grid of emoji images
 * read from app assets, and a banner ad in the llAds container. onCreate reads the file extension
 * from the intent and builds both adapters in setupEmojiViews. It then creates the connection
 * checker before starting the banner, because loadBannerAd reads connectionChecker. The banner
 * code rotates through AdMob, Facebook and StartApp using the shared state in Global. The
 * lifecycle methods pause, resume and destroy whichever ad views exist.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import util.AdUnit;
import util.ConnectionChecker;
import util.EmojiCategory;

public class EmojiActivity extends Activity {

    Context context;
    int startPosition;
    String extension;
    private StartAppAd startAppAd = null;
    ConnectionChecker connectionChecker = null;
    /**
     * Appended to each ad unit resource key and set on the StartApp banner, so this screen looks
     * up ad units under its own keys.
     */
    String adTag = "EmojiActivity";
    private Banner startAppBanner = null;
    private RecyclerView recyclerView;
    private EmojiCategoryAdapter categoryAdapter;
    EmojiGridAdapter emojiAdapter;
   GridView gridView;
    /**
     * Feeds the horizontal category strip. Each row shows its category's drawable as background
     * and hands taps to EmojiTabClickListener together with this adapter and the row position.
     */
    public class EmojiCategoryAdapter extends RecyclerView.Adapter<EmojiCategoryAdapter.EmojiCategoryHolder> {

        List<EmojiCategory> categories;
        final EmojiActivity activity = EmojiActivity.this;

        public class EmojiCategoryHolder extends RecyclerView.ViewHolder {
            public ImageView picture;

            public EmojiCategoryHolder(View v) {
                super(v);
                picture = v.findViewById(R.id.picture);
            }
        }

        public EmojiCategoryAdapter(List<EmojiCategory> categories) {
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(EmojiCategoryHolder holder, final int position) {
            EmojiCategory category = categories.get(position);
            holder.picture.setBackgroundResource(category.drawableId);
            // A new listener is made on every bind, so it carries the position of the row now
            // shown rather than that of the recycled view.
            holder.picture.setOnClickListener(new EmojiTabClickListener(this, position));
        }

        @Override
        public EmojiCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_emoji, parent, false);
            return new EmojiCategoryHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * Backs the emoji grid without holding a list of items. It shows count cells, and each cell
     * loads the asset image named by its position inside the folder named by categoryIndex.
     */
    class EmojiGridAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        int count;
        int categoryIndex;
        int selectedPosition;
        final EmojiActivity activity = EmojiActivity.this;

        private class EmojiImageHolder {
            ImageView image;
        }

        /**
         * emojiCount sets how many cells the grid shows. categoryIndex picks the asset folder and
         * is 1-based, as setupEmojiViews passes 1 for the first category.
         */
        EmojiGridAdapter(Context context, int emojiCount, int categoryIndex) {

            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.count = emojiCount;
            this.categoryIndex = categoryIndex;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int pos) {
            return count;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {

            EmojiImageHolder emojiImageHolder;

            // View-holder pattern: a new view looks up its ImageView once and stores it as the
            // tag, and a recycled view reuses that holder instead of calling findViewById again.
            if (view == null) {
                view = inflater.inflate(R.layout.emoji_category, viewGroup, false);
                emojiImageHolder = new EmojiImageHolder();
                emojiImageHolder.image = view.findViewById(R.id.imgSticker);
                view.setTag(emojiImageHolder);
            } else {
                emojiImageHolder = (EmojiImageHolder) view.getTag();
            }
            Ion.with(emojiImageHolder.image)
                    .placeholder(R.drawable.icon_preview)
                    .error(R.drawable.icon_error)
                    .load("file:///android_asset/" + categoryIndex + "/" + pos + extension);
            // Set again on every call so that a recycled cell reports its new position.
            view.setOnClickListener(new EmojiItemClickListener(this,pos));
            return view;
        }
    }

    /**
     * Shows one banner network per call and rotates bannerNetwork among AdMob (1), Facebook (2) and
     * StartApp (3). After loading, the state moves to the next network that is enabled and has an
     * ad unit; a failure listener calls back in to try the next one.
     */
    public void loadBannerAd(final LinearLayout llAds) {
        try {
            // While offline nothing loads and the rotation does not move. Exceptions, such as from
            // a null connectionChecker or adConfig, are caught below.
            if (connectionChecker.isConnected()) {
                // Only the branch for the current network runs, and only if that network and its
                // banner are enabled. Otherwise no banner loads and bannerNetwork stays as it was.
                if (Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
                    AdUnit adUnit = Global.settingsStore.getAdUnit(getResources().getString(R.string.admob_banner) + adTag);
                    // A missing or empty unit skips the load, but the rotation below still
                    // advances.
                    if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
                        admobBannerId = adUnit.getId();
                        admobBannerId = admobBannerId.trim();
                        loadAdMobBanner(llAds);
                    }
                    // Picks the next network, Facebook first and else StartApp. The second line
                    // tests ==1 again, so it only acts if the first left the value unchanged. With
                    // Facebook off and StartApp on, 1 becomes 3; with both off it stays 1.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().bannerNetwork;
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().bannerNetwork;
                } else if (Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
                    AdUnit adUnit = Global.settingsStore.getAdUnit(getResources().getString(R.string.fb_banner) + adTag);
                    if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
                        facebookBannerId = adUnit.getId();
                        facebookBannerId = facebookBannerId.trim();
                        loadFacebookBanner(llAds);
                    }
                    // Same scheme starting from Facebook: StartApp first, else AdMob, else stay at
                    // 2.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().bannerNetwork;
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().bannerNetwork;
                } else if (Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) {
                    loadStartAppBanner(llAds);
                    // Starting from StartApp: AdMob first, else Facebook, else stay at 3.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().bannerNetwork;
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().bannerNetwork;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadStartAppBanner(final LinearLayout llAds)
    {
        try {
            // The connection is checked here as well, so a direct call while offline leaves the
            // container untouched. Clearing it first keeps a single banner in place.
            if (connectionChecker.isConnected()) {
                llAds.removeAllViews();
                startAppBanner = new Banner(this, new EmojiStartAppBannerListener(this, llAds));
                startAppBanner.setAdTag(adTag);

                // Full width, with height sized to the banner's content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                llAds.addView(startAppBanner, params);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_emoji);
            context = this;
            // pos defaults to 1 when absent. ext has no default and is appended as is to every
            // asset path in the grid.
            startPosition = getIntent().getIntExtra("pos", 1);
            extension = getIntent().getStringExtra("ext");
            recyclerView = findViewById(R.id.recycler_view);
            gridView = findViewById(R.id.gridView);
            // The views must be found first, because setupEmojiViews sets adapters on them.
            setupEmojiViews();
            connectionChecker = new ConnectionChecker(this);
            LinearLayout llAds = findViewById(R.id.llAds);
            // adConfig can be null, since Global.refreshAds assigns whatever the settings store
            // returns.
            if (connectionChecker.isConnected() && Global.adConfig != null) {
                loadBannerAd(llAds);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The id fields below must be set before loadFacebookBanner or loadAdMobBanner runs;
     * loadBannerAd sets them after trimming.
     */
    private com.facebook.ads.AdView facebookAdView = null;
    String facebookBannerId;
    String admobBannerId;
    private AdView adMobView = null;
    @Override
    public void onDestroy() {
        // Ad views are destroyed before super.onDestroy so they release their work along with the
        // activity.
        if (adMobView != null) {
            adMobView.destroy();
        }
        if(facebookAdView != null)
        {
            facebookAdView.destroy();
            facebookAdView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Null checks cover networks whose objects were never created.
        if (adMobView != null) {
            adMobView.pause();
        }
        if(startAppAd != null)
        {
            startAppAd.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        if (adMobView != null) {
            adMobView.resume();
        }
        if(startAppAd != null)
        {
            startAppAd.onResume();
        }
        super.onResume();
    }

    public void loadFacebookBanner(final LinearLayout llAds)
    {
        // Replaces any earlier banner in the container. The height is 90 or 50 according to
        // Global.useLargeBanner.
        llAds.removeAllViews();
        if (Global.useLargeBanner) {
            facebookAdView = new com.facebook.ads.AdView(this, facebookBannerId, AdSize.BANNER_HEIGHT_90);
        }
        else {
            facebookAdView = new com.facebook.ads.AdView(this, facebookBannerId, AdSize.BANNER_HEIGHT_50);
        }
        llAds.addView(facebookAdView);
        facebookAdView.loadAd();
        facebookAdView.setAdListener(new EmojiFacebookAdListener(this,llAds));
    }

    /**
     * Each EmojiCategory pairs a tab icon with how many emoji its asset folder holds. The first
     * has 93, so its grid shows positions 0 to 92.
     */
    void setupEmojiViews() {
        List<EmojiCategory> emojiCategories = new ArrayList<>();

        emojiCategories.add(new EmojiCategory(R.drawable.c1, 93));
        emojiCategories.add(new EmojiCategory(R.drawable.c2, 30));
        emojiCategories.add(new EmojiCategory(R.drawable.c3, 43));
        emojiCategories.add(new EmojiCategory(R.drawable.c4, 38));
        emojiCategories.add(new EmojiCategory(R.drawable.c5, 122));
        emojiCategories.add(new EmojiCategory(R.drawable.c6, 24));
        emojiCategories.add(new EmojiCategory(R.drawable.c7, 27));
        emojiCategories.add(new EmojiCategory(R.drawable.c8, 30));
        emojiCategories.add(new EmojiCategory(R.drawable.c9, 28));
        emojiCategories.add(new EmojiCategory(R.drawable.c10, 93));

        categoryAdapter = new EmojiCategoryAdapter(emojiCategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
         // The grid opens on the first category, using its count of 93 and asset folder 1 for list
         // position 0.
         emojiAdapter = new EmojiGridAdapter(EmojiActivity.this, emojiCategories.get(0).emojiCount, 1);
        gridView.setAdapter(emojiAdapter);
    }

    public void loadAdMobBanner(final LinearLayout llAds)
    {
        // Builds a SMART_BANNER AdMob view in an emptied container; admobBannerId must already
        // hold the trimmed unit id.
        llAds.removeAllViews();
        adMobView = new AdView(this);
        adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adMobView.setAdUnitId(admobBannerId);
        llAds.addView(adMobView);
        AdRequest adRequest;
        // In npa mode the request also carries Global.createNpaBundle as AdMob network extras.
        // Both branches register the test device id from resources.
        if (Global.npaMode) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.createNpaBundle())
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                    .build();
        }
        else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                    .build();
        }
        adMobView.loadAd(adRequest);
        adMobView.setAdListener(new EmojiAdMobListener(this,llAds));
    }
}
