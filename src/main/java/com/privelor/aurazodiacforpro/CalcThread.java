package com.privelor.aurazodiacforpro;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Background worker that steps a chart forward one cusp at a time and posts report rows to the UI
 * thread; it mutates the shared chart and restores the original date at the end.
 */
class CalcThread extends Thread {
   final MainActivity activity;

   
   CalcThread(MainActivity activity) {
     super();
     this.activity = activity;
   }
  
	@Override
   public void run() {
	super.run();
	System.currentTimeMillis();
	// calcRunning stays true until LayoutUpdateRunnable clears it on the UI thread, so a
	// RefreshThread started meanwhile keeps retrying instead of starting a second worker.
	activity.calcRunning = true;
	activity.skipDraw = true;

	activity.chart.getTempData();
	@SuppressWarnings("unused")
	String dateText = String.valueOf(activity.chart.padTwoDigits(activity.chart.birthDay))+"."+
	          activity.chart.padTwoDigits(activity.chart.birthMonth)+"."+String.valueOf(activity.chart.birthYear)+
	          " / "+
	          activity.chart.padTwoDigits(activity.chart.birthHour)+":"+
	          activity.chart.padTwoDigits(activity.chart.birthMinute)+
	          " "+activity.chart.formatSignedTwoDecimals(activity.chart.timeZoneOffset);
	// Restore runs after the date text is built, so the text reflects the data read by
	// getTempData.
	activity.restoreDateFromBackup();
	
	if (activity.mode==2) {activity.hasDateInputs = true;}
	                                 
	// Shifts the chart time by addedMinutes in GMT; Calendar rolls over the carry, e.g. 23:50 plus
	// 20 minutes gives 00:10 on the next day.
	if(activity.chartReady&&activity.addedMinutes!=0){
		activity.chart.chartName+=" ("+activity.chart.signedString(activity.addedMinutes)+"мин)";			
        // Calendar months are zero-based, hence month-1 here and +1 when reading back.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.set(activity.chart.birthYear,activity.chart.birthMonth-1,activity.chart.birthDay,
  		     activity.chart.birthHour,activity.chart.birthMinute,activity.chart.birthSecond);
  	    calendar.add(Calendar.MINUTE, activity.addedMinutes);
  	    activity.chart.birthYear = calendar.get(Calendar.YEAR);
  	    activity.chart.birthMonth = calendar.get(Calendar.MONTH)+1;
  	    activity.chart.birthDay = calendar.get(Calendar.DATE);
  	    activity.chart.birthHour = calendar.get(Calendar.HOUR_OF_DAY);
  	    activity.chart.birthMinute = calendar.get(Calendar.MINUTE);
  	    activity.chart.birthSecond = calendar.get(Calendar.SECOND);
	}
	    	
	activity.skipDraw = false; activity.drawn = false;
	// The chart is drawn once at the shifted date, and the worker busy-waits until the draw sets
	// drawn, before skipDraw blocks further drawing.
	activity.postDefault(true);
	
	while (!activity.drawn) {try{Thread.sleep(3);}catch(InterruptedException e){}}
	
	activity.skipDraw = true;

	int start=0;
	// Default range is open below and ends 100 years after the chart year; mode 2 and date inputs
	// override it.
	int end = activity.chart.birthYear+100;

	if (activity.mode == 2) {
			start=2004; end=2014;
	}
	
	if (activity.hasDateInputs) {
			
		if (activity.mode<2) {
			// Throws NumberFormatException on empty or non-numeric fields; RefreshThread catches
			// it and starts a new refresh.
			start = Integer.parseInt(activity.yearRangeEdits[0].getText().toString());
			end = Integer.parseInt(activity.yearRangeEdits[1].getText().toString());
		} else {
			end=2012; start=1997;
		}
	}
	
	activity.chart.computeChart();
		

	// Snapshots are taken after recalculate, because seekMoonLongitude and the recalculations in
	// the loop overwrite the chart arrays.
	double[] cs = new double[13];
	double[] cl = new double[15];
	double[] ce = new double[15];
	double[] ch = new double[13];
		
	for (int i=0;i<13;i++) {
		cs[i]=activity.chart.cusps[i];
		ch[i]=activity.chart.cuspHouses[i];
	}
	for (int i=0;i<15;i++) {
		cl[i]=activity.chart.planetLongitudes[i];
		ce[i]=activity.chart.planetHousesCopy[i];
	}
		
	int S, Y, YO, MO, DO, HO, MIO, SEO, YO2, MO2, DO2, HO2, MIO2, SEO2, YP, YO3, MO3, DO3, HO3, MIO3, SEO3, Z;
	S=activity.chart.planetHousesCopy[1];
	Y=activity.chart.birthYear;
	// current date of the stepping, advanced on every pass
	YO=activity.chart.birthYear;
	MO=activity.chart.birthMonth-1;
	DO=activity.chart.birthDay;
	HO=activity.chart.birthHour;
	MIO=activity.chart.birthMinute;
	SEO=activity.chart.birthSecond;
		
	YO2=activity.chart.birthYear;
	YP=activity.chart.birthYear;
	MO2=activity.chart.birthMonth-1;
	DO2=activity.chart.birthDay;
	HO2=activity.chart.birthHour;
	MIO2=activity.chart.birthMinute;
	SEO2=activity.chart.birthSecond;
	// original date, restored at the end
	YO3=activity.chart.birthYear;
	MO3=activity.chart.birthMonth-1;
	DO3=activity.chart.birthDay;
	HO3=activity.chart.birthHour;
	MIO3=activity.chart.birthMinute;
	SEO3=activity.chart.birthSecond;
		
	int DOP=0, MOP=0, YOP=0, MIOP=0, SEOP=0, MIO3P=0;
	
	
	// n starts four positions before planetHousesCopy[1], wrapped into 1..12; e.g. a value of 2
	// gives -2+12 = 10, and the first pass increments it to 11.
	int n=activity.chart.planetHousesCopy[1]-4; Z = activity.chart.planetHousesCopy[1];
	if (n<0) {n=n+12;}
	String S1="", S2="";
		
	ViewGroup.LayoutParams params0 = new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);

	LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);

	ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);

	
	ArrayList<CityEntry> cityList = null;
	
	activity.firstYear = -1;
	
	int shown=0;
	long T2=0L;
	int counter=0; 
		
	if(activity.mode>=2){
			activity.runOnUiThread(new ProgressLayoutBuilder(this, p1, params0, params3));
	}
	
	// one cusp per pass, until the end year, 60 passes or cancellation
	while (end>=YP && counter<60 && !activity.isCancelled) {
		
			n++;
			if (n>12) {n=1;}

			// A header spacer is posted on the UI thread each time the cycle reaches position 2,
			// only for years within the range.
			if(n==2){
				if (!activity.hasDateInputs||(start<=YP&&end>=YP)) {
						activity.runOnUiThread(new HeaderRunnable(this, params0));
				}
			}
			
			double lon1 = cs[n];
			activity.seekMoonLongitude(lon1, counter==0);
			int DOF=activity.chart.birthDay2;
			int MOF=activity.chart.birthMonth2;
			int YOF=activity.chart.birthYear2;
			int MIOF=activity.chart.birthHour2;
			int SEOF=activity.chart.birthMinute2;
			int MIO3F=activity.chart.birthSecond2;

			int NF;
			if(activity.progressType==0){
				// Converts the period length in days to minutes, scaled by arc/1440; e.g. 365.25
				// days and arc 1.0 give 365 minutes. The cast truncates toward zero.
				NF=(int)((activity.chart.yearLengths[activity.chart.yearLengthIndex]*24.0*60)*activity.chart.shiftMinutes/1440.0);
			}else{
				NF=(int)((activity.chart.yearLengths[activity.chart.yearLengthIndex]/activity.chart.siderealMonth*24.0*60)*activity.chart.shiftMinutes/1440.0);
			}
				
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.set(YO,MO,DO,HO,MIO,SEO);
      		calendar.add(Calendar.MINUTE, NF);
      		boolean leapYearChanged = YO < YO3;
      		int YO4=calendar.get(Calendar.YEAR);
      		int MO4=calendar.get(Calendar.MONTH);
      		int DO4=calendar.get(Calendar.DATE);
      		int MIO4 = activity.chart.birthHour;
      		int MIO5 = activity.chart.birthMinute;
      		int MIO6 = activity.chart.birthSecond;
      			
      		String T="";
      		if(activity.mode>=2){
      				T=String.valueOf(activity.chart.houseLabels[n])+" » "+
      	    		calendar.get(Calendar.YEAR)+"### » "+activity.labels[363-1+n];
      		}else{
      				T=String.valueOf(activity.chart.houseLabels[n])+" - "+calendar.get(Calendar.DATE)+
          		" "+activity.monthTitles[calendar.get(Calendar.MONTH)]+" "+calendar.get(Calendar.YEAR);
      		}
      			
      		activity.currentYear=calendar.get(Calendar.YEAR);
      			
      		if(activity.firstYear==-1){activity.firstYear=activity.currentYear;}
      			
      		// T2 is zero only on the first pass, so the age text needs a previous step time.
      		if(T2!=0){
      			 
      			long timeLived=calendar.getTimeInMillis()-T2;
      			double ageLived;
      			if(activity.progressType==0){
      				ageLived=(double)(timeLived)/(24*60*60*1000*activity.chart.yearLengths[activity.chart.yearLengthIndex]);
      			}else{
      				ageLived=(double)(timeLived)/(24*60*60*1000*activity.chart.yearLengths[activity.chart.yearLengthIndex]);
				}
      			 
      			 String S7 = " [ "+(YO-YO3);
      			 
      			if(activity.mode<2){
      				if(activity.progressType==0){
      					S1=S7+" + "+activity.chart.formatTwoDecimals(ageLived)+" года ]";
      				}else{
      					S1=S7+" + "+activity.chart.formatTwoDecimals(ageLived)+" суток ]";
      				}
      			}else{
      				 Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      				 calendar2.set(YO4,MO4,DO4,MIO4,MIO5,MIO6);
      		   		 calendar2.add(Calendar.MONTH, (int)(ageLived*12));
      		   		 calendar2.get(Calendar.YEAR);
      		   		 calendar2.get(Calendar.MONTH);
      		   	 	S1 = "";
      			}

      		}
      			
      			
      		// Each row is emitted one pass late. S2 holds the previous pass's title and the *P
      		// variables hold its solved date, so the first pass only primes them.
      		if(S2.length()>1){
      				
      			int yy1=activity.currentYear; 
      			int yy2=activity.firstYear; 
      				 
      			if(YO4>=YO2||YO>=YO2){
      			
      				if (!activity.hasDateInputs||(start<=YO&&end>=YO)) {			
      					shown++;
      					// The first in-range row is counted but never posted.
      					if(shown>1){
	      					final ReportRenderer runnable;
	      					runnable = new ReportRenderer(this, yy2, yy1, params0, S2, YO4, S1, leapYearChanged, n, YO, Y, YO2, cityList,
	      						        DOP,
	      						        MOP,
	      						        YOP,
	      						        MIOP,
	      						        SEOP,
	      						        MIO3P);
	      					activity.runOnUiThread(runnable);
      					}
      				}   
      			}
      				
      			 if (activity.showPeriodPlanets || activity.showPeriodSigns) {
      				// A fresh list is built each pass because the posted ReportRenderer keeps a
      				// reference to the previous list.
      				cityList = new ArrayList<CityEntry>();
		        	cityList.clear();
		        			
                    if (activity.showPeriodPlanets) {
	        			if (!activity.hasDateInputs||(start<=YO&&end>=YO)) {			
			        			int stop = 15;
			        			if (activity.mode == 2) {
			        				if (Y < 1990) {stop = 7;}
			        			}
			
			        			for(int i=0;i<stop;i++){
				                    if(ce[i]==n){
				         	    	 double lon2=cl[i];
				          	    	 cityList.add(new CityEntry(activity, lon2, 1, i, "", 0,0,0,0, 0,0,0));				         
			        				}
			        			}
	        			}
                    }
                        
                    if (activity.showPeriodSigns) {
	        			if (!activity.hasDateInputs||(start<=YO&&end>=YO)) {	                
		        			for(int i=1;i<13;i++){
		        				 if(ch[i]==n){
		        					 double lon2=(i-1)*30;
		        					 cityList.add(new CityEntry(activity, lon2, 2, i, "", 0,0,0,0, 0,0,0));
				                 }
		        			}
	        			}
                    }
		        			
                    // Sorted in reverse natural order of CityEntry before the dates are resolved.
                    Collections.sort(cityList, Collections.reverseOrder());
		        			
                    // seekMoonLongitude overwrites chart.shiftMinutes, so it is saved and restored with a
                    // recalculate after every entry.
                    double savedLongitude = activity.chart.shiftMinutes;
	        		    for (int i=0;i<cityList.size();i++) {
      				    												
	        				activity.seekMoonLongitude(cityList.get(i).longitude, counter==0);
	        				int NFK=0;
	    	    				if(activity.progressType==0){
	    	            			NFK=(int)((activity.chart.yearLengths[activity.chart.yearLengthIndex]*24.0*60)*activity.chart.shiftMinutes/1440.0);
	    	            		}else{
	    	        				NFK=(int)((activity.chart.yearLengths[activity.chart.yearLengthIndex]/activity.chart.siderealMonth*24.0*60)*activity.chart.shiftMinutes/1440.0);
	    						}
	        				
	        				 Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	        				 calendar2.set(YO,MO,DO,HO,MIO,SEO);
	        		   		 calendar2.add(Calendar.MINUTE, NFK);
	        				 
	        				 int YO5=calendar.get(Calendar.YEAR);
	        	      		 int MO5=calendar.get(Calendar.MONTH);
	        	      		 int DO5=calendar.get(Calendar.DATE);
	        	      		 int MIO5f = activity.chart.birthHour;
	        	      		 int SE5 = activity.chart.birthMinute;
	        	      		 int SEO5 = activity.chart.birthSecond;
	        				
	        				 if(activity.mode>=2){
	        					 if(cityList.get(i).sortKeyC==1){
	        						 
	        						 String SX = String.valueOf(calendar2.get(Calendar.YEAR))+ " » "+activity.labels[388+cityList.get(i).sortKeyD-1];
	        				
	        						 if (!(cityList.get(i).sortKeyD == 12||cityList.get(i).sortKeyD == 11)) {
	        						 	 SX=SX+" <small>("+(int)activity.chart.planetSpeedPercents[cityList.get(i).sortKeyD]+"%)</small>";
	        						 }
	        						 
	        						 cityList.get(i).name=SX;
	        					 }else{
	        						 cityList.get(i).name=String.valueOf(calendar2.get(Calendar.YEAR))+
	        								 "-"+
	        								 (calendar2.get(Calendar.YEAR)+3)+ 
	        								 " » "+activity.labels[411-2+cityList.get(i).sortKeyD];
	        				
	        					 }
	        				 }else{
	        				 cityList.get(i).name=
	        					String.valueOf(calendar2.get(Calendar.DATE))+
	        					" "+activity.monthTitles[calendar2.get(Calendar.MONTH)]+" "+
	        					calendar2.get(Calendar.YEAR);
	        				 }
	        				 
	        				 cityList.get(i).sortKeyE=calendar2.get(Calendar.YEAR);
	        				 
	        				 // The solved date is stored on the entry so ListItemClickListener can
	        				 // apply it later without recomputing.
	        				 cityList.get(i).sortKeyF=activity.chart.birthDay2;
	        				 cityList.get(i).sortKeyG=activity.chart.birthMonth2;
	        				 cityList.get(i).sortKeyH=activity.chart.birthYear2;
	        				 cityList.get(i).sortKeyI=activity.chart.birthHour2;
	        				 cityList.get(i).sortKeyJ=activity.chart.birthMinute2;
	        				 cityList.get(i).sortKeyK=activity.chart.birthSecond2;
	        				 activity.chart.shiftMinutes=savedLongitude;
	        				 activity.chart.computeChart();
	        		    }//next i
	        			
      			}
      			
      		}//ищем и выводим данные за период
            T2=calendar.getTimeInMillis();
                
            activity.finishStep();
                
			
			// Carries this pass's results into the next one: the title and solved date become the
			// pending row, and the stepped date becomes the new base.
			S2=T;
			MIO3P=MIO3F;
			SEOP=SEOF;
			MIOP=MIOF;
			YOP=YOF;
			MOP=MOF;
			DOP=DOF;
			SEO=MIO6;
			MIO=MIO5;
			HO=MIO4;
			
			counter++;
			
			YP=YO;
			MO=MO4;
			YO=YO4;
			DO=DO4;
	}
		
	if(activity.mode==2){
			if(shown==0){
				activity.runOnUiThread(new ButtonsRunnable(this, params0));
			}
		    
	    	activity.runOnUiThread(new ActionButtonRunnable(this, params0));

	}
		
	if (activity.restoreReportScroll) {
        activity.runOnUiThread(new ScrollRunnable(this));
	}
	activity.restoreReportScroll = false;
		
	activity.skipDraw = false;
		
	activity.resetAccumulators();
		
	// RESTORE CHART TO ORIGINAL DATE
	activity.chart.birthYear = YO3;
	// The chart month is one-based, but the saved month is zero-based.
	activity.chart.birthMonth = MO3+1;
	activity.chart.birthDay = DO3;
	activity.chart.birthHour = HO3;
	activity.chart.birthMinute = MIO3;
	activity.chart.birthSecond = SEO3;
	activity.chart.computeChart();
	activity.chart.isProgressed=false; 
	         
	// Posted last so that calcRunning is cleared on the UI thread only after all earlier row
	// runnables have run.
	activity.runOnUiThread(new LayoutUpdateRunnable(this));

   }
  }
