package com.tormevex.etool.tiku;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class ExamListLoadListener
  implements HttpModuleHandleListener
{
  final ExamListFragment fragment;

  ExamListLoadListener(ExamListFragment paramExamListFragment)
  {
    this.fragment = paramExamListFragment;
  }

  public void onFail(Object paramObject, String paramString)
  {
    this.fragment.swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * A null result keeps the current list. The refresh spinner is stopped on success and on failure
   * alike.
   */
  public void onComplete(Object paramObject1, Object paramObject2)
  {
    List list = (List)paramObject2;
    if (list != null)
    {
        this.fragment.showExams(list);
    }
    this.fragment.swipeRefreshLayout.setRefreshing(false);
  }
}
