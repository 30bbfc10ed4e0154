/*
 * Builds and runs a full-screen settings and actions popup for one listening article, plus a
 * second popup for choosing font size. The constructor builds both popups and reads stored state
 * into them. showShare() then displays the main popup and starts a one-second Timer that keeps the
 * close-timer label current until the popup is dismissed. Switch and font-size choices are written
 * to ListenDataMan or SystemDataMan first and then passed to an optional ListenSettingListener.
 * The other buttons hand off to favorites storage, downloads or other screens.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeHSQLDataMan;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ConfirmDialogHelper;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.login.LoginConsts;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.question.QuestionForwardHelper;
import com.tormevex.etool.readfollow.FollowReadBrowserActivity;
import com.tormevex.etool.settings.SystemSettingDataMan;
import com.tormevex.etool.settings.TimerSettingUtils;
import com.tormevex.etool.share.NewsPopupWindow;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.wordbook.WordBookForwardHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the Activity, the two article objects and every view handle, so the click handlers created
 * in initPopWindow can share state without passing it around.
 */
public class VideoListenSettingDialog {
    private String imgUrl;
    private IWeiboShareAPI mWeiboShareAPI = null;
    private Bitmap shareBitMap;
    private String url;
    private String type;
    private String title;
    private Long id;
    /**
     * Main popup, created once in initPopWindow and shown again on each showShare call.
     */
    NewsPopupWindow popupWindow;
    Activity context;
    ListenActicle listenActicle;
    /**
     * Favorites are keyed on this object's id, not on listenActicle's id, both when toggling and
     * when refreshing the favorite icon.
     */
    BaikeActicle baikeActicle;
    ImageView favorIcon;
    TextView favorText;
    private IWXAPI api;
    private Tencent mTencent = null;
    private ToggleButton chineseSwitch;
    private ToggleButton screenLightSwitch;
    private TextView downloadText, commentText;
    private TextView timerText;
    /**
     * Stays null until showShare runs, and it is then reused as the anchor for the font-size
     * popup, so the font button only works after showShare.
     */
    View showPointView;
    /**
     * May stay null. Every callback site checks for null, so settings are still stored without a
     * listener.
     */
    ListenSettingListener listener;
    /**
     * A new Timer is created on each showShare call and cancelled by the main popup's dismiss
     * listener.
     */
    Timer timer;
    private ToggleButton TB_little, TB_meduim, TB_big, TB_bigger;
    NewsPopupWindow wordSizePopupWindow;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * posts from the Timer thread run there. Construct on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Builds all views right away and reads stored state at construction time. Nothing is shown
     * until showShare is called.
     */
    public VideoListenSettingDialog(Activity context, ListenActicle listenActicle, BaikeActicle baikeActicle) {
        this.context = context;
        this.listenActicle = listenActicle;
        this.baikeActicle = baikeActicle;
        initPopWindow();
    }

    public void setListener(ListenSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Places the popup at absolute x and y, because NO_GRAVITY is used. The fourth argument is not
     * read. Focus and outside-touch are set after showing, and update() applies them to the open
     * window.
     */
    public void showShare(View showPointView, int x, int y, int unused) {
        this.showPointView = showPointView;
        popupWindow.showAtLocation(showPointView,
                Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // refresh the close-timer label every second on the UI thread
        timer = new Timer();
        // TimerTask.run executes on the Timer's own background thread. It posts to the handler
        // because views may only be changed on the UI thread. A delay of 0 and a period of 1000 ms
        // make the first refresh happen right away.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTimerSetting();
                    }
                });
            }
        }, 0, 1000);
    }

    private void initPopWindow() {
        // Both SDK instances are created once per dialog, using app ids from UserConfig and
        // LoginConsts.
        mTencent = Tencent.createInstance(UserConfig.QQ_APP_ID, context);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
                LoginConsts.WEIBO_APP_KEY);
        mWeiboShareAPI.registerApp();

        View view = LayoutInflater.from(context).inflate(
                R.layout.listen_setting_dialog, null);
        // The window is sized MATCH_PARENT both ways, so its root view covers the screen. The
        // transparent ColorDrawable(0) gives PopupWindow a background, which is what lets it react
        // to outside touches and the back key.
        popupWindow = new NewsPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.share_dialog_show);

        // Clicks on the bare root area dismiss the popup. Buttons inside consume their own clicks,
        // so those do not reach this handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });

        View followReadBtn = view.findViewById(R.id.followReadBtn);
        followReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followRead() is checked again at click time. When it returns false, the user
                // sees a toast saying this listening does not support follow-read.
                if (listenActicle.followRead()) toFollowRead();
                else ToastUtil.show("此听力暂不支持跟读");
            }
        });
        if (!listenActicle.followRead()) followReadBtn.setVisibility(View.GONE);


        favorIcon = (ImageView) view.findViewById(R.id.favorIcon);
        favorText = (TextView) view.findViewById(R.id.favorText);
        downloadText = (TextView) view.findViewById(R.id.downloadText);

        view.findViewById(R.id.favorBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favoriting requires a logged-in user, and otherwise it only shows a "please log
                // in" toast. The existing-or-not check decides the action: a save is stored under
                // the user's openId, while a delete uses only the article id.
                User u = UserDataMan.getUserDataMan().getUser();
                if (u == null) {
                    ToastUtil.show("请先登录");
                    return;
                }
                if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(baikeActicle.getId())) {
                    BaikeHSQLDataMan.getDbDataManager()
                            .saveFavoriteActicle(baikeActicle, u.getOpenId());
                    favorText.setText("已收藏");
                    ToastUtil.show("已收藏");
                    favorIcon.setImageResource(R.drawable.listenfavored);
                } else {
                    BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(
                            baikeActicle.getId());
                    favorText.setText("收藏");
                    ToastUtil.show("已取消收藏");
                    favorIcon.setImageResource(R.drawable.listenfavor);
                }
            }
        });



        view.findViewById(R.id.fontSizeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main popup is closed before the font-size popup opens at 0,0 on the stored
                // anchor, so the two are never shown together.
                popupWindow.dismiss();
                showWordSizeWindow(showPointView, 0, 0, 0);
            }
        });
        // Must run during construction, because showWordSizeWindow and refreshChangeSize use
        // wordSizePopupWindow and the four toggles it creates.
        initwordSizePopWindow();

        view.findViewById(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "audio" as the content type, together with the listening article's id and
                // title.
                CommentLauncher.launch(context,listenActicle.getId(),listenActicle.getTitle(), "audio");
            }
        });

        View downloadBtn = view.findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // The download button is hidden right after its handler is set. refreshDownload still sets
        // its label.
        downloadBtn.setVisibility(View.GONE);

        view.findViewById(R.id.wordBookBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordBookForwardHelper.toWordbookListenListActivity(String.valueOf(listenActicle.getId()), "listen", context);
            }
        });

        view.findViewById(R.id.questionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionForwardHelper.toQuestionDetailActivity(context, listenActicle, String.valueOf(listenActicle.getId()));
            }
        });

        view.findViewById(R.id.feedBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenFeedActivity(context, listenActicle);
            }
        });

        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Stops the per-second label refresh whenever the popup closes, whether by the root view,
        // the close button or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timer.cancel();
            }
        });

        chineseSwitch = (ToggleButton) view.findViewById(R.id.chineseSwitch);
        chineseSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The value is stored before the listener is told, so a listener that
                        // reads ListenDataMan sees the new value.
                        ListenDataMan.getListenDataMan().setChineseSwitch(
                                isChecked);
                        if (listener != null)
                            listener.setChineseSwitch(isChecked);
                    }
                });

        screenLightSwitch = (ToggleButton) view
                .findViewById(R.id.screenLightSwitch);
        screenLightSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Same order as the Chinese switch: store first, then notify the listener
                        // if one is set.
                        ListenDataMan.getListenDataMan().setScreenLight(
                                isChecked);
                        if (listener != null)
                            listener.setScreenLight(isChecked);
                    }
                });

        commentText = (TextView) view.findViewById(R.id.commentText);

        timerText = (TextView) view.findViewById(R.id.timerText);
        // Opens a separate timer dialog. This popup's label picks up the new close time on its
        // next one-second tick.
        view.findViewById(R.id.timerBtn).setOnClickListener(new
        View.OnClickListener()
        {
           @Override
           public void
           onClick (View v)
           {TimerSettingUtils.showTimerSettingDialog(
                   context);
           }
        });

        // setChecked fires the change listeners registered above whenever the state changes.
        // During construction, listener is still null, so those calls only write the stored value
        // back to ListenDataMan.
        refreshDownload();
        refreshChineseBtn();
        refreshScreenLight();
        refreshFavor();
        refreshTimerSetting();




    }

    /**
     * Uses the same placement pattern as showShare, and the fourth argument is not read.
     * refreshChangeSize runs so the toggles match the stored size each time the popup opens.
     */
    public void showWordSizeWindow(View showPointView, int x, int y, int unused) {
        wordSizePopupWindow.showAtLocation(showPointView,
                Gravity.NO_GRAVITY, x, y);
        wordSizePopupWindow.setFocusable(true);
        wordSizePopupWindow.setOutsideTouchable(true);
        wordSizePopupWindow.update();
        refreshChangeSize();
    }

    /**
     * Builds the font-size popup with the same full-screen size, animation and transparent
     * background as the main popup.
     */
    private void initwordSizePopWindow() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.word_size_pop, null);

        wordSizePopupWindow = new NewsPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
        wordSizePopupWindow.setAnimationStyle(R.style.share_dialog_show);
        wordSizePopupWindow.setBackgroundDrawable(new ColorDrawable(
                0));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopupWindow.dismiss();
            }
        });

        // Each toggle maps to a fixed size index from 0 to 3. A ToggleButton flips its own checked
        // state on click, so changeFontSize re-renders all four from storage.
        TB_little = (ToggleButton) view.findViewById(R.id.TB_little);
        TB_little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFontSize(0);
            }
        });
        TB_meduim = (ToggleButton) view.findViewById(R.id.TB_meduim);
        TB_meduim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFontSize(1);
            }
        });
        TB_big = (ToggleButton) view.findViewById(R.id.TB_big);
        TB_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFontSize(2);
            }
        });
        TB_bigger = (ToggleButton) view.findViewById(R.id.TB_bigger);
        TB_bigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFontSize(3);
            }
        });
        refreshChangeSize();
    }

    /**
     * Stores the index, lets the listener re-apply the font, and then redraws the toggles. For
     * example, tapping TB_big stores 2, calls setFontSize() and leaves only TB_big checked.
     */
    final void changeFontSize(int size) {
        SystemDataMan.getSystemDataMan().setBookFontSize(size);
        if (listener != null)
            listener.setFontSize();
        refreshChangeSize();
    }

    /**
     * For example, a stored value of 2 clears all four toggles, then checks TB_big with text color
     * #999999. Any value outside 0 to 3 falls to the default case and checks TB_meduim. Only the
     * checked toggle's text color is set, and the others keep whatever color they had.
     */
    private void refreshChangeSize() {
        int s = SystemDataMan.getSystemDataMan().getBookFontSize();
        // Only the stored size stays checked, whichever toggle was tapped before.
        TB_little.setChecked(false);
        TB_meduim.setChecked(false);
        TB_big.setChecked(false);
        TB_bigger.setChecked(false);
        switch (s) {
            case 0:
                TB_little.setChecked(true);
                TB_little.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                TB_big.setChecked(true);
                TB_big.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                TB_bigger.setChecked(true);
                TB_bigger.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
        }

    }

    final void toFollowRead() {
        // The id is passed as a string, together with the "listen" type tag.
        FollowReadBrowserActivity.openFollowRead(String.valueOf(listenActicle.getId()), "listen", context);
    }

    /**
     * Runs once at build time and then every second while the main popup is open. When no close
     * time is stored, it falls back to the default label meaning "timed close".
     */
    final void refreshTimerSetting(){
        String time = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (time !=null)
            timerText.setText(time);
        else
            timerText.setText("定时关闭");
    }

    /**
     * Accepts any string. For example, "12" gives 评论(12).
     */
    public void setCommentText(String count){
        commentText.setText("评论" + "(" + count + ")");
    }

    /**
     * The local boolean shadows the field of the same name, so this. is needed to reach the
     * ToggleButton.
     */
    private void refreshChineseBtn() {
        boolean chineseSwitch = ListenDataMan.getListenDataMan()
                .isChineseSwitch();
        this.chineseSwitch.setChecked(chineseSwitch);
    }

    /**
     * Mirrors the stored screen-light flag onto the switch. During construction, this also
     * triggers the switch's change listener.
     */
    private void refreshScreenLight() {
        if (ListenDataMan.getListenDataMan().isScreenLight())
            screenLightSwitch.setChecked(true);
        else
            screenLightSwitch.setChecked(false);
    }

    /**
     * Changes only the label, to "downloaded" or "download", based on ListenDataMan's record of
     * this article.
     */
    private void refreshDownload() {
        boolean contain = ListenDataMan.getListenDataMan()
                .containDownloadListen(listenActicle);
        if (contain) {
            downloadText.setText("已下载");
        } else {
            downloadText.setText("下载");
        }
    }

    /**
     * Reads favorite state straight from the database by article id, without checking login. The
     * icon and label can therefore show favorited even when no user is logged in.
     */
    private void refreshFavor() {
        boolean exist = BaikeHSQLDataMan.getDbDataManager()
                .isExistFavoriteActicle(baikeActicle.getId());
        if (!exist) {
            favorText.setText("收藏");
            favorIcon.setImageResource(R.drawable.listenfavor);
        } else {
            favorText.setText("已收藏");
            favorIcon.setImageResource(R.drawable.listenfavored);
        }
    }

    /**
     * If the mp3 file already exists, it toasts and adds a download record only if one is missing.
     * Otherwise it saves the record first and then tries to start. It starts at once when
     * DownloadMgr allows it. With no connection it only shows a failure toast, and the record
     * stays saved. When a connection exists but downloading is not allowed, it asks the user to
     * turn on mobile-network downloads.
     */
    final void download() {
        String path = listenActicle.getMp3path();
        boolean contain = ListenDataMan.getListenDataMan()
                .containDownloadListen(listenActicle);
        if (ListenDataMan.isExistFile(path)) {
            ToastUtil.show("已下载，无须重新下载");
            if (!contain)
                ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
        } else {
            ToastUtil.show("已添加到下载队列，请到我的下载中查看");
            ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
            if (DownloadMgr.downloadAllowed(context)) {
                DownloadMgr.getAdAppMgr().startListenDownload(context, listenActicle);
            } else if (!NetworkUtil.isConnected(context)) {
                ToastUtil.show("网络连接失败");
            } else {
                ConfirmDialogHelper.showConfirmDialog("确定打开2G/3G/4G网络下载开关吗？", "使用2G/3G/4G网络下载会消耗流量，请慎重设置", "打开下载开关", "取消下载", context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming stores the mobile-network download preference as true before
                        // starting, so later downloads are allowed without asking again.
                        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
                        DownloadMgr.getAdAppMgr().startListenDownload(context, listenActicle);
                    }
                });

            }

        }

    }

    View tata,tataText;
    /**
     * Callbacks that the host screen implements to apply settings live. This class calls
     * setScreenLight, setFontSize and setChineseSwitch, and never calls setCatch.
     */
    public interface ListenSettingListener {

        void setScreenLight(boolean isScreenLight);

        void setCatch(boolean isCatch);

        void setFontSize();

        void setChineseSwitch(boolean isChineseSwitch);

    }
    /**
     * Hides both tata views together.
     */
    public void hideTataShare(){
        tata.setVisibility(View.GONE);
        tataText.setVisibility(View.GONE);
    }

}
