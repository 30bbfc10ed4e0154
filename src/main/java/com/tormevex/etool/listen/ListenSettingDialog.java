/*
 * Builds and drives a full-screen popup of listening settings for one article: follow-read,
 * favourite, font size, comments, download, word book, questions, feed, Chinese-text and
 * screen-light toggles, and a sleep-timer label. The constructor inflates this popup and a second
 * font-size popup up front, then fills the download, favourite, toggle and timer views from
 * ListenDataMan, SystemDataMan and SystemSettingDataMan. Toggle and font-size changes are written
 * to those stores first and only then forwarded to the optional ListenSettingListener. showShare
 * shows the popup and starts a Timer whose task posts refreshTimerSetting through the handler
 * every second, and the popup's dismiss listener cancels that Timer.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.R;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.login.LoginConsts;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.question.QuestionForwardHelper;
import com.tormevex.etool.readfollow.FollowReadBrowserActivity;
import com.tormevex.etool.settings.SystemSettingDataMan;
import com.tormevex.etool.settings.TimerSettingUtils;
import com.tormevex.etool.share.NewsPopupWindow;
import com.tormevex.etool.util.ConfirmDialogHelper;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.WordBookForwardHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.Timer;
import java.util.TimerTask;

public class ListenSettingDialog {
    /**
     * Callbacks fired after the dialog has already stored a change. The favourite button always
     * passes true to setCatch, and setFontSize carries no value, so the new size has to be read
     * from SystemDataMan.
     */
    interface ListenSettingListener {
        void setCatch(boolean catchSuccess);
        void setChineseSwitch(boolean show);
        void setScreenLight(boolean bright);
        void setFontSize();
    }

	/**
	 * May be null: the toggles and changeFontSize check for that, but the favourite button calls
	 * setCatch without a check, so a listener must be set before that button can be tapped.
	 */
	ListenSettingListener listener;
    NewsPopupWindow popupWindow;
    private ToggleButton chineseSwitch;
    private ToggleButton screenLightSwitch;
    private TextView timerText;
    private TextView commentText;
    private TextView favorText;
    private ImageView favorIcon;
    private TextView downloadText;
    View tata;
    View tataText;
    /**
     * Each showShare creates a new Timer, and the dismiss listener cancels it.
     */
    Timer timer;


    private IWXAPI api;
    private IWeiboShareAPI mWeiboShareAPI = null;
    private Tencent mTencent = null;



    ListenActicle listenActicle;

	/**
	 * Builds both popups, so listenActicle must be non-null here; showShare starts the
	 * once-per-second timer label refresh and dismissing the popup stops it. setListener is normally called afterwards, so listener
	 * is still null during initPopWindow.
	 */
	public ListenSettingDialog(Activity context, final ListenActicle listenActicle) {
		this.context = context;
        this.listenActicle = listenActicle;
		initPopWindow();
	}

	public void setListener(ListenSettingListener listener) {
		this.listener = listener;
	}

	/**
	 * x and y are window coordinates because of NO_GRAVITY. The TimerTask runs on the Timer's own
	 * thread, so it hands refreshTimerSetting to the handler rather than touching timerText there;
	 * with a delay of 0 the label is refreshed at once, then every 1000 ms.
	 */
	public void showShare(View parent, int x, int y, int flag) {
        // Kept so the font-size button can open its popup over the same anchor after this popup
        // closes.
        this.showPointView = parent;
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        // These flags are changed after the window is already shown, and update() applies them to
        // the live window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        timer = new Timer();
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

    Activity context;
    private Bitmap shareBitMap;
    private String imgUrl;
    private String type;

    private String title;

    private String url;

    private Long id;

    View showPointView;

	/**
	 * Every findViewById here must succeed before the refresh calls at the end, which read the
	 * stored state into these views.
	 */
	private void initPopWindow() {

        // QQ and Weibo share clients are created here, even though no button in this popup uses
        // them.
        mTencent =  Tencent.createInstance(UserConfig.QQ_APP_ID, context);
        // ----------------weibo share api---------------
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, LoginConsts.WEIBO_APP_KEY);
        mWeiboShareAPI.registerApp();


		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popup = layoutInflater.inflate(R.layout.listen_setting_dialog, null);
        popupWindow = new NewsPopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.share_dialog_show);
        // The root fills the screen (MATCH_PARENT), so a tap that no clickable child consumes
        // lands here and closes the popup.
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 跟读
        View followReadBtn = popup.findViewById(R.id.followReadBtn);
        followReadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                toFollowRead();
            }
        });

        // Whether follow-read is offered is decided once, at construction, from the article.
        if (!listenActicle.followRead()) {
            followReadBtn.setVisibility(View.GONE);
        }

        //收藏
        favorIcon = (ImageView) popup.findViewById(R.id.favorIcon);
        favorText = (TextView) popup.findViewById(R.id.favorText);
        downloadText = (TextView) popup.findViewById(R.id.downloadText);
        // This button stores nothing itself. After setCatch, refreshFavor re-reads ListenDataMan,
        // so the label shows whatever the listener recorded.
        popup.findViewById(R.id.favorBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setCatch(true);
                popupWindow.dismiss();

                refreshFavor();
            }
        });

        //字体大小
        popup.findViewById(R.id.fontSizeBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Opens at 0,0 relative to the anchor remembered by showShare.
                showWordSizeWindow(showPointView, 0, 0, 0);
            }
        });
        //字体大小start
        initwordSizePopWindow();
        //字体大小end

        //评论
        popup.findViewById(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLauncher.launch(context, listenActicle.getId(),listenActicle.getTitle(), "audio");
            }
        });
        //下载
        popup.findViewById(R.id.downloadBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // download saves the download record synchronously, so refreshDownload can show
                // the downloaded label right away, even while the transfer is only queued.
                download();
                refreshDownload();
            }
        });

        //教材词汇本
        popup.findViewById(R.id.wordBookBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WordBookForwardHelper.toWordbookListenListActivity(String.valueOf(listenActicle.getId()), "listen", context);
            }
        });
        //问题精讲
        popup.findViewById(R.id.questionBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionForwardHelper.toQuestionDetailActivity(context, listenActicle, String.valueOf(listenActicle.getId()));
            }
        });
        //信息流
        popup.findViewById(R.id.feedBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenFeedActivity(context, listenActicle);
            }
        });
		popup.findViewById(R.id.closeBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
        // A cancelled Timer cannot be scheduled again, which is why showShare builds a new one
        // each time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timer.cancel();
            }
        });

        chineseSwitch = (ToggleButton) popup.findViewById(R.id.chineseSwitch);
        chineseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is persisted even when no listener is set, so the next
                // refreshChineseBtn still shows it.
                ListenDataMan.getListenDataMan().setChineseSwitch(isChecked);
                if(listener!=null){
                    listener.setChineseSwitch(isChecked);
                }
            }
        });
        screenLightSwitch = (ToggleButton) popup.findViewById(R.id.screenLightSwitch);
        screenLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ListenDataMan.getListenDataMan().setScreenLight(isChecked);
                if(listener!=null){
                    listener.setScreenLight(isChecked);
                }
            }
        });

        commentText = (TextView) popup.findViewById(R.id.commentText);

        //定时关闭
        timerText = (TextView) popup.findViewById(R.id.timerText);
        popup.findViewById(R.id.timerBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerSettingUtils.showTimerSettingDialog(context);
            }
        });


        // These run after every listener above is attached. setChecked fires onCheckedChanged only
        // when the state changes: a stored true flips the default unchecked toggle, writes true
        // back to ListenDataMan, and reaches the listener only if one is already set.
        refreshDownload();
        refreshChineseBtn();
        refreshScreenLight();

        refreshFavor();

        refreshTimerSetting();
	}

    //刷新定时关闭显示
    Handler handler = new Handler();

    /**
     * A null description means no close time is set, and the label falls back to its default text.
     */
    final void refreshTimerSetting() {
        String closeTimeDes = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (closeTimeDes != null) {
            timerText.setText(closeTimeDes);
        } else {
            timerText.setText("定时关闭");
        }
    }




    //字体大小start
    NewsPopupWindow wordSizePopupWindow;
    private ToggleButton TB_little;
    private ToggleButton TB_meduim;
    private ToggleButton TB_big;
    private ToggleButton TB_bigger;



    /**
     * The toggles are re-synced on every show, because the stored size may have changed since the
     * popup was built.
     */
    public void showWordSizeWindow(View parent, int x, int y, int flag) {
        wordSizePopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        wordSizePopupWindow.setFocusable(true);
        wordSizePopupWindow.setOutsideTouchable(true);
        wordSizePopupWindow.update();
        refreshChangeSize();
    }


    private void initwordSizePopWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popup = layoutInflater.inflate(R.layout.word_size_pop, null);

        wordSizePopupWindow = new NewsPopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        wordSizePopupWindow.setAnimationStyle(R.style.share_dialog_show);
        wordSizePopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // The full-screen root closes the popup on any tap that no size toggle consumes.
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordSizePopupWindow.dismiss();
            }
        });

        TB_little = (ToggleButton) popup.findViewById(R.id.TB_little);
        // Click listeners are used rather than checked-change listeners, so the setChecked calls
        // in refreshChangeSize never loop back into changeFontSize.
        TB_little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(0);
            }
        });
        TB_meduim = (ToggleButton) popup.findViewById(R.id.TB_meduim);
        TB_meduim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(1);
            }
        });
        TB_big = (ToggleButton) popup.findViewById(R.id.TB_big);
        TB_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(2);
            }
        });
        TB_bigger = (ToggleButton) popup.findViewById(R.id.TB_bigger);
        TB_bigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(3);
            }
        });
        // Needs all four toggles assigned, so it runs last.
        refreshChangeSize();
    }

    /**
     * A tap has already flipped the tapped toggle's own state. For example, TB_big stores 2, the
     * listener is notified, and the refresh leaves only TB_big checked.
     */
    final void changeFontSize(int bookFontSize) {
        SystemDataMan.getSystemDataMan().setBookFontSize(bookFontSize);
        if (listener != null)
            listener.setFontSize();
        refreshChangeSize();

    }


    /**
     * Any stored value outside 0 to 3 falls to the default case. A stored 5, for example, shows
     * TB_meduim checked. Text colour is set only on the checked toggle.
     */
    private void refreshChangeSize() {
        int size = SystemDataMan.getSystemDataMan().getBookFontSize();
        // Only the stored size stays checked, whichever toggle was tapped before.
        TB_little.setChecked(false);
        TB_meduim.setChecked(false);
        TB_big.setChecked(false);
        TB_bigger.setChecked(false);
        switch (size) {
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
    //字体大小end

    //调转跟读
    final void toFollowRead() {
        // Follow-read gets the article id as a string, with the same "listen" type that the word
        // book uses.
        FollowReadBrowserActivity.openFollowRead(String.valueOf(listenActicle.getId()), "listen", context);
    }

    /**
     * count is inserted verbatim, so "12" gives 评论(12).
     */
    public void setCommentText(String count) {
        commentText.setText("评论" + "(" + count + ")");
    }

    public void hideTataShare() {
        tata.setVisibility(View.GONE);
        tataText.setVisibility(View.GONE);
    }

    private void refreshChineseBtn() {
        boolean show = ListenDataMan.getListenDataMan().isChineseSwitch();
        chineseSwitch.setChecked(show);
    }

    private void refreshScreenLight() {
        // The local is named after the Chinese switch but holds the screen-light setting.
        boolean chineseSwitchIsOn = ListenDataMan.getListenDataMan().isScreenLight();
        if (chineseSwitchIsOn) {
            screenLightSwitch.setChecked(true);
        }
        else {
            screenLightSwitch.setChecked(false);
        }
    }

    /**
     * The label follows ListenDataMan's download record, not whether the mp3 file exists on disk.
     */
    private void refreshDownload() {
        if (ListenDataMan.getListenDataMan().containDownloadListen(listenActicle)) {
            downloadText.setText("已下载");
        } else {
            downloadText.setText("下载");
        }
    }
    /**
     * The text and the icon are switched together from ListenDataMan's favourite record.
     */
    final void refreshFavor() {
        if (ListenDataMan.getListenDataMan().containFavor(listenActicle)) {
            favorText.setText("已收藏");
            favorIcon.setImageResource(R.drawable.listenfavored);
        } else {
            favorText.setText("收藏");
            favorIcon.setImageResource(R.drawable.listenfavor);
        }
    }

    /**
     * If the file at the mp3 path exists, only a missing record is added. Otherwise the record is
     * saved before any transfer starts, then the transfer begins if DownloadMgr allows it. If not,
     * a connected device asks whether to enable mobile-data downloads, and a disconnected one
     * shows a network-failure toast.
     */
    final void download() {
        String downloadPath = listenActicle.getMp3path();
        boolean downloadListener = ListenDataMan.getListenDataMan().containDownloadListen(listenActicle);
        boolean isExist = ListenDataMan.isExistFile(downloadPath);
        if (isExist) {
            ToastUtil.show("已下载，无须重新下载");

            // Avoids saving a second record when the file and the record both exist.
            if (!downloadListener) {
                ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
            }
        } else {
            ToastUtil.show("已添加到下载队列，请到我的下载中查看");
            // Saved before the permission checks, so the article counts as downloaded even when
            // the user declines or the network is down.
            ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
            if (DownloadMgr.downloadAllowed(context)) {
                DownloadMgr.getAdAppMgr().startListenDownload(context, listenActicle);
            } else {
                if (NetworkUtil.isNetworkConnected(context)) {
                    ConfirmDialogHelper.showConfirmDialog("确定打开2G/3G/4G网络下载开关吗？","使用2G/3G/4G网络下载会消耗流量，请慎重设置", "打开下载开关", "取消下载",  context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the mobile-data switch as on, then starts the transfer that
                            // was held back.
                            SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
                            DownloadMgr.getAdAppMgr().startListenDownload(context, listenActicle);
                        }
                    });
                } else {
                    ToastUtil.show("网络连接失败");
                }
            }
        }
    }
}
