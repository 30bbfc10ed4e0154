/*
 * Gathers the navigation calls of the book screens. Each method builds an intent for one target,
 * adds extras where the target reads them, starts it, and mostly applies the shared slide-in
 * animation. Six methods start their target for result with request code 0 and
 * FLAG_ACTIVITY_NEW_TASK. The three Book-taking methods accept any Context, use startActivity, and
 * apply the animation only when that context is an Activity.
 */
package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.Book;

public class BookForwardHelper {
    /**
     * Only sets the close animation and does not finish the activity itself, so the caller pairs
     * it with Activity.finish.
     */
    public static void finish(Activity activity){
        activity.overridePendingTransition(0, R.anim.listen_activity_close_out_anim);   
    }
    
    public static void toBookTopActivity(Activity activity){
        Intent intent = new Intent(activity, BookTopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toMyBookNoteActivity(Activity activity){
        Intent intent = new Intent(activity, MyBookNoteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
    
    public static void toBookCategoryActivity(Activity activity) {
        Intent intent = new Intent(activity, BookCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toQueryBookActivity(Activity activity){
        Intent intent = new Intent(activity, QueryBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
    
    public static void toQueryCategoryBookActivity(Activity activity, String type, String subType){
        Intent intent = new Intent(activity, QueryCategoryBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The subType argument travels under the key "showType", so the target screen must read it
        // by that name.
        intent.putExtra("type", type);
        intent.putExtra("showType", subType);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
    
    public static void toQuerySimpleCategoryBookActivity(Activity activity, String type, String subType){
        Intent intent = new Intent(activity, QuerySimpleCategoryBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("showType", subType);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
    
    /**
     * This launcher uses a plain startActivity with no new-task flag and expects no result.
     */
    public static void toMyBookActivity(Activity activity) {
        Intent intent = new Intent(activity, MyBookActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
    
    public static void toNewBookDetailActivity(Context context, Book b) {
        Intent intent = new Intent(context, NewBookDetailActivity.class);
        // The Book goes in under the key "book", which means Book must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("book", b);
        // The new-task flag lets this start from a non-Activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts launch without the
        // custom animation.
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
        }
    }
    
    public static void toBookDetailActivity(Context context, Book b) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("book", b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
        }
    }
    
    /**
     * An implicit ACTION_VIEW intent lets the system choose an app for the URL, and no animation
     * is applied. If no installed app can handle the URL, startActivity throws
     * ActivityNotFoundException.
     */
    public static void toExternBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
    
    public static void toBookCatalogActivity(Context context, Book b) {
        Intent intent = new Intent(context, BookCatelogActivity.class);
        // Uses the same "book" extra key as the detail launchers, so the catalog screen reads the
        // book the same way.
        intent.putExtra("book", b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
        }
    }
    
}
