/*
 * Reloads stored requests and messages on a background thread, replaces requests, sorts them and
 * always posts message 2, so the list redraws even when it is empty.
 */
package cn.quarivex.supers.eim.friends;

import java.util.Collections;

import cn.quarivex.supers.eim.data.ChatDao;

class LoadRequestsTask implements Runnable
{
  final MyMessageFragment fragment;

  LoadRequestsTask(MyMessageFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    this.fragment.requests = ChatDao.getInstance(this.fragment.context).loadRequests();
    Collections.sort(this.fragment.requests);
    this.fragment.handler.sendEmptyMessage(2);
  }
}
