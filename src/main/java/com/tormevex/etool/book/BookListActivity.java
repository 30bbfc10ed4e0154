/*
 * Base of the book list screens: a ListView of titles where a tap opens NewBookDetailActivity for
 * the matching Book. onCreate builds the list and then calls the subclass's load. load fills the
 * list either directly through show, or later through showMall or showSearch, whose callbacks call
 * show. show keeps books and the adapter's titles in the same order, so a tap position indexes
 * books directly.
 */
package com.tormevex.etool.book;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookMall;
import com.tormevex.etool.book.data.BookMallCategory;
import com.tormevex.etool.book.data.BooksList;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that list books by title; a tap opens the book's detail. Each screen says
 * where its books come from.
 */
public abstract class BookListActivity extends EToolActivity {

    final List<Book> books = new ArrayList<Book>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewBookDetailActivity.openBookDetail(books.get(position), BookListActivity.this);
            }
        });
        setContentView(list);
        load();
    }

    /**
     * Called once at the end of onCreate, after the adapter exists, so implementations may call
     * show right away.
     */
    abstract void load();

    void show(List<Book> loaded) {
        books.clear();
        books.addAll(loaded);
        adapter.clear();
        for (Book book : books) {
            adapter.add(book.getTitle());
        }
    }

    /** Shows the books of the mall, those of one category when it is named. */
    void showMall(final String category) {
        BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                List<Book> found = new ArrayList<Book>();
                for (BookMallCategory c : ((BookMall) result).getDatas()) {
                    // A null category takes every category of the mall; otherwise only the
                    // categories whose name equals it exactly.
                    if (category == null || category.equals(c.getName())) {
                        // getBookIds yields Book objects here, since they go into a List<Book>; a
                        // book in two matching categories is added twice.
                        found.addAll(c.getBookIds());
                    }
                }
                show(found);
            }

            // A failed load leaves the list as it was.
            public void onFail(Object tag, String error) {
            }
        });
    }

    /** Shows the books whose title has the keyword ("" for all). */
    void showSearch(String keyword) {
        BookDataMan.getBookDataMan().queryBookByKeyword(keyword, new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                show(((BooksList) result).getDatas());
            }

            public void onFail(Object tag, String error) {
            }
        });
    }
}
