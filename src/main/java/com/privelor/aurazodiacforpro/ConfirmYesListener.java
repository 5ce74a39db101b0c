package com.privelor.aurazodiacforpro;

import android.view.View;

class ConfirmYesListener implements View.OnClickListener {
   final ConfirmDialogClickListener parent;

   ConfirmYesListener(ConfirmDialogClickListener confirmDialogClickListener) {
      this.parent = confirmDialogClickListener;
   }

   @Override
   public void onClick(View view) {
      for (int i = 0; i < 15; ++i) {
         this.parent.activity.degreeViews[i].setText("" + this.parent.activity.floatsG[i]);
      }

      for (int i = 0; i < this.parent.activity.chart.aspectNames.length; ++i) {
         this.parent.activity.headerViews[i].setText("" + this.parent.activity.floatsH[i]);
      }

      for (int i = 0; i < 15; ++i) {
         this.parent.activity.updateSignPositions(i, false);
      }

      for (int i = 0; i < this.parent.activity.chart.aspectNames.length; ++i) {
         this.parent.activity.updateSignsRow(i, false);
      }

      this.parent.activity.saveOrbisAspects();
      this.parent.activity.postDefault(false);
      // The popup is dismissed before the info popup from labels[8] is shown.
      this.parent.activity.fullPopup.dismiss();
      this.parent.activity.showInfoPopup(this.parent.activity.labels[8]);
   }
}
