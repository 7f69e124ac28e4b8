/*
 * Jumps the friend list to the first friend under a touched side-bar letter, then brings the
 * pending-request badge in line with the new scroll position.
 */
package cn.quarivex.supers.eim.friends;

import cn.daltevex.lib.pinyin.OnTouchingLetterChangedListener;

class LetterChangedListener implements OnTouchingLetterChangedListener
{
  final FriendListFragment fragment;

  LetterChangedListener(FriendListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onTouchingLetterChanged(String letter)
  {
    // A result of -1 means no section for that letter, so the list stays where it is; otherwise +1
    // skips the fixed row 0.
    int position = this.fragment.adapter.getPositionForSection(letter.charAt(0));
    if (position != -1)
      this.fragment.listView.setSelection(position + 1);
    // At the top with a count of zero, the badge's visibility is left as it was.
    if (this.fragment.listView.getFirstVisiblePosition() != 0)
      this.fragment.popupText.setVisibility(8);
    else if (this.fragment.newFriendCount > 0)
      this.fragment.popupText.setVisibility(0);
  }
}
