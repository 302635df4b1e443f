/*
 * Shows text that scrolls vertically on its own when it has more lines than fit, at a speed taken
 * from the DescScroll setting. The first layout starts a scroll and begins a once-per-second run
 * loop. Each pass of that loop schedules a restart some time after the previous scroll has
 * finished. startAutoScroll waits before it hands the distance to the Scroller, and the
 * scrollPending and restartPending flags keep these delayed tasks from stacking. Changing the text
 * stops any scroll and returns the view to the top.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import app.settings.SettingKey;

public final class ScrollingTextView extends OutlineTextView implements Runnable {
   public Scroller scroller;
   /**
    * This factor multiplies every delay and scroll duration, so larger values mean slower
    * scrolling.
    */
   public float slowFactor = 1.0F;
   public boolean scrollAlways;
   public boolean scrollFromBottom;
   public boolean scrollPending;
   public boolean restartPending;
   public boolean runnablePosted;

   public ScrollingTextView(Context context, AttributeSet set) {
      super(context, set, 0, 4);
      SettingKey scrollKey = SettingKey.DescScroll;
      String scrollValue = scrollKey.getOverride();
      if (scrollValue == null) {
         scrollValue = scrollKey.getDefault();
      }
      long speed;
      parseSpeed: {
         if (scrollValue != null) {
            try {
               speed = Long.parseLong(scrollValue);
               break parseSpeed;
            } catch (NumberFormatException ignored) {
            }
         }
         // a value that is not a number falls back to the default
         String fallback = scrollKey.getDefault();
         speed = fallback == null ? 0L : Long.parseLong(fallback);
      }
      int speedValue = (int) speed;
      // Example: a speed of 50 gives a factor of 2.0, and 100 gives 1.0. A speed of 0 or less
      // gives 1000, which stretches every delay to the point of stopping.
      slowFactor = speedValue <= 0 ? 1000.0F : 100.0F / speedValue;
      setScroller(scroller = new Scroller(context, new LinearInterpolator()));
   }

   public final boolean getScrollFromBottom() {
      return this.scrollFromBottom;
   }

   public final void setScrollFromBottom(boolean scrollFromBottom) {
      this.scrollFromBottom = scrollFromBottom;
   }

   public final float getSlowFactor() {
      return this.slowFactor;
   }

   public final void setSlowFactor(float slowFactor) {
      this.slowFactor = slowFactor;
   }

   public final boolean getScrollAlways() {
      return this.scrollAlways;
   }

   public final void setScrollAlways(boolean scrollAlways) {
      this.scrollAlways = scrollAlways;
   }

   @Override
   public void setText(CharSequence text, TextView.BufferType type) {
      String previous = this.getText().toString();
      if (text == null) text = "";
      super.setText(text, type);
      // Setting the same text again leaves a running scroll and its position alone. Only new
      // content aborts the scroll and returns to the top.
      if (!previous.equals(text.toString())) {
         Scroller scroller = this.scroller;
         if (scroller != null) {
            scroller.abortAnimation();
         }

         this.scrollTo(0, 0);
      }
   }

   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      Scroller scroller = this.scroller;
      if (scroller != null && scroller.isFinished() && !this.scrollPending) {
         this.startAutoScroll();
         // The runnable re-posts itself forever, so this flag ensures only the first layout pass
         // starts that loop.
         if (!this.runnablePosted) {
            this.runnablePosted = true;
            this.postDelayed(this, 1000L);
         }
      }

   }

   @Override
   public void run() {
      Scroller scroller = this.scroller;
      // Once a scroll has finished and the view is visible (0), a restart is scheduled after 10 s
      // times slowFactor, for example 20 s at factor 2. restartPending blocks duplicate schedules
      // during that wait.
      if (scroller != null && scroller.isFinished() && !this.scrollPending && this.getVisibility() == 0 && !this.restartPending) {
         this.restartPending = true;
         this.postDelayed(new Runnable() {
            @Override
            public final void run() {
               ScrollingTextView.this.restartPending = false;
               // The condition is checked again because text or layout changes during the wait may
               // already have started a new scroll.
               if (scroller.isFinished() && !ScrollingTextView.this.scrollPending) {
                  ScrollingTextView.this.startAutoScroll();
               }
            }
         }, (long) (10000L * this.slowFactor));
      }

      this.postDelayed(this, 1000L);
   }

   public final void startAutoScroll() {
      int visibleHeight = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
      int lineHeight = this.getLineHeight();
      // Scrolling happens when the lines exceed what fits, or always when scrollAlways is set.
      if (this.scrollAlways || this.getLineCount() > visibleHeight / lineHeight) {
         int startY;
         int distance;
         if (this.scrollFromBottom) {
            // starts below the visible area so the text enters from the bottom
            startY = visibleHeight * -1;
            distance = this.getLineCount() * lineHeight + visibleHeight;
         } else {
            // The normal scroll moves only the hidden lines: 10 lines of 40 px with 5 visible
            // travel (10-5)*40 = 200 px.
            distance = (this.getLineCount() - visibleHeight / lineHeight) * lineHeight;
            startY = 0;
         }

         // The duration is 25 ms per pixel times slowFactor, so 200 px at factor 1 takes 5000 ms.
         int duration = (int) (distance * 25.0F * this.slowFactor);
         this.scrollTo(0, 0);
         // scrollPending stays set through the 5 s times slowFactor pause, so onLayout and run do
         // not start a second scroll in the meantime.
         this.scrollPending = true;
         this.postDelayed(new Runnable() {
            @Override
            public final void run() {
               ScrollingTextView.this.scrollPending = false;
               ScrollingTextView.this.scrollBy(0, 1);
               Scroller scroller = ScrollingTextView.this.scroller;
               if (scroller != null) {
                  scroller.startScroll(0, startY, 0, distance, duration);
               }
            }
         }, (long) (5000L * this.slowFactor));
      }
   }
}
