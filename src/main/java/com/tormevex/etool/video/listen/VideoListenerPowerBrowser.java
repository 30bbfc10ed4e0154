/*
 * Plays a listening article as a video in a MediaView while the article's HTML text shows in a
 * WebView and the line being spoken stays highlighted. Page scripts call the ReadBrowserApi
 * bridge, whose methods post EventData, WordQuery or other objects to EventBus; the
 * onEventMainThread handlers then act on them on the main thread. A Timer posts the string "1"
 * every second, and that handler moves the seek bar, remaining time and highlighted line, using
 * the line start times the page registered through addLine. onCreate builds everything before the
 * first onResume loads the HTML and starts playback, and the static instance lets _open hand a new
 * article to a screen that is already live.
 */
package com.tormevex.etool.video.listen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.book.UIHelper;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.ListenerPowerBrowserDataListener;
import com.tormevex.etool.listen.ListenerPowerBrowserSettingListener;
import com.tormevex.etool.listen.ListenerPowerBrowserWebViewClient;
import com.tormevex.etool.localbook.data.Md5Util;
import com.tormevex.etool.util.ContentCodec;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.etata.TataDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenMenuDialog;
import com.tormevex.etool.listen.MenuArticle;
import com.tormevex.etool.listen.VideoListenSettingDialog;
import com.tormevex.etool.listen.WordLookupDialog;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.note.Note;
import com.tormevex.etool.note.NoteDetailActivity;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.readfollow.FollowReadDetailActivity;
import com.tormevex.etool.share.ShareDialog;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.video.MediaView;
import com.tormevex.etool.video.NativeResponse;
import com.tormevex.etool.video.VideoActicle;
import com.tormevex.etool.video.VideoAdRenderer;
import com.tormevex.etool.video.ViewBinder;
import com.tormevex.etool.wordbook.WordBookDataMan;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static instance points at the live screen from the end of onCreate until onDestroy; static
 * fields such as isLocal and finishListener are shared by every launch of this activity.
 */
public class VideoListenerPowerBrowser extends EToolActivity {
    MediaView mediaView;
    public static VideoListenerPowerBrowser instance;
    private TextView playTitle;
    private View rotataBarPanel;
    private SeekBar playSeekBar;
    public ListenActicle news;
    ImageView playBtn;
    private ImageView playImage;
    public ImageView refreshDrawable;
    private ImageView pauseImage;
    private Animation operatingAnim;
    public AnimationDrawable rocketAnimation;
    private View playNextBtn;
    private View playPrevBtn;
    private TextView leftTime;
    private Timer timer;
    private View playContainer;

    /**
     * Set by _open: false when its fetch starts, then true only when the fetched article already
     * exists in ListenDataMan's local store.
     */
    public static boolean isLocal = false;


    /**
     * Parallel lists filled by type 1 events in the order the page reports them: entry i holds one
     * line's start second and element id. getPlayLine reads entry i+1 as the end of entry i, so
     * lines are expected in rising start order.
     */
    private List<Integer> lineStartTimes = new ArrayList<Integer>();
    private List<String> lineStartTimesIds = new ArrayList<String>();

    /**
     * Index of the current line, -1 before any is chosen; nextLine turns -1 into 0 and prevLine
     * turns it into the last index. lastLineId holds the id the page was last told to select.
     */
    private int lastLineIndex = -1;
    private String lastLineId;
    public WebView mWebView;
    private int model = 1;

    /**
     * Comment count text from refreshCommentNum, passed to the settings dialog; stays empty until
     * that query succeeds.
     */
    String count = "";
    /**
     * Makes onResume load the content, send the listen stat and query comments only on its first
     * call.
     */
    private boolean isFirstFlag = true;


    /**
     * Created in onCreate; until then showLoadingView and dismissLoadingView do nothing.
     */
    private ProgressDialog progressDialog = null;


    /**
     * Fetches the article by id and opens a new screen with it and the given video under the
     * extras "la" and "va"; on failure only a toast is shown and nothing opens. Unlike _open, no
     * check for a live instance is made.
     */
    public static void openById(Long articleId, final BaikeActicle videoActicle, final Context context) {
        ListenDataMan.getListenDataMan().listArticle(articleId, new HttpModuleHandleListener() {

            @Override
            public void onFail(Object tag, String error) {
                ToastUtil.show("发生错误，分析失败");
            }

            @Override
            public void onComplete(Object tag, Object result) {
                ListenActicle acticle = (ListenActicle) result;

                Intent it = new Intent(context, VideoListenerPowerBrowser.class);
                it.putExtra("la", acticle);
                it.putExtra("va", videoActicle);
                context.startActivity(it);
            }
        });
    }

    public static void open(final ListenActicle acticle, final Context context) {
        _open(acticle, context);
    }

    /**
     * Both arguments must be non-null, or the call does nothing.
     */
    public static void _open(final ListenActicle acticle, final Context context) {
        if (acticle == null || context == null)
            return;
        // With a screen already live, it reloads the article through changeListen and the intent
        // brings up a screen with the passed article, with no fetch here.
        if (instance != null) {
            instance.changeListen(acticle);
            Intent it = new Intent(context, VideoListenerPowerBrowser.class);
            it.putExtra("la", acticle);
            context.startActivity(it);
            return;
        }


        isLocal = false;
        // A failed fetch is routed to onComplete with null, so the caller's own article is opened
        // instead of nothing.
        ListenDataMan.getListenDataMan().listArticle(acticle.getId(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
                onComplete(tag, null);
            }

            @Override
            public void onComplete(Object tag, Object result) {
                ListenActicle farticle = (ListenActicle) result;
                if (farticle != null) {
                    // an article already stored locally is not synced again
                    isLocal = ListenDataMan.getListenDataMan().existListenActicle(farticle.getId());

                    // The fetched copy is saved and marked as the open play-list entry, and it,
                    // not the caller's article, goes into the intent.
                    ListenDataMan.getListenDataMan().saveSyncData(farticle);
                    ListenDataMan.getListenDataMan().changePlayListOpen(farticle.getId());
                    Intent it = new Intent(context, VideoListenerPowerBrowser.class);
                    it.putExtra("la", farticle);
                    context.startActivity(it);
                    return;
                }

                ListenDataMan.getListenDataMan().changePlayListOpen(acticle.getId());
                Intent it = new Intent(context, VideoListenerPowerBrowser.class);
                it.putExtra("la", acticle);
                context.startActivity(it);
            }
        });
    }


    /**
     * Shows the dialog only when it exists and is hidden, so repeated calls never stack dialogs or
     * change the message of one already showing.
     */
    private void showLoadingView(String loading) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(loading);
            progressDialog.show();
        }
    }

    public final void dismissLoadingView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * No-text mode: the cover panel is shown and its image rotated, while the container holding
     * the play controls is hidden and the title line names the article. The cover loads at 120 dip
     * converted to pixels.
     */
    public void enableNoContentPlay() {
        BitmapFactory.decodeResource(getResources(), R.drawable.testbig);
        rotataBarPanel.setVisibility(View.VISIBLE);
        if (news != null && !TextUtils.isEmpty(news.getImgUrl())) {
            ImageLoader.load(playImage, news.getImgUrl(), UIHelper.dip2px(this, 120));
        }
        playContainer.setVisibility(View.GONE);
        playAnimate();
        playTitle.setText("正在播放:" + news.getTitle());
    }

    /**
     * Text mode, the reverse of enableNoContentPlay: the cover is reloaded but its rotation
     * stopped, and the play container shown again.
     */
    public void clearNoContentPlay() {
        rotataBarPanel.setVisibility(View.GONE);
        if (news != null && !TextUtils.isEmpty(news.getImgUrl())) {
            ImageLoader.load(playImage, news.getImgUrl(), UIHelper.dip2px(this, 120));
        }
        if (operatingAnim != null)
            playImage.clearAnimation();
        playContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the cover rotation from the beginning and makes sure the panel is visible.
     */
    public void playAnimate() {
        if (operatingAnim != null) {
            playImage.clearAnimation();
            playImage.startAnimation(operatingAnim);
            rotataBarPanel.setVisibility(View.VISIBLE);
        } else if (operatingAnim != null)
            playImage.clearAnimation();

    }


    /**
     * Picks the mode from text length: null, empty or under 50 characters counts as no text. For
     * example 30 characters gives enableNoContentPlay, 200 gives clearNoContentPlay. news must be
     * set before this runs.
     */
    private void checkPlayModel() {
        if (TextUtils.isEmpty(news.getContent()) || news.getContent().length() < 50) {
            enableNoContentPlay();
        } else {
            clearNoContentPlay();
        }
    }

    public static interface FinishListener {
        void finish(Context context);
    }

    /**
     * Static, so the one listener set through setFinishListener is called by every screen's finish
     * until it is replaced.
     */
    private static ListenFinishListener finishListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set up front, so a caller waiting for a result gets it however the screen
        // closes.
        setResult(RESULT_OK);
        // The progress window feature is optional; if the window refuses it the exception is
        // ignored and setup continues.
        try {
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow()
                    .setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {

        }
        setContentView(R.layout.video_listenerpowerbrowser);
        rotataBarPanel = findViewById(R.id.rotataBarPanel);
        playImage = (ImageView) findViewById(R.id.playImage);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.play_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // "la" carries the article to play and "va" the optional video; intents from _open and
        // from the menu dialog carry no "va", so videoActicle is null then.
        news = (ListenActicle) getIntent().getSerializableExtra("la");
        videoActicle = (BaikeActicle) getIntent().getSerializableExtra("va");
        playContainer = findViewById(R.id.playContainer);

        playTitle = (TextView) findViewById(R.id.playTitle);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);// 是否显示水平滚动条
        mWebView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = mWebView.getSettings();

        // The bridge is exposed to page scripts under the name readBrowserApi; JavaScript is
        // enabled on the settings so the page can call it.
        readBrowserApi = new ReadBrowserApi();
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(readBrowserApi, "readBrowserApi");

        // Registered before the Timer starts, so the per-second posts and bridge events reach this
        // screen's handlers.
        EventBus.getDefault().register(this);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Log.w("tts", "onLongClick");
                return true;
            }
        });

        refreshDrawable = (ImageView) findViewById(R.id.refreshDrawable);
        refreshDrawable.setBackgroundResource(R.drawable.refreshdrawable);
        // The background has to be set before it is read back as an AnimationDrawable, which is
        // started further down.
        rocketAnimation = (AnimationDrawable) refreshDrawable.getBackground();
        playBtn = (ImageView) findViewById(R.id.playBtn);
        playNextBtn = findViewById(R.id.playNextBtn);
        playPrevBtn = findViewById(R.id.playPrevBtn);
        leftTime = (TextView) findViewById(R.id.leftTime);

        webSettings.setSupportZoom(false);// 不支持放大缩小
        webSettings.setBuiltInZoomControls(false);// 不可以用内置的缩放，去掉+/-

        webSettings.setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new ListenerPowerBrowserWebViewClient(this));

        // Runs after playContainer, playTitle, playImage and the cover panel are found, since both
        // modes touch those views.
        checkPlayModel();
        playSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar value is scaled by 25 for seekTo, while the tick sets the bar to
                // getCurrentProgress() times 4; a reported progress of 30 shows as 120, and
                // releasing the thumb there calls seekTo(3000).
                mediaView.seekTo(seekBar.getProgress() * 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });


        mWebView.getSettings().setAppCacheEnabled(true);
        enableCookies();
        rocketAnimation.start();


        // Toggles on the player's own state rather than a flag here, so the button follows
        // playback started or paused elsewhere.
        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaView.isPlaying()) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }

        });

        // Previous and next step through the lines the page registered, wrapping at either end.
        playPrevBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prevLine();
            }
        });
        playNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                nextLine();
            }

        });

        ImageView title_shareImageView = (ImageView) findViewById(R.id.shareBtn);
        title_shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(v);
            }
        });


        final ImageView title_modeImageView = (ImageView) findViewById(R.id.playModelBtn);
        title_modeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListenerPowerBrowser.this.finish();
                if (!ListenDataMan.getListenDataMan().isScreenLight()) {
                    VideoListenerPowerBrowser.this.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    VideoListenerPowerBrowser.this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });


        // Created before showLoadingView below, which does nothing while this is null.
        progressDialog = new ProgressDialog(this);

        try {
            View titleSeparator = this.findViewById(R.id.title_separator);
            View titleSeparator2 = this.findViewById(R.id.title_separator2);
            // The title separators show only before Lollipop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                titleSeparator.setVisibility(View.VISIBLE);
                titleSeparator2.setVisibility(View.VISIBLE);
            } else {
                titleSeparator.setVisibility(View.GONE);
                titleSeparator2.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }


        refreshScreenLight();

        showLoadingView("正在加载,请稍等");
        // The Timer thread only posts to EventBus; all view work happens in
        // onEventMainThread(String) on the main thread. It posts nothing while mediaView is null,
        // which covers ticks that fire before initVideo assigns it below.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mediaView != null) {
                    EventBus.getDefault().post("1");
                }

            }
        }, 0, 1 * 1000);


        // initVideo needs news and videoActicle from the intent to build the player source.
        // instance is set last, so _open sees this screen only once setup is done.
        initVideo();
        RadioMgr.release();
        instance = this;
    }

    /**
     * Builds the share page URL for the video. An anonymous user gets id, type, product, device
     * ids and title; a logged-in user also gets open id, login type and a digest, the MD5 of
     * "<id>-baike-<openId>", so id 42 with open id u1 hashes "42-baike-u1".
     */
    final void showShare(View v) {
        BaikeActicle videoActicle =this.videoActicle;
        // Only a video is shared: an article opened without one has nothing here.
        if (videoActicle == null) {
            return;
        }
        String title = videoActicle.getTitle();
        Context context = this;
        DeviceInfo info = DeviceInfo.getInstance(this);
        String imei = info.getImei();
        String aId = info.getAId();

        User user = UserDataMan.getUserDataMan().getUser();

        String url = "";

        if (user == null)
            url = "http://share.example/ttshare.html" + "?id=" + videoActicle.getId() + "&type=baike" + "&product=" + UserConfig.product + "&imei=" + imei
                    + "&aId=" + aId + "&title=" + Uri.encode(title);
        else {
            try {
                // In this branch ampersands in the title become spaces, and the changed title is
                // used for both the URL and the dialog; the anonymous branch keeps the title as it
                // is.
                title = title.replace("&", " ");
            } catch (Exception e) {

            }
            String digest = Md5Util.MD5(videoActicle.getId() + "-" + "baike" + "-" + user.getOpenId());
            url = "http://share.example/ttshare.html?id=" + videoActicle.getId() + "&type=baike" + "&product=" + UserConfig.product + "&imei=" + imei + "&aId=" + aId
                    + "&uId=" + user.getOpenId() + "&lType=" + user.getLoginType() + "&digest=" + digest + "&title=" + Uri.encode(title);
        }

        String imgUrl = videoActicle.getImgUrl();
        ShareDialog shareDialog = new ShareDialog(context, title, "baike", url,
                imgUrl, videoActicle.getId());
        shareDialog.showShare(v, 0, 0, 0);


    }

    private BaikeActicle videoActicle;

    /**
     * Binds the MediaView from this screen's layout, through a ViewBinder naming the mediaView and
     * mainimage ids, to a NativeResponse built from the source plus the article's cover, title, id
     * and type name.
     */
    private void initVideo() {
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.baike_head)
                .videoId(R.id.mediaView)
                .mainImageId(R.id.mainimage)
                .build();
        // An article opened without a video plays as an article: its own recording.
        VideoActicle mVideoActicle = new VideoActicle(videoActicle == null ? news.getMp3path() : videoActicle.getLandpage(), news.getImgUrl(), news.getTitle(), news.getId(), news.getTypeName());
        VideoAdRenderer videoAdRenderer = new VideoAdRenderer(viewBinder);
        mediaView = (MediaView) findViewById(R.id.mediaView);
        videoAdRenderer.renderAdView(mediaView, new NativeResponse(mVideoActicle));
    }

    /**
     * Calls the shared static listener after the normal finish, on every path that closes the
     * screen, including the menu and mode buttons.
     */
    @Override
    public void finish() {
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }

    public static interface ListenFinishListener {
        void finish(Context context);
    }

    /**
     * Lists the articles of the current article's menu; choosing one pauses playback, opens a new
     * screen with it as "la" and finishes this one.
     */
    public void showListenMenuDialog() {
        ListenMenuDialog listenMenuDialog = new ListenMenuDialog(this,
                news.getMenuId(), news.getMenuName(), news);
        listenMenuDialog
                .setItemClickListener(new ListenMenuDialog.ItemClickListener() {

                    @Override
                    public void onItemClick(View v, MenuArticle data) {
                        mediaView.pause();
                        pausePlay();
                        Intent it = new Intent(VideoListenerPowerBrowser.this,
                                VideoListenerPowerBrowser.class);
                        it.putExtra("la", (ListenActicle) data);
                        startActivity(it);
                        finish();
                    }
                });
        listenMenuDialog.showShare(mWebView, 0, 0, 0);
    }

    private void showWordlookupDialog(WordQuery query) {
        WordLookupDialog dia = new WordLookupDialog(this, query);
        dia.showShare(mWebView, 0, 0, 0);
    }

    /**
     * The comment count passed here is whatever refreshCommentNum has stored so far, empty if its
     * query has not returned.
     */
    public void showMoreList() {
        VideoListenSettingDialog listenMenuDialog = new VideoListenSettingDialog(
                VideoListenerPowerBrowser.this, news, videoActicle);

        listenMenuDialog.setListener(new ListenerPowerBrowserSettingListener(this));
        listenMenuDialog.setCommentText(count);

        listenMenuDialog.showShare(mWebView, 0, 0, 0);
    }

    /**
     * Keeps the screen on while this window is visible only when the stored screen-light setting
     * is on.
     */
    private void refreshScreenLight() {
        if (ListenDataMan.getListenDataMan().isScreenLight()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Does nothing until the WebView exists; otherwise shows or hides the page's .china and
     * chinese elements to match the stored switch.
     */
    public void refreshChineseSwitch() {
        if (mWebView != null) {
            if (ListenDataMan.getListenDataMan().isChineseSwitch())
                openChinese();
            else
                closeChinese();
        }

    }

    /**
     * Keeps the button icon and cover rotation in step with the player; startPlay does the same in
     * the other direction.
     */
    public void pausePlay() {
        mediaView.pause();
        playBtn.setImageResource(R.drawable.play_bar1_btn_play);
        if (operatingAnim != null)
            playImage.clearAnimation();
    }

    public void startPlay() {
        mediaView.play();
        playBtn.setImageResource(R.drawable.listening_play_p);
        if (operatingAnim != null) {
            playImage.clearAnimation();
            playImage.startAnimation(operatingAnim);
            rotataBarPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the article from the server behind a loading dialog;
     * ListenerPowerBrowserDataListener receives the result along with this screen. The dialog is
     * closed by dismissLoadingView from the event and tick handlers.
     */
    public void changeListen(final ListenActicle acticle) {
        showLoadingView("正在加载");
        ListenDataMan.getListenDataMan().listArticle(acticle.getId(), new ListenerPowerBrowserDataListener(this));

    }

    /**
     * Called once, from the first onResume. Null content becomes an empty string before decoding;
     * the decoded HTML is loaded with no base URL, and playback starts without waiting for the
     * page to finish.
     */
    public void putListenData() {
        if (news.getContent() == null) {
            news.setContent("");
        }
        String content = ContentCodec.decode(news.getContent());
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
                null);
        playBtn.setImageResource(R.drawable.listening_play_p);
        mediaView.play();
    }

    /**
     * Applies the first stored font size string to all p, div and span elements through jQuery, so
     * jQuery must already be in the page.
     */
    public final void refreshFontSize() {
        String arrs[] = SystemDataMan.getSystemDataMan().getListenFontSizeStr();
        mWebView.loadUrl("javascript:$(\"p,div,span\").css(\"font-size\",\""
                + arrs[0] + "\"); void 0");
    }

    /**
     * Injects two asset scripts, jQuery first, by reading each whole file into memory and running
     * it as a javascript: URL. Each has its own try, so a failed first read still lets the second
     * run; failures only show a toast.
     */
    public void loadBasic(WebView view) {
        try {
            InputStream inputStream = view.getContext().getAssets()
                    .open("scripts/jquery-1.4.4.min.js");
            // available() is taken as the file size, and a single read fills the buffer.
            int fileLength = inputStream.available();
            byte[] buffer = new byte[fileLength];
            inputStream.read(buffer);
            inputStream.close();
            String js = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + js);
        } catch (Exception e) {
            Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

        try {
            InputStream inputStream = view.getContext().getAssets()
                    .open("scripts/initial.js");
            int fileLength = inputStream.available();
            byte[] buffer = new byte[fileLength];
            inputStream.read(buffer);
            inputStream.close();
            String js = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + js);
        } catch (Exception e) {
            Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Injection order: jQuery and initial.js, then the catch-word script (loadCatchWord injects
     * loadBasic's two scripts again ahead of its own), then play.js.
     */
    public void loadInitial(WebView view) {
        loadBasic(view);
        loadCatchWord(view);
        loadPlay(view);
    }

    public void loadPlay(WebView view) {
        try {
            InputStream inputStream = view.getContext().getAssets()
                    .open("scripts/play.js");
            int fileLength = inputStream.available();
            byte[] buffer = new byte[fileLength];
            inputStream.read(buffer);
            inputStream.close();
            String js = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + js);
        } catch (Exception e) {
            Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void closeChinese() {
        mWebView.loadUrl("javascript:$(\".china,chinese\").hide(); void 0");
    }

    public void openChinese() {
        mWebView.loadUrl("javascript:$(\".china,chinese\").show(); void 0");
    }

    /**
     * Runs loadBasic first, so each call injects jQuery and initial.js before listen_catchword.js.
     */
    public void loadCatchWord(WebView view) {
        loadBasic(view);
        try {
            InputStream inputStream = view.getContext().getAssets()
                    .open("scripts/listen_catchword.js");
            int fileLength = inputStream.available();
            byte[] buffer = new byte[fileLength];
            inputStream.read(buffer);
            inputStream.close();
            String js = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + js);
        } catch (Exception e) {
            Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unregisters so no later tick or bridge event reaches a destroyed screen; stop errors are
     * ignored so the timer is still cancelled and instance cleared, which sends later _open calls
     * through the fetch path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        try {
            mediaView.stop();
        } catch (Exception e) {
        }

        timer.cancel();

        instance = null;
    }

    /**
     * Bridge called by page scripts. Its methods run on the WebView's JavaScript thread, not the
     * main thread, so the void ones only post to EventBus and leave view work to the
     * onEventMainThread handlers; the String ones answer directly.
     */
    @SuppressLint("JavascriptInterface")
    class ReadBrowserApi {

        public ReadBrowserApi() {
        }

        @JavascriptInterface
        public void hideTranslate() {
            EventBus.getDefault().post(8);
        }

        @JavascriptInterface
        public void showTranslate(String word, String sentence, String x, String y) {
            WordQuery query = new WordQuery();
            query.setWord(word);
            query.setX(x);
            query.setY(y);
            query.setSentence(sentence);

            EventBus.getDefault().post(query);

        }

        /**
         * The element id is dropped; only the timestamp travels, as type 0.
         */
        @JavascriptInterface
        public void play(String elemid, String timestamp) {
            EventData eventData = new EventData();
            eventData.type = 0;
            eventData.data = timestamp;
            EventBus.getDefault().post(eventData);
        }

        /**
         * Type 10 carries the sentence in data and the word in data2; showNote uses only the
         * sentence.
         */
        @JavascriptInterface
        public void showNote(String sentence, String word) {
            EventData eventData = new EventData();
            eventData.type = 10;
            eventData.data = sentence;
            eventData.data2 = word;

            EventBus.getDefault().post(eventData);
        }

        /**
         * Type 11 carries the comma-separated element ids for showNoteInfo.
         */
        @JavascriptInterface
        public void showNoteInfo(String elemids) {
            EventData eventData = new EventData();
            eventData.type = 11;
            eventData.data = elemids;
            EventBus.getDefault().post(eventData);
        }

        @JavascriptInterface
        public void toFollowRead(String readId) {
            EventData eventData = new EventData();
            eventData.type = 14;
            eventData.data = readId;
            EventBus.getDefault().post(eventData);
        }

        @JavascriptInterface
        public String chineseOpen() {
            return ListenDataMan.getListenDataMan().isChineseSwitch() ? "open" : "close";
        }

        /**
         * Cleans the text the way showNote does, newlines and tabs to spaces and then trimmed,
         * before returning the lowercase MD5; null gives an empty string.
         */
        @JavascriptInterface
        public String md5(String sentence) {
            if (sentence == null)
                return "";
            sentence = sentence.replace("\n", " ");
            sentence = sentence.replace("\t", " ");
            sentence = sentence.trim();

            sentence = Md5Util.MD5(sentence);

            sentence = sentence.toLowerCase();

            return sentence;
        }

        /**
         * Each call appends one line as a type 1 event with the id in data and the start time in
         * data2.
         */
        @JavascriptInterface
        public void addLine(String id, String startTime) {
            EventData eventData = new EventData();
            eventData.type = 1;
            eventData.data = id;
            eventData.data2 = startTime;
            EventBus.getDefault().post(eventData);

        }

    }

    ;

    private ReadBrowserApi readBrowserApi;

    /**
     * Receives the WordQuery posted by showTranslate and shows the lookup dialog anchored to the
     * WebView.
     */
    public void onEventMainThread(WordQuery wq) {
        showWordlookupDialog(wq);
    }

    /**
     * Empty or null text shows a toast and opens nothing. The note targets this article with type
     * audio.
     */
    public void showNote(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            ToastUtil.show("该笔记不支持点评");
            return;
        }

        sentence = sentence.replace("\n", " ");
        sentence = sentence.replace("\t", " ");
        sentence = sentence.trim();

        Note note = new Note();
        note.setContent(sentence);
        note.setTargetId(String.valueOf(news.getId()));
        note.setTargetType("audio");
        note.setTargetTitle(news.getTitle());


        NoteDetailActivity.open(note, this);

    }

    /**
     * Event carried from the bridge to the main thread: type picks the action, data and data2 hold
     * its strings.
     */
    class EventData {
        int type;
        String data;
        String data2;
    }

    ;

    /**
     * Dispatches on type; 10, 11 and 14 return early, as do empty or malformed type 2 positions,
     * so only the other paths reach dismissLoadingView. Exceptions are swallowed and the dialog is
     * still dismissed.
     */
    public void onEventMainThread(EventData eventData) {

        try {

            if (eventData.type == 10) {
                showNote(eventData.data);
                return;
            }

            if (eventData.type == 11) {
                showNoteInfo(eventData.data);
                return;
            }
            if (eventData.type == 14) {
                showFollowRead(eventData.data);
                return;
            }
            if (eventData.type == 0) {
                // Seeks to the tapped line's second and records that line, so the next tick does
                // not send selectLine for it again.
                int startTimes = DateUtils.toSeconds(eventData.data);
                mediaView.seekToSecs(startTimes);

                String closeId = getPlayLine(startTimes);
                if (closeId != null) {
                    lastLineId = closeId;
                }
            } else if (eventData.type == 1) {

                // The start time is converted to whole seconds by DateUtils.toSeconds and stored
                // at the same index as its id.
                int startTime = DateUtils.toSeconds(eventData.data2);

                lineStartTimes.add(startTime);
                lineStartTimesIds.add(eventData.data);
            } else if (eventData.type == 2) {
                String positions = eventData.data2;
                if (TextUtils.isEmpty(positions)) {
                    return;
                } else {
                    // data2 holds "x,y"; "120,340" gives x "120" and y "340", and fewer than two
                    // parts shows nothing.
                    String[] xy = positions.split(",");
                    if (xy.length < 2) {
                        return;
                    }
                    String x = xy[0];
                    String y = xy[1];

                    String word = eventData.data;
                    WordQuery query = new WordQuery();
                    query.setWord(word);
                    query.setX(x);
                    query.setY(y);
                    showWordlookupDialog(query);
                }
            }
        } catch (Exception e) {

        }
        dismissLoadingView();
    }


    /**
     * One trailing comma is removed, so "a,b," is queried as "a,b". The result is written into the
     * JavaScript call as is, so its string form becomes the argument of
     * playController.showNoteInfo; a failed query does nothing.
     */
    public void showNoteInfo(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            CommentDataMan.getInstance().queryCommentStats(ids, new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object tag, Object stats) {
                    mWebView.loadUrl("javascript:window.playController.showNoteInfo(" + stats + "); void 0");
                }

                @Override
                public void onFail(Object tag, String error) {
                }
            });
        }

    }


    /**
     * parseInt only checks that readId is an integer; a non-numeric id throws, the exception is
     * swallowed, and nothing opens or pauses. Playback pauses only when the follow-read screen
     * opens while playing.
     */
    public void showFollowRead(String readId) {
        try {
            Integer.parseInt(readId);
            FollowReadDetailActivity.open(readId, this);

            if (mediaView.isPlaying()) {
                mediaView.pause();
                playBtn.setImageResource(R.drawable.play_bar1_btn_play);
                if (operatingAnim != null)
                    playImage.clearAnimation();
            }


        } catch (Exception e) {

        }
    }

    /**
     * Skips when the audio file is already on disk; otherwise the secondary bar shows
     * getCurrentProgress() times 4, the same scale the tick uses for the main bar.
     */
    public void refreshCacheProgress() {
        if (ListenDataMan.isExistFile(news.getMp3path())) {
            return;
        }

        int duration = mediaView.getCurrentProgress() * 4;


        Log.w("ttttttttt", "==================" + duration);

        playSeekBar.setSecondaryProgress(duration);
    }

    /**
     * Finds the line that starts at or before position and whose next line starts after it; the
     * last line runs to Integer.MAX_VALUE. With starts [0, 5, 12], position 7 gives index 1, 20
     * gives index 2 and -1 gives null. A match also sets lastLineIndex, so next and previous step
     * from the line being played.
     */
    public String getPlayLine(int position) {
        String lineId = null;
        for (int i = 0; i < lineStartTimes.size(); i++) {
            int stime = lineStartTimes.get(i);
            int etime = i + 1 < lineStartTimes.size() ? lineStartTimes.get(i + 1) : Integer.MAX_VALUE;
            if (position >= stime && position < etime) {
                lineId = null;
                lastLineIndex = i;
                lineId = lineStartTimesIds.get(i);
                break;
            }
        }
        return lineId;
    }

    /**
     * Steps to the next registered line, wrapping the end to 0: with three lines, index 2 goes to
     * 0, and -1 goes to 0. The player seeks to that line's start and the page is told to select
     * it.
     */
    final void nextLine() {
        if (lineStartTimesIds.isEmpty()) {
            return;
        }
        int newLineIndex = lastLineIndex + 1;
        if (newLineIndex >= lineStartTimesIds.size()) {
            newLineIndex = 0;
        }

        String nextLineId = lineStartTimesIds.get(newLineIndex);
        if (nextLineId == null) {
            return;
        } else {
            // Both lists are read at the same index, so the step stops if the time list is shorter
            // than the id list.
            if (!(newLineIndex < this.lineStartTimes.size())) {
                return;
            }


            lastLineId = nextLineId;
            lastLineIndex = newLineIndex;
            mediaView.seekToSecs(lineStartTimes.get(lastLineIndex));
            mWebView.loadUrl("javascript:window.playController.selectLine('"
                    + nextLineId + "');");
        }
    }

    /**
     * Stepping below 0 wraps to the last line, so with three lines both index 0 and -1 go to index
     * 2.
     */
    final void prevLine() {
        if (lineStartTimesIds.isEmpty()) {
            return;
        }
        int newLineIndex = lastLineIndex - 1;
        if (newLineIndex < 0) {
            newLineIndex = lineStartTimesIds.size() - 1;
        }

        String nextLineId = lineStartTimesIds.get(newLineIndex);
        if (nextLineId == null) {
            return;
        } else {

            if (!(newLineIndex < this.lineStartTimes.size())) {
                return;
            }


            lastLineId = nextLineId;
            lastLineIndex = newLineIndex;
            mediaView.seekToSecs(lineStartTimes.get(lastLineIndex));
            mWebView.loadUrl("javascript:window.playController.selectLine('"
                    + nextLineId + "');");
        }
    }

    /**
     * Per-second tick. While paused it only shows the play icon; while playing it shows the pause
     * icon, highlights the line at the current second if it changed, and updates the bar,
     * remaining time and cache bar.
     */
    public void onEventMainThread(String data) {

        try {
            if (!mediaView.isPlaying()) {
                playBtn.setImageResource(R.drawable.play_bar1_btn_play);
                return;
            }


            playBtn.setImageResource(R.drawable.listening_play_p);

            String lineId = getPlayLine(mediaView.getCurrentProgressMilliSecs() / 1000);
            // Ids are compared by reference; getPlayLine and the step methods hand back the
            // strings stored in lineStartTimesIds, so the same line yields the same object.
            if (lineId != null && (lastLineId != lineId)) {
                lastLineId = lineId;
                mWebView.loadUrl("javascript:window.playController.selectLine('"
                        + lineId + "');");
            }

            playSeekBar.setProgress(mediaView.getCurrentProgress() * 4);
            leftTime.setText(mediaView.getLeftSeconds());
            refreshCacheProgress();
        } catch (Exception e) {

        }
        try {
            // Closes the loading dialog once playback is past its first millisecond while the
            // scaled progress is under 400; progress 10 at 1500 ms shows 40 and closes it.
            int progress = mediaView.getCurrentProgress() * 4;
            if (progress < 400 && mediaView.getCurrentProgressMilliSecs() > 1) {
                dismissLoadingView();
            }
        } catch (Exception e) {

        }
    }

    public void enableCookies() {
    }

    /**
     * Stops the word book's shared player, not the video, when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        WordBookDataMan.getWordBookDataMan().getMediaPlayer().stop();
    }

    /**
     * Stores the summary text in count for the settings dialog; a failed query keeps the previous
     * value.
     */
    public final void refreshCommentNum() {
        CommentDataMan.getInstance().queryCommentSummary(news.getId(), "audio", new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object summary) {
                count = (String) summary;
            }

            @Override
            public void onFail(Object tag, String error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes, such as returning from a note or follow-read screen, skip this block; the
        // stat call's errors are ignored so the comment query still runs.
        if (isFirstFlag) {
            isFirstFlag = false;
            putListenData();
            try {
                TataDataMan.getDataMan().transferStat(String.valueOf(news.getId()), "listen");
            } catch (Exception e) {

            }
            refreshCommentNum();
        }

    }

    /**
     * Replaces the single static listener that finish calls; null turns it off.
     */
    public static void setFinishListener(ListenFinishListener finishListener1) {
        finishListener = finishListener1;
    }

}
