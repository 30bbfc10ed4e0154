/*
 * Shows the user's saved local books in a grid read from HSQLDataMan. Each reload goes through
 * onLoad, which posts a read of listLocalBooks 100 ms later and copies the result into the items
 * list the adapter was built with. onResume, toTop, a delete, and becoming visible with an empty
 * list all trigger it. Outside edit mode a tap opens the book in LocalBookBrowserActivity, or goes
 * to the import screen when the item's add() returns true; a long press offers deletion.
 */
package com.tormevex.etool.localbook;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.BitmapUtils;
import com.tormevex.etool.localbook.data.HSQLDataMan;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.view.ListDialog;

import java.util.ArrayList;
import java.util.List;

public class MyLocalBookFragment extends Fragment {

    private GridView gridView;
    LocalBookIndexAdapter<LocalBook> mAdapter;
    /**
     * List the adapter was created with; refreshData changes it in place instead of assigning a
     * new list.
     */
    ArrayList<LocalBook> items = new ArrayList<>();
    private ImageView emptyIV;
    private TextView hintText;
    private View headBar;//标题栏
    private View editCloseBtn;//编辑关闭
    private View bookMallBtn;
    private View btn_addLocalBook;
    private TextView editFinishedBtn;
    private TextView editTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_book_index, container, false);
        emptyIV = (ImageView)view.findViewById(R.id.emptyIV);
        hintText = (TextView)view.findViewById(R.id.TextView_empty);
        hintText.setText("还没添加本地文件");
        Bitmap bitmap = BitmapUtils.readBitmap(getActivity(), R.drawable.empty_book);
        emptyIV.setImageBitmap(bitmap);


        headBar = view.findViewById(R.id.headBar);
        editFinishedBtn = (TextView) view.findViewById(R.id.editFinishedBtn_localbook);
        editCloseBtn = view.findViewById(R.id.editCloseBtn);

        gridView = (GridView)view.findViewById(R.id.topicList);
        // The grid shows this placeholder instead of cells while it has no items.
        gridView.setEmptyView(view.findViewById(R.id.emptyll));
        editTitle = (TextView) view.findViewById(R.id.editTitle);
        setOverScrollMode();
        bookMallBtn = view.findViewById(R.id.bookMallBtn);
        bookMallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mAdapter = new LocalBookIndexAdapter<LocalBook>(getActivity(), items);
        mAdapter.setEditTitle(editTitle);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // While the adapter is in edit mode a tap does nothing here.
                if (mAdapter.isEditable() == false) {
                    LocalBook item = mAdapter.getItem(position);
                    if (item != null) {
                            // Items whose add() returns true lead to the import screen instead of
                            // being opened by path.
                            if(item.add()){
                                LocalBookForwardHelper.toLoadLocalBookActivity(getActivity(), "MyLocalBookFragment");
                            }else{
                                LocalBookBrowserActivity.open(item.getLocalPath(), getActivity());
                            }
                    }
                }
            }
        });


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the book from items by grid position; a null entry declines the long press
                // so no menu appears.
                final LocalBook book = items.get(position);
                if (book == null)
                    return false;

                List<String> list = new ArrayList<String>();
                list.add("删除");
                ListDialog dialog = new ListDialog(getActivity(), list);
                dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void click(int i, String text) {
                        // Index 0 is the only entry, the delete action; the grid is then reloaded
                        // from the database.
                        if (i == 0) {
                            HSQLDataMan.getDbDataManager().deleteLocalBook(book);
                            onLoad();
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });

        editCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_addLocalBook = view.findViewById(R.id.btn_addLocalBook);
        btn_addLocalBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBookForwardHelper.toLoadLocalBookActivity(getActivity(), "MyLocalBookFragment");
            }
        });

        return view;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // gridView is null until onCreateView has run, and a non-empty list skips the reload.
        if (isVisibleToUser && gridView != null && items.size() < 1 ) {
            onLoad();
        }
    }

    /**
     * Jumps to the first cell and also reloads from the database.
     */
    public void toTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            onLoad();
        }
    }

    /**
     * Created when the fragment is constructed, so posted reads run on the Looper of that thread.
     */
    private Handler handler = new Handler();

    /**
     * Each call posts its own delayed read, so several calls within 100 ms cause several reads,
     * and the last one to run sets the grid.
     */
    final void onLoad() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<LocalBook> topicList = HSQLDataMan.getDbDataManager().listLocalBooks();
                refreshData(topicList);
            }
        }, 100);

    }

    /**
     * Clears before adding, so the grid shows exactly topicList; an empty result brings up the
     * placeholder.
     */
    public void refreshData(List<LocalBook> topicList) {
        items.clear();
        items.addAll(topicList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean isFirst = true;

    public interface DeleteLocalBookListener {
        void deleteLocalBook();
    }
}
