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
class PageDragListener
  implements View.OnTouchListener
{
  final NewBookBrowserActivity activity;
  private final NewBookWebView webView;
  private final int minFlipDistance;
  private final int pageWidth;
  // the drag state that the activity no longer holds: 0 = idle, 1 = dragging
  private int touchState;
  private int moveDistance;
  private int currentScrollX;
  private double pageOffset;
  private int totalPage;
  private long touchDownTime;

  PageDragListener(NewBookBrowserActivity activity, NewBookWebView webView, int minFlipDistance, int pageWidth)
  {
    this.activity = activity;
    this.webView = webView;
    this.minFlipDistance = minFlipDistance;
    this.pageWidth = pageWidth;
  }

  // the activity's lastMoveDirection: MOVE_TO_RIGHT = towards the next page, MOVE_TO_LEFT = towards
  // the previous page, MOVE_NO_RESULT = none
  public boolean onTouch(View view, MotionEvent event)
  {
    // Every event goes to the activity before any early return below, so it sees down, move and up
    // alike.
    this.activity.trackVelocity(event);
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // Returning false leaves the down event to the view itself; moveDistance is measured from
      // this x.
      this.activity.touchDownX = (int)event.getX();
      this.touchDownTime = System.currentTimeMillis();
      return false;
    case MotionEvent.ACTION_UP:
      // Only a drag that reached touchState 1 with a known direction turns a page; any other
      // release falls through to the delayed runnable.
      if ((this.touchState == 1) && (this.activity.lastMoveDirection != NewBookBrowserActivity.MOVE_NO_RESULT))
      {
        this.activity.lastMoveTime = System.currentTimeMillis();
        this.totalPage = this.webView.getTotalPage();
        if (this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_RIGHT)
        {
          // a short, quick swipe springs back to the current page
          if ((this.moveDistance <= this.minFlipDistance) && ((System.currentTimeMillis() - this.touchDownTime) <= 200))
          {
            // Both spring-back branches slide the view back to the current page, which undoes the
            // drag.
            this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
            this.webView.slideToPage((int)this.activity.currentPageOffset);
            this.webView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
            this.activity.updatePageInfo();
            return false;
          }
          // On the last page of the last chapter nothing turns; the direction goes back to none so the
          // next drag starts afresh.
          if ((this.activity.currentPageOffset >= this.totalPage - 1) && (this.activity.currentChapterIndex == this.activity.chapterCount - 1))
          {
            ToastUtil.show("已经是最后一页了");
            this.activity.lastMoveDirection = NewBookBrowserActivity.MOVE_NO_RESULT;
            return false;
          }
          // Example: pageIndex 3 becomes 4, and with pageWidth 720 the target is 4 * 720 + 20 =
          // 2900.
          this.activity.currentPageOffset += 1.0;
          if ((this.activity.currentPageOffset > this.totalPage - 1) && (this.activity.currentChapterIndex < this.activity.chapterCount - 1))
          {
            // past the last page: continue with the next chapter
            this.activity.currentPageOffset = 0.0;
            this.currentScrollX = 0;
            this.pageOffset = 0.0;
            this.activity.switchPage(NewBookBrowserActivity.DIRECTION_NEXT);
            // The page count is read again after switchPage because the new chapter has its own
            // count.
            this.totalPage = this.activity.currentWebView.getTotalPage();
            // Every scroll target in this file adds the same 20 px to pageOffset. Keep it in step
            // with the drag and restore code.
            this.activity.currentWebView.scrollTo((int)this.pageOffset + 20, 0);
          }
          else
          {
            this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
            this.webView.slideToPage((int)this.activity.currentPageOffset);
          }
          // Chapter, offset and page are saved together, and RestorePositionBlock reads them back when
          // a chapter loads.
          BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.currentBook.getId()), this.activity.currentChapterIndex, this.pageOffset, (int)this.activity.currentPageOffset);
          this.activity.currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
          this.activity.updatePageInfo();
        }
        else if (this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_LEFT)
        {
          // a short, quick swipe springs back to the current page
          if ((-this.moveDistance <= this.minFlipDistance) && ((System.currentTimeMillis() - this.touchDownTime) <= 200))
          {
            this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
            this.webView.slideToPage((int)this.activity.currentPageOffset);
            this.webView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
            this.activity.updatePageInfo();
            return false;
          }
          if ((this.activity.currentPageOffset <= 0.0) && (this.activity.currentChapterIndex <= 0))
          {
            ToastUtil.show("已经是第一页");
            this.activity.lastMoveDirection = NewBookBrowserActivity.MOVE_NO_RESULT;
            return false;
          }
          this.activity.currentPageOffset -= 1.0;
          if ((this.activity.currentPageOffset < 0.0) && (this.activity.currentChapterIndex > 0))
          {
            // before the first page: go back to the end of the previous chapter
            this.activity.switchPage(NewBookBrowserActivity.DIRECTION_PREV);
            // This must come after switchPage so the count is that of the previous chapter.
            // Example: 5 pages and pageWidth 720 give pageIndex 4, pageOffset 2880 and
            // currentScrollX 3600.
            this.activity.currentPageOffset = this.activity.currentWebView.getTotalPage() - 1;
            this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
            this.totalPage = this.activity.currentWebView.getTotalPage();
            this.currentScrollX = (int)(this.activity.currentPageOffset + 1.0) * this.pageWidth;
            this.activity.currentWebView.scrollTo((int)this.pageOffset + 20, 0);
          }
          else
          {
            this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
            this.webView.slideToPage((int)this.activity.currentPageOffset);
          }
          BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.currentBook.getId()), this.activity.currentChapterIndex, this.pageOffset, (int)this.activity.currentPageOffset);
          this.activity.currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
          this.activity.updatePageInfo();
        }
        // Both page-turn branches end here, ready for the next gesture.
        this.activity.lastMoveDirection = NewBookBrowserActivity.MOVE_NO_RESULT;
        this.activity.updatePageInfo();
        break;
      }
      // A release that turned no page posts a runnable 200 ms later.
      this.activity.mainHandler.postDelayed(new DelayedChromeToggleTask(this), 200L);
      return false;
    case MotionEvent.ACTION_MOVE:
      // A touchDownX of 0 is taken as no down seen, so the first move becomes the start point.
      if (this.activity.touchDownX == 0)
        this.activity.touchDownX = (int)event.getX();
      // A positive value means the finger moved left, towards the next page.
      this.moveDistance = this.activity.touchDownX - (int)event.getX();
      // Direction is fixed by the first non-zero move and kept until it is reset to MOVE_NO_RESULT.
      if (this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_NO_RESULT)
      {
        if (this.moveDistance > 0)
          this.activity.lastMoveDirection = NewBookBrowserActivity.MOVE_TO_RIGHT;
        else if (this.moveDistance < 0)
          this.activity.lastMoveDirection = NewBookBrowserActivity.MOVE_TO_LEFT;
        if ((this.touchState == 0) && ((this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_RIGHT) || (this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_LEFT)))
          this.touchState = 1;
        if ((this.touchState == 1) && (((this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_RIGHT) && (this.moveDistance <= 0)) || ((this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_LEFT) && (this.moveDistance >= 0))))
          this.touchState = 0;
      }
      Log.d("sp", "mDirection======:" + this.activity.lastMoveDirection);
      if (this.activity.lastMoveDirection != NewBookBrowserActivity.MOVE_NO_RESULT)
      {
        if ((this.touchState == 1) && (this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_RIGHT))
        {
          this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
          // Example: pageIndex 2, pageWidth 720 and a 50 px drag give 1440 + 20 + 50 = 1510. A
          // value of 0 or less leaves currentScrollX unchanged.
          int scrollX = (int)(this.pageOffset + 20.0 + this.moveDistance);
          if (scrollX <= 0)
            return false;
          this.currentScrollX = scrollX;
        }
        else if ((this.touchState == 1) && (this.activity.lastMoveDirection == NewBookBrowserActivity.MOVE_TO_LEFT))
        {
          this.pageOffset = this.activity.currentPageOffset * this.pageWidth;
          int scrollX = (int)(this.pageOffset + 20.0 + this.moveDistance);
          if (scrollX <= 0)
            return false;
          this.currentScrollX = scrollX;
        }
        if (this.activity.isMoving())
          return false;
        this.activity.lastMoveTime = System.currentTimeMillis();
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
