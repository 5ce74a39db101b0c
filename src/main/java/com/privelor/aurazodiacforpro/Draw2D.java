/*
 * Draws an astrological chart wheel on an Android Button and computes every position it shows.
 * Daily ephemeris records come from asset files holding 30-year blocks: findOrLoadPage loads a
 * block, findEntry caches one day's record, and interpolatePlanet blends two samples into a
 * longitude and speed. computeChart works out the shifted, progressed or directed moment and
 * converts it to UTC. It then fills planet longitudes, gets the ascendant and midheaven from
 * computeAngles, fills cusps with the chosen house routine and spreads crowded glyphs apart.
 * onDraw reads those shared arrays to paint rings, cusps, aspects and labels. isDark is the shared
 * failure flag: any data loader may set it, and each frame ends with a notice when it is set.
 */
package com.privelor.aurazodiacforpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Button;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static java.lang.Math.*;

/**
 * All chart state lives in instance fields of this Button. computeChart and the methods it calls
 * write them, and onDraw mostly reads them, apart from the per-frame ring radii, aspect matrices,
 * motion letters and the temporary chart swap. A frame therefore shows whatever the last
 * computeChart left in cusps, planetLongitudes, adjustedLongitudes and the second-chart arrays.
 * The lint suppression covers the Paint effects, RectF and Matrix objects that onDraw allocates on
 * every frame.
 */
@SuppressLint({"NewApi", "DrawAllocation"})
public class Draw2D extends Button {

    // Days per month of a common year, with January at index 0. dayInBlock reads it for every
    // month except February, whose length it takes from yearLength.
    static int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public static int seedValue = 588829;
    public static double defaultFactor = 0.5;

    static double[] deltaTCoefficients = {-13.12045233711, -0.00113821591258, -9.646018347184e-06, 31.46734198839, 0.0476835758578, -0.0003421689790404, -6.84707090541, -0.005834100476561, -0.0002905334122698, -5.663161722088, 0.005722859298199, -8.466472828815e-05, -84.29817796435, -207.2552484689, 7.876842214863, 1.836463749022, -15.57471855361, -20.06969124724, 21.52670284757, -6.179946916139, -0.9070028191196, -12.70848233038, -2.145589319058, 13.81936399935, -1.999840061168};

    // Colour strings indexed by slot. parseColor and its variants split each entry on commas into
    // alpha, red, green and blue, so every entry onDraw reads must hold four integers. onDraw
    // reads slots as high as 46, the first entry of aspectColorSlots, so the array needs at least
    // 47 entries. A malformed entry throws inside onDraw and ends that frame early.
    String[] themePalette;

    int myCityLonDegrees;
    int myCityLonMinutes;
    int myCityLonSeconds;
    boolean myCityIsEast;
    int myCityLatDegrees;
    int lineCount;
    int colorIndex;
    boolean myCityIsNorth;
    int selectedIndex;
    String myCityTimeZone;
    String myCityCountry;
    String myCityName;
    int birthYear2;
    int birthMonth2;
    int birthDay2;
    int birthHour2;
    int birthMinute2;
    int birthSecond2;
    int myCityNumber;
    int myCityLatSeconds;
    int myCityLatMinutes;
    int minuteOfHour;
    int secondOfMinute;
    float zodiacOuterRadius;
    float zodiacInnerRadius;
    // Read only by computeSiderealAngles, which turns it into Julian centuries counted from day
    // 2415020.
    double julianDay;
    double houseCount;
    double aspectCount;
    // Set once by loadBackground and drawn on every frame under a rotation matrix, so it must be
    // non-null by the time onDraw reaches the background step.
    Bitmap backgroundBitmap;
    boolean isPortrait;
    // onDraw's own flag while a frame is drawn; isPortrait is the activity's portrait flag.
    boolean inDraw;
    double latitude;
    double longitude;
    double latitude2;
    // Local sidereal angle in degrees, left by computeAngles in the range 0 to 360. ramc2 is a
    // copy of it, and siderealHoursText shows it divided by 15 as hours.
    double localSiderealDegrees;
    Bitmap[] glyphBitmaps;
    String[] themeEntries;
    String[] themeFields;
    float radiusSign;
    float aspectCircleRadius;
    double screenShortSide;
    double dialCenter;
    // Side of the square dial in pixels. Every radius, text size and stroke in onDraw scales from
    // it, loadBackground waits until it is positive, and getDomaBitmaps makes bitmaps of dialSize
    // / 10 pixels. Bitmap creation rejects a zero size, so getDomaBitmaps needs dialSize to be at
    // least 10.
    double dialSize;
    double dialRadius;
    int viewWidth;
    int viewHeight;
    double viewShiftX;
    double viewShiftY;
    double viewScale;

    // Chooses the data layout. Values 0 and 2 read the short 18-value records for years before
    // 1990, which compute only bodies 0 to 6. Values 1 and 3 always read 25 values. onDraw also
    // uses it to pick which of two missing-data notices to print.
    int calendarType = 0;
    // Index with glyphSizeIndex. The chosen factor scales both the minimum glyph spacing in
    // computeChart (6.5 degrees at 1.0) and the planet glyph size in onDraw (31 units at 1.0).
    double[] glyphSizeFactors = {0.70, 0.85, 1.0, 1.15, 1.30};
    // This index points at 1.0, the unscaled size in glyphSizeFactors. It must stay inside the array's
    // five entries.
    int glyphSizeIndex = 2;
    // When set, applying aspects and their halos are drawn with very low alpha: 5 for the halo,
    // and 20 and 35 for the two dash passes, or 7 and 3 on a highlighted second chart.
    boolean faintApplying = false;
    // Chooses the title at the top left: chartName when false, customTitle when true.
    boolean isTouched = false;
    // When set and the grid is visible, the centre of the wheel shows a label, a fixed time-range
    // text and an offset label instead of the date blocks.
    boolean hasMoon = false;
    boolean showHouseLines = true;
    boolean showMinutes = true;
    boolean truncateDegrees = false;
    // yearLengthIndex selects one of these two day counts per year. The choice scales the year
    // unit in formatDuration, the progression rates, the directed angleOffset and the conversion
    // factors that computeChart rebuilds.
    double[] yearLengths = {365.2421897, 365.0};
    int yearLengthIndex = 0;
    // computeChart copies lunarPeriods[lunarPeriodIndex] into siderealMonth, so lunarPeriodIndex
    // must stay within these five entries.
    double[] lunarPeriods = {27.3215817, 27.321661, 29.5305882, 27.554551, 27.2122204};
    int lunarPeriodIndex = 0;
    // Row selector for every two-row label table: 0 reads the Russian row and 1 the English row.
    // No other value has a row.
    int languageIndex = 0;
    // Degrees added to every cusp and planet longitude, and only in directed mode.
    // computeResultTime sets it from the elapsed time in directed mode, and computeChart zeroes it
    // otherwise.
    double angleOffset = 0.0;
    // At most cacheLimit + 1 days are kept in dayCache.
    int cacheLimit = 50;
    // findOrLoadPage appends one "*" to this text each time it misses the page list and tries to
    // load a block. Its length therefore counts load attempts.
    String cacheKey = "";
    String messageText = "";
    String statusText = "";
    String customTitle = "";

    String[] monthNames = {
            "января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"
    };
    // Replaced by computeChart with lunarPeriods[lunarPeriodIndex] before any progression uses it.
    // The initial value only matters if a progression runs before the first computeChart.
    double siderealMonth = 27.32158;
    // computeChart rewrites entries 1 and 2 as 1 / siderealMonth and 12 / yearLength; entries 0
    // and 3 keep their initial values. With 27.3215817 days, entry 1 is about 0.0366.
    double[] conversionFactors = {1.0, 0.0366011043285198, 0.03285488408386209, 12.0};
    // computeChart rewrites all four entries: the year length, the year length divided by
    // siderealMonth, 12, and the year length times 12. The * 24 * 60 / (24 * 60) it applies
    // cancels out. With 365.2421897 and 27.3215817 days, entry 1 is about 13.368.
    double[] timeFactors = {365.24249999999995, 13.368278847709394, 12.0, 4382.91};

    // When set, cusp aspects take their colour from fixedAspectColors, or the faint copy on a
    // highlighted second chart, instead of from themePalette.
    boolean fixedCuspColors = true;
    // onDraw copies this option into dashedCuspAspects at the start of each frame, so changing
    // dashedCuspAspects directly lasts only until the next frame.
    boolean dashedCuspAspectsOption = true;
    boolean outlinePlanetAspects = false;
    boolean outlineCuspAspects = false;
    boolean outlineCenterOption = false;
    String dateText = "";
    String infoText = "";
    // Selects the progression rate: 0 uses one year per day, 1 one year per lunar month, 2 twelve
    // to one, and 3 the year length times 12. textTable entries 19 to 21 give the labels onDraw
    // shows for types 0 to 2.
    int progressionType = 0;
    // Together with secondChartMode 1, this enables the progressed date text, restricts cross
    // aspects to the second chart's body 1 when isProgressMode is off, and colours that body's
    // outer glyph red.
    boolean hasRealTime = false;
    boolean isProgressMode = false;
    // Directed mode. computeResultTime computes angleOffset from the shifts, and computeChart adds
    // that offset to the birth-moment positions instead of moving the date itself.
    boolean isDirected = false;
    // Value 1 means two charts are drawn. Ring ratios are then multiplied by orbitScale,
    // second-chart cusps and planets are drawn outside the wheel, and several orb and filter rules
    // change. No other value has its own branch.
    int secondChartMode = 0;
    // On two charts, second-chart planets are drawn only when they lie within 8 degrees of some
    // first-chart planet, and their position dots are then left out.
    boolean nearPlanetsOnly = false;
    // When set on two charts, onDraw swaps the first-chart and second-chart arrays for one frame
    // and swaps them back at the end.
    boolean chartsSwapped = false;
    boolean crossAspectsOption = false;
    boolean showSecondCusps = false;
    boolean showHouseArcs = false;
    // Halves the aspect orb on two charts, or sets the fixed orb to 0.5 when showOrbs is on.
    boolean halfOrb = false;
    // On two charts, replaces the computed aspect orbs with a fixed 1 degree, or 0.5 with halfOrb,
    // and changes the orb caption to show that value.
    boolean showOrbs = false;
    boolean isSet = false;
    boolean isLocked = false;
    long startTime = 0;
    // Failure flag. findOrLoadPage, findEntry and the interpolation methods set it when data
    // cannot be read, and onDraw then covers the wheel with a notice. Each loader clears it at its
    // start, so it reflects only the most recent read.
    boolean isDark = false;
    boolean dashedApplyingOption = true;
    boolean highlightExactAspects = true;
    boolean showPlanetDegrees = true;
    boolean showCuspDegrees = true;
    boolean houseNumbersOption = true;
    boolean showCuspLines = true;
    // Value 0 draws speed-sized markers and value 1 fixed stepped markers; any other value draws
    // no markers. Value 2 also moves the Sun and Moon glyphs onto the same radius as the other
    // glyphs.
    int planetStyle = 0;

    String[] tabNames = {"t1", "t2", "t3", "t4", "t5", "t6", "t7"};
    // Bilingual labels: row 0 Russian, row 1 English
    String[][] textTable = {{"Космограмма", // 0
            "Место не определено", //1
            "Орбисы",//2
            "На выбранную дату нет эфемерид.",//3
            "Используйте версию Про.",//4
            "ч.",//5
            "дн.",//6
            "мес.",//7
            "г.",//8
            "Кликните здесь, чтобы скачать.",//9
            "В бесплатную версию включены",//10
            "эфемериды на 1900-2020 гг.",//11
            "",//12
            "",//13
            "На выбранную дату нет эфемерид.",//14
            "Отправьте запрос на расширение базы",//15
            "на адрес support@studio.example",//16
            "В текущую Pro-версию включены",//17
            "эфемериды на 1870-2050 гг.",//18
            "1 день / 1 год",//19
            "1 лун. месяц / 1 год",//20
            "1/12 года / 1 год",//21
            "Текстовая надпись",//22
            "+0.00 ч."//23
    },{"No houses", // 0
            "Not specified", //1
            "Orbs",//2
            "There are no ephemerides for this date.",//3
            "Use Pro version.",//4
            "h.",//5
            "d.",//6
            "m.",//7
            "y.",//8
            "Tap here for download.",//9
            "Free version contains",//10
            "ephemerides for 1900-2020's",//11
            "",//12
            "",//13
            "There are no ephemerides for this date.",//14
            "Make a request for expanding",//15
            "to support@studio.example",//16
            "Current Pro-version includes",//17
            "ephemerides for 1870-2050's",//18
            "1 day / 1 year",//19
            "1 moon month / 1 year",//20
            "1/12 year / 1 year",//21
            "Text label",//22
            "+0.00 h."//23
            }};
    int themeNumber = 0;
    boolean isChanged = false;
    boolean hasMyCity = false;
    double savedGpsLatitude = 0.0;
    double savedGpsLongitude = 0.0;
    boolean isChecked = false;
    // Selects the cusp routine in computeChart: 0 getHousesPlacid, 1 getHousesKoh, 2
    // getHousesRavnASC, 3 getHousesRavnMC, 4 getHousesMorena, 5 getHousesMeridian, 6
    // getHousesAlcab, 7 getHousesHoriz. onDraw indexes houseSystemShortNames, which has six names,
    // by it, and domaBitmaps, which has eight, by houseSystem + 1.
    int houseSystem = 0;
    int ephemerisMode = 3;
    int spinIndex = 0;
    int speedFactor = 1;

    // Offsets applied to the birth moment, each cast to int before it is added. Minutes become
    // seconds (times 60), hours become minutes (times 60), and days, months and years are added as
    // whole units. For example, shiftHours 1.5 adds 90 minutes, while shiftDays 1.9 adds one day.
    double shiftMinutes = 0.0;
    double shiftHours = 0.0;
    double shiftDays = 0.0;
    double shiftMonths = 0.0;
    double shiftYears = 0.0;
    // This and the arrays below each hold three stored shifts (saveStoredState, loadStoredState).
    // Code indexing them is limited to 0..2.
    double[] storedShiftMinutes = {0,0,0};
    double[] storedShiftHours = {0,0,0};
    double storedShiftDays[] = {0,0,0};
    double storedShiftYears[] = {0,0,0};
    double storedShiftMonths[] = {0,0,0};
    // Scratch copy of the five shift values. saveTempPlus fills it and getTempPlus writes it back.
    double tempShiftMinutes = 0.0;
    double tempShiftHours = 0.0;
    double tempShiftDays = 0.0;
    double tempShiftMonths = 0.0;
    double tempShiftYears = 0.0;
    // When false, the orb captions and centre date blocks are hidden and the bottom-right date
    // block is shown instead. onDraw forces it back to true unless isShifted is set or two charts
    // are shown.
    boolean isGridVisible = true;
    // Hides glyph halos, cusp and planet degree texts and motion letters, and also turns off
    // anti-aliasing and subpixel text for the frame.
    boolean hideLabels = false;
    boolean isTwelveHour = true;
    // This holds a fixed 30 slots, and frameCursor must stay below 30 when writing into it.
    int frameTimes[] = new int[30];
    // updateFrameTime increments this before writing, so the first interval lands in slot 1, and
    // the cursor wraps from 29 back to 0.
    int frameCursor = 0;
    boolean isGridOn = true;
    boolean isTextOn = true;
    boolean isShifted = false;
    // The constructor points these three at elemNames, hemiNames and modeNames, so both names
    // reach the same arrays.
    String[][] elementNames;
    String[][] hemisphereNames;
    String[][] modalityNames;
    // refreshAltFlags takes the planet and cusp flags from the filter* arrays when this is true,
    // and from shownPlanets, aspectPlanets and aspectCusps otherwise.
    boolean useFilterSets;
    // Chooses which ring carries the ten-degree ticks and the planet position dots:
    // zodiacOuterRadius when true, zodiacInnerRadius when false. The cusp degree labels go on the
    // other ring.
    boolean ticksOnOuterCircle;
    // When true, every computed orb is multiplied by orbMultiplier and the caption shows the
    // factor. onDraw saves and restores both fields around a two-chart frame.
    boolean orbMultiplierOn;
    double screenLongSide;
    // When set, computeChart places cusps at 0, 30 and so on up to 330 degrees, with no house
    // routine. onDraw then draws all cusps in one colour and width and omits house numbers and
    // cusp labels.
    boolean isCosmogram;
    boolean drawSettingsB;
    int majorAspect;
    int aspectIndex;
    int aspectMax;
    String[] planetSymbols;
    // Filled by onDraw with "R", "S" or "" for each drawn body. Body 10 can also get "D". The
    // first-chart pass runs last and overwrites any slot the second-chart pass wrote.
    String[] planetMotions = new String[15];
    double[] eclipticLonValues;
    double[] eclipticLatValues;
    String[] sectionLabels;
    String[] sectionTitles;
    String[][] sectionTable;
    int[] sectionIndices;
    boolean sectionsLoaded;
    int[] signIndices;
    int[] houseIndices;
    double[] signAngles;
    double[] houseAngles;
    double radiusC;
    double ringFactorC;
    double ringFactorD;
    // Hours east of UTC. computeUtcTime subtracts (int)(timeZoneOffset * 60) minutes, so +3 moves
    // the clock back 180 minutes.
    double timeZoneOffset;
    // Sign number, 1 to 12, of each cusp. Only entries 1 to 12 are written, matching the cusps
    // layout.
    int[] cuspSigns = new int[15];
    int[] houseDegrees;
    int[] cuspHouses = new int[15];
    int[] houseFlags;
    // Glyph longitudes after computeChart pushes close bodies apart, while planetLongitudes keeps
    // the true positions. Markers and glyphs are drawn at these angles, and position dots and
    // aspect lines at the true ones.
    double[] adjustedLongitudes = new double[15];
    double[] adjustedLongitudesBackup = new double[15];
    double[] adjustedLongitudes2 = new double[15];
    // Daily motion as a percentage of the body's mean daily motion. The motion letters use it
    // (below -30 is R, below 30 is S), and so do the marker sizes and the halo test.
    double[] planetSpeedPercents = new double[15];
    double[] houseWidths;
    // Daily motion in degrees, computed as the change between two samples rescaled to 24 hours.
    // onDraw uses one sixtieth of it to decide whether an aspect is applying.
    double[] planetSpeeds = new double[15];
    double[] planetSpeedPercents2 = new double[15];
    double[] planetSpeeds2 = new double[15];
    double[] planetSpeedPercentsBackup = new double[15];
    double[] planetSpeedsBackup = new double[15];
    String timeZoneId = "";
    String countryName = "";
    int cityIndex;
    int birthHour;
    int birthMinute;
    int birthSecond;
    int tempHour;
    int tempMinute;
    int tempSecond;
    double signDegrees;
    double signSpan;
    int latDegrees;
    int latMinutes;
    int latSeconds;
    int lonDegrees;
    int lonMinutes;
    int lonSeconds;
    String chartName = "";
    String tempChartName;
    String chartCity = "-";
    String cityName2 = "";
    String countryName2 = "";
    String debugText = "";
    String siderealHoursText = "";
    boolean backgroundLoaded;
    int savedCount;
    boolean isDomaLoaded;
    // Ephemeris blocks loaded by findOrLoadPage, each an ImageBuffer covering 30 years. Entries
    // are only ever added, so a block stays loaded once read.
    ArrayList ephemerisPages;
    // Decoded daily records (SeriesData), newest last. findEntry drops the oldest record once the
    // list holds more than cacheLimit entries.
    ArrayList dayCache;
    int paletteIndex;
    String elapsedText = "";
    String directedDateText = "";
    long frameDelta;
    long endMillis;
    int quadrantOffset;
    double averageValue;
    double deltaY;
    double deltaZ;
    String currentTab = "";
    int fileCount;
    int fileIndex;
    int fileMode;
    int fileSize;
    int fileOffset;
    double fileScale;
    int fileFlag;
    // Context kept from the constructor for asset and preference access by the loaders.
    Context appContext;
    // One Paint shared by every drawing step. Colour, style, stroke, text size, typeface,
    // alignment and path effect carry over from step to step, so each step sets whatever it
    // depends on before drawing.
    Paint paint;
    Typeface symbolTypeface;
    boolean drawMono = false;
    // Filled by onDraw for each planet pair: 0 for no aspect, otherwise the aspect index plus 1.
    // It is written symmetrically, and when two aspects both fall within orb, the later one in
    // aspectNames order remains.
    byte[][] aspectIndexMatrix = new byte[15][15];
    // Strength 1 to 5 of each found aspect, from how close the deviation is to zero relative to
    // the orb. Pairs without an aspect keep the value from an earlier frame.
    byte[][] aspectWidthMatrix = new byte[15][15];
    // true means the aspect was found not applying, or that the pair is the two node slots 10 and
    // 11, for which no line is drawn.
    boolean[][] aspectFlagMatrix = new boolean[15][15];
    // Change in deviation over the one-sixtieth-day step, times 1000, written symmetrically for
    // each aspect found.
    float[][] deviationChangeMatrix = new float[15][15];
    // Deviation in degrees from the exact aspect angle, written symmetrically for each aspect
    // found.
    float[][] aspectDistanceMatrix = new float[15][15];
    // Index 0 is empty so that entries 1..12 line up with house numbers. The same holds for
    // romanNumerals and houseNumerals.
    String[] houseLabels = new String[] {"", "Asc", "II", "III", "IC", "V", "VI", "Dsc", "VIII", "IX", "MC", "XI", "XII"};
    // Roman numerals for houses 1 to 12, with an empty entry at index 0.
    String[] romanNumerals = new String[] {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"};
    // Outer index selects the language: 0 for Russian labels, 1 for English. The same layout is
    // used by hemiNames, modeNames, dignityLabels, houseSystemNames, houseSystemShortNames, aspectAbbrevs, planetAbbrevs
    // and signAbbrevs.
    String[][] elemNames = new String[][] {{"Ог", "Зе", "Вз", "Вд"}, {"Fr", "Er", "Ai", "Wt"}};
    String[][] hemiNames = new String[][] {{"Вх", "Нж", "Вс", "Зп"}, {"Up", "Dn", "Ea", "We"}};
    String[][] modeNames = new String[][] {{"К", "Ф", "М"}, {"C", "F", "M"}};
    // Per-body exclusion flags. With disableMode 1 they drop a body from glyph spacing and from
    // the sorted lists. On one chart they also hide it through refreshAltFlags. On two charts they
    // hide second-chart planets and exclude them from cross aspects.
    boolean[] disabledFlags = new boolean[15];
    // Main visibility set. refreshAltFlags copies it into planetVisible, masked by disabledFlags
    // unless two charts are shown, whenever useFilterSets is false.
    boolean[] shownPlanets = new boolean[] {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
    // Fifteen flags, one per body slot; slots 11, 13 and 14 start hidden. filterAspectPlanets and
    // planetAspectsOn use the same defaults.
    boolean[] aspectPlanets = new boolean[] {true, true, true, true, true, true, true, true, true, true, true, false, true, false, false};
    boolean[] filterShownPlanets = new boolean[] {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
    boolean[] filterAspectPlanets = new boolean[] {true, true, true, true, true, true, true, true, true, true, true, false, true, false, false};
    // Working visibility set that computeChart and onDraw read. refreshAltFlags rewrites it at the
    // start of every computeChart and every frame, so direct edits last only until then.
    boolean[] planetVisible = new boolean[] {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
    boolean[] planetAspectsOn = new boolean[] {true, true, true, true, true, true, true, true, true, true, true, false, true, false, false};
    // Twelve flags with only slots 0 and 9 set. filterAspectCusps and cuspAspectsOn start identical, so a
    // reset can copy from either default array.
    boolean[] aspectCusps = new boolean[] {true, false, false, false, false, false, false, false, false, true, false, false};
    // Filter copy of the cusp aspect flags, read by refreshAltFlags when useFilterSets is true.
    boolean[] filterAspectCusps = new boolean[] {true, false, false, false, false, false, false, false, false, true, false, false};
    boolean[] cuspAspectsOn = new boolean[] {true, false, false, false, false, false, false, false, false, true, false, false};
    // Orb factor applied when orbMultiplierOn is set. The caption shows it with two decimals,
    // halved with halfOrb on two charts.
    double orbMultiplier = 1;
    boolean drawGlyphs = true;
    // Set by onDraw to dialSize / 600 on each frame and used for marker and dot sizes. The initial
    // 1 applies only before the first frame.
    double dialScale = 1;
    double radiusFactor = 1;
    // Scales the stroke width of the three drawn circles, which is 2.5 * screenScale.
    double screenScale = 1;
    double outerRadius = 158.0;
    double arcSpan = 255.0;
    int[][] dignitySigns = new int[][] {{5, 5, 1, 11, 11, 7}
            ,{4, 4, 2, 10, 10, 8}
            ,{3, 6, 6, 9, 12, 12}
            ,{2, 7, 12, 8, 1, 6}
            ,{1, 8, 10, 7, 2, 4}
            ,{9, 9, 4, 3, 3, 10}
            ,{10, 11, 7, 4, 5, 1}
            ,{11, 11, 8, 5, 5, 2}
            ,{12, 12, 11, 6, 6, 5}
            ,{8, 8, 5, 2, 2, 11}};
    int[] signRulers = new int[] {5, 4, 3, 2, 1, 3, 4, 10, 6, 7, 8, 9};
    String[][] dignityLabels = new String[][] {{"О", "Э", "И", "П"}, {"Dm", "E", "Dt", "F"}};
    // Six house-system letters. getDomaBitmaps allocates domaIds.length + 2, which is eight slots,
    // one for each entry of domaResIds.
    char[] domaIds = new char[] {'P', 'K', 'A', 'E', 'M', 'X'};
    // Eight drawable ids decoded by getDomaBitmaps in order. onDraw draws index houseSystem + 1,
    // or index 0 for a cosmogram, or index 7 for a cosmogram with languageIndex 1.
    int[] domaResIds = new int[] {R.drawable.dm1, R.drawable.dm2, R.drawable.dm3, R.drawable.dm4, R.drawable.dm5, R.drawable.dm6, R.drawable.dm7, R.drawable.dm1a};
    String[][] houseSystemNames = new String[][] {{"Плацидус", "Кох", "Равнодомная от Asc", "Равнодомная от MC", "Моринус", "Меридианная"}, {"Placidus", "Koch", "Equal from Asc", "Equal from MC", "Morinus", "Meridian"}};
    String[][] houseSystemShortNames = new String[][] {{"Плацидус", "Кох", "Равн. от Asc", "Равн. от MC", "Моринус", "Меридианная"}, {"Placidus", "Koch", "Equal Asc", "Equal MC", "Morinus", "Meridian"}};
    String[] houseSystemDescriptions = new String[] {"Placidus", "Koch", "equal", "equal", "Polich/Page (\"topocentric\")", "Porphyry", "Krusinski-Pisa-Goelzer", "equal Vehlow", "equal, whole sign", "axial rotation system/ Meridian houses", "APC houses", "Alcabitius", "Campanus", "horizon / azimut", "Morinus", "Regiomontanus"};
    int defaultChartWidth = 1110;
    boolean showMoonPhase = true;
    // Fifteen entries, one per body slot; the same length as the other per-body tables such as
    // planetLongitudes and planetAbbrevs rows.
    double[] meanDailyMotions = new double[]{0.9856299757957458, 13.176440238952637, 1.2172399759292603, 1.0404499769210815, 0.5662000179290771, 0.13300000131130219, 0.06937000155448914, 0.03359999880194664, 0.021250000223517418, 0.015890000388026237, 0.059220001101493835, 0.059220001101493835, 0.11140000075101852, 0.0016090080607682467, 0.017859110608696938};
    int[] aspectOrbs2 = new int[]{0, 1, 3, 10};
    int[] aspectSteps = new int[]{0, 3, 10, 30};
    int[] aspectColors =   new int[]{2, 3, 4, 5, 6, 7, 8, 9,
                                     0, 1, 10, 11, 12};
    // Numerals drawn inside the aspect circle next to each cusp, indexed by house number.
    String[] houseNumerals = new String[] {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"};
    String[] planetTexts = new String[15];
    // Its length of 13 also bounds the loop in loadPreferences, so only the orbs of bodies 0 to 12
    // can come from preferences; bodies 13 and 14 always keep their defaults.
    String[] planetNamesRu = new String[]{"Солнце", "Луна", "Меркурий", "Венера", "Марс"
                                         ,"Юпитер", "Сатурн","Уран","Нептун","Плутон"
                                         ,"Восходящий Л.У.","Нисходящий Л.У.","Лилит"};
    String[] elementSymbols = new String[]{"Таблица планет и домов", "Таблица аспектов", "30-градусная шкала",
                                           "Диаграмма активности планет", "Диаграмма активности домов",
                                           "Диаграмма активности знаков",
                                            "Информация о платной версии"};
    RectF[] hitRects = new RectF[20];
    // Fifteen single characters, one per body slot, drawn in the symbol typeface at the glyph
    // radius. onDraw indexes them by planet number.
    String[] planetGlyphs = new String[]{"Q","R","S","T","U","V","W","X","Y","Z","a","b","c","d","e"};
    String[][] planetAbbrevs = new String[][]{{"Со", "Лу", "Ме", "Ве", "Ма", "Юп", "Са", "Ур", "Не", "Пл", "Ву", "Ну", "Ли", "Пр", "Хи"}, {"Su", "Mo", "Me", "Ve", "Ma", "Ju", "Sa", "Ur", "Ne", "Pl", "NN", "SN", "Li", "Pr", "Ch"}};
    // Thirteen characters drawn in the symbol typeface. onDraw uses only the first twelve, one per
    // sign.
    String[] signGlyphs = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M"};
    String[][] signAbbrevs = new String[][]{{"Ов", "Те", "Бл", "Ра", "Ле", "Де", "Ве", "Ск", "Ст", "Ко", "Во", "Ры"}, {"Ar", "Ta", "Ge", "Ca", "Le", "Vi", "Li", "Sc", "Sa", "Cp", "Aq", "Pi"}};
    // Orb in degrees for each body. An aspect's orb is the mean of the two bodies' orbs, scaled by
    // the aspect's factor. The grid caption lists all fifteen as integers joined by middle dots.
    double[] planetOrbDegrees = new double[]{15, 12, 7, 7, 7, 9, 9, 5, 5, 5, 3, 3, 3, 3, 3};
    // Orb for each house cusp, indexed by house 1 to 12. It is averaged with the planet's orb in
    // the cusp aspect test.
    double[] cuspOrbDegrees = new double[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    // Its length (five) sets how many aspects onDraw tests per pair and how many aspect factors
    // loadPreferences reads.
    String[] aspectNames = new String[]{"Соединение", "Секстиль", "Квадратура", "Трин", "Оппозиция"};
    String[] aspectGlyphs = new String[]{"!", "\'", "#", "$", "\""};
    String[][] aspectAbbrevs = new String[][]{{"Со", "Се", "Кв", "Тр", "Оп"}, {"Co", "Se", "Sq", "Tr", "Op"}};
    // One entry per aspect, parallel by index to aspectNames, aspectGlyphs, aspectAbbrevs rows,
    // aspectAngles and aspectOrbScales; all six tables must keep five entries in the same order.
    int[] aspectColorSlots = new int[]{46,16,15,16,15};
    boolean aspectsEnabled = false;

    // Solid colours for cusp aspects, one per aspect index, used when fixedCuspColors is set.
    int[] fixedAspectColors = new int[]{Color.argb(255, 0, 255, 255), Color.argb(255, 0, 122, 138),
                                    Color.argb(255, 255, 0, 255), Color.argb(255, 0, 122, 138),
                                    Color.argb(255, 255, 0, 255)};
    // Same hues as fixedAspectColors at alpha 55 instead of 255, giving a faint version of each aspect
    // colour; keep the two arrays index-aligned.
    int[] fixedAspectColorsFaint = new int[]{Color.argb(55, 0, 255, 255), Color.argb(55, 0, 122, 138),
                                    Color.argb(55, 255, 0, 255), Color.argb(55, 0, 122, 138),
                                    Color.argb(55, 255, 0, 255)};
    // Exact angles in degrees for conjunction, sextile, square, trine and opposition, matching
    // aspectNames by index.
    double[] aspectAngles = new double[]{0, 60, 90, 120, 180};
    // Orb factor for each aspect, replaceable from preferences under "Aspect" + index. The grid
    // caption lists them with two decimals, joined by '-', for example 1.0-0.8-0.8-0.8-1.0.
    double[] aspectOrbScales = new double[]{1, 0.8, 0.8, 0.8, 1};
    // Base ring ratios. The constructor overwrites several of them, onDraw uses its own literal
    // ratios each frame, and loadBackground reads baseZodiacOuterRatio to size the background to
    // twice dialSize / baseZodiacOuterRatio.
    double baseSignRingRatio = 1.7999999523162842;
    double baseZodiacOuterRatio = 2.0999999046325684;
    double baseZodiacInnerRatio = 2.3299999237060547;
    double basePlanetRingRatio = 2.0999999046325684;
    double baseGlyphRingRatio = 2.7699999809265137;
    double baseMarkerRingRatio = 3.25;
    double baseAspectCircleRatio = 4.0;
    double[] houseCusps = new double[13];
    // computeAngles reads entry 2 in degrees and divides it by 15 when it builds
    // siderealHoursText.
    double[] birthCoords = new double[10];
    double[] distanceValues = new double[6];
    // True longitudes, 0 to 360, after angleOffset, for each body computeChart handled. onDraw
    // swaps these with planetLongitudes2 for one frame when chartsSwapped is set.
    double[] planetLongitudes = new double[15];
    // Second-chart longitudes, read by the outer planet ring, the second-chart dots and cross
    // aspects. Only the swap in onDraw writes them here.
    double[] planetLongitudes2 = new double[15];
    int[] sunCousX1 = new int[13];
    int[] sunCousX2 = new int[13];
    int[] sunCousX3 = new int[13];
    int[] sunCousX4 = new int[13];
    double[] zodiacAngles_x2 = new double[15];
    double[] zodiacAngles_y2 = new double[15];
    double[] zodiacAngles_x1 = new double[15];
    double[] zodiacAngles_y1 = new double[15];
    double[] zodiacAngles_x11 = new double[15];
    double[] zodiacAngles_y11 = new double[15];
    double[] zodiacAngles_x12 = new double[15];
    double[] zodiacAngles_y12 = new double[15];
    double[] zodiacAngles_x13 = new double[15];
    double[] zodiacAngles_y13 = new double[15];
    int[] planetSigns = new int[15];
    int[] houseRanks = new int[15];
    int[] planetHousesCopy = new int[15];
    int[] aspectRanks = new int[15];
    int[] dayRanks = new int[15];
    int[] monthRanks = new int[15];
    int[] planetMinutes2 = new int[15];
    int[] planetDegreesBackup = new int[15];
    int[] planetMinutesBackup = new int[15];
    int[] planetMinutes = new int[15];
    int[] planetSeconds = new int[15];
    int[] cuspDegrees = new int[15];
    int[] cuspDegrees2 = new int[15];
    int[] cuspMinutes2 = new int[15];
    int[] cuspDegreesBackup = new int[15];
    int[] cuspMinutesBackup = new int[15];
    int[] cuspMinutes = new int[15];
    int[] cuspSeconds = new int[15];
    // The birth moment defaults to 1 January 2000, 00:00:00, until it is set.
    int birthYear = 2000;
    int birthMonth = 1;
    int birthDay = 1;
    int tempYear = 2000;
    int tempMonth = 1;
    int tempDay = 1;
    boolean isNorth = true;
    boolean isEast = true;
    // onDraw resets this to 24 * radiusFactor on each frame. Half of it, glyphBoxRadius, shifts a
    // few glyph-box coordinates.
    double glyphBoxSize = 24.0;
    double glyphBoxRadius = 12.0;
    double altitude = 128.0;
    boolean isUtc = true;
    boolean isAutoTime = true;
    // loadBackground opens "back/k/k" + (circleImageIndex + 1) + ".png", so the default 4 loads
    // k5.png.
    int circleImageIndex = 4;
    int eventEnd = 15;
    int[] eventSlots = new int[]{Color.argb(255, 255, 255, 255), Color.argb(255, 0, 0, 0),
            Color.argb(255, 127, 127, 127), Color.argb(255, 200, 200, 200),
            Color.argb(255, 0, 100, 200), Color.argb(255, 100, 200, 255),
            Color.argb(255, 0, 0, 255), Color.argb(255, 222, 222, 255),
            Color.argb(255, 180, 222, 222), Color.argb(255, 200, 100, 0),
            Color.argb(255, 100, 200, 100), Color.argb(255, 122, 0, 122),
            Color.argb(255, 255, 200, 255), Color.argb(255, 233, 233, 233)};
    // Swap buffer for the first chart's longitudes while onDraw shows the charts exchanged. It
    // holds valid data only during such a frame.
    double[] planetLongitudesBackup = new double[15];
    // On two charts every ring ratio is multiplied by this, so rings shrink by 1 / 1.1. For
    // example, the outer zodiac ring on a 600 px dial goes from about 286 to about 260 px. The
    // background is scaled by the same factor.
    double orbitScale = 1.1;
    // House cusps in degrees at indexes 1 to 12; index 0 and 13 to 14 are not used as cusps. The
    // house routines fill it, computeChart adds angleOffset and wraps it, and onDraw draws it.
    double[] cusps = new double[15];
    double[] dayValues = new double[15];
    double[] cuspsBackup = new double[15];
    // Degrees-to-radians factor (pi / 180). radToDeg below is its inverse.
    double degToRad = 0.017453292519943295D;
    double radToDeg = 57.29577951308232D;
    // Field initializers run in declaration order, and latitude is still 0.0 when this runs, so
    // lengthValue starts at 0.0.
    double lengthValue = latitude;
    // Years 1900 to 2019 are checked for array resources "y" + year by checkArrayResources.
    int firstArrayYear = 1900;
    int endArrayYear = 2020;
    // The length is fixed here from the two values just above: 2020 - 1900 = 120 slots. Changing
    // firstArrayYear or endArrayYear later does not resize this array or yearArrayIds.
    boolean[] yearArrayPresent = new boolean[endArrayYear-firstArrayYear];
    // Same length as yearArrayPresent, 120 entries, so one index can address both arrays.
    int[] yearArrayIds = new int[endArrayYear-firstArrayYear];
    // Output of interpolatePlanet for each body, in degrees. computeChart adds angleOffset to
    // produce planetLongitudes.
    double[] rawLongitudes = new double[15];
    double[] aspectCoords = new double[15];
    // Speed percentages written by interpolatePlanet and copied into planetSpeedPercents by
    // computeChart.
    double[] rawSpeedPercents = new double[15];
    double[] rawSpeeds = new double[15];
    // Hours between samples for each body, read by interpolatePlanet. Body 1 has 3-hour samples
    // (values 1 to 8 of a record), body 2 6-hour samples (values 9 to 12), body 3 12-hour samples
    // (values 13 and 14), and the rest one sample a day.
    double [] sampleHours = new double []{ 24, 3,6, 12, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24};
    double  avr2 = 0;
    double  avrx = 0, avry = 0;
    String[] fileNames = new String[3];
    String[][] fileTable = new String[3][];
    int fileCursor = 2451545;
    double arcsecToRad = 4.84813681109536E-6;
    double fileTotal = 6.283185307179586;
    Typeface fontTypeface;
    // Eight scaled house-system icons made by getDomaBitmaps, one per entry of domaResIds.
    Bitmap[] domaBitmaps;
    int day, hourOfDay;
    // Filled by computeAngles: ramc2 in degrees, obliquity2 as a fixed value, and ascendant2 and
    // midheaven in 0 to 360. The house routines read all four, and computeSiderealAngles also
    // overwrites midheaven.
    double ramc2, obliquity2, ascendant2, midheaven;
    // UTC date and time from computeUtcTime. computeChart interpolates planets at this moment, and
    // computeAngles takes its Julian-day date from it.
    int utcYear;
    int utcMonth;
    int utcDay;
    int utcHour;
    int utcMinute;
    int utcSecond;
    // Decimal hours from birthHour2 to birthSecond2 minus timeZone, set by computeChart.
    double universalTime;
    // ramc, siderealTime, ascendant and imumCoeli are written only by computeSiderealAngles.
    double ramc;
    double siderealTime;
    int siderealMinutes;
    int siderealHours;
    double ascendant;
    double imumCoeli;
    boolean extraMode = false;
    boolean altMode = false;
    boolean compactMode = false;
    boolean labelsVisible = true;
    boolean linesVisible = true;
    boolean detailsVisible = false;
    int viewIndex = 0;
    int progressionMode = 0;
    // Selects the progression branch of computeResultTime when neither isDirected nor isShifted is
    // set.
    boolean isProgressed = false;
    // When 1, disabledFlags remove bodies from glyph spacing and from the sorted lists in
    // computeChart.
    int disableMode = 0;
    // Set while computeChart runs. computeChart clears it only when it finishes without an
    // exception.
    boolean isCalculating = false;
    boolean useSignHouses;
    // computeSiderealAngles reads three entries: [0] and [1] as reference ascendant and midheaven,
    // and [2] in degrees as the sidereal angle. It needs this array non-null with at least three
    // entries.
    double[] referenceAngles;
    double[] planetLatitudes;
    // House number, 1 to 12, for each body from computeChart's cusp search. A body exactly on a
    // cusp matches no house and keeps its previous value.
    int[] planetHouses = new int[15];
    int[] planetDegrees = new int[15];
    double timeZone;
    double tempTimeZone;
    String chartText;
    String tempChartText;
    double savedLatitude;
    double[] rawLatitudes;
    // Per-frame copies of the display options, set at the start of onDraw from the *Option fields.
    boolean dashedCuspAspects = true;
    boolean crossAspects = false;
    boolean isHighlight = false;
    boolean dashedApplying = true;
    boolean showHouseNumbers = true;
    String[] houseNumbers;
    boolean[] showAspects;
    double[] planetOrbs;
    // Ring ratios that onDraw resets to fixed literals each frame and multiplies by orbitScale on
    // two charts. Each radius is dialSize divided by one of them.
    double signRingRatio;
    double zodiacOuterRatio;
    double zodiacInnerRatio;
    double planetRingRatio;
    double glyphRingRatio;
    double markerRingRatio;
    double aspectCircleRatio;
    int[] planetDegrees2 = new int[15];
    String frameTimeText;
    // Time of the previous frame. It starts at 0, so the first interval updateFrameTime records is
    // the whole epoch time in milliseconds.
    long lastFrameMillis;
    // Second-chart cusps, drawn on the outer ring when showSecondCusps is set and exchanged with
    // cusps during a swapped frame.
    double[] cusps2 = new double[15];

    // attrs is not passed to the superclass, so layout XML attributes are ignored. The constructor
    // re-sets several position constants; baseZodiacInnerRatio and baseAspectCircleRatio end up different from their
    // field initializers. It then loads resources, the background and preferences, in that order,
    // before the font.
    public Draw2D(Context context, AttributeSet attrs) {
        super(context);
        appContext = context;
        // Lists start empty, so the first findEntry always loads a block and decodes a record.
        ephemerisPages = new ArrayList<>();
        ephemerisPages.clear();
        dayCache = new ArrayList<>();
        dayCache.clear();
        // The web table reads the element, hemisphere and mode names under these names.
        elementNames = elemNames;
        hemisphereNames = hemiNames;
        modalityNames = modeNames;
        baseSignRingRatio = 1.7999999523162842;
        baseZodiacOuterRatio = 2.0999999046325684;
        baseZodiacInnerRatio = 2.3999998569488525;
        // This copies baseZodiacOuterRatio, so both latitude values start equal.
        basePlanetRingRatio = baseZodiacOuterRatio;
        baseGlyphRingRatio = 2.7699999809265137;
        baseMarkerRingRatio = 3.25;
        baseAspectCircleRatio = 4.06;
        paint = new Paint();
        // checkArrayResources fills yearArrayPresent and yearArrayIds before anything else reads
        // them.
        checkArrayResources(context);
        // dialSize is still its default 0.0 here, so loadBackground skips loading. The background
        // loads on the first frame that calls it with a positive dialSize.
        loadBackground();
        // Stored orb values replace the defaults in planetOrbDegrees and aspectOrbScales before
        // the first chart is computed.
        loadPreferences();
        // Typeface.createFromAsset throws when the font asset cannot be read, and the constructor
        // has no handler for that.
        fontTypeface = Typeface.createFromAsset(context.getAssets(), "ast6.ttf");
    }

    // Loads the background only once, because backgroundLoaded stays true afterwards. A later
    // change of circleImageIndex or dialSize has no effect until backgroundLoaded is cleared.
    public void loadBackground() {
        if (!backgroundLoaded && dialSize > 0) {
            try {
                backgroundBitmap = loadAssetBitmap("back/k/k" + (circleImageIndex + 1) + ".png");
            } catch (IOException e) {

            }
            // If the asset failed to load, backgroundBitmap is null and scaleBitmap throws. The
            // size is twice dialSize / baseZodiacOuterRatio.
            backgroundBitmap = scaleBitmap(backgroundBitmap, (int) ((dialSize / baseZodiacOuterRatio) * 2),
                    (int) ((dialSize / baseZodiacOuterRatio) * 2));
            backgroundLoaded = true;
        }

    }

    // Decodes the eight icons in domaResIds order and scales each to a square of dialSize / 10
    // pixels, 60 px on a 600 px dial. getResources and the decoding run on every call.
    public void getDomaBitmaps() {
        domaBitmaps = new Bitmap[domaIds.length + 2];
        for (int i = 0; i < domaBitmaps.length; i++) {
            domaBitmaps[i] = BitmapFactory.decodeResource(getResources(), domaResIds[i]);
            domaBitmaps[i] = scaleBitmap(domaBitmaps[i], (int) (dialSize / 10), (int) (dialSize / 10));
        }
    }

    // Turns an atan result into a half-circle angle. A negative angle gains 180, so -30 becomes
    // 150. A negative direction turns the result by a further 180 degrees, and the result is
    // wrapped into 0 to 360. Every call in this class passes 0 as direction.
    public double adjustedAngle(double angle, double direction) {
        double angle2 = angle;
        if (angle < 0)
            angle2 = angle2 + 180;
        double result = angle2;
        if (direction < 0) {
            result = angle2 + 180;
            if (result >= 360)
                result = angle2 - 180;
        }
        return normalizeDegrees(result);
    }

    // Signed difference folded once into -180 to 180. For example, 350 minus 10 is 340, which
    // folds to -20. Only one correction is applied each way, so the inputs must be less than 540
    // degrees apart.
    public double angleDifference(double angle1, double angle2) {
        double diff = angle1 - angle2;
        if (diff < -180)
            diff = diff + 360;
        if (diff > 180)
            diff = diff - 360;
        return diff;
    }

    // Wraps by repeated steps of 360, so the work grows with the distance from the range. NaN
    // fails both tests and comes back unchanged, which the NaN checks in getHousesPlacid depend
    // on.
    public double normalizeDegrees(double val) {
        while (val >= 360)
            val = val - 360;
        while (val < 0)
            val = val + 360;
        return val;
    }

    // Returns 366 for years divisible by 4 and 365 for the rest. dayInBlock uses it for whole
    // years and for February.
    public static int yearLength(int year) {
        int days;
        if (year % 400 == 0 || year % 4 == 0)
            days = 366;
        else
            days = 365;
        return days;
    }

    // Day number of the given date counted from the start of its 30-year data block
    public int dayInBlock(int year, int month, int day) {
        int dayNumber = 0;
        // Block start year. For 2000, (1990 / 30) * 30 + 10 gives 1990; for 2025 it gives 2020.
        // findOrLoadPage uses the same formula, so the day numbers match the block it loads.
        int curYear = (year - 10) / 30 * 30 + 10;
        int curMonth = 1;
        int curDay = 0;
        // First adds whole years up to the target year, then whole months up to the target month,
        // then all remaining days in one step. The loop ends once year, month and day all match.
        while (curYear != year || curMonth != month || curDay != day) {
            if (curYear < year) {
                dayNumber = dayNumber + yearLength(curYear);

                curYear++;
            } else if (curMonth < month) {
                if (curMonth != 2) {
                    dayNumber = dayNumber + daysInMonth[curMonth - 1];

                } else {
                    // By this point curYear equals year, so February takes its length from the
                    // target year.
                    if (yearLength(year) == 366)
                        dayNumber = dayNumber + 29;
                    else
                        dayNumber = dayNumber + 28;
                }
                curMonth++;
            } else {

                // curDay starts at 0, so the first day of a month adds nothing here.
                dayNumber = dayNumber + day - curDay - 1;
                curDay = day;
            }
        }

        // The count becomes 1-based: the block's first day, 1 January, returns 1, and 1 February
        // returns 32. For 2000-01-01 in the 1990 block, the result is 3652 days from two leap
        // years plus 1, which is 3653.
        dayNumber++;
        return dayNumber;
    }

    // Returns the cache index of the day's data, plus 1000 when the oldest entry was dropped
    public int findEntry(int year2, int month, int day) {
        byte[] bytes;
        int ret = -1;
        int offset = 0;
        isDark = false;
        int valueCount;
        // Record length in 4-byte integers: 18 for the short pre-1990 layout of calendar types 0
        // and 2, and 25 otherwise, so 72 or 100 bytes.
        if ((calendarType == 0 || calendarType == 2) && year2 < 1990)
            valueCount = 18;
        else
            valueCount = 25;
        // On failure this sets isDark and returns -1. The isDark test below keeps that index from
        // being used.
        int page = findOrLoadPage(year2);
        if (!isDark) {
            boolean cached = false;
            // Searches from the newest record backwards and stops at the first date match.
            for (int i1 = dayCache.size() - 1; !cached
                    && i1 > 0; i1--) {
                if (year2 == ((SeriesData) dayCache.get(i1)).year
                        && month == ((SeriesData) dayCache
                                .get(i1)).month
                        && day == ((SeriesData) dayCache.get(i1))
                                .day) {
                    cached = true;
                    ret = i1;
                }
            }
            if (!cached)
                try {
                    // Once the list holds more than cacheLimit records, the oldest is dropped.
                    // Every cached index then shifts down by one, which is why the result gains
                    // 1000 below.
                    if (dayCache.size() > cacheLimit) {
                        dayCache.remove(0);

                        offset = 1;
                    } else
                        offset = 0;
                    bytes = new byte[valueCount * 4];
                    ByteBuffer dataBuffer = ByteBuffer
                            .allocateDirect(valueCount * 4);
                    ByteBuffer buffer = ((ImageBuffer) ephemerisPages
                            .get(page)).buffer;

                    // Offset is record size times day number. For 2000-01-01 with 25 values, that
                    // is 100 * 3653 = 365300 bytes. A position or read past the block's end throws
                    // and is caught below.
                    buffer.position(valueCount * 4
                            * dayInBlock(year2, month, day));
                    buffer.get(bytes, 0, valueCount * 4);
                    // Records hold big-endian 32-bit integers in units of 1/100000 degree, so
                    // 12345678 becomes 123.45678.
                    IntBuffer ib = ByteBuffer.wrap(bytes)
                            .order(ByteOrder.BIG_ENDIAN).asIntBuffer();
                    int[] rawValues = new int[valueCount];
                    ib.get(rawValues);
                    // Always 25 values, whatever valueCount is, so computePlanetPositions can
                    // index up to 24. The short layout leaves the upper entries at 0.0.
                    double[] values = new double[25];
                    for (int i = 0; i < 25; i++)
                        if (i < valueCount)
                            values[i] = rawValues[i] / 100000.0;
                        else
                            values[i] = 0.0;
                    dayCache.add(new SeriesData(this, year2, month,
                            day, values));
                    ret = dayCache.size() - 1;
                } catch (Exception ex1) {
                    isDark = true;
                }
        }
        if (offset != 0)
            ret = ret + 1000;
        return ret;
    }

    // Returns the index of the block covering the year, loading it on a miss. The result is -1
    // with isDark set when the asset cannot be read.
    public int findOrLoadPage(int year) {
        boolean loaded = false;
        isDark = false;
        int index2 = -1;
        int index = 0;
        // Linear search over loaded blocks. Each covers firstYear inclusive to endYear exclusive.
        while (!loaded && index < ephemerisPages.size()) {
            if (year >= ((ImageBuffer) ephemerisPages.get(index)).firstYear
                    && year < ((ImageBuffer) ephemerisPages.get(index)).endYear) {
                loaded = true;
                index2 = index;
            }
            index++;
        }
        if (!loaded)
            try {
                cacheKey = cacheKey + "*";
                // Page numbers match dayInBlock's blocks: year 2025 gives page 67, which covers
                // years 2020 to 2049.
                int page = (year - 10) / 30;
                try {
                    // Asset name from the block number, for example "e/e66.dat" for 1990 to 2019.
                    InputStream is = appContext.getAssets().open(
                            "e/e" + page + ".dat");
                    // The whole asset is read into a buffer sized by available(). This relies on the
                    // asset stream reporting its full length.
                    byte[] buffer = new byte[is.available()];
                    new DataInputStream(is).readFully(buffer);
                    // Copied into a direct buffer. findEntry moves this buffer's position on every
                    // read, so reads of the same block must not overlap.
                    ByteBuffer bb = ByteBuffer
                            .allocateDirect(buffer.length);
                    bb.put(buffer);
                    // Year range of the block: page 66 covers 1990 up to, but not including, 2020.
                    ephemerisPages.add(new ImageBuffer(this, page * 30 + 10, page
                            * 30 + 40, bb));

                    is.close();

                    index2 = ephemerisPages.size() - 1;
                } catch (IOException ex) {
                    isDark = true;
                }
            } catch (Exception ex1) {
                isDark = true;
            }
        return index2;
    }

    public void findEntryPair(int year, int month, int day, int[] indices) {
        // A result above 1000 only reports that the oldest record was dropped. The real index is
        // 1000 lower.
        int dayIndex = findEntry(year, month, day);
        if (dayIndex > 1000)
            dayIndex = dayIndex - 1000;
        // Passing day + 1 past a month's end is allowed, because dayInBlock adds the day count
        // directly. The day after Jan 31 lands on Feb 1.
        int nextDayIndex = findEntry(year, month, day + 1);
        // Example: the cache holds 51 records, so both calls miss. The first drops record 0 and
        // appends at 50. The second drops record 0 again and appends at 50, so the first day now
        // sits at 49.
        if (nextDayIndex > 1000) {
            nextDayIndex = nextDayIndex - 1000;
            // dropping the oldest cache entry shifted the first day's index down
            dayIndex--;
        }
        indices[0] = dayIndex;
        indices[1] = nextDayIndex;
    }

    public void interpolateSun(int year, int month, int day, double hours) {
        try {
            int[] indices = new int[2];
            findEntryPair(year, month, day, indices);
            int dayIndex = indices[0];
            int nextDayIndex = indices[1];
            // Body 0 has one sample per day at value 0, so it blends today's and tomorrow's
            // values.
            interpolatePlanet(((SeriesData) dayCache.get(dayIndex)).values[0],
                    ((SeriesData) dayCache.get(nextDayIndex)).values[0], hours, 0);
            isDark = false;
        } catch (Exception ex) {
            isDark = true;
        }

    }

    // Interpolates one body between two samples and writes the result into the raw arrays at
    // index. The samples must be in degrees 0 to 360, and sampleHours[index] gives their spacing.
    public void interpolatePlanet(double startLon, double endLon, double hours,
            int index) {

        double lon = 0;
        double fraction = 0;
        double lonStart = startLon;
        double lonEnd = endLon;
        // Samples more than 90 degrees apart are taken to straddle 0. The smaller one gains 360;
        // for example, 359 and 1 become 359 and 361, and the midpoint 360 wraps to 0.
        if (Math.abs(lonStart - lonEnd) > 90)
            if (Math.min(lonStart, lonEnd) == lonStart)
                lonStart = lonStart + 360;
            else
                lonEnd = lonEnd + 360;
        lon = lonStart + lonEnd;
        // fraction is the fraction of the current sampleHours[index]-hour interval. With a depth of 3 and 7.5
        // hours, it gives 1.5 / 3 = 0.5.
        fraction = hours
                - (int) (hours / sampleHours[index]) * sampleHours[index];
        fraction = fraction / sampleHours[index];
        // Linear blend; at fraction 0.25 the result is 0.75 of the start plus 0.25 of the end.
        lon = (1 - fraction) * lonStart + fraction * lonEnd;
        if (lon >= 360)
            lon = lon - 360;
        if (lon >= 360)
            lon = lon - 360;
        if (lon >= 360)
            lon = lon - 360;
        // Slot 10's stored longitude is turned by 180 degrees. computePlanetPositions and
        // computeChart then derive slot 11 as the opposite of slot 10.
        if (index == 10) {
            lon = lon - 180;
            if (lon < 0)
                lon = lon + 360;
        }
        rawLongitudes[index] = lon;
        // Change per sample interval rescaled to a day. Body 1 moving 1.6 degrees in a 3-hour
        // interval gives 12.8 degrees a day. The percentage divides by the mean motion, so body 0
        // moving 1 degree a day gives about 101.5.
        rawSpeeds[index] = (lonEnd - lonStart) * (24 / sampleHours[index]);
        rawSpeedPercents[index] = (lonEnd - lonStart) * (24 / sampleHours[index])
                / meanDailyMotions[index] * 100.0;
        // For slot 13, a running mean of per-interval change is kept across calls: deltaY sums the
        // changes, deltaZ counts the calls, and averageValue holds the quotient.
        if (index == 13) {
            deltaZ++;
            deltaY = deltaY + (lonEnd - lonStart);
            averageValue = deltaY / deltaZ;
        }

        aspectCoords[index] = aspectCoords[index] * 1.5;
    }

    // Draws the source through a scale matrix onto a new ARGB bitmap of the requested size, with
    // filtering. Note the height-then-width parameter order; every call in this class passes a
    // square size. A null source throws.
    public Bitmap scaleBitmap(Bitmap source, int newHeight, int newWidth) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale((float) newWidth / width, (float) newHeight / height);
        Bitmap scaled = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(scaled);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        c.drawBitmap(source, matrix, paint);

        return scaled;
    }

    // An IOException from open propagates to the caller. decodeStream returns null for data it
    // cannot decode, and that null is returned as is.
    public Bitmap loadAssetBitmap(String path) throws IOException {
        InputStream in = appContext.getAssets().open(path);
        Bitmap res = BitmapFactory.decodeStream(in);
        in.close();
        return res;
    }

    // Turns the cusp by half a circle when it lies more than a quarter turn from the reference
    public void normalizeAngleNear(int index, double reference) {
        cusps[index] = normalizeDegrees(cusps[index]);
        double diff = Math.abs(cusps[index] - reference);
        // Example: cusp 200 against reference 10 gives a gap of 190, so the cusp turns to 380,
        // which wraps to 20. Gaps of exactly 90 or 270 are left alone.
        if (diff < 270 && diff > 90)
            cusps[index] = cusps[index] + 180;
        cusps[index] = normalizeDegrees(cusps[index]);
    }

    // formatTwoDecimals prints through a float, so 2 becomes "+2.0" and -3.456 becomes "-3.46".
    // Zero counts as non-negative and gets a plus sign.
    public String formatSignedTwoDecimals(double value) {
        String s = formatTwoDecimals(value);
        if (value >= 0)
            s = "+" + s;
        return s;
    }

    // Unlike formatSignedTwoDecimals, zero gets no sign here.
    public String signedString(int value) {
        String str = String.valueOf(value);
        if (value > 0)
            str = "+" + str;
        return str;
    }

    // Pads only to two characters. 7 gives "07", and -5 is already two characters long and stays
    // "-5".
    public String padTwoDigits(int value) {
        String str = String.valueOf(value);
        while (str.length() < 2)
            str = "0" + str;
        return str;
    }

    // Picks a unit by size: hours below 24, days below 360 hours, 30-day months below 2400 hours,
    // and years otherwise. For example, 720 hours gives "+1.0" followed by the month label of the
    // current language.
    public String formatDuration(double hours) {
        String res = "0";
        if (absolute(hours) < 24)
            res = formatSignedTwoDecimals(hours) + " " + textTable[languageIndex][5];
        else if (absolute(hours) < 360)
            res = formatSignedTwoDecimals(hours / 24) + " "
                    + textTable[languageIndex][6];
        else if (absolute(hours) < 2400)
            res = formatSignedTwoDecimals(hours / 24 / 30) + " "
                    + textTable[languageIndex][7];
        else
            res = formatSignedTwoDecimals(hours / 24 / yearLengths[yearLengthIndex])
                    + " " + textTable[languageIndex][8];
        return res;
    }

    // Snapshot of the five shifts, which getTempPlus restores.
    public void saveTempPlus() {
        tempShiftMinutes = shiftMinutes;
        tempShiftHours = shiftHours;
        tempShiftDays = shiftDays;
        tempShiftMonths = shiftMonths;
        tempShiftYears = shiftYears;
    }

    // Snapshot of the birth moment, time zone and name, which getTempData restores.
    public void saveTempData() {
        tempHour = birthHour;
        tempMinute = birthMinute;
        tempSecond = birthSecond;
        tempYear = birthYear;
        tempMonth = birthMonth;
        tempDay = birthDay;
        tempTimeZone = timeZoneOffset;
        tempChartName = chartName;
    }

    // index must be 0, 1 or 2, the slots filled by saveStoredState.
    public void loadStoredState(int index) {
        shiftMinutes = storedShiftMinutes[index];
        shiftHours = storedShiftHours[index];
        shiftDays = storedShiftDays[index];
        shiftMonths = storedShiftMonths[index];
        shiftYears = storedShiftYears[index];
    }

    // Sets birthYear2 to birthSecond2 from the birth moment plus shiftDays only. computeSun calls
    // it before computeUtcTime, so the Sun-only path ignores the other shifts. Example: 31 January
    // with shiftDays 1.9 gives 1 February.
    public void updateDateFromDays() {
        Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mCal.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute,
                birthSecond);
        // shiftDays is treated as a whole day count; fractions are dropped. All fields are read in
        // GMT.
        mCal.add(Calendar.DAY_OF_YEAR, (int) shiftDays);
        birthYear2 = mCal.get(Calendar.YEAR);
        birthMonth2 = mCal.get(Calendar.MONTH) + 1;
        birthDay2 = mCal.get(Calendar.DAY_OF_MONTH);
        birthHour2 = mCal.get(Calendar.HOUR_OF_DAY);
        birthMinute2 = mCal.get(Calendar.MINUTE);
        birthSecond2 = mCal.get(Calendar.SECOND);
    }

    // Same as updateDateFromDays, but shifts by shiftMinutes only. computeMoon calls it.
    public void updateDateFromOffset() {
        Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mCal.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute,
                birthSecond);
        // shiftMinutes is treated as minutes and converted to seconds, for example 1.5 becomes 90
        // seconds.
        mCal.add(Calendar.SECOND, (int) (shiftMinutes * 60));
        birthYear2 = mCal.get(Calendar.YEAR);
        birthMonth2 = mCal.get(Calendar.MONTH) + 1;
        birthDay2 = mCal.get(Calendar.DAY_OF_MONTH);
        birthHour2 = mCal.get(Calendar.HOUR_OF_DAY);
        birthMinute2 = mCal.get(Calendar.MINUTE);
        birthSecond2 = mCal.get(Calendar.SECOND);
    }

    // Looks up 120 array resources named "y1900" to "y2019". getIdentifier returns 0 for a missing
    // name, which marks that year absent.
    public void checkArrayResources(Context context) {
        for (int i = firstArrayYear; i < endArrayYear; i++)
            try {
                int r = getResources().getIdentifier("y" + i, "array",
                        context.getPackageName());
                yearArrayPresent[i - firstArrayYear] = r != 0;
                yearArrayIds[i - firstArrayYear] = r;
            } catch (Exception ex) {
                yearArrayPresent[i - firstArrayYear] = false;
                yearArrayIds[i - firstArrayYear] = 0;
            }
    }

    // Entries are "alpha,red,green,blue". Each colour channel is raised and capped at 255, and
    // alpha is kept. For example, "255,230,100,0" brightened by 50 gives 255, 150, 50.
    public int parseColorBrighten(String rgba, int amount) {
        String[] parts = rgba.split(",");
        int rr = Integer.parseInt(parts[1]) + amount;
        int gg = Integer.parseInt(parts[2]) + amount;
        int bb = Integer.parseInt(parts[3]) + amount;
        if (rr > 255)
            rr = 255;
        if (gg > 255)
            gg = 255;
        if (bb > 255)
            bb = 255;
        return Color.argb(Integer.parseInt(parts[0]), rr, gg, bb);
    }

    // Like parseColorBrighten, but subtracts from each channel and floors at 0.
    public int parseColorDarken(String rgba, int amount) {
        String[] parts = rgba.split(",");
        int rr = Integer.parseInt(parts[1]) - amount;
        int gg = Integer.parseInt(parts[2]) - amount;
        int bb = Integer.parseInt(parts[3]) - amount;
        if (rr < 0)
            rr = 0;
        if (gg < 0)
            gg = 0;
        if (bb < 0)
            bb = 0;
        return Color.argb(Integer.parseInt(parts[0]), rr, gg, bb);
    }

    // Integer.parseInt rejects spaces and non-integer text, so themePalette entries must be plain
    // comma-separated integers.
    public int parseColor(String rgba) {
        String[] parts = rgba.split(",");
        return Color.argb(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                Integer.parseInt(parts[3]));
    }

    // Keeps the colour channels of the entry and replaces its alpha with the given value. onDraw
    // uses this for faint and halo versions of aspect colours.
    public int parseColorWithAlpha(String rgba, int alpha) {
        String[] parts = rgba.split(",");

        return Color.argb(alpha, Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }

    // Mean of red, green and blue. Below 128 gives white and otherwise black, so
    // "255,100,150,200", with mean 150, gives black.
    public int contrastColor(String rgba) {
        int ret = 0;
        String[] parts = rgba.split(",");
        int toGray = (Integer.parseInt(parts[1]) + Integer.parseInt(parts[2]) + Integer
                .parseInt(parts[3])) / 3;

        if (toGray < 128)
            ret = Color.argb(255, 255, 255, 255);
        else
            ret = Color.argb(255, 0, 0, 0);
        return ret;
    }

    public void interpolateMoon(int year, int month, int day, double hours) {
        isDark = false;
        try {
            int[] indices = new int[2];
            findEntryPair(year, month, day, indices);
            int dayIndex = indices[0];
            int nextDayIndex = indices[1];
            // Body 1 has eight 3-hour samples at values 1 to 8. Before 21 hours both samples come
            // from the same day. From 21 hours on, the last sample pairs with the next day's
            // values[1]. At 22.5 hours: values[8] and the next day's values[1], fraction 0.5.
            int sampleIndex = (int) (hours / 3);
            if (hours < 21)
                interpolatePlanet(
                        ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1],
                        ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1 + 1],
                        hours, 1);
            else
                interpolatePlanet(
                        ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1],
                        ((SeriesData) dayCache.get(nextDayIndex)).values[1], hours, 1);
        } catch (Exception ex) {
            isDark = true;
        }

    }

    // Fills rawLongitudes, rawSpeeds and rawSpeedPercents for every visible body from today's and
    // tomorrow's records. Value layout: body 0 at 0, body 1 at 1 to 8, body 2 at 9 to 12, body 3
    // at 13 and 14, and bodies 4 onward from 15.
    public void computePlanetPositions(int year, int month, int day, double hours) {
        isDark = false;
        try {
            int[] indices = new int[2];
            findEntryPair(year, month, day, indices);
            int dayIndex = indices[0];
            int nextDayIndex = indices[1];
            int sampleIndex;
            int bodyCount;
            // Pre-1990 records carry fewer series, so only the first 7 bodies (0-6) are computed from
            // them.
            if ((calendarType == 0 || calendarType == 2) && year < 1990)
                bodyCount = 7;
            else
                bodyCount = 15;
            for (int i = 0; i < bodyCount; i++)
                if (planetVisible[i])
                    if (i == 0)
                        interpolatePlanet(
                                ((SeriesData) dayCache.get(dayIndex)).values[0],
                                ((SeriesData) dayCache.get(nextDayIndex)).values[0],
                                hours, i);
                    else if (i >= 4)
                        if (i == 11) {
                            rawLongitudes[i] = rawLongitudes[i - 1] + 180;
                            planetSpeedPercents[i] = planetSpeedPercents[i - 1];
                            if (rawLongitudes[i] >= 360)
                                rawLongitudes[i] = rawLongitudes[i] - 360;

                        } else {
                            // Slot 11 is skipped in the value layout, so slots 12 to 14 read one
                            // value lower. Slot 4 reads values[15], slot 10 values[21], slot 12
                            // values[22] and slot 14 values[24], the last of the 25.
                            sampleIndex = i;
                            if (i >= 12)
                                sampleIndex -= 1;
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex - 4 + 15],
                                    ((SeriesData) dayCache.get(nextDayIndex)).values[sampleIndex - 4 + 15],
                                    hours, i);
                        }
                    else if (i == 1) {
                        sampleIndex = (int) (hours / 3);
                        if (hours < 21) {
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1],
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1 + 1],
                                    hours, i);

                        } else
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1],
                                    ((SeriesData) dayCache.get(nextDayIndex)).values[1],
                                    hours, i);
                    } else if (i == 2) {
                        // Body 2 has four 6-hour samples at values 9 to 12, and from 18 hours the
                        // last one pairs with the next day's values[9]. For example, 20 hours uses
                        // values[12] and the next day's values[9].
                        sampleIndex = (int) (hours / 6);
                        if (hours < 18)
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 9],
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1 + 9],
                                    hours, i);
                        else
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 9],
                                    ((SeriesData) dayCache.get(nextDayIndex)).values[9],
                                    hours, i);
                    } else if (i == 3) {
                        // Body 3 has two 12-hour samples at values 13 and 14.
                        sampleIndex = (int) (hours / 12);
                        if (hours < 12)
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 13],
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 1 + 13],
                                    hours, i);
                        else
                            interpolatePlanet(
                                    ((SeriesData) dayCache.get(dayIndex)).values[sampleIndex + 13],
                                    ((SeriesData) dayCache.get(nextDayIndex)).values[13],
                                    hours, i);
                    } else
                        rawLongitudes[i] = 0;

        } catch (Exception ex) {
            isDark = true;
        }
    }

    // tangent, cosine and sine take radians; callers convert degrees with degToRad first.
    public double tangent(double angle) {
        return Math.tan(angle);
    }

    public double cosine(double angle) {
        return Math.cos(angle);
    }

    public double sine(double angle) {
        return Math.sin(angle);
    }

    // Rebuilds the working flags planetVisible, planetAspectsOn and cuspAspectsOn from either the
    // filter set or the main set. computeChart and onDraw both call it first, so the working
    // arrays are always overwritten.
    public void refreshAltFlags() {
        for (int i = 0; i < 15; i++) {
            if (useFilterSets) {
                planetVisible[i] = filterShownPlanets[i];
                planetAspectsOn[i] = filterAspectPlanets[i];

                if (i < 12)
                    cuspAspectsOn[i] = filterAspectCusps[i];
            } else {
                // On a single chart, disabledFlags also hide bodies. On two charts, disabled
                // bodies stay visible here and are filtered in the drawing loops instead.
                if (secondChartMode != 1)
                    planetVisible[i] = (shownPlanets[i] && !disabledFlags[i]);
                else
                    planetVisible[i] = shownPlanets[i];
                planetAspectsOn[i] = aspectPlanets[i];
                if (i < 12)
                    cuspAspectsOn[i] = aspectCusps[i];
            }
        }
    }

    public void loadPreferences() {
        int i = 0;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(appContext);
        // planetOrbDegrees must be at least as long as planetNamesRu, and aspectOrbScales at least as
        // long as aspectNames. Stored values replace the current defaults.
        while (i < planetNamesRu.length) {
            planetOrbDegrees[i] = prefs.getFloat("Orbis" + i,
                    (float) planetOrbDegrees[i]);
            i++;
        }
        i = 0;
        while (i < aspectNames.length) {
            aspectOrbScales[i] = prefs.getFloat("Aspect" + i,
                    (float) aspectOrbScales[i]);
            i++;
        }
    }

    // Rounds half-up to five places and prints through a float, so small results can come out in
    // exponent form, for example "1.0E-4". BigDecimal(String) throws for "NaN" or "Infinity".
    public String formatDecimal5(String value) {
        BigDecimal rounded = new BigDecimal(value);
        rounded = rounded.setScale(5, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(rounded.floatValue());
    }

    // Two-place version of formatDecimal5. "3.14159" becomes "3.14".
    public String formatDecimal2(String value) {
        BigDecimal rounded = new BigDecimal(value);
        rounded = rounded.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(rounded.floatValue());
    }

    // Fills localSiderealDegrees, ramc2, obliquity2, ascendant2 and midheaven from the stored
    // birth date, time and place. Every getHouses* method reads these values, so this one must run
    // first.
    public void computeAngles(){

        // Copies the UTC date parts set by computeUtcTime, which must run first.
        Bounds bounds = new Bounds(this);

        bounds.dayPart = utcDay;
        bounds.hourPart = utcHour;
        bounds.minutePart = utcMinute;
        bounds.monthPart = utcMonth;
        bounds.secondPart = utcSecond;
        bounds.yearPart = utcYear;

        double ut = birthHour2 + birthMinute2/60.0d + birthSecond2/60.0d/60.0d - timeZoneOffset;

        // January and February count as months 13 and 14 of the previous year, the usual first
        // step of the Julian-day formula.
        if((bounds.monthPart == 1) || (bounds.monthPart == 2))
        {
            bounds.yearPart = bounds.yearPart-1;
            bounds.monthPart = bounds.monthPart+12;
        }

        // Gregorian calendar correction: b = 2 - century + century/4. For year 2000, century=20,
        // so b = 2 - 20 + 5 = -13. The Math.floor(bounds.yearPart/100) call works on an int quotient
        // that has already been truncated.
        int b = (int) Math.floor(bounds.yearPart/100);
        b = (int) (2 - b + Math.floor(b/4));

        // c counts days in whole years and e days in whole months. For 1 January 2000 (Y 1999, M
        // 13): c = floor(730134.75) = 730134 and e = floor(428.4014) = 428.
        int c = (int) Math.floor(365.25 * bounds.yearPart);

        int e = (int) Math.floor(30.6001 * (bounds.monthPart+1));

        // days since J2000.0
        double daysSinceJ2000 = b + c + e - 730550.5d + bounds.dayPart + (bounds.hourPart + bounds.minutePart/60.0d + bounds.secondPart/3600.0d) / 24.0d;

        double julianCenturies = daysSinceJ2000 / 36525.0d;

        // sidereal time in degrees
        double localSiderealTime = 280.46061837d + 360.98564736629d*daysSinceJ2000 + 0.000387933d*julianCenturies*julianCenturies - julianCenturies*julianCenturies*julianCenturies/38710000d + longitude;

        // Values in (0, 360] stay as they are; exactly 360 is not reduced because the loop tests >
        // 360. Exactly 0 goes to the else branch, which leaves it at 0. The loops take
        // O(|localSiderealTime|/360) steps, about one per 1.0027 days from J2000.
        if(localSiderealTime > 0)
        {
            while(localSiderealTime > 360.0d)
            {
                localSiderealTime -= 360.0d;
            }
        }
        else
        {
            while(localSiderealTime < 0)
            {
                localSiderealTime += 360.0d;
            }
        }

        localSiderealDegrees = localSiderealTime;
        // The house routines read ramc2, which is the same angle as localSiderealDegrees.
        ramc2 = localSiderealDegrees;

        // Only the second assignment is used.
        obliquity2 = 23.439166666666665d;
        obliquity2 = 23.445833333333333d;

        // This value is only the argument for acot; the conversion to degrees happens
        // on the next line. Division by cos(ramc2) gives a huge value or infinity near 90
        // and 270 degrees.
        ascendant2 = -(tan(latitude*degToRad)*sin(obliquity2*degToRad)+sin(ramc2*degToRad)*cos(obliquity2*degToRad))/cos(ramc2*degToRad);
        // acot returns 0 to pi, so ascendant2 starts between 0 and 180 degrees before the quadrant
        // steps.
        ascendant2 = acot(ascendant2) * radToDeg;

        // atan gives -90 to 90 degrees, so the quadrant steps below move midheaven to the right
        // half-circle.
        midheaven = atan(tan(ramc2*degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        quadrantOffset = 0;

        if(ascendant2 < 0)
        {
            ascendant2 = ascendant2 + 180;
            midheaven = midheaven + 180;
            quadrantOffset += 180;
        }

        // When ramc2 lies between 90 and 270 degrees, cos is negative, and both angles turn half a
        // circle. quadrantOffset sums the turns applied, 0, 180 or 360.
        if(cos(ramc2*Math.PI/180) < 0)
        {
            ascendant2 = ascendant2 + 180;
            midheaven = midheaven + 180;
            quadrantOffset += 180;
        }

        // A single wrap is enough, because each angle is at most about 540 degrees at this point.
        if(ascendant2 >= 360) ascendant2 -= 360;
        if(midheaven >= 360) midheaven -= 360;

        if(ascendant2 < 0) ascendant2 += 360;
        if(midheaven < 0) midheaven += 360;

        // Hours are derived as degrees / 15. Example: localSiderealDegrees 150 and birthCoords[2] 30 give
        // 10 - 2 = 8. This needs birthCoords to have at least 3 entries.
        siderealHoursText = formatDecimal5(localSiderealDegrees/15.0d - birthCoords[2]/15.0d + "") + " | " + formatDecimal2(localSiderealDegrees/15.0d + "") + " - " + formatDecimal2(birthCoords[2]/15.0d + "");

    }

    // Cusps for houseSystem 6. setCardinalCusps sets 1, 4, 7 and 10. Cusps 11, 12, 2 and 3 come
    // from thirds of the MC-to-ascendant arc and its supplement, projected through the obliquity.
    // setOppositeCusps then sets 5, 6, 8 and 9. It needs computeAngles to have run.
    public void getHousesAlcab(){

        // Every cusp except 11 is cleared; all twelve are rewritten before the method returns.
        for(int i = 1; i < 13; i++)
        {
            if(i != 11)
            {
                cusps[i] = 0.0d;
            }
        }

        setCardinalCusps();

        // f is the arc from MC to ASC projected through the obliquity. Thirds of it, and of its
        // supplement 180 - mcAscArc, give the intermediate cusps.
        double f = atan(tan(ascendant2 * degToRad - midheaven*degToRad)*cos(obliquity2*degToRad)) * radToDeg;

        // Puts the arc into 0 to 180 degrees: a negative atan result gains 180.
        double mcAscArc = adjustedAngle(f, 0d);

        // Supplement of the MC-to-ascendant arc, for example 80 degrees when mcAscArc is 100.
        double ascIcArc = normalizeDegrees(180.0d - mcAscArc);

        double cusp11Offset = atan(tan((mcAscArc/3.0d)*degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double cusp12Offset = atan(tan((2.0d*mcAscArc/3.0d)*degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double cusp3Offset = atan(tan((2.0d*ascIcArc/3.0d)*degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double cusp2Offset = atan(tan((ascIcArc/3.0d)*degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        // Only the offsets for cusps 11 and 12 are moved into 0 to 180 degrees; those for cusps 2
        // and 3 keep the atan range of -90 to 90.
        cusp11Offset = adjustedAngle(cusp11Offset, 0d);
        cusp12Offset = adjustedAngle(cusp12Offset, 0d);
        cusps[11] = cusp11Offset + midheaven;
        cusps[11] = normalizeDegrees(cusps[11]);
        cusps[12] = cusp12Offset + midheaven;
        cusps[12] = normalizeDegrees(cusps[12]);

        cusps[2] = cusp2Offset + ascendant2;
        cusps[2] = normalizeDegrees(cusps[2]);
        cusps[3] = cusp3Offset + ascendant2;
        cusps[3] = normalizeDegrees(cusps[3]);

        setOppositeCusps();

    }

    // Each cusp offset below is measured from ramc2 + 90. normalizeAngleNear places each
    // raw atan result on the branch closest to a reference cusp. Cusp 3 is placed relative to
    // cusps[4], so setCardinalCusps must already have filled that entry.
    public void getHousesCampano(){

        setCardinalCusps();

        // At latitude 0, acot(tan 30) is 60 degrees, so house1RightAscension is ramc2 + 30, and
        // the next value is ramc2 + 60. Each value later feeds a tangent, so values near 90
        // degrees from the cosine zeros grow very large.
        double house1RightAscension = ramc2 + 90d - acot(cos(latitude*degToRad)*tan(30.0d*degToRad))*radToDeg;

        double house2RightAscension = ramc2 + 90d - acot(cos(latitude*degToRad)*tan(60.0d*degToRad))*radToDeg;

        double house3RightAscension = ramc2 + 90d - acot(cos(latitude*degToRad)*tan(120.0d*degToRad))*radToDeg;

        double house4RightAscension = ramc2 + 90d - acot(cos(latitude*degToRad)*tan(150.0d*degToRad))*radToDeg;

        // Pole-like angle for each division. At latitude 0 the sine factor is 0, so a to d are all
        // 0.
        double a = atan(tan(asin(sin(30.0d*degToRad) * sin(latitude*degToRad)))/cos(house1RightAscension*degToRad)) * radToDeg;

        double b = atan(tan(asin(sin(60.0d*degToRad) * sin(latitude*degToRad)))/cos(house2RightAscension*degToRad)) * radToDeg;

        double c = atan(tan(asin(sin(120.0d*degToRad) * sin(latitude*degToRad)))/cos(house3RightAscension*degToRad)) * radToDeg;

        double d = atan(tan(asin(sin(150.0d*degToRad) * sin(latitude*degToRad)))/cos(house4RightAscension*degToRad)) * radToDeg;

        // With a = 0 this reduces to atan(tan(RA) / cos(obliquity)), the usual conversion from
        // right ascension to longitude.
        double ag = atan(tan(house1RightAscension*degToRad) * cos(a*degToRad)/(cos(a*degToRad + obliquity2*degToRad))) * radToDeg;

        double bg = atan(tan(house2RightAscension*degToRad) * cos(b*degToRad)/(cos(b*degToRad + obliquity2*degToRad))) * radToDeg;

        double cg = atan(tan(house3RightAscension*degToRad) * cos(c*degToRad)/(cos(c*degToRad + obliquity2*degToRad))) * radToDeg;

        double dg = atan(tan(house4RightAscension*degToRad) * cos(d*degToRad)/(cos(d*degToRad + obliquity2*degToRad))) * radToDeg;

        // Each offset is measured from midheaven and placed on the branch nearer a reference.
        // Cusps 12 and 2 use the ascendant and cusp 3 uses cusps[4].
        cusps[11] = ag + midheaven;

        normalizeAngleNear(11, midheaven);

        cusps[12] = bg + midheaven;

        normalizeAngleNear(12, ascendant2);

        cusps[2] = cg + midheaven;

        normalizeAngleNear(2, ascendant2);

        cusps[3] = dg + midheaven;

        normalizeAngleNear(3, cusps[4]);

        setOppositeCusps();
    }

    // Used for houseSystem 7. Clears all twelve cusps, sets the four cardinal ones, and derives an
    // angle mASCCusp from the ascendant measured from the MC. cusps[8] is computed from that
    // angle.
    public void getHousesHoriz(){

        for(int i = 1; i < 13; i++)
        {
            cusps[i] = 0.0d;
        }

        setCardinalCusps();

        double mAltitude = asin(cos(latitude*degToRad) * sin(ramc2 * degToRad + 90d*degToRad)) / sin(ascendant2*degToRad) * radToDeg;

        double mMCCusp = atan(tan(ramc2* degToRad)*cos(obliquity2*degToRad)) * radToDeg;

        mMCCusp = adjustedAngle(mMCCusp, 0d);

        double mASCCusp = atan(tan((ascendant2 - mMCCusp)*degToRad) * cos(mAltitude*degToRad));

        mASCCusp = mASCCusp * radToDeg;

        mASCCusp = adjustedAngle(mASCCusp, 0d);

        double ascPlus90 = 90.0d + mASCCusp;
        double ascPlus30 = 30.0d + mASCCusp;
        double ascMinus30 = mASCCusp - 30.0d;
        double ascMinus60 = mASCCusp - 60.0d;

        cusps[10] = midheaven;

        cusps[8] = atan(tan((180.0d - 120.0d + mASCCusp)*degToRad) / cos(mAltitude * degToRad)) * radToDeg;
        cusps[8] = adjustedAngle(cusps[8], 0d);
        cusps[8] = ascendant2 - cusps[8];

        normalizeAngleNear(11, midheaven);
    }

    // Cusps 11, 12, 1, 2 and 3 are first placed as equal steps of offset between bias - 90 and
    // ramc2 + 90. Each is then converted to ecliptic longitude through the ascendant
    // formula. Example: with bias equal to ramc2, offset = 30.
    public void getHousesKoh(){

        // Declination of the midheaven longitude, from sin(dec) = sin(lon) * sin(obliquity).
        double mcDeclination = asin(sin(midheaven*degToRad) * sin(obliquity2*degToRad)) * radToDeg;

        // bias is ramc2 minus the ascensional difference asin(tan(dec) * tan(latitude)). At
        // latitude 0 the difference is 0.
        double bias = ramc2 - asin(tan(mcDeclination*degToRad) * tan(latitude*degToRad)) * radToDeg;

        double offset = ((ramc2 + 90.0d) - bias) / 3.0d;

        // A negative third is wrapped by adding a full turn.
        if(offset < 0) offset += 360.0d;

        // Right ascensions before conversion. With bias and ramc2 both 100 and offset 30, cusps
        // 11, 12, 1, 2 and 3 get 40, 70, 100, 130 and 160.
        cusps[11] = bias + offset - 90.0d;
        cusps[12] = cusps[11] + offset;
        // cusps[1] here only serves as the base for cusps 2 and 3; it is replaced by ascendant2
        // further down.
        cusps[1] = cusps[12] + offset;

        cusps[2] = cusps[1] + offset;
        cusps[3] = cusps[2] + offset;
        cusps[10] = midheaven;

        // Same acot-style ascendant formula as computeAngles, applied to each right ascension: pi
        // / 2 minus atan, then converted to degrees.
        cusps[11] = atan(-(tan(latitude*degToRad)*sin(obliquity2*degToRad) + sin(cusps[11]*degToRad)*cos(obliquity2*degToRad)) / cos(cusps[11]*degToRad));
        cusps[11] = (Math.PI/2.0d) - cusps[11];
        cusps[11] = cusps[11]*radToDeg;

        double diff = Math.abs(cusps[11] - midheaven);

        // The cusp is turned half a circle when it lies more than a quarter turn from the
        // midheaven, and then wrapped into 0 to 360.
        if(diff < 270.0d && diff > 90.0d) cusps[11] += 180.0d;

        if(cusps[11] >= 360.0d) cusps[11] -= 360.0d;
        if(cusps[11] < 0.0d) cusps[11] += 360.0d;

        cusps[12] = atan(-(tan(latitude*degToRad)*sin(obliquity2*degToRad) + sin(cusps[12]*degToRad)*cos(obliquity2*degToRad)) / cos(cusps[12]*degToRad));
        cusps[12] = (Math.PI/2.0d) - cusps[12];
        cusps[12] = cusps[12]*radToDeg;

        // Cusp 12 is placed against the ascendant.
        diff = Math.abs(cusps[12] - ascendant2);

        if(diff < 270.0d && diff > 90.0d) cusps[12] += 180.0d;

        if(cusps[12] >= 360.0d) cusps[12] -= 360.0d;
        if(cusps[12] < 0.0d) cusps[12] += 360.0d;

        cusps[1] = ascendant2;

        cusps[2] = atan(-(tan(latitude*degToRad)*sin(obliquity2*degToRad) + sin(cusps[2]*degToRad)*cos(obliquity2*degToRad)) / cos(cusps[2]*degToRad));
        cusps[2] = (Math.PI/2.0d) - cusps[2];
        cusps[2] = cusps[2]*radToDeg;

        diff = Math.abs(cusps[2] - ascendant2);

        if(diff < 270.0d && diff > 90.0d) cusps[2] += 180.0d;

        if(cusps[2] >= 360.0d) cusps[2] -= 360.0d;
        if(cusps[2] < 0.0d) cusps[2] += 360.0d;

        // cusps[4] has to be set before cusps[3] is checked against it (below).
        cusps[4] = midheaven + 180.0d;
        if(cusps[4] >= 360.0d) cusps[4] -= 360.0d;

        cusps[3] = atan(-(tan(latitude*degToRad)*sin(obliquity2*degToRad) + sin(cusps[3]*degToRad)*cos(obliquity2*degToRad)) / cos(cusps[3]*degToRad));
        cusps[3] = (Math.PI/2.0d) - cusps[3];
        cusps[3] = cusps[3]*radToDeg;

        diff = Math.abs(cusps[3] - cusps[4]);

        if(diff < 270.0d && diff > 90.0d) cusps[3] += 180.0d;

        if(cusps[3] >= 360.0d) cusps[3] -= 360.0d;
        if(cusps[3] < 0.0d) cusps[3] += 360.0d;

        // Cusps 5 to 9 are the opposites of 11, 12, 1, 2 and 3, each wrapped once.
        cusps[5] = cusps[11] + 180.0d;

        if(cusps[5] >= 360.0d) cusps[5] -= 360.0d;

        cusps[6] = cusps[12] + 180.0d;

        if(cusps[6] >= 360.0d) cusps[6] -= 360.0d;

        cusps[7] = cusps[1] + 180.0d;

        if(cusps[7] >= 360.0d) cusps[7] -= 360.0d;

        cusps[8] = cusps[2] + 180.0d;

        if(cusps[8] >= 360.0d) cusps[8] -= 360.0d;

        cusps[9] = cusps[3] + 180.0d;

        if(cusps[9] >= 360.0d) cusps[9] -= 360.0d;
    }

    // Cusps for houseSystem 5. Each cusp is the longitude whose right ascension is ramc2 plus 30
    // times the house step, from atan(tan(RA) / cos(obliquity)). With ramc2 at 0, cusp 11 comes
    // out at about 32.2 degrees. Each value is placed on the branch nearest the previous cusp.
    public void getHousesMeridian(){

        setCardinalCusps();

        double housePositionB = ramc2;

        double housePositionB30 = (ramc2 + 30.0d);

        double housePositionB60 = (ramc2 + 60.0d);

        double housePositionB90 = (ramc2 + 90.0d);

        double housePositionB120 = (ramc2 + 120.0d);

        double housePositionB150 = (ramc2 + 150.0d);

        double MC1 = atan(tan(housePositionB* degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double MC2 = atan(tan(housePositionB30* degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double MC3 = atan(tan(housePositionB60* degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        cusps[10] = MC1;
        // Each cusp uses the one before it as its reference: 10 against midheaven, 11 against 10,
        // 12 against 11, and onward to 3.
        normalizeAngleNear(10, midheaven);

        cusps[11] = MC2;
        normalizeAngleNear(11, cusps[10]);

        cusps[12] = MC3;
        normalizeAngleNear(12, cusps[11]);

        double HC1 = atan(tan(housePositionB90* degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double HC2 = atan(tan(housePositionB120* degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        double HC3 = atan(tan(housePositionB150* degToRad)/cos(obliquity2*degToRad)) * radToDeg;

        // This replaces the ascendant that setCardinalCusps stored, so house 1 here is the
        // right-ascension cusp and not ascendant2.
        cusps[1] = HC1;

        normalizeAngleNear(1, cusps[12]);

        cusps[2] = HC2;

        normalizeAngleNear(2, cusps[1]);

        cusps[3] = HC3;

        normalizeAngleNear(3, cusps[2]);

        // The remaining six cusps are opposites of 10, 1, 11, 12, 2 and 3, each wrapped.
        cusps[4] = cusps[10] + 180.0d;
        cusps[4] = normalizeDegrees(cusps[4]);

        cusps[7] = cusps[1] + 180.0d;
        cusps[7] = normalizeDegrees(cusps[7]);

        cusps[5] = cusps[11] + 180.0d;
        cusps[5] = normalizeDegrees(cusps[5]);

        cusps[6] = cusps[12] + 180.0d;
        cusps[6] = normalizeDegrees(cusps[6]);

        cusps[8] = cusps[2] + 180.0d;
        cusps[8] = normalizeDegrees(cusps[8]);

        cusps[9] = cusps[3] + 180.0d;
        cusps[9] = normalizeDegrees(cusps[9]);

    }

    // Cusps for houseSystem 4. The steps match getHousesMeridian, except that tan(RA) is
    // multiplied by cos(obliquity) instead of divided by it. With ramc2 at 0, cusp 11 comes out at
    // about 27.9 degrees instead of 32.2.
    public void getHousesMorena(){

        setCardinalCusps();

        double housePositionB = ramc2;

        double housePositionB30 = (ramc2 + 30.0d);

        double housePositionB60 = (ramc2 + 60.0d);

        double housePositionB90 = (ramc2 + 90.0d);

        double housePositionB120 = (ramc2 + 120.0d);

        double housePositionB150 = (ramc2 + 150.0d);

        double MC1 = atan(tan(housePositionB* degToRad) * cos(obliquity2*degToRad)) * radToDeg;

        double MC2 = atan(tan(housePositionB30* degToRad) * cos(obliquity2*degToRad)) * radToDeg;

        double MC3 = atan(tan(housePositionB60* degToRad) * cos(obliquity2*degToRad)) * radToDeg;

        cusps[10] = MC1;
        normalizeAngleNear(10, midheaven);

        cusps[11] = MC2;
        normalizeAngleNear(11, cusps[10]);

        cusps[12] = MC3;
        normalizeAngleNear(12, cusps[11]);

        double HC1 = atan(tan(housePositionB90* degToRad) * cos(obliquity2*degToRad)) * radToDeg;

        double HC2 = atan(tan(housePositionB120* degToRad) * cos(obliquity2*degToRad)) * radToDeg;

        double HC3 = atan(tan(housePositionB150* degToRad) * cos(obliquity2*degToRad)) * radToDeg;

        cusps[1] = HC1;

        normalizeAngleNear(1, cusps[12]);

        cusps[2] = HC2;

        normalizeAngleNear(2, cusps[1]);

        cusps[3] = HC3;

        normalizeAngleNear(3, cusps[2]);

        cusps[4] = cusps[10] + 180.0d;
        cusps[4] = normalizeDegrees(cusps[4]);

        cusps[7] = cusps[1] + 180.0d;
        cusps[7] = normalizeDegrees(cusps[7]);

        cusps[5] = cusps[11] + 180.0d;
        cusps[5] = normalizeDegrees(cusps[5]);

        cusps[6] = cusps[12] + 180.0d;
        cusps[6] = normalizeDegrees(cusps[6]);

        cusps[8] = cusps[2] + 180.0d;
        cusps[8] = normalizeDegrees(cusps[8]);

        cusps[9] = cusps[3] + 180.0d;
        cusps[9] = normalizeDegrees(cusps[9]);

    }

    public void getHousesPlacid(){

        setCardinalCusps();

        // Right ascensions 30, 60, 120 and 150 degrees past ramc2, wrapped into 0 to 360.
        double housePositionB30 = (ramc2 + 30.0d);

        double housePositionB60 = (ramc2 + 60.0d);

        double housePositionB120 = (ramc2 + 120.0d);

        double housePositionB150 = (ramc2 + 150.0d);

        housePositionB30 = normalizeDegrees(housePositionB30);

        housePositionB60 = normalizeDegrees(housePositionB60);

        housePositionB120 = normalizeDegrees(housePositionB120);

        housePositionB150 = normalizeDegrees(housePositionB150);

        // Declination of each of these right ascensions on the ecliptic, from asin(sin(obliquity)
        // * sin(RA)). Negative values are wrapped upward below, which does not change their
        // tangent.
        double mCuspRAVertx3 = asin(sin(obliquity2*degToRad) * sin(housePositionB30*degToRad)) * radToDeg;

        double mCuspRAVertx6 = asin(sin(obliquity2*degToRad) * sin(housePositionB60*degToRad)) * radToDeg;

        double mCuspRAVertx9 = asin(sin(obliquity2*degToRad) * sin(housePositionB120*degToRad)) * radToDeg;

        double mCuspRAVertx12 = asin(sin(obliquity2*degToRad) * sin(housePositionB150*degToRad)) * radToDeg;

        mCuspRAVertx3 = normalizeDegrees(mCuspRAVertx3);

        mCuspRAVertx6 = normalizeDegrees(mCuspRAVertx6);

        mCuspRAVertx9 = normalizeDegrees(mCuspRAVertx9);

        mCuspRAVertx12 = normalizeDegrees(mCuspRAVertx12);

        // The loop body runs once, for j = 0. Its results replace the four declination variables.
        int j = -1;

        while(++j < 1)
        {

            // One third of the ascensional difference, asin(tan(latitude) * tan(dec)), for cusps
            // 11 and 3, and two thirds for cusps 12 and 2. Above about 66 degrees of latitude the
            // product can exceed 1. For example, at 70 degrees, 2.75 * 0.42 = 1.16, and asin
            // returns NaN.
            double diffA = asin(tan(latitude*degToRad) * tan(mCuspRAVertx3*degToRad));

            diffA = diffA*radToDeg;

            diffA = diffA/3.0d;

            double diffB = asin(tan(latitude*degToRad) * tan(mCuspRAVertx6*degToRad));

            diffB = diffB*radToDeg*2.0d;

            diffB = diffB/3.0d;

            double diffC = asin(tan(latitude*degToRad) * tan(mCuspRAVertx9*degToRad));

            diffC = diffC*radToDeg*2.0d;

            diffC = diffC/3.0d;

            double diffD = asin(tan(latitude*degToRad) * tan(mCuspRAVertx12*degToRad));

            diffD = diffD*radToDeg;

            diffD = diffD/3.0d;

            diffA = normalizeDegrees(diffA);

            diffB = normalizeDegrees(diffB);

            diffC = normalizeDegrees(diffC);

            diffD = normalizeDegrees(diffD);

            // Combines the fraction of the ascensional difference with the right ascension and
            // declination into an angle that is then passed through the obliquity.
            double mCuspRA3 = atan(sin(diffA*degToRad)/ (cos(housePositionB30*degToRad) * tan(mCuspRAVertx3*degToRad)));

            double mCuspRA6 = atan(sin(diffB*degToRad)/ (cos(housePositionB60*degToRad) * tan(mCuspRAVertx6*degToRad)));

            double mCuspRA9 = atan(sin(diffC*degToRad)/ (cos(housePositionB120*degToRad) * tan(mCuspRAVertx9*degToRad)));

            double mCuspRA12 = atan(sin(diffD*degToRad)/ (cos(housePositionB150*degToRad) * tan(mCuspRAVertx12*degToRad)));

            mCuspRA3 = mCuspRA3 * radToDeg;

            mCuspRA6 = mCuspRA6 * radToDeg;

            mCuspRA9 = mCuspRA9 * radToDeg;

            mCuspRA12 = mCuspRA12 * radToDeg;

            mCuspRA3 = normalizeDegrees(mCuspRA3);

            mCuspRA6 = normalizeDegrees(mCuspRA6);

            mCuspRA9 = normalizeDegrees(mCuspRA9);

            mCuspRA12 = normalizeDegrees(mCuspRA12);

            // Converts to ecliptic longitude through the obliquity, as in the Campanus step.
            double mHCRA11 = atan(tan(housePositionB30*degToRad)*cos(mCuspRA3*degToRad) / cos((mCuspRA3 + obliquity2)*degToRad));

            mHCRA11 = mHCRA11 * radToDeg;

            double mHCRA12 = atan(tan(housePositionB60*degToRad)*cos(mCuspRA6*degToRad) / cos((mCuspRA6 + obliquity2)*degToRad));

            mHCRA12 = mHCRA12 * radToDeg;

            double mHCRA2 = atan(tan(housePositionB120*degToRad)*cos(mCuspRA9*degToRad) / cos((mCuspRA9 + obliquity2)*degToRad));

            mHCRA2 = mHCRA2 * radToDeg;

            double mHCRA3 = atan(tan(housePositionB150*degToRad)*cos(mCuspRA12*degToRad) / cos((mCuspRA12 + obliquity2)*degToRad));

            mHCRA3 = mHCRA3 * radToDeg;

            mHCRA11 = normalizeDegrees(mHCRA11);

            mHCRA12 = normalizeDegrees(mHCRA12);

            mHCRA2 = normalizeDegrees(mHCRA2);

            mHCRA3 = normalizeDegrees(mHCRA3);

            double mA11R = mHCRA11;

            double mA12R = mHCRA12;

            double mA2R = mHCRA2;

            double mA3R = mHCRA3;

            // A NaN or infinite result from the chain falls back to the declination value computed
            // before the loop.
            if(Double.isNaN(mA11R) || Double.isInfinite(mA11R)) mA11R = mCuspRAVertx3;

            if(Double.isNaN(mA12R) || Double.isInfinite(mA12R)) mA12R = mCuspRAVertx6;

            if(Double.isNaN(mA2R) || Double.isInfinite(mA2R)) mA2R = mCuspRAVertx9;

            if(Double.isNaN(mA3R) || Double.isInfinite(mA3R)) mA3R = mCuspRAVertx12;

            mCuspRAVertx3 = mA11R;
            mCuspRAVertx6 = mA12R;
            mCuspRAVertx9 = mA2R;
            mCuspRAVertx12 = mA3R;
        }

        // Placement references: cusp 11 uses the midheaven, 12 and 2 the ascendant, and 3 uses
        // cusps[4], which setCardinalCusps has already filled.
        cusps[11] = mCuspRAVertx3;
        normalizeAngleNear(11, midheaven);

        cusps[12] = mCuspRAVertx6;
        normalizeAngleNear(12, ascendant2);

        cusps[2] = mCuspRAVertx9;
        normalizeAngleNear(2, ascendant2);

        cusps[3] = mCuspRAVertx12;
        normalizeAngleNear(3, cusps[4]);

        setOppositeCusps();

    }

    // Alternative cusp routine that divides the semi-arc acos(-tan(dec) * tan(latitude)) into
    // thirds. For a point on the ecliptic, tan(dec) equals sin(RA) * tan(obliquity). Cusps 11 and
    // 12 are measured from ramc2 and cusps 2 and 3 back from ramc2 + 180.
    public void getHousesPlacid2(){

        setCardinalCusps();

        double housePositionA = ramc2;

        double housePositionA30 = ramc2 + 30;

        double housePositionA60 = (ramc2 + 60);

        double housePositionA120 = (ramc2 + 120);

        double housePositionA150 = (ramc2 + 150);

        housePositionA30 = normalizeDegrees(housePositionA30);
        housePositionA60 = normalizeDegrees(housePositionA60);
        housePositionA120 = normalizeDegrees(housePositionA120);
        housePositionA150 = normalizeDegrees(housePositionA150);

        double a = acos(-sin(housePositionA30*degToRad) * tan(obliquity2*degToRad) * tan(latitude*degToRad)) * radToDeg/3 + housePositionA;
        double b = acos(-sin(housePositionA60*degToRad) * tan(obliquity2*degToRad) * tan(latitude*degToRad)) * radToDeg/1.5d + housePositionA;

        double c = (ramc2 + 180) - acos(sin(housePositionA120*degToRad) * tan(obliquity2*degToRad) * tan(latitude*degToRad)) * radToDeg/1.5d;

        double d = (ramc2 + 180) - acos(sin(housePositionA150*degToRad) * tan(obliquity2*degToRad) * tan(latitude*degToRad)) * radToDeg/3;

        a = normalizeDegrees(a);
        b = normalizeDegrees(b);
        c = normalizeDegrees(c);
        d = normalizeDegrees(d);

        // Turns each right ascension into a longitude by atan(tan(RA) / cos(obliquity)), written
        // out as sin over cos.
        double aa = sin(a*degToRad)/cos(obliquity2*degToRad);
        a = atan(aa/cos(a*degToRad)) * radToDeg;

        double bb = sin(b*degToRad)/cos(obliquity2*degToRad);
        b = atan(bb/cos(b*degToRad)) * radToDeg;

        double cc = sin(c*degToRad)/cos(obliquity2*degToRad);
        c = atan(cc/cos(c*degToRad)) * radToDeg;

        double dd = sin(d*degToRad)/cos(obliquity2*degToRad);
        d = atan(dd/cos(d*degToRad)) * radToDeg;

        a = normalizeDegrees(a);
        b = normalizeDegrees(b);
        c = normalizeDegrees(c);
        d = normalizeDegrees(d);

        cusps[11] = a;

        normalizeAngleNear(11, midheaven);

        cusps[12] = b;

        normalizeAngleNear(12, ascendant2);

        cusps[2] = c;

        normalizeAngleNear(2, ascendant2);

        cusps[3] = d;

        normalizeAngleNear(3, cusps[4]);

        setOppositeCusps();

    }

    // Another routine for cusps 11, 12, 2 and 3. It starts from the declinations of ramc2 + 30,
    // 60, 120 and 150 and converts them through the obliquity in a loop that runs once. Each cusp
    // is then placed with normalizeAngleNear as in getHousesPlacid.
    public void getHousesPlacid3(){

        setCardinalCusps();

        double hPa30 = (ramc2 + 30.0d);

        double hPa60 = (ramc2 + 60.0d);

        double hPa120 = (ramc2 + 120.0d);

        double hPa150 = (ramc2 + 150.0d);

        double a = asin(sin(obliquity2*degToRad) * sin(hPa30*degToRad)) * radToDeg;
        double b = asin(sin(obliquity2*degToRad) * sin(hPa60*degToRad)) * radToDeg;

        double c = asin(sin(obliquity2*degToRad) * sin(hPa120*degToRad)) * radToDeg;
        double d = asin(sin(obliquity2*degToRad) * sin(hPa150*degToRad)) * radToDeg;

        for (int i = 0; i < 1; i++)
        {
            double fiPl3 = asin(tan(latitude*degToRad) * tan(a*degToRad)) * (0.0d);
            fiPl3 = fiPl3*radToDeg*degToRad;
            double aa = atan(sin(tan(a*degToRad)*cos(hPa30*degToRad) + fiPl3));
            a = aa * radToDeg;
            a = atan(cos(a*degToRad) * tan(hPa30*degToRad)/cos((a*degToRad + obliquity2*degToRad))) * radToDeg;

            double fiPl6 = asin(tan(latitude*degToRad) * tan(b*degToRad)) * (0.0d);
            fiPl6 = fiPl6*radToDeg*degToRad;
            double bb = atan(sin(tan(b*degToRad)*cos(hPa60*degToRad) + fiPl6));
            b = bb * radToDeg;
            b = atan(cos(b*degToRad) * tan(hPa60*degToRad)/cos((b*degToRad + obliquity2*degToRad))) * radToDeg;

            double fiPl9 = asin(tan(latitude*degToRad) * tan(c*degToRad)) * (0.0d);
            fiPl9 = fiPl9*radToDeg*degToRad;
            double cc = atan(sin(tan(c*degToRad)*cos(hPa120*degToRad) + fiPl9));
            c = cc * radToDeg;
            c = atan(cos(c*degToRad) * tan(hPa120*degToRad)/cos((c*degToRad + obliquity2*degToRad))) * radToDeg;

            double fiPl12 = asin(tan(latitude*degToRad) * tan(d*degToRad)) * (0.0d);
            fiPl12 = fiPl12*radToDeg*degToRad;
            double dd = atan(sin(tan(d*degToRad)*cos(hPa150*degToRad) + fiPl12));
            d = dd * radToDeg;
            d = atan(cos(d*degToRad) * tan(hPa150*degToRad)/cos((d*degToRad + obliquity2*degToRad))) * radToDeg;

        }

        cusps[11] = a;

        normalizeAngleNear(11, midheaven);

        cusps[12] = b;

        normalizeAngleNear(12, ascendant2);

        cusps[2] = c;

        normalizeAngleNear(2, ascendant2);

        cusps[3] = d;

        normalizeAngleNear(3, cusps[4]);

        setOppositeCusps();
    }

    // Equal houses from the ascendant for houseSystem 2: each cusp is the previous one plus 30,
    // wrapped once. An ascendant of 350 gives cusp 2 at 20 and cusp 3 at 50.
    public void getHousesRavnASC() {
        int ii;
        cusps[1] = ascendant2;
        for (ii = 2; ii < 13; ii++) {
            cusps[ii] = cusps[ii - 1] + 30;
            if (cusps[ii] >= 360)
                cusps[ii] -= 360;
        }
    }

    // Equal houses from the midheaven for houseSystem 3. ik runs through 11, 12, 1 and on to 9,
    // and each cusp is 30 more than the one before. With MC at 100, cusp 11 is 130, cusp 1 is 190
    // and cusp 9 is 70.
    public void getHousesRavnMC() {
        int ii, ik, ij;
        cusps[10] = midheaven;
        for (ii = 1; ii < 12; ii++) {
            ik = 10 + ii;
            ij = 10 + ii - 1;
            if (ik > 12)
                ik -= 12;
            if (ij > 12)
                ij -= 12;
            if (ij < 1)
                ij += 12;
            cusps[ik] = cusps[ij] + 30;
            if (cusps[ik] >= 360)
                cusps[ik] -= 360;
        }
    }

    // Computes sidereal hours and minutes from julianDay and the UTC time, then replaces
    // siderealTime with referenceAngles[2] / 15. From that it derives ramc, ascendant, midheaven
    // and imumCoeli, and writes into debugText the gaps to referenceAngles[0] and [1]. It
    // overwrites midheaven, the same field computeAngles fills for the house routines.
    public void computeSiderealAngles() {
        double T;
        double hours;
        double obliquity;
        Bounds date = new Bounds(this);
        date.dayPart = utcDay;
        date.hourPart = utcHour;
        date.minutePart = utcMinute;
        date.monthPart = utcMonth;
        date.secondPart = utcSecond;
        date.yearPart = utcYear;
        // This value is replaced further down before any formula reads it.
        obliquity = 24.183333333333334;

        new GregorianCalendar().set(date.yearPart, date.monthPart - 1, date.dayPart, date.hourPart, date.minutePart, date.secondPart);

        // Julian centuries counted from day 2415020.
        T = (julianDay - 2415020) / 36525.0;
        hours = utcHour + utcMinute / 60.0 + (double) utcSecond / 60 / 60;
        // Java's % keeps the sign of the dividend, so a negative sum stays negative here and is
        // raised by the check below.
        siderealTime = (T * (0.00002581 * T) + (6.6460656 + 2400.051262 * T) + longitude * (1.0 / 15) + hours + hours * 0.002737909) % 24;
        if (siderealTime > 24) {
            siderealTime -= 24;
        }
        if (siderealTime < 0) {
            siderealTime += 24;
        }
        // Whole hours and minutes of the sidereal time; 13.75 gives 13 and 45.
        siderealHours = (int) siderealTime;
        siderealMinutes = (int) ((siderealTime - siderealHours) * 60);

        siderealTime = referenceAngles[2] / 15.0;
        ramc = siderealTime * 15;
        obliquity = 23.439166666666665;
        // The ascendant from this formula is replaced by the next formula before anything reads
        // it.
        ascendant = atan(cosine(ramc * Math.PI / 180) / -(tangent(Math.PI * latitude / 180)  * sine(obliquity * Math.PI / 180) + sine(ramc * Math.PI / 180) * cosine(obliquity * Math.PI / 180)));
        ascendant = ascendant * 180 / Math.PI;

        ascendant = atan(-(tangent(latitude / 180 * Math.PI)  * sine(obliquity / 180 * Math.PI) + sine(ramc / 180 * Math.PI) * cosine(obliquity / 180	* Math.PI))	/ cosine(ramc * Math.PI / 180));
        // Pi / 2 minus atan is the acot form; it gives 0 to pi before conversion to degrees.
        ascendant = Math.PI / 2 - ascendant;
        ascendant = ascendant / Math.PI * 180;
        midheaven = atan(tangent(ramc * Math.PI / 180)	/ cosine(obliquity * Math.PI / 180))
                * 180 / Math.PI;
        if (ascendant < 0) {
            ascendant += 180;
        }
        if (cosine(ramc * Math.PI / 180) < 0) {
            ascendant += 180;
        }
        if (midheaven < 0) {
            midheaven += 180;
        }
        // A gap near 180 means both values name the same axis but from opposite ends, so 180 is
        // taken off before the difference is shown in debugText.
        double mcDifference = Math.abs(midheaven - referenceAngles[1]);
        if (mcDifference > 100) {
            mcDifference = mcDifference - 180;
        }
        debugText = formatDecimal2(String.valueOf(Math.abs(ascendant - referenceAngles[0]))) + " " + formatDecimal2(String.valueOf(mcDifference));

        double descendant = ascendant + 180;
        if (midheaven >= 360){
            midheaven -= 360;
        }

        if (midheaven >= 360){
            midheaven -= 360;
        }
        if ((midheaven<420) || (midheaven>480)){
            midheaven -= 180;
        }
        if (midheaven<0){
            midheaven +=360;
        }
        // The imum coeli is the point opposite midheaven, wrapped once into 0 to 360.
        imumCoeli = midheaven+180;
        if (imumCoeli >=360){
            imumCoeli -= 360;
        }

    }

    // Restores what saveTempData saved. It is only meaningful after that method has run at least
    // once.
    public void getTempData() {
        birthHour = tempHour;
        birthMinute = tempMinute;
        birthSecond = tempSecond;

        birthYear = tempYear;
        birthMonth = tempMonth;		
        birthDay = tempDay;
        timeZoneOffset = tempTimeZone;
        chartName = tempChartName;
    }

    // Restores the shifts saved by saveTempPlus.
    public void getTempPlus() {
        shiftMinutes = tempShiftMinutes;
        shiftHours = tempShiftHours;
        shiftDays = tempShiftDays;
        shiftMonths = tempShiftMonths;
        shiftYears = tempShiftYears;
    }

    // Sets birthYear2 to birthSecond2, and elapsedText, by mode. Directed mode keeps the birth
    // moment and computes angleOffset. Shifted mode adds the five shifts. Progressed mode scales
    // the gap up to the birth*2 date already stored. Otherwise the birth moment is copied.
    public void computeResultTime() {
        Calendar resultTime;
        long startMillis, resultMillis;
        if (!isDirected) {
            if (isShifted) {
                resultTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                resultTime.set(birthYear, birthMonth - 1, birthDay, birthHour,	birthMinute, birthSecond);
                startMillis = resultTime.getTimeInMillis();
                // Shifts are added smallest first: seconds, minutes, days, months, years. Calendar
                // clamps the day after month and year steps, so 31 January plus one month lands on
                // the last day of February.
                resultTime.add(Calendar.SECOND, (int) (shiftMinutes * 60));
                resultTime.add(Calendar.MINUTE, (int) (shiftHours * 60));
                resultTime.add(Calendar.DAY_OF_YEAR, (int) (shiftDays));
                resultTime.add(Calendar.MONTH, (int) (shiftMonths));
                resultTime.add(Calendar.YEAR, (int) (shiftYears));
                birthYear2 = resultTime.get(Calendar.YEAR);
                birthMonth2 = resultTime.get(Calendar.MONTH) + 1;
                birthDay2 = resultTime.get(Calendar.DAY_OF_MONTH);
                birthHour2 = resultTime.get(Calendar.HOUR_OF_DAY);
                birthMinute2 = resultTime.get(Calendar.MINUTE);
                birthSecond2 = resultTime.get(Calendar.SECOND);
                resultMillis = resultTime.getTimeInMillis();
                // Elapsed hours are milliseconds / 1000 / 60 / 60, passed to formatDuration for
                // the caption.
                elapsedText = formatDuration((double) (resultMillis - startMillis)
                        / 1000 / 60 / 60);
            } else {
                if (isProgressed) {
                    resultTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    resultTime.set(birthYear, birthMonth - 1, birthDay,
                            birthHour, birthMinute, birthSecond);
                    startMillis = resultTime.getTimeInMillis();
                    Calendar targetTime = Calendar.getInstance(TimeZone
                            .getTimeZone("GMT"));
                    // In this branch, birthYear2 to birthSecond2 must already hold the target
                    // date, because they are read here before anything writes them.
                    targetTime.set(birthYear2, birthMonth2 - 1, birthDay2,
                            birthHour2, birthMinute2, birthSecond2);

                    // elapsed minutes between the two dates
                    double elapsedMinutes = (double) (targetTime.getTimeInMillis() - resultTime
                            .getTimeInMillis())
                            / 1000
                            / 60;

                    // Each case multiplies the elapsed minutes by a rate and adds the result to
                    // the birth moment. In case 0, one day of elapsed time (1440 minutes) becomes
                    // about 525,949 minutes, or one year. Case 1 uses about 13.37, case 2 uses 12
                    // and case 3 the year length times 12.
                    switch (progressionType) {
                    case 0:
                        resultTime.add(Calendar.MINUTE, (int) ((elapsedMinutes
                                * (yearLengths[yearLengthIndex] * 24 * 60)) / (24 * 60)));
                        break;
                    case 1:
                        resultTime.add(Calendar.MINUTE, (int) ((elapsedMinutes
                                * (yearLengths[yearLengthIndex] / siderealMonth
                                * 24 * 60)) / (24 * 60)));
                        break;
                    case 2:
                        resultTime.add(Calendar.MINUTE, (int) ((elapsedMinutes * (12 * 24
                                * 60)) / (24 * 60)));
                        break;
                    case 3:
                        resultTime.add(Calendar.MINUTE, (int) ((elapsedMinutes
                                * (yearLengths[yearLengthIndex] * 12 * 24 * 60)) / (24 * 60)));
                        break;
                    }
                    resultMillis = resultTime.getTimeInMillis();
                    elapsedText = formatDuration((double) (resultMillis - startMillis)	/ 1000 / 60 / 60);

                } else {
                    // Outside shifted and progressed mode, the shifted date is reset to the birth
                    // date.
                    birthYear2 = birthYear;
                    birthMonth2 = birthMonth;
                    birthDay2 = birthDay;
                    birthHour2 = birthHour;
                    birthMinute2 = birthMinute;
                    birthSecond2 = birthSecond;
                }
            }
        } else {
            // In directed mode the chart keeps the birth moment; only angleOffset, applied in
            // computeChart, moves the positions.
            birthYear2 = birthYear;
            birthMonth2 = birthMonth;
            birthDay2 = birthDay;
            birthHour2 = birthHour;
            birthMinute2 = birthMinute;
            birthSecond2 = birthSecond;
            resultTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            resultTime.set(birthYear2, birthMonth2 - 1, birthDay2, birthHour2,	birthMinute2,	birthSecond2);
            // Start of the span from which angleOffset is measured.
            startMillis = resultTime.getTimeInMillis();

            resultTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            resultTime.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute, birthSecond);
            resultTime.add(Calendar.SECOND, (int) (shiftMinutes * 60));
            resultTime.add(Calendar.MINUTE, (int) (shiftHours * 60));
            resultTime.add(Calendar.DAY_OF_YEAR, (int) (shiftDays));
            resultTime.add(Calendar.MONTH, (int) (shiftMonths));
            resultTime.add(Calendar.YEAR, (int) (shiftYears));

            resultMillis = resultTime.getTimeInMillis();
            // Divisor is year length * 24*60*60*1000 ms, i.e. one degree per year of elapsed time.
            // Example: a shift of exactly one 365.2421897-day year gives 31556925990 ms /
            // 31556925990 = 1. The time is then added back in hours below as angleOffset *
            // yearLength * 24.
            angleOffset = (resultMillis - startMillis)	/ (yearLengths[yearLengthIndex] * 24*60*60*1000.0);
            resultTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            resultTime.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute, birthSecond);
            // Converts the offset back into whole hours added to the birth moment, so
            // directedDateText shows the date those degrees correspond to.
            resultTime.add(Calendar.HOUR, (int) (angleOffset * (yearLengths[yearLengthIndex] * 24)));
            directedDateText = String.valueOf(resultTime.get(Calendar.DAY_OF_MONTH))
                    + " " + monthNames[resultTime.get(Calendar.MONTH)]	+ " " + resultTime.get(Calendar.YEAR);
            elapsedText = formatDuration((double) (resultTime.getTimeInMillis() - startMillis) / 1000 / 60 / 60);
        }
    }

    // UTC equals the shifted local time minus timeZoneOffset, rounded down to whole minutes. An
    // offset of 5.5 subtracts 330 minutes, so 02:00 on 2 January becomes 20:30 on 1 January.
    public void computeUtcTime() {
        Calendar utcTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        utcTime.set(birthYear2, birthMonth2 - 1, birthDay2, birthHour2,	birthMinute2, birthSecond2);
        utcTime.add(Calendar.MINUTE, -(int) (timeZoneOffset * 60));
        utcYear = utcTime.get(Calendar.YEAR);
        utcMonth = utcTime.get(Calendar.MONTH) + 1;
        utcDay = utcTime.get(Calendar.DAY_OF_MONTH);
        utcHour = utcTime.get(Calendar.HOUR_OF_DAY);
        utcMinute = utcTime.get(Calendar.MINUTE);
        utcSecond = utcTime.get(Calendar.SECOND);
    }

    // Sun-only path: only shiftDays moves the date, and the result goes straight into slot 0
    // without angleOffset.
    public void computeSun() {
        updateDateFromDays();
        computeUtcTime();
        interpolateSun(utcYear, utcMonth, utcDay, utcHour	+ utcMinute / 60.0 + (double) utcSecond / 60 / 60);
        planetLongitudes[0] = rawLongitudes[0];
        planetSpeedPercents[0] = rawSpeedPercents[0];
        planetSpeeds[0] = rawSpeeds[0];
    }

    // Moon-only path: only shiftMinutes moves the time, and the result goes straight into slot 1.
    public void computeMoon() {
        updateDateFromOffset();
        computeUtcTime();
        interpolateMoon(utcYear, utcMonth, utcDay, utcHour + utcMinute / 60.0 + (double) utcSecond / 60 / 60);
        planetLongitudes[1] = rawLongitudes[1];
        planetSpeedPercents[1] = rawSpeedPercents[1];
        planetSpeeds[1] = rawSpeeds[1];
    }

    // BigDecimal(double) keeps the exact binary value, so halves can round down. 2.675 is stored
    // just below 2.675 and gives "2.67".
    public String formatFiveDecimals(double num) {
        BigDecimal rounded;
        rounded = new BigDecimal(num);
        rounded = rounded.setScale(5, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(rounded.floatValue());
    }

    // Full chart computation in a fixed order: rates, working flags, place, target moment, UTC,
    // planets, angles, cusps, house and sign lookups, then glyph spacing. Any exception is
    // swallowed, leaves isCalculating true and keeps whatever the arrays held at that point.
    public void computeChart() {
        try  {
            // Progression rates depend on the selected lunar period and year length, so they are
            // rebuilt on each computation.
            siderealMonth = lunarPeriods[lunarPeriodIndex];

            conversionFactors[1] = 1 / siderealMonth;
            conversionFactors[2] = 1 / (yearLengths[yearLengthIndex] / 12);

            timeFactors[0] = yearLengths[yearLengthIndex] * 24 * 60 / (24 * 60);
            timeFactors[1] = yearLengths[yearLengthIndex] / siderealMonth * 24 * 60 / (24 * 60);
            timeFactors[2] = 12;

            timeFactors[3] = yearLengths[yearLengthIndex] * 12 * 24 * 60 / (24 * 60);

            refreshAltFlags();
            isCalculating = true;
            // Degrees, minutes and seconds become decimal degrees, so 30 degrees 15 minutes 36
            // seconds gives 30.26; west and south become negative.
            longitude = lonDegrees + lonMinutes / 60.0 + (double) lonSeconds / 60 / 60;
            if (isEast) {
                longitude *= 1;
            } else {
                longitude *= -1;
            }
            latitude = latDegrees + latMinutes / 60.0 + (double) latSeconds / 60 / 60;
            if (isNorth) {
                latitude *= 1;
            } else {
                latitude *= -1;
            }
            savedLatitude = latitude;
            // computeResultTime must run before computeUtcTime, because UTC is derived from the
            // birth*2 fields it writes.
            computeResultTime();
            computeUtcTime();
            universalTime = birthHour2 + birthMinute2 / 60.0 + (double) birthSecond2 / 60 / 60 - timeZone;
            // Planets are interpolated at the UTC moment in decimal hours, so 14:30:00 becomes
            // 14.5.
            computePlanetPositions(utcYear, utcMonth, utcDay, utcHour + utcMinute / 60.0 + (double) utcSecond / 60 / 60);
            computeAngles();
            if (isCosmogram) {
                for (int ii = 1; ii <= 12; ii++) {
                    cusps[ii] = (ii - 1) * 30;
                }
            } else if (houseSystem == 1) {
                getHousesKoh();
            } else if (houseSystem == 2) {
                getHousesRavnASC();
            } else if (houseSystem == 3) {
                getHousesRavnMC();
            } else if (houseSystem == 0) {
                getHousesPlacid();
            } else if (houseSystem == 4) {
                getHousesMorena();
            } else if (houseSystem == 5) {
                getHousesMeridian();
            } else if (houseSystem == 6) {
                getHousesAlcab();
            } else if (houseSystem == 7) {
                getHousesHoriz();
            }
            if (!isDirected) {
                angleOffset = 0;
            }
            for (int ii = 1; ii < 13; ii++) {
                // angleOffset is kept only in directed mode. Cusps are wrapped after the shift, so
                // cuspSigns stay 1 to 12.
                cusps[ii] = normalizeDegrees(cusps[ii] + angleOffset);

                // Splits each cusp into sign, degree, minute and second. 95.5 gives sign 4, 5
                // degrees, 30 minutes and 0 seconds.
                cuspSigns[ii] = (int) (cusps[ii] / 30) + 1;
                cuspDegrees[ii] = (int) (cusps[ii] - (cuspSigns[ii] - 1) * 30);
                cuspMinutes[ii] = (int) ((cusps[ii] - (cuspSigns[ii] - 1) * 30 - cuspDegrees[ii]) * 60);
                cuspSeconds[ii] = (int) ((cusps[ii] - (cuspSigns[ii] - 1) * 30 - cuspDegrees[ii] - (double) cuspMinutes[ii] / 60) * 60 * 60);
            }

            // house in which each sign begins
            for (int ii = 1; ii < 13; ii++) {
                // Finds the house whose cusp span strictly contains the sign's starting degree. A
                // sign starting exactly on a cusp matches no house and keeps its earlier
                // cuspHouses value, which is the case for every sign of a cosmogram.
                int signStart = (ii - 1) * 30;
                boolean found = false;
                int house = 1;
                while (!found) {
                    if (house < 13) {
                        int nextHouse = house + 1;
                        if (nextHouse > 12)
                            nextHouse = 1;
                        double tCurr = cusps[house];
                        double tNext = cusps[nextHouse];

                        double tDegr = signStart;

                        // A span that crosses 0 is unrolled by adding 360 to its end, and a degree
                        // below the span start is raised the same way.
                        if (tNext < tCurr) {
                            tNext = tNext + 360;
                        }

                        if (tDegr < tCurr) {
                            tDegr = tDegr + 360;
                        }

                        if (tDegr > tCurr && tDegr < tNext) {
                            found = true;
                            cuspHouses[ii] = house;
                        }

                        house = house + 1;
                    }
                    else
                        found = true;

                }
            }

            for (int ii = 0; ii < 15; ii++) {
                if (planetVisible[ii]) {

                    if (!isDirected) {
                        angleOffset = 0;
                    }

                    planetLongitudes[ii] = normalizeDegrees(rawLongitudes[ii] + angleOffset);

                    planetSpeedPercents[ii] = rawSpeedPercents[ii];
                    planetSpeeds[ii] = rawSpeeds[ii];
                    // Slot 10 is handled earlier in this loop, so slot 11 copies its already-final
                    // longitude, speed and glyph position, turned half a circle.
                    if (ii == 11) {
                        planetLongitudes[11] = planetLongitudes[10] - 180;
                        planetSpeedPercents[11] = planetSpeedPercents[10];
                        planetSpeeds[11] = planetSpeeds[10];
                        adjustedLongitudes[11] = adjustedLongitudes[10] - 180;
                        if (planetLongitudes[11] < 0) {
                            planetLongitudes[11] = planetLongitudes[11] + 360;
                        }
                        if (adjustedLongitudes[11] < 0) {
                            adjustedLongitudes[11] = adjustedLongitudes[11] + 360;
                        }
                    }

                    // The sign is 1-based from longitude/30; the longitude was wrapped to 0..360
                    // above.
                    planetSigns[ii] = (int) (planetLongitudes[ii] / 30) + 1;  
                    boolean found = false;
                    int house = 1;
                    // Same strict span search as for signs. A body exactly on a cusp keeps the
                    // house it had before.
                    while (!found) {
                        if (house < 13) {
                            int nextHouse = house + 1;
                            if (nextHouse > 12)
                                nextHouse = 1;
                            double tCurr = cusps[house];
                            double tNext = cusps[nextHouse];

                            double tDegr = planetLongitudes[ii];

                            if (tNext < tCurr) {
                                tNext = tNext + 360;
                            }

                            if (tDegr < tCurr) {
                                tDegr = tDegr + 360;
                            }

                            if (tDegr > tCurr && tDegr < tNext) {
                                found = true;
                                planetHouses[ii] = house;
                                planetHousesCopy[ii] = house;
                            }

                            house = house + 1;
                        } else
                            found = true;

                    }

                    // Splits the longitude like the cusps: 123.456 gives sign 5, 3 degrees, 27
                    // minutes and 21 seconds.
                    planetDegrees[ii] = (int) (planetLongitudes[ii] - (planetSigns[ii] - 1) * 30);
                    planetMinutes[ii] = (int) ((planetLongitudes[ii] - (planetSigns[ii] - 1) * 30 - planetDegrees[ii]) * 60);
                    planetSeconds[ii] = (int) ((planetLongitudes[ii] - (planetSigns[ii] - 1) * 30 - planetDegrees[ii] - (double) planetMinutes[ii] / 60) * 60 * 60);
                    adjustedLongitudes[ii] = planetLongitudes[ii];
                }
            }

            // push apart planets drawn closer than the minimum spacing
            boolean settled = false;
            // Minimum glyph gap in degrees: 6.5 at the default size, 8.45 at the largest factor.
            double minSpacing = 6.5 * glyphSizeFactors[glyphSizeIndex];
            // Repeats full passes until no pair of eligible glyphs is closer than minSpacing. Each
            // close pair moves apart by half the shortfall plus 0.01 on each side. Glyphs at 10
            // and 12 move to 7.74 and 14.26, a gap of 6.52.
            while (!settled) {
                settled = true;
                for (int ii = 0; ii < 15; ii++) {
                    if ((!disabledFlags[ii] || disableMode != 1) && planetVisible[ii]) {
                        // Bodies 7 and above take part only with calendar types 1 and 3, or when
                        // the birth, shifted and UTC years are all 1990 or later. That matches the
                        // bodies computePlanetPositions filled.
                        if (calendarType == 1 || calendarType == 3 || (birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990) || ii < 7) {
                            for (int jj = 0; jj < 15; jj++) {
                                if ((!disabledFlags[jj] || disableMode != 1) && (calendarType == 1 || calendarType == 3 || (birthYear >= 1990
                                                && birthYear2 >= 1990 && utcYear >= 1990) || jj < 7)) {
                                    if (planetVisible[jj] && ii != jj) {
                                        // angleDifference keeps pairs across 0 degrees together,
                                        // for example 359 and 2 are 3 degrees apart.
                                        double diff = angleDifference(adjustedLongitudes[ii], adjustedLongitudes[jj]);
                                        double ttDis = absolute(diff);
                                        if (ttDis < minSpacing) {
                                            ttDis = (minSpacing - ttDis) / 2;
                                            ttDis = ttDis + 0.01;
                                            if (diff < 0) {
                                                adjustedLongitudes[jj] = adjustedLongitudes[jj] + ttDis;
                                                adjustedLongitudes[ii] = adjustedLongitudes[ii] - ttDis;
                                            } else {
                                                adjustedLongitudes[jj] = adjustedLongitudes[jj] - ttDis;
                                                adjustedLongitudes[ii] = adjustedLongitudes[ii] + ttDis;
                                            }

                                            settled = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Two lists of the same eligible bodies, one keyed by true longitude and one by spread
            // longitude, each built through WeightedItem with the body index as its rank.
            ArrayList<WeightedItem> sortedLongitudes = new ArrayList<WeightedItem>();
            sortedLongitudes.clear();
            ArrayList<WeightedItem> sortedAdjusted = new ArrayList<WeightedItem>();
            sortedAdjusted.clear();
            for (int ii = 0; ii < 15; ii++) {
                if (planetVisible[ii]
                        && (!disabledFlags[ii] || disableMode != 1)
                        && (calendarType == 1
                                || calendarType == 3
                                || (birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990) || ii < 7)) {
                    sortedLongitudes.add(new WeightedItem(this, planetLongitudes[ii], ii));
                }
            }
            for (int ii = 0; ii < 15; ii++) {
                if (planetVisible[ii]
                        && (!disabledFlags[ii] || disableMode != 1)
                        && (calendarType == 1
                                || calendarType == 3
                                || (birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990) || ii < 7)) {
                    sortedAdjusted.add(new WeightedItem(this, adjustedLongitudes[ii], ii));
                }
            }
            Collections.sort(sortedLongitudes);
            Collections.sort(sortedAdjusted);

            // keep the original ordering of planets after spreading
            int jj = 0;
            // ii walks every body through the same filter checks that built the lists, while jj
            // walks the sorted lists.
            for (int ii = 0; ii < 15; ii++) {
                if ((!disabledFlags[ii] || disableMode != 1)
                        && (calendarType == 1
                                || calendarType == 3
                                || (birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990) || ii < 7)) {
                    if (planetVisible[ii]) {
                        // The k-th body by true longitude gets the k-th spread value, so spreading
                        // never changes the order of the glyphs. If spreading had pushed body A
                        // past body B, the smaller spread value still goes to whichever body is
                        // truly earlier.
                        adjustedLongitudes[sortedLongitudes.get(jj).rank] = sortedAdjusted.get(jj).weight;
                        jj++;
                    }
                }
            }
            // Reached only on success; an exception above leaves the flag set.
            isCalculating = false;

        } catch (Exception e) {
        }
    }

    // Same rounding and float printing as formatFiveDecimals, to two places: 2.675 gives "2.67".
    public String formatTwoDecimals(double num) {
        BigDecimal rounded;
        rounded = new BigDecimal(num);
        rounded = rounded.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(rounded.floatValue());
    }

    // Cusps 1 and 10 come from ascendant2 and midheaven, and 4 and 7 are their opposites, wrapped.
    // The house routines call this first, and getHousesCampano and the Placidus routines then use
    // cusps[4] as a reference.
    public void setCardinalCusps() {
        cusps[10] = midheaven; 

        cusps[1] = ascendant2;
        cusps[4] = midheaven + 180;
        cusps[4] = normalizeDegrees(cusps[4]); 
        cusps[7] = cusps[1] + 180;
        cusps[7] = normalizeDegrees(cusps[7]); 
    }

    // Cusps 5, 6, 8 and 9 are the opposites of 11, 12, 2 and 3, so those four must be set first.
    public void setOppositeCusps() {
        cusps[5] = cusps[11] + 180;
        cusps[5] = normalizeDegrees(cusps[5]); 
        cusps[6] = cusps[12] + 180;
        cusps[6] = normalizeDegrees(cusps[6]); 
        cusps[8] = cusps[2] + 180;
        cusps[8] = normalizeDegrees(cusps[8]); 
        cusps[9] = cusps[3] + 180;
        cusps[9] = normalizeDegrees(cusps[9]); 
    }

    // atan, acos and asin work in radians, and callers convert with radToDeg.
    public double atan(double argValue) {
        return Math.atan(argValue);
    }

    // Arc-cotangent in (0, PI): PI/2 minus atan, the form computeSiderealAngles uses for the ascendant.
    public double acot(double argValue) {
        return Math.PI / 2 - Math.atan(argValue);
    }

    public double absolute(double argValue) {
        return Math.abs(argValue);
    }

    public double acos(double argValue) {
        return Math.acos(argValue);
    }

    public double asin(double argValue) {
        return Math.asin(argValue);
    }

    // Draws one frame in layers: title and captions, background, ticks and sign glyphs, rings,
    // cusps, the second chart, aspects and markers, glyphs, position dots and motion letters,
    // centre texts, and finally the missing-data notice. It reads the arrays computeChart left,
    // and on two charts it may swap the first and second chart for the frame.
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Set for the duration of the frame. It is cleared only when the frame finishes
            // without an exception.
            inDraw = true;
            // Lets the Button paint itself first, so the chart is drawn on top of it.
            super.onDraw(canvas);
            // Visibility and aspect flags are refreshed on every frame, so changes to the source
            // arrays show without a recompute.
            refreshAltFlags();
            // The display options of page 15 are set under these names: dashed applying aspects
            // (PokazShod), house numbers (PokazPodpD), dashed cusp aspects (CuspidPunktir) and the
            // outlined centre text (CenterObvodka).
            dashedApplying = dashedApplyingOption;
            showHouseNumbers = houseNumbersOption;
            dashedCuspAspects = dashedCuspAspectsOption;
            isChecked = outlineCenterOption;
            // The transit option of aspects between the two charts (tm2a, SolarTranzit4) is set
            // as crossAspectsOption. The notice of missing ephemerides at the end follows isDark.
            crossAspects = crossAspectsOption;
            // The grid view is forced on unless isShifted is set or two charts are shown.
            if (!isShifted && secondChartMode != 1) {
                isGridVisible = true;
            }
            // While isDomaLoaded is false, the eight icons are decoded and scaled again on each
            // frame.
            if (!isDomaLoaded) {
                getDomaBitmaps();
            }
            // Saved so the two-chart branch can restore both orb settings at the end of the frame.
            double savedPivotAngle = this.orbMultiplier;
            boolean savedAnimate = this.orbMultiplierOn;
            // The ring ratios are reset on every frame before secondChartMode == 1 scales them. Without
            // this reset, the orbitScale multiplication would compound from frame to frame.
            signRingRatio = 1.7999999523162842;
            zodiacOuterRatio = 2.0999999046325684;
            zodiacInnerRatio = 2.3999998569488525;
            planetRingRatio = 2.0999999046325684;
            glyphRingRatio = 2.7699999809265137;
            markerRingRatio = 3.25;
            aspectCircleRatio = 4.06;
            // On two charts every ratio grows by orbitScale, so all first-chart rings shrink and
            // leave room for the second chart outside.
            if (secondChartMode == 1) {
                signRingRatio *= orbitScale;
                zodiacOuterRatio *= orbitScale;
                zodiacInnerRatio *= orbitScale;
                planetRingRatio *= orbitScale;
                glyphRingRatio *= orbitScale;
                markerRingRatio *= orbitScale;
                aspectCircleRatio *= orbitScale;
                // Exchange through the backup arrays: the first chart goes to backup, the second
                // chart's values move into the first-chart arrays, and the backup goes into the
                // second-chart arrays.
                if (chartsSwapped) {
                    // Swap the first and the second chart for this frame; restored at the end of onDraw.
                    for (int index = 0; index < 15; index++) {
                        planetLongitudesBackup[index] = planetLongitudes[index];
                        adjustedLongitudesBackup[index] = adjustedLongitudes[index];
                        cuspsBackup[index] = cusps[index];
                        planetDegreesBackup[index] = planetDegrees[index];
                        planetMinutesBackup[index] = planetMinutes[index];
                        cuspDegreesBackup[index] = cuspDegrees[index];
                        cuspMinutesBackup[index] = cuspMinutes[index];
                        planetSpeedPercentsBackup[index] = planetSpeedPercents[index];
                        planetSpeedsBackup[index] = planetSpeeds[index];
                        planetLongitudes[index] = planetLongitudes2[index];
                        adjustedLongitudes[index] = adjustedLongitudes2[index];
                        cusps[index] = cusps2[index];
                        planetDegrees[index] = planetDegrees2[index];
                        planetMinutes[index] = planetMinutes2[index];
                        cuspDegrees[index] = cuspDegrees2[index];
                        cuspMinutes[index] = cuspMinutes2[index];
                        planetSpeedPercents[index] = planetSpeedPercents2[index];
                        planetSpeeds[index] = planetSpeeds2[index];
                        cusps2[index] = cuspsBackup[index];
                        planetLongitudes2[index] = planetLongitudesBackup[index];
                        adjustedLongitudes2[index] = adjustedLongitudesBackup[index];
                        planetDegrees2[index] = planetDegreesBackup[index];
                        planetMinutes2[index] = planetMinutesBackup[index];
                        cuspDegrees2[index] = cuspDegreesBackup[index];
                        cuspMinutes2[index] = cuspMinutesBackup[index];
                        planetSpeedPercents2[index] = planetSpeedPercentsBackup[index];
                        planetSpeeds2[index] = planetSpeedsBackup[index];
                    }
                }
                // Same progression arithmetic as computeResultTime. Case 2 uses 17280 / 1440,
                // which is 12. The result feeds the date and elapsed captions.
                if (hasRealTime && isProgressMode) {
                    Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    startCalendar.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute, birthSecond);
                    long startMillis = startCalendar.getTimeInMillis();
                    Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    endCalendar.set(birthYear2, birthMonth2 - 1, birthDay2, birthHour2, birthMinute2, birthSecond2);
                    double elapsedMinutes = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000.0 / 60.0;
                    startCalendar.add(Calendar.MINUTE,
                            progressionType == 0 ? (int) (elapsedMinutes * (yearLengths[yearLengthIndex] * 24.0 * 60.0) / 1440.0)
                            : progressionType == 1 ? (int) (elapsedMinutes * (yearLengths[yearLengthIndex] / siderealMonth * 24.0 * 60.0) / 1440.0)
                            : progressionType == 2 ? (int) (elapsedMinutes * 17280.0 / 1440.0)
                            : progressionType == 3 ? (int) (elapsedMinutes * (yearLengths[yearLengthIndex] * 12.0 * 24.0 * 60.0) / 1440.0) : 0);
                    dateText = startCalendar.get(Calendar.DAY_OF_MONTH) + " " + monthNames[startCalendar.get(Calendar.MONTH)]
                            + " " + startCalendar.get(Calendar.YEAR);
                    elapsedText = formatDuration((startCalendar.getTimeInMillis() - startMillis) / 1000.0 / 60.0 / 60.0);
                }
            }
            dialCenter = dialSize / 2.0;
            // dialScale is one unit of a 600-unit design grid. On a 600 px dial, sizeN equals N px.
            // On a 1200 px dial, size18 is 36 px.
            dialScale = dialSize / 600.0;
            // Text sizes below are multiples of radiusFactor, so size18 is 18 px on a 600 px dial.
            radiusFactor = dialScale;
            float size10 = (float) (10.0 * radiusFactor);
            float size12 = (float) (12.0 * radiusFactor);
            float size14 = (float) (14.0 * radiusFactor);
            float size16 = (float) (16.0 * radiusFactor);
            float size18 = (float) (18.0 * radiusFactor);
            float size20 = (float) (20.0 * radiusFactor);
            float size22 = (float) (22.0 * radiusFactor);
            float size26 = (float) (26.0 * radiusFactor);
            float size30 = (float) (30.0 * radiusFactor);
            float size40 = (float) (40.0 * radiusFactor);
            float size42 = (float) (42.0 * radiusFactor);
            float size45 = (float) (45.0 * radiusFactor);
            float size50 = (float) (50.0 * radiusFactor);
            float size60 = (float) (60.0 * radiusFactor);
            float size70 = (float) (70.0 * radiusFactor);
            float size80 = (float) (80.0 * radiusFactor);
            float size100 = (float) (100.0 * radiusFactor);
            float size120 = (float) (120.0 * radiusFactor);
            int dial = (int) dialSize;
            int center = (int) dialCenter;
            // hideLabels also turns off anti-aliasing for the whole frame.
            paint.setAntiAlias(!hideLabels);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size18);
            paint.setColor(parseColor(themePalette[17]));
            // Each radius is dialSize divided by a ratio, so a larger ratio gives a smaller
            // circle. On a 600 px dial, radiusSign is about 333, zodiacOuterRadius about 286,
            // zodiacInnerRadius 250 and aspectCircleRadius about 148. zodiacOuterRadius is therefore the largest of
            // the three drawn circles.
            zodiacOuterRadius = (float) (dialSize / zodiacOuterRatio);
            zodiacInnerRadius = (float) (dialSize / zodiacInnerRatio);
            aspectCircleRadius = (float) (dialSize / aspectCircleRatio);
            radiusSign = (float) (dialSize / signRingRatio);
            if (!isTouched) {
                canvas.drawText(chartName, size10, size20, paint);
            } else {
                canvas.drawText(customTitle, size10, size20, paint);
            }
            // Birth date as dd.mm.yyyy, and below it time and offset, for example "14:05 +3.0".
            canvas.drawText(padTwoDigits(birthDay) + "." + padTwoDigits(birthMonth) + "." + birthYear, size10, size40, paint);
            canvas.drawText(padTwoDigits(birthHour) + ":" + padTwoDigits(birthMinute) + " " + formatSignedTwoDecimals(timeZoneOffset),
                    size10, size60, paint);
            // With the grid hidden, a bottom-right block shows at most one of three sets, in this
            // priority: progressed captions on two charts, directed date, shifted date.
            if (!isGridVisible) {
                if (hasRealTime && secondChartMode == 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    int lineOffset = (int) (30.0 * radiusFactor);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(dateText, (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                    lineOffset = (int) (lineOffset + 20.0 * radiusFactor);
                    paint.setTextSize(size14);
                    // Label row 19 + progressionType, so type 0 shows the one-day-per-year label.
                    canvas.drawText(textTable[languageIndex][progressionType + 19], (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                    lineOffset = (int) (lineOffset + 18.0 * radiusFactor);
                    canvas.drawText(elapsedText, (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                } else if (isDirected) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    int lineOffset = (int) (30.0 * radiusFactor);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(directedDateText, (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                    paint.setTextSize(size14);
                    lineOffset = (int) (lineOffset + 20.0 * radiusFactor);
                    canvas.drawText(elapsedText, (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                } else if (isShifted) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    int lineOffset = (int) (30.0 * radiusFactor);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText((birthDay2 < 10 ? "0" : "") + birthDay2 + "." + (birthMonth2 < 10 ? "0" : "") + birthMonth2
                            + "." + birthYear2, (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                    lineOffset = (int) (lineOffset + 20.0 * radiusFactor);
                    canvas.drawText((birthHour2 < 10 ? "0" : "") + Math.round(birthHour2) + ":" + (birthMinute2 < 10 ? "0" : "")
                            + Math.round(birthMinute2) + " " + (timeZoneOffset > 0.0 ? "+" : "") + Math.round(timeZoneOffset),
                            (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                    lineOffset = (int) (lineOffset + 20.0 * radiusFactor);
                    paint.setTextSize(size14);
                    canvas.drawText(elapsedText, (int) dialSize - 10, (int) dialSize - lineOffset, paint);
                }
            }
            paint.setTextSize(size18);
            paint.setColor(parseColor(themePalette[17]));
            paint.setTextAlign(Paint.Align.RIGHT);
            if (isCosmogram) {
                paint.setColor(parseColor(themePalette[15]));
            } else {
                paint.setColor(parseColor(themePalette[17]));
            }
            // Top-right caption: the cosmogram label or the short house-system name of the current
            // language.
            canvas.drawText(isCosmogram ? textTable[languageIndex][0] : houseSystemShortNames[languageIndex][houseSystem], dial - size10, size20, paint);
            // Icon index: houseSystem + 1, or 0 for a cosmogram.
            int symbolIndex;
            if (!isCosmogram) {
                symbolIndex = houseSystem + 1;
            } else {
                symbolIndex = 0;
            }
            // With isCosmogram on calendar 1, domaBitmaps[7] is drawn, but it is positioned by
            // the width of domaBitmaps[0].
            canvas.drawBitmap(symbolIndex == 0 && languageIndex == 1 ? domaBitmaps[7] : domaBitmaps[symbolIndex],
                    dial - size16 - domaBitmaps[symbolIndex].getWidth(), size26, paint);
            paint.setColor(parseColor(themePalette[17]));
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(size18);
            // City and country are shown only when chartCity has more than 2 characters, and the
            // country is appended after " | " only when it has at least 3.
            if (chartCity.length() > 2) {
                canvas.drawText(chartCity.length() < 3 ? textTable[languageIndex][1]
                        : chartCity + (countryName.length() < 3 ? "" : " | " + countryName), size10, dial - size10, paint);
            }
            // When timeZoneId has fewer than 3 characters, a rounded GMT offset is shown instead. An
            // offset of 3 gives GMT+3, -5 gives GMT-5, and 0 gives GMT0.
            canvas.drawText(timeZoneId.length() < 3
                    ? "GMT" + (timeZoneOffset > 0.0 ? "+" : "") + Math.round(timeZoneOffset) : timeZoneId, size10, dial - size30, paint);
            // Latitude and longitude as degrees, hemisphere letter and minutes, for example "55n45
            // 37e37".
            canvas.drawText(latDegrees + (isNorth ? "n" : "s") + latMinutes + " " + lonDegrees + (isEast ? "e" : "w")
                    + lonMinutes, size10, dial - size50, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Orb caption in three forms. With fixed orbs on two charts it shows the degree value.
            // With halfOrb on two charts it shows half the factor, so a multiplier of 1.5 shows as
            // x0.75. Otherwise it shows the factor itself, x1.0 when orbMultiplierOn is off.
            if (secondChartMode == 1 && showOrbs) {
                canvas.drawText(textTable[languageIndex][2] + ": " + (halfOrb ? "0.5" : "1") + "\u00b0", dial - size10, dial - size10, paint);
            } else if (secondChartMode == 1 && halfOrb) {
                canvas.drawText(textTable[languageIndex][2] + (!this.orbMultiplierOn ? ": x0.5" : ": x" + formatTwoDecimals(this.orbMultiplier / 2.0)),
                        dial - size10, dial - size10, paint);
            } else {
                canvas.drawText(textTable[languageIndex][2] + (!this.orbMultiplierOn ? ": x1.0" : ": x" + formatTwoDecimals(this.orbMultiplier)),
                        dial - size10, dial - size10, paint);
            }
            // Grid captions: every body's orb as an integer joined by middle dots, and every
            // aspect factor with two decimals.
            if (isGridVisible) {
                String orbText = "";
                String aspectOrbText = "";
                for (int index = 0; index < 15; index++) {
                    if (index != 0) {
                        orbText = orbText.concat("\u00b7");
                    }
                    orbText = orbText.concat(String.valueOf((int) planetOrbDegrees[index]));
                }
                for (int index = 0; index < aspectNames.length; index++) {
                    if (index != 0) {
                        aspectOrbText = aspectOrbText.concat("-");
                    }
                    aspectOrbText = aspectOrbText.concat(formatDecimal2(String.valueOf(aspectOrbScales[index])));
                }
                paint.setTextSize(size10);
                canvas.drawText(orbText, dial - size10, dial - size30, paint);
                canvas.drawText(aspectOrbText, dial - size10, dial - size42, paint);
            }
            // The first call after dialSize becomes positive loads and sizes the background.
            loadBackground();
            // Margin between the dial edge and the outer zodiac ring, about 14.3 px on a 600 px
            // dial.
            float offset = (float) ((dialSize - zodiacOuterRadius * 2.0F) / 2.0);
            Matrix matrix = new Matrix();
            // The background is rotated by the ascendant plus 30 degrees around the dial centre.
            // It is then offset so that its top-left corner sits on the square enclosing
            // zodiacOuterRadius.
            matrix.preRotate((float) cusps[1] + 30.0F, (float) dialSize / 2.0F, (float) dialSize / 2.0F);
            // Both calls pre-concatenate, so on the bitmap the scale acts first, then the
            // translation, and the rotation last.
            matrix.preTranslate(offset, offset);
            if (secondChartMode == 1) {
                float inverseScale = (float) (1.0 / orbitScale);
                matrix.preScale(inverseScale, inverseScale);
            }
            canvas.drawBitmap(backgroundBitmap, matrix, null);
            // Screen angle equals baseAngle minus longitude. The ascendant therefore sits at 180
            // degrees, the left side, and since screen y grows downward, longitudes increase
            // counter-clockwise.
            double baseAngle = cusps[1] - 180.0;
            for (int house = 1; house <= 12; house++) {
                double houseAngle = -houseCusps[house] + baseAngle;
            }
            // Tick ends sit 2% inside each ring, because dividing by ratio * 1.02 gives a slightly
            // smaller radius.
            double tickRadiusInner = dialSize / (zodiacOuterRatio * 1.02);
            double tickRadiusMiddle = dialSize / (zodiacInnerRatio * 1.02);
            // Ten-degree ticks
            for (int tick = 1; tick <= 36; tick++) {
                // Thirty-six ticks, one every 10 degrees of longitude, starting at 0.
                double angle = -(tick - 1) * 10 + baseAngle;
                double startX;
                double endX;
                double startY;
                double endY;
                // ticksOnOuterCircle chooses which circle carries the ticks and the position dots; the house
                // cusp labels sit on the other circle, clear of them.
                if (ticksOnOuterCircle) {
                    // degToRad (pi/180) converts degrees to radians before cosine and sine.
                    startX = cosine(angle * degToRad) * zodiacOuterRadius + dialCenter;
                    startY = dialCenter + sine(angle * degToRad) * zodiacOuterRadius;
                    endX = cosine(angle * degToRad) * tickRadiusInner + dialCenter;
                    endY = sine(angle * degToRad) * tickRadiusInner + dialCenter;
                } else {
                    startX = cosine(angle * degToRad) * zodiacInnerRadius + dialCenter;
                    startY = dialCenter + sine(angle * degToRad) * zodiacInnerRadius;
                    endX = cosine(angle * degToRad) * tickRadiusMiddle + dialCenter;
                    endY = sine(angle * degToRad) * tickRadiusMiddle + dialCenter;
                }
                paint.setColor(parseColor(themePalette[25]));
                paint.setStrokeWidth(1.0F);
                canvas.drawLine((float) startX, (float) startY, (float) endX, (float) endY, paint);
            }
            // Sign glyph radius from the mean of the two zodiac ratios, about 267 px on a 600 px
            // dial, between the rings at 286 and 250.
            double signTextRadius = dialSize / ((zodiacOuterRatio + zodiacInnerRatio) / 2.0);
            glyphBoxSize = 24.0 * radiusFactor;
            glyphBoxRadius = glyphBoxSize / 2.0;
            // Moves the text baseline down by 0.35 of the text size so glyphs sit centred on their
            // point; the same factor appears throughout the frame.
            float glyphOffset = (float) (size26 * 0.35);
            // Sign borders and sign glyphs
            for (int sign = 1; sign <= 12; sign++) {
                double lineAngle = -(sign - 1) * 30 + baseAngle;
                // Glyphs sit 15 degrees past each sign boundary, in the middle of the sign.
                double textAngle = -(sign - 1) * 30 + baseAngle - 15.0;
                double innerX = cosine(lineAngle * degToRad) * zodiacOuterRadius + dialCenter;
                double innerY = sine(lineAngle * degToRad) * zodiacOuterRadius + dialCenter;
                double textX = cosine(textAngle * degToRad) * signTextRadius + dialCenter;
                double textY = dialCenter + sine(textAngle * degToRad) * signTextRadius;
                double signX = cosine(lineAngle * degToRad) * radiusSign + dialCenter;
                double signY = sine(lineAngle * degToRad) * radiusSign + dialCenter;
                double middleX = cosine(lineAngle * degToRad) * zodiacInnerRadius + dialCenter;
                double middleY = dialCenter + sine(lineAngle * degToRad) * zodiacInnerRadius;
                // The first sign boundary is drawn thicker and from radiusSign, outside the ring.
                // The other boundaries start at zodiacOuterRadius.
                if (sign == 1) {
                    paint.setColor(parseColor(themePalette[13]));
                } else {
                    paint.setColor(parseColor(themePalette[6]));
                }
                paint.setStrokeWidth(2.0F);
                if (sign == 1) {
                    paint.setStrokeWidth(3.0F);
                    canvas.drawLine((float) signX, (float) signY, (float) middleX, (float) middleY, paint);
                } else {
                    canvas.drawLine((float) innerX, (float) innerY, (float) middleX, (float) middleY, paint);
                }
                paint.setTextSize(size26);
                paint.setSubpixelText(!hideLabels);
                paint.setTypeface(symbolTypeface);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(parseColor(themePalette[7]));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth((float) radiusFactor);
                // signGlyphs needs 12 entries, indexed sign - 1.
                canvas.drawText(signGlyphs[sign - 1], (float) textX, (float) textY + glyphOffset, paint);
            }
            paint.setColor(parseColor(themePalette[4]));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) (2.5 * screenScale));
            canvas.drawCircle(center, center, zodiacOuterRadius, paint);
            canvas.drawCircle(center, center, zodiacInnerRadius, paint);
            canvas.drawCircle(center, center, aspectCircleRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size16);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(size12);
            paint.setTextAlign(Paint.Align.CENTER);
            // House numbers sit just inside the aspect circle, at 600 / (4.06 * 1.15), about 128
            // px, on a 600 px dial.
            double houseNumberRadius = dialSize / (aspectCircleRatio * 1.15);
            // House cusps, house numbers and cusp degrees
            for (int house = 1; house < 13; house++) {
                paint.setStyle(Paint.Style.STROKE);
                int lineWidth;
                // The angular houses 1, 4, 7 and 10 get width 3 and the rest get width 2.
                // isCosmogram forces width 2 for all of them.
                if (house != 1 && house != 10 && house != 4 && house != 7) {
                    lineWidth = 2;
                } else {
                    lineWidth = 3;
                }
                paint.setColor(parseColor(themePalette[5]));
                if (house == 4 || house == 7) {
                    paint.setColor(parseColor(themePalette[12]));
                }
                if (house == 1 || house == 10) {
                    paint.setColor(parseColor(themePalette[11]));
                }
                if (isCosmogram) {
                    paint.setColor(parseColor(themePalette[26]));
                    lineWidth = 2;
                }
                if (secondChartMode == 1 && showSecondCusps) {
                    // On two charts with second-chart cusps shown, widths grow to int(width to the
                    // power 1.5): 2 stays 2, and 3 becomes 5.
                    lineWidth = (int) Math.pow(lineWidth, 1.5);
                }
                paint.setStrokeWidth(lineWidth);
                // Each cusp line runs from the aspect circle out to the inner zodiac ring.
                double cuspAngle = -cusps[house] + baseAngle;
                canvas.drawLine((float) (cosine(cuspAngle * degToRad) * aspectCircleRadius + dialCenter),
                        (float) (sine(cuspAngle * degToRad) * aspectCircleRadius + dialCenter),
                        (float) (cosine(cuspAngle * degToRad) * zodiacInnerRadius + dialCenter),
                        (float) (sine(cuspAngle * degToRad) * zodiacInnerRadius + dialCenter), paint);
                if (!isCosmogram && showHouseNumbers) {
                    double numberX = cosine(cuspAngle * degToRad) * houseNumberRadius + dialCenter;
                    double numberY = sine(cuspAngle * degToRad) * houseNumberRadius + dialCenter;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[14]));
                    // houseNumerals is indexed by house, 1 to 12, so it needs at least 13 entries.
                    canvas.drawText(String.valueOf(houseNumerals[house]), (float) numberX, (float) (numberY + size12 * 0.35), paint);
                }
                if (!hideLabels && !isCosmogram) {
                    double tickAngle = -cusps[house] + baseAngle;
                    if (showCuspLines) {
                        double tickStartX = cosine(tickAngle * degToRad) * zodiacOuterRadius + dialCenter;
                        double tickStartY = sine(tickAngle * degToRad) * zodiacOuterRadius + dialCenter;
                        double tickEndX = cosine(tickAngle * degToRad) * radiusSign + dialCenter;
                        double tickEndY = sine(tickAngle * degToRad) * radiusSign + dialCenter;
                        paint.setStrokeWidth(1.0F);
                        paint.setColor(parseColor(themePalette[5]));
                        if (house == 4 || house == 7) {
                            paint.setColor(parseColor(themePalette[12]));
                        }
                        if (house == 1 || house == 10) {
                            paint.setColor(parseColor(themePalette[11]));
                        }
                        if (isCosmogram) {
                            paint.setColor(parseColor(themePalette[26]));
                            paint.setStrokeWidth(2.0F);
                        }
                        canvas.drawLine(Math.round(tickStartX), Math.round(tickStartY), Math.round(tickEndX), Math.round(tickEndY), paint);
                    }
                    double labelX;
                    double labelY;
                    if (ticksOnOuterCircle) {
                        labelX = dialCenter + cosine(tickAngle * degToRad) * (dialSize / zodiacInnerRatio);
                        labelY = sine(tickAngle * degToRad) * (dialSize / zodiacInnerRatio) + dialCenter;
                    } else {
                        labelX = dialCenter + cosine(tickAngle * degToRad) * (dialSize / (zodiacOuterRatio * 0.97));
                        labelY = sine(tickAngle * degToRad) * (dialSize / (zodiacOuterRatio * 0.97)) + dialCenter;
                    }
                    if (showCuspDegrees) {
                        // The ascendant label is left-aligned and the descendant label
                        // right-aligned, so both extend away from the wheel; the others are
                        // centred.
                        if (house != 1 && house != 7) {
                            paint.setTextAlign(Paint.Align.CENTER);
                        } else if (house == 1) {
                            paint.setTextAlign(Paint.Align.LEFT);
                        } else {
                            paint.setTextAlign(Paint.Align.RIGHT);
                        }
                        paint.setTypeface(Typeface.DEFAULT);
                        paint.setTextSize(size12);
                        // Each label is drawn twice. The first pass is a 3 px stroke in
                        // themePalette[39], which forms a halo. The second pass fills the text in
                        // themePalette[8] over it.
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(3.0F);
                        paint.setColor(parseColor(themePalette[39]));
                        String degreeText;
                        if (showMinutes) {
                            degreeText = cuspDegrees[house] + "\u00b0" + cuspMinutes[house] + "'";
                        } else if (truncateDegrees) {
                            degreeText = cuspDegrees[house] + "\u00b0";
                        } else {
                            // Whole-degree form rounds the minutes in: 12 degrees 40 minutes shows
                            // as 13°.
                            degreeText = Math.round(cuspDegrees[house] + cuspMinutes[house] / 60.0) + "\u00b0";
                        }
                        canvas.drawText(degreeText, (int) Math.round(labelX), (int) Math.round(12.0 * (radiusFactor * 0.35) + labelY), paint);
                        paint.setColor(parseColor(themePalette[8]));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawText(degreeText, (int) Math.round(labelX), (int) Math.round(labelY + 12.0 * (radiusFactor * 0.35)), paint);
                    }
                }
            }
            // Radii of the planet line ring, the marker ring and the glyph ring, each dialSize
            // divided by its ratio.
            double planetLineRadius = dialSize / planetRingRatio;
            double markerRadius = dialSize / markerRingRatio;
            double glyphRadius = dialSize / glyphRingRatio;
            double luminaryGlyphRadius;
            double glyphTextRadius;
            // When planetStyle is 2, luminaries and other planets share one glyph radius.
            // Otherwise the Sun and Moon (planet < 2) sit slightly further out than the other
            // glyphs.
            if (planetStyle != 2) {
                // On a 600 px dial the Sun and Moon glyphs sit at about 221 px and the others at
                // about 215 px.
                luminaryGlyphRadius = dialSize / (glyphRingRatio * 0.98);
                glyphTextRadius = dialSize / (glyphRingRatio * 1.01);
            } else {
                luminaryGlyphRadius = dialSize / (glyphRingRatio * 1.05);
                glyphTextRadius = dialSize / (glyphRingRatio * 1.05);
            }
            // Planet degree labels sit at about 241 px, between the glyphs and the inner zodiac
            // ring.
            double degreeRadius = dialSize / (glyphRingRatio * 0.9);
            double degreeLabelRadius = dialSize / (glyphRingRatio * 0.96);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeCap(Paint.Cap.BUTT);
            if (secondChartMode == 1) {
                if (showSecondCusps) {
                    // Cusps of the second chart on the outer ring
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setTextSize(size12);
                    paint.setTextAlign(Paint.Align.CENTER);
                    for (int house = 1; house < 13; house++) {
                        paint.setStyle(Paint.Style.STROKE);
                        if (house != 1 && house != 10 && house != 4 && house != 7) {
                            paint.setStrokeWidth(2.0F);
                        } else {
                            paint.setStrokeWidth(3.0F);
                        }
                        // Second-chart cusps use fixed colours: blue for ordinary cusps and red
                        // for the angles.
                        paint.setColor(Color.argb(255, 0, 0, 255));
                        if (house == 4 || house == 7) {
                            paint.setColor(Color.argb(255, 255, 0, 0));
                            paint.setStrokeWidth(3.0F);
                        }
                        if (house == 1 || house == 10) {
                            paint.setColor(Color.argb(255, 255, 0, 0));
                            paint.setStrokeWidth(4.0F);
                        }
                        double cuspAngle = -cusps2[house] + baseAngle;
                        // On the second chart's cusps, the solid segment runs from just outside
                        // zodiacOuterRadius to zodiacInnerRadius. A faint blue line then continues inward to
                        // aspectCircleRadius.
                        double outerX = cosine(cuspAngle * degToRad) * (zodiacOuterRadius * 1.03) + dialCenter;
                        double outerY = sine(cuspAngle * degToRad) * (zodiacOuterRadius * 1.03) + dialCenter;
                        double middleX = cosine(cuspAngle * degToRad) * zodiacInnerRadius + dialCenter;
                        double middleY = sine(cuspAngle * degToRad) * zodiacInnerRadius + dialCenter;
                        double innerX = cosine(cuspAngle * degToRad) * aspectCircleRadius + dialCenter;
                        double innerY = sine(cuspAngle * degToRad) * aspectCircleRadius + dialCenter;
                        canvas.drawLine((float) outerX, (float) outerY, (float) middleX, (float) middleY, paint);
                        paint.setColor(Color.argb(100, 0, 0, 255));
                        paint.setStrokeWidth(1.0F);
                        canvas.drawLine((float) innerX, (float) innerY, (float) middleX, (float) middleY, paint);
                        if (house == 1 || house == 10) {
                            paint.setStrokeWidth((float) (3.0 * radiusFactor));
                            paint.setColor(Color.argb(255, 255, 0, 0));
                            canvas.drawCircle((float) outerX, (float) outerY, (float) (10.0 * radiusFactor), paint);
                        }
                    }
                    double ascendantAngle = -cusps2[1] + baseAngle;
                    double descendantAngle = -cusps2[7] + baseAngle;
                    paint.setColor(Color.argb(255, 0, 0, 255));
                    paint.setStrokeWidth(3.0F);
                    RectF arcBounds = new RectF();
                    float arcBoxMin = (float) (dialCenter - zodiacOuterRadius * 1.03);
                    float arcBoxMax = (float) (dialCenter + zodiacOuterRadius * 1.03);
                    arcBounds.set(arcBoxMin, arcBoxMin, arcBoxMax, arcBoxMax);
                    paint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 0.0F));
                    paint.setPathEffect(null);
                    // A 180-degree arc starting at the second chart's ascendant and sweeping
                    // counter-clockwise on screen, drawn just outside the outer ring.
                    canvas.drawArc(arcBounds, (float) ascendantAngle, -180.0F, false, paint);
                    if (showHouseArcs) {
                        double fromAngle = -cusps2[1] + baseAngle;
                        // Optional arcs over the spans between cusps 1-2, 4-5, 8-9 and 10-11 of
                        // the second chart, each sweeping by the signed angle difference.
                        canvas.drawArc(arcBounds, (float) fromAngle, -(float) angleDifference(fromAngle, -cusps2[2] + baseAngle), false, paint);
                        fromAngle = -cusps2[4] + baseAngle;
                        canvas.drawArc(arcBounds, (float) fromAngle, -(float) angleDifference(fromAngle, -cusps2[5] + baseAngle), false, paint);
                        fromAngle = -cusps2[8] + baseAngle;
                        canvas.drawArc(arcBounds, (float) fromAngle, -(float) angleDifference(fromAngle, -cusps2[9] + baseAngle), false, paint);
                        fromAngle = -cusps2[10] + baseAngle;
                        canvas.drawArc(arcBounds, (float) fromAngle, -(float) angleDifference(fromAngle, -cusps2[11] + baseAngle), false, paint);
                    }
                }
                // Planets of the second chart outside the wheel
                for (int planet = 0; planet < 15; planet++) {
                    // Planets with index 7 and above are shown only when calendarType is 1 or 3,
                    // or when birthYear, birthYear2 and utcYear are all 1990 or later. The same
                    // filter appears in every planet loop.
                    if (planetVisible[planet] && !disabledFlags[planet] && (calendarType == 1 || calendarType == 3
                            || birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990 || planet < 7)) {
                        int nearPlanet = 0;
                        // With nearPlanetsOnly set, a second-chart planet is drawn only if it lies within
                        // 8 degrees of at least one first-chart planet.
                        if (nearPlanetsOnly) {
                            // A second-chart planet counts as near when any of the fifteen
                            // first-chart longitudes lies within 8 degrees of it.
                            for (int other = 0; other < 15; other++) {
                                if (absolute(angleDifference(planetLongitudes2[planet], planetLongitudes[other])) < 8.0) {
                                    nearPlanet = 1;
                                }
                            }
                        }
                        if (!nearPlanetsOnly || nearPlanet != 0) {
                            double positionAngle = -planetLongitudes2[planet] + baseAngle;
                            double glyphAngle = -adjustedLongitudes2[planet] + baseAngle;
                            double glyphX = dialCenter + cosine(glyphAngle * degToRad) * (zodiacOuterRadius * 1.1);
                            double glyphY = sine(glyphAngle * degToRad) * (zodiacOuterRadius * 1.1) + dialCenter;
                            double ringX = cosine(positionAngle * degToRad) * zodiacOuterRadius + dialCenter;
                            double ringY = sine(positionAngle * degToRad) * zodiacOuterRadius + dialCenter;
                            double innerX = cosine(positionAngle * degToRad) * aspectCircleRadius + dialCenter;
                            double innerY = sine(positionAngle * degToRad) * aspectCircleRadius + dialCenter;
                            int glyphSize;
                            // Luminaries use 28 * 1.3, truncated to 36 units; the others use 28.
                            if (planet <= 1) {
                                glyphSize = (int) (28 * 1.3);
                            } else {
                                glyphSize = 28;
                            }
                            paint.setTextSize((float) (glyphSize * radiusFactor));
                            paint.setColor(Color.argb(255, 255, 255, 255));
                            paint.setStrokeWidth(2.0F);
                            canvas.drawLine((float) glyphX, (float) glyphY, (float) ringX, (float) ringY, paint);
                            paint.setStrokeWidth(2.0F);
                            paint.setColor(Color.argb(255, 255, 255, 255));
                            paint.setPathEffect(new DashPathEffect(new float[]{3.0F, 3.0F}, 0.0F));
                            canvas.drawLine((float) ringX, (float) ringY, (float) innerX, (float) innerY, paint);
                            paint.setPathEffect(null);
                            paint.setSubpixelText(!hideLabels);
                            paint.setTypeface(symbolTypeface);
                            paint.setTextAlign(Paint.Align.CENTER);
                            if (!hideLabels) {
                                paint.setColor(Color.argb(255, 255, 255, 255));
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth((float) (5.0 * radiusFactor));
                                canvas.drawText(planetGlyphs[planet], (float) glyphX, (float) (glyphSize * (radiusFactor * 0.35) + glyphY), paint);
                            }
                            // With hasRealTime, body 1 of the second chart is red, so it stands
                            // apart from the blue glyphs.
                            if (hasRealTime && planet == 1) {
                                paint.setColor(Color.argb(255, 255, 0, 0));
                            } else {
                                paint.setColor(Color.argb(255, 0, 0, 255));
                            }
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawText(planetGlyphs[planet], (float) glyphX, (float) (glyphSize * (radiusFactor * 0.35) + glyphY), paint);
                            paint.setTypeface(Typeface.DEFAULT);
                            paint.setTextSize((float) (16.0 * radiusFactor));
                            if (!hideLabels) {
                                if (showPlanetDegrees) {
                                    paint.setTextSize((float) (10.0 * radiusFactor));
                                    paint.setColor(Color.argb(255, 255, 255, 255));
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(3.0F);
                                    String degreeText;
                                    if (showMinutes) {
                                        degreeText = planetDegrees2[planet] + "\u00b0" + planetMinutes2[planet] + "'";
                                    } else if (truncateDegrees) {
                                        degreeText = planetDegrees2[planet] + "\u00b0";
                                    } else {
                                        degreeText = Math.round(planetDegrees2[planet] + planetMinutes2[planet] / 60.0) + "\u00b0";
                                    }
                                    paint.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(degreeText, (float) (9.0 * radiusFactor + glyphX), (float) (glyphY - 9.0 * radiusFactor), paint);
                                    paint.setColor(Color.argb(255, 0, 0, 255));
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawText(degreeText, (float) (9.0 * radiusFactor + glyphX), (float) (glyphY - 9.0 * radiusFactor), paint);
                                }
                                paint.setTextAlign(Paint.Align.LEFT);
                                // R = retrograde, S = stationary, D = direct
                                String motion = "";
                                // Letters from speed percentage: below -30 gives R, below 30 gives
                                // S, otherwise D. D is then erased except for slots 10 and 11, and
                                // R is erased for those two. Slot 5 at -50 shows R, and slot 10 at
                                // -100 shows nothing.
                                if (planet > 1) {
                                    if (planetSpeedPercents2[planet] < -30.0) {
                                        motion = "R";
                                    } else if (planetSpeedPercents2[planet] < 30.0) {
                                        motion = "S";
                                    } else {
                                        motion = "D";
                                    }
                                    if (planet != 10 && planet != 11 || motion != "R") {
                                        if (planet != 10 && planet != 11 && motion == "D") {
                                            motion = "";
                                        }
                                    } else {
                                        motion = "";
                                    }
                                }
                                // planetMotions is written during drawing. The second-chart pass
                                // and the later first-chart pass both write the same slots, and
                                // the later pass wins whenever both run.
                                planetMotions[planet] = motion;
                                // These tests compare references. They work because motion only
                                // ever holds these string literals; assigning a built string would
                                // break them.
                                if (motion != "") {
                                    paint.setTextSize((float) (12.0 * radiusFactor));
                                    paint.setColor(parseColor(themePalette[39]));
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(3.0F);
                                    canvas.drawText(motion, (float) (glyphSize * (radiusFactor * 0.22) + glyphX),
                                            (float) (glyphSize * (radiusFactor * 0.45) + glyphY), paint);
                                    if (motion == "R") {
                                        paint.setColor(parseColor(themePalette[41]));
                                    } else if (motion == "S") {
                                        paint.setColor(parseColor(themePalette[43]));
                                    } else {
                                        paint.setColor(parseColor(themePalette[42]));
                                    }
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawText(motion, (float) (glyphSize * (radiusFactor * 0.22) + glyphX),
                                            (float) (glyphSize * (radiusFactor * 0.45) + glyphY), paint);
                                }
                            }
                        }
                    }
                }
            }
            // Round caps for aspect lines, connectors and markers.
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Aspects, planet markers and planet glyphs
            for (int planet = 0; planet < 15; planet++) {
                if (planetVisible[planet] && (calendarType == 1 || calendarType == 3
                        || birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990 || planet < 7)) {
                    double planetAngle = -planetLongitudes[planet] + baseAngle;
                    double laterAngle = -planetLongitudes[planet] - planetSpeeds[planet] / 60.0 + baseAngle;
                    double glyphAngle = -adjustedLongitudes[planet] + baseAngle;
                    if (ticksOnOuterCircle) {
                        double ringX = cosine(planetAngle * degToRad) * zodiacOuterRadius + dialCenter;
                        double ringY = sine(planetAngle * degToRad) * zodiacOuterRadius + dialCenter;
                    } else {
                        double ringX = cosine(planetAngle * degToRad) * zodiacInnerRadius + dialCenter;
                        double ringY = sine(planetAngle * degToRad) * zodiacInnerRadius + dialCenter;
                    }
                    double innerX = cosine(planetAngle * degToRad) * aspectCircleRadius + dialCenter;
                    double innerY = sine(planetAngle * degToRad) * aspectCircleRadius + dialCenter;
                    double lineX = cosine(planetAngle * degToRad) * planetLineRadius + dialCenter;
                    double lineY = sine(planetAngle * degToRad) * planetLineRadius + dialCenter;
                    double markerX = cosine(glyphAngle * degToRad) * markerRadius + dialCenter;
                    double markerY = sine(glyphAngle * degToRad) * markerRadius + dialCenter;
                    double shiftedGlyphX = cosine(glyphAngle * degToRad) * glyphRadius + dialCenter - glyphBoxRadius;
                    double shiftedGlyphY = sine(glyphAngle * degToRad) * glyphRadius + dialCenter - glyphBoxRadius;
                    // The Sun and Moon glyphs use the luminary radius, the others the text radius.
                    double glyphX = (planet < 2 ? luminaryGlyphRadius : glyphTextRadius) * cosine(glyphAngle * degToRad) + dialCenter;
                    double glyphY = (planet < 2 ? luminaryGlyphRadius : glyphTextRadius) * sine(glyphAngle * degToRad) + dialCenter;
                    double degreeX = cosine(glyphAngle * degToRad) * degreeRadius + dialCenter;
                    double degreeY = sine(glyphAngle * degToRad) * degreeRadius + dialCenter;
                    double degreeLabelX = cosine(glyphAngle * degToRad) * degreeLabelRadius + dialCenter - glyphBoxRadius * 1.3;
                    double degreeLabelY = sine(glyphAngle * degToRad) * degreeLabelRadius + dialCenter - glyphBoxRadius * 1.3;
                    if (planetAspectsOn[planet]) {
                        // On a single chart each pair is tested once, with other above planet.
                        // With cross aspects on two charts, every first-chart planet is tested
                        // against every second-chart planet.
                        int firstOther = secondChartMode == 1 && crossAspects ? 0 : planet + 1;
                        int lastOther;
                        int other;
                        // Real-time progress on two charts tests only against body 1.
                        if (secondChartMode == 1 && hasRealTime && !isProgressMode) {
                            lastOther = 2;
                            other = 1;
                        } else {
                            lastOther = 15;
                            other = firstOther;
                        }
                        for (; other < lastOther; other++) {
                            if ((!disabledFlags[other] || secondChartMode != 1 || !crossAspects) && planetVisible[other] && planetAspectsOn[other]
                                    && (calendarType == 1 || calendarType == 3 || birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990 || other < 7)) {
                                double otherAngle;
                                if (secondChartMode == 1 && crossAspects) {
                                    otherAngle = -planetLongitudes2[other] + baseAngle;
                                } else {
                                    otherAngle = -planetLongitudes[other] + baseAngle;
                                }
                                double wrappedAngle;
                                // Only a value above 360 is brought down here, once.
                                if (otherAngle > 360.0) {
                                    wrappedAngle = otherAngle - 360.0;
                                } else {
                                    wrappedAngle = otherAngle;
                                }
                                // Separation along the circle, from 0 to 180 degrees.
                                double separation = Math.abs(angleDifference(planetAngle, wrappedAngle));
                                // Cleared before the test, so a pair that matches no aspect ends
                                // at 0 for this frame.
                                aspectIndexMatrix[planet][other] = 0;
                                aspectIndexMatrix[other][planet] = 0;
                                for (int aspect = 0; aspect < aspectNames.length; aspect++) {
                                    double orb;
                                    if (secondChartMode == 1 && showOrbs) {
                                        if (halfOrb) {
                                            orb = 0.5;
                                        } else {
                                            orb = 1.0;
                                        }
                                    } else {
                                        // The orb is the mean of the two planets' orbs, each
                                        // scaled by the aspect's factor. For example, orbs of 10
                                        // and 6 with a factor of 1.0 give 8. orbMultiplierOn then
                                        // multiplies this by orbMultiplier, and halfOrb on two charts
                                        // halves it. With showOrbs on two charts, the orb is
                                        // fixed at 1 degree, or 0.5 with halfOrb.
                                        double averageOrb = (planetOrbDegrees[planet] * aspectOrbScales[aspect] + planetOrbDegrees[other] * aspectOrbScales[aspect]) / 2.0;
                                        if (this.orbMultiplierOn) {
                                            averageOrb *= this.orbMultiplier;
                                        }
                                        if (secondChartMode == 1 && halfOrb) {
                                            orb = averageOrb / 2.0;
                                        } else {
                                            orb = averageOrb;
                                        }
                                    }
                                    // Deviation from the exact angle. For a separation of 95, the
                                    // square deviates by 5.
                                    double deviation = Math.min(Math.abs(separation - aspectAngles[aspect]),
                                            Math.abs(separation - (360.0 - aspectAngles[aspect])));
                                    if (deviation <= orb) {
                                        aspectIndexMatrix[planet][other] = (byte) (aspect + 1);
                                        aspectIndexMatrix[other][planet] = (byte) (aspect + 1);
                                        double endX = dialCenter + cosine(wrappedAngle * degToRad) * aspectCircleRadius;
                                        double endY = sine(wrappedAngle * degToRad) * aspectCircleRadius + dialCenter;
                                        double lineEndX;
                                        // If the ends coincide, as in a close conjunction, the end
                                        // is nudged by up to 0.1 px so the line still has length.
                                        if (absolute(endX - innerX) < 0.1) {
                                            lineEndX = endX + (0.1 - absolute(endX - innerX));
                                        } else {
                                            lineEndX = endX;
                                        }
                                        double lineEndY;
                                        if (absolute(endY - innerY) < 0.1) {
                                            lineEndY = endY + (0.1 - absolute(endY - innerY));
                                        } else {
                                            lineEndY = endY;
                                        }
                                        double midX = (lineEndX + innerX) / 2.0;
                                        double midY = (lineEndY + innerY) / 2.0;
                                        int strength;
                                        // Strength bands. With an orb of 8, a deviation of 1.5 is
                                        // under 1.6 and gives 5, and a deviation of 3 is only
                                        // under 4 and gives 2.
                                        if (deviation < orb / 5.0) {
                                            strength = 5;
                                        } else if (deviation < orb / 4.0) {
                                            strength = 4;
                                        } else if (deviation < orb / 3.0) {
                                            strength = 3;
                                        } else if (deviation < orb / 2.0) {
                                            strength = 2;
                                        } else {
                                            strength = 1;
                                        }
                                        aspectWidthMatrix[planet][other] = (byte) strength;
                                        aspectWidthMatrix[other][planet] = (byte) strength;
                                        aspectDistanceMatrix[planet][other] = (float) deviation;
                                        aspectDistanceMatrix[other][planet] = (float) deviation;
                                        int lineWidth;
                                        // Conjunctions are drawn much thicker: strength plus 6 *
                                        // radiusFactor, so 6 px more on a 600 px dial.
                                        if (aspect == 0) {
                                            lineWidth = strength + (int) (6.0 * radiusFactor);
                                        } else {
                                            lineWidth = strength;
                                        }
                                        paint.setStrokeWidth(lineWidth);
                                        paint.setColor(parseColor(themePalette[aspectColorSlots[aspect]]));
                                        paint.setPathEffect(null);
                                        // The node pair of slots 10 and 11 is flagged and skipped,
                                        // so no line is drawn between them.
                                        if (planet == 10 && other == 11 || planet == 11 && other == 10) {
                                            aspectFlagMatrix[planet][other] = true;
                                            aspectFlagMatrix[other][planet] = true;
                                        } else {
                                            double otherLaterAngle;
                                            if (secondChartMode == 1 && crossAspects) {
                                                otherLaterAngle = -planetLongitudes2[other] - planetSpeeds2[other] / 60.0 + baseAngle;
                                            } else {
                                                otherLaterAngle = -planetLongitudes[other] - planetSpeeds[other] / 60.0 + baseAngle;
                                            }
                                            if (otherLaterAngle > 360.0) {
                                                otherLaterAngle -= 360.0;
                                            }
                                            double laterSeparation = Math.abs(laterAngle - otherLaterAngle);
                                            if (laterSeparation >= 360.0) {
                                                laterSeparation -= 360.0;
                                            }
                                            if (laterSeparation >= 360.0) {
                                                laterSeparation -= 360.0;
                                            }
                                            if (laterSeparation < 0.0) {
                                                laterSeparation += 360.0;
                                            }
                                            if (laterSeparation < 0.0) {
                                                laterSeparation += 360.0;
                                            }
                                            double laterDeviation = Math.min(Math.abs(laterSeparation - aspectAngles[aspect]),
                                                    Math.abs(laterSeparation - (360.0 - aspectAngles[aspect])));
                                            // 1 when the deviation one step later is not smaller; see below
                                            int applying;
                                            // The later angle adds planetSpeeds / 60 (a sixtieth of the daily motion) to the
                                            // position; if the deviation there is at
                                            // least the plain deviation, the aspect counts as
                                            // applying. aspectFlagMatrix stores the opposite, so
                                            // true means not applying.
                                            if (deviation <= laterDeviation) {
                                                applying = 1;
                                            } else {
                                                applying = 0;
                                            }
                                            aspectFlagMatrix[planet][other] = applying == 0;
                                            aspectFlagMatrix[other][planet] = applying == 0;
                                            double deviationChange = absolute(laterDeviation - deviation);
                                            // Stored times 1000, so a change of 0.0005 degrees is
                                            // kept as 0.5.
                                            deviationChangeMatrix[planet][other] = (float) (1000.0 * deviationChange);
                                            deviationChangeMatrix[other][planet] = deviationChangeMatrix[planet][other];
                                            int closeness = 0;
                                            int haloPair = 0;
                                            // This selects the pairs that get a closeness halo. On
                                            // a single chart, both planets must be 0 or above 3.
                                            // Planets 4, 10 and 11 qualify only when planetSpeedPercents is
                                            // at least 40, and for planet 4 that value is read
                                            // from planetSpeedPercents[planet].
                                            if (secondChartMode != 1 && (planet > 3 || planet == 0) && (other > 3 || other == 0)
                                                    && (planet != 4 || !(planetSpeedPercents[planet] < 40.0)) && (other != 4 || !(planetSpeedPercents[planet] < 40.0))
                                                    && (planet != 10 || !(planetSpeedPercents[planet] < 40.0)) && (other != 10 || !(planetSpeedPercents[other] < 40.0))
                                                    && (planet != 11 || !(planetSpeedPercents[planet] < 40.0)) && (other != 11 || !(planetSpeedPercents[other] < 40.0))) {
                                                haloPair = 1;
                                            }
                                            if (secondChartMode == 1 && (other > 3 || other == 0) && (other != 4 || !(planetSpeedPercents[planet] < 40.0))
                                                    && (other != 10 || !(planetSpeedPercents[other] < 40.0)) && (other != 11 || !(planetSpeedPercents[other] < 40.0))) {
                                                haloPair = 1;
                                            }
                                            if (haloPair != 0) {
                                                // Halo strength grows as the deviation changes more
                                                // slowly: a change of 0.0005 gives 6. A change of
                                                // exactly 0 divides to infinity, and the int cast
                                                // then yields the largest int, which caps at level
                                                // 10.
                                                closeness = (int) (0.003 / deviationChange);
                                            }
                                            int closenessLevel;
                                            // The halo is a wide translucent line, lineWidth + 10,
                                            // under the aspect line, at alpha 55, or 5 for faint
                                            // applying aspects.
                                            if (haloPair != 0 && closeness > 1 && highlightExactAspects) {
                                                if (closeness > 10) {
                                                    closenessLevel = 10;
                                                } else {
                                                    closenessLevel = closeness;
                                                }
                                                if (applying != 0 && (dashedApplying || faintApplying)) {
                                                    if (faintApplying) {
                                                        paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 5));
                                                    } else {
                                                        paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 55));
                                                    }
                                                } else {
                                                    paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 55));
                                                }
                                                paint.setPathEffect(null);
                                                paint.setStrokeWidth(lineWidth + 10);
                                                canvas.drawLine((float) innerX, (float) innerY, (float) lineEndX, (float) lineEndY, paint);
                                            } else {
                                                closenessLevel = closeness;
                                            }
                                            // Optional white outline at twice the width, under the
                                            // coloured line.
                                            if (outlinePlanetAspects) {
                                                paint.setStrokeWidth(lineWidth * 2);
                                                paint.setColor(Color.argb(255, 255, 255, 255));
                                                canvas.drawLine((float) innerX, (float) innerY, (float) lineEndX, (float) lineEndY, paint);
                                            }
                                            paint.setStrokeWidth(lineWidth);
                                            // Applying aspects are drawn in two passes over the
                                            // same segment. The first pass uses 40/20 dashes and
                                            // the second 2/2 dashes. dashedApplying turns the
                                            // dashes on, and faintApplying lowers both alphas.
                                            if (applying != 0 && (dashedApplying || faintApplying)) {
                                                paint.setPathEffect(null);
                                                if (faintApplying) {
                                                    if (secondChartMode == 1 && isHighlight && closenessLevel <= 1) {
                                                        paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 7));
                                                    } else {
                                                        paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 20));
                                                    }
                                                } else if (secondChartMode == 1 && isHighlight && closenessLevel <= 1) {
                                                    paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 50));
                                                } else {
                                                    paint.setColor(parseColor(themePalette[aspectColorSlots[aspect]]));
                                                }
                                                if (dashedApplying) {
                                                    paint.setPathEffect(new DashPathEffect(new float[]{40.0F, 20.0F}, 0.0F));
                                                }
                                                canvas.drawLine((float) innerX, (float) innerY, (float) lineEndX, (float) lineEndY, paint);
                                                if (faintApplying) {
                                                    if (secondChartMode == 1 && isHighlight && closenessLevel <= 1) {
                                                        paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 3));
                                                    } else {
                                                        paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 35));
                                                    }
                                                } else if (secondChartMode == 1 && isHighlight && closenessLevel <= 1) {
                                                    paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 5));
                                                } else {
                                                    paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 100));
                                                }
                                                if (dashedApplying) {
                                                    paint.setPathEffect(new DashPathEffect(new float[]{2.0F, 2.0F}, 0.0F));
                                                }
                                                canvas.drawLine((float) innerX, (float) innerY, (float) lineEndX, (float) lineEndY, paint);
                                            } else {
                                                // Separating aspects and any aspect with both
                                                // options off are drawn solid in the palette colour,
                                                // faded to alpha 25 on a highlighted second chart.
                                                paint.setPathEffect(null);
                                                if (secondChartMode == 1 && isHighlight && closenessLevel <= 1) {
                                                    paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 25));
                                                } else {
                                                    paint.setColor(parseColor(themePalette[aspectColorSlots[aspect]]));
                                                }
                                                canvas.drawLine((float) innerX, (float) innerY, (float) lineEndX, (float) lineEndY, paint);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        double fromY;
                        double fromX;
                        double fromAngle;
                        // With crossAspects on two charts, cusp aspects start from the second
                        // chart's planet position on aspectCircleRadius rather than from the first
                        // chart's.
                        if (secondChartMode == 1 && crossAspects) {
                            double crossAngle = -planetLongitudes2[planet] + baseAngle;
                            fromX = dialCenter + cosine(crossAngle * degToRad) * aspectCircleRadius;
                            fromY = sine(crossAngle * degToRad) * aspectCircleRadius + dialCenter;
                            fromAngle = crossAngle;
                        } else {
                            fromY = innerY;
                            fromX = innerX;
                            fromAngle = planetAngle;
                        }
                        // Aspects to the house cusps
                        for (int house = 1; house < 13; house++) {
                            // Only houses whose cuspAspectsOn[house - 1] is set take part. cuspAspectsOn
                            // therefore needs 12 entries.
                            if (!disabledFlags[planet] && (calendarType == 1 || calendarType == 3
                                    || birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990 || planet < 7) && cuspAspectsOn[house - 1]) {
                                // Cusp aspects use the same deviation, strength and width rules as
                                // planet pairs, but write no matrix entries.
                                double cuspAngle = -cusps[house] + baseAngle;
                                double wrappedCusp;
                                if (cuspAngle > 360.0) {
                                    wrappedCusp = cuspAngle - 360.0;
                                } else {
                                    wrappedCusp = cuspAngle;
                                }
                                double separation = Math.abs(angleDifference(fromAngle, wrappedCusp));
                                for (int aspect = 0; aspect < aspectNames.length; aspect++) {
                                    double orb;
                                    if (secondChartMode == 1 && showOrbs) {
                                        if (halfOrb) {
                                            orb = 0.5;
                                        } else {
                                            orb = 1.0;
                                        }
                                    } else {
                                        // A cusp's orb is the mean of the planet's orb and
                                        // cuspOrbDegrees[house], both scaled by the aspect factor.
                                        double averageOrb = (planetOrbDegrees[planet] * aspectOrbScales[aspect] + cuspOrbDegrees[house] * aspectOrbScales[aspect]) / 2.0;
                                        if (this.orbMultiplierOn) {
                                            averageOrb *= this.orbMultiplier;
                                        }
                                        if (secondChartMode == 1 && halfOrb) {
                                            orb = averageOrb / 2.0;
                                        } else {
                                            orb = averageOrb;
                                        }
                                    }
                                    double deviation = Math.min(Math.abs(separation - aspectAngles[aspect]),
                                            Math.abs(separation - (360.0 - aspectAngles[aspect])));
                                    if (deviation <= orb) {
                                        double endX = dialCenter + cosine(wrappedCusp * degToRad) * aspectCircleRadius;
                                        double endY = sine(wrappedCusp * degToRad) * aspectCircleRadius + dialCenter;
                                        double lineEndX;
                                        if (absolute(endX - fromX) < 0.1) {
                                            lineEndX = endX + (0.1 - absolute(endX - fromX));
                                        } else {
                                            lineEndX = endX;
                                        }
                                        double lineEndY;
                                        if (absolute(endY - fromY) < 0.1) {
                                            lineEndY = endY + (0.1 - absolute(endY - fromY));
                                        } else {
                                            lineEndY = endY;
                                        }
                                        double midX = (lineEndX + fromX) / 2.0;
                                        double midY = (lineEndY + fromY) / 2.0;
                                        int strength;
                                        if (deviation < orb / 5.0) {
                                            strength = 5;
                                        } else if (deviation < orb / 4.0) {
                                            strength = 4;
                                        } else if (deviation < orb / 3.0) {
                                            strength = 3;
                                        } else if (deviation < orb / 2.0) {
                                            strength = 2;
                                        } else {
                                            strength = 1;
                                        }
                                        int lineWidth;
                                        if (aspect == 0) {
                                            lineWidth = strength + (int) (6.0 * radiusFactor);
                                        } else {
                                            lineWidth = strength;
                                        }
                                        paint.setStrokeWidth(lineWidth);
                                        paint.setColor(parseColor(themePalette[aspectColorSlots[aspect]]));
                                        paint.setPathEffect(null);
                                        if (outlineCuspAspects) {
                                            paint.setStrokeWidth(lineWidth * 2);
                                            paint.setColor(Color.argb(255, 255, 255, 255));
                                            canvas.drawLine((float) fromX, (float) fromY, (float) lineEndX, (float) lineEndY, paint);
                                        }
                                        paint.setStrokeWidth(lineWidth);
                                        // Cusp aspects are dashed 8/8 when dashedCuspAspects is
                                        // set, except conjunctions, which stay solid.
                                        if (dashedCuspAspects && aspect != 0) {
                                            paint.setPathEffect(new DashPathEffect(new float[]{8.0F, 8.0F}, 0.0F));
                                        } else {
                                            paint.setPathEffect(null);
                                        }
                                        // Colour choice: fixed or palette colours, in faint form
                                        // on a highlighted second chart.
                                        if (secondChartMode == 1 && isHighlight) {
                                            if (fixedCuspColors) {
                                                paint.setColor(fixedAspectColorsFaint[aspect]);
                                            } else {
                                                paint.setColor(parseColorWithAlpha(themePalette[aspectColorSlots[aspect]], 25));
                                            }
                                        } else if (fixedCuspColors) {
                                            paint.setColor(fixedAspectColors[aspect]);
                                        } else {
                                            paint.setColor(parseColor(themePalette[aspectColorSlots[aspect]]));
                                        }
                                        canvas.drawLine((float) fromX, (float) fromY, (float) lineEndX, (float) lineEndY, paint);
                                    }
                                }
                            }
                        }
                    }
                    // Thin connector from the true position on the aspect circle out to the marker
                    // at the spread glyph angle.
                    double lineAngle = -planetLongitudes[planet] + baseAngle;
                    double lineStartX = cosine(lineAngle * degToRad) * aspectCircleRadius + dialCenter;
                    double lineStartY = dialCenter + sine(lineAngle * degToRad) * aspectCircleRadius;
                    paint.setPathEffect(null);
                    paint.setStrokeWidth(1.0F);
                    paint.setColor(parseColor(themePalette[27]));
                    canvas.drawLine((float) lineStartX, (float) lineStartY, (float) markerX, (float) markerY, paint);
                    // Marker style 0: circle sizes follow speed for bodies 2 to 9, 13 and 14. The
                    // Sun, the Moon, slot 12 and the nodes get fixed markers.
                    if (planetStyle == 0) {
                        paint.setTextSize(size16);
                        if (planet != 0 && planet != 1) {
                            if (planet > 9) {
                                paint.setTextSize(13.0F);
                            }
                        } else {
                            paint.setTextSize(20.0F);
                        }
                        paint.setStrokeWidth(1.0F);
                        // planetSpeedPercents is read as the planet's speed. For planets 13 and 14, it is
                        // divided by 5 before the thresholds below are applied.
                        double speed = planetSpeedPercents[planet];
                        if (planet >= 13) {
                            speed /= 5.0;
                        }
                        if (planet >= 2 && planet <= 9 || planet >= 13) {
                            // Fast direct motion uses colour 28 and fast retrograde colour 29,
                            // both with an outline in colour 10.
                            if (speed > 30.0) {
                                paint.setColor(parseColor(themePalette[28]));
                                paint.setStyle(Paint.Style.FILL);
                                // The radius grows with speed. For example, a speed of 60 with
                                // dialScale 1 gives 60 / 30 + 2 = 4 px.
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (speed / 30.0 * dialScale + 2.0), paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (speed / 30.0 * dialScale + 2.0), paint);
                            } else if (speed < -30.0) {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(parseColor(themePalette[29]));
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (-speed / 30.0 * dialScale + 2.0), paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (-speed / 30.0 * dialScale + 2.0), paint);
                            } else {
                                // Slow motion draws a larger ring that shrinks as speed grows. At
                                // speed 10 with dialScale 1 the outer radius is 9 px and the inner
                                // dot 1.33 px, coloured by the sign of the speed.
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(parseColor(themePalette[30]));
                                canvas.drawCircle((float) markerX, (float) markerY,
                                        (float) ((30.0 - Math.abs(speed)) / 5.0 * dialScale + 5.0), paint);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(parseColor(themePalette[10]));
                                canvas.drawCircle((float) markerX, (float) markerY,
                                        (float) ((30.0 - Math.abs(speed)) / 5.0 * dialScale + 5.0), paint);
                                paint.setStyle(Paint.Style.FILL);
                                if (speed > 0.0) {
                                    paint.setColor(parseColor(themePalette[28]));
                                } else {
                                    paint.setColor(parseColor(themePalette[29]));
                                }
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (Math.abs(speed) / 30.0 * dialScale + 1.0), paint);
                            }
                        } else if (planet == 0) {
                            paint.setColor(parseColor(themePalette[31]));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (13.0 * dialScale + 2.0), paint);
                            paint.setColor(parseColor(themePalette[10]));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (13.0 * dialScale + 2.0), paint);
                        } else if (planet == 1) {
                            if (showMoonPhase && !hideLabels) {
                                // Moon phase from the Sun-Moon elongation
                                paint.setColor(parseColor(themePalette[34]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                                // Elongation in whole degrees, Sun minus Moon, wrapped into 0 to
                                // 360.
                                int phase = (int) planetLongitudes[0] - (int) planetLongitudes[1];
                                if (phase < 0) {
                                    phase += 360;
                                }
                                int phaseAngle = phase;
                                double left = markerX - (12.0 * dialScale + 2.0);
                                double top = markerY - (12.0 * dialScale + 2.0);
                                double right = markerX + (12.0 * dialScale + 2.0);
                                double bottom = markerY + (12.0 * dialScale + 2.0);
                                double width = right - left;
                                double quarterPhase = phaseAngle % 90;
                                // The oval's width follows the phase. At 0 it covers the whole
                                // disc in colour 35. At 90 and 270 it has zero width, leaving a
                                // lit half. At 180 it covers the disc in colour 34.
                                double halfPhase = 180.0 - phaseAngle % 180;
                                double shadowRatio;
                                if (halfPhase < 90.0) {
                                    shadowRatio = halfPhase / 90.0;
                                } else {
                                    shadowRatio = 1.0 - (halfPhase - 90.0) / 90.0;
                                }
                                double ovalLeft = width / 2.0 * shadowRatio + left;
                                double ovalRight = right - shadowRatio * (width / 2.0);
                                paint.setStyle(Paint.Style.FILL);
                                RectF moonBounds = new RectF();
                                moonBounds.set((float) left, (float) top, (float) right, (float) bottom);
                                paint.setColor(parseColor(themePalette[35]));
                                // For phases below 180, the right half of the disc is lit in
                                // themePalette[35]. From 180 upward, the left half is lit.
                                if (phaseAngle < 180) {
                                    canvas.drawArc(moonBounds, 270.0F, 180.0F, true, paint);
                                } else {
                                    canvas.drawArc(moonBounds, 90.0F, 180.0F, true, paint);
                                }
                                if (phaseAngle >= 90 && phaseAngle <= 270) {
                                    paint.setColor(parseColor(themePalette[34]));
                                } else {
                                    paint.setColor(parseColor(themePalette[35]));
                                }
                                paint.setStyle(Paint.Style.FILL);
                                RectF ovalBounds = new RectF();
                                ovalBounds.set((float) ovalLeft, (float) top, (float) ovalRight, (float) bottom);
                                canvas.drawOval(ovalBounds, paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                            } else {
                                paint.setColor(parseColor(themePalette[32]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                                RectF halfBounds = new RectF();
                                // The half disc uses a fixed 14 px box, independent of dialScale.
                                halfBounds.set((float) markerX - 14.0F, (float) markerY - 14.0F, (float) markerX + 14.0F,
                                        (float) markerY + 14.0F);
                                paint.setColor(parseColor(themePalette[33]));
                                canvas.drawArc(halfBounds, 270.0F, 180.0F, true, paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                            }
                        } else if (planet != 10 && planet != 11) {
                            if (planet == 12) {
                                paint.setColor(parseColor(themePalette[37]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (2.0 * dialScale + 2.0), paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (2.0 * dialScale + 2.0), paint);
                            }
                        } else {
                            // Node marker radius uses integer division: 150 / 30 = 5 for slot 10
                            // and 100 / 30 = 3 for slot 11, times dialScale plus 2.
                            int nodeSize = 100;
                            if (planet == 10) {
                                nodeSize = 150;
                            }
                            if (planet > 12) {
                                nodeSize = 75;
                            }
                            paint.setColor(parseColor(themePalette[36]));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (nodeSize / 30 * dialScale + 2.0), paint);
                            paint.setColor(parseColor(themePalette[10]));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (nodeSize / 30 * dialScale + 2.0), paint);
                        }
                    } else if (planetStyle == 1) {
                        paint.setTextSize(size16);
                        if (planet != 0 && planet != 1) {
                            if (planet > 9) {
                                paint.setTextSize(13.0F);
                            }
                        } else {
                            paint.setTextSize(20.0F);
                        }
                        paint.setStrokeWidth(1.0F);
                        float sizeLevel = 0.0F;
                        // The marker size steps by planet index. Planets 2 to 4 get 4, 5 and 6 get
                        // 3, 7 to 9 get 2, 13 and 14 get 1, and all others get 0. For example,
                        // planet 5 with dialScale 2 gives 3 * 3 * 2 = 18 px.
                        if (planet != 2 && planet != 3 && planet != 4) {
                            if (planet != 5 && planet != 6) {
                                if (planet != 7 && planet != 8 && planet != 9) {
                                    if (planet == 13 || planet == 14) {
                                        sizeLevel = 1.0F;
                                    }
                                } else {
                                    sizeLevel = 2.0F;
                                }
                            } else {
                                sizeLevel = 3.0F;
                            }
                        } else {
                            sizeLevel = 4.0F;
                        }
                        float markerSize = (float) (sizeLevel * 3.0F * dialScale);
                        double speed = planetSpeedPercents[planet];
                        if (planet >= 13) {
                            speed /= 5.0;
                        }
                        // Style 1 colours by speed like style 0 but keeps a fixed size per body.
                        // Beyond plus or minus 100 a half-size inner dot is added, brightened or
                        // darkened by 50.
                        if (planet >= 2 && planet <= 9 || planet >= 13) {
                            if (speed > 30.0) {
                                paint.setColor(parseColor(themePalette[28]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize, paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize, paint);
                                if (speed > 100.0) {
                                    paint.setColor(parseColorBrighten(themePalette[28], 50));
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawCircle((float) markerX, (float) markerY, markerSize / 2.0F, paint);
                                }
                            } else if (speed < -30.0) {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(parseColor(themePalette[29]));
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize, paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize, paint);
                                if (speed < -100.0) {
                                    paint.setColor(parseColorDarken(themePalette[29], 50));
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawCircle((float) markerX, (float) markerY, markerSize / 2.0F, paint);
                                }
                            } else {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(parseColor(themePalette[30]));
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize, paint);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(parseColor(themePalette[10]));
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize, paint);
                                paint.setStyle(Paint.Style.FILL);
                                if (speed > 0.0) {
                                    paint.setColor(parseColor(themePalette[28]));
                                } else {
                                    paint.setColor(parseColor(themePalette[29]));
                                }
                                canvas.drawCircle((float) markerX, (float) markerY, markerSize / 2.0F, paint);
                            }
                        } else if (planet == 0) {
                            paint.setColor(parseColor(themePalette[31]));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (13.0 * dialScale + 2.0), paint);
                            paint.setColor(parseColor(themePalette[10]));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (13.0 * dialScale + 2.0), paint);
                        } else if (planet == 1) {
                            if (showMoonPhase && !hideLabels) {
                                // Moon phase from the Sun-Moon elongation
                                paint.setColor(parseColor(themePalette[34]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                                int phase = (int) planetLongitudes[0] - (int) planetLongitudes[1];
                                if (phase < 0) {
                                    phase += 360;
                                }
                                int phaseAngle = phase;
                                double left = markerX - (12.0 * dialScale + 2.0);
                                double top = markerY - (12.0 * dialScale + 2.0);
                                double right = markerX + (12.0 * dialScale + 2.0);
                                double bottom = markerY + (12.0 * dialScale + 2.0);
                                double width = right - left;
                                double quarterPhase = phaseAngle % 90;
                                double halfPhase = 180.0 - phaseAngle % 180;
                                double shadowRatio;
                                if (halfPhase < 90.0) {
                                    shadowRatio = halfPhase / 90.0;
                                } else {
                                    shadowRatio = 1.0 - (halfPhase - 90.0) / 90.0;
                                }
                                double ovalLeft = width / 2.0 * shadowRatio + left;
                                double ovalRight = right - shadowRatio * (width / 2.0);
                                paint.setStyle(Paint.Style.FILL);
                                RectF moonBounds = new RectF();
                                moonBounds.set((float) left, (float) top, (float) right, (float) bottom);
                                paint.setColor(parseColor(themePalette[35]));
                                if (phaseAngle < 180) {
                                    canvas.drawArc(moonBounds, 270.0F, 180.0F, true, paint);
                                } else {
                                    canvas.drawArc(moonBounds, 90.0F, 180.0F, true, paint);
                                }
                                if (phaseAngle >= 90 && phaseAngle <= 270) {
                                    paint.setColor(parseColor(themePalette[34]));
                                } else {
                                    paint.setColor(parseColor(themePalette[35]));
                                }
                                paint.setStyle(Paint.Style.FILL);
                                RectF ovalBounds = new RectF();
                                ovalBounds.set((float) ovalLeft, (float) top, (float) ovalRight, (float) bottom);
                                canvas.drawOval(ovalBounds, paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                            } else {
                                paint.setColor(parseColor(themePalette[32]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                                RectF halfBounds = new RectF();
                                halfBounds.set((float) markerX - 14.0F, (float) markerY - 14.0F, (float) markerX + 14.0F,
                                        (float) markerY + 14.0F);
                                paint.setColor(parseColor(themePalette[33]));
                                canvas.drawArc(halfBounds, 270.0F, 180.0F, true, paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (12.0 * dialScale + 2.0), paint);
                            }
                        } else if (planet != 10 && planet != 11) {
                            if (planet == 12) {
                                paint.setColor(parseColor(themePalette[37]));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (2.0 * dialScale + 2.0), paint);
                                paint.setColor(parseColor(themePalette[10]));
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle((float) markerX, (float) markerY, (float) (2.0 * dialScale + 2.0), paint);
                            }
                        } else {
                            int nodeSize = 100;
                            if (planet == 10) {
                                nodeSize = 150;
                            }
                            if (planet > 12) {
                                nodeSize = 75;
                            }
                            paint.setColor(parseColor(themePalette[36]));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (nodeSize / 30 * dialScale + 2.0), paint);
                            paint.setColor(parseColor(themePalette[10]));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawCircle((float) markerX, (float) markerY, (float) (nodeSize / 30 * dialScale + 2.0), paint);
                        }
                    }
                    // glyphSizeFactors[2] is 1.0, so the base glyph is 31 units. The Sun and Moon get
                    // 40 units (31 * 1.3 = 40.3, truncated).
                    int baseGlyphSize = (int) (31.0 * glyphSizeFactors[glyphSizeIndex]);
                    int glyphSize;
                    if (planet <= 1) {
                        glyphSize = (int) (baseGlyphSize * 1.3);
                    } else {
                        glyphSize = baseGlyphSize;
                    }
                    paint.setTextSize((float) (glyphSize * radiusFactor));
                    paint.setSubpixelText(!hideLabels);
                    paint.setTypeface(symbolTypeface);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Glyph halo: a stroke in colour 9 drawn under the filled glyph in colour 8.
                    if (!hideLabels) {
                        paint.setColor(parseColor(themePalette[9]));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth((float) (3.0 * radiusFactor));
                        canvas.drawText(planetGlyphs[planet], (float) glyphX, (float) (glyphSize * (radiusFactor * 0.35) + glyphY), paint);
                    }
                    paint.setColor(parseColor(themePalette[8]));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(planetGlyphs[planet], (float) glyphX, (float) (glyphSize * (radiusFactor * 0.35) + glyphY), paint);
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setTextSize((float) (16.0 * radiusFactor));
                }
            }
            // Position dots, motion letters and planet degrees
            for (int planet = 0; planet < 15; planet++) {
                // Third pass over the bodies, after all aspect lines, so dots and labels sit on
                // top of them.
                if (planetVisible[planet] && (calendarType == 1 || calendarType == 3
                        || birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990 || planet < 7)) {
                    double planetAngle = -planetLongitudes[planet] + baseAngle;
                    double ringX;
                    double ringY;
                    if (ticksOnOuterCircle) {
                        ringX = dialCenter + cosine(planetAngle * degToRad) * zodiacOuterRadius;
                        ringY = sine(planetAngle * degToRad) * zodiacOuterRadius + dialCenter;
                    } else {
                        ringX = dialCenter + cosine(planetAngle * degToRad) * zodiacInnerRadius;
                        ringY = sine(planetAngle * degToRad) * zodiacInnerRadius + dialCenter;
                    }
                    double innerX = cosine(planetAngle * degToRad) * aspectCircleRadius + dialCenter;
                    double innerY = sine(planetAngle * degToRad) * aspectCircleRadius + dialCenter;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[38]));
                    // Filled dots at the true position on the tick ring and on the aspect circle,
                    // each outlined in black or white, whichever contrasts with colour 38.
                    canvas.drawCircle((float) innerX, (float) innerY, (float) (2.0 * dialScale), paint);
                    canvas.drawCircle((float) ringX, (float) ringY, (float) (2.0 * dialScale), paint);
                    paint.setStrokeWidth((float) (1.0 * dialScale));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(contrastColor(themePalette[38]));
                    canvas.drawCircle((float) innerX, (float) innerY, (float) (2.5 * dialScale), paint);
                    canvas.drawCircle((float) ringX, (float) ringY, (float) (2.5 * dialScale), paint);
                    if (!hideLabels) {
                        // Motion letters are offset from the glyph in proportion to the glyph
                        // size, up and to the right.
                        int glyphSize = (int) (31.0 * glyphSizeFactors[glyphSizeIndex]);
                        double glyphAngle = -adjustedLongitudes[planet] + baseAngle;
                        double glyphX = dialCenter + (planet < 2 ? luminaryGlyphRadius : glyphTextRadius) * cosine(glyphAngle * degToRad);
                        double glyphY = dialCenter + (planet < 2 ? luminaryGlyphRadius : glyphTextRadius) * sine(glyphAngle * degToRad);
                        double degreeX = dialCenter + cosine(glyphAngle * degToRad) * degreeRadius;
                        double degreeY = dialCenter + sine(glyphAngle * degToRad) * degreeRadius;
                        paint.setTextAlign(Paint.Align.LEFT);
                        // R = retrograde, S = stationary, D = direct
                        String motion = "";
                        if (planet > 1) {
                            if (planetSpeedPercents[planet] < -30.0) {
                                motion = "R";
                            } else if (planetSpeedPercents[planet] < 30.0) {
                                motion = "S";
                            } else {
                                motion = "D";
                            }
                            if (planet != 10 && planet != 11 || motion != "R") {
                                if (planet != 10 && planet != 11 && motion == "D") {
                                    motion = "";
                                }
                            } else {
                                motion = "";
                            }
                        }
                        // First-chart letters are written after any second-chart letters, so these
                        // are the ones left in the array.
                        planetMotions[planet] = motion;
                        if (motion != "") {
                            paint.setTextSize((float) (12.0 * radiusFactor));
                            paint.setColor(parseColor(themePalette[39]));
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(3.0F);
                            canvas.drawText(motion, (float) (glyphSize * (radiusFactor * 0.22) + glyphX),
                                    (float) (glyphSize * (radiusFactor * 0.45) + glyphY), paint);
                            if (motion == "R") {
                                paint.setColor(parseColor(themePalette[41]));
                            } else if (motion == "S") {
                                paint.setColor(parseColor(themePalette[43]));
                            } else {
                                paint.setColor(parseColor(themePalette[42]));
                            }
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawText(motion, (float) (glyphX + glyphSize * (radiusFactor * 0.22)),
                                    (float) (glyphSize * (radiusFactor * 0.45) + glyphY), paint);
                        }
                        if (showPlanetDegrees) {
                            paint.setTextSize((float) (12.0 * radiusFactor));
                            paint.setColor(parseColor(themePalette[39]));
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(3.0F);
                            String degreeText;
                            if (showMinutes) {
                                degreeText = planetDegrees[planet] + "\u00b0" + planetMinutes[planet] + "'";
                            } else if (truncateDegrees) {
                                degreeText = planetDegrees[planet] + "\u00b0";
                            } else {
                                degreeText = Math.round(planetDegrees[planet] + planetMinutes[planet] / 60.0) + "\u00b0";
                            }
                            paint.setTextAlign(Paint.Align.CENTER);
                            // Subtracting half of ascent plus descent, where ascent is negative,
                            // centres the text vertically on its point.
                            canvas.drawText(degreeText, (float) degreeX, (float) degreeY - (paint.descent() + paint.ascent()) / 2.0F, paint);
                            paint.setColor(parseColor(themePalette[40]));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawText(degreeText, (float) degreeX, (float) degreeY - (paint.descent() + paint.ascent()) / 2.0F, paint);
                        }
                    }
                }
            }
            // Second-chart position dots: red, with a white ring, on the outer zodiac ring and on
            // the aspect circle. They are left out when nearPlanetsOnly is set.
            if (secondChartMode == 1) {
                // Position dots of the second chart
                for (int planet = 0; planet < 15; planet++) {
                    if (planetVisible[planet] && (!disabledFlags[planet] || secondChartMode != 1)
                            && (calendarType == 1 || calendarType == 3 || birthYear >= 1990 && birthYear2 >= 1990 && utcYear >= 1990 || planet < 7)
                            && !nearPlanetsOnly) {
                        double positionAngle = -planetLongitudes2[planet] + baseAngle;
                        double glyphAngle = -adjustedLongitudes2[planet] + baseAngle;
                        double glyphX = cosine(glyphAngle * degToRad) * (zodiacOuterRadius * 1.1) + dialCenter;
                        double glyphY = sine(glyphAngle * degToRad) * (zodiacOuterRadius * 1.1) + dialCenter;
                        double ringX = cosine(positionAngle * degToRad) * zodiacOuterRadius + dialCenter;
                        double ringY = sine(positionAngle * degToRad) * zodiacOuterRadius + dialCenter;
                        double innerX = cosine(positionAngle * degToRad) * aspectCircleRadius + dialCenter;
                        double innerY = sine(positionAngle * degToRad) * aspectCircleRadius + dialCenter;
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.argb(255, 255, 0, 0));
                        canvas.drawCircle((float) ringX, (float) ringY, (float) (2.0 * dialScale), paint);
                        canvas.drawCircle((float) innerX, (float) innerY, (float) (2.0 * dialScale), paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth((float) (1.0 * dialScale));
                        paint.setColor(Color.argb(255, 255, 255, 255));
                        canvas.drawCircle((float) ringX, (float) ringY, (float) (3.0 * dialScale), paint);
                        canvas.drawCircle((float) innerX, (float) innerY, (float) (3.0 * dialScale), paint);
                    }
                }
            }
            // Centre texts in priority order: the placeholder block, progressed captions on two
            // charts, directed date, shifted date. Each is stroked in translucent white first when
            // isChecked is set.
            if (isGridVisible) {
                if (hasMoon) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    int textX = (int) dialCenter;
                    int textY = (int) (textX - size22);
                    paint.setTextSize(size12);
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(textTable[languageIndex][22], textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(textTable[languageIndex][22], textX, textY, paint);
                    paint.setTextSize(size14);
                    textY = textY + (int) size22;
                    paint.setTextSize(size18);
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        // Fixed placeholder text. Nothing in this class fills it with real times.
                        canvas.drawText("00:00:00 - 00:00:00", textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText("00:00:00 - 00:00:00", textX, textY, paint);
                    paint.setTextSize(size14);
                    textY = textY + (int) size18;
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(textTable[languageIndex][23], textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(textTable[languageIndex][23], textX, textY, paint);
                } else if (hasRealTime && secondChartMode == 1) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    int textX = (int) dialCenter;
                    int textY = (int) (textX - size22);
                    paint.setTextSize(size12);
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(textTable[languageIndex][progressionType + 19], textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(textTable[languageIndex][progressionType + 19], textX, textY, paint);
                    paint.setTextSize(size14);
                    textY = textY + (int) size22;
                    paint.setTextSize(size18);
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(dateText, textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(dateText, textX, textY, paint);
                    paint.setTextSize(size14);
                    textY = textY + (int) size18;
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(elapsedText, textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(elapsedText, textX, textY, paint);
                } else if (isDirected) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(size18);
                    int textX = (int) dialCenter;
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        // The directed date is drawn with its baseline at the dial centre, and the
                        // elapsed span one line below it.
                        canvas.drawText(directedDateText, textX, textX, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(directedDateText, textX, textX, paint);
                    paint.setTextSize(size14);
                    int textY = (int) size18 + textX;
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(elapsedText, textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(elapsedText, textX, textY, paint);
                } else if (isShifted) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(size16);
                    int textX = (int) dialCenter;
                    int textY = textX - (int) size18;
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText((birthHour2 < 10 ? "0" : "") + Math.round(birthHour2) + ":" + (birthMinute2 < 10 ? "0" : "")
                                + Math.round(birthMinute2) + " " + (timeZoneOffset > 0.0 ? "+" : "") + Math.round(timeZoneOffset),
                                textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText((birthHour2 < 10 ? "0" : "") + Math.round(birthHour2) + ":" + (birthMinute2 < 10 ? "0" : "")
                            + Math.round(birthMinute2) + " " + (timeZoneOffset > 0.0 ? "+" : "") + Math.round(timeZoneOffset),
                            textX, textY, paint);
                    textY = textY + (int) size22;
                    paint.setTextSize(size20);
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText((birthDay2 < 10 ? "0" : "") + birthDay2 + "." + (birthMonth2 < 10 ? "0" : "") + birthMonth2
                                + "." + birthYear2, textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText((birthDay2 < 10 ? "0" : "") + birthDay2 + "." + (birthMonth2 < 10 ? "0" : "") + birthMonth2
                            + "." + birthYear2, textX, textY, paint);
                    textY = (int) size18 + textY;
                    paint.setTextSize(size14);
                    if (isChecked) {
                        paint.setColor(Color.argb(200, 255, 255, 255));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        canvas.drawText(elapsedText, textX, textY, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(parseColor(themePalette[17]));
                    canvas.drawText(elapsedText, textX, textY, paint);
                }
            }
            // Records this frame's interval. The text argument is not used.
            updateFrameTime("");
            // Covers the wheel with an almost opaque white disc and a red rim, then prints the
            // notice.
            if (isDark) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(240, 255, 255, 255));
                canvas.drawCircle(center, center, zodiacOuterRadius * 1.02F, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(255, 255, 0, 0));
                canvas.drawCircle(center, center, zodiacOuterRadius * 1.02F, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(size18);
                paint.setColor(Color.argb(255, 0, 0, 0));
                // Calendar types 1 and 3 print rows 17, 18, 14, 15 and 16 of textTable; types 0
                // and 2 print rows 10, 11, 3, 4 and 9.
                if (calendarType != 0 && calendarType != 2) {
                    canvas.drawText(textTable[languageIndex][17], (float) dialCenter, (float) (dialCenter - size80), paint);
                    canvas.drawText(textTable[languageIndex][18], (float) dialCenter, (float) (dialCenter - size60), paint);
                    paint.setTextSize(size26);
                    canvas.drawText(textTable[languageIndex][14], (float) dialCenter, (float) (dialCenter - size10), paint);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    canvas.drawText(textTable[languageIndex][15], (float) dialCenter, (float) (dialCenter + size20), paint);
                    paint.setTypeface(Typeface.DEFAULT);
                    canvas.drawText(textTable[languageIndex][16], (float) dialCenter, (float) (dialCenter + size50), paint);
                } else {
                    canvas.drawText(textTable[languageIndex][10], (float) dialCenter, (float) (dialCenter - size80), paint);
                    canvas.drawText(textTable[languageIndex][11], (float) dialCenter, (float) (dialCenter - size60), paint);
                    paint.setTextSize(size26);
                    canvas.drawText(textTable[languageIndex][3], (float) dialCenter, (float) (dialCenter - size10), paint);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    canvas.drawText(textTable[languageIndex][4], (float) dialCenter, (float) (dialCenter + size20), paint);
                    paint.setTypeface(Typeface.DEFAULT);
                    canvas.drawText(textTable[languageIndex][9], (float) dialCenter, (float) (dialCenter + size50), paint);
                }
            }
            // orbMultiplier and orbMultiplierOn are put back to the values saved at the start of the frame.
            if (secondChartMode == 1) {
                this.orbMultiplier = savedPivotAngle;
                this.orbMultiplierOn = savedAnimate;
                if (chartsSwapped) {
                    // Restore the charts swapped at the start of onDraw.
                    for (int index = 0; index < 15; index++) {
                        cusps2[index] = cusps[index];
                        planetLongitudes2[index] = planetLongitudes[index];
                        adjustedLongitudes2[index] = adjustedLongitudes[index];
                        planetDegrees2[index] = planetDegrees[index];
                        planetMinutes2[index] = planetMinutes[index];
                        cuspDegrees2[index] = cuspDegrees[index];
                        cuspMinutes2[index] = cuspMinutes[index];
                        planetSpeedPercents2[index] = planetSpeedPercents[index];
                        planetSpeeds2[index] = planetSpeeds[index];
                        planetLongitudes[index] = planetLongitudesBackup[index];
                        adjustedLongitudes[index] = adjustedLongitudesBackup[index];
                        cusps[index] = cuspsBackup[index];
                        planetDegrees[index] = planetDegreesBackup[index];
                        planetMinutes[index] = planetMinutesBackup[index];
                        cuspDegrees[index] = cuspDegreesBackup[index];
                        cuspMinutes[index] = cuspMinutesBackup[index];
                        planetSpeedPercents[index] = planetSpeedPercentsBackup[index];
                        planetSpeeds[index] = planetSpeedsBackup[index];
                    }
                }
            }
            inDraw = false;
            // Any exception thrown during the frame is caught here and nothing is drawn after it.
            // When that happens, inDraw stays true, orbMultiplier and orbMultiplierOn are not restored,
            // and a swap made for chartsSwapped is not undone.
            return;
        } catch (Exception e) {}
    }

    // Keeps the average of the last 30 frame intervals.
    public void updateFrameTime(String text) {
        // Sums all 30 slots, including those not yet written, which are 0.
        int index = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // Interval since the previous call, which is the previous frame when only onDraw calls
        // this.
        frameDelta = currentTimeMillis - lastFrameMillis;
        lastFrameMillis = currentTimeMillis;
        frameCursor++;
        if (frameCursor > 29) {
            frameCursor = 0;
        }
        frameTimes[frameCursor] = (int) frameDelta;
        int total = 0;
        for (; index < 30; index++) {
            total += frameTimes[index];
        }
        // The average always divides by 30, so three 16 ms frames after a start show 48 / 30 = 1
        // ms.
        int average = total / 30;
        // The text is updated only while the average is below 150 ms; otherwise the previous text
        // stays.
        if (average < 150) {
            frameTimeText = average + " ms";
        }
    }

    // index must be 0, 1 or 2, the size of the stored arrays. loadStoredState reads the same slots
    // back.
    public void saveStoredState(int index) {
        storedShiftMinutes[index] = shiftMinutes;
        storedShiftHours[index] = shiftHours;
        storedShiftDays[index] = shiftDays;
        storedShiftMonths[index] = shiftMonths;
        storedShiftYears[index] = shiftYears;
    }
}
