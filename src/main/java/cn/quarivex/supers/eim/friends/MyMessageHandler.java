/*
 * Applies a finished request reload on the main thread: message 2 passes the fragment's requests
 * to the adapter and redraws, and it is ignored once the fragment is detached.
 */
package cn.quarivex.supers.eim.friends;

import android.os.Handler;
import android.os.Message;

class MyMessageHandler extends Handler
{
  final MyMessageFragment fragment;

  MyMessageHandler(MyMessageFragment fragment)
 {
  this.fragment = fragment;
  }
  @Override
  public void handleMessage(Message msg)
  {
  if (this.fragment.getActivity() == null)
  return;
  switch(msg.what)
  {
  case 2:
  this.fragment.adapter.setItems(this.fragment.requests);
  this.fragment.adapter.notifyDataSetChanged();
  }
  }
  }
