/*
 * Builds the home screen: an image slider, a featured video card, up to five recent videos, and
 * cards that switch the main container to other sections. onCreateView inflates the layout,
 * creates the preference store and wires the clicks. onActivityCreated then draws any cached home
 * JSON and starts a fetch. onResult caches a usable response under "pref_home" and redraws from
 * that cache, so content is only ever drawn from the stored copy. Recent videos are kept in a
 * package field that VideoClickListener indexes by row position.
 */
package com.ixdanex.sunitadulal.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.AudioTabsFragment;
import com.ixdanex.sunitadulal.base.BaseFragment;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.gallery.GalleryListFragment;
import com.ixdanex.sunitadulal.news.NewsFragment;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.ixdanex.sunitadulal.video.Video;
import com.ixdanex.sunitadulal.video.VideoDetailActivity;
import com.ixdanex.sunitadulal.video.VideosFragment;
import com.ixdanex.sunitadulal.video.VideosTabFragment;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ResultListener {

    private SliderLayout slider;
    private PagerIndicator pagerIndicator;
    private LinearLayout recentVideosContainer;
    private HttpTaskLauncher homeApi;
    private List<Slide> slides;
    /**
     * Package-visible so VideoClickListener can look up the clicked row. Row i maps to index i,
     * and the list is emptied and refilled on every load.
     */
    List<Video> recentVideos;
    /**
     * Not reset at the start of a load, so a parse that fails before the featured object leaves
     * the previous value in place.
     */
    private Video featuredVideo;
	private PreferenceStore prefs;

    /**
     * Reads slides, recent videos and the featured video in that order inside one try, so a
     * missing or malformed key skips everything after it. For example, a bad recent_videos array
     * leaves the slider built but no video rows.
     */
    private void loadHomeContent(String result) {
        // Old rows and list contents are removed first, so a reload replaces content instead of
        // appending to it.
        recentVideosContainer.removeAllViews();
        slides.clear();
        recentVideos.clear();
        try {
            JSONObject object = new JSONObject(result);
            slides.addAll(Slide.parseSlides(object.getJSONArray("slides")));
            setupSlider(slides);
            recentVideos.addAll(Video.parseList(object.getJSONArray("recent_videos")));
            featuredVideo = new Video(object.getJSONObject("featured_video"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // View updates are skipped when the fragment is detached or has no view, since a response
        // can arrive after the user has left the screen.
        if (featuredVideo != null && getActivity() != null && getView() != null) {
            ((AppCompatTextView) getView().findViewById(R.id.featured_video_title)).setText(featuredVideo.title);
            ((TextView) getView().findViewById(R.id.views)).setText(AppUtils.formatCount(featuredVideo.views));
            ((TextView) getView().findViewById(R.id.comment_count)).setText(AppUtils.formatCount(featuredVideo.commentCount));
            AppUtils.log(AppUtils.buildImageUrl(featuredVideo.videoId, "hq"));
            // Only a non-empty id other than the literal text "null" gets a thumbnail; otherwise
            // the layout's default image stays.
            if (featuredVideo.videoId != null && !featuredVideo.videoId.isEmpty()) {
                try {
                    if (!featuredVideo.videoId.isEmpty() && !featuredVideo.videoId.equals("null"))
                        Picasso.with(getActivity()).load(AppUtils.buildImageUrl(featuredVideo.videoId, "hq")).placeholder(R.drawable.loading).error(R.drawable.no_image2).into((ImageView) getView().findViewById(R.id.featured_video_icon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // At most five rows are shown: eight videos give rows 0 to 4, and three videos give rows 0
        // to 2.
        for (int i = 0; i < (recentVideos.size() > 5 ? 5 : recentVideos.size()); i++) {
            if (getActivity() != null && getView() != null) {
                View holder = getActivity().getLayoutInflater().inflate(R.layout.item_home_videos, null);
                ((AppCompatTextView) holder.findViewById(R.id.video_name)).setText(recentVideos.get(i).title);
                try {
                    ((AppCompatTextView) holder.findViewById(R.id.video_pub_date)).setText(AppUtils.formatDate(recentVideos.get(i).publishedAt));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A date that AppUtils.formatDate cannot parse hides that row's date label.
                    holder.findViewById(R.id.video_pub_date).setVisibility(View.GONE);
                }
                ((TextView) holder.findViewById(R.id.views)).setText(AppUtils.formatCount(recentVideos.get(i).views));
                ((TextView) holder.findViewById(R.id.comment_count)).setText(AppUtils.formatCount(recentVideos.get(i).commentCount));
                try {
                    String thumbPath = AppUtils.buildImageUrl(recentVideos.get(i).videoId, "mq");
                    Picasso.with(getActivity())
                            .load(thumbPath)
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.no_image2)
                            .into((ImageView) holder.findViewById(R.id.video_thumb));
                } catch (Exception e) {
                    // a missing thumbnail is ignored
                }
                // Each row's listener keeps its index i, which is looked up in recentVideos when
                // the row is clicked.
                holder.setOnClickListener(new VideoClickListener(this, i));
                recentVideosContainer.addView(holder);
            }
        }
    }
    /**
     * Unlike MainActivity.showFragment, this sets the given title even for home. It also updates
     * the shared isHomeFragment flag that decides how back presses are handled.
     */
    public void showFragment(Fragment fragment, String title) {
        AppUtils.logScreen(title + " Fragment");
        if (fragment != null) {
            MainActivity.isHomeFragment = fragment instanceof HomeFragment;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
            ((MainActivity) getActivity()).setActionBarTitle(title);
        }
    }

    @Override
    public void onResult(String url, String result) {
        // Responses of two characters or fewer, such as "{}", are not cached. The screen is
        // redrawn from the cached copy either way, so a failed or empty fetch keeps the last
        // stored content.
        if (result.length()>2) {
            prefs.setString("pref_home", result);
        }
        loadHomeContent(prefs.getString("pref_home"));
    }

    /**
     * Rebuilds the slider from scratch on each call. Each slide shows its caption over a
     * center-cropped image and gets a click listener that does nothing, and the slider's duration
     * is set to 4000 ms.
     */
    public void setupSlider(List<Slide> slides) {
        slider.removeAllSliders();
        for (Slide slide : slides) {
            TextSliderView textSliderView = new TextSliderView(slider.getContext());
            textSliderView
                    .description(slide.caption)
                    .image(slide.imageUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new SlideClickListener(this));

            //add extra information
         textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", "Ic launcher");

            slider.addSlider(textSliderView);
        }
        AppUtils.log("Slide count");
        slider.setPresetTransformer(SliderLayout.Transformer.Stack);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(4000);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists are created here because loadHomeContent clears and fills them. prefs is
        // already set by onCreateView, which runs before this method.
        slides = new ArrayList<>();
        recentVideos = new ArrayList<>();
		// Cached content is drawn at once, so the screen is filled while the fetch runs.
		if (!prefs.getString("pref_home").isEmpty()) {
                      		loadHomeContent(prefs.getString("pref_home"));
                    	}
        homeApi = new HttpTaskLauncher(getActivity(), this);
        homeApi.fetch("http://api.example/v1");
        // Rebuilds the slider from whatever slides are loaded so far, which is none when nothing
        // was cached.
        setupSlider(slides);
    }

    @Override
    public void onClick(View view) {
        // Each card replaces the main container with its section. card_feature opens the featured
        // video's details and does nothing until a load has set that video.
        switch (view.getId()) {
            case R.id.cardGallery:
                showFragment(new GalleryListFragment(), getString(R.string.photo_gallery));
                break;
            case R.id.cardNews:
                showFragment(new NewsFragment(), getString(R.string.news));
                break;
            case R.id.cardSongs:
                showFragment(new AudioTabsFragment(), getString(R.string.audio));
                break;
            case R.id.cardVideos:
                showFragment(new VideosTabFragment(), getString(R.string.video));
                break;
            case R.id.seeAllVideos:
                showFragment(new VideosFragment(), getString(R.string.video));
                break;
            case R.id.card_feature:
                if (featuredVideo != null)
                    startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videos", featuredVideo));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
		prefs = new PreferenceStore(getActivity());
        slider = view.findViewById(R.id.slider);
        pagerIndicator = view.findViewById(R.id.custom_indicator);
        recentVideosContainer = view.findViewById(R.id.ll_recent_songs);
        view.findViewById(R.id.cardGallery).setOnClickListener(this);
        view.findViewById(R.id.cardNews).setOnClickListener(this);
        view.findViewById(R.id.cardSongs).setOnClickListener(this);
        view.findViewById(R.id.cardVideos).setOnClickListener(this);
        view.findViewById(R.id.seeAllVideos).setOnClickListener(this);
        view.findViewById(R.id.card_feature).setOnClickListener(this);
        // Offline, the featured image shows a no-connection picture; a later cached load can still
        // replace it with the video thumbnail.
        if (!AppUtils.isOnline(getActivity())) {
            try {
                Picasso.with(getActivity()).load(R.drawable.no_internet_connection).into((ImageView) view.findViewById(R.id.featured_video_icon));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

}
