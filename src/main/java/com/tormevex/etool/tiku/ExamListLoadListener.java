/*
 * Receives the result of loading the exam list and passes any non-null list to the fragment. The
 * refresh indicator is turned off after both success and failure, so the swipe spinner does not
 * stay on screen.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class ExamListLoadListener
  implements HttpModuleHandleListener
{
  final ExamListFragment fragment;

  ExamListLoadListener(ExamListFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onFail(Object actionId, String message)
  {
    this.fragment.swipeRefreshLayout.setRefreshing(false);
  }

  public void onComplete(Object action, Object data)
  {
    List list = (List)data;
    if (list != null)
    {
        this.fragment.showExams(list);
    }
    this.fragment.swipeRefreshLayout.setRefreshing(false);
  }
}
