/*
 * Lets the user browse external storage and pick book files to import into the local shelf.
 * Listing starts at the external storage root; fill keeps only subdirectories and .txt, .epub,
 * .html or .htm files, then builds a fresh LocalDirectoryListAdapter over their paths, and tapping
 * a directory descends into it. The adapter reports the current selection through
 * onSaveIVClickForManual, which sets filePathList and the count on the import button. The button
 * asks for confirmation and hands each selected path to LocalBookMgr. The selected paths are also
 * passed to LocalBookMgr.toggleLocalBookPath on each fill, in clearSelectedBook and in onStop.
 */
package com.tormevex.etool.localbook;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.localbook.data.EPubLocalBook;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.localbook.data.LocalBookMgr;
import com.tormevex.etool.localbook.data.OpenBookListener;
import com.tormevex.etool.localbook.data.OpenBookResult;
import com.tormevex.etool.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ManualAddLocalBookFragment extends Fragment implements LocalDirectoryListAdapter.BookCountsCallbackForManual {

    private String fileNameKey = "fileName";
    private ListView fileListView;
    /**
     * Files in the current listing, in the same order as the path strings given to the adapter, so
     * a click position indexes both.
     */
    List<File> fileNameList;
    /**
     * Parent directory recorded on each descent; nothing in this class removes entries, and
     * callers reach it through getParentPath.
     */
    List<String> parentPath = new ArrayList<String>();
    private LocalDirectoryListAdapter<String> localDirectoryListAdapter;
    private Bundle bundle;
    private RelativeLayout scanFileRL;
    private TextView externalStorageDirectory;
    /**
     * Paths chosen for import; after the first selection callback this field refers to the list
     * object the adapter passed in, not a separate copy.
     */
    List<String> filePathList = new ArrayList<>();
    private Button btn_loadtoshelf;
    private int bookCounts = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_directory_list, container, false);
        initView(view);
        initFileList();
        return view;
    }

    private void initView(View parentView) {
        scanFileRL = (RelativeLayout) parentView.findViewById(R.id.scanFileRL);
        externalStorageDirectory = (TextView) parentView.findViewById(R.id.externalStorageDirectory);
        btn_loadtoshelf = (Button) parentView.findViewById(R.id.btn_loadtoshelf);
        btn_loadtoshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // With nothing selected only a toast appears and no dialog opens.
             if (filePathList.isEmpty()){
                 ToastUtil.show("你未选中任何文件");
             }else {
                 toLoad(filePathList);
             }
            }
        });
        fileListView = (ListView) parentView.findViewById(R.id.fileList);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only directories react to a tap here; tapping a file row leaves the listing
                // unchanged.
                File file = fileNameList.get(i);
                if (file.isDirectory()) {
                    // Records the directory being left, e.g. tapping /sdcard/Books pushes /sdcard,
                    // before the listing is replaced with the new directory's entries.
                    parentPath.add(file.getParent());
                    File[] files = file.listFiles();
                    fill(files);
                }
            }
        });
    }

    /**
     * The import runs only after the user confirms. A book that createLocalBook returns as an
     * EPubLocalBook goes through openLocalBook and is saved as the returned book object only when
     * the result code is 200; otherwise the result's message, if any, is toasted. Every other book
     * is saved directly by its path.
     */
    final void toLoad(final List<String> list){
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "导入本地图书", "确定导入选中的图书吗？");
        dialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
            @Override
            public void handle() {
                for (String path : list) {
                    LocalBook book = LocalBookMgr.getLocalBookMgr().createLocalBook(path);
                    if (book instanceof EPubLocalBook == false)
                        LocalBookMgr.getLocalBookMgr().saveLocalBook(path);
                    else
                        LocalBookMgr.getLocalBookMgr().openLocalBook(path, new OpenBookListener() {
                            @Override
                            public void open(OpenBookResult result, LocalBook book) {
                                if (result.getCode() != 200) {
                                    String msg = result.getMsg();
                                    if (msg != null) {
                                        ToastUtil.show(msg);
                                    }
                                } else {
                                    LocalBookMgr.getLocalBookMgr().saveLocalBook(book);
                                }
                            }
                        });
                }
                // Closes the host activity once the loop has issued each save or open call;
                // nothing here waits for the open callbacks to report back.
                getActivity().finish();
            }
        });
        dialog.show();
    }


    /**
     * Returns the live list rather than a copy, so callers see later descents.
     */
    public List<String> getParentPath() {
        return parentPath;
    }

    private void initFileList() {
        File sd = Environment.getExternalStorageDirectory();
        fill(sd.listFiles());
    }

    public void fill(File[] files) {
        // listFiles() 在目录不可读时返回 null
        if (files == null) {
            // An empty array lets a null listing flow through the same path as an empty directory.
            files = new File[0];
        }
        // For an empty directory the path header keeps its previous text.
        if (files.length >0){
            String externalParentPath = files[0].getParent();
            // The header comes from the first entry's parent with each slash shown as a separator,
            // e.g. /storage/emulated/0 becomes "  >  storage  >  emulated  >  0".
            externalStorageDirectory.setText(externalParentPath.replace("/","  >  "));
        }

        fileNameList = new ArrayList<>();
        for (File file : files) {
            if (isValidFileOrDir(file))
                fileNameList.add(file);
        }
        // Called on each fill, so every directory change toggles each selected path once more.
        refreshSelectStatus();

        // A new adapter per directory, with this fragment registered as its selection callback.
        localDirectoryListAdapter = new LocalDirectoryListAdapter<String>(getActivity(), fileToStrArr(fileNameList),ManualAddLocalBookFragment.this);
        fileListView.setAdapter(localDirectoryListAdapter);
        localDirectoryListAdapter.notifyDataSetChanged();
    }

    private boolean isValidFileOrDir(File file) {
        return file.isDirectory() || checkLocalBookType(file);
    }

    /**
     * Matches on the lowercased name suffix, so BOOK.EPUB passes; a file that no longer exists is
     * rejected before its name is checked.
     */
    public boolean checkLocalBookType(File file) {
        if (file.exists() == false)
            return false;

        String fullFileName = file.getName().toLowerCase();
        if (fullFileName.endsWith(".txt"))
            return true;
        else if (fullFileName.endsWith(".epub"))
            return true;
        else if (fullFileName.endsWith(".html") || fullFileName.endsWith(".htm"))
            return true;
        return false;
    }

    private List<String> fileToStrArr(List<File> files) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            strings.add(files.get(i).getPath());
        }
        return strings;
    }
    /**
     * 切换每个已选路径的状态。
     */
    private void refreshSelectStatus() {
        if(!filePathList.isEmpty()){
            for(String path:filePathList){
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
    }

    /**
     * Toggles each selected path, empties the list and resets the button label to a count of zero.
     */
    public void clearSelectedBook() {
        if(!filePathList.isEmpty()){
            for(String path:filePathList){
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
        filePathList.clear();
        bookCounts = 0;
        btn_loadtoshelf.setText("导入图书(" + bookCounts + ")");
    }

    @Override
    public void onStop() {
        super.onStop();
        if(!filePathList.isEmpty()){
            for(String path:filePathList){
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
            }
        }
    }

    @Override
    public void onSaveIVClickForManual(int bookCount ,List<String> selectedItems) {
       // Keeps the adapter's list and count as given; bookCount is not recomputed from the list's
       // size.
       filePathList = selectedItems;
       bookCounts = bookCount;
       localDirectoryListAdapter.setRefreshStatus(false);
        btn_loadtoshelf.setText("导入图书(" + bookCounts + ")");
    }
}
