package com.privelor.aurazodiacforpro;

import android.view.View;

class PreviousStepListener implements View.OnClickListener {
   final MainActivity activity;

   PreviousStepListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // No lower bound is checked; a myCityLatDegrees of 0 becomes -1 and the array access throws.
      this.activity.pageIndex--;
      this.activity.resultButtons[this.activity.pageIndex].callOnClick();
   }
}
