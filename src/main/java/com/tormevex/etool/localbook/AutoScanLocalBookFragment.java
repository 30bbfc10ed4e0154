/*
 * Scans external storage on a background thread for book files and lists them as "name#dir/"
 * entries that the user can pick and import to the shelf. The scan thread appends matches to the
 * synchronized fileListTemp, while a 100 ms timer posts ticks to the main-thread handler, which
 * copies that list into fileList (the adapter's data) about once a second and again when the scan
 * ends. Tapping a row toggles the file's saved state in LocalBookMgr and tracks it in
 * filePathList; the import button confirms and saves those paths. onResume refills the list from
 * the last saved scan, and onStop toggles back any paths still selected.
 */
package com.tormevex.etool.localbook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.R;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.localbook.data.EPubLocalBook;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.localbook.data.LocalBookMgr;
import com.tormevex.etool.localbook.data.OpenBookListener;
import com.tormevex.etool.localbook.data.OpenBookResult;
import com.tormevex.etool.ui.listview.IndexableListView;
import com.tormevex.etool.view.ConfirmDialog;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScanLocalBookFragment extends Fragment implements LocalFileListAdapter.BookCountsCallback {

    private IndexableListView fileListView;

    private LinearLayout emptyLL;
    private TextView emptyHintText;

    private RelativeLayout scanFileRL;
    private TextView scanCountsText;
    private Button btn_loadtoshelf;
    private Button btn_storage, btn_scanFile;


    private static final int FILEMANAGER_REQUEST_CODE = 1;
    /**
     * 5 MB, that is 5,242,880 bytes; a tapped file larger than this is refused unless it is an
     * .epub.
     */
    int FILE_MAXSIZE = 1024 * 1024 * 5;//文件大小判断

    /**
     * Data shown by the adapter; it is changed only from main-thread code (the handler, onResume,
     * onActivityResult and scanLocalBook).
     */
    List<String> fileList = new ArrayList<String>();//总的列表数据
    /**
     * Written by the scan thread and read by the handler on the main thread, hence the
     * synchronized wrapper.
     */
    List<String> fileListTemp = Collections.synchronizedList(new ArrayList<String>());//总的列表数据
    private List<String> fileListTempTXT = new ArrayList<String>();
    private List<String> fileListTempEPUB = new ArrayList<String>();
    private List<String> fileListTempHTML = new ArrayList<String>();
    private List<String> fileNameListTemp = new ArrayList<String>();
    LocalFileListAdapter fileListAdapter;

    /**
     * Full paths picked for import; onSaveIVClick replaces it with the list object it is given.
     */
    List<String> filePathList = new ArrayList<String>();

    Timer timer;
    private Timer timer1 = new Timer();

    int bookCounts = 0;//本地书籍数量
    private int filesCounts = 0;//文件夹下的所有文件数


    /**
     * Incremented on the timer thread once per tick; the handler refreshes only when it is a
     * multiple of 10.
     */
    int timeCounts = 0;

    /**
     * Collator for the China locale; entries are "name#dir/", so they sort by file name first.
     */
    private Comparator<Object> comparator;

    public AutoScanLocalBookFragment() {
        Locale locale = Locale.CHINA;
        comparator = Collator.getInstance(locale);
    }

    boolean isCompleted = false;//是否完成扫描
    boolean isStop = false;//是否停止扫描

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scan_local_book, container, false);
        initView(rootView);
        scanLocalBook();

        return rootView;
    }

    private void initView(View rv) {

        emptyLL = (LinearLayout) rv.findViewById(R.id.emptyLL);
        emptyHintText = (TextView) rv.findViewById(R.id.emptyHintText);

        SystemDataMan.getSystemDataMan().getDayNight();

        btn_loadtoshelf = (Button) rv.findViewById(R.id.btn_loadtoshelf);

        btn_loadtoshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePathList.isEmpty()) {
                    ToastUtil.show("你未选中任何文件");
                } else {
                    toLoad(filePathList);
                }
            }
        });

        fileListView = (IndexableListView) rv.findViewById(R.id.fileList);
        fileListAdapter = new LocalFileListAdapter(getActivity(), fileList, AutoScanLocalBookFragment.this);
        fileListView.setAdapter(fileListAdapter);
        fileListView.setFastScrollEnabled(true);



        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LocalFileListAdapter.ViewHolder holder = (LocalFileListAdapter.ViewHolder) itemView.getTag();
                String filePath = fileListAdapter.getItem(position);
                // Splits only at a '#' followed by '/', at most once, e.g. "a.txt#/sdcard/b/"
                // gives ["a.txt", "/sdcard/b/"], rejoined as "/sdcard/b/a.txt".
                String[] sStrings = filePath.split("#(?=/)", 2);
                filePath = sStrings[1] + sStrings[0];

                File file = new File(filePath);
                if (!filePath.toLowerCase().endsWith(".epub") && file.length() > FILE_MAXSIZE) {
                    ToastUtil.show("暂不支持打开大于5M的txt文件");
                } else {

                    // Read before toggling so the branch below knows whether this tap selects or
                    // deselects the file.
                    boolean isSaved = LocalBookMgr.getLocalBookMgr().isSavedLocalBook(filePath);
                    LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(filePath);

                    if (!isSaved) {
                        bookCounts += 1;
                        holder.saveIV.setChecked(true);
                        filePathList.add(filePath);
                    } else {
                        bookCounts -= 1;
                        holder.saveIV.setChecked(false);
                        filePathList.remove(filePath);
                    }

                    // Goes through the same callback the adapter uses, which stores the count and
                    // list and updates the button label.
                    onSaveIVClick(bookCounts, filePathList);
                }
            }
        });
    }

    /**
     * Created on the main thread with the fragment, so messages run there; what 1 is a timer tick,
     * 2 means the scan finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //部分刷新
                    if (timeCounts % 10 == 0) {
                        if (!fileListTemp.isEmpty()) {
                            fileList.clear();
                            fileList.addAll(fileListTemp);
                            fileListAdapter.refresh();
                            // Saving partial results means an interrupted scan still leaves
                            // entries for onResume to show.
                            LocalBookMgr.getLocalBookMgr().saveLastScanFile(fileList);
                        }
                    }
                    break;
                case 2://全部刷新，写入文件
                    fileList.clear();
                    fileList.addAll(fileListTemp);
                    fileListAdapter.refresh();

                    ToastUtil.show("完成扫描");

                    LocalBookMgr.getLocalBookMgr().saveLastScanFile(fileListTemp);

                    isCompleted = true;
                    // Reset so a later scan counts its ticks from zero again.
                    timeCounts = 0;
                    break;
            }
        }
    };

    private void scanLocalBook() {
        fileListAdapter.setRefreshStatus(true);
        fileList.clear();
        fileListTemp.clear();

        // First tick after 100 ms, then one every 100 ms, until the scan thread cancels the timer.
        // A new timer each scan, since a cancelled one takes no more tasks.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timeCounts += 1;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 100, 100);

        // The walk runs off the main thread; after it returns the timer is cancelled and message 2
        // posts the full list, covering matches found since the last tenth tick.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File rootFile = Environment.getExternalStorageDirectory();
                String rootStr = rootFile.getPath();
                getFiles(rootStr, true);
                timer.cancel();

                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Walks the tree depth-first. Each plain file over 10 KB that passes checkLocalBookType is
     * added as "name#dir/" and the list re-sorted; each directory whose path has no "/." (a hidden
     * folder or anything inside one) is searched in turn. With isNeedChild false the walk returns
     * at the first plain file, skipping the rest of that folder.
     */
    public void getFiles(String filePath, boolean isNeedChild) {

        File root = new File(filePath);

        File[] files = root.listFiles();
        // unreadable directories yield no listing
        if (files == null) {
            return;
        }

        filesCounts += files.length;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];

            if (file.isFile()) {
                if (file.length() > 1024 * 10) {
                    if (checkLocalBookType(file)) {
                        // For "/sdcard/b/a.txt", u is 9, giving "a.txt" plus "#" plus
                        // "/sdcard/b/".
                        int u = file.getPath().lastIndexOf("/");
                        String fileName = file.getPath().substring(u + 1) + "#" + file.getPath().substring(0, u + 1);//文件名#所在目录
                        fileListTemp.add(fileName);

                        // Sorting after every add keeps the list ordered whenever the handler
                        // copies it.
                        Collections.sort(fileListTemp, comparator);
                    }
                }
                if (!isNeedChild) {
                    return;
                }
            } else if (file.isDirectory() && file.getPath().indexOf("/.") == -1) {
                String path = file.getPath();
                getFiles(path, isNeedChild);
            }
        }
    }

    /**
     * Reads element 0 for logging, so it needs a non-empty list; the import button calls it only
     * then. On confirm each path becomes a LocalBook: EPUB books are opened and saved only on
     * result code 200, with any message shown otherwise, and other types are saved by path; the
     * activity is finished once the loop returns.
     */
    final void toLoad(final List<String> filePathList) {
        Log.d("sp", "toLoad:" + filePathList.size());
        Log.d("sp", "toLoad:" + filePathList.get(0).toString());
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "导入本地图书", "确定导入选中的图书吗？");
        confirmDialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
            @Override
            public void handle() {

                for (String path : filePathList) {
                    LocalBook localBook = LocalBookMgr.getLocalBookMgr().createLocalBook(path);

                    if (localBook instanceof EPubLocalBook) {
                        LocalBookMgr.getLocalBookMgr().openLocalBook(path, new OpenBookListener() {
                            @Override
                            public void open(OpenBookResult result, LocalBook book) {
                                if (result.getCode() == 200) {
                                    LocalBookMgr.getLocalBookMgr().saveLocalBook(book);
                                } else {
                                    String error = result.getMsg();
                                    if (error != null) {
                                        ToastUtil.show(error);
                                    }
                                }
                            }
                        });

                    } else {
                        LocalBookMgr.getLocalBookMgr().saveLocalBook(path);
                    }
                }

                getActivity().finish();
            }
        });

        confirmDialog.setCancelHandler(new ConfirmDialog.ConfirmHandler() {
            @Override
            public void handle() {
                isStop = true;
            }
        });

        confirmDialog.show();
    }

    /**
     * True only for an existing file whose lower-cased name ends in .txt, .epub, .html or .htm, so
     * "Book.TXT" passes.
     */
    public boolean checkLocalBookType(File file) {
        boolean canSave = false;
        if (file.exists()) {
            String fileName = file.getName();
            fileName = fileName.toLowerCase();

            if (fileName.endsWith(".txt")) {
                canSave = true;
            }
            if (fileName.endsWith(".epub")) {
                canSave = true;
            }
            if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {
                canSave = true;
            }
        }

        return canSave;
    }

    /**
     * Asks for any openable content of any MIME type; the catch shows a toast when no activity can
     * handle the intent.
     */
    public void openSystemFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, FILEMANAGER_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "没有正确打开文件管理器", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILEMANAGER_REQUEST_CODE) {
                Uri uri = intent.getData();
                File picked = new File(uri.getPath());
                // A picked path goes to the top of the list, as "name#dir/" like the scanned
                // entries. An entry equal to it is reported with a toast instead of being added twice.
                String entry = picked.getName() + "#" + picked.getParent() + "/";
                if (fileList.contains(entry))
                    Toast.makeText(getActivity(), "该文件已经存在", Toast.LENGTH_LONG).show();
                else
                    fileList.add(0, entry);
                fileListAdapter.refresh();
                Log.d("sp", "------->" + uri.getPath());
            }
        } else {
            Log.d("sp", "onActivityResult() error, resultCode: " + resultCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fileList.clear();
        // The last scan is stored as a JSON array of entries; the "[]" default parses to an empty
        // list, which leaves the empty hint visible.
        String lastScanFileJson = SuperDataMan.getPref("recent_scan_local_book", "[]");
        List<String> lastScanFileList = GsonProvider.getInstance().getGson().fromJson(lastScanFileJson, List.class);
        if (lastScanFileList != null && !lastScanFileList.isEmpty()) {
            emptyLL.setVisibility(View.GONE);
            fileListAdapter.setRefreshStatus(true);
            fileList.addAll(lastScanFileList);
            fileListAdapter.refresh();
        } else {
            fileListAdapter.setRefreshStatus(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("sp", "onStop");
        // Toggles each path picked by tapping again, undoing the saved marks made in onItemClick,
        // then clears the selection.
        if (!filePathList.isEmpty()) {
            for (String filePath : filePathList) {
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(filePath);
            }
            filePathList.clear();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only timer1 is cancelled here; the scan timer is cancelled by the scan thread.
        timer1.cancel();
    }

    @Override
    public void onSaveIVClick(int bookCounts, List<String> filePathList) {
        this.bookCounts = bookCounts;
        this.filePathList = filePathList;
        fileListAdapter.setRefreshStatus(false);
        isStop = true;
        btn_loadtoshelf.setText("导入图书(" + bookCounts + ")");

    }

}
