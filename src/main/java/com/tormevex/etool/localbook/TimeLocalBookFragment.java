/*
 * Shows the books found by ScanDataMgr as a date-grouped list the user selects from, then either
 * imports the selection to the shelf or stages it for sharing, depending on the "from" argument. A
 * Timer started in onCreateView posts checkNewFiles to the handler every second. checkNewFiles
 * reads a copy of the scan results, filters them by keyword, and rebuilds items only when the
 * count changed. fixItems sorts newest first and inserts a header row per day. The button calls
 * toLoad or toShare over selectedItems, and onDestroyView cancels the timer and clears the static
 * instance.
 */
package com.tormevex.etool.localbook;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormevex.etool.R;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.localbook.data.EPubLocalBook;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.localbook.data.LocalBookMgr;
import com.tormevex.etool.localbook.data.OpenBookListener;
import com.tormevex.etool.localbook.data.OpenBookResult;
import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.etool.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeLocalBookFragment extends Fragment {
    private ListView fileListView;
    private RelativeLayout scanFileRL;
    private LinearLayout emptyLL;
    private Button btn_loadtoshelf;

    private NewLocalFileListAdapter fileListAdapter;

    private Timer timer;
    private int bookCounts = 0;
    private String keyword;

    /**
     * Created when the fragment is constructed, so posted work runs on the Looper of the
     * constructing thread.
     */
    Handler handler = new Handler();

    /**
     * The adapter is given this list object in initView, so fixItems changes it in place instead
     * of assigning a new list.
     */
    private List<String> items = new ArrayList<>();
    private int lastItemCount = 0;
    List<String> selectedItems = new ArrayList<>();
    String from = "";
    public static TimeLocalBookFragment instance;

    /** Used by the framework when it recreates the fragment; the value comes back from the arguments. */
    public TimeLocalBookFragment() {
    }

    /**
     * Stores "from" in the arguments as well, so onCreateView can read it back after the framework
     * recreates the fragment with the empty constructor.
     */
    public TimeLocalBookFragment(String from) {
        this.from = from;
        Bundle arguments = new Bundle();
        arguments.putString("from", from);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        from = getArguments().getString("from");
        View v = inflater.inflate(R.layout.new_fragment_scan_local_book, container, false);
        initView(v);

        timer = new Timer();
        // Starts at once and repeats every 1000 ms. The timer thread only posts to the handler, so
        // the list and button are touched on the handler's thread.
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkNewFiles();
                            }
                        });
                    }
                },
                0, 1000);

        instance = this;
        return v;
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
        // No list has size -1, so the next check always rebuilds, even when the filtered count
        // equals the previous one.
        lastItemCount = -1;
        checkNewFiles();
    }

    private List<String> getFilterResult(List<String> scanResults) {
        if (!TextUtils.isEmpty(keyword)) {
            String lk = keyword.toLowerCase();

            List<String> filters = new ArrayList<>();
            for (String f : scanResults) {
                String flow = f.toLowerCase();

                // Only the part after the last "/" is matched: with keyword "nov",
                // "/sdcard/Books/Novel.txt" is kept, while keyword "books" drops it. A path with
                // no "/" after its first character, or one ending in "/", is never kept.
                int i = flow.lastIndexOf("/");
                if (i > 0 && i + 1 < flow.length()) {
                    String fn = flow.substring(i + 1);
                    if (fn.contains(lk)) filters.add(f);
                }
            }

            return filters;

        } else {
            // With no keyword the copy from getScanResults is returned as it is.
            return scanResults;
        }
    }


    private void fixItems(List<String> scanResults) {
        items.clear();
        items.addAll(scanResults);

        final Map<String, String> map = ScanDataMgr.getMan().getFileDateMap();

        // Sorts in descending string order of the stored time, falling back to the path when a
        // file has no time. For equal-length millisecond values this puts the newest first:
        // "1700000000000" comes before "1600000000000".
        Collections.sort(items, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                String ts1 = map.get(s1);
                String ts2 = map.get(s2);

                ts1 = ts1 != null ? ts1 : s1;
                ts2 = ts2 != null ? ts2 : s2;

                return ts2.toLowerCase().compareTo(ts1.toLowerCase());
            }
        });

        List<String> dataTimeArr = new ArrayList<>();

        String temp = "";
        for (String item : items) {
            String fadd = map.get(item);
            if (fadd == null) {
                // A path with no stored time is dated with the current time, so it is grouped
                // under today.
                fadd = String.valueOf(System.currentTimeMillis());
            }

            String tflag = DateUtils.formatDay(Long.parseLong(fadd));

            // A header row is added whenever the formatted day changes. For sorted files f1 and f2
            // from day A and f3 from day B, the list becomes header A, f1, f2, header B, f3.
            if (!temp.equalsIgnoreCase(tflag)) {
                // Header rows are the day label with this fixed prefix, kept in the same list as
                // the paths.
                dataTimeArr.add("#1#2#3##a" + tflag);
                temp = tflag;
            }

            dataTimeArr.add(item);
        }


        items.clear();
        items.addAll(dataTimeArr);
    }

    final void checkNewFiles() {
        List<String> scanResults = getFilterResult(ScanDataMgr.getMan().getScanResults());
        // Only a change in count triggers a rebuild, so a change that keeps the same count is not
        // shown until the count changes or setKeyWord is called.
        if (scanResults.size() != lastItemCount) {
            lastItemCount = scanResults.size();
            fixItems(scanResults);
            fileListAdapter.notifyDataSetChanged();
        }
        // The button label is refreshed every tick with the current selection count. A "from"
        // value other than these two leaves the label unchanged.
        if (from.equalsIgnoreCase("MyLocalBookFragment")) {
            btn_loadtoshelf.setText("导入图书(" + selectedItems.size() + ")");
        } else if (from.equalsIgnoreCase("ShareAndNearFragment")) {
            btn_loadtoshelf.setText("分享图书(" + selectedItems.size() + ")");
        }
    }

    private void initView(View v) {

        emptyLL = (LinearLayout) v.findViewById(R.id.emptyLL);
        btn_loadtoshelf = (Button) v.findViewById(R.id.btn_loadtoshelf);
        if (from.equalsIgnoreCase("MyLocalBookFragment")) {
            btn_loadtoshelf.setText("导入图书(0)");
        } else if (from.equalsIgnoreCase("ShareAndNearFragment")) {
            btn_loadtoshelf.setText("分享图书(0)");
        }
        btn_loadtoshelf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an empty selection only a toast is shown. With a selection, a "from" value
                // other than the two known ones does nothing.
                if (selectedItems.isEmpty()) {
                    ToastUtil.show("你未选中任何文件");
                } else {
                    if (from.equalsIgnoreCase("MyLocalBookFragment")) {
                        toLoad();
                    } else if (from.equalsIgnoreCase("ShareAndNearFragment")) {
                        toShare();
                    }
                }
            }
        });
        fileListView = (ListView) v.findViewById(R.id.fileList);
        fileListAdapter = new NewLocalFileListAdapter(getActivity(), items, selectedItems);
        fileListView.setAdapter(fileListAdapter);
    }

    final void toShare() {
        ToastUtil.show("正在导入分享...");
        for (final String filePath : selectedItems) {
            LocalBook localBook = LocalBookMgr.getLocalBookMgr().createLocalBook(filePath);
            // EPUB books are opened through openLocalBook, and the book is staged only when the
            // result code is 200. Otherwise a non-null message is shown. Other types are staged by
            // path.
            if (localBook instanceof EPubLocalBook) {
                LocalBookMgr.getLocalBookMgr().openLocalBook(filePath, new OpenBookListener() {
                    @Override
                    public void open(OpenBookResult result, LocalBook localBook) {
                        if (result.getCode() != 200) {
                            String msg = result.getMsg();
                            if (msg != null) {
                                ToastUtil.show(msg);
                            }
                        } else {
                            LocalBookMgr.getLocalBookMgr().saveShareBookTemp(localBook);
                        }
                    }
                });
            } else {
                LocalBookMgr.getLocalBookMgr().saveShareBookTemp(filePath);
            }
        }

        // Records the selection's string form, such as "[/a.txt, /b.epub]", under a fixed tag.
        MonitorDataMan.getDataMan().transfer(selectedItems.toString(), "localbook-import-time");
    }

    final void toLoad() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "导入图书", "确定导入选中的图书吗？");
        confirmDialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
            @Override
            public void handle() {
                // Runs only after the dialog is confirmed. An EPUB book's path and book are saved
                // only on result code 200, while other files are saved by path.
                for (final String filePath : selectedItems) {

                    LocalBook localBook = LocalBookMgr.getLocalBookMgr().createLocalBook(filePath);
                    if (localBook instanceof EPubLocalBook) {
                        LocalBookMgr.getLocalBookMgr().openLocalBook(filePath, new OpenBookListener() {
                            @Override
                            public void open(OpenBookResult result, LocalBook localBook) {
                                if (result.getCode() != 200) {
                                    String msg = result.getMsg();
                                    if (msg != null) {
                                        ToastUtil.show(msg);
                                    }
                                } else {
                                    LocalBookMgr.getLocalBookMgr().saveLocalBookPath(filePath);
                                    LocalBookMgr.getLocalBookMgr().saveLocalBook(localBook);
                                }
                            }
                        });
                    } else {
                        LocalBookMgr.getLocalBookMgr().saveLocalBook(filePath);
                    }

                }
                // The activity is finished right after the loop, without waiting for any open
                // result.
                getActivity().finish();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the one-second checks and drops the static reference, which is set again in
        // onCreateView.
        timer.cancel();
        instance = null;
    }
}
