/*
 * Shows the user's bookshelf as a grid that merges saved online favorites with imported local
 * books. On each resume, and from toTop, reloadData reads both database managers and wraps every
 * record in a TBook, online first and then local. It then replaces the adapter's contents. Tapping
 * a cell outside edit mode opens the matching reader, and a long press offers to delete the book
 * from the store it came from and then reloads. When no online favorites exist as the view is
 * created, a default shelf is requested from the server, saved and shown.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BooksList;
import com.tormevex.etool.book.db.BookHSQLDataMan;
import com.tormevex.etool.book.nbook.NewBookBrowserActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.localbook.LocalBookBrowserActivity;
import com.tormevex.etool.localbook.LocalBookForwardHelper;
import com.tormevex.etool.localbook.data.HSQLDataMan;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class BookFavorIndexFragment extends Fragment {
    private GridView gridView;
    BookFavorIndexAdapter<TBook> adapter;
    ArrayList<TBook> books = new ArrayList<TBook>();
    /**
     * Gates whether an empty favorites table triggers the default shelf request.
     */
    private boolean useDefaultShelf = true;
    private View headBar;
    private View editCloseBtn;
    private TextView editTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_favor_index, container, false);
        this.headBar = view.findViewById(R.id.headBar);
        this.editCloseBtn = view.findViewById(R.id.editCloseBtn);
        this.gridView = (GridView) view.findViewById(R.id.topicList);
        // The grid shows this view whenever the adapter has no items.
        gridView.setEmptyView(view.findViewById(R.id.TextView_empty));
        editTitle = (TextView)view.findViewById(R.id.editTitle);
        setOverScrollMode();
        this.adapter = new BookFavorIndexAdapter<TBook>(getActivity(), this.books);
        // Wired before the adapter is handed to the grid, so the selection count has a label to
        // write into.
        adapter.setEditTitle(editTitle);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i,final long l) {
                // In edit mode taps do nothing here, because ticking goes through the check button
                // inside each cell.
                if(!adapter.isEditable()){
                    TBook book = adapter.getItem(i);
                    if(book != null) {
                        // Online books open by their server id, local ones by their file path.
                        if(book.isOnline()) { 
                            NewBookBrowserActivity.openByBookId(book.getBook().getId(), getActivity(), view);
                        }else{
                            LocalBookBrowserActivity.open(book.getLocalBook().getLocalPath(), getActivity());
                        }
                    }
                }
            }
        });
        // Unlike the tap handler, the long press also works in edit mode.
        this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                    int postion, long id) {
                final TBook book = books.get(postion);
                if(book == null) {
                    return false; 
                }else{
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "删除图书", "你确定要删除此收藏吗?");
                    dialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
                        public void handle() {
                            // Deletion goes to the store matching the book's origin, and
                            // reloadData then rebuilds the grid from both stores.
                            if(book.isOnline()) {
                                BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book.getBook());
                                reloadData();
                            }else{
                                HSQLDataMan.getDbDataManager().deleteLocalBook(book.getLocalBook());
                                reloadData();
                            }
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so the normal tap handler does not
                    // fire as well.
                    return true;
                }
            }
        });
        View addBtn = view.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume reloads the grid when the user comes back from the import screen.
                LocalBookForwardHelper.toLoadLocalBookActivity(getActivity(), "MyLocalBookFragment");
            }
        });
        // Runs after the adapter exists, because a successful default shelf request ends in
        // reloadData, which uses the adapter.
        ensureDefaultShelf();
        return view;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        // The value 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll effect.
        this.gridView.setOverScrollMode(2);
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Rereads both stores each time the fragment returns to the foreground, so changes made on
        // other screens show up.
        reloadData();
    }
    
    private void ensureDefaultShelf(){
        List<Book> bs = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        // Only the online favorites table is checked, so local books alone do not prevent the
        // default shelf. saveNotFirstDefaultShelf runs before the request is sent, so it runs even
        // if the request fails.
        if(useDefaultShelf && bs.size() < 1) {//没有数据了显示新的默认数据
            BookDataMan.getBookDataMan().saveNotFirstDefaultShelf();
            loadDefaultShelfBooks();
        }
    }

    public void toTop(){
        if(this.gridView != null){
            this.gridView.setSelection(0);
            reloadData();
        }
    }

    final void reloadData(){
        List<TBook> ls = new ArrayList<TBook>();
        // Online favorites go first and local books after them, so the grid keeps that split
        // order.
        ls.addAll(toTBooks(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook()));
        ls.addAll(toLocalTBooks(HSQLDataMan.getDbDataManager().listLocalBooks()));
        refreshData(ls);
    }

    public interface DeleteBookListener {
        void deleteBook();
    }
    
    private void loadDefaultShelfBooks(){
        BookDataMan.getBookDataMan().queryDefaultShelfBook(new HttpModuleHandleListener() {
            public void onComplete(Object o, Object result) {
                // Books already stored under their id are skipped, so a repeated response adds no
                // duplicates.
                for(Book b : ((BooksList)result).getDatas()) {
                    if(!BookHSQLDataMan.getDbDataManager().isExistBook(b.getId())) {
                        BookHSQLDataMan.getDbDataManager().saveFavoriteBook(b);
                    }
                }
                reloadData();
            }

            @Override
            public void onFail(Object action, String message) {
            }
        });
    }
    
    private List<TBook> toTBooks(List<Book> bs){
        List<TBook> ls = new ArrayList<TBook>();
        for(Book b: bs) {
            ls.add(new TBook(b));
        }
        return ls;
    }
    
    private List<TBook> toLocalTBooks(List<LocalBook> bs){
        List<TBook> ls = new ArrayList<TBook>();
        for(LocalBook b: bs) {
            ls.add(new TBook(b));
        }
        return ls;
    }
    
    public void refreshData(List<TBook> bs) {
        adapter.addBooks(bs);
        
    }

}
