/*
 * Pager listener that, after a swipe settles, moves the pager according to the scroll direction.
 * onPageScrollStateChanged arms pendingSwitch on a settle that follows some other state;
 * onPageScrolled records every pixel offset in positions, stores the scrolled position on the
 * activity, and on the first call after arming compares the third recorded offset with the latest
 * to pick a direction, then disarms and clears the list.
 */
package com.norvavik.waterfalldpphotoframes;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

class PagerPageListener implements ViewPager.OnPageChangeListener {
   final ShareDPfromPagerActivity pagerActivity;
   private boolean pendingSwitch;
   private boolean idle;
   ArrayList<Integer> positions;

   PagerPageListener(ShareDPfromPagerActivity psdpfpActivity) {
      this.pagerActivity = psdpfpActivity;
      this.idle = true;
      this.pendingSwitch = false;

      this.positions = new ArrayList<Integer>();
   }

   @Override public void onPageSelected(int state) {
   }

   @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      this.positions.add(positionOffsetPixels);
      this.pagerActivity.scrolledPosition = position;

      try {
         if (this.pendingSwitch) {
            // Offsets that grew, e.g. 40 then 120, take this branch; equal offsets change nothing.
            // With fewer than three entries get(2) throws, the catch swallows it and pendingSwitch
            // stays armed for the next call.
            if (this.positions.get(2) < this.positions.get(this.positions.size() - 1)) {
               this.pagerActivity.startPosition = this.pagerActivity.pager.getCurrentItem();
               this.pagerActivity.pager.setCurrentItem(this.pagerActivity.startPosition++);
            } else if (this.positions.get(2) > this.positions.get(this.positions.size() - 1)) {
               this.pagerActivity.startPosition = this.pagerActivity.pager.getCurrentItem();
               this.pagerActivity.pager.setCurrentItem(this.pagerActivity.startPosition--);
            }

            this.pendingSwitch = false;
            this.positions = new ArrayList<Integer>();
         }
      } catch (Exception e) {
         // Ignore any exception!
      }
   }

   @Override public void onPageScrollStateChanged(int state) {
      // Settling arms the switch only when idle is false. Any other state clears idle, so the next
      // settle arms it.
      if (!this.idle && state == ViewPager.SCROLL_STATE_SETTLING) {
         this.idle = true;
         this.pendingSwitch = true;
      } else {
         this.idle = false;
      }
   }
}
