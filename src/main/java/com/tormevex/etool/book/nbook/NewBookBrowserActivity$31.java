package com.tormevex.etool.book.nbook;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.util.ToastUtil;

/**
 * Drags the book view sideways with the finger and, on release, either springs back or turns one
 * page, moving into the next or previous chapter at the edges.
 */
class NewBookBrowserActivity$31
  implements View.OnTouchListener
{
  final NewBookBrowserActivity activity;
  private final NewBookWebView webView;
  private final int minFlipDistance;
  private final int pageWidth;

  NewBookBrowserActivity$31(NewBookBrowserActivity paramNewBookBrowserActivity, NewBookWebView paramNewBookWebView, int paramInt1, int paramInt2)
  {
    this.activity = paramNewBookBrowserActivity;
    this.webView = paramNewBookWebView;
    this.minFlipDistance = paramInt1;
    this.pageWidth = paramInt2;
  }

  // direction: 0 = towards the next page, 1 = towards the previous page, 4 = none
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Every event goes to the activity before any early return below, so it sees down, move and up
    // alike.
    NewBookBrowserActivity.access$8700(this.activity, paramMotionEvent);
    switch (paramMotionEvent.getAction())
    {
    case 0:
      // Returning false leaves the down event to the view itself; moveDistance is measured from
      // this x.
      this.activity.touchDownX = (int)paramMotionEvent.getX();
      return false;
    case 1:
      // Only a drag that reached touchState 1 with a known direction turns a page; any other
      // release falls through to the delayed runnable.
      if ((this.activity.touchState == 1) && (this.activity.direction != 4))
      {
        this.activity.lastTouchTime = System.currentTimeMillis();
        this.activity.totalPage = this.webView.getTotalPage();
        if (this.activity.direction == 0)
        {
          // a short, quick swipe springs back to the current page
          if ((this.activity.moveDistance <= this.minFlipDistance) && (this.activity.getTouchDuration() <= 200))
          {
            // Both spring-back branches scroll by -moveDistance from currentScrollX, which undoes
            // the drag.
            this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
            this.webView.smoothScrollToNew(this.activity.currentScrollX, -this.activity.moveDistance, 0);
            this.webView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
            this.activity.refreshPageInfo();
            return false;
          }
          // On the last page of the last chapter nothing turns; direction goes back to 4 so the
          // next drag starts afresh.
          if ((this.activity.pageIndex >= this.activity.totalPage - 1) && (this.activity.chapterIndex == this.activity.chapterCount - 1))
          {
            ToastUtil.show("已经是最后一页了");
            this.activity.direction = 4;
            return false;
          }
          // Example: pageIndex 3 becomes 4, and with pageWidth 720 the target is 4 * 720 + 20 =
          // 2900.
          this.activity.pageIndex += 1.0D;
          if ((this.activity.pageIndex > this.activity.totalPage - 1) && (this.activity.chapterIndex < this.activity.chapterCount - 1))
          {
            // past the last page: continue with the next chapter
            this.activity.pageIndex = 0.0D;
            this.activity.currentScrollX = 0;
            this.activity.pageOffset = 0.0D;
            this.activity.switchChapter(0);
            // The page count is read again after switchChapter because the new chapter has its own
            // count.
            this.activity.totalPage = this.activity.bookWebView.getTotalPage();
            // Every scroll target in this file adds the same 20 px to pageOffset. Keep it in step
            // with the drag and restore code.
            this.activity.bookWebView.scrollTo((int)this.activity.pageOffset + 20, 0);
          }
          else
          {
            this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
            // The second argument is the distance from currentScrollX to the target, not the
            // target itself.
            this.webView.smoothScrollToNew(this.activity.currentScrollX, (int)this.activity.pageOffset + 20 - this.activity.currentScrollX, 0);
          }
          // Chapter, offset and page are saved together, and $37 reads them back when a chapter
          // loads.
          BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.book.getId()), this.activity.chapterIndex, this.activity.pageOffset, (int)this.activity.pageIndex);
          this.activity.bookWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
          this.activity.refreshPageInfo();
        }
        else if (this.activity.direction == 1)
        {
          // a short, quick swipe springs back to the current page
          if ((-this.activity.moveDistance <= this.minFlipDistance) && (this.activity.getTouchDuration() <= 200))
          {
            this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
            this.webView.smoothScrollToNew(this.activity.currentScrollX, -this.activity.moveDistance, 0);
            this.webView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
            this.activity.refreshPageInfo();
            return false;
          }
          if ((this.activity.pageIndex <= 0.0D) && (this.activity.chapterIndex <= 0))
          {
            ToastUtil.show("已经是第一页");
            this.activity.direction = 4;
            return false;
          }
          this.activity.pageIndex -= 1.0D;
          if ((this.activity.pageIndex < 0.0D) && (this.activity.chapterIndex > 0))
          {
            // before the first page: go back to the end of the previous chapter
            this.activity.switchChapter(1);
            // This must come after switchChapter so the count is that of the previous chapter.
            // Example: 5 pages and pageWidth 720 give pageIndex 4, pageOffset 2880 and
            // currentScrollX 3600.
            this.activity.pageIndex = this.activity.bookWebView.getTotalPage() - 1;
            this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
            this.activity.totalPage = this.activity.bookWebView.getTotalPage();
            this.activity.currentScrollX = (int)(this.activity.pageIndex + 1.0D) * this.pageWidth;
            this.activity.bookWebView.scrollTo((int)this.activity.pageOffset + 20, 0);
          }
          else
          {
            this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
            this.webView.smoothScrollToNew(this.activity.currentScrollX, (int)this.activity.pageOffset - this.activity.currentScrollX + 20, 0);
          }
          BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.book.getId()), this.activity.chapterIndex, this.activity.pageOffset, (int)this.activity.pageIndex);
          this.activity.bookWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
          this.activity.onPreviousPage();
          this.activity.refreshPageInfo();
        }
        // Both page-turn branches end here, ready for the next gesture.
        this.activity.direction = 4;
        this.activity.refreshPageInfo();
        break;
      }
      // A release that turned no page posts a runnable 200 ms later.
      this.activity.handler.postDelayed(new NewBookBrowserActivity$31$1(this), 200L);
      return false;
    case 2:
      // A touchDownX of 0 is taken as no down seen, so the first move becomes the start point.
      if (this.activity.touchDownX == 0)
        this.activity.touchDownX = (int)paramMotionEvent.getX();
      // A positive value means the finger moved left, towards the next page.
      this.activity.moveDistance = this.activity.touchDownX - (int)paramMotionEvent.getX();
      // Direction is fixed by the first non-zero move and kept until it is reset to 4.
      if (this.activity.direction == 4)
      {
        if (this.activity.moveDistance > 0)
          this.activity.direction = 0;
        else if (this.activity.moveDistance < 0)
          this.activity.direction = 1;
        if ((this.activity.touchState == 0) && ((this.activity.direction == 0) || (this.activity.direction == 1)))
          this.activity.touchState = 1;
        if ((this.activity.touchState == 1) && (((this.activity.direction == 0) && (this.activity.moveDistance <= 0)) || ((this.activity.direction == 1) && (this.activity.moveDistance >= 0))))
          this.activity.touchState = 0;
      }
      Log.d("sp", "mDirection======:" + this.activity.direction);
      if (this.activity.direction != 4)
      {
        if ((this.activity.touchState == 1) && (this.activity.direction == 0))
        {
          this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
          // Example: pageIndex 2, pageWidth 720 and a 50 px drag give 1440 + 20 + 50 = 1510. A
          // value of 0 or less leaves currentScrollX unchanged.
          int j = (int)(this.activity.pageOffset + 20.0D + this.activity.moveDistance);
          if (j <= 0)
            return false;
          this.activity.currentScrollX = j;
        }
        else if ((this.activity.touchState == 1) && (this.activity.direction == 1))
        {
          this.activity.pageOffset = this.activity.pageIndex * this.pageWidth;
          int k = (int)(this.activity.pageOffset + 20.0D + this.activity.moveDistance);
          if (k <= 0)
            return false;
          this.activity.currentScrollX = k;
        }
        if (this.activity.isMoving())
          return false;
        this.activity.lastTouchTime = System.currentTimeMillis();
        break;
      }
      return false;
    default:
      break;
    }
    // Returning true consumes the event.
    return true;
  }
}
