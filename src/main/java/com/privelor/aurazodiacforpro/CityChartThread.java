package com.privelor.aurazodiacforpro;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Background search over the bundled city table: reads the typed name, scans the records of c2.dat
 * and posts at most 30 matching cities as buttons via UI-thread runnables.
 */
class CityChartThread extends Thread {

    final MainActivity activity;

    CityChartThread(MainActivity A) {
        this.activity = A;
    }

    @Override
    public void run() {
        super.run();
        String ttt0;
        BufferedReader inputReader3;
        ByteBuffer byteBuffer;
        // The name tables are loaded only once per activity; a failure part-way leaves later
        // entries unset and is silently ignored.
        if (this.activity.dataReader == null) {
            try {
                InputStream iS = this.activity.getAssets().open("e/c3.dat");
                this.activity.dataReader = new BufferedReader(new InputStreamReader(iS, "UTF-8"));
                String ttt;
                // c3.dat must hold at least 246 lines of "name|short" pairs; dayindex below
                // indexes these arrays.
                for (int i = 0; i < 246; i++) {
                    ttt = this.activity.dataReader.readLine();
                    String[] ar = ttt.split("\\|");
                    this.activity.englishCountryNames[i] = ar[1];
                    this.activity.countryNames[i] = ar[0];
                }
                iS.close();
                this.activity.dataReader.close();
            } catch (Exception ignored0) {
            }
            try {
                String ttt;
                InputStream iS2 = this.activity.getAssets().open("e/c4.dat");
                this.activity.dataReader = new BufferedReader(new InputStreamReader(iS2, "UTF-8"));
                // c4.dat supplies one country or zone name per line; arr1[0] below indexes this
                // array, so it must stay under 389.
                for (int i = 0; i < 389; i++) {
                    ttt = this.activity.dataReader.readLine();
                    this.activity.zoneNames[i] = ttt;
                }
                iS2.close();
                this.activity.dataReader.close();
            } catch (Exception ignored1) {
            }
        }
        try {
            this.activity.cityStopRequested = false;
            this.activity.cityRecordIndex = -1;
            // The query is upper-cased and has '~', '-' and '=' turned into spaces and both quote
            // styles normalised, so it matches the upper-case text of c1.dat.
            ttt0 = ((TextView) this.activity.findViewById(R.id.NazvGoroda)).getText().toString().toUpperCase().trim().replace('~', ' ').replace('-', ' ').replace('=', ' ').replace('’', '\'').replace('"', '\'');
            int ss = ttt0.indexOf('/');
            // Anything from the space before a '/' onward is dropped. A '/' at index 0 makes
            // substring(0, -1) throw, which ends the thread through the catch.
            if (ss != -1) {
                ttt0 = ttt0.substring(0, ss - 1).trim();
            }
            inputReader3 = null;
        } catch (Exception ignored22) {
            return;
        }
        try {
            InputStream iS3 = this.activity.getAssets().open("e/c1.dat");
            inputReader3 = new BufferedReader(new InputStreamReader(iS3, "UTF-8"));
        } catch (Exception ignored) {
        }
        byteBuffer = null;
        try {
            InputStream iS4 = this.activity.getAssets().open("e/c2.dat");
            // available() is taken as the whole asset length, which readFully fills.
            byte[] b = new byte[iS4.available()];
            new DataInputStream(iS4).readFully(b);
            iS4.close();
            byteBuffer = ByteBuffer.allocateDirect(b.length);
            byteBuffer.put(b);
            // one 13-byte record per city
            this.activity.cityRecordCount = b.length / 13;
        } catch (IOException ignored5) {
        } catch (Exception ignored6) {
            return;
        }
        try {
            BufferedReader inputReader4 = inputReader3;
            int i = 0;
            this.activity.runOnUiThread(new ProgressMaxSetter(this));
            final LinearLayout linearLayout = this.activity.foundCitiesLayout;
            ViewGroup.LayoutParams daysLayParam0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout.LayoutParams daysLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.activity.runOnUiThread(new SectionAdder(this, linearLayout, daysLayParam0));
            int days = 0;
            int bcc = 0;
            int cityIndex = 0;
            // Stops after 30 matches, a stop request from a click, or the last record. Lines of
            // c1.dat and records of c2.dat are read in step, one per city.
            while (days < 30 && !this.activity.cityStopRequested && i < this.activity.cityRecordCount) {
                // each record is 13 bytes: two ints, two shorts and one byte
                byte[] b = new byte[8];
                // Record layout at offset i*13: bytes 0-7 hold two big-endian ints, 8-11 two
                // big-endian shorts, and 12 one signed byte.
                byteBuffer.position(i * 13);
                byteBuffer.get(b, 0, 8);
                IntBuffer vis_byteBuffer = ByteBuffer.wrap(b).order(ByteOrder.BIG_ENDIAN).asIntBuffer();
                int[] arr2 = new int[2];
                vis_byteBuffer.get(arr2);
                b = new byte[4];
                byteBuffer.position((i * 13) + 8);
                byteBuffer.get(b, 0, 4);
                ShortBuffer vis_byteBuffer1 = ByteBuffer.wrap(b).order(ByteOrder.BIG_ENDIAN).asShortBuffer();
                short[] arr1 = new short[2];
                vis_byteBuffer1.get(arr1);
                // The shorts are stored shifted down by 16383; adding it back yields array
                // indices, e.g. a stored -16383 becomes 0.
                arr1[0] += 16383;
                arr1[1] += 16383;
                b = new byte[1];
                byteBuffer.position((i * 13) + 8 + 4);
                byteBuffer.get(b, 0, 1);
                // The signed byte -127..128 maps to index 0..255, which must stay below 246 for
                // dayNames.
                int dayindex = b[0] + 127;
                i++;
                String ttt = inputReader4.readLine();
                this.activity.label = ttt;
                int f00 = ttt.indexOf(ttt0);
                if (ttt.length() > 0 && f00 != -1) {
                    days++;
                    // cityRecordIndex is set to the running record counter, which the click handlers
                    // store as zzz.
                    this.activity.cityRecordIndex = cityIndex;
                    if (this.activity.cityRecordIndex >= 0) {
                        int firstBar = ttt.indexOf("|");
                        int f0 = ttt.indexOf("|", f00);
                        int f02;
                        if (firstBar == -1) {
                            f02 = ttt.length();
                        } else {
                            f02 = firstBar;
                        }
                        if (f0 == -1) {
                            f0 = ttt.length();
                        }
                        // The title is the first '|' field of the line, or the whole line when it
                        // has no '|'.
                        String title = ttt.substring(0, f02);
                        title = this.activity.toTitleCase(title);
                        String ttt2;

                        // step back from the match to the start of its field
                        boolean aipa = false;
                        // Walks back from the match to just after the preceding '|', or to index
                        // -1 when the match lies in the first field.
                        while (!aipa && f00 >= 0) {
                            int f01 = ttt.indexOf("|", f00);
                            if (f01 != f00) {
                                f00--;
                            } else {
                                aipa = true;
                                f00++;
                            }
                        }
                        if (f00 < 0) {
                            f00 = 0;
                        }
                        ttt2 = ttt.substring(f00, f0);
                        ttt2 = this.activity.toTitleCase(ttt2);
                        // When the match came from another field, such as an alternate name, it is
                        // shown before the main name.
                        if (!title.trim().toUpperCase().equals(ttt2.trim().toUpperCase())) {
                            title = ttt2 + " / " + title;
                        }

                        // Entry fields: title|lon|lat|12|zone|population|short. The coordinates
                        // are stored as 1e-5 degrees, e.g. 5234567 gives 52.34567; the population
                        // is stored in thousands.
                        String entry = title + "|" + ((double) arr2[0] / 100000.0) + "|" + ((double) arr2[1] / 100000.0) + "|" + "12" + "|" + this.activity.zoneNames[arr1[0]] + "|" + (arr1[1] * 1000) + "|" + this.activity.englishCountryNames[dayindex];
                        this.activity.label = this.activity.label + " ----------------" + entry;
                        String[] ar = entry.split("\\|");
                        // Parsing as float loses precision past about seven digits before the
                        // degree/minute/second split.
                        double __lon__f = Float.parseFloat(ar[1]);
                        double __lat__f = Float.parseFloat(ar[2]);
                        boolean __lon__ = (__lon__f >= 0.0d);
                        if (!__lon__) {
                            __lon__f = -__lon__f;
                        }
                        boolean __lat__ = (__lat__f >= 0.0d);
                        if (!__lat__) {
                            __lat__f = -__lat__f;
                        }
                        // Converts an absolute value to D°M'S". For 52.5 this gives 52, then 30
                        // and 0; seconds are truncated, not rounded.
                        int __lon__0 = (int) __lon__f;
                        double __lon__1 = __lon__f - __lon__0;
                        int __lon__2 = (int) (__lon__1 * 60.0d);
                        __lon__1 = __lon__f - __lon__0 - (__lon__2 / 60.0f);
                        int __lon__3 = (int) ((__lon__1 * 60.0d) * 60.0d);
                        int __lat__0 = (int) __lat__f;
                        double __lat__1 = __lat__f - __lat__0;
                        int __lat__2 = (int) (__lat__1 * 60.0d);
                        __lat__1 = __lat__f - __lat__0 - (__lat__2 / 60.0f);
                        int __lat__3 = (int) ((__lat__1 * 60.0d) * 60.0d);
                        double fff11 = 0.0;
                        boolean fff4 = false;
                        boolean fff5 = false;
                        InputStream is1 = null;
                        boolean ok2 = false;
                        try {
                            // The bundled tz file is used only when the app has asset zones and
                            // the file opens; otherwise the platform TimeZone is used.
                            if (this.activity.hasAssetZones) {
                                try {
                                    is1 = this.activity.getAssets().open("zoneinfo/" + ar[4]);
                                    is1.available();
                                    ok2 = true;
                                } catch (IOException ex) {
                                    ok2 = false;
                                }
                            }
                            TimeZone tz = TimeZone.getTimeZone(ar[4]);
                            Calendar cal11 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                            try {
                                // The date comes from the year, month and day fields, with the
                                // month made 0-based. Bad input leaves the calendar at the current
                                // GMT time.
                                cal11.set(Integer.parseInt(((TextView) CityChartThread.this.activity.findViewById(R.id.eGod)).getText().toString()), Integer.parseInt(((TextView) CityChartThread.this.activity.findViewById(R.id.eMes)).getText().toString()) - 1, Integer.parseInt(((TextView) CityChartThread.this.activity.findViewById(R.id.eDen)).getText().toString()));
                            } catch (Exception exceptionCal) {
                                Calendar.getInstance();
                            }
                            int fff2 = tz.getOffset(cal11.getTimeInMillis());
                            double fff = (double) fff2;
                            try {
                                if (ok2) {
                                    CityChartThread.this.activity.fileTimeZone = new TzFileTimeZone(is1);
                                    CityChartThread.this.activity.fileTimeZone.setID(ar[4]);
                                    fff11 = CityChartThread.this.activity.fileTimeZone.getOffset(cal11.get(0), cal11.get(1), cal11.get(2), cal11.get(5), 0, (((cal11.get(11) * 60) * 60) * 1000) + ((cal11.get(12) * 60) * 1000) + (cal11.get(13) * 1000));
                                    fff4 = CityChartThread.this.activity.fileTimeZone.inDaylightTime;
                                }
                                // For years after 2014, or when no bundled file opened, the
                                // platform offset overrides the bundled one.
                                if (cal11.get(1) > 2014 || !ok2) {
                                    fff11 = fff;
                                }
                                if (fff11 < 0.0d) {
                                    fff5 = true;
                                    fff11 = -fff11;
                                }
                                // Offset in hours, cut to five characters for display, e.g.
                                // 19800000 ms gives "5.5".
                                String wv4 = String.valueOf(fff11 / 60.0d / 60.0d / 1000.0d);
                                double wv42 = (float) (fff11 / 60.0d / 60.0d / 1000.0d);
                                if (wv4.length() > 5) {
                                    wv4 = wv4.substring(0, 5);
                                }
                                // A population of 0 is shown as "< 1000".
                                int wv2 = Integer.parseInt(ar[5].trim());
                                String wv = "<B>" + ar[0] + "</B>" + "<br><B>" + ar[6] + " </B> / " + CityChartThread.this.activity.countryNames[dayindex] + "<br><small>" + __lon__0 + "°" + CityChartThread.this.activity.chart.padTwoDigits(__lon__2) + "'" + CityChartThread.this.activity.chart.padTwoDigits(__lon__3) + "\" " + (__lon__ ? CityChartThread.this.activity.labels[173] : CityChartThread.this.activity.labels[174]) + " / " + __lat__0 + "°" + CityChartThread.this.activity.chart.padTwoDigits(__lat__2) + "'" + CityChartThread.this.activity.chart.padTwoDigits(__lat__3) + "\" " + (__lat__ ? CityChartThread.this.activity.labels[175] : CityChartThread.this.activity.labels[176]) + "<br>" + CityChartThread.this.activity.labels[41] + " " + (wv2 == 0 ? "< 1000" : CityChartThread.this.activity.formatThousands(wv2)) + CityChartThread.this.activity.labels[177] + "<br>" + CityChartThread.this.activity.labels[42] + " " + ar[4] + "<br>" + CityChartThread.this.activity.labels[39] + cal11.get(5) + "." + (cal11.get(2) + 1) + "." + cal11.get(1) + " = <B>" + (fff5 ? "-" : "+") + wv4 + " " + CityChartThread.this.activity.labels[43] + "</B>" + (fff4 ? "<br>[ " + CityChartThread.this.activity.labels[209] + " ]" : "") + "</small>";
                                String ttt4 = ar[0];
                                String ttt5 = ar[0];
                                String ttt6 = ar[4];
                                String ttt7 = ar[6];
                                int zzz = CityChartThread.this.activity.cityRecordIndex;
                                // Filter mode adds a row that also refreshes progress; the other
                                // mode only adds a button.
                                if (CityChartThread.this.activity.cityFilterMode) {
                                    CityChartThread.this.activity.runOnUiThread(new ResultRowUpdater(this, linearLayout, daysLayParam, wv, bcc, days, __lon__0, __lon__2, __lon__3, __lat__0, __lat__2, __lat__3, wv42, __lon__, __lat__, ttt5, ttt6, zzz, ttt7, ttt4));
                                } else {
                                    CityChartThread.this.activity.runOnUiThread(new ResultAdder(this, linearLayout, daysLayParam, wv, __lon__0, __lon__2, __lon__3, __lat__0, __lat__2, __lat__3, wv42, __lon__, __lat__, ttt5, ttt6, zzz, ttt7, ttt4));
                                }
                                // The counter advances twice for a shown match, once here and once
                                // after the if, so zzz values skip by one after each match.
                                cityIndex++;
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        } catch (Exception exceptionCal) {
                            exceptionCal.printStackTrace();
                        }
                    }
                }
                cityIndex++;
                bcc++;
                int iiin = cityIndex % 30000;
                // Progress is posted every 2500 records to limit UI-thread traffic.
                if (bcc % 2500 == 0) {
                    this.activity.runOnUiThread(new ProgressUpdater(this, bcc, days));
                }
            }
            inputReader4.close();
            this.activity.runOnUiThread(new ProgressStatusUpdater(this, bcc, days));
            // days reaching 30 means the search stopped early, so the "done" note is appended; no
            // note is shown when some but fewer than 30 cities matched.
            if (days >= 30) {
                this.activity.runOnUiThread(new SearchDoneUpdater(this));
            } else if (days == 0) {
                this.activity.runOnUiThread(new NoResultsUpdater(this));
            }
        } catch (Exception e) {
            String s = this.activity.label + " ! ";
        }

    }
}
