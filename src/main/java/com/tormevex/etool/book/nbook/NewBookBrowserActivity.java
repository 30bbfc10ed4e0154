/*
 * Full-screen reader activity that shows one chapter at a time in three NewBookWebView instances:
 * the visible chapter, plus the previous and next chapters preloaded out of sight. The static open
 * helpers find a Book and chapter in the cache or pull them from the network. They then launch the
 * activity with both passed as serializable extras, and onCreate reads them back, restores the
 * saved chapter and page, and builds the views. Touch handling on each web view turns swipes and
 * side taps into page steps; at a chapter edge, switchPage rotates the three views. updatePageInfo
 * is the common step after every move: it refreshes the labels, saves the position and syncs the
 * bookmark icon, while a JavaScript bridge and EventBus bring word taps and body clicks back to
 * the main thread.
 */
package com.tormevex.etool.book.nbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.etool.R;
import com.tormevex.etool.book.BookChapterNavigationAdapter;
import com.tormevex.etool.book.EToolNoCloseActivity;
import com.tormevex.etool.book.UIHelper;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.localbook.BookMarksAdapter;
import com.tormevex.etool.localbook.data.LocalBookInfo;
import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.etool.wordbook.WordBookDataMan;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.dragMenu.SuspendButtonLayout;
import com.tormevex.etool.listen.WordLookupDialog;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.share.NewsPopupWindow;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.rtool.tuyatool.Doodle;
import com.tormevex.rtool.tuyatool.MyRelativeLayout;
import com.tormevex.rtool.tuyatool.ScreenShotHelper;
import com.tormevex.rtool.tuyatool.DoodleToolHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBookBrowserActivity extends EToolNoCloseActivity {
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;

	/**
	 * Direction results computed on ACTION_UP in the web view touch listener. MOVE_TO_LEFT steps
	 * back one page, MOVE_TO_RIGHT steps forward, and MOVE_NO_RESULT means the gesture turned no
	 * page.
	 */
	public static final int MOVE_NO_RESULT = 4;
	public static final int MOVE_TO_LEFT = 0;
	public static final int MOVE_TO_RIGHT = 1;

	private boolean isPageLoading;
	private Long selectedBookId = 0L;
	/**
	 * Set by the drawer listener and read first by onKeyDown, so Back closes an open or partly
	 * open drawer before anything else.
	 */
	boolean isDrawerOpen = false;
	private boolean isTranslating = false;
	ProgressDialog progressDialog = null;
	private SpannableString highlightedText = null;
	private Animation slideInTopAnim;
	private Animation slideInBottomAnim;
	private Animation slideOutTopAnim;
	private Animation slideOutBottomAnim;
	private LinearLayout emptyContainer;
	private TextView bannerTitleView, pageInfoView, chapterInfoView, enTypeView, cnTypeView, biTypeView;
	ListView navigationList, bookMarksList;
	private View pageButton, leftDrawerView, webviewContainer, bottomContainer, bookBackgroundPanel,
			titleContainer;
	private RelativeLayout headTitleLayout;
	DrawerLayout drawerLayout;
	private View headView;
	ImageView addBookMarkButton, nightDayImage;
	private View dayNightButton;
	private RelativeLayout pageSettingsLayout;
	BookMarksAdapter<BookMark> bookMarksAdapter;
	View wordSizeButton, tuyaButton;
	private View placeholderView;
	MyRelativeLayout gestureLayout;
	SuspendButtonLayout suspendButtonLayout;
	Doodle doodleView;
	/**
	 * Time of the latest ACTION_MOVE on any of the three web views. It is volatile because
	 * ReadBrowserApi.isCanCatchWord reads it from the WebView's JavaScript thread, while the touch
	 * listener writes it on the UI thread.
	 */
	volatile long lastMoveTime = 0;
	long lastActionTime = 0;

	boolean doodleEnabled;
	long lastTapTime = 0;
	/**
	 * Milliseconds of foreground time summed by accumulateReadingTime on each pause.
	 */
	long readingDuration = 0;
	TextView catalogTab;
	TextView bookMarkTab;
	private boolean isCustomNight;

	BookChapterNavigationAdapter<BookChapter> chapterNavigationAdapter;

	Book currentBook; // 当前显示的书
	BookChapter currentChapter; // 当前章节
	private List<BookChapter> chapterList = new ArrayList<BookChapter>(); // 章节列表（抽屉中）
	private List<BookMark> bookMarkList = new ArrayList<>(); // 书签列表
	private float pageScale;
	int languageType = 0; // 语言类型
	/**
	 * Page within the restored chapter, filled by getLastReadPosition and used in onCreate to
	 * slide the first view to the saved page.
	 */
	int lastReadPage = 0;
	int currentChapterIndex = 0; // 当前章节索引
	int chapterCount = 0; // 章节总数
	/**
	 * Stamped by hideChrome, showChrome and the word lookup handler each time the user interacts
	 * with the menus or a word.
	 */
	long lastInteractionTime = 0;
	/**
	 * Start of the reading segment being timed; reset in onCreate, in onResume and by each
	 * accumulateReadingTime.
	 */
	long segmentStartTime = 0;
	int lastMoveDirection = MOVE_NO_RESULT;
	/**
	 * Coordinates of the current gesture in web view pixels. The up values are seeded from the
	 * down values, so a tap with no move still measures zero horizontal travel.
	 */
	int touchDownX = 0;
	int touchDownY = 0;
	int touchUpX = 0;
	int touchUpY = 0;
	/**
	 * Created lazily by trackVelocity and fed every touch event from all three web views.
	 */
	private VelocityTracker velocityTracker = null;
	ReadBrowserApi readBrowserApi;
	Handler uiHandler = new Handler();
	/**
	 * Horizontal travel in pixels beyond which a release counts as a swipe rather than a tap.
	 * Example: down at x=500 and up at x=470 gives distanceX -30, which is past 20, so the page
	 * moves forward.
	 */
	private int swipeThreshold = 20;
	private int pageTurnCount = 0;
	Handler mainHandler = new Handler();
	private boolean isLoaded = false;

	double pageFraction = 0.0;
	/**
	 * Held as a double but cast to int wherever it names a page; the touch and menu code move it
	 * only by whole pages.
	 */
	double currentPageOffset = 0.0; // 当前章节内的页偏移
	/**
	 * The three views swap roles in switchPage; only currentWebView is visible, and the other two
	 * hold the adjacent chapters. refreshNightDayAll, applyDayNightColors and applyBookFontSize
	 * touch all three, so all must be set, which loadChapterPages does, before those run.
	 */
	NewBookWebView currentWebView = null;
	private NewBookWebView nextWebView = null;
	private NewBookWebView prevWebView = null;
	private int pendingPage = 0;

	private ToggleButton littleFontToggle;
	private ToggleButton mediumFontToggle;
	private ToggleButton bigFontToggle;
	private ToggleButton biggerFontToggle;
	NewsPopupWindow wordSizePopup;

	/**
	 * Result callback passed through the static open helpers. On some paths the caller reports
	 * success right after open returns, even while the chapter pull that open started is still
	 * pending.
	 */
	public interface WaitListener {
		void success();

		void fail();
	}

	/**
	 * Arguments to switchPage that choose which neighbouring view becomes current.
	 */
	static final int DIRECTION_NEXT = 0;
	static final int DIRECTION_PREV = 1;

	/**
	 * Picks the starting chapter: the first chapter by default, or the one at the saved lastPos
	 * from the local book info. A saved index outside the chapter list throws, and the empty catch
	 * keeps the first chapter, so a stale position falls back instead of failing. Example: a book
	 * with three chapters and a saved lastPos of 5 opens chapter index 0.
	 */
	public static void open(Book book, Activity act, WaitListener mSync) {
		if (book == null) {
			mSync.fail();
			return;
		}

		LocalBookInfo localBookInfo = BookDataMan.getBookDataMan().getlocalBookInfo(book.getId() + "");
		BookChapter chapter = book.getChapters().get(0);

		if (localBookInfo != null) {
			int lastPos = localBookInfo.getLastPos();
			try {
				chapter = book.getChapters().get(lastPos);
			} catch (Exception e) {

			}
		}

		openByBookChapterId(book, chapter, act, mSync);
	}

	/**
	 * Stores the requested chapter as the book's saved position, with both offsets zero, before
	 * calling open, so open's lookup of lastPos lands on that chapter. When the book is not cached
	 * it is pulled first. If that pull fails, the call falls back to openByBookId, which tries the
	 * pull again by id alone. A null bookId does nothing and calls neither callback.
	 */
	public static void openByBookAndChapterId(Long bookId, Long bookChapterId, Activity act, View mainView,
			final WaitListener mSync) {
		if (bookId != null) {
			Book book = BookDataMan.getBookDataMan().getCacheBook(bookId);
			if (book != null) {
				BookDataMan.getBookDataMan().markBookPosition(book.getId() + "", book.pos(bookChapterId), 0, 0);
				open(book, act, mSync);
				mSync.success();
			} else {
				BookDataMan.getBookDataMan().pullBookByBookId(bookId, new NoadLoadListener() {

					@Override
					public void success(Object t) {
						BookDataMan.getBookDataMan().markBookPosition(bookId + "", ((Book) t).pos(bookChapterId), 0, 0);
						NewBookBrowserActivity.open((Book) t, act, mSync);
						mSync.success();
					}

					@Override
					public void fail(String error) {
						openByBookId(bookId, act, null, mSync);
					}
				});
			}

		}
	}

	/**
	 * Convenience overload whose listener ignores both outcomes.
	 */
	public static void openByBookId(Long bookId, Activity act, View mainView) {
		openByBookId(bookId, act, mainView, new WaitListener() {

			@Override
			public void success() {
			}

			@Override
			public void fail() {
			}
		});
	}

	/**
	 * Takes the book from the in-memory cache or, failing that, pulls it by id, then hands it to
	 * open. Success is reported as soon as open returns, which can come before the chapter
	 * download open may start. Fail is reported only when the book pull fails, and a null id calls
	 * neither callback.
	 */
	public static void openByBookId(Long bookId, Activity act, View mainView, final WaitListener mSync) {
		if (bookId != null) {
			Book book = BookDataMan.getBookDataMan().getCacheBook(bookId);
			if (book != null) {
				open(book, act, mSync);
				mSync.success();
			} else {
				BookDataMan.getBookDataMan().pullBookByBookId(bookId, new NoadLoadListener() {

					@Override
					public void success(Object t) {
						NewBookBrowserActivity.open((Book) t, act, mSync);
						mSync.success();
					}

					@Override
					public void fail(String error) {
						mSync.fail();
					}
				});
			}

		}
	}

	/**
	 * Launches the reader with the book and chapter as serializable extras, which onCreate reads
	 * back under the same keys. It adds FLAG_ACTIVITY_NEW_TASK, starts with request code 0 and
	 * applies the custom open transition animations.
	 */
	public static void openBookChapterActivity(Book book, BookChapter bookChapter, Activity act) {
		Intent intent = new Intent(act, NewBookBrowserActivity.class);

		intent.putExtra("book", book);
		intent.putExtra("chapter", bookChapter);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivityForResult(intent, 0);
		act.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);

	}

	/**
	 * Fills the given web view with one chapter's text. Cached content for the chapter is loaded
	 * as it is. Otherwise the chapter is pulled, and on success getChapterText picks the text for
	 * the current languageType. A failed pull leaves the view unchanged.
	 */
	public void openBynNextBookChapterId(Book book, BookChapter bookChapter, final NewBookWebView webView) {
		if (book == null && bookChapter == null)
			return;

		String bookCache = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), bookChapter);

		if (!TextUtils.isEmpty(bookCache)) {

			webView.loadBookData(bookCache);

			return;
		} else {
			BookDataMan.getBookDataMan().pullBookChapterByUrl(bookChapter.getChapter(), new NoadLoadListener() {

				@Override
				public void success(Object t) {

					webView.loadBookData(getChapterText((BookChapter) t));

				}

				@Override
				public void fail(String error) {
				}
			});
		}
	}

	/**
	 * Overload taking a chapter id: it pulls the chapter object first and then continues with the
	 * BookChapter overload, which repeats the cache check for that chapter.
	 */
	public static void openByBookChapterId(Book book, Long bookChapterId, Activity act, final WaitListener mSync) {
		if (book == null && bookChapterId == null) {
			mSync.fail();
			return;
		}
		BookDataMan.getBookDataMan().pullBookChapterByUrl(bookChapterId, new NoadLoadListener() {

			@Override
			public void success(Object t) {

				NewBookBrowserActivity.openByBookChapterId(book, (BookChapter) t, act, mSync);

			}

			@Override
			public void fail(String error) {
				mSync.fail();
			}
		});
	}

	/**
	 * Launches the reader once the chapter's content is available: at once when the cache already
	 * holds text for it, otherwise after a pull succeeds, using the pulled chapter. Fail is
	 * reported on a pull failure, but success is never reported from this method. Unlike
	 * openByBookChapterIdWithClose, the cached text is not copied into the chapter before launch.
	 */
	public static void openByBookChapterId(Book book, BookChapter bookChapter, Activity act, final WaitListener mSync) {
		if (book == null && bookChapter == null) {
			mSync.fail();
			return;
		}
		String bookCache = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), bookChapter);

		if (!TextUtils.isEmpty(bookCache)) {
			NewBookBrowserActivity.openBookChapterActivity(book, bookChapter, act);
			return;
		} else {
			BookDataMan.getBookDataMan().pullBookChapterByUrl(bookChapter.getChapter(), new NoadLoadListener() {

				@Override
				public void success(Object t) {

					NewBookBrowserActivity.openBookChapterActivity(book, (BookChapter) t, act);

				}

				@Override
				public void fail(String error) {
					mSync.fail();
				}
			});
		}
	}

	/**
	 * Same cache-or-pull launch as openByBookChapterId, but it finishes the calling activity after
	 * starting the new one, so the reader replaces itself when called from inside it by
	 * reopenCurrentChapter or jumpToChapter. On the cache path the text is first copied into the
	 * chapter, so getChapterText in the new instance finds it in the extra with languageType 0.
	 * The listener may be null.
	 */
	public static void openByBookChapterIdWithClose(Book book, BookChapter bookChapter, Activity act,
			final WaitListener mSync) {
		if (book == null && bookChapter == null)
			return;

		String bookCache = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), bookChapter);

		if (!TextUtils.isEmpty(bookCache)) {
			bookChapter.setContent(bookCache);
			NewBookBrowserActivity.openBookChapterActivity(book, bookChapter, act);
			act.finish();
			if (mSync != null) {
				mSync.success();
			}
			return;
		} else {
			BookDataMan.getBookDataMan().pullBookChapterByUrl(bookChapter.getChapter(), new NoadLoadListener() {

				@Override
				public void success(Object t) {

					NewBookBrowserActivity.openBookChapterActivity(book, (BookChapter) t, act);
					act.finish();

				}

				@Override
				public void fail(String error) {
					if (mSync != null) {
						mSync.fail();
					}
				}
			});
		}
	}

	/**
	 * Captures the screen and paints the doodle layer's bitmap over it at (0,0), so their top-left
	 * corners line up. The captured bitmap itself is returned with the strokes drawn into it.
	 */
	private Bitmap createPageBitmap() {
		Bitmap screenBitmap = ScreenShotHelper.capture(this);
		Bitmap doodleBitmap = doodleView.getBitmap();
		Canvas canvas = new Canvas(screenBitmap);
		canvas.drawBitmap(doodleBitmap, 0, 0, new Paint());
		return screenBitmap;
	}

	/**
	 * Parses a JSON server reply on the main thread and shows the generic failure toast unless the
	 * reply has an errno field equal to 0. Text that fails to parse is dropped without a toast.
	 * Example: {"errno":3} toasts, {"errno":0} stays silent, and {} toasts because errno is
	 * missing.
	 */
	private void postTextToHandler(String text) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					org.json.JSONObject obj = new org.json.JSONObject(text);
					if (!obj.has("errno") || 0 != obj.getInt("errno")) {
						postUploadFailure();
					}
				} catch (Exception e) {

				}

			}
		});
	}

	/**
	 * Posts the toast through mainHandler, so upload threads can call this method off the UI
	 * thread.
	 */
	final void postUploadFailure() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show("未知问题");
			}
		});
	}

	/**
	 * Hides the floating doodle buttons so the screen capture leaves them out, then builds the
	 * page bitmap. It saves the bitmap under a path built from the book title and the one-based
	 * chapter and page numbers, starts the background share upload and shows the buttons again.
	 * Example: chapter index 2 and offset 4.0 put the numbers 3 and 5 into both the file name and
	 * the id.
	 */
	final void shareCurrentPage() {
		suspendButtonLayout.setVisibility(View.GONE);
		Bitmap pageBitmap = createPageBitmap();
		// 源文件绝对路径
		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tatatuya/"
				+ currentBook.getTitle() + "_第" + (currentChapterIndex + 1) + "章_第" + ((int) currentPageOffset + 1)
				+ "页.png";
		// mkdir creates only the last directory level, the folder directly under external storage.
		if (!new File(filename).exists()) {
			new File(filename).getParentFile().mkdir();
		}
		String id = "_第" + (currentChapterIndex + 1) + "章_第" + ((int) currentPageOffset + 1) + "页";
		ScreenShotHelper.saveBitmap(this, pageBitmap, filename);
		uploadAndShareImage(filename, id);
		suspendButtonLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs a signed-in user and otherwise sends the user to the login screen. Unlike sharing, it
	 * saves only the doodle bitmap, without the page screenshot. The path is the same title,
	 * chapter and page path that sharing uses, so a share of the same page writes over it.
	 */
	final void saveCurrentPageNote() {
		if (UserDataMan.getUserDataMan().getUser() == null) {
			ToastUtil.show("请先登录，再保存笔记");
			UserForwardHelper.toThirdLoginActivity(this);
			return;
		}
		// 源文件绝对路径
		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tatatuya/"
				+ currentBook.getTitle() + "_第" + (currentChapterIndex + 1) + "章_第" + ((int) currentPageOffset + 1)
				+ "页.png";
		String id = "_第" + (currentChapterIndex + 1) + "章_第" + ((int) currentPageOffset + 1) + "页";
		ScreenShotHelper.saveBitmap(this, doodleView.getBitmap(), filename);
		uploadAndSaveNoteImage(filename, id);
	}

	/**
	 * Starts DoodleNoteUploadTask on a new thread with an empty parameter map and the file; a null
	 * name shows a toast and returns. Exceptions while starting the thread are printed and
	 * reported through postUploadFailure.
	 */
	public void uploadAndSaveNoteImage(String fileName, String id) {
		try {
			if (fileName == null) {
				ToastUtil.show("图片不能为空");
				return;
			}
			File file = new File(fileName);
			Map<String, Object> params = new HashMap<String, Object>();
			new Thread(new DoodleNoteUploadTask(this, params, file)).start();
		} catch (Exception e) {
			e.printStackTrace();
			postUploadFailure();
		}
	}

	/**
	 * Same as the note upload but starts DoodleShareUploadTask; errors raised inside the running
	 * thread are not caught here.
	 */
	public void uploadAndShareImage(String fileName, String id) {
		try {
			if (fileName == null) {
				ToastUtil.show("图片不能为空");
				return;
			}
			File file = new File(fileName);
			Map<String, Object> params = new HashMap<String, Object>();
			new Thread(new DoodleShareUploadTask(this, params, file)).start();
		} catch (Exception e) {
			e.printStackTrace();
			postUploadFailure();
		}
	}

	/**
	 * Both methods post a task that is given this activity to mainHandler, so worker threads can
	 * call them.
	 */
	final void showLoadingMessage(String message) {
		mainHandler.post(new ShowLoadingMessageTask(this, message));
	}

	final void dismissLoadingMessage() {
		mainHandler.post(new DismissLoadingMessageTask(this));
	}

	/**
	 * Hides the doodle surface and its floating buttons and turns off gestureLayout dispatch,
	 * undoing the show branch of the doodle button.
	 */
	final void hideDoodleLayer() {
		doodleView.setVisibility(View.GONE);
		suspendButtonLayout.setVisibility(View.GONE);
		gestureLayout.setDispatch(false);
	}

	/**
	 * Wires up the doodle feature. The doodle button toggles the layer, using the floating
	 * buttons' visibility as the on/off state, and the floating buttons open the tools popup,
	 * clear, toggle drawing, share or hide. The brush size is 5dp converted to pixels for this
	 * screen.
	 */
	private void initDoodleViews() {
		// 涂鸦
		tuyaButton = findViewById(R.id.tuya);
		tuyaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideChrome();
				// The floating buttons' visibility serves as the doodle mode flag. Showing starts
				// from a cleared doodle with the buttons minimised and dispatch turned on.
				if (suspendButtonLayout.getVisibility() == View.VISIBLE) {
					hideDoodleLayer();
				} else {
					doodleView.clearStatus();
					doodleView.setVisibility(View.VISIBLE);
					suspendButtonLayout.setVisibility(View.VISIBLE);
					suspendButtonLayout.minButton();
					gestureLayout.setDispatch(true);
				}

			}
		});

		gestureLayout = (MyRelativeLayout) findViewById(R.id.myRelativeLayout);
		doodleView = (Doodle) findViewById(R.id.doodle_surfaceview);

		doodleView.setSize(UIHelper.dip2px(this, 5));
		gestureLayout.setDoodle(doodleView);

		DoodleToolHelper popTools = new DoodleToolHelper(this, doodleView);
		popTools.setSuspendButtonListener(new DoodleToolsListener(this, popTools));
		suspendButtonLayout = (SuspendButtonLayout) findViewById(R.id.layout);

		suspendButtonLayout.setOnSuspendListener(new SuspendButtonLayout.OnSuspendListener() {

			@Override
			public void onSuspend(int type) {
				switch (type) {
				case SuspendButtonLayout.TYPE_MORE:
					popTools.showPop();
					break;
				case SuspendButtonLayout.TYPE_UNDO:
					doodleView.clearStatus();
					break;
				// Each tap flips the drawing state.
				case SuspendButtonLayout.TYPE_PAINT:
					if (doodleView.isCanDraw()) {
						doodleView.setCanDraw(false);
					} else {
						doodleView.setCanDraw(true);
					}
					break;
				case SuspendButtonLayout.TYPE_SHARE:
					hideChrome();
					shareCurrentPage();
					break;
				// Hide calls clearMap before hiding the layer, which the doodle button's own hide
				// branch does not do.
				case SuspendButtonLayout.TYPE_HIDE:
					doodleView.clearMap();
					hideDoodleLayer();
					break;
				}
			}

		});
	}

	/**
	 * Builds the reader in an order later steps depend on. The extras are read before the language
	 * type and saved position are looked up, and initNavigationLists creates the adapters and
	 * headers before refreshDrawerData fills them. loadChapterPages creates the three web views
	 * before the saved page is applied, and initDrawerViews finds the tabs and settings layout
	 * before applyDayNightColors colors them. addBookMarkButton and nightDayImage are found before
	 * loadChapterPages, because it and updatePageInfo use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Opens the first timed reading segment; onPause adds the time since then to
		// readingDuration.
		segmentStartTime = System.currentTimeMillis();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.newbookbrowser);

		bookBackgroundPanel = findViewById(R.id.bookBackgroundPanel);
		progressDialog = new ProgressDialog(this);

		titleContainer = findViewById(R.id.titleContainer);
		bottomContainer = findViewById(R.id.bottomContainer);
		bannerTitleView = (TextView) findViewById(R.id.bannerTitle);
		pageButton = findViewById(R.id.pageBtn);

		readBrowserApi = new ReadBrowserApi();

		slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
		slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
		slideInBottomAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
		slideOutBottomAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_bottom);

		// Registers the onEventMainThread handlers below; onDestroy unregisters them.
		EventBus.getDefault().register(this);

		wordSizeButton = findViewById(R.id.wordSizeBtn);

		wordSizeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDoodleLayer();
				showWordSizeWindow(findViewById(R.id.wordSizeBtn), 0, UIHelper.dip2px(NewBookBrowserActivity.this, 50),
						0);
				hideChrome();
			}
		});

		leftDrawerView = findViewById(R.id.left_drawer_LL);
		webviewContainer = findViewById(R.id.webviewContainer);

		dayNightButton = findViewById(R.id.yejianmoshi);
		nightDayImage = (ImageView) findViewById(R.id.nightDayModelImage);

		dayNightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the stored mode between 0 and 1; any stored value other than 0 goes to
				// 0.
				if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
					SystemDataMan.getSystemDataMan().setDayNight(1);
				} else {
					SystemDataMan.getSystemDataMan().setDayNight(0);
				}
				refreshNightDayAll();

			}
		});

		currentBook = (Book) getIntent().getSerializableExtra("book");
		currentChapter = (BookChapter) getIntent().getSerializableExtra("chapter");

		// Language type is stored per book, so each book reopens in the type last chosen for it.
		languageType = BookDataMan.getBookDataMan().getLanguageType(currentBook.getId());

		// The index comes from the saved position, not from the chapter extra; getLastReadPosition
		// also sets lastReadPage as a side effect. open chooses its chapter from the same saved
		// lastPos, which keeps the two in step on that path.
		currentChapterIndex = getLastReadPosition();

		addBookMarkButton = (ImageView) findViewById(R.id.addBookMarkBtn);
		addBookMarkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDoodleLayer();
				// Bookmarks are keyed by book id, chapter index and the whole-number page offset,
				// so the button toggles the mark for exactly the visible page and then reloads the
				// drawer's bookmark list.
				if (BookMarkDataMan.getBookDataMan().containBookMarks(currentBook.getId() + "", currentChapterIndex,
						(int) currentPageOffset)) {
					BookMarkDataMan.getBookDataMan().deleteBookMarks(currentBook.getId() + "", currentChapterIndex,
							(int) currentPageOffset);
					addBookMarkButton.setImageResource(R.drawable.bookbrowser_shuqian);
					ToastUtil.show("已成功取消标签");
				} else {
					BookMarkDataMan.getBookDataMan().addBookMarks(currentBook.getId() + "", currentChapterIndex,
							(int) currentPageOffset);
					addBookMarkButton.setImageResource(R.drawable.bookbrowser_shuqianed);
					ToastUtil.show("已成功添加标签");
				}
				loadBookMarks();
			}
		});

		findViewById(R.id.pageBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page picker receives the current offset and page count. Its result is a page
				// index that is applied to the view and the offset before updatePageInfo saves it.
				MenuPageHelper.show(currentBook, this, NewBookBrowserActivity.this, currentPageOffset,
						currentWebView.getTotalPage(), new ZListener<Integer>() {

							@Override
							public void onResult(Integer t) {
								currentWebView.slideToPage(t);
								currentPageOffset = t;
								updatePageInfo();
							}
						});
				NBookHelper.setLastSelectPageTime(System.currentTimeMillis());
			}
		});
		findViewById(R.id.bottomBar).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MenuDownloadHelper.show(currentBook, this, NewBookBrowserActivity.this);
				NBookHelper.setLastSelectPageTime(System.currentTimeMillis());

			}
		});
		findViewById(R.id.commentBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBookHelper.toCommentList(NewBookBrowserActivity.this, currentBook);
				NBookHelper.setLastSelectPageTime(System.currentTimeMillis());
			}
		});
		View addcommnet = findViewById(R.id.addComment);
		addcommnet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuCommentHelper.show("", "评论", "", currentBook, NewBookBrowserActivity.this,
						NewBookBrowserActivity.this, null);
				NBookHelper.setLastSelectPageTime(System.currentTimeMillis());
			}
		});

		findViewById(R.id.bookDetailBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBookHelper.toIndexActivity(NewBookBrowserActivity.this, currentBook.getId());
				NBookHelper.setLastSelectPageTime(System.currentTimeMillis());
			}
		});

		findTitleViews();
		findViewById(R.id.catalogBtn).setOnClickListener(new CatalogButtonListener(this));

		initEmptyHook();
		initNavigationLists();
		refreshDrawerData();
		loadChapterPages();
		// Restores the saved page, held to the last page of the loaded chapter. Example: saved
		// page 12 with a total of 8 pages gives min(12, 7) = 7.
		currentPageOffset = Math.min(lastReadPage, currentWebView.getTotalPage() - 1);
		currentWebView.slideToPage((int) currentPageOffset);
		initDrawerViews();
		applyDayNightColors();
		initLanguageButtons();
		initDoodleViews();
		initWordSizePopup();
	}

	/**
	 * Applies the new mode to the content of all three web views, then recolors the surrounding
	 * menus and drawer.
	 */
	final void refreshNightDayAll() {
		currentWebView.refreshNightDay();
		prevWebView.refreshNightDay();
		nextWebView.refreshNightDay();
		applyDayNightColors();
	}

	private void findTitleViews() {
		titleContainer = findViewById(R.id.titleContainer);
		bottomContainer = findViewById(R.id.bottomContainer);
		bannerTitleView = (TextView) findViewById(R.id.bannerTitle);
		pageButton = findViewById(R.id.pageBtn);
	}

	/**
	 * Shows the lookup dialog anchored to the current web view. When the dialog closes, the page
	 * script is told to hide its result; the trailing void 0 keeps the javascript: URL from
	 * replacing the page with the expression's value.
	 */
	private void showWordLookup(final WordQuery word) {
		WordLookupDialog dialog = new WordLookupDialog(this, word);
		dialog.showShare(currentWebView, 0, 0, 0);

		dialog.setDismissWindow(new DismissWindow() {

			@Override
			public void Dismiss() {
				currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
			}
		});
	}

	/**
	 * Chooses text by languageType: 1 uses getChContent and 2 uses getBiContent, each only when
	 * non-empty. Type 0, any other value, and an empty alternative fall back to getContent.
	 * Example: type 2 on a chapter with empty getBiContent returns getContent.
	 */
	String getChapterText(BookChapter chapter) {
		if (languageType == 0) {
			return chapter.getContent();
		} else if (languageType == 1 && !TextUtils.isEmpty(chapter.getChContent())) {
			return chapter.getChContent();
		} else if (languageType == 2 && !TextUtils.isEmpty(chapter.getBiContent())) {
			return chapter.getBiContent();
		} else {
			return chapter.getContent();
		}
	}

	/**
	 * Three buttons set languageType to 0, 1 or 2, save it for the book and reopen the chapter.
	 * After each click the active type's button is hidden. The type-0 button shows whenever
	 * another type is active, and the buttons for types 1 and 2 show only when the chapter has
	 * that content. Clicks look up the chapter by index, while the initial setup at the end reads
	 * currentChapter from the intent.
	 */
	private void initLanguageButtons() {
		enTypeView = (TextView) findViewById(R.id.enType);
		cnTypeView = (TextView) findViewById(R.id.cnType);
		biTypeView = (TextView) findViewById(R.id.biType);

		enTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				languageType = 0;
				BookDataMan.getBookDataMan().saveLanguageType(currentBook.getId(), 0);
				enTypeView.setVisibility(View.GONE);
				cnTypeView.setVisibility(View.GONE);
				biTypeView.setVisibility(View.GONE);

				BookChapter chapter = currentBook.chapterByIndex(currentChapterIndex);
				if (!TextUtils.isEmpty(chapter.getChContent())) {
					cnTypeView.setVisibility(View.VISIBLE);
				}

				if (!TextUtils.isEmpty(chapter.getBiContent())) {
					biTypeView.setVisibility(View.VISIBLE);
				}

				// Reopening rebuilds the reader so all three views load text for the new type; the
				// current activity finishes.
				reopenCurrentChapter();

			}
		});

		cnTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				languageType = 1;
				BookDataMan.getBookDataMan().saveLanguageType(currentBook.getId(), 1);
				enTypeView.setVisibility(View.GONE);
				cnTypeView.setVisibility(View.GONE);
				biTypeView.setVisibility(View.GONE);

				enTypeView.setVisibility(View.VISIBLE);
				BookChapter chapter = currentBook.chapterByIndex(currentChapterIndex);

				if (!TextUtils.isEmpty(chapter.getBiContent())) {
					biTypeView.setVisibility(View.VISIBLE);
				}

				reopenCurrentChapter();

			}
		});

		biTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				languageType = 2;
				BookDataMan.getBookDataMan().saveLanguageType(currentBook.getId(), 2);
				enTypeView.setVisibility(View.GONE);
				cnTypeView.setVisibility(View.GONE);
				biTypeView.setVisibility(View.GONE);

				enTypeView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(currentBook.chapterByIndex(currentChapterIndex).getChContent())) {
					cnTypeView.setVisibility(View.VISIBLE);
				}
				reopenCurrentChapter();
			}
		});
		enTypeView.setVisibility(View.GONE);
		cnTypeView.setVisibility(View.GONE);
		biTypeView.setVisibility(View.GONE);

		if (languageType != 0) {
			enTypeView.setVisibility(View.VISIBLE);
		}
		BookChapter chapter = currentChapter;
		if (languageType != 1) {
			if (!TextUtils.isEmpty(chapter.getChContent())) {
				cnTypeView.setVisibility(View.VISIBLE);
			}
		}
		if (languageType != 2) {
			if (!TextUtils.isEmpty(chapter.getBiContent())) {
				biTypeView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Relaunches the reader at the current chapter index through openByBookChapterIdWithClose,
	 * which finishes this instance. The new instance restores its place from the saved position
	 * that updatePageInfo keeps current.
	 */
	final void reopenCurrentChapter() {
		BookChapter chapter = currentBook.chapterByIndex(currentChapterIndex);
		openByBookChapterIdWithClose(currentBook, chapter, this, new WaitListener() {

			@Override
			public void success() {
			}

			@Override
			public void fail() {
			}
		});
	}

	/**
	 * Colors the menus, drawer, web views and list header with one palette when the stored mode is
	 * 0 and with the other for any other value. It uses views found by initDrawerViews,
	 * initNavigationLists and loadChapterPages, so it can run only after them.
	 */
	private void applyDayNightColors() {
		View navDivider = findViewById(R.id.divider_drawLayout);
		View titleDivider = findViewById(R.id.divider_titleContainer);

		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			nightDayImage.setImageResource(R.drawable.bookbrowser_yejian);
			titleContainer.setBackgroundColor(0xffffffff);
			bottomContainer.setBackgroundColor(0xfff1f1f1);
			webviewContainer.setBackgroundColor(0xfff0ebe5);
			pageSettingsLayout.setBackgroundColor(0xffffffff);
			headTitleLayout.setBackgroundColor(0xffffffff);

			catalogTab.setTextColor(getResources().getColor(R.color.main_color));
			bookMarkTab.setTextColor(Color.parseColor("#ff333333"));

			navDivider.setBackgroundColor(0xffffffff);
			titleDivider.setBackgroundColor(0xffe1e1e1);
			leftDrawerView.setBackgroundColor(0xffffffff);
			currentWebView.setBackgroundColor(0xffffffff);
			prevWebView.setBackgroundColor(0xffffffff);
			nextWebView.setBackgroundColor(0xffffffff);
			headView.setBackgroundColor(0xffffffff);
			bookBackgroundPanel.setBackgroundColor(0xffeeeeee);

		} else {
			nightDayImage.setImageResource(R.drawable.bookbrowser_rijian);
			titleContainer.setBackgroundColor(0xff1b1b1b);
			bottomContainer.setBackgroundColor(0xff1b1b1b);
			webviewContainer.setBackgroundColor(0xff2b2b2b);
			pageSettingsLayout.setBackgroundColor(0xff2b2b2b);
			headTitleLayout.setBackgroundColor(0xff2b2b2b);
			navDivider.setBackgroundColor(0xff2b2b2b);
			titleDivider.setBackgroundColor(0xff2b2b2b);

			catalogTab.setTextColor(getResources().getColor(R.color.main_color));
			bookMarkTab.setTextColor(Color.parseColor("#4d4d4d"));

			leftDrawerView.setBackgroundColor(0xff2b2b2b);
			currentWebView.setBackgroundColor(0xff2b2b2b);
			prevWebView.setBackgroundColor(0xff2b2b2b);
			nextWebView.setBackgroundColor(0xff2b2b2b);
			headView.setBackgroundColor(0xff2b2b2b);
			bookBackgroundPanel.setBackgroundColor(0xff2b2b2b);
		}
	}

	/**
	 * Opens the chapter in a fresh reader instance and finishes this one, unlike
	 * jumpToChapter(int), which reloads in place.
	 */
	public void jumpToChapter(Book book, BookChapter chapter, View v) {

		openByBookChapterIdWithClose(book, chapter, this, new WaitListener() {

			@Override
			public void success() {
			}

			@Override
			public void fail() {
			}
		});
	}

	/**
	 * Looks up the drawer, the settings layout and the two tabs; each tab shows its own list,
	 * hides the other and takes the main color.
	 */
	private void initDrawerViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		pageSettingsLayout = (RelativeLayout) findViewById(R.id.pageSettings);
		catalogTab = (TextView) findViewById(R.id.mulu);
		bookMarkTab = (TextView) findViewById(R.id.shuqian);
		catalogTab.setTextColor(getResources().getColor(R.color.main_color));

		catalogTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				catalogTab.setTextColor(getResources().getColor(R.color.main_color));
				bookMarkTab.setTextColor(Color.parseColor("#4d4d4d"));
				navigationList.setVisibility(View.VISIBLE);
				bookMarksList.setVisibility(View.GONE);
			}
		});

		bookMarkTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookMarkTab.setTextColor(getResources().getColor(R.color.main_color));
				catalogTab.setTextColor(Color.parseColor("#4d4d4d"));
				navigationList.setVisibility(View.GONE);
				bookMarksList.setVisibility(View.VISIBLE);
			}
		});

		// isDrawerOpen turns true as soon as a drag or settle begins and is then tracked by the
		// slide offset, so it stays true while the drawer is even partly open.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				if (newState == DrawerLayout.STATE_DRAGGING || newState == DrawerLayout.STATE_SETTLING) {
					isDrawerOpen = true;

				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// A drawer that settles back shut gets no onDrawerClosed; offset 0 clears the flag.
				isDrawerOpen = slideOffset > 0;
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isDrawerOpen = true;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isDrawerOpen = false;
			}
		});
	}

	/**
	 * Returns the saved chapter index and, as a side effect, stores the saved page in
	 * lastReadPage. With no saved info the result is 0 and lastReadPage keeps its initial 0.
	 */
	private int getLastReadPosition() {
		LocalBookInfo localBookInfo = BookDataMan.getBookDataMan().getlocalBookInfo(currentBook.getId() + "");

		if (localBookInfo != null) {
			lastReadPage = localBookInfo.getPage();
			return localBookInfo.getLastPos();
		}
		return 0;
	}

	/**
	 * Prepares one of the three views: transparent background, no HTTP cache with the existing
	 * cache and history cleared, DOM storage and databases on, the page-turn touch listener and
	 * the readBrowserApi bridge. swipeDistance, a third of the screen width, is the width of each
	 * side tap zone.
	 */
	private void setupWebView(NewBookWebView v) {
		int screenWidth = UIHelper.getScreenWidth(NewBookBrowserActivity.this);
		int swipeDistance = screenWidth / 3;
		v.setBackgroundColor(0);
		v.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		v.clearCache(true);
		v.clearHistory();
		v.getSettings().setDomStorageEnabled(true);
		v.getSettings().setDatabaseEnabled(true);
		v.getSettings().setAppCacheEnabled(true);
		// onTouch returns false, so the web view still gets every event for its own scrolling,
		// selection and page clicks; page turning happens alongside, on ACTION_UP.
		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				trackVelocity(event);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastMoveDirection = MOVE_NO_RESULT;
					touchDownX = (int) event.getX();
					touchDownY = (int) event.getY();
					touchUpX = touchDownX;
					touchUpY = touchDownY;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					touchUpX = (int) event.getX();
					touchUpY = (int) event.getY();
					lastMoveTime = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = (int) event.getX();
					touchUpY = (int) event.getY();
					// A swipe wins over tap zones: more than 20 px of travel, or a speed over 2000
					// px/s, picks the direction from the sign of distanceX, and a finger moving
					// left means forward. Otherwise a tap in the left third steps back and one in
					// the right third steps forward, while the middle third leaves MOVE_NO_RESULT.
					// Example: on a 1080 px wide screen swipeDistance is 360, so a tap at x=900 is
					// past 720 and turns forward.
					int distanceX = touchUpX - touchDownX;
					// 滑动翻页，或点击屏幕左右两侧翻页
					if (Math.abs(distanceX) > swipeThreshold || getSwipeVelocity() > 2000) {
						lastMoveDirection = distanceX < 0 ? MOVE_TO_RIGHT : MOVE_TO_LEFT;
					} else if (touchUpX < swipeDistance) {
						lastMoveDirection = MOVE_TO_LEFT;
					} else if (touchUpX > screenWidth - swipeDistance) {
						lastMoveDirection = MOVE_TO_RIGHT;
					}

					// Back: step one page within the chapter. At page 0, when an earlier chapter
					// exists, rotate to the previous view and show its first page. At page 0 of
					// chapter 0 nothing moves, but updatePageInfo still runs.
					if (lastMoveDirection == MOVE_TO_LEFT) {
						if (currentPageOffset > 0) {
							v.slideToPage((int) (currentPageOffset - 1));
							currentPageOffset--;
						} else if (currentChapterIndex - 1 >= 0) {
							switchPage(DIRECTION_PREV);
							currentPageOffset = 0;
							currentWebView.slideToPage(0);
						}
						updatePageInfo();
					} else if (lastMoveDirection == MOVE_TO_RIGHT) {
						// Forward: step within the chapter while another page exists. On the last
						// page, rotate to the next chapter's view if there is one, starting it at
						// offset 0.
						if (currentPageOffset + 1 < v.getTotalPage()) {
							v.slideToPage((int) (currentPageOffset + 1));
							currentPageOffset++;
						} else if (currentChapterIndex + 1 <= chapterCount - 1) {
							switchPage(DIRECTION_NEXT);
							// switchPage has already run updatePageInfo with the old offset.
							// Resetting the offset here, followed by the call below, saves the
							// correct page for the new chapter.
							currentPageOffset = 0;
						}
						updatePageInfo();
					}
					lastMoveDirection = MOVE_NO_RESULT;
				}
				return false;
			}
		});
		v.addJavascriptInterface(readBrowserApi, "readBrowserApi");
	}

	/**
	 * True within 200 ms of the last ACTION_MOVE on any of the web views.
	 */
	public boolean isMoving() {
		return System.currentTimeMillis() - lastMoveTime < 200;
	}

	/**
	 * Feeds every touch event into one shared tracker, created on first use.
	 */
	void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	/**
	 * Horizontal speed in pixels per second (the 1000 ms unit), with the sign dropped; 0 before
	 * any touch has been tracked.
	 */
	final int getSwipeVelocity() {
		if (velocityTracker == null) {
			return 0;
		}
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	/**
	 * Shows the font popup at (x, y) with no gravity. Focus and outside touch are set after the
	 * popup is showing, so update() applies them to it.
	 */
	public void showWordSizeWindow(View parentView, int x, int y, int count) {
		wordSizePopup.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
		wordSizePopup.setFocusable(true);
		wordSizePopup.setOutsideTouchable(true);
		wordSizePopup.update();
	}

	/**
	 * Inflates the font-size popup at full-screen size over a transparent background; a tap on its
	 * root view dismisses it. Each of the four toggles applies its size index, 0 to 3, and sets
	 * its own text color as selected and the other three as unselected.
	 */
	private void initWordSizePopup() {
		View v = LayoutInflater.from(this).inflate(R.layout.word_size_pop, null);
		wordSizePopup = new NewsPopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		wordSizePopup.setAnimationStyle(R.style.share_dialog_show);
		wordSizePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordSizePopup.dismiss();
			}
		});

		littleFontToggle = (ToggleButton) v.findViewById(R.id.TB_little);

		littleFontToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyBookFontSize(0);
				littleFontToggle.setTextColor(Color.parseColor("#ffe3d3ad"));
				mediumFontToggle.setTextColor(Color.parseColor("#999999"));
				bigFontToggle.setTextColor(Color.parseColor("#999999"));
				biggerFontToggle.setTextColor(Color.parseColor("#999999"));
			}
		});

		mediumFontToggle = (ToggleButton) v.findViewById(R.id.TB_meduim);

		mediumFontToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyBookFontSize(1);
				littleFontToggle.setTextColor(Color.parseColor("#999999"));
				mediumFontToggle.setTextColor(Color.parseColor("#ffe3d3ad"));
				bigFontToggle.setTextColor(Color.parseColor("#999999"));
				biggerFontToggle.setTextColor(Color.parseColor("#999999"));
			}
		});

		bigFontToggle = (ToggleButton) v.findViewById(R.id.TB_big);

		bigFontToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyBookFontSize(2);
				littleFontToggle.setTextColor(Color.parseColor("#999999"));
				mediumFontToggle.setTextColor(Color.parseColor("#999999"));
				bigFontToggle.setTextColor(Color.parseColor("#ffe3d3ad"));
				biggerFontToggle.setTextColor(Color.parseColor("#999999"));
			}
		});

		biggerFontToggle = (ToggleButton) v.findViewById(R.id.TB_bigger);
		biggerFontToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyBookFontSize(3);
				littleFontToggle.setTextColor(Color.parseColor("#999999"));
				mediumFontToggle.setTextColor(Color.parseColor("#999999"));
				bigFontToggle.setTextColor(Color.parseColor("#999999"));
				biggerFontToggle.setTextColor(Color.parseColor("#ffe3d3ad"));
			}
		});

		selectFontSizeToggle();
	}

	/**
	 * The size index (0 to 3) is saved first; the three views then refresh, reading the new value,
	 * and the page offset stays within the current view's new page count.
	 */
	void applyBookFontSize(int type) {
		SystemDataMan.getSystemDataMan().setBookFontSize(type);
		currentWebView.refreshFontSize();
		prevWebView.refreshFontSize();
		nextWebView.refreshFontSize();
		// Example: at offset 9.0, a new total of 7 pages gives min(9.0, 6) = 6.0; a smaller font
		// that adds pages leaves the offset unchanged.
		currentPageOffset = Math.min(currentPageOffset, currentWebView.getTotalPage() - 1);
		updatePageInfo();
	}

	/**
	 * Checks the toggle for the stored size index; any value outside 0 to 3 falls back to the
	 * index-1 toggle.
	 */
	private void selectFontSizeToggle() {
		switch (SystemDataMan.getSystemDataMan().getBookFontSize()) {
		case 0:
			littleFontToggle.setChecked(true);
			littleFontToggle.setTextColor(Color.parseColor("#333333"));

			break;
		case 1:
			mediumFontToggle.setChecked(true);
			mediumFontToggle.setTextColor(Color.parseColor("#333333"));

			break;
		case 2:
			bigFontToggle.setChecked(true);
			bigFontToggle.setTextColor(Color.parseColor("#999999"));

			break;
		case 3:
			biggerFontToggle.setChecked(true);
			biggerFontToggle.setTextColor(Color.parseColor("#999999"));

			break;
		default:
			mediumFontToggle.setChecked(true);
			mediumFontToggle.setTextColor(Color.parseColor("#333333"));

			break;

		}
	}

	/**
	 * Sets up the three views for currentChapterIndex. The current view gets currentChapter's text
	 * and refreshes the page labels whenever it reports success. The hidden neighbours get
	 * chapters index-1 and index+1 when those exist. It runs from onCreate and again from
	 * jumpToChapter(int); repeating setupWebView then replaces each view's touch listener and
	 * re-adds the bridge under the same name.
	 */
	private void loadChapterPages() {
		bannerTitleView.setText(currentBook.getTitle());
		chapterCount = currentBook.getChapters().size();

		pageInfoView = (TextView) findViewById(R.id.pageInfo);
		chapterInfoView = (TextView) findViewById(R.id.chapterInfo);

		String chapterText = getChapterText(currentChapter);
		currentWebView = (NewBookWebView) findViewById(R.id.webview);
		currentWebView.setAct(this);
		currentWebView.setVisibility(View.VISIBLE);
		currentWebView.setSuccessListener(new ABlock() {

			@Override
			public void onSuccess() {
				updatePageInfo();
			}
		});

		prevWebView = (NewBookWebView) findViewById(R.id.webviewprev);
		prevWebView.setVisibility(View.GONE);
		prevWebView.setAct(this);

		nextWebView = (NewBookWebView) findViewById(R.id.webviewnext);
		nextWebView.setAct(this);
		nextWebView.setVisibility(View.GONE);

		setupWebView(prevWebView);
		setupWebView(currentWebView);
		setupWebView(nextWebView);

		currentWebView.loadBookData(chapterText);

		// Neighbours are loaded only when in range: nothing is loaded before chapter 0 or after
		// the last chapter.
		if (currentChapterIndex + 1 < chapterCount) {
			loadChapterIntoView(nextWebView, currentChapterIndex + 1);
		}
		if (currentChapterIndex - 1 >= 0) {
			loadChapterIntoView(prevWebView, currentChapterIndex - 1);
		}

		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			nightDayImage.setImageResource(R.drawable.bookbrowser_yejian);
			webviewContainer.setBackgroundColor(0xfff0ebe5);
		} else {
			nightDayImage.setImageResource(R.drawable.bookbrowser_rijian);
			webviewContainer.setBackgroundColor(0xff2b2b2b);
		}

		updatePageInfo();
		selectBookItem(currentBook.chapterByIndex(currentChapterIndex));
	}

	/**
	 * Common refresh after any position change. It shows the one-based page over the total and the
	 * trimmed chapter title, saves the position, sets the bookmark icon for this exact page and
	 * hides the menus. Example: offset 3.0 of 10 pages shows 4/10, and because hideChrome runs
	 * here, every page turn also hides the menus.
	 */
	void updatePageInfo() {
		String pageInfoTip = "" + (int) (currentPageOffset + 1) + "/" + currentWebView.getTotalPage();
		String chapterTip = "" + (int) (currentPageOffset + 1) + "/" + currentWebView.getTotalPage();
		pageInfoView.setText(chapterTip);
		String chapterInfoTip = "第" + (currentChapterIndex + 1) + "/" + chapterCount + "章";
		String chapterTitle = currentBook.chapterTitle(currentChapterIndex);

		if (chapterTitle != null) {
			chapterTitle = chapterTitle.trim();
		}

		chapterInfoView.setText(chapterTitle);
		// Saved on every call; open and getLastReadPosition read this position back on the next
		// launch.
		BookDataMan.getBookDataMan().markBookPosition(currentBook.getId() + "", currentChapterIndex, currentPageOffset,
				(int) currentPageOffset);

		if (BookMarkDataMan.getBookDataMan().containBookMarks(currentBook.getId() + "", currentChapterIndex,
				(int) currentPageOffset)) {
			addBookMarkButton.setImageResource(R.drawable.bookbrowser_shuqianed);
		} else {
			addBookMarkButton.setImageResource(R.drawable.bookbrowser_shuqian);
		}

		hideChrome();
	}

	/**
	 * Rotates the three views without reloading the one that becomes current. Forward: next
	 * becomes current, the old current becomes prev, and the freed old prev becomes next and loads
	 * the new index+1 when it exists; back mirrors this. Example: moving forward from chapter 4,
	 * the view holding 5 shows, the view with 4 becomes prev, and the old prev view loads 6.
	 * Callers check that a chapter exists in that direction; this method does not.
	 */
	final void switchPage(int direction) {
		NewBookWebView prev = currentWebView;
		NewBookWebView next = nextWebView;
		NewBookWebView back = prevWebView;

		if (direction == DIRECTION_NEXT) {
			currentWebView = next;
			prevWebView = prev;
			nextWebView = back;

			currentWebView.setVisibility(View.VISIBLE);
			prevWebView.setVisibility(View.GONE);
			nextWebView.setVisibility(View.GONE);

			currentChapterIndex = currentChapterIndex + 1;
			if (currentChapterIndex + 1 <= chapterCount - 1) {
				loadChapterIntoView(nextWebView, currentChapterIndex + 1);
			}
		} else if (direction == DIRECTION_PREV) {
			currentWebView = back;
			prevWebView = next;
			nextWebView = prev;

			currentWebView.setVisibility(View.VISIBLE);
			prevWebView.setVisibility(View.GONE);
			nextWebView.setVisibility(View.GONE);

			currentChapterIndex = currentChapterIndex - 1;
			if (currentChapterIndex - 1 >= 0) {
				loadChapterIntoView(prevWebView, currentChapterIndex - 1);
			}
		}
		updatePageInfo();

		selectBookItem(currentBook.chapterByIndex(currentChapterIndex));
	}

	/**
	 * Loads a chapter into a view by index and ignores out-of-range indexes. It first starts
	 * openBynNextBookChapterId, which loads cached text or pulls the chapter, and then also loads
	 * the in-memory text when that is non-empty. A view can therefore receive loadBookData more
	 * than once for one chapter.
	 */
	private void loadChapterIntoView(NewBookWebView view, int chceckoutChapterIndex) {
		if (currentBook != null && chceckoutChapterIndex < currentBook.getChapters().size()
				&& chceckoutChapterIndex >= 0) {
			BookChapter chapter = currentBook.chapterByIndex(chceckoutChapterIndex);
			openBynNextBookChapterId(currentBook, chapter, view);
			String bookCache = getChapterText(chapter);

			if (!TextUtils.isEmpty(bookCache)) {
				view.loadBookData(bookCache);
			}
		}
	}

	/**
	 * Inflates a new header on each call and overwrites headView and headTitleLayout with it.
	 * initNavigationLists calls it twice, so afterwards these fields refer to the bookmark list's
	 * header.
	 */
	public View getHeadView() {
		headView = LayoutInflater.from(this).inflate(R.layout.book_chapter_header, navigationList, false);
		headTitleLayout = (RelativeLayout) headView.findViewById(R.id.headTitleRL);

		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			headTitleLayout.setBackgroundColor(0xffffffff);
		} else {
			headTitleLayout.setBackgroundColor(0xff2b2b2b);
		}

		return headView;
	}

	/**
	 * Both lists get a header row at position 0, so item clicks subtract one to index the data,
	 * and a click on the header is ignored. Example: tapping position 2 in the chapter list opens
	 * chapter index 1.
	 */
	private void initNavigationLists() {
		navigationList = (ListView) findViewById(R.id.navigationList);
		navigationList.addHeaderView(getHeadView());

		chapterNavigationAdapter = new BookChapterNavigationAdapter<BookChapter>(this, chapterList);
		navigationList.setAdapter(chapterNavigationAdapter);
		navigationList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 1)
					jumpToChapter(position - 1);
			}
		});

		bookMarksList = (ListView) findViewById(R.id.bookMarksList);
		View bookMarkHead = getHeadView();
		bookMarksList.addHeaderView(bookMarkHead);
		TextView title = (TextView) bookMarkHead.findViewById(R.id.title);
		title.setText("书签");
		bookMarksAdapter = new BookMarksAdapter<BookMark>(this, bookMarkList);

		bookMarksList.setAdapter(bookMarksAdapter);
		bookMarksList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reloads the marked chapter in place, which resets the offset to 0, then slides
				// to the saved page offset and saves it through updatePageInfo.
				if (position >= 1) {
					BookMark mark = bookMarkList.get(position - 1);
					jumpToChapter(mark.getChapterIndex());
					currentWebView.slideToPage(mark.getPageOffset());
					currentPageOffset = mark.getPageOffset();
					updatePageInfo();
				}
			}
		});
	}

	/**
	 * Pager adapter over a fixed fragment list; positions past the end return null, and every page
	 * title is the same literal.
	 */
	private class mFragmentPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();
		private List<Fragment> fragments;

		public mFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {

			if (position >= this.fragments.size()) {
				return null;
			}
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

	}

	/**
	 * Switches chapters in place: sets the index and chapter, resets to page 0 and rebuilds the
	 * three views through loadChapterPages. It then runs openBynNextBookChapterId on the current
	 * view, so a chapter with no text in memory is loaded from the cache or pulled.
	 */
	public void jumpToChapter(int chapter) {
		currentChapterIndex = chapter;
		currentPageOffset = 0;
		currentChapter = currentBook.chapterByIndex(chapter);
		loadChapterPages();
		openBynNextBookChapterId(currentBook, currentChapter, currentWebView);
	}

	/**
	 * Marks the chapter that matches by equals as selected and clears the flag on every other
	 * entry; a null chapter changes nothing.
	 */
	public void selectBookItem(BookChapter chapter) {
		if (chapter != null) {
			for (BookChapter i : chapterList) {
				if (i.equals(chapter)) {
					i.setSelected(true);
				} else {
					i.setSelected(false);
				}
			}

			chapterNavigationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Index-based form; a position outside the list clears every selection.
	 */
	public void selectBookItem(int position) {
		for (int i = 0; i < chapterList.size(); i++) {
			if (i == position) {
				chapterList.get(i).setSelected(true);
			} else {
				chapterList.get(i).setSelected(false);
			}
		}

		chapterNavigationAdapter.notifyDataSetChanged();
	}

	/**
	 * Same selection rule for the bookmark list: only the entry at position ends up selected.
	 */
	public void selectMarkItem(int position) {
		for (int i = 0; i < bookMarkList.size(); i++) {
			if (i == position) {
				bookMarkList.get(i).setSelected(true);
			} else {
				bookMarkList.get(i).setSelected(false);
			}
		}

		bookMarksAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears and refills the list object given to the adapter, rather than replacing the field,
	 * then notifies the adapter and reloads the bookmarks.
	 */
	public void refreshDrawerData() {
		chapterList.clear();
		chapterList.addAll(currentBook.getChapters());
		chapterNavigationAdapter.notifyDataSetChanged();
		loadBookMarks();
	}

	/**
	 * Refills the bookmark list for this book in place from the stored marks and notifies the
	 * adapter.
	 */
	final void loadBookMarks() {
		List<BookMark> books = BookMarkDataMan.getBookDataMan().getBookMarks(currentBook.getId() + "");
		bookMarkList.clear();
		bookMarkList.addAll(books);
		bookMarksAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the window flags, then tears down each web view that is still set, removing child
	 * views before destroy, and nulls its field. Exceptions during teardown are swallowed, so the
	 * EventBus unregister and super.onDestroy still run.
	 */
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			if (currentWebView != null) {
				currentWebView.removeAllViews();
				currentWebView.destroy();
				currentWebView = null;
			}
			if (prevWebView != null) {
				prevWebView.removeAllViews();
				prevWebView.destroy();
				prevWebView = null;
			}
			if (nextWebView != null) {
				nextWebView.removeAllViews();
				nextWebView.destroy();
				nextWebView = null;
			}
		} catch (Exception e) {

		}

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Back is taken by the first open layer, in order: drawer, the doodle view's own back
	 * handling, doodle buttons, then visible menus. Only when none applies does the default
	 * Activity handling run. Each handled case returns without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isDrawerOpen) {
				isDrawerOpen = false;
				drawerLayout.closeDrawers();
				return b;
			}
			try {
				if (doodleView.handleBackKey()) {
					return b;
				}
			} catch (Exception e) {

			}
			if (suspendButtonLayout.getVisibility() == View.VISIBLE) {
				hideDoodleLayer();
				return b;
			}
			if (titleContainer.getVisibility() == View.VISIBLE) {
				toggleChrome();
				return b;
			}
		}
		b = super.onKeyDown(keyCode, event);
		return b;
	}

	/**
	 * Object exposed to page JavaScript as readBrowserApi. Its methods run on the WebView's
	 * JavaScript thread, so they only post to EventBus or read lastMoveTime, and the main-thread
	 * handlers below do the UI work.
	 */
	@SuppressLint("JavascriptInterface")
	class ReadBrowserApi {

		@JavascriptInterface
		public void showTranslate(String word, String sentence, String x, String y) {
			WordQuery word2 = new WordQuery();
			word2.setWord(word);
			word2.setX(x);
			word2.setY(y);
			word2.setSentence(sentence);
			EventBus.getDefault().post(word2);
		}

		/**
		 * Lets the page take a word only when no scroll movement has happened in the last 600 ms.
		 */
		@JavascriptInterface
		public boolean isCanCatchWord() {
			return System.currentTimeMillis() - lastMoveTime >= 600;
		}

		@JavascriptInterface
		public void bodyClick() {
			EventBus.getDefault().post(new EventCommand(EventCommand.TYPE_BODY_CLICK, EventCommand.TYPE_BODY_CLICK));
		}

		@JavascriptInterface
		public void openSourceUrl() {
			EventBus.getDefault().post(new EventCommand(EventCommand.SOURCE, EventCommand.SOURCE));
		}

		/**
		 * The label string becomes the event type and name becomes the name, the reverse of the
		 * parameter order.
		 */
		@JavascriptInterface
		public void openLabels(String name, String lable) {
			EventBus.getDefault().post(new EventCommand(lable, name));
		}

		@JavascriptInterface
		public void hideTranslate() {
			// The event object posted is the View.GONE integer itself.
			EventBus.getDefault().post(View.GONE);
		}
	}

	/**
	 * Event carried over EventBus from the bridge. type chooses the action, and the is* checks
	 * compare it to the constants; only isBodyClick ignores case.
	 */
	class EventCommand {
		public static final String TYPE_TRANSLATE_LINE = "translateline";
		public static final String TYPE_BODY_CLICK = "bodyclick";
		public static final String TYPE_TYPE_LABEL = "type";
		public static final String SOURCE = "source";
		public static final String TYPE_LEVEL_LABEL = "level";
		public static final String TYPE_CUSTOM_LABEL = "custom";
		public String type;
		public String name;

		public boolean isLevelLabel() {
			return TYPE_LEVEL_LABEL.equals(type);
		}

		public boolean isCustomLabel() {
			return TYPE_CUSTOM_LABEL.equals(type);
		}

		public boolean isTypeLabel() {
			return TYPE_TYPE_LABEL.equals(type);
		}

		public boolean isSource() {
			return SOURCE.equals(type);
		}

		public boolean isBodyClick() {
			return TYPE_BODY_CLICK.equalsIgnoreCase(type);
		}

		public boolean isTranslateLine() {
			return TYPE_TRANSLATE_LINE.equals(type);
		}

		public EventCommand(String type, String name) {
			super();
			this.type = type;
			this.name = name;
		}

	}

	/**
	 * EventBus delivers this on the UI thread. A body click toggles the top and bottom bars; other
	 * types are ignored here.
	 */
	public void onEventMainThread(EventCommand data) {
		if (data != null) {
			if (data.isBodyClick()) {
				toggleChrome();
			}
		}
	}

	/**
	 * A word tap within 300 ms of a scroll movement is treated as part of the scroll, and the page
	 * is told to hide its result. Otherwise the lookup dialog opens and the menus hide.
	 */
	public void onEventMainThread(WordQuery word) {
		if (System.currentTimeMillis() - lastMoveTime < 300) {
			currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
		} else {
			lastInteractionTime = System.currentTimeMillis();
			showWordLookup(word);
			hideChrome();
		}

	}

	/**
	 * titleContainer's visibility is the one state flag for both bars; bottomContainer always
	 * changes along with it.
	 */
	final void toggleChrome() {
		if (titleContainer.getVisibility() == View.GONE) {
			showChrome();
		} else {
			hideChrome();
		}
	}

	/**
	 * Stamps lastInteractionTime even when the bars are already hidden. The slide-out animations
	 * start before GONE is set, and an animation started on a view still plays after it becomes
	 * GONE.
	 */
	final void hideChrome() {
		lastInteractionTime = System.currentTimeMillis();
		if (titleContainer.getVisibility() != View.GONE) {

			titleContainer.startAnimation(slideOutTopAnim);
			bottomContainer.startAnimation(slideOutBottomAnim);

			titleContainer.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.GONE);
		}
	}

	private void showChrome() {
		lastInteractionTime = System.currentTimeMillis();
		if (titleContainer.getVisibility() != View.VISIBLE) {
			titleContainer.startAnimation(slideInTopAnim);
			bottomContainer.startAnimation(slideInBottomAnim);

			titleContainer.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.VISIBLE);
		}
	}

	private void initEmptyHook() {
	}

	/**
	 * Stops the media player held by WordBookDataMan and closes the current reading segment.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		WordBookDataMan.getWordBookDataMan().getMediaPlayer().stop();
		accumulateReadingTime();
	}

	/**
	 * Adds the time since segmentStartTime to readingDuration and restarts the segment at the
	 * current time. onResume restarts it again, so time spent paused is not counted. Example: a
	 * segment starting at 10000 ms and paused at 70000 ms adds 60000.
	 */
	private void accumulateReadingTime() {

		long now = System.currentTimeMillis();
		long diff = now - segmentStartTime;
		segmentStartTime = now;
		readingDuration += diff;

	}

	/**
	 * Starts a new reading segment; onPause will add the time from here on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		segmentStartTime = System.currentTimeMillis();
	}
}
