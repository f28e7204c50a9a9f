/*
 * Plays a video, either straight from a URL when videoUrlType is "native" or, for any other type,
 * by turning the YouTube id in videoUrl into a map of streams keyed by itag. Stream lookup tries
 * the server API first and falls back to a local extractor. A download from networkCheckUrl then
 * gates playback, and pickAndPlayStream hands the chosen URL to playVideo on the UI thread.
 * playVideo builds a new player on each call and, when the ad config is enabled, wraps the source
 * with the IMA ad player made in initAdConfig. Lifecycle, picture-in-picture and connectivity
 * callbacks share player, downloadUrl, resumePending and offlineMode to pause, release and rebuild
 * playback. onCreate must set the activity field before initViews, and initAdConfig must run
 * before the first playVideo.
 */
package com.ralvotor.whitelabel.video;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.h.c.j;
import com.google.android.exoplayer2.h.l;
import com.google.android.exoplayer2.h.o;
import com.google.android.exoplayer2.h.w;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.j.g_2;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.n;
import com.google.android.exoplayer2.k.p;
import com.google.android.exoplayer2.l.aa;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.y;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.dainiksavera.R;
import com.ralvotor.whitelabel.data.AppConfig;
import com.ralvotor.whitelabel.data.model.LiveVideoConfig;
import com.ralvotor.whitelabel.data.model.VideoAdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.LogUtil;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;
import com.ralvotor.whitelabel.other.request.JsonRequestManager;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives ad errors from the IMA loader and ads manager, and connectivity changes from the
 * receiver registered in onResume.
 */
public class NativeVideoPlayActivity extends BaseActivity implements AdErrorEvent.AdErrorListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Set to this in onCreate before initViews runs; callbacks and helpers use it as the Context,
     * so it is null until then.
     */
    private NativeVideoPlayActivity activity;

    Bundle extras;
    private TextView errorText;
    private PlayerView playerView;
    private d_2 trackSelector;

    private View controlsView;
    private ImageButton fullscreenButton;

    private ProgressBar loadingProgress;

    /**
     * Backing list handed to VideoCommentsAdapter in initViews; sent comments are added through
     * that adapter.
     */
    protected ArrayList<String> comments = new ArrayList<>();
    /**
     * Set when picture-in-picture is left; finish then restarts MainActivityNewDesign in a fresh
     * task instead of finishing plainly.
     */
    boolean restartMain = false;
    /**
     * Streams from the server API keyed by itag; fetchYoutubeStreams clears and refills it, and
     * the same instance is passed to playStreams.
     */
    SparseArray<a.a.a.d_2> streams = new SparseArray<a.a.a.d_2>();
    /**
     * URL of the stream chosen by pickAndPlayStream; onRestart, onResume and onConnectionRestored
     * replay it for non-native types, and it stays null until a stream is picked.
     */
    private String downloadUrl;
    private TextView goLiveText;
    private View liveButton;
    private ImageView reloadIcon;
    private ImaSdkFactory imaSdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private RelativeLayout adLayout;
    private RelativeLayout commentsLayout;
    private RelativeLayout toolbarLayout;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;
    private RecyclerView commentsList;
    private VideoCommentsAdapter commentsAdapter;
    private RelativeLayout commentEditLayout;
    private AdView adView;

    private ConnectivityReceiver connectivityReceiver;
    private ImageView backIcon;
    private Drawable pauseDrawable;
    private ImageView shareIcon;
    private String videoUrl = "";
    /**
     * Defaults to "native", meaning videoUrl is played directly; an intent extra or the live video
     * config may replace it, and any other value takes the stream lookup path.
     */
    private String videoUrlType = "native";
    private RelativeLayout videoLayout;
    /**
     * Recomputed by showRetryError from network availability; when true, tapping the error text
     * fetches streams again instead of opening LiveVideoActivity.
     */
    private boolean offlineMode = false;
    /**
     * Set when the player reports idle state 1 and cleared by onConnectionRestored once it has
     * rebuilt playback.
     */
    private boolean resumePending=false;
    private af player;
    private com.google.android.exoplayer2.ext.a.a_2 adPlayer;
    /**
     * Written from the player by releasePlayer, onConnectionLost and the idle-state callback, with
     * the position clamped to zero or more.
     */
    private int resumeWindow;
    private long resumePosition;


    /**
     * Maps the type code from aa.b to a source builder, with codes 0 to 2 sharing one builder. Any
     * other code throws IllegalStateException, which playVideo does not catch, so an unsupported
     * URI ends that call before the player gets a source.
     */
    private o buildMediaSource(Uri uri, n mediaDataSourceFactory) {
        int type = aa.b(uri);

        LogUtil.log(uri.toString());
        // 0-2: DASH, SmoothStreaming and HLS; 3: other
        switch (type) {
            case 0:
            case 1:
            case 2:
                return new j.a_2(mediaDataSourceFactory).a(uri);
            case 3:
                return new l.c_2(mediaDataSourceFactory).a(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
    /**
     * Swaps the fullscreen button icon and requests the given orientation. The layout itself is
     * changed by the callers, setSmallLayout and setFullLayout.
     */
    private void applyFullscreenState(int iconRes, int orientation, boolean startPlayback) {
        fullscreenButton.setImageDrawable(getResources().getDrawable(iconRes));

        setRequestedOrientation(orientation);

    }
    /**
     * Must run on the UI thread because it touches views. Each call releases the previous player,
     * creates a new one and re-binds the view, touch listener and play button.
     */
    private void playVideo(Uri uri) {
        // Releasing first keeps one player alive at a time and saves its window and position
        // before the reference is dropped.
        releasePlayer();

        LogUtil.log("uri", "" + uri.toString());


        loadingProgress.setVisibility(View.VISIBLE);
        // Needs the activity field, which onCreate sets before initViews can reach this call.
        player=j_2.a(activity,new com.google.android.exoplayer2.j.c_2());

        playerView= findViewById(R.id.playerView);
        // resize mode 3: fill
        playerView.setResizeMode(3);

        controlsView=findViewById(R.id.controls);

        // ACTION_DOWN toggles the controls and slides the toolbar out or in, and the comments
        // layout is hidden in both branches. Returning false leaves the touch to the PlayerView's
        // own handling.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                    if (controlsView != null) {
                        if (controlsView.getVisibility() == View.VISIBLE) {
                            controlsView.setVisibility(View.INVISIBLE);
                            commentsLayout.setVisibility(View.INVISIBLE);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                            animateOut(slideOutAnimation, toolbarLayout);
                        } else {
                            controlsView.setVisibility(View.VISIBLE);
                            commentsLayout.setVisibility(View.INVISIBLE);
                            animateIn(slideInAnimation, toolbarLayout);

                        }

                    }
                }
                return false;
            }
        });
        // The click handler passes the opposite of player.e() to player.a. It reads the player
        // field at click time, so it acts on whichever player is current.
        ImageView playImageView = controlsView.findViewById(R.id.exo_play);

                playImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (player.e()) {
                            player.a(false);

                        } else {
                            player.a(true);
                        }
                    }
                });


        fullscreenButton =  controlsView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(view -> toggleFullscreen(view));

        trackSelector = new d_2();
        playerView.setPlayer(player);

        // Without the activity, the user agent passed to the HTTP data source factory is null.
        String userAgent = activity != null ? aa.a(activity, getResources().getString(R.string.app_name)) : null;

        p dataSourceFactory = new p(userAgent, null, 8000, 8000, true);

        n mediaDataSourceFactory = new n(activity, null, dataSourceFactory);
        o mediaSource = buildMediaSource(uri, mediaDataSourceFactory);

        // Ads wrap the source only when initAdConfig created adPlayer and the config reports
        // enabled; otherwise the plain source is set. adConfig is the field declared beside
        // releasePlayer.
        if(adPlayer!=null && adConfig!=null && adConfig.isEnabled()) {

            com.google.android.exoplayer2.h.a.c_2 adsMediaSource = new com.google.android.exoplayer2.h.a.c_2(
                    mediaSource, mediaDataSourceFactory, adPlayer, playerView.getOverlayFrameLayout());

            // The go-live text is hidden when an ad starts, pauses, resumes or loads, and shown
            // again when the ad ends or fails.
            adPlayer.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                @Override
                public void onPlay() {
                    goLiveText.setVisibility(View.GONE);
                }

                @Override
                public void onVolumeChanged(int i) {

                }

                @Override
                public void onPause() {
                    goLiveText.setVisibility(View.GONE);

                }

                @Override
                public void onResume() {
                    goLiveText.setVisibility(View.GONE);

                }

                @Override
                public void onLoaded() {
                    goLiveText.setVisibility(View.GONE);


                }

                @Override
                public void onEnded() {
                    goLiveText.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError() {
                    goLiveText.setVisibility(View.VISIBLE);

                }
            });

            player.a(adsMediaSource);
        }
        else
        player.a(mediaSource);
        // Passes the negation of player.e() to player.a, the same flip the play button performs.
        player.a(!player.e());

        player.a(new y.b_2() {
            @Override
            public void c_() {

            }

            @Override
            public void a(com.google.android.exoplayer2.w w) {

            }

            @Override
            public void a_(boolean b) {

            }

            @Override
            public void a_(int i) {

            }

            @Override
            public void c(boolean b) {

            }

            @Override
            public void b(int i) {

            }

            // A playback error hides the spinner and shows the tap-to-retry text; the retry then
            // goes through the errorText click handler set in initViews.
            @Override
            public void a(h_2 error) {
                error.printStackTrace();
                showRetryError();

            }

            @Override
            public void a(w w, g_2 trackSelections) {

            }

            @Override
            public void a(ag ag, Object o, int i) {

            }

            // The play icon and the keep-screen-on window flag follow playWhenReady. Example:
            // playWhenReady false with state 2 shows the play icon, clears the flag and shows the
            // spinner; state 3 hides both the spinner and the error text.
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                if(playWhenReady)
                {
                    playImageView.setImageResource(R.drawable.exo_controls_pause);
                    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                }
                else
                {
                    playImageView.setImageResource(R.drawable.exo_controls_play);
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                }
                // idle
                if (playbackState == 1) {
                    // Saving the spot and setting resumePending lets a later onConnectionRestored
                    // rebuild playback.
                    resumeWindow=player.l();
                    resumePosition= Math.max(0, player.v());
                    resumePending=true;

                }

                // buffering
                if (playbackState == 2) {

                    // Any state other than 2 hides the spinner here, including 1 and 3.
                    loadingProgress.setVisibility(View.VISIBLE);

                }
                else
                {
                    loadingProgress.setVisibility(View.GONE);

                }
                // ready
                if (playbackState == 3) {

                    loadingProgress.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Streams are played only after the check against networkCheckUrl reports a large enough
     * result. If the check fails, the tap-to-retry text replaces the spinner. The progress callback
     * does nothing.
     */
    private void playStreams(final SparseArray<a.a.a.d_2> streams) {

        // The listener runs off the UI thread. For that reason the error branch posts
        // showRetryError to the UI thread, and the success path relies on pickAndPlayStream to
        // post playVideo.
        SpeedTestSocket speedTest = new SpeedTestSocket();
        speedTest.addSpeedTestListener(new ISpeedTestListener(){
            @Override
            public void onCompletion(SpeedTestReport report) {
                BigDecimal transferRate = report.getTransferRateBit();
                // Rounds the rate in bits per second up to a whole number, then divides it by
                // 1024. Example: 2600.2 rounds to 2601 and gives 2; a rate of 900 gives 0, so
                // nothing is played and the spinner stays. intValueExact throws
                // ArithmeticException for a rate beyond the int range.
                int kilobitsPerSecond = transferRate.setScale(0, RoundingMode.UP).intValueExact() / 1024;
                if (kilobitsPerSecond > 0)
                {
                    onStreamsReady(streams);
                }
            }

            @Override
            public void onError(SpeedTestError error, String message) {
                activity.runOnUiThread(() -> showRetryError());

            }

            @Override
            public void onProgress(float progress, SpeedTestReport report) {

            }
        });
        // startDownload runs on a background executor, which keeps the network read off the UI
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                speedTest.startDownload(AppConfig.getInstance(activity).networkCheckUrl);
            }
        });
    }


    /**
     * Decides from the current display shape, not a stored flag. Portrait goes to the full layout
     * and requests landscape; landscape or square goes back to the small portrait layout.
     */
    private void toggleFullscreen(View view) {
        int orientation = currentOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullLayout(false);
        } else {
            setSmallLayout(false);

        }
    }


    /**
     * Sets INVISIBLE right after starting the animation; animateIn does the same with VISIBLE.
     */
    private void animateOut(Animation animation, RelativeLayout relativeLayout) {
        if (relativeLayout != null) {
            relativeLayout.startAnimation(animation);
            relativeLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Needs at least two color strings and uses the first two; fewer entries leave the background
     * unchanged. Color.parseColor throws IllegalArgumentException on a malformed entry.
     */
    private void setGradientBackground(List<String> gradientList, View view) {
        if (gradientList != null && gradientList.size() > 1) {
            final int startColor = Color.parseColor(gradientList.get(0));
            final int endColor = Color.parseColor(gradientList.get(1));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The gradient runs left to right across the view's width as read when the
                    // shader is sized, not across the width argument.
                    return new LinearGradient(0, 0, view.getWidth(), 0,
                            new int[]{startColor, endColor},
                            new float[]{0, 1}, Shader.TileMode.REPEAT);
                }

            };
            PaintDrawable background = new PaintDrawable();
            background.setShape(new RectShape());
            background.setShaderFactory(shaderFactory);
            view.setBackground(background);
        }
    }

    /**
     * Called on the speed test listener thread; pickAndPlayStream posts the playback itself to the
     * UI thread.
     */
    private void onStreamsReady(SparseArray<a.a.a.d_2> streams) {
        pickAndPlayStream(streams);

    }

    private void animateIn(Animation animation, RelativeLayout relativeLayout) {
        if (relativeLayout != null) {
            relativeLayout.startAnimation(animation);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SparseArray iterates its keys in ascending order, so the lowest itag whose format passes
     * both checks wins. Example: key 5 with height 144, key 9 with height 360 and audio 0, and key
     * 12 with height 360 and audio 96 lead to key 12 being played. If no key passes, nothing plays
     * and the spinner stays.
     */
    private void pickAndPlayStream(SparseArray<a.a.a.d_2> streams) {
        for (int index = 0; index < streams.size(); index++) {
            int tag = streams.keyAt(index);

            a.a.a.a_2 format = streams.get(tag).b();
            int height = format.c();
            LogUtil.trace("utomedia", "height- " + height);
            int audioBitrate = format.a();
            LogUtil.trace("utomedia", "audioBitRate- " + audioBitrate);

            // skip streams below 240p
            if (height < 240) {
                continue;
            }

            // the first stream that also carries audio is played
            if (audioBitrate > 0) {
                // downloadUrl is written on the calling thread before the post, and the runnable
                // checks again that it is non-empty on the UI thread.
                downloadUrl = streams.get(tag).a();
                LogUtil.trace("utomedia", "downloadUrl- " + downloadUrl);


                if(activity!=null)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(Helper.isNotEmpty(downloadUrl)) {
                                playVideo(Uri.parse(downloadUrl));
                            }
                        }
                    });
                }
                // Stops after the first playable stream, so playVideo is posted once.
                break;
            }
        }
    }


    /**
     * Restores the portrait layout, with the height from R.dimen.live_tv_video_height centered in
     * the parent, and shows the live button.
     */
    private void setSmallLayout(boolean startPlayback) {
        liveButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.live_tv_video_height));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayout.setLayoutParams(lp);


        applyFullscreenState(R.drawable.ic_fullscreen_expand, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, startPlayback);
    }

    /**
     * Stretches the video container over the whole parent, hides the live button and requests
     * landscape.
     */
    private void setFullLayout(boolean startPlayback) {
        liveButton.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(lp);


        applyFullscreenState(R.drawable.ic_fullscreen_skrink, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, startPlayback);


    }

    private void initViews() {
        // The video_url extra wins. When it is missing or empty, the live video config supplies
        // both URL and type, and with neither the activity finishes before any view is wired.
        videoUrl = getIntent().getStringExtra("video_url");
        extras = getIntent().getExtras();
        Helper.handleIntentExtras(activity,extras);
        if (extras != null) {
            if (extras.containsKey("video_url_type")) {
                videoUrlType = extras.getString("video_url_type");
            }
        }
        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
            LiveVideoConfig liveVideoConfig=AppConfig.getInstance(this).getLiveVideoConfig();

            if (liveVideoConfig!=null) {
                videoUrl = liveVideoConfig.url;
                videoUrlType = liveVideoConfig.urlType;
            }
        }

        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {

            finish();
            return;
        }
        // Created here but registered in onResume and unregistered in onPause.
        connectivityReceiver = new ConnectivityReceiver(activity);
        toolbarLayout = findViewById(R.id.toolbarRL);
        goLiveText = findViewById(R.id.go_live_text_view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        toolbarLayout.setBackground(colorDrawable);


        backIcon = findViewById(R.id.backIV);
        errorText =  findViewById(R.id.videoErrorTV);

        // The retry path depends on the type: native replays videoUrl, offline mode fetches
        // streams again, and otherwise the video id goes to LiveVideoActivity and this activity
        // finishes.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);

                if(videoUrlType.equalsIgnoreCase("native")) {
                    playVideo(Uri.parse(videoUrl));

                }
                else if(offlineMode) {
                    errorText.setVisibility(View.GONE);
                    fetchYoutubeStreams(false);
                }else
                {
                    Intent intent = new Intent(activity, LiveVideoActivity.class);
                    intent.putExtra("videos", Helper.getYoutubeVideoId(videoUrl));
                    startActivity(intent);
                    finish();
                }

            }
        });


        setBackIcon();

        findViewById(R.id.backLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareIcon = findViewById(R.id.shareIV);
        // Sharing is offered only for non-native types, because shareVideo builds its text from a
        // YouTube id.
        if(videoUrlType.equalsIgnoreCase("native")){
            shareIcon.setVisibility(View.GONE);
        }else {
            shareIcon.setVisibility(View.VISIBLE);
            com.joanzapata.a.a.b_2 shareIconDrawable = new com.joanzapata.a.a.b_2(activity, com.joanzapata.a.a.c_2.a_2.fa_share_alt)
                    .c(Color.parseColor("#ffffff"))
                    .a();

            shareIcon.setImageDrawable(shareIconDrawable);
            findViewById(R.id.shareLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareVideo();
                }
            });
        }
        reloadIcon= findViewById(R.id.reloadIV);
        final EditText commentField = findViewById(R.id.commentET);
        adLayout = findViewById(R.id.adrelativeLayout);
        commentsLayout = findViewById(R.id.commentsRL);
        loadingProgress = findViewById(R.id.progressBar2);
        commentEditLayout = findViewById(R.id.commentEditRL);

        videoLayout=findViewById(R.id.videoRL);
        commentsList = findViewById(R.id.commentsRV);


        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        commentsList.setHasFixedSize(true);
        layoutManager.c(true);
        layoutManager.b(RecyclerView.VERTICAL);
        layoutManager.a(true);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setItemAnimator(new androidx.recyclerview.widget.c_2());
        commentsAdapter = new VideoCommentsAdapter(comments);
        commentsList.setAdapter(commentsAdapter);

        // Input that Helper.isNotEmpty rejects shows a snackbar. Otherwise the comment is added
        // through the adapter, the list is moved with d and the new item count, and the field is
        // cleared.
        findViewById(R.id.sendCommentTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentField.getText().toString();
                if (Helper.isNotEmpty(comment)) {
                    commentsAdapter.addComment(comment);
                    commentsList.d(commentsAdapter.getItemCount());
                    commentField.setText("");
                } else {
                    Snackbar.a(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).e();
                }
            }
        });
        int mediaColor = getResources().getColor(R.color.media_color);
        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same resource.
        pauseDrawable = getResources().getDrawable(R.drawable.pause);
        pauseDrawable.mutate().setColorFilter(mediaColor, PorterDuff.Mode.SRC_ATOP);

        com.joanzapata.a.a.b_2 reloadIconDrawable = new com.joanzapata.a.a.b_2(this, com.joanzapata.a.a.c_2.a_2.fa_refresh)
                .c(androidx.core.a.a_2.c(activity, R.color.white))
                .a();

        reloadIcon.setImageDrawable(reloadIconDrawable);
        // When the ads manager loads, this activity is added as its error listener before init is
        // called. Manager errors therefore reach onAdError just as loader errors do.
        imaSdkFactory = ImaSdkFactory.getInstance();
        adsLoader = imaSdkFactory.createAdsLoader(activity);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {

            // An event raised when ads are ready to play.
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                adsManager = adsManagerLoadedEvent.getAdsManager();
                adsManager.addAdErrorListener(activity);
                adsManager.init();
            }
        });
        liveButton = findViewById(R.id.liveBT);
        // Two fixed colors for the live button's horizontal gradient.
        List<String> gradientList = new ArrayList<>();
        gradientList.add("#3E0230");
        gradientList.add("#8A1D00");
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
        setGradientBackground(gradientList, liveButton);

        // Must run before the first playVideo below, since playVideo decides on ads from adPlayer
        // and adConfig.
        this.initAdConfig();

        if(videoUrlType.equalsIgnoreCase("native")) {
            playVideo(Uri.parse(videoUrl));

        }
        else {
            fetchYoutubeStreams(false);
        }

        // Reads a value through player.o() and passes it back to player.a, so it needs a live
        // player at tap time.
        goLiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                LogUtil.log(player.o()+"");
                player.a(player.o());
            }
        });


    }

    /**
     * From Lollipop on, the two-argument getDrawable is used with a null theme. The icon is then
     * tinted white with SRC_ATOP.
     */
    private void setBackIcon() {
        Drawable backIconDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backIconDrawable=getResources().getDrawable(com.amazonaws.mobile.client.R.drawable.abc_ic_ab_back_mtrl_am_alpha,null);

        }
        else
        {
            backIconDrawable=getResources().getDrawable(com.amazonaws.mobile.client.R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        backIconDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backIcon.setImageDrawable(backIconDrawable);

    }

    /**
     * Saves the window and the clamped position, then stops and frees the player. Nulling the
     * field makes pausePlayer and resumePlayer do nothing and forces playVideo to build a new
     * player.
     */
    private void releasePlayer() {
        if (player != null) {
            resumeWindow = player.l();
            resumePosition = Math.max(0, player.v());
            player.a(false);
            player.j();
            player = null;
        }
    }
    private VideoAdConfig adConfig;

    /**
     * Both this and resumePlayer do nothing without a player, and they call player.a only when
     * player.e() is in the opposite state.
     */
    private void pausePlayer() {

        if(player!=null && player.e())
            player.a(false);

    }
    private void resumePlayer() {

        if(player!=null && !player.e())
            player.a(true);

    }
    /**
     * Any exception while reading the ad settings is printed and leaves adConfig null, which turns
     * ads off. adPlayer is built from the ad tag URL only for an enabled config.
     */
    private void initAdConfig() {

        try {

            adConfig = AppConfig.getInstance().adSettings.getVideoAdConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adConfig!=null && adConfig.isEnabled()) {

            adPlayer =  new com.google.android.exoplayer2.ext.a.a_2(activity,Uri.parse(adConfig.getAdTagUrl()));

        }
    }
    /** Hides the spinner and shows the tap-to-retry text; offlineMode picks the retry path. */
    private void showRetryError() {
        loadingProgress.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        // offlineMode is recomputed on each error, so the retry path follows the network state at
        // the time of the failure.
        offlineMode = !Helper.isNetworkAvailable(activity);
        errorText.setText(offlineMode ? "No Internet Connection\nTap to retry" : "Some thing went wrong\nTap to retry");
    }

    /**
     * Hides the spinner and changes the text but does not change errorText visibility.
     */
    private void showVideoNotFound() {
        loadingProgress.setVisibility(View.GONE);
        errorText.setText("Video Not Found");

    }

    /**
     * Server first: a response with status true and at least one usable stream starts playStreams
     * and logs success. A false status, no usable stream, a parse exception, a null response or a
     * Volley error logs a failure and falls back to fetchLocalStreams. checkLocal is only passed
     * along. Without a video id nothing is requested and the not-found text is set.
     */
    public void fetchYoutubeStreams(final boolean checkLocal) {



        loadingProgress.setVisibility(View.VISIBLE);


        final String videoId = Helper.getYoutubeVideoId(videoUrl);
        if (Helper.isNotEmpty(videoId)) {

            String url = AppConfig.getInstance().apiBaseUrl + "v3/youtube/getinfo/v_id/" + videoId;

            JsonRequestManager.getInstance(this).fetchJson(url, new Response.Listener() {
                public void onJsonResponse(JSONObject object) {
                    if (object != null) {
                        try {
                            // getBoolean throws JSONException when status is missing or not a
                            // boolean, which lands in the catch and then the fallback.
                            boolean status = object.getBoolean("status");
                            if (status) {
                                // Clears the shared map so streams from an earlier response are
                                // not mixed in; playStreams receives this same instance.
                                streams.clear();
                                JSONArray data = object.optJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject element = data.optJSONObject(i);

                                    int itag = element.optInt("itag");
                                    String mimeType = element.optString("mimeType");
                                    // Only entries with a positive itag of a known format and a
                                    // mimeType starting with "video" are kept. Other formats in the
                                    // response are dropped.
                                    if (itag > 0 && Helper.isNotEmpty(mimeType) && mimeType.startsWith("video")) {
                                        // The format is looked up by itag in a table, and an itag
                                        // absent from it is skipped.
                                        a.a.a.a_2 format = a.a.a.c_2.a_5.get(itag);
                                        if (format == null) {
                                            continue;
                                        }
                                        String url = element.optString("url");
                                        a.a.a.d_2 stream = new a.a.a.d_2(format, url);
                                        streams.append(itag, stream);
                                    }
                                }
                                if(streams!=null && streams.size()>0) {
                                    playStreams(streams);
                                    AnalyticsHelper.getInstance(activity).trackVideoSource("server_api", videoId, 1, "live tv");
                                }
                                else {
                                    AnalyticsHelper.getInstance(activity).trackVideoSource("server_api", videoId, 0, "live tv");
                                    fetchLocalStreams(checkLocal);
                                }
                                // Returning here means the fallback below runs only for a null
                                // response or a caught exception.
                                return;


                            } else {
                                AnalyticsHelper.getInstance(activity).trackVideoSource("server_api", videoId, 0, "live tv");
                                fetchLocalStreams(checkLocal);
                                return;
                            }
                        } catch (Exception e) {
                            // falls through to the local extractor below
                        }
                    }
                    AnalyticsHelper.getInstance(activity).trackVideoSource("server_api", videoId, 0, "live tv");
                    fetchLocalStreams(checkLocal);
                }

                @Override
                public void onResponse(Object response) {
                    onJsonResponse((JSONObject) response);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AnalyticsHelper.getInstance(activity).trackVideoSource("server_api", videoId, 0, "live tv");
                    fetchLocalStreams(checkLocal);
                }
            }, true, 300);


        } else {
            AnalyticsHelper.getInstance(activity).trackVideoSource("server_api", videoId, 0, "live tv");
            showVideoNotFound();
        }

    }

    /**
     * Acts only when the idle callback set resumePending. Native replays videoUrl; other types
     * fetch streams again if none was picked yet, or else replay downloadUrl. The go-live text is
     * shown whether or not playback was rebuilt.
     */
    @Override
        public void onConnectionRestored() {
        if (resumePending) {
        if(videoUrlType.equalsIgnoreCase("native")){
            playVideo(Uri.parse(videoUrl));

        }
        else {
            if(!Helper.isNotEmpty(downloadUrl)) {
                fetchYoutubeStreams(false);
            }
            else {
                playVideo(Uri.parse(downloadUrl));
            }
        }
            resumePending=false;
        }
        goLiveText.setVisibility(View.VISIBLE);

    }

    /**
     * Fallback extractor. A non-null stream map hides the error text and goes through the same
     * network check in playStreams, while a null map shows the retry error. Both outcomes are
     * logged under the local source.
     */
    public void fetchLocalStreams(boolean checkLocal) {

        LogUtil.log("uTubeToMediaFromLibrary");

        loadingProgress.setVisibility(View.VISIBLE);

        final String url = videoUrl;
        final String videoId = Helper.getYoutubeVideoId(url);
        if (Helper.isNotEmpty(videoId)) {

            new a.a.a.c_2(activity) {
                @Override
                public void a(SparseArray<a.a.a.d_2> streams, a.a.a.b_2 reason) {
                    if (streams != null) {
                        AnalyticsHelper.getInstance(activity).trackVideoSource("local", videoId, 1, "live tv");
                        errorText.setVisibility(View.GONE);
                        playStreams(streams);
                    }
                    else {
                        AnalyticsHelper.getInstance(activity).trackVideoSource("local", videoId, 0, "live tv");
                        showRetryError();

                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.a(url, true, true, false);

        } else {
            // Without a video id the spinner is hidden and the not-found text is set, as in
            // showVideoNotFound.
            AnalyticsHelper.getInstance(activity).trackVideoSource("local", videoId, 0, "live tv");

            loadingProgress.setVisibility(View.GONE);
            errorText.setText("Video Not Found");
        }
    }


    /**
     * Saves the player's window and position, hides the go-live text and shows a snackbar. If the
     * snackbar throws, a Toast shows the same message.
     */
    @Override
    public void onConnectionLost() {

        try {
            if(player!=null)
            {
                resumeWindow=player.l();
                resumePosition= Math.max(0, player.v());

            }


            goLiveText.setVisibility(View.GONE);

            Snackbar.a(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).e();
        } catch (Exception e) {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Nothing happens without a video id. The text joins the short video link built from the id,
     * the app share text and the configured share link on separate lines, and goes to a chooser.
     */
    public void shareVideo() {
        String videoId = Helper.getYoutubeVideoId(videoUrl);
        if (videoId != null && !TextUtils.isEmpty(videoId)) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);

            sharingIntent.setType("text/plain");


            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");

            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + videoId + "\n"
                    + Helper.getAppShareText(activity) + "\n"
                    + AppConfig.getInstance(activity).shareLink);

            startActivity(Intent.createChooser(sharingIntent, "Share URL"));

        }
    }

    //get orientation on the devices
    int orientation;

    /**
     * Compares the display's width and height rather than reading the configuration. Equal sides
     * give square, a narrower width gives portrait, and otherwise landscape. Example: 1080 by 1920
     * is portrait. The result is also stored in the orientation field.
     */
    public int currentOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        orientation = Configuration.ORIENTATION_UNDEFINED;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * After picture-in-picture has been left, finishing removes the task on API 21 and up and
     * starts MainActivityNewDesign in a fresh task; super.finish is not called on that path. The
     * early finishes in onCreate and initViews also pass through here.
     */
    @Override
    public void finish() {

        if (restartMain) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class)));
        } else {
            super.finish();
        }
    }

    /**
     * Vertical gradient from black at the top to transparent at half the view's height. Past the
     * last stop, the transparent color continues to the bottom.
     */
    public void getGradientView(View v) {
        final int startColor = Color.parseColor("#000000");
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, v.getHeight(),
                        new int[]{startColor, Color.TRANSPARENT},
                        new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
            }

        };
        PaintDrawable background = new PaintDrawable();
        background.setShape(new RectShape());
        background.setShaderFactory(shaderFactory);
        v.setBackground(background);
    }


    /**
     * Only logs the error's message, code, code number and type; playback is left as it is.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        LogUtil.log("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        LogUtil.log("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        LogUtil.log("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        LogUtil.log("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");
    }



    /**
     * Back leaves the activity only in portrait; in landscape or square it first returns to the
     * small portrait layout.
     */
    @Override
    public void onBackPressed() {

        int orientation = currentOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else {
            setSmallLayout(false);
        }
    }

    /**
     * Stores the new orientation in the field that currentOrientation also writes. The fullscreen
     * toggle and back handling call currentOrientation instead of reading this field.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            orientation = newConfig.orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout is set and activity assigned before the network check, so a failed check can show
     * a Toast and finish before initViews runs. A failure in screen tracking is printed and
     * ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_video_play);
        activity = this;

        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initViews();
        try {
            AnalyticsHelper.getInstance(activity).trackScreen("Live Tv", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        if(adView!=null)
            adView.c();
        super.onDestroy();
    }

    /**
     * On API 26 and later, the player keeps running while in picture-in-picture and is only paused
     * otherwise. Older releases release the player on every pause, and onResume rebuilds it. The
     * receiver is unregistered here to pair with registration in onResume.
     */
    @Override
    public void onPause()
    {

        super.onPause();
        // N_MR1 is API 25, so this branch covers API 26 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if(!isInPictureInPictureMode())
                pausePlayer();
        }
        else
        {
            releasePlayer();
        }

        activity.unregisterReceiver(connectivityReceiver);

        if(adView!=null)
            adView.b();

    }

    /**
     * Entering picture-in-picture hides the live button, comments, ad layout, controls and
     * toolbar. Leaving restores all of them except the comments and sets restartMain, so a later
     * finish restarts the main screen.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {

        if(isInPictureInPictureMode){
            liveButton.setVisibility(View.INVISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            if(controlsView!=null) {
                controlsView.setVisibility(View.INVISIBLE);
            }

            toolbarLayout.setVisibility(View.INVISIBLE);
            animateOut(slideOutAnimation, toolbarLayout);
        }else{
            liveButton.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            if(controlsView!=null) {
                controlsView.setVisibility(View.VISIBLE);
            }
            animateIn(slideInAnimation, toolbarLayout);
            restartMain = true;


        }

    }

    /**
     * Rebuilds playback after onStop has released the player. Native uses videoUrl and other types
     * use downloadUrl; an empty URL, as before any stream was picked, skips the rebuild.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.info("native", "in-onRestart");
        String url;
        if(videoUrlType.equalsIgnoreCase("native"))
        {
            url=videoUrl;
        }
        else
        {
             url=downloadUrl;
        }
        if(Helper.isNotEmpty(url))
            playVideo(Uri.parse(url));
    }


    /**
     * resumePlayer does nothing if onStop already released the player. On older releases, where
     * onPause released it and onRestart does not follow a pause alone, playback is rebuilt here.
     * The connectivity receiver registered here is removed again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("native", "in-onResume");

        resumePlayer();
        if (player == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            String url = videoUrlType.equalsIgnoreCase("native") ? videoUrl : downloadUrl;
            if (Helper.isNotEmpty(url))
                playVideo(Uri.parse(url));
        }
        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if(adView!=null) {
            LogUtil.log("NativeVideoPlayActivity", "adCode: " + adView.getAdUnitId());
            adView.a();
        }

    }



    /**
     * Releases the player on every stop, so onRestart and onResume build a fresh one.
     */
    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();


    }

    /**
     * From API 26 on, leaving through the home action enters picture-in-picture, where onPause
     * keeps the player running.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            enterPictureInPictureMode();

        }
    }
}
