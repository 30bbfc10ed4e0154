/*
 * Lists scanned book files grouped under first-letter headers, lets the user tick some, and then
 * imports or shares the ticked ones depending on the caller name it was built with. A timer
 * started in onCreateView posts checkNewFiles through the handler once a second. That call pulls
 * the current scan results, applies the search keyword, and rebuilds the items list when the count
 * changes. The adapter gets the same items and selectedItems list objects, so both lists are
 * edited in place rather than replaced. The static instance lets the hosting activity push search
 * keywords while the view exists.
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
import java.util.Timer;
import java.util.TimerTask;

public class LetterLocalBookFragment extends Fragment{

    /**
     * Set when the view is created and cleared in onDestroyView, so callers must null-check it
     * before use.
     */
    public static LetterLocalBookFragment instance;
    private LinearLayout emptyLL;
    private ListView fileListView;
    private NewLocalFileListAdapter fileListAdapter;
    private Button btn_loadtoshelf;
    private RelativeLayout scanFileRL;
    private Timer timer;
    private int bookCounts = 0;
    /**
     * Bound to the looper of the thread that builds the fragment; timer ticks are posted through
     * it so list and button updates run there and not on the timer thread.
     */
    Handler handler = new Handler();
    /**
     * Sorted file paths with header entries mixed in; the adapter reads this same object, so it is
     * always cleared and refilled, never reassigned.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Filtered result count from the last check, used as the only change signal; setting it to -1
     * forces the next check to rebuild.
     */
    private int lastItemCount = 0;

    /**
     * Paths the adapter marks as ticked; the button label and both actions read this list.
     */
    List<String> selectedItems = new ArrayList<String>();

    /**
     * Caller name that picks the action; only "MyLocalBookFragment" and "ShareAndNearFragment"
     * (case ignored) give the button a label and an action.
     */
    String from = "";

    /** Used by the framework when it recreates the fragment; the value comes back from the arguments. */
    public LetterLocalBookFragment() {
    }

    /**
     * Also stores the caller name in the arguments, since onCreateView reads it back from there.
     */
    public LetterLocalBookFragment(String from) {
        this.from = from;
        Bundle arguments = new Bundle();
        arguments.putString("from", from);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        from = getArguments().getString("from");
        View view = inflater.inflate(R.layout.new_fragment_scan_local_book, container, false);
        initView(view);
        // Runs every 1000 ms with no initial delay, so the list fills on the first tick; it is
        // cancelled in onDestroyView.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        checkNewFiles();
                    }
                });
            }
        }, 0, 1000);
        instance = this;
        return view;
    }

    public void setKeyWord(String keyword){
        this.keyword = keyword;
        // Re-filters at once instead of waiting for the next tick, and rebuilds the list even when
        // the new keyword matches as many files as the old one.
        lastItemCount = -1;
        checkNewFiles();
    }
    /**
     * Replaces items with the given paths sorted by file name, then inserts a header before each
     * run of names that start with the same letter.
     */
    private void fixItems(List<String> toItmes){
        items.clear();
        items.addAll(toItmes);
        // Compares only the part after the last slash, lowercased: "/sd/b.txt" against
        // "/sd/A.epub" compares "b.txt" with "a.epub", so the epub sorts first.
        Collections.sort(items, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int x1 = lhs.lastIndexOf("/");
                int x2 = rhs.lastIndexOf("/");
                String n1 = lhs;
                String n2 = rhs;
                if (x1 > -1 && x1 + 1 < lhs.length()) {
                    n1 = lhs.substring(x1 + 1);
                }
                if (x1 > -1 && x2 + 1 < rhs.length()) {
                    n2 = rhs.substring(x2 + 1);
                }
                return n1.toLowerCase().compareTo(n2.toLowerCase());
            }
        });

        // insert a header entry before each group of files sharing the same first letter
        List<String> temp_items = new ArrayList<String>();
        String temp_item = "";
        for (String item : items) {
            String str = item;
            {
                int x = str.lastIndexOf("/");
                if (x > -1 && x + 1 < str.length()) {
                    str = str.substring(x + 1);
                }
            }
            // Grouping ignores case: for apple.txt, Avocado.epub and b.txt, a header is added for
            // 'a', none for 'A' because it matches, and another for 'b', giving five entries.
            char c = str.charAt(0);
            if (!temp_item.equalsIgnoreCase(c + "")) {
                temp_item = String.valueOf(c);
                String title = temp_item;
                // A header entry is the fixed marker prefix followed by the letter, which sets it
                // apart from the file paths in the same list.
                title = "#1#2#3#" + "#a" + title;
                temp_items.add(title);
            }
            temp_items.add(item);
        }
        items.clear();
        items.addAll(temp_items);
    }

    private String keyword;

    /**
     * Returns the input list itself when no keyword is set; otherwise returns a new list of the
     * paths whose lowercased file name contains the lowercased keyword.
     */
    private List<String> getFilterResult(List<String> fileList){
        if(!TextUtils.isEmpty(keyword)){
            String kkk = keyword.toLowerCase();
            List<String> resultList = new ArrayList<>();
            for(String file:fileList){
                String fileStr = file.toLowerCase();
                int diff = fileStr.lastIndexOf("/");
                // A path is only tested when its last slash comes after index 0 and a name follows
                // it; other paths are left out of filtered results.
                if (diff > 0 && diff + 1 < fileStr.length()) {
                    fileStr = fileStr.substring(diff + 1);
                    if(fileStr.contains(kkk)){
                        resultList.add(file);
                    }
                }
            }
            return resultList;
        }else{
            return fileList;
        }
    }
    /**
     * Called on each timer tick and on each keyword change; it refreshes the list only when the
     * filtered count moves, and always rewrites the button label with the ticked count.
     */
    final void checkNewFiles() {

        List<String> files = getFilterResult(ScanDataMgr.getMan().getScanResults());

        if (files.size() != lastItemCount) {//new file
            lastItemCount = files.size();
            fixItems(files);
            // Needed so the ListView redraws from the refilled items list.
            fileListAdapter.notifyDataSetChanged();
        }

        if(from.equalsIgnoreCase("MyLocalBookFragment")){
            btn_loadtoshelf.setText("导入图书(" + selectedItems.size() + ")");
        }else if(from.equalsIgnoreCase("ShareAndNearFragment")){
            btn_loadtoshelf.setText("分享图书(" + selectedItems.size() + ")");
        }

    }

    /**
     * Looks up the views, sets the initial zero-count label, wires the action button and binds the
     * adapter to the shared lists.
     */
    private void initView(View view) {
        emptyLL = (LinearLayout) view.findViewById(R.id.emptyLL);
        btn_loadtoshelf = (Button) view.findViewById(R.id.btn_loadtoshelf);
        if(from.equalsIgnoreCase("MyLocalBookFragment")){
            btn_loadtoshelf.setText("导入图书(" + 0 + ")");
        }else if(from.equalsIgnoreCase("ShareAndNearFragment")){
            btn_loadtoshelf.setText("分享图书(" + 0 + ")");
        }
        btn_loadtoshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here with a toast when nothing is ticked, so toLoad and toShare run with
                // at least one path.
                if (selectedItems.isEmpty()) {
                    ToastUtil.show("你未选中任何文件");
                    return;
                }

                if (from.equalsIgnoreCase("MyLocalBookFragment")) {
                    toLoad();
                } else if (from.equalsIgnoreCase("ShareAndNearFragment")) {
                    toShare();
                }
            }
        });

        fileListView = (ListView) view.findViewById(R.id.fileList);
        fileListAdapter = new NewLocalFileListAdapter(getActivity(), items, selectedItems);
        fileListView.setAdapter(fileListAdapter);
    }

    /**
     * For each ticked path, an EPUB book is opened first and saved to the share store only when
     * the open result code is 200; other formats are saved by path. A failed open shows the result
     * message if there is one.
     */
    final void toShare() {
        for (String item : selectedItems) {
            LocalBook localBook = LocalBookMgr.getLocalBookMgr().createLocalBook(item);

            if (localBook instanceof EPubLocalBook) {
                LocalBookMgr.getLocalBookMgr().openLocalBook(item, new OpenBookListener() {
                    @Override
                    public void open(OpenBookResult code, LocalBook book) {
                        int cc = code.getCode();
                        if (cc != 200) {
                            String msg = code.getMsg();
                            if (msg != null) {
                                ToastUtil.show(msg);
                            }
                        } else {
                            LocalBookMgr.getLocalBookMgr().saveShareBookTemp(book);
                        }
                    }
                });
            } else {
                LocalBookMgr.getLocalBookMgr().saveShareBookTemp(item);
            }
        }
    }

    /**
     * Asks for confirmation first. On confirm, each ticked path is saved to the shelf (an EPUB
     * only after a successful open, with its path stored too), the path list is reported to the
     * monitor under an import tag, and the hosting activity is closed.
     */
    final void toLoad() {
        ConfirmDialog cd = new ConfirmDialog(getActivity(), "导入图书","确定导入选中的图书吗？");
        cd.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
            @Override
            public void handle() {
                for (final String item : selectedItems) {
                    LocalBook localBook = LocalBookMgr.getLocalBookMgr().createLocalBook(item);

                    if (localBook instanceof EPubLocalBook) {
                        LocalBookMgr.getLocalBookMgr().openLocalBook(item, new OpenBookListener() {
                            @Override
                            public void open(OpenBookResult code, LocalBook book) {
                                int cc = code.getCode();
                                if (cc != 200) {
                                    String msg = code.getMsg();
                                    if (msg != null) {
                                        ToastUtil.show(msg);
                                    }
                                } else {
                                    LocalBookMgr.getLocalBookMgr().saveLocalBookPath(item);
                                    LocalBookMgr.getLocalBookMgr().saveLocalBook(book);
                                }
                            }
                        });
                    } else {
                        LocalBookMgr.getLocalBookMgr().saveLocalBook(item);
                    }
                }
                MonitorDataMan.getDataMan().transfer(selectedItems.toString(), "localbook-import-letter");
                getActivity().finish();
            }
        });
        cd.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the once-a-second refresh so it no longer touches views that are gone.
        timer.cancel();
        instance = null;
    }
}
