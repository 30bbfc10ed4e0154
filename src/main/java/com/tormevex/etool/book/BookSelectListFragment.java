/*
 * Shows books as a stack of swipeable cards drawn from the books list, which is handed to the
 * adapter and changed in place before each notifyDataSetChanged. onCreateView builds the adapter
 * and the card view, then fills the list from the cached book mall. onResume pulls a fresh mall
 * over the network only while the list is still empty, and onRefresh pulls one every time. Each
 * mall is flattened into the list by refreshPullData, each swiped-away card is removed from the
 * head of the list, and tapping a card opens its detail screen.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookMall;
import com.tormevex.etool.book.data.BookMallCategory;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.listen.ListenerBrowserTabForwardHelper;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookSelectListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    BookSelectAdapter adapter;
    List<Book> books = new ArrayList<Book>();
    SwipeFlingAdapterView swipeView;

    /**
     * Runs at the end of onCreateView, after the adapter exists, because refreshPullData calls it;
     * a null cache leaves the list empty, so onResume goes to the network.
     */
    private void loadCachedMall() {
        BookMall bookmall = BookDataMan.getBookDataMan().getCacheBookMall();
        if (bookmall != null) {
            this.refreshPullData(bookmall);
        }
    }

    private void refreshBookMall() {
        // With no network nothing is requested, and a failed pull is ignored, so the current cards
        // stay.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener() {
                @Override
                public void onFail(Object action, String message) {
                }

                @Override
                public void onComplete(Object action, Object data) {
                    BookMall bookmall = (BookMall) data;

                    refreshPullData(bookmall);
                }
            });
        }
    }

    /**
     * Flattens every category's books in order and keeps only those whose subtitle is neither null
     * nor empty: two categories holding three and two books, one of them without a subtitle, give
     * four cards. The old cards are dropped first, so the result replaces them instead of being
     * appended.
     */
    public void refreshPullData(BookMall mall) {
        books.clear();

        List<Book> list = new ArrayList<>();

        for (BookMallCategory category : mall.getDatas()) {
            for (Book book : category.getBookIds()
                    ) {
                if (!TextUtils.isEmpty(book.getSubtitle()))
                    list.add(book);
            }
        }

        books.addAll(list);

        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the cards with the given list as it is, without the subtitle filter used for a
     * mall.
     */
    public void refreshPullData(List<Book> list) {
        books.clear();
        books.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_select_index, container, false);
        adapter = new BookSelectAdapter(getActivity(), books);
        swipeView = (SwipeFlingAdapterView) view.findViewById(R.id.frame);
        swipeView.setAdapter(adapter);
        swipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

            public void onLeftCardExit(Object obj) {
            }

            public void onRightCardExit(Object obj) {
            }

            public void onAdapterAboutToEmpty(int i) {
                adapter.notifyDataSetChanged();
                Log.d("LIST", "notified");
            }

            @SuppressLint("NewApi")
            public void onScroll(float f) {
                swipeView.getSelectedView();
            }

            // Called when the top card leaves the stack, so index 0 of books is the card that was
            // just swiped off.
            public void removeFirstObjectInAdapter() {
                Log.d("LIST", "removed object!");
                books.remove(0);
                adapter.notifyDataSetChanged();
            }

        });

        swipeView.setOnItemClickListener(new
                                                 SwipeFlingAdapterView.OnItemClickListener() {
                                                     public void onItemClicked(int position, Object item) {
                                                         NewBookDetailActivity.openBookDetail((Book) item,getActivity());
                                                     }

                                                 }
        );
        loadCachedMall();
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");

        // Only an empty list triggers a network pull, so coming back to the fragment keeps the
        // cards not yet swiped.
        if (books.size() < 1)
            refreshBookMall();
    }

    @Override
    public void onRefresh() {
        refreshBookMall();
    }

    /**
     * Dispatches on the article's type flags in the order checked, so the first true flag wins. A
     * listen article first tries the tab helper and falls back to the plain listener screen if
     * that throws. Failures for baike and radio articles are swallowed. For radio, the target is
     * cast to a Map and converted into a Radio bean.
     */
    private void openArticle(TataActicle article) {
        if (article != null) {
            if (article.isListen())
                try {
                    ListenerBrowserTabForwardHelper.openById(article.getId(), getActivity());
                } catch (Exception e) {
                    ListenerBrowserActivity.openById(article.getId(), getActivity());
                }
            else if (article.isBook())
                BookDetailActivity.openBookDetail(article.getId(), getActivity());
            else if (article.isRead())
                ReadBrowserActivity.open(article.getId(), getActivity());
            else if (article.isBike())
                try {
                    BaikeDetailActivity.open(article.getId(), getActivity());
                    return;
                } catch (Exception exception) {

                }
            else if (article.isRadio())
                try {
                    RadioBrowserActivity.open(BeanConverter.toBean(Radio.class, (Map) article.getTarget()), getActivity());
                    return;
                } catch (Exception e) {

                }
        }
    }
}
