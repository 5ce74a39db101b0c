package com.privelor.aurazodiacforpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener {
	public static String PREF_NAME = "MY_PREF";
	Typeface typeface;
	Draw2D draw2D;
	Timer timer;
	SeekBar seekBar;
	TextView textView;
	LinearLayout contentLayout;
	Animation animation;
	String currentLanguage;
	double gpsLatitude;
	double gpsLongitude;
	Button animatedButton;
	int displayWidth;
	int displayHeight;
	int displayDpi;
	Bitmap backgroundBitmap;
	Drawable backgroundDrawable;
	public ViewFlipper viewFlipper;
	TextView[] labelViews;
	TextView[] valueViews;
	Scroll2 mainScroll;
	PopupWindow mainPopup;
	PopupWindow secondaryPopup;
	GradientDrawable[] popupNormalBackgrounds;
	GradientDrawable[] popupPressedBackgrounds;
	Button[] popupButtons;
	PopupWindow choicePopup;
	PopupWindow listPopup;
	PopupWindow infoPopup;
	GradientDrawable[] choiceNormalBackgrounds;
	GradientDrawable[] choicePressedBackgrounds;
	Button[] choiceButtons;
	LinearLayout waitLayout;
	Scroll2 listScroll;
	int selectedEntry;
	LinearLayout waitInnerLayout;
	TextView waitTextView;
	ProgressBar waitProgressBar;
	Thread waitThread;
	int listFirst;
	int listCount;
	Thread locationThread;
	LocationManager locationManager;
	int installDay;
	private int placeLatMinutes;
	private int placeLatSeconds;
	private int offsetIndex;
	private int placeLonSeconds;
	private boolean eastFlag;
	private boolean northernFlag;
	private String placeCity;
	private String placeZoneId;
	private String placeCountry;
	private int placeLatDegrees;
	ClipboardManager clipboardManager;
	boolean isStarted = false;
	boolean isClosing = false;
	int orbValue = 15;
	int sizeValue = 50;
	int[] orbValues;
	int[] sizeValues;
	int scaleMode;
	int mode;
	int locationPollLimit;
	boolean showSeconds;
	boolean isReady;
	boolean autoSave;
	boolean showGrid;
	int pageIndex;
	int[] layoutIds;
	public int pageCount;
	final int[] pageHeaderHeights;
	boolean transitMode;
	boolean progressMode;
	boolean directionMode;
	boolean chartDataViewMode;
	boolean birthDataEditMode;
	String inputText;
	int currentPage;
	boolean showPeriodSigns;
	boolean showPeriodHeaders;
	boolean editMode;
	boolean dirty;
	byte[] readBuffer;
	byte lastByte;
	boolean isLoaded;
	boolean isSaved;
	int offsetYears;
	int offsetMonths;
	int offsetDays;
	int offsetHours;
	double baseValue;
	double rotationX;
	double rotationY;
	double angleOffset;
	int tapCount;
	long lastClickTime;
	public boolean proVersion;
	boolean isDragging;
	boolean canScroll;
	SeekBar.OnSeekBarChangeListener seekBarListener;
	boolean locationRequested;
	boolean locationReceived;
	StringBuilder htmlBuilder;
	StringBuilder textBuilder;
	public LocationListener locationListener;
	boolean bitmapReady;
	boolean bitmapDirty;
	Bitmap chartBitmap;
	Canvas chartCanvas;
	Paint chartPaint;
	String[] imageExtensions;
	boolean showBackground;
	public int themeIndex;
	int[] themeColors;
	int[] themeBackgrounds;
	public boolean themeChanged;
	boolean firstStart;
	int[] textPageRootIds;
	boolean languageLoaded;
	Bitmap shareBitmap;
	String[] languageStrings;
	int[] languageArrayIds;
	private final Handler introHandler;
	private final Runnable introRunnable;
	boolean introShown;
	Context hostContext;
	Button introButton;
	LinearLayout introLayout;
	RelativeLayout introRootLayout;
	Bitmap[] starBitmaps;
	Drawable[] starDrawables;
	int[] starColors;
	boolean starsVisible;
	int starFrame;
	int starX;
	int starY;
	TextView clockView;
	boolean clockRunning;
	long clockStartTime;
	Thread clockThread;
	int clockIndex;
	private final Handler clockHandler;
	float[] planetOrbs;
	float[] aspectOrbFactors;
	boolean orbsChanged;
	Button[] orbModeButtons;
	Button[] aspectButtons;
	int orbMode;
	int[] minuteSteps;
	int[] hourSteps;
	int[] daySteps;
	int[] monthSteps;
	int[] yearSteps;
	int[] stepIndices;
	int[] stepDelays;
	int stepUnit;
	double[] stepValues;
	double stepStart;
	double stepEnd;
	boolean[] stepActive;
	int stepCounter;
	int[][] stepOffsets;
	public String commText;
	String deviceUuid;
	int recordCount;
	int recordIndex;
	String recordText;
	String[] recordLines;
	int lineCount;
	String langCode;
	String[] languageCodes;
	String[] cityNames;
	int reportScrollY;
	String cityText;
	String[] planetCodes;
	String[] planetAbbreviations;
	String[] signCodes;
	String[] signAbbreviations;
	Button[] planetButtons;
	int planetIndex;
	int signIndex;
	boolean showPlanets;
	int[] minutesPerUnit;
	int selectedUnit;
	double transitStart;
	double transitEnd;
	boolean dragging;
	int dragMode;
	boolean dragMoved;
	double[][] scaleRanges;
	View.OnTouchListener chartTouchListener;
	View.OnTouchListener scrollTouchListener;
	float[] touchThresholds;
	int[] unitOrder;
	LinearLayout[] rowLayouts;
	Button[] rowLeftButtons;
	Button[] rowRightButtons;
	Button[] tabButtons;
	GradientDrawable[] buttonNormalBackgrounds;
	GradientDrawable[] buttonPressedBackgrounds;
	int pressedIndex;
	boolean pressed;
	float pressX;
	float pressY;
	float[] touchXs;
	float[] touchYs;
	float pinchStartDistance;
	float pinchStartX;
	float pinchStartY;
	int pointerCount;
	public float pivotX;
	public float pivotY;
	String htmlSpace;
	String htmlBreak;
	int maxRecords;
	int recordOffset;
	int[] marginSteps;
	boolean autoUpdateSaved;
	final Handler menuHandler;
	final Handler popupHandler;
	String[] productNames;
	String productName;
	private List productList;
	private List priceList;
	boolean billingReady;
	int visibleRows;
	LinearLayout listLayout;
	private final Handler listHandler;
	private final Runnable listRunnable;
	String fileText;
	int cityRecordCount;
	BufferedReader cityReader;
	BufferedReader textReader;
	final int countryCount;
	final int interpretationCount;
	String[] countryNames;
	String[] englishCountryNames;
	String[] zoneNames;
	boolean dataLoaded;
	ArrayList fileList;
	String[] birthFields;
	String[] locationFields;
	boolean showHints;
	String[] houseNames;
	boolean showAspectLines;
	boolean showHouseLines;
	boolean showSignLines;
	LinearLayout menuLayout;
	boolean menuOpen;
	boolean popupOpen;
	boolean dialogOpen;
	int editIndex;
	boolean editing;
	Thread loadThread;
	Context activityContext;
	int loadProgress;
	int[] angularHouses;
	ArrayList searchResults;
	boolean searchActive;
	boolean searchDone;
	boolean searchCancelled;
	int searchIndex;
	private final Handler progressHandler;
	int maxOrb;
	boolean showTransits;
	boolean showProgressions;
	boolean showDirections;
	boolean showSolar;
	boolean showSynastry;
	int chartKind;
	boolean comparisonMode;
	boolean swapCharts;
	Button[] shiftButtons;
	String[] shiftLabels;
	int[] shiftValues;
	int shiftTotal;
	CheckBox dateCheckBox;
	CheckBox timeCheckBox;
	CheckBox placeCheckBox;
	EditText[] yearRangeEdits;
	boolean importing;
	ArrayList importList;
	int importCount;
	boolean importDone;
	boolean importFailed;
	boolean importCancelled;
	int[] coefficients;
	double[] scaleFactors;
	int fontSizeIndex;
	int symbolSizeIndex;
	int lineWidthIndex;
	int interfaceMode;
	boolean showTooltips;
	String[] versionCodes;
	boolean versionChecked;
	boolean updateAvailable;
	int launchCount;
	int rateCount;
	boolean rated;
	boolean rateShown;
	String lastVersion;
	int startYear;
	int startMonth;
	int startDay;
	String startDate;
	boolean trialExpired;
	boolean licensed;
	int trialDays;
	private final Handler loadHandler;
	private final Runnable loadRunnable;
	private final Handler saveHandler;
	private final Runnable saveRunnable;
	private final Handler refreshHandler;
	final Runnable refreshRunnable;
	private final Handler scrollHandler;
	private final Handler updateHandler;
	final Runnable updateRunnable;
	private final Handler layoutHandler;
	private final Handler redrawHandler;
	private final Runnable redrawRunnable;
	private final Handler importHandler;
	private final Handler locationHandler;
	private final Runnable locationRunnable;
	Location lastLocation;
	boolean locationSearching;
	int locationProviderIndex;
	boolean locationFound;
	String locationName;
	// Read and written by the helper classes: the periods report (RefreshThread, CalcThread and
	// the runnables that build dataLayout), the directions list (DirectListRunnable), the city
	// search (CityChartThread, CityButtonsRunnable) and the start-up (InitTask).
	boolean calcRunning;
	LinearLayout dataLayout;
	boolean hasDateInputs;
	boolean restoreReportScroll;
	boolean showPeriodPlanets;
	int progressType;
	int firstYear;
	int currentYear;
	int addedMinutes;
	boolean reportShown;
	boolean suppressClick;
	boolean needsRebuild;
	boolean wasRunning;
	ArrayList<SortableValue> directionArcs;
	int directType;
	boolean directRekti;
	// The angles Asc, IC, Dsc and MC as cusp numbers (cityNames); the directions list marks Asc
	// and MC.
	int[] angleCusps = {1, 4, 7, 10};
	TextView directRektiBox;
	// DirCheck1-4 choose the key of the directions list, directType 0-3.
	final int[] directKeys = {R.id.DirCheck1, R.id.DirCheck2, R.id.DirCheck3, R.id.DirCheck4};
	LinearLayout cityLayout;
	String label;
	Bitmap circleBitmap;

	Draw2D chart;

	int cornerIndex;
	boolean animOn; // AnimOn
	int[] aspectOrder;
	boolean isInitialized;

	SeekBar orbisSeekBar;
	int[] offsetSteps;

	int[] aspectIndexes;
	int[] signRowIds;

	int pointCount;
	double[] angleValues;
	double lastDragX;
	boolean showScreenshotButton; // ScrOn

	int zoomPercent;
	private List dbFileNames;
	private List dbFilePaths;
	int heightIndex; // curRazmBut
	int screenshotDelayIndex; // ScreenShotZ
	int extensionIndex; // ScreenShotT

	boolean showWebZoomButtons;
	boolean myCityFromBase; // MoyGorodIzBazy2
	boolean hideProEntry = false; // dontShowPro
	boolean hidePeriodsEntry = false; // dontShowPeriods

    int count;
    int baseSize = 50;
    double lastDragY;
    boolean[] buttonPressed;
    boolean chartInMotion;
    boolean inEditMode;
    boolean transitPanelVisible;
    boolean extraFlag;
    boolean animateEnabled;

    TextView titleView;
    TextView[] aspectOrbFactorViews;
    TextView[] planetOrbViews;

	int screenHeight, screenWidth, screenDensity;
	LinearLayout foundCitiesLayout, cityProgressLayout;
	TextView resultText;
	ProgressBar cityProgressBar;
	int planetCount = 15;
	final int[] chartShiftPercents;
	boolean drawLocked;
	int pageHistoryTop;
	int calcStage, calcLevel;
	long lastTick;
	boolean calcPending;
	boolean calcDirty;
	Canvas canvas;
	String[] fileExtensions;
	boolean screenSizeApplied;
	int[] orbisOrder;
	int lastPageIndex;
	int[][] periodSteps;
	int seekPeriod;
	boolean cityStopRequested;
	int screenSelect;
	int birthDataSlot, birthDataIndex;

    Drawable drawable;
    
    TextView[] houses;
    TextView[] planets;
    
    boolean initialized = false, changed = false;
    
    int planetsNumber = 15, size = 50;
    
    int[] indexes;
    
    int screen, method;
    
    int currentSection, savedX, savedY;
    
    double centerX, centerY, radiusX, radiusY;
    
    String[] languageData;
    
    long lastTime;
    
    float[] pointsX, pointsY;
    
    boolean ready;
    
    Button[] buttonsOP;
    Button[] buttonsAP;
    
    int selectedButton;
    
    int[] order;
    int[] houseSystemPlanetPosition;
    
    // detailLevel == 0: list of items, otherwise details of the item selectedIndex
    int detailLevel, selectedIndex;
    
    String headerText;
    
    String[] planetNumberCodes, planetLetterCodes, numberCodes, letterCodes;
    
    Button[] resultButtons;

	TzFileTimeZone fileTimeZone;
	Timer timer1;
	int limit = 50;
	int[] intValues;
	int screenState;
	public boolean restoringSliders;
	boolean busy;
	boolean hasPresetTheme;
	int[] colorIds2;
	Button[] dialButtons;
	int radioPeriod;
	int runMode;
	boolean timerRunning;
	int[] runButtonModes;
	Button[] runButtons;
	Button[] periodButtons;
	Button[] tPlusButtons;
	GradientDrawable[] dynNormalBackgrounds;
	GradientDrawable[] dynPressedBackgrounds;
	boolean zoneOffsetUncertain;
	final Handler uiHandler;
	Runnable hideWaitTask;
	// The theme chosen on page 22 is applied by this task (ToggleSortListener posts it).
	final Runnable themesReloadTask;

	String savedText;

	double primaryValue;
	double secondaryValue;

	public ViewFlipper flipper;

	Scroll2 scrollView;

	ClipboardManager clipboard;

	boolean firstFlag = false;
	boolean secondFlag = false;

	int countLimit = 15;
	int iterationLimit = 50;

	boolean pulseFlag;

	int offsetValue;

	// число страниц в листалке
	public int currentMode;

	String clipText;

	int interpSection;

	// история открытых страниц
	byte[] pageStack;

	int storedIndex;
	double rotationZ;

	int currentState;

	boolean optionFlag;

	int[] indexTable;

	boolean isChartMode;

	boolean buttonHeld;

	Bitmap overlayBitmap;

	LinearLayout containerLayout;

	RelativeLayout relativeLayout;

	boolean cityFilterMode;

	boolean isFavorite;

	int tempIndex;

	int dragId;

	double dragDx;
	double dragDy;

	double[][] runSpeeds;

	float[] dialSensitivities;

	LinearLayout[] circleLayouts;

	int rotationTarget;

	float lastAngle;

	boolean isEditMode;

	boolean precision;

	boolean skipMenuRefresh;

	boolean hasError;

		int correctButtons = 50;
		boolean modesDown;

		Bitmap bm;
		Context context;

		/** city base lines */
		String[] interpLines;
		int interpLastIndex;
		/** lines selected by filterTextBlocks */
		String[] filteredLines;
		int filteredLineCount;
		/** last "//" header line seen in the city base */
		String sectionTitle;

		float[] sizes;
		float[] exSizes;

		int maxCities;

		int[] heights;

	UiTickTask tickTask;
	String lastText;
	Button splashButton;
	int yearButtonIndex, selectedSolarYear;
	int itemCount = 15;
	int stepSize = 50;
	boolean detailsShown;
	boolean menuShown;
	int menuCategory;
	boolean useCurrentCoords;
	boolean themeApplied;
	int[] labelValues;
	boolean labelsLoaded;
	Button mainButton;
	LinearLayout mainLayout;
	RelativeLayout splashLayout;
	Bitmap[] bitmaps;
	Drawable[] drawables;
	int[] drawableIds;
	boolean imagesLoaded;
	TextView infoText;
	boolean defaultAspectFlag;
	String[] shortTitles;
	String[] extraTitles;
	boolean textShown;
	String[] monthTitles;
	boolean isCancelled;
	ArrayList<ButtonRank> yearButtons;
	int rememberedSolarYear;
	boolean keepSolarLayout;
	boolean nazadEnd;
	double[] scalePX;
	private final Handler currentDataSaveHandler;
	private final Runnable currentDataSaveTask;
	private final Handler checkBoxesSaveHandler;
	private final Runnable checkBoxesSaveTask;
	private final Handler planetChoiceSaveHandler;
	private final Runnable planetChoiceSaveTask;
	private final Handler planetFlagsSaveHandler;
	private final Runnable planetFlagsSaveTask;

	double storedValue;
	double storedValue2;
	int minSize = 15;
	int maxSize = 50;
	int[] sizeTable;
	int[] borderRadii;
	boolean modeEnabled;
	boolean optionEnabled;
	boolean layoutReady;
	boolean layoutFailed;
	boolean flagAa;
	SeekBar.OnSeekBarChangeListener onSeek;
	boolean flagAc, hasLocationFix;
	Button[] menuButtons;
	int[] rowIds;
	int[] columnIds;
	double[] values;
	double minValue;
	double maxValue;
	int activeCount;
	double[][] valueTable;

	View.OnTouchListener runButtonTouchListener;
	View.OnTouchListener settingsRunTouchListener;
	View.OnTouchListener dialTouchListener;
	float[] dialLefts, dialTops;

	int planetCount2;
	String deleteLabel;

	int buttonSize = 50;
	int[] optionValues;
	StringBuilder sb;
	double[] ornums;
	String separator;
	String lineBreak;
	private final Handler tablesPageHandler;
	private final Runnable showTablesPageTask;

    /** Холст рисования, на котором отображается карта. */
    Draw2D draw2d;
    /** Кнопка, чей кэш рисования используется для снимков карты. */
    Button chartButton;
    int screenOffset;
    Bitmap screenBitmap;
    /** Всплывающее окно управления масштабом WebView. */
    PopupWindow zoomPopup;
    /** Всплывающее окно обратного отсчёта. */
    PopupWindow obratPopup;
    /** Фоны кнопок выбора тем в обычном состоянии. */
    GradientDrawable[] themeDefaultButtonBg;
    /** Фоны кнопок выбора тем в выбранном состоянии. */
    GradientDrawable[] themeHighlightButtonBg;
    /** Кнопки выбора тем. */
    Button[] themeButtons;
    /** Всплывающее окно ожидания. */
    PopupWindow waitPopup;
    /** Фоны кнопок выбора домов в обычном состоянии. */
    GradientDrawable[] pageDefaultButtonBg;
    /** Фоны кнопок выбора домов в выбранном состоянии. */
    GradientDrawable[] pageHighlightButtonBg;
    /** Кнопки выбора домов. */
    Button[] pageButtons;
    private int dialSize;
    boolean fabShown = false;
    boolean fabReady = false;
    int PunktsC = 15;
    /** Радиусы закругления для второго набора фонов. */
    int[] cornerRadii;
    /** Радиусы закругления для кнопок. */
    int[] buttonRadii;
    /** Текущий индекс радиуса закругления. */
    int buttonRadius;
    /** Индекс подписи, выводимой на снимке карты. */
    int labelIndex;
    boolean showForward;
    boolean needsOffset;
    boolean isLongPress;
    View.OnTouchListener touchListener;
    Bitmap bufferBitmap;
    Paint paint;
    /** Расширения файлов снимков по формату. */
    String[] screenshotExtensions;
    boolean holstStep;
    public int mode_rr;
    int[] NewY;
    /** Локализованные строки интерфейса. */
    String[] labels;
    int[] buttonIds;
    Button[] extraButtons;
    Button[] optionButtons;
    /** Масштаб страницы WebView в процентах. */
    int webZoom;
    /** Счётчик обратного отсчёта. */
    int countdownTick;
    /** Значения, показываемые в окне обратного отсчёта. */
    int[] countdownSeconds;
    boolean wasLongPress;
    /** Подписи, выводимые на снимке карты. */
    String[] screenshotCaptions;
    private final Runnable refreshTask;
    /** Множители масштаба интерфейса. */
    double[] drawScale;
    /** Текущий индекс множителя масштаба. */
    int scaleIndex;
    /** Индекс значения для окна обратного отсчёта. */
    int countdownIndex;
    /** Формат снимков: 0 = JPEG, иначе PNG. */
    int screenshotFormat;
    /** Показывать ли управление масштабом WebView. */
    boolean showZoomControls;
    private final Runnable redrawTask;

	private int placeLonDegrees;
	private int placeLonMinutes;
	boolean drawn;
	boolean chartReady;
	
	String pendingData; //данные для сохранения
	
	boolean busy3;
	int saveSlot;
	boolean configReady;
	long lastSaveTime;
	
	boolean skipDraw;

	boolean flagL = false;
	boolean compactMode = false;
	boolean hasAssetZones = false;
	int[] indices;
	Thread locationSearchThread;
	Thread progressWaitThread;
	int cityRecordIndex;
	float[] defaultPlanetOrbs, defaultAspectOrbFactors;
	boolean flagBi;
	Button[] dynButtons;
	int izvCategory;
	boolean hasPendingSave;
	boolean coordsMode;
	int birthDataSlotCount;

String deviceLanguage;
boolean stateFlag = false, toggleFlag = false;
int sizeLimit = 50;
boolean chartPinned;

boolean skipRefreshOnce;
String[] dataLines;
int dataLastIndex;
String currentDataFile;//имя загруженного файла данных
String[] dataFolders;
int filteredCount;
String lastExportName;
BufferedReader dataReader;

	int panelSize;
	PopupWindow infoPopup2;
	int[] indexValues;
	int[] houseOrder;
	float scaleFactor;
	String[] dayNames;
	ArrayList menuItems;
	int parentIndex;
	boolean savedBA;
	boolean bAOverridden;

	private final Handler colorSaveHandler;
	private final Runnable colorSaveTask;

	PopupWindow optionsPopup;
	PopupWindow fullPopup;
	int saveFolder;

	boolean started = false;
	boolean stopped = false;
	boolean settingsLoaded;
	boolean menuVisible;
	int[] extraIds;
	int[] indexMap;
	public boolean busy2;
	
	private final Handler startupHandler;
	private final Runnable startupTask;
	
	String[] timeLabels;

	String[] versionNames;
	int splashImageMode;
	Button[] directButtons;
	String[] directNames;
	
	int izvFolder;
	int selectedFolder;

	LinearLayout cityListLayout;
	int[] flipLayoutIds;
	int[] colorIds;

	public MainActivity() {
		// The third slot keeps Java's default of 0. The first value, 15, matches the initial
		// orbValue.
		int[] is = new int[3];
		is[0] = 15;
		is[1] = 5;
		orbValues = is;
		// The third slot keeps 0. The first value, 50, matches the initial sizeValue.
		int[] is1 = new int[3];
		is1[0] = 50;
		is1[1] = 10;
		sizeValues = is1;
		scaleMode = 1;
		mode = 3;
		// The interpretation and pro pages read the edition as method.
		method = mode;
		locationPollLimit = 2;
		showSeconds = true;
		isReady = false;
		autoSave = true;
		compactMode = false;
		showGrid = true;
		pageIndex = 0;
		// The order of this array has to match the pages in viewFlipper. It holds 30 layouts,
		// which must equal pageCount and the length of pageHeaderHeights, and its indices are the
		// page numbers used elsewhere.
		layoutIds = new int[]{com.privelor.aurazodiacforpro.R.layout.flip1osnmenu,
				com.privelor.aurazodiacforpro.R.layout.flip2vvodgoroda, com.privelor.aurazodiacforpro.R.layout.flip3doma,
				com.privelor.aurazodiacforpro.R.layout.flip4ishdann, com.privelor.aurazodiacforpro.R.layout.flip5orbis,
				com.privelor.aurazodiacforpro.R.layout.flip6webtabl, com.privelor.aurazodiacforpro.R.layout.flip7delete,
				com.privelor.aurazodiacforpro.R.layout.flip8izv, com.privelor.aurazodiacforpro.R.layout.flip9izvrazdel,
				com.privelor.aurazodiacforpro.R.layout.flip10baza, com.privelor.aurazodiacforpro.R.layout.flip11bazarazdel,
				com.privelor.aurazodiacforpro.R.layout.flip12oprogramme, com.privelor.aurazodiacforpro.R.layout.flip13temanastr,
				com.privelor.aurazodiacforpro.R.layout.flip14vvodcoordgmt,
				com.privelor.aurazodiacforpro.R.layout.flip15nastroiki, com.privelor.aurazodiacforpro.R.layout.flip16wait,
				com.privelor.aurazodiacforpro.R.layout.flip17start, com.privelor.aurazodiacforpro.R.layout.flip18solar,
				com.privelor.aurazodiacforpro.R.layout.flip19progress, com.privelor.aurazodiacforpro.R.layout.flip20dynam2,
				com.privelor.aurazodiacforpro.R.layout.flip21gorod, com.privelor.aurazodiacforpro.R.layout.flip22themes,
				com.privelor.aurazodiacforpro.R.layout.flip23direct, com.privelor.aurazodiacforpro.R.layout.flip24planet,
				com.privelor.aurazodiacforpro.R.layout.flip25interface, com.privelor.aurazodiacforpro.R.layout.flip26import,
				com.privelor.aurazodiacforpro.R.layout.flip27comm, com.privelor.aurazodiacforpro.R.layout.flip28koef,
				com.privelor.aurazodiacforpro.R.layout.flip29interp, com.privelor.aurazodiacforpro.R.layout.flip30pro};
		pageCount = 30;
		// This holds one header height per page, indexed like layoutIds. Pages that are not listed
		// keep Java's default of 0.
		int[] is2 = new int[30];
		is2[1] = 50;
		is2[3] = 50;
		is2[11] = 65;
		is2[13] = 50;
		is2[16] = 50;
		is2[25] = 65;
		is2[26] = 65;
		is2[28] = 65;
		is2[29] = 65;
		pageHeaderHeights = is2;
		transitMode = false;
		progressMode = false;
		directionMode = false;
		chartDataViewMode = false;
		birthDataEditMode = false;
		inputText = "";
		currentPage = 0;
		showPeriodSigns = true;
		showPeriodHeaders = true;
		editMode = false;
		dirty = false;
		readBuffer = new byte[1000];
		lastByte = 0;
		isLoaded = false;
		isSaved = false;
		offsetYears = 0;
		offsetMonths = 0;
		offsetDays = 0;
		offsetHours = 0;
		baseValue = 0.0;
		rotationX = 0.0;
		rotationY = 0.0;
		angleOffset = 0.0;
		tapCount = 0;
		lastClickTime = 0L;
		proVersion = false;
		isDragging = false;
		canScroll = true;
		seekBarListener = new ProgressChangeListener(this);
		locationRequested = false;
		locationReceived = false;
		htmlBuilder = new StringBuilder();
		textBuilder = new StringBuilder();
		locationListener = new LocationUpdateListener(this);
		bitmapReady = false;
		bitmapDirty = false;
		chartBitmap = null;
		chartCanvas = null;
		chartPaint = null;
		imageExtensions = new String[]{".jpg", ".png"};
		// Screenshots are named with these, by the format chosen on page 25 (extensionIndex).
		screenshotExtensions = imageExtensions;
		// Seconds the countdown popup waits before the screenshot, by the delay chosen on page 25
		// (screenshotDelayIndex: now, short, long).
		countdownSeconds = new int[]{0, 5, 10};
		showBackground = true;
		themeIndex = 0;
		// There are 15 theme entries. They are index-parallel with themeBackgrounds, so both
		// arrays must stay the same length and be indexed by themeIndex.
		themeColors = new int[]{Color.rgb(255, 255, 240), Color.rgb(255, 245, 245), Color.rgb(255, 255, 240),
				Color.rgb(255, 245, 245), Color.rgb(255, 255, 240), Color.rgb(255, 245, 245), Color.rgb(255, 245, 245),
				Color.rgb(255, 255, 238), Color.rgb(255, 255, 238), Color.rgb(255, 255, 238), Color.rgb(255, 255, 238),
				Color.rgb(222, 255, 222), Color.rgb(222, 255, 222), Color.rgb(222, 255, 222), Color.rgb(255, 245, 245)};
		// Each entry pairs with the themeColors entry at the same index. For example, theme 0 uses
		// background5 and the colour (255,255,240).
		themeBackgrounds = new int[]{com.privelor.aurazodiacforpro.R.drawable.background5,
				com.privelor.aurazodiacforpro.R.drawable.background4, com.privelor.aurazodiacforpro.R.drawable.background1,
				com.privelor.aurazodiacforpro.R.drawable.background4, com.privelor.aurazodiacforpro.R.drawable.background1,
				com.privelor.aurazodiacforpro.R.drawable.background4, com.privelor.aurazodiacforpro.R.drawable.background4,
				com.privelor.aurazodiacforpro.R.drawable.background2, com.privelor.aurazodiacforpro.R.drawable.background2,
				com.privelor.aurazodiacforpro.R.drawable.background2, com.privelor.aurazodiacforpro.R.drawable.background2,
				com.privelor.aurazodiacforpro.R.drawable.background3, com.privelor.aurazodiacforpro.R.drawable.background3,
				com.privelor.aurazodiacforpro.R.drawable.background3, com.privelor.aurazodiacforpro.R.drawable.background4};
		themeChanged = false;
		firstStart = true;
		textPageRootIds = new int[]{com.privelor.aurazodiacforpro.R.id.VvodGoroda, com.privelor.aurazodiacforpro.R.id.Doma001,
				com.privelor.aurazodiacforpro.R.id.IshDann, com.privelor.aurazodiacforpro.R.id.oProgramme,
				com.privelor.aurazodiacforpro.R.id.oPlatn};
		languageLoaded = false;
		shareBitmap = null;
		languageStrings = null;
		languageArrayIds = new int[]{com.privelor.aurazodiacforpro.R.array.lan1, com.privelor.aurazodiacforpro.R.array.lan2};
		introHandler = new Handler();
		introRunnable = new InitTask(this);
		introShown = false;
		hostContext = null;
		introButton = null;
		introLayout = null;
		introRootLayout = null;
		starBitmaps = new Bitmap[6];
		starDrawables = new Drawable[6];
		// onCreate loads the splash image into bitmaps and drawables.
		bitmaps = starBitmaps;
		drawables = starDrawables;
		// The twelve month names, and the page stack that navigateTo and stepBack walk (navigateTo
		// keeps at most 1000 entries).
		monthTitles = new String[12];
		pageStack = new byte[1000];
		starColors = new int[]{Color.argb(40, 255, 255, 255), Color.argb(40, 255, 255, 255), Color.argb(50, 255, 255, 255),
				Color.argb(60, 255, 255, 255), Color.argb(50, 255, 255, 255), Color.argb(40, 255, 255, 255)};
		starsVisible = false;
		starFrame = 0;
		starX = 0;
		starY = 0;
		clockView = null;
		clockRunning = false;
		clockStartTime = 0L;
		clockThread = null;
		// -1 means no clock entry is selected yet.
		clockIndex = -1;
		clockHandler = new Handler();
		// There are 15 orb values, one for each slot of planetCodes, planetAbbreviations and
		// planetButtons, all in the same order.
		planetOrbs = new float[]{15.0F, 12.0F, 7.0F, 7.0F, 7.0F, 9.0F, 9.0F, 5.0F, 5.0F, 5.0F, 3.0F, 3.0F, 3.0F, 3.0F, 3.0F};
		// There are five factors, one for each of the five aspectButtons.
		aspectOrbFactors = new float[]{1.0F, 0.8F, 0.8F, 0.8F, 1.0F};
		orbsChanged = false;
		orbModeButtons = new Button[2];
		aspectButtons = new Button[5];
		orbMode = 0;
		minuteSteps = new int[]{1, 5, 15, 30};
		hourSteps = new int[]{1, 4, 6, 12};
		daySteps = new int[]{1, 3, 5, 15};
		monthSteps = new int[]{1, 2, 3, 6};
		yearSteps = new int[]{1, 2, 5, 10};
		stepIndices = new int[4];
		stepDelays = new int[]{500, 500, 500, 500};
		stepUnit = 0;
		stepValues = new double[4];
		stepStart = 0.0;
		stepEnd = 0.0;
		stepActive = new boolean[4];
		stepCounter = 0;
		// There are four rows, one for each step unit slot (stepIndices, stepValues and stepActive
		// all have length 4). Each row holds signed jumps in minus/plus pairs.
		stepOffsets = new int[][]{{-1, 1, -5, 5, -10, 10}, {-1, 1, -3, 3, -12, 12}, {-1, 1, -3, 3, -6, 6},
				{-1, 1, -6, 6, -12, 12}};
		commText = "";
		deviceUuid = "";
		recordCount = 0;
		recordIndex = 0;
		recordText = "";
		recordLines = new String[3000];
		lineCount = 0;
		langCode = "";
		languageCodes = new String[]{"RU", "EN"};
		cityNames = new String[300];
		reportScrollY = 0;
		cityText = "";
		// These codes are parallel by index with planetAbbreviations and planetOrbs. "XXX" marks a
		// slot that has no code.
		planetCodes = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "13", "XXX", "11", "Pro", "CHI"};
		planetAbbreviations = new String[]{"SU", "MO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "XXX", "XXX", "XXX", "Pro", "CHI"};
		signCodes = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
		signAbbreviations = new String[]{"AR", "TA", "GE", "CA", "LE", "VI", "LI", "SC", "SA", "CP", "AQ", "PI"};
		// The interpretation page (29) reads these tables, and the lines of its text files, under
		// the following names.
		dataFolders = languageCodes;
		planetNumberCodes = planetCodes;
		planetLetterCodes = planetAbbreviations;
		numberCodes = signCodes;
		letterCodes = signAbbreviations;
		dataLines = interpLines = recordLines;
		filteredLines = cityNames;
		planetButtons = new Button[15];
		resultButtons = planetButtons;
		planetIndex = 0;
		signIndex = 0;
		showPlanets = true;
		// These are minute counts per unit. For example, a day is 1440 and a 30-day month is
		// 43200. The last entry, 15768000, is 365 × 43200, which equals 30 × 525600.
		minutesPerUnit = new int[]{1, 60, 1440, 43200, 15768000};
		// -1 means no unit is selected. Valid indices point into minutesPerUnit.
		selectedUnit = -1;
		transitStart = 0.0;
		transitEnd = 0.0;
		dragging = false;
		dragMode = 0;
		dragMoved = false;
		// There are four rows of four range bounds each. The outer pair stays ±0.5 while the inner
		// pair narrows from ±3.0 down to ±1.5.
		scaleRanges = new double[][]{{-0.5, 0.5, -3.0, 3.0}, {-0.5, 0.5, -2.5, 2.5}, {-0.5, 0.5, -2.0, 2.0},
				{-0.5, 0.5, -1.5, 1.5}};
		chartTouchListener = new ScreenTouchListener(this);
		scrollTouchListener = new ScrollTouchListener(this);
		touchThresholds = new float[]{0.5F, 2.5F, 7.5F};
		// Index 1 keeps its default of 0, so this array holds the order 2, 0, 1, 3.
		int[] is3 = new int[4];
		is3[0] = 2;
		is3[2] = 1;
		is3[3] = 3;
		unitOrder = is3;
		rowLayouts = new LinearLayout[5];
		rowLeftButtons = new Button[5];
		rowRightButtons = new Button[5];
		tabButtons = new Button[6];
		buttonNormalBackgrounds = new GradientDrawable[15];
		buttonPressedBackgrounds = new GradientDrawable[15];
		pressedIndex = 0;
		pressed = false;
		pressX = 0.0F;
		pressY = 0.0F;
		touchXs = new float[3];
		touchYs = new float[3];
		// -1 marks that no pinch is in progress, since a real distance is never negative.
		pinchStartDistance = -1.0F;
		pinchStartX = -1.0F;
		pinchStartY = -1.0F;
		pointerCount = 0;
		pivotX = 0.0F;
		pivotY = 0.0F;
		htmlSpace = "&nbsp;";
		htmlBreak = "<br>";
		// The web table puts them between house numbers and under each aspect symbol.
		separator = htmlSpace;
		lineBreak = htmlBreak;
		maxRecords = 100;
		recordOffset = 0;
		// Index 0 keeps its default of 0, giving steps of 0, 5 and 10.
		int[] is4 = new int[3];
		is4[1] = 5;
		is4[2] = 10;
		marginSteps = is4;
		// This copies the value showPeriodSigns was given above (true). Moving this line earlier would
		// capture false instead.
		autoUpdateSaved = showPeriodSigns;
		menuHandler = new Handler();
		popupHandler = new Handler();
		// There are four product names, parallel with versionCodes: Free and Pro for each of the
		// two titles.
		productNames = new String[]{"Aura Zodiac 2.1 Free", "Aura Zodiac 2.1 Pro", "Fortune Periods 1.0 Free",
				"Fortune Periods 1.0 Pro"};
		productName = "";
		productList = null;
		priceList = null;
		billingReady = false;
		visibleRows = 7;
		listLayout = null;
		listHandler = new Handler();
		listRunnable = new DirectListRunnable(this);
		fileText = "";
		// These sizes are fixed. The arrays below are sized from these literals, so a data file
		// holding more entries would overflow them.
		cityRecordCount = 138606;
		cityReader = null;
		textReader = null;
		countryCount = 246;
		interpretationCount = 389;
		// These two arrays are index-parallel, one entry per country, with countryCount (246)
		// entries each.
		countryNames = new String[246];
		englishCountryNames = new String[246];
		zoneNames = new String[389];
		// saveCity keeps at most this many recently chosen cities.
		maxCities = 10;
		dataLoaded = false;
		fileList = null;
		birthFields = new String[]{"", "", "", "", ""};
		locationFields = new String[]{"", "", "", ""};
		showHints = true;
		houseNames = new String[12];
		showAspectLines = true;
		showHouseLines = true;
		showSignLines = true;
		menuLayout = null;
		menuOpen = false;
		popupOpen = false;
		dialogOpen = false;
		// -1 means no entry is being edited.
		editIndex = -1;
		editing = false;
		loadThread = null;
		activityContext = this;
		loadProgress = 0;
		angularHouses = new int[]{1, 4, 7, 10};
		searchResults = null;
		searchActive = false;
		searchDone = false;
		searchCancelled = false;
		searchIndex = 0;
		progressHandler = new Handler();
		maxOrb = 15;
		showTransits = false;
		showProgressions = false;
		showDirections = false;
		showSolar = false;
		showSynastry = false;
		chartKind = 0;
		comparisonMode = false;
		swapCharts = false;
		shiftButtons = new Button[7];
		shiftLabels = new String[]{" -15 ", " -5 ", " -1 ", "  0  ", " +1 ", " +5 ", " +15 "};
		// Index 3 keeps its default of 0 and lines up with the "  0  " label. The seven values
		// must stay parallel with shiftLabels and shiftButtons.
		int[] is5 = new int[7];
		is5[0] = -15;
		is5[1] = -5;
		is5[2] = -1;
		is5[4] = 1;
		is5[5] = 5;
		is5[6] = 15;
		shiftValues = is5;
		shiftTotal = 0;
		dateCheckBox = null;
		timeCheckBox = null;
		placeCheckBox = null;
		yearRangeEdits = new EditText[2];
		importing = false;
		importList = null;
		importCount = 0;
		importDone = false;
		importFailed = false;
		importCancelled = false;
		coefficients = new int[3];
		// The defaults that the reset on page 5 restores: Draw2D's planetOrbDegrees and aspectOrbScales.
		defaultPlanetOrbs = new float[]{15, 12, 7, 7, 7, 9, 9, 5, 5, 5, 3, 3, 3, 3, 3};
		defaultAspectOrbFactors = new float[]{1, 0.8f, 0.8f, 0.8f, 1};
		scaleFactors = new double[]{0.9, 1.2, 1.5};
		// The other sections read the text scale factors as drawScale and scalePX.
		drawScale = scaleFactors;
		scalePX = scaleFactors;
		// Corner radii of the button and panel backgrounds, one for each corner choice of page 25
		// (square, round, rounder).
		buttonRadii = new int[]{0, 12, 24};
		cornerRadii = buttonRadii;
		borderRadii = buttonRadii;
		fontSizeIndex = 1;
		symbolSizeIndex = 1;
		lineWidthIndex = 1;
		interfaceMode = 0;
		showTooltips = true;
		versionCodes = new String[]{"2_10f", "2_10p", "1_00F", "1_00P"};
		// The feedback form and the web links send the edition's version as versionNames[mode].
		versionNames = versionCodes;
		versionChecked = false;
		updateAvailable = false;
		launchCount = 0;
		rateCount = 0;
		rated = false;
		rateShown = false;
		lastVersion = "";
		startYear = 0;
		startMonth = 0;
		startDay = 0;
		startDate = "";
		trialExpired = false;
		licensed = false;
		trialDays = 0;
		loadHandler = new Handler();
		loadRunnable = new CityLoadRunnable(this);
		saveHandler = new Handler();
		saveRunnable = new SaveSettingsTask(this);
		refreshHandler = new Handler();
		refreshRunnable = new RefreshTask(this);
		scrollHandler = new Handler();
		updateHandler = new Handler();
		updateRunnable = new UpdateTask(this);
		layoutHandler = new Handler();
		redrawHandler = new Handler();
		redrawRunnable = new UpdateTask(this);
		importHandler = new Handler();
		locationHandler = new Handler();
		locationRunnable = new LocationThread(this);
		lastLocation = null;
		locationSearching = false;
		// -1 means no location provider has been chosen yet.
		locationProviderIndex = -1;
		locationFound = false;
		locationName = "";
		// The page animation of page 25 (animOn) runs unless a task pauses it, as openTablesPage
		// does while the table is built.
		animateEnabled = true;
		// The handlers and tasks that the other sections post: the theme and feedback waits end
		// by hiding the wait popup, the four panels save what their controls changed 500 ms
		// after the last change, the web table is drawn and then shown, colour edits are saved,
		// and the start-up runs after the splash.
		uiHandler = new Handler();
		hideWaitTask = new HideWaitRunnable(this);
		themesReloadTask = new ThemesReloadTask(this);
		currentDataSaveHandler = new Handler();
		currentDataSaveTask = new SaveSettingsTask(this);
		checkBoxesSaveHandler = new Handler();
		checkBoxesSaveTask = new SaveCheckBoxesTask(this);
		planetChoiceSaveHandler = new Handler();
		planetChoiceSaveTask = new SavePreferencesTask(this);
		planetFlagsSaveHandler = new Handler();
		planetFlagsSaveTask = new SavePlanetFlagsTask(this);
		redrawTask = redrawRunnable;
		tablesPageHandler = new Handler();
		showTablesPageTask = new ResetStateTask(this);
		// Typing the birth date on page 4 lists the recently chosen cities again with the zone offsets
		// of that date.
		refreshTask = loadRunnable;
		colorSaveHandler = new Handler();
		colorSaveTask = refreshRunnable;
		startupHandler = new Handler();
		startupTask = introRunnable;
		touchListener = chartTouchListener;
		dialTouchListener = new SliderTouchListener(this);
		// updateButtonMargin reads chartShiftPercents per page: the percentage of dialSize that
		// pageHeaderHeights holds for each page.
		chartShiftPercents = pageHeaderHeights;
		// Page 20 (transits and progressions) reads the tables and arrays above under its own
		// names: the tPlus steps per unit, the run speeds per unit, the dial sensitivities, the
		// run mode of each run button, and the dial, run and unit buttons with their layouts and
		// backgrounds.
		periodSteps = stepOffsets;
		runSpeeds = scaleRanges;
		dialSensitivities = touchThresholds;
		runButtonModes = unitOrder;
		dialButtons = aspectButtons;
		buttonPressed = stepActive;
		dialLefts = touchXs;
		dialTops = touchYs;
		circleLayouts = rowLayouts;
		runButtons = rowLeftButtons;
		periodButtons = rowRightButtons;
		tPlusButtons = tabButtons;
		dynNormalBackgrounds = buttonNormalBackgrounds;
		dynPressedBackgrounds = buttonPressedBackgrounds;
		planetCount2 = planetCount;
		runButtonTouchListener = new TimeRunTouchListener(this);
		settingsRunTouchListener = new PlanetTouchListener(this);
	}

	// Builds a device identifier from the telephony ids and the Android id
	final void computeDeviceUuid() {
		// This needs telephony access. The shown code does not check for a null service, so on a
		// device without this service the next line would throw.
		TelephonyManager telephony = (TelephonyManager) getBaseContext().getSystemService("phone");
		// The empty-string concatenation turns a null id into the text "null" rather than
		// throwing, so a device without telephony ids still gets a stable identifier.
		String s1 = "" + telephony.getDeviceId();
		String simSerial = "" + telephony.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(getContentResolver(), "android_id");
		// Hashing cuts each id string to 32 bits. The Android id hash forms the high 64-bit half.
		// The device id hash goes in the upper 32 bits of the low half, and the SIM serial hash is
		// OR-ed into the lower 32, masked so that a negative hash does not sign-extend over the
		// device id part.
		deviceUuid = new UUID(androidId.hashCode(), (long) s1.hashCode() << 32 | (simSerial.hashCode() & 0xffffffffL)).toString();
	}

	// Stores the chart display options in the default preferences
	private void saveChartSettings() {
		// This writes to the default shared preferences, not to the file named by PREF_NAME.
		// Settings stored here and settings stored under PREF_NAME are separate stores.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("TropYear", chart.yearLengthIndex);
		editor.putInt("LunMes", chart.lunarPeriodIndex);
		editor.putInt("RadialNum", chart.planetStyle);
		editor.putBoolean("PokazShod", chart.dashedApplyingOption);
		editor.putBoolean("HideSeparat", chart.faintApplying);
		editor.putBoolean("PokazProd", chart.highlightExactAspects);
		editor.putInt("PlanetSymSize", chart.glyphSizeIndex);
		editor.putBoolean("PokazGradP", chart.showPlanetDegrees);
		// This key's last letter is the Cyrillic U+0412, not a Latin B. Any code that reads this
		// setting back must use the very same character, or it will silently get the default
		// value.
		editor.putBoolean("PokazGrad\u0412", chart.showCuspDegrees);
		editor.putBoolean("PokazPodpD", chart.houseNumbersOption);
		editor.putBoolean("PokazVynosLinD", chart.showCuspLines);
		editor.putBoolean("CuspidCvet", chart.fixedCuspColors);
		editor.putBoolean("CuspidPunktir", chart.dashedCuspAspectsOption);
		editor.putBoolean("AspectObvodka1", chart.outlinePlanetAspects);
		editor.putBoolean("AspectObvodka2", chart.outlineCuspAspects);
		editor.putBoolean("ShowMinut", chart.showMinutes);
		editor.putBoolean("CenterObvodka", chart.outlineCenterOption);
		// commit() writes synchronously and returns only after the preferences are on disk. Every
		// key is saved in a single batch, so a reader never sees only part of the set.
		editor.commit();
	}

	/**
	 * The key strings here must match loadPreferences exactly; renaming one side orphans the
	 * stored value.
	 */
	final void savePreferences() // СОХРАНЕНИЕ НАСТРОЕК
	{
		SharedPreferences.Editor prefe = PreferenceManager.getDefaultSharedPreferences(
				this).edit();
		{
			prefe.putBoolean("MenuAll", compactMode);

			prefe.putBoolean("AnimOn", animOn);
			
			prefe.putBoolean("ScrOn", showScreenshotButton);
			
			prefe.putInt("Lang", chart.languageIndex);
			prefe.putInt("curRazmBut", heightIndex);
			prefe.putInt("curRazmTxt", scaleIndex);
			prefe.putInt("ScreenShotZ", screenshotDelayIndex);
			
			prefe.putInt("ScreenShotT", extensionIndex);
			
			prefe.putInt("curCorner", cornerIndex);
			
			prefe.putBoolean("ShowZoomBut", showWebZoomButtons);
			prefe.putBoolean("dontShowPro", hideProEntry);
			prefe.putBoolean("dontShowPeriods", hidePeriodsEntry);
		}
		// commit blocks until the write finishes, so the settings are on disk when this method
		// returns.
		prefe.commit();
	}

	final void loadPreferences() // Установка Сохраненных значений
	{
		SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
		// These three booleans default to true on a fresh install. The int fields keep their
		// current values when the key is missing.
		compactMode = prefe.getBoolean("MenuAll", true);
		animOn = prefe.getBoolean("AnimOn", true);
	
		showScreenshotButton = prefe.getBoolean("ScrOn", true);
		chart.languageIndex = prefe.getInt("Lang", chart.languageIndex);
		heightIndex = prefe.getInt("curRazmBut", heightIndex);
		scaleIndex = prefe.getInt("curRazmTxt", scaleIndex);
	
		screenshotDelayIndex = prefe.getInt("ScreenShotZ", screenshotDelayIndex);
		
		extensionIndex = prefe.getInt("ScreenShotT", extensionIndex);
		
		cornerIndex = prefe.getInt("curCorner", cornerIndex);
		
		showWebZoomButtons = prefe.getBoolean("ShowZoomBut", showWebZoomButtons);
		hideProEntry = prefe.getBoolean("dontShowPro", hideProEntry);
		hidePeriodsEntry = prefe.getBoolean("dontShowPeriods", hidePeriodsEntry);
		loadZoom();
	}

	/**
	 * Reads the drawing options into chart. A missing key falls back to the literal default or to
	 * the chart field's existing value.
	 */
	final void loadDrawPreferences() {
		SharedPreferences ed = PreferenceManager.getDefaultSharedPreferences(this);

		// Always starts from 0 when nothing is stored, not from the chart's current value.
		chart.planetStyle = ed.getInt("RadialNum", 0);
		chart.yearLengthIndex = ed.getInt("TropYear", chart.yearLengthIndex);
		chart.lunarPeriodIndex = ed.getInt("LunMes", chart.lunarPeriodIndex);
		
		chart.faintApplying = ed.getBoolean("HideSeparat", false);
		chart.dashedApplyingOption = ed.getBoolean("PokazShod", true);
		chart.highlightExactAspects = ed.getBoolean("PokazProd", true);
		chart.showPlanetDegrees = ed.getBoolean("PokazGradP", true);
		chart.glyphSizeIndex = ed.getInt("PlanetSymSize", 2);
		// The key contains an escaped non-ASCII character and must be written the same way
		// wherever it is saved.
		chart.showCuspDegrees = ed.getBoolean("PokazGrad\u0412", true);
		chart.houseNumbersOption = ed.getBoolean("PokazPodpD", true);
		
		chart.showCuspLines = ed.getBoolean("PokazVynosLinD", true);
		chart.fixedCuspColors = ed.getBoolean("CuspidCvet", true);
		chart.dashedCuspAspectsOption = ed.getBoolean("CuspidPunktir", true);
		chart.outlinePlanetAspects = ed.getBoolean("AspectObvodka1", false);
		chart.outlineCuspAspects = ed.getBoolean("AspectObvodka2", false);
		chart.showMinutes = ed.getBoolean("ShowMinut", false);
		chart.outlineCenterOption = ed.getBoolean("CenterObvodka", false);
	}

	/**
	 * Ensures the folder tree exists under external storage, then lists its plain files.
	 */
	private void scanDataBase() // Списки по базе
	{
		File sdcard;
		sdcard = Environment.getExternalStorageDirectory();
		File f;
		f = new File(sdcard, "AuraZodiac");
		if (!f.exists()) {
			f.mkdirs();
		}
		File g;
		g = new File(f, "DataBase");
		if (!g.exists()) {
			g.mkdirs();
		}
		// The lists are replaced before listing, so an unreadable folder leaves them empty rather
		// than holding a previous scan.
		dbFileNames = new ArrayList();
		dbFilePaths = new ArrayList();
		File[] files = g.listFiles();
		// listFiles returns null when the folder cannot be read
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File dbFile = files[i];
			// Subfolders are ignored. Paths and names are added together, so index i refers to the
			// same file in both lists.
			if (!dbFile.isDirectory()) {
				dbFilePaths.add(dbFile.getPath());
				dbFileNames.add(dbFile.getName());
			}
		}
	}

	/**
	 * Restores the chart's data from preferences. Numeric coordinate parts default to 0, and the
	 * hemisphere flags default to true.
	 */
	final void loadCurrentData() // ЗАГРУЗКА даных
	{

		// Runs first, so the preference reads below overwrite anything it assigns to the same
		// chart fields.
		loadSavedValues();

		SharedPreferences ed;
		ed = PreferenceManager.getDefaultSharedPreferences(this);
		Calendar calendar1;
		// Defaults for the date and time fields below come from the current moment in GMT, not
		// local time, so a first run shows the UTC clock.
		calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		myCityFromBase = ed.getBoolean("MoyGorodIzBazy2", false);

		chart.birthYear = ed.getInt("eCurGod", calendar1.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based; the +1 stores months as 1..12, and saved values must use
		// the same range.
		chart.birthMonth = ed.getInt("eCurMes", calendar1.get(Calendar.MONTH) + 1);
		chart.birthDay = ed.getInt("eCurDen", calendar1.get(Calendar.DAY_OF_MONTH));
		chart.birthHour = ed.getInt("eCurChas", calendar1.get(Calendar.HOUR_OF_DAY));
		
		chart.birthMinute = ed.getInt("eCurMin", calendar1.get(Calendar.MINUTE));
		chart.birthSecond = ed.getInt("eCurSec", calendar1.get(Calendar.SECOND));
		int defaultValue;
		defaultValue = 0;
		chart.lonDegrees = ed.getInt("eDolgGrad", defaultValue);
		chart.lonMinutes = ed.getInt("eDolgMin", defaultValue);
		chart.lonSeconds = ed.getInt("eDolgSec", defaultValue);
		chart.isEast = ed.getBoolean("eDolgE", true);
		
		chart.latDegrees = ed.getInt("eShirGrad", defaultValue);
		chart.latMinutes = ed.getInt("eShirMin", defaultValue);
		chart.latSeconds = ed.getInt("eShirSec", defaultValue);
		chart.isNorth = ed.getBoolean("eShirN", true);
		
		// getFloat requires the value to have been stored as a float; the cast makes the default 0
		// match that type.
		chart.timeZoneOffset = ed.getFloat("eCurGmt", (float) 0);
		chart.chartName = ed.getString("eCurName", "");
		chart.startTime = ed.getLong("StartTime", 0);
		chart.chartCity = ed.getString("eCurCity", "");
		chart.timeZoneId = ed.getString("eCurChasPoyas", "");
		chart.countryName = ed.getString("eCurCountry", "");

		chart.houseSystem = ed.getInt("DomT", defaultValue);
		chart.orbMultiplier = ed.getFloat("OrbisMnog", (float) 1);
		// Set to true on every load whatever was shown before.
		chart.orbMultiplierOn = true;

		chart.isCosmogram = ed.getBoolean("bKosmogramma", false);
		if (this.mode >= 2) {
			chart.themeNumber = ed.getInt("ThemeNum", defaultValue);
		} else {
			chart.themeNumber = ed.getInt("ThemeNum", defaultValue);
		}

		// The default is the field's current value, so a missing "Lang" key leaves the language as
		// it was.
		chart.languageIndex = ed.getInt("Lang", chart.languageIndex);
		try {
			// progress = (orbMultiplier - 0.1) * 1000, so the default multiplier 1 gives 900 and 0.1
			// gives 0. If orbisSeekBar is not yet assigned, the null dereference is caught and
			// only this step is skipped.
			orbisSeekBar.setProgress((int) ((chart.orbMultiplier - 0.1) * 1000));
		} catch (Exception e) {
		}

		chart.myCityLonDegrees = ed.getInt("MeDolgGrad", defaultValue);
		chart.myCityLonMinutes = ed.getInt("MeDolgMin", defaultValue);
		chart.myCityLonSeconds = ed.getInt("MeDolgSec", defaultValue);
		chart.myCityIsEast = ed.getBoolean("MeDolgE", true);
		
		chart.myCityLatDegrees = ed.getInt("MeShirGrad", defaultValue);
		chart.myCityLatMinutes = ed.getInt("MeShirMin", defaultValue);
		chart.myCityLatSeconds = ed.getInt("MeShirSec", defaultValue);
		chart.myCityIsNorth = ed.getBoolean("MeShirN", true);
		
		// -1 is the value used when no entry was ever saved.
		chart.myCityNumber = ed.getInt("MeCurGorodNum", -1);
		chart.myCityTimeZone = ed.getString("MeCurChasPoyas", "");
		chart.myCityName = ed.getString("MeCurCity", "");
		chart.myCityCountry = ed.getString("MeCurCountry", "");
		
		chart.hasMyCity = ed.getBoolean("MyCity", false);
		// The chart just loaded is the one that the derived pages come back to (getTempData).
		chart.saveTempData();
	}

	/**
	 * Stores the zoom percentage under "zoomW"; loadZoom reads the same key.
	 */
	private void saveZoom() {
		SharedPreferences savePrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefe = savePrefs.edit();
		{
			try {
				prefe.putInt("zoomW", zoomPercent);
			} catch (Exception e) {
			}
		}
		prefe.commit();
	}

	private void loadZoom() {
		SharedPreferences loadPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		{
			try {
				// 100 is the value used when nothing has been saved yet.
				zoomPercent = loadPrefs.getInt("zoomW", 100);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * чекбоксы-галочки
	 */
	final void saveCheckBoxes() {
		SharedPreferences sav = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefe = sav.edit();
		{

			try {
				prefe.putBoolean("Pro1", ((CheckBox) findViewById(R.id.progTp1)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Pro2", ((CheckBox) findViewById(R.id.progTp2)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Pro3", ((CheckBox) findViewById(R.id.progTp3)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dyn1", ((CheckBox) findViewById(R.id.tm1a)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dyn2", ((CheckBox) findViewById(R.id.tm2a)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dyn3", ((CheckBox) findViewById(R.id.tm3a)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dyn4", ((CheckBox) findViewById(R.id.tm4a)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dyn5", ((CheckBox) findViewById(R.id.tm5a)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dyn6", ((CheckBox) findViewById(R.id.tm6a)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Sol1", ((CheckBox) findViewById(R.id.SolarTranzit)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Sol3", ((CheckBox) findViewById(R.id.SolarTranzit3)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Sol4", ((CheckBox) findViewById(R.id.SolarTranzit4)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Sol5", ((CheckBox) findViewById(R.id.SolarTranzit5)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Sol6", ((CheckBox) findViewById(R.id.SolarTranzit6)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Sol7", ((CheckBox) findViewById(R.id.SolarTranzit7)).isChecked());
			} catch (Exception e) {
			}

			try {
				prefe.putBoolean("Prog1", ((CheckBox) findViewById(R.id.prog1)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog2", ((CheckBox) findViewById(R.id.prog2)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog3", ((CheckBox) findViewById(R.id.prog3)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog4", ((CheckBox) findViewById(R.id.prog4)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog5", ((CheckBox) findViewById(R.id.prog5)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog6", ((CheckBox) findViewById(R.id.prog6)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog7", ((CheckBox) findViewById(R.id.prog7)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Prog8", ((CheckBox) findViewById(R.id.prog8)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir1", ((CheckBox) findViewById(R.id.DirCheck1)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir2", ((CheckBox) findViewById(R.id.DirCheck2)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir3", ((CheckBox) findViewById(R.id.DirCheck3)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir4", ((CheckBox) findViewById(R.id.DirCheck4)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir5", ((CheckBox) findViewById(R.id.DirCheck5)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir6", ((CheckBox) findViewById(R.id.DirCheck6)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir7", ((CheckBox) findViewById(R.id.DirCheck7)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir8", ((CheckBox) findViewById(R.id.DirCheck8)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("Dir9", ((CheckBox) findViewById(R.id.DirCheck9)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("DynTmp1", ((CheckBox) findViewById(R.id.tmp1)).isChecked());
			} catch (Exception e) {
			}
			try {
				prefe.putBoolean("DynTmp2", ((CheckBox) findViewById(R.id.tmp2)).isChecked());
			} catch (Exception e) {
			}
		}
		// Everything put above is written in one synchronous commit, so a caller reading these
		// keys afterwards sees the new values.
		prefe.commit();
	}

    /**
     * Restores every option checkbox from the default SharedPreferences, then derives
     * chart.progressionType from the three progTp boxes. The view hierarchy must already be set, and
     * chart must be non-null before this is called.
     */
    private void loadCheckBoxState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // Each restore is wrapped in its own try block, so a view that is missing or is not a
        // CheckBox skips only that one line. The second argument to getBoolean is the default used
        // on first run, before the key has ever been saved.
        try {
            ((CheckBox)findViewById(R.id.progTp1)).setChecked(prefs.getBoolean("Pro1", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.progTp2)).setChecked(prefs.getBoolean("Pro2", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.progTp3)).setChecked(prefs.getBoolean("Pro3", false));
        } catch (Exception e) {}

        // These lookups sit outside the try blocks, so if any of the three views is missing from
        // the layout, the isChecked calls below throw and the rest of this method is skipped.
        CheckBox progTp1 = findViewById(R.id.progTp1);
        CheckBox progTp2 = findViewById(R.id.progTp2);
        CheckBox progTp3 = findViewById(R.id.progTp3);

        // When more than one of the three boxes is checked, the later check wins, so progTp3 takes
        // precedence over progTp2, which takes precedence over progTp1. If none is checked,
        // progressionType keeps whatever value it already had.
        if (progTp1.isChecked()) {
            this.chart.progressionType = 0;
        }
        if (progTp2.isChecked()) {
            this.chart.progressionType = 1;
        }
        if (progTp3.isChecked()) {
            this.chart.progressionType = 2;
        }

        try {
            ((CheckBox)findViewById(R.id.tm1a)).setChecked(prefs.getBoolean("Dyn1", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tm2a)).setChecked(prefs.getBoolean("Dyn2", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tm3a)).setChecked(prefs.getBoolean("Dyn3", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tm4a)).setChecked(prefs.getBoolean("Dyn4", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tm5a)).setChecked(prefs.getBoolean("Dyn5", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tm6a)).setChecked(prefs.getBoolean("Dyn6", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.SolarTranzit)).setChecked(prefs.getBoolean("Sol1", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.SolarTranzit3)).setChecked(prefs.getBoolean("Sol3", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.SolarTranzit4)).setChecked(prefs.getBoolean("Sol4", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.SolarTranzit5)).setChecked(prefs.getBoolean("Sol5", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.SolarTranzit6)).setChecked(prefs.getBoolean("Sol6", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.SolarTranzit7)).setChecked(prefs.getBoolean("Sol7", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog1)).setChecked(prefs.getBoolean("Prog1", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog2)).setChecked(prefs.getBoolean("Prog2", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog3)).setChecked(prefs.getBoolean("Prog3", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog4)).setChecked(prefs.getBoolean("Prog4", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog5)).setChecked(prefs.getBoolean("Prog5", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog6)).setChecked(prefs.getBoolean("Prog6", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog7)).setChecked(prefs.getBoolean("Prog7", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.prog8)).setChecked(prefs.getBoolean("Prog8", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck1)).setChecked(prefs.getBoolean("Dir1", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck2)).setChecked(prefs.getBoolean("Dir2", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck3)).setChecked(prefs.getBoolean("Dir3", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck4)).setChecked(prefs.getBoolean("Dir4", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck5)).setChecked(prefs.getBoolean("Dir5", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck6)).setChecked(prefs.getBoolean("Dir6", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck7)).setChecked(prefs.getBoolean("Dir7", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck8)).setChecked(prefs.getBoolean("Dir8", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.DirCheck9)).setChecked(prefs.getBoolean("Dir9", false));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tmp1)).setChecked(prefs.getBoolean("DynTmp1", true));
        } catch (Exception e) {}
        try {
            ((CheckBox)findViewById(R.id.tmp2)).setChecked(prefs.getBoolean("DynTmp2", false));
        } catch (Exception e) {}

        // The editor was opened but nothing was put into it, so this commit writes no values.
        editor.commit();
    }
    /**
     * Persists the current chart settings to default preferences. The key names must stay the same
     * as the ones used when reading them back, or saved settings are silently lost.
     */
    final void saveCurrentData()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        try
        {
            editor.putInt("eCurGod", this.chart.birthYear);
            editor.putInt("eCurMes", this.chart.birthMonth);
            editor.putInt("eCurDen", this.chart.birthDay);
            editor.putInt("eCurChas", this.chart.birthHour);
            editor.putInt("eCurMin", this.chart.birthMinute);
            editor.putInt("eCurSec", this.chart.birthSecond);
            editor.putInt("eDolgGrad", this.chart.lonDegrees);
            editor.putInt("eDolgMin", this.chart.lonMinutes);
            editor.putInt("eDolgSec", this.chart.lonSeconds);
            editor.putInt("eShirGrad", this.chart.latDegrees);
            editor.putInt("eShirMin", this.chart.latMinutes);
            editor.putInt("eShirSec", this.chart.latSeconds);
            editor.putBoolean("eDolgE", this.chart.isEast);
            editor.putBoolean("eShirN", this.chart.isNorth);
            editor.putString("eCurName", this.chart.chartName);
            // Double fields are stored as floats, so they lose precision on a round trip; for
            // example, a value with more than about 7 significant digits comes back rounded.
            editor.putFloat("eCurGmt", (float)this.chart.timeZoneOffset);
            editor.putString("eCurCity", this.chart.chartCity);
            editor.putString("eCurChasPoyas", this.chart.timeZoneId);
            editor.putString("eCurCountry", this.chart.countryName);
            editor.putBoolean("bKosmogramma", this.chart.isCosmogram);
            editor.putInt("DomT", this.chart.houseSystem);
            editor.putFloat("OrbisMnog", (float)this.chart.orbMultiplier);
            editor.putBoolean("OrbisMnogOn", this.chart.orbMultiplierOn);
            editor.putInt("ThemeNum", this.chart.themeNumber);
            editor.putBoolean("MyCity", this.chart.hasMyCity);
            editor.putFloat("MyLastC1", (float)this.chart.savedGpsLatitude);
            editor.putFloat("MyLastC2", (float)this.chart.savedGpsLongitude);
            // If any put or saveTmCheckboxes throws, the remaining puts are skipped. Values
            // already put are still committed below, so the saved set can be partial.
            saveTmCheckboxes();
        }
        catch (Exception localException) {}

        editor.commit();
    }
    /**
     * Saves three flag arrays under the "Pl_", "As_" and "AsHs_" key prefixes. The arrays must
     * hold at least 15, 15 and 12 entries respectively.
     */
    public void savePlanetFlags()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        for (int i = 0; i < 15; i++) {
            editor.putBoolean("Pl_" + i, this.chart.filterShownPlanets[i]);
            editor.putBoolean("As_" + i, this.chart.filterAspectPlanets[i]);
        }
        for (int i = 0; i < 12; i++) {
            editor.putBoolean("AsHs_" + i, this.chart.filterAspectCusps[i]);
        }
        editor.commit();
    }

    /**
     * Reads the keys without an underscore ("Pl0", "As0", "AsHs0") into arrays that are separate
     * from the ones loadPlanetFlags fills. A key that is absent leaves the current array value
     * unchanged.
     */
    public void loadPlanetChoice()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        for (int i = 0; i < 15; i++) {
            this.chart.shownPlanets[i] = sharedPrefs.getBoolean("Pl" + i, this.chart.shownPlanets[i]);
            this.chart.aspectPlanets[i] = sharedPrefs.getBoolean("As" + i, this.chart.aspectPlanets[i]);
        }
        for (int i = 0; i < 12; i++) {
            this.chart.aspectCusps[i] = sharedPrefs.getBoolean("AsHs" + i, this.chart.aspectCusps[i]);
        }
    }

    /**
     * Mirror of savePlanetFlags: it uses the same key prefixes and counts. A missing key keeps the
     * value currently in the array.
     */
    public void loadPlanetFlags()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        for (int i = 0; i < 15; i++) {
            this.chart.filterShownPlanets[i] = sharedPrefs.getBoolean("Pl_" + i, this.chart.filterShownPlanets[i]);
            this.chart.filterAspectPlanets[i] = sharedPrefs.getBoolean("As_" + i, this.chart.filterAspectPlanets[i]);
        }
        for (int i = 0; i < 12; i++) {
            this.chart.filterAspectCusps[i] = sharedPrefs.getBoolean("AsHs_" + i, this.chart.filterAspectCusps[i]);
        }
    }

    public void CancelChange(View view)
    {
        stepBack();
    }

    /**
     * Parses the text of the 15 degree fields and of the header fields, then both stores each
     * value and copies it into the chart. A field that is empty or not numeric makes parseFloat
     * throw a NumberFormatException. Because there is no catch here, nothing is committed in that
     * case, but chart entries already assigned keep their new values.
     */
    public void saveOrbisAspects()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        for (int i = 0; i < 15; i++)
        {
            double orbisVal = Float.parseFloat(this.planetOrbViews[i].getText().toString());
            editor.putFloat("Orbis" + i + "x", (float)orbisVal);
            this.chart.planetOrbDegrees[i] = orbisVal;
        }
        // aspectOrbFactorViews must have at least aspectNames.length entries, or indexing it throws.
        for (int i = 0; i < this.chart.aspectNames.length; i++)
        {
            double aspectVal = Float.parseFloat(this.aspectOrbFactorViews[i].getText().toString());
            editor.putFloat("Aspect" + i + "x", (float)aspectVal);
            this.chart.aspectOrbScales[i] = aspectVal;
        }
        editor.commit();
    }

    /**
     * The houses panel, the settings panel and the planet/aspect panel are mutually exclusive.
     * Turning houses on unchecks and hides the other two and also the progress-type panel.
     */
    public void DynamDomaOnOff(View view)
    {
        CheckBox domaOnOff = findViewById(R.id.DynamDomaOnOff);
        LinearLayout domaLayout = findViewById(R.id.DynamDoma);

        if (domaOnOff.isChecked())
        {
            LinearLayout progressTypeLayout = findViewById(R.id.DynamProgressTypeLayout);
            CheckBox progressType = findViewById(R.id.DynamProgressType);
            progressTypeLayout.setVisibility(View.GONE);
            progressType.setChecked(false);

            CheckBox dynamNastroyki = findViewById(R.id.DynamNastroyki);
            CheckBox dynamPlanetAspect = findViewById(R.id.DynamPlanetAspect);
            LinearLayout dynam2nastr = findViewById(R.id.Dynam2nastr);
            LinearLayout dynamPlanetAspectLayout = findViewById(R.id.DynamPlanetAspectLayout);

            domaLayout.setVisibility(View.VISIBLE);
            dynamNastroyki.setChecked(false);
            dynamPlanetAspect.setChecked(false);
            dynam2nastr.setVisibility(View.GONE);
            dynamPlanetAspectLayout.setVisibility(View.GONE);
        }
        else
        {
            domaLayout.setVisibility(View.GONE);
        }

        scheduleSaveCheckBoxes();
    }

    /**
     * Shows the settings panel and hides the sibling panels. It then sets which time controls are
     * visible from transitMode, progressMode and directionMode, and finally resyncs the other
     * panels.
     */
    public void DynamNastroyki(View view)
    {
        LinearLayout dynam2nastr = findViewById(R.id.Dynam2nastr);
        LinearLayout dynamPlanetAspectLayout = findViewById(R.id.DynamPlanetAspectLayout);
        LinearLayout dynamProgressTypeLayout = findViewById(R.id.DynamProgressTypeLayout);
        CheckBox progressType = findViewById(R.id.DynamProgressType);
        CheckBox tm1 = findViewById(R.id.tm1);
        CheckBox tm4a = findViewById(R.id.tm4a);
        CheckBox dynamNastroyki = findViewById(R.id.DynamNastroyki);
        CheckBox dynamPlanetAspect = findViewById(R.id.DynamPlanetAspect);

        if (dynamNastroyki.isChecked())
        {
            LinearLayout domaLayout = findViewById(R.id.DynamDoma);
            CheckBox domaOnOff = findViewById(R.id.DynamDomaOnOff);
            progressType = findViewById(R.id.DynamProgressType);

            domaOnOff.setChecked(false);
            progressType.setChecked(false);
            domaLayout.setVisibility(View.GONE);
            dynam2nastr.setVisibility(View.VISIBLE);
            dynamPlanetAspectLayout.setVisibility(View.GONE);
            dynamProgressTypeLayout.setVisibility(View.GONE);
            dynamPlanetAspect.setChecked(false);

            if (this.progressMode)
            {
                tm1.setVisibility(View.GONE);
                tm4a.setVisibility(View.VISIBLE);
            }
            else
            {
                tm1.setVisibility(View.VISIBLE);
                tm4a.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            dynam2nastr.setVisibility(View.GONE);
        }

        CheckBox tm1a = findViewById(R.id.tm1a);
        CheckBox tm2a = findViewById(R.id.tm2a);
        CheckBox tm3a = findViewById(R.id.tm3a);
        tm4a = findViewById(R.id.tm4a);
        CheckBox tm5a = findViewById(R.id.tm5a);
        CheckBox tm6a = findViewById(R.id.tm6a);
        CheckBox tm7a = findViewById(R.id.tm7a);
        CheckBox tm2 = findViewById(R.id.tm2);
        Button saveTime1 = findViewById(R.id.SaveTime1);
        LinearLayout tranzitButtons = findViewById(R.id.TranzitButtons);
        LinearLayout setTranzitData = findViewById(R.id.SetTranzitData);

        setTranzitData.setVisibility(View.GONE);
        this.transitPanelVisible = false;
        tm1a.setVisibility(View.GONE);

        // The mode flags are checked in order, so when several are set, transitMode wins over
        // progressMode, which wins over directionMode. Exactly one of these four branches runs.
        if ((!this.transitMode) && (!this.progressMode) && (!this.directionMode))
        {
            tranzitButtons.setVisibility(View.GONE);
            saveTime1.setVisibility(View.VISIBLE);
            tm2a.setVisibility(View.GONE);
            tm3a.setVisibility(View.GONE);
            tm4a.setVisibility(View.GONE);
            tm5a.setVisibility(View.GONE);
            tm6a.setVisibility(View.GONE);
            tm7a.setChecked(false);
            tm7a.setVisibility(View.GONE);
            tm2.setVisibility(View.VISIBLE);
            progressType.setVisibility(View.GONE);
        }
        else if (this.transitMode)
        {
            tranzitButtons.setVisibility(View.VISIBLE);
            saveTime1.setVisibility(View.VISIBLE);
            tm2a.setVisibility(View.VISIBLE);
            tm3a.setVisibility(View.VISIBLE);
            tm4a.setVisibility(View.VISIBLE);
            tm5a.setVisibility(View.VISIBLE);
            tm6a.setVisibility(View.VISIBLE);
            tm7a.setChecked(false);
            tm7a.setVisibility(View.GONE);
            tm2.setVisibility(View.GONE);
            progressType.setVisibility(View.GONE);
        }
        else if (this.progressMode)
        {
            tranzitButtons.setVisibility(View.VISIBLE);
            saveTime1.setVisibility(View.VISIBLE);
            tm2a.setVisibility(View.VISIBLE);
            tm3a.setVisibility(View.VISIBLE);
            tm4a.setVisibility(View.VISIBLE);
            tm5a.setVisibility(View.VISIBLE);
            tm6a.setVisibility(View.VISIBLE);
            tm7a.setChecked(false);
            tm7a.setVisibility(View.GONE);
            tm2.setVisibility(View.GONE);
            progressType.setVisibility(View.VISIBLE);
        }
        else if (this.directionMode)
        {
            tranzitButtons.setVisibility(View.VISIBLE);
            saveTime1.setVisibility(View.GONE);
            tm2a.setVisibility(View.VISIBLE);
            tm3a.setVisibility(View.VISIBLE);
            tm4a.setVisibility(View.VISIBLE);
            tm5a.setVisibility(View.VISIBLE);
            tm6a.setVisibility(View.VISIBLE);
            // Only direction mode checks tm7a. It is hidden in every mode, so its checked state is
            // set here and never by the user.
            tm7a.setChecked(true);
            tm7a.setVisibility(View.GONE);
            tm2.setVisibility(View.GONE);
            progressType.setVisibility(View.GONE);
        }

        // These calls re-run the handlers of the other panels with a null view, so their layouts
        // are brought in line with the checkbox states that were just changed.
        DynamDomaOnOff(null);
        buildAspectPanel();
        DynamPlanetAspect(null);
    }

    /**
     * tmp1 and tmp2 act as a radio pair: a click on one unchecks the other. When view is null, as
     * when called from DynamNastroyki, the pair is not touched and only the dependent state is
     * refreshed.
     */
    public void DynamPlanetAspect(View view)
    {
        CheckBox tmp1 = findViewById(R.id.tmp1);
        CheckBox tmp2 = findViewById(R.id.tmp2);

        if (view != null)
        {
            if (view.getId() == R.id.tmp1)
            {
                tmp2.setChecked(false);
                tmp1.setChecked(true);
                LinearLayout dynamPlanetAspectAll = findViewById(R.id.DynamPlanetAspectAll);
                dynamPlanetAspectAll.setVisibility(View.GONE);
            }
            else if (view.getId() == R.id.tmp2)
            {
                tmp1.setChecked(false);
                tmp2.setChecked(true);
                LinearLayout dynamPlanetAspectAll = findViewById(R.id.DynamPlanetAspectAll);
                dynamPlanetAspectAll.setVisibility(View.VISIBLE);
                buildAspectPanel();
            }
        }

        // chart.useFilterSets follows the tmp2 choice. If neither box is checked it is also true,
        // because it is simply the opposite of tmp1's checked state.
        this.chart.useFilterSets = !tmp1.isChecked();
        postDefault(false);

        LinearLayout dynamPlanetAspectLayout = findViewById(R.id.DynamPlanetAspectLayout);
        LinearLayout dynam2nastr = findViewById(R.id.Dynam2nastr);
        CheckBox dynamPlanetAspect = findViewById(R.id.DynamPlanetAspect);
        CheckBox dynamNastroyki = findViewById(R.id.DynamNastroyki);

        // When the planet/aspect panel is opened, it closes the houses and settings panels, as the
        // other two handlers do for their own panels.
        if (dynamPlanetAspect.isChecked())
        {
            LinearLayout dynamProgressTypeLayout = findViewById(R.id.DynamProgressTypeLayout);
            CheckBox progressType = findViewById(R.id.DynamProgressType);
            dynamProgressTypeLayout.setVisibility(View.GONE);
            progressType.setChecked(false);

            LinearLayout domaLayout = findViewById(R.id.DynamDoma);
            CheckBox domaOnOff = findViewById(R.id.DynamDomaOnOff);
            domaOnOff.setChecked(false);
            domaLayout.setVisibility(View.GONE);

            dynamPlanetAspectLayout.setVisibility(View.VISIBLE);
            dynam2nastr.setVisibility(View.GONE);
            dynamNastroyki.setChecked(false);

            if (tmp2.isChecked())
            {
                LinearLayout dynamPlanetAspectAll = findViewById(R.id.DynamPlanetAspectAll);
                dynamPlanetAspectAll.setVisibility(View.VISIBLE);
                buildAspectPanel();
            }
        }
        else
        {
            dynamPlanetAspectLayout.setVisibility(View.GONE);
        }

        scheduleSaveCheckBoxes();
    }

	// Обнуление накопленных смещений графика
	public void resetAccumulators() {
		chart.shiftHours = 0;
		chart.shiftDays = 0;
		chart.shiftYears = 0;
		chart.shiftMonths = 0;
		chart.shiftMinutes = 0;
	}

	// Восстановление даты из копий birth-полей и обнуление смещений
	public void restoreBirthDate() {
		// Copies the saved second set of birth fields back into the working set, then clears all
		// offsets so the chart starts from the birth moment.
		chart.birthMinute = chart.birthMinute2;
		chart.birthHour = chart.birthHour2;
		chart.birthSecond = chart.birthSecond2;
		chart.birthYear = chart.birthYear2;
		chart.birthMonth = chart.birthMonth2;
		chart.birthDay = chart.birthDay2;
		resetAccumulators();
	}

	// Показывает/скрывает выбор вида прогрессий; при смене вида пересчитывает масштаб и перерисовывает
	public void DynamProgressType(View view) {

		if(view.getId()==R.id.DynamProgressType) {

			CheckBox progressType = (CheckBox)findViewById(R.id.DynamProgressType);
			LinearLayout dd = (LinearLayout)findViewById(R.id.DynamProgressTypeLayout); // Скрываемый блок с кнопками выбора вида прогрессий
			// Opening the progression-type block collapses the Settings, Aspects and Houses
			// blocks, so only one panel is open at a time.
			if(progressType.isChecked()) {
				dd.setVisibility (View.VISIBLE);
				CheckBox dynamNastroyki = (CheckBox)findViewById(R.id.DynamNastroyki);
				CheckBox dynamPlanetAspect = (CheckBox)findViewById(R.id.DynamPlanetAspect);
				CheckBox domaOnOff= (CheckBox)findViewById(R.id.DynamDomaOnOff);
				dynamNastroyki.setChecked(false);
				dynamPlanetAspect.setChecked(false);
				domaOnOff.setChecked(false); // ..Сними галочки с кнопок Настройки, Аспекты и Дома

				LinearLayout dynam2nastr = (LinearLayout)findViewById(R.id.Dynam2nastr); // ..Скрываемый блок с кнопками Настроек
				LinearLayout dynamPlanetAspectLayout = (LinearLayout)findViewById(R.id.DynamPlanetAspectLayout); // ..Скрываемый блок с кнопками Аспектов
				LinearLayout domaLayout = (LinearLayout)findViewById(R.id.DynamDoma); // .. Домов

				domaLayout.setVisibility (View.GONE);
				dynam2nastr.setVisibility (View.GONE);
				dynamPlanetAspectLayout.setVisibility (View.GONE);
				domaLayout.setVisibility (View.GONE);
			}
			else {
				dd.setVisibility (View.GONE); // ..Скрой блок
			}
		}

		else { // Выбор одного из 4 видов прогрессий

			int oldProgressionType = chart.progressionType; // текущий вид
			int newProgressionType; // новый вид

			CheckBox t1 = (CheckBox)findViewById(R.id.progTp1);
			CheckBox t2 = (CheckBox)findViewById(R.id.progTp2);
			CheckBox t3 = (CheckBox)findViewById(R.id.progTp3);
			CheckBox t4 = (CheckBox)findViewById(R.id.progTp4);

			if(view.getId()==R.id.progTp1) {
				 t1.setChecked(true);  	 	//убери галочки с кнопок др. видов
				t2.setChecked(false);
				t3.setChecked(false);
				t4.setChecked(false);
				newProgressionType = 0;
			}
			else if(view.getId()==R.id.progTp2) {
				 t1.setChecked(false);  	 	//убери галочки с кнопок др. видов
				t2.setChecked(true);
				t3.setChecked(false);
				t4.setChecked(false);
				newProgressionType = 1;
			}
			else if(view.getId()==R.id.progTp3) {
				 t2.setChecked(false);  	 	//убери галочки с кнопок др. видов
				t1.setChecked(false);
				t3.setChecked(true);
				t4.setChecked(false);
				newProgressionType = 2;

			}
			else if(view.getId()==R.id.progTp4) {
				 t2.setChecked(false);  	 	//убери галочки с кнопок др. видов
				t3.setChecked(false);
				t1.setChecked(false);
				t4.setChecked(true);
				newProgressionType = 3;
			}
			else {
				newProgressionType = 0;
			}

			// Nothing is recalculated or redrawn when the chosen type equals the current one, so
			// tapping the already-checked box is a no-op. An unknown view id falls back to type 0.
			if (oldProgressionType != newProgressionType) { // если вид изменился - перерисуем
				chart.progressionType = newProgressionType;
				// пересчёт смещения под коэффициент нового вида
				chart.shiftMinutes = chart.shiftMinutes * (chart.conversionFactors[oldProgressionType] / chart.conversionFactors[newProgressionType]);
				postDefault(true);
                scheduleSaveCheckBoxes();
			}
		}
	}

	/** Загружает сохранённые значения орбисов и аспектов из SharedPreferences. */
	public void loadSavedValues() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

		// The fixed count 15 must match the length of planetOrbDegrees and planetGlyphs, or indexing
		// fails.
		for (int i = 0; i < 15; i++) {
			// A missing key falls back to the current in-memory value, so defaults survive the
			// first run. The values are stored as float, so reading back loses double precision.
			double value = pref.getFloat("Orbis"+i+"x", (float) chart.planetOrbDegrees[i]);
			chart.planetOrbDegrees[i] = value;
		}

		// The aspect count follows aspectNames.length. aspectOrbScales and aspectGlyphs must be at
		// least that long.
		for (int i = 0; i < chart.aspectNames.length; i++) {
			double value = pref.getFloat("Aspect"+i+"x", (float) chart.aspectOrbScales[i]);
			chart.aspectOrbScales[i] = value;
		}
	}

	/** Общий код построения View для orbis i aspect .. */
	@SuppressLint("NewApi")
	public void buildOrbisEditors() {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

		loadSavedValues();

		LinearLayout layout = (LinearLayout) findViewById(R.id.Orbis);
		layout.removeAllViews();

		ViewGroup.LayoutParams wc = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams wc2= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		aspectOrbFactorViews = new TextView[chart.aspectNames.length];
		planetOrbViews = new TextView[15];

		// --- Блок "АСПЕКТЫ" ---
		addText(layout, wc, 18, false, " ");
		addText(layout, wc, 18, false, labels[4]);

		for (int i = 0; i < chart.aspectNames.length; i++) {

			addText(layout, wc, 9, false, " ");

			LinearLayout container = addRow(layout);
			// On screens narrower than 380 the adjustment buttons go onto a separate row.
			// Otherwise they share the label row.
			LinearLayout container2 = (screenWidth < 380) ? addRow(layout) : container;

			addTextView(container, wc2, 25, true, chart.aspectGlyphs[i],40);
			// The text is read from key "Aspect<i>", while loadSavedValues reads "Aspect<i>x". The
			// displayed value therefore falls back to aspectOrbScales only when "Aspect<i>" is
			// absent.
			aspectOrbFactorViews[i] = addTextView(container, wc2, 22, false, String.valueOf(pref.getFloat("Aspect" + i,(float) chart.aspectOrbScales[i])));
			addText(container, wc2, 18, false, " ");

			// Mode 0 shows a single preset button instead of the per-step ±1 and ±0.1 buttons.
			if (mode != 0) {

				addPaddedButton(0, 0, 0, container2, wc2, " -1 ", new DecreaseFullListener(this, i));
				addPaddedButton(0, 0, 0, container2, wc2, "-.1", new DecreaseTenthListener(this, i));
				addPaddedButton(0, 0, 0, container2, wc2, "+.1", new IncreaseTenthListener(this, i));
				addPaddedButton(0, 0, 0, container2, wc2, " +1 ", new IncreaseFullListener(this, i));

			} else {
				addPaddedButton(0, 0, 0, container2, wc2, labels[428], new Preset30ClickListener(this));
			}
			// Ids 7000+i (aspects) and 3000+i (orbises) tag the per-row info lines. The two ranges
			// must not overlap, so there are fewer than 4000 aspects.
			addTextViewWithId(layout, wc2, 17, true, "", i+7000);
		}

		// --- Блок "ОРБИСЫ" ---
		addText(layout, wc, 18, false, " ");
		addText(layout, wc, 18, false, " ");

		addText(layout, wc, 18, false, labels[5]);

		for (int i = 0; i < 15; i++) {

			addText(layout, wc, 9, false, " ");

			LinearLayout container = addRow(layout);
			LinearLayout container2 = (screenWidth < 380) ? addRow(layout) : container;

			addTextView(container, wc2, 25, true, (chart.planetGlyphs[i] == "") ? "" : (chart.planetGlyphs[i])+"", 40);
			planetOrbViews[i] = addTextView(container, wc2, 22, false, String.valueOf(pref.getFloat("Orbis" + i,(float) chart.planetOrbDegrees[i])));
			addText(container, wc2, 18, false, " ");

			if (mode != 0) {
				addPaddedButton(0, 0, 0, container2, wc2, " -1 ", new ChannelDecreaseFullListener(this, i));
				addPaddedButton(0, 0, 0, container2, wc2, "-.1", new ChannelDecreaseTenthListener(this, i));
				addPaddedButton(0, 0, 0, container2, wc2, "+.1", new ChannelIncreaseTenthListener(this, i));
				addPaddedButton(0, 0, 0, container2, wc2, " +1 ", new ChannelIncreaseFullListener(this, i));

			} else {
				addPaddedButton(0, 0, 0, container2, wc2, labels[428], new Reset30ClickListener(this));
			}
			addTextViewWithId(layout, wc2, 17, true, "", i+3000);
			addText(layout, wc, 5, false, " ");
		}

		// Update positions
		for (int i = 0; i < 15; i++) updateOrbisRow(i, false);
		for (int i = 0; i < chart.aspectNames.length; i++) updateAspectRow(i, false);

		// Bottom actions
		addText(layout, wc, 10, false, " ");
		addButton(layout, wc, labels[6], new ConfirmDialogClickListener(this));
		addTextRow(layout, "s2");
	}

	public void FindCity4(View view) {
		// Asks the running city search to stop and waits for it before a new one starts. join()
		// before stop() means the old thread has already finished when stop() is called. Any
		// exception, including a null loadThread on the first search, is swallowed so a new search
		// still starts.
		cityStopRequested = true;
		try {
			loadThread.join();
			loadThread.stop();
			loadThread = null;
		} catch (Exception e) {}

		cityProgressLayout = (LinearLayout) findViewById(R.id.GorodProgress);
		cityProgressLayout.setVisibility(View.VISIBLE);

		foundCitiesLayout = (LinearLayout) findViewById(R.id.GorodaFounded);
		resultText = (TextView) findViewById(R.id.rezPo);
		resultText.setText("");
		resultText.setTextColor(chart.parseColor(chart.themePalette[17]));
		foundCitiesLayout.removeAllViews();

		cityProgressBar = (ProgressBar) findViewById(R.id.pb1);
		cityProgressBar.setProgress(0);

		// Only one search thread is kept in loadThread; the previous one has been joined above.
		loadThread = new Thread(new CityChartThread(this));
		loadThread.start();
	}
	/**
	 * Shifts entries after birthDataIndex down by one in slot birthDataSlot, then decrements the
	 * count "BDPap<slot>c". Example: count 4, index 2 copies d3→d2, d4→d3 and stores count 3. The
	 * old last key d4 is left in place; a missing key is read as labels[9]. With count 0 the loop
	 * does not run and the count becomes -1.
	 */
	public void removeBirthDataEntry() { SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this); SharedPreferences.Editor ed = p.edit(); int n = p.getInt("BDPap" + birthDataSlot + "c", 0); for (int i = birthDataIndex + 1; i < n + 1; i++) { String s = p.getString("BDPap" + birthDataSlot + "d" + i, labels[9]); ed.putString("BDPap" + birthDataSlot + "d" + (i - 1), s); } ed.putInt("BDPap" + birthDataSlot + "c", n - 1); ed.commit(); }

	/**
	 * Every branch keeps its group of check boxes mutually exclusive by unchecking the siblings.
	 * Scale and corner changes call navigateTo(25). Scale is reapplied only when it actually
	 * changes, while corner is reapplied on every tap. Preferences are saved after any click, even
	 * one on an unknown id.
	 */
	public void InterfaceButtons(View view) { if (view.getId() == R.id.int5) { CheckBox c6 = (CheckBox) findViewById(R.id.int6); CheckBox c5 = (CheckBox) findViewById(R.id.int5); c6.setChecked(false); c5.setChecked(true); if (chart.languageIndex != 1) showConfirmDialog(); } else if (view.getId() == R.id.int6) { CheckBox c5 = (CheckBox) findViewById(R.id.int5); CheckBox c6 = (CheckBox) findViewById(R.id.int6); c5.setChecked(false); c6.setChecked(true); if (chart.languageIndex != 0) showConfirmDialog(); } else if (view.getId() == R.id.int10) { if (scaleIndex != 0) { CheckBox c11 = (CheckBox) findViewById(R.id.int11); CheckBox c12 = (CheckBox) findViewById(R.id.int12); c11.setChecked(false); c12.setChecked(false); scaleIndex = 0; navigateTo(25); } } else if (view.getId() == R.id.int11) { if (scaleIndex != 1) { CheckBox c10 = (CheckBox) findViewById(R.id.int10); CheckBox c12 = (CheckBox) findViewById(R.id.int12); c10.setChecked(false); c12.setChecked(false); scaleIndex = 1; navigateTo(25); } } else if (view.getId() == R.id.int12) { if (scaleIndex != 2) { CheckBox c11 = (CheckBox) findViewById(R.id.int11); CheckBox c10 = (CheckBox) findViewById(R.id.int10); c11.setChecked(false); c10.setChecked(false); scaleIndex = 2; navigateTo(25); } } else if (view.getId() == R.id.int13) { CheckBox c13 = (CheckBox) findViewById(R.id.int13); CheckBox c14 = (CheckBox) findViewById(R.id.int14); CheckBox c15 = (CheckBox) findViewById(R.id.int15); c13.setChecked(true); c14.setChecked(false); c15.setChecked(false); screenshotDelayIndex = 0; } else if (view.getId() == R.id.int14) { CheckBox c13 = (CheckBox) findViewById(R.id.int13); CheckBox c14 = (CheckBox) findViewById(R.id.int14); CheckBox c15 = (CheckBox) findViewById(R.id.int15); c14.setChecked(true); c13.setChecked(false); c15.setChecked(false); screenshotDelayIndex = 1; } else if (view.getId() == R.id.int15) { CheckBox c13 = (CheckBox) findViewById(R.id.int13); CheckBox c14 = (CheckBox) findViewById(R.id.int14); CheckBox c15 = (CheckBox) findViewById(R.id.int15); c15.setChecked(true); c13.setChecked(false); c14.setChecked(false); screenshotDelayIndex = 2; } else if (view.getId() == R.id.int19) { CheckBox c19 = (CheckBox) findViewById(R.id.int19); CheckBox c20 = (CheckBox) findViewById(R.id.int20); CheckBox c21 = (CheckBox) findViewById(R.id.int21); c19.setChecked(true); c20.setChecked(false); c21.setChecked(false); cornerIndex = 0; navigateTo(25); } else if (view.getId() == R.id.int20) { CheckBox c20 = (CheckBox) findViewById(R.id.int20); CheckBox c19 = (CheckBox) findViewById(R.id.int19); CheckBox c21 = (CheckBox) findViewById(R.id.int21); c20.setChecked(true); c19.setChecked(false); c21.setChecked(false); cornerIndex = 1; navigateTo(25); } else if (view.getId() == R.id.int21) { CheckBox c21 = (CheckBox) findViewById(R.id.int21); CheckBox c19 = (CheckBox) findViewById(R.id.int19); CheckBox c20 = (CheckBox) findViewById(R.id.int20); c21.setChecked(true); c19.setChecked(false); c20.setChecked(false); cornerIndex = 2; navigateTo(25); } else if (view.getId() == R.id.int16) { CheckBox c16 = (CheckBox) findViewById(R.id.int16); CheckBox c17 = (CheckBox) findViewById(R.id.int17); c16.setChecked(true); c17.setChecked(false); extensionIndex = 0; } else if (view.getId() == R.id.int17) { CheckBox c17 = (CheckBox) findViewById(R.id.int17); CheckBox c16 = (CheckBox) findViewById(R.id.int16); c17.setChecked(true); c16.setChecked(false); extensionIndex = 1; } else if (view.getId() == R.id.int18) { CheckBox c18 = (CheckBox) findViewById(R.id.int18); showWebZoomButtons = c18.isChecked(); } else if (view.getId() == R.id.int22) { CheckBox c22 = (CheckBox) findViewById(R.id.int22); hideProEntry = c22.isChecked(); } else if (view.getId() == R.id.int23) { CheckBox c23 = (CheckBox) findViewById(R.id.int23); hidePeriodsEntry = c23.isChecked(); } else if (view.getId() == R.id.int1) { CheckBox c2 = (CheckBox) findViewById(R.id.int2); c2.setChecked(false); compactMode = false; } else if (view.getId() == R.id.int2) { CheckBox c1 = (CheckBox) findViewById(R.id.int1); c1.setChecked(false); compactMode = true; } else if (view.getId() == R.id.int3) { CheckBox c3 = (CheckBox) findViewById(R.id.int3); animOn = c3.isChecked(); updateFlipAnimation(); } else if (view.getId() == R.id.int4) { CheckBox c4 = (CheckBox) findViewById(R.id.int4); showScreenshotButton = c4.isChecked(); LinearLayout container = (LinearLayout) findViewById(R.id.InterBack); container.removeAllViews(); addTextRow(container, "s2"); } savePreferences(); }

	/**
	 * Builder of the interface page (25): ticks the boxes that InterfaceButtons reads for the
	 * current settings and adds the back row.
	 */
	public void setupInterface() {
		int[] ids = {R.id.int1, R.id.int2, R.id.int3, R.id.int4, R.id.int5, R.id.int6, R.id.int10, R.id.int11, R.id.int12,
				R.id.int13, R.id.int14, R.id.int15, R.id.int16, R.id.int17, R.id.int18, R.id.int19, R.id.int20, R.id.int21,
				R.id.int22, R.id.int23};
		boolean[] checked = {!compactMode, compactMode, animOn, showScreenshotButton, chart.languageIndex == 1, chart.languageIndex == 0,
				scaleIndex == 0, scaleIndex == 1, scaleIndex == 2, screenshotDelayIndex == 0, screenshotDelayIndex == 1, screenshotDelayIndex == 2,
				extensionIndex == 0, extensionIndex == 1, showWebZoomButtons, cornerIndex == 0, cornerIndex == 1, cornerIndex == 2,
				hideProEntry, hidePeriodsEntry};
		for (int i = 0; i < ids.length; i++) {
			((CheckBox) findViewById(ids[i])).setChecked(checked[i]);
		}
		LinearLayout container = (LinearLayout) findViewById(R.id.InterBack);
		container.removeAllViews();
		addTextRow(container, "s2");
	}
	/**
	 * The coordinate and GMT fields are filled from the chart.
	 */
	public void IshDanEdit(View view) { navigateTo(33); scheduleRefresh(); fillCoordinateFields(); }

	/**
	 * The coordinates button of page 4 opens page 14; it shows the chart's place when page 4 was
	 * opened to edit the birth data (code 33) and empty fields for a new chart.
	 */
	public void vvodCoordGmt(View view) {
		useCurrentCoords = birthDataEditMode;
		navigateTo(14);
	}

	/**
	 * Only acts when no solar, progression or direction mode is active. The chart is recalculated
	 * only when isCosmogram actually changes. When tm2 is unchecked the flag returns to
	 * defaultAspectFlag.
	 */
	public void updateTm2Mode() { if (!transitMode && !progressMode && !directionMode) { CheckBox c = (CheckBox) findViewById(R.id.tm2); if (c.isChecked()) { boolean old = chart.isCosmogram; if (seekPeriod == 0) chart.isCosmogram = false;else chart.isCosmogram = true;if (old != chart.isCosmogram) recalculateChart(); } else { boolean old = chart.isCosmogram; chart.isCosmogram = defaultAspectFlag; if (old != chart.isCosmogram) recalculateChart(); } } }

	/**
	 * While a solar, progression or direction mode is on, the base chart is rebuilt with all three
	 * mode flags cleared and secondChartMode 0. The flags are restored afterwards, then secondChartMode is
	 * set to 1 and the mode chart is redrawn. The restore must happen before refreshChart, or the
	 * mode overlay is lost.
	 */
	public void recalculateChart() { if (transitMode || progressMode || directionMode) { boolean d = transitMode, e = progressMode, f = directionMode; transitMode = false; progressMode = false; directionMode = false; chart.secondChartMode = 0; applyTempData(); chart.secondChartMode = 1; transitMode = d; progressMode = e; directionMode = f; refreshChart(true); DynamNastroyki(null); } else { postDefault(true); } }

	/**
	 * House system values 0–4 follow kf21–kf25. The chart is redrawn and settings saved even when
	 * the value did not change.
	 */
	public void KoefButtons(View view) { if (view.getId() == R.id.kf1) { ((RadioButton) findViewById(R.id.kf2)).setChecked(false); chart.yearLengthIndex = 0; } else if (view.getId() == R.id.kf2) { ((RadioButton) findViewById(R.id.kf1)).setChecked(false); chart.yearLengthIndex = 1; } else if (view.getId() == R.id.kf21) { ((RadioButton) findViewById(R.id.kf22)).setChecked(false); ((RadioButton) findViewById(R.id.kf23)).setChecked(false); ((RadioButton) findViewById(R.id.kf24)).setChecked(false); ((RadioButton) findViewById(R.id.kf25)).setChecked(false); chart.lunarPeriodIndex = 0; } else if (view.getId() == R.id.kf22) { ((RadioButton) findViewById(R.id.kf21)).setChecked(false); ((RadioButton) findViewById(R.id.kf23)).setChecked(false); ((RadioButton) findViewById(R.id.kf24)).setChecked(false); ((RadioButton) findViewById(R.id.kf25)).setChecked(false); chart.lunarPeriodIndex = 1; } else if (view.getId() == R.id.kf23) { ((RadioButton) findViewById(R.id.kf21)).setChecked(false); ((RadioButton) findViewById(R.id.kf22)).setChecked(false); ((RadioButton) findViewById(R.id.kf24)).setChecked(false); ((RadioButton) findViewById(R.id.kf25)).setChecked(false); chart.lunarPeriodIndex = 2; } else if (view.getId() == R.id.kf24) { ((RadioButton) findViewById(R.id.kf21)).setChecked(false); ((RadioButton) findViewById(R.id.kf22)).setChecked(false); ((RadioButton) findViewById(R.id.kf23)).setChecked(false); ((RadioButton) findViewById(R.id.kf25)).setChecked(false); chart.lunarPeriodIndex = 3; } else if (view.getId() == R.id.kf25) { ((RadioButton) findViewById(R.id.kf21)).setChecked(false); ((RadioButton) findViewById(R.id.kf22)).setChecked(false); ((RadioButton) findViewById(R.id.kf23)).setChecked(false); ((RadioButton) findViewById(R.id.kf24)).setChecked(false); chart.lunarPeriodIndex = 4; } postDefault(true); saveChartSettings(); }
	/**
	 * When the box is checked and both hour and minute are empty, the time defaults to 12:00. If
	 * either field has text, both are left untouched.
	 */
	public void KosmoClick(View view) { CheckBox c = (CheckBox) findViewById(R.id.KosmoClick); if (c.isChecked()) { EditText h = (EditText) findViewById(R.id.eChas); EditText m = (EditText) findViewById(R.id.eMin); if (h.getText().toString().length() < 1 && m.getText().toString().length() < 1) { h.setText("12"); m.setText("00"); } } scheduleRefresh(); }

	/**
	 * addTextRow must run before restoreComments because removeAllViews has cleared the container.
	 */
	public void rebuildCommentary() { LinearLayout container = (LinearLayout)findViewById(R.id.CommBack); container.removeAllViews(); addTextRow(container,""); restoreComments(); }

	/**
	 * The send button of page 27: posts the comment to the feedback URL and waits for the answer
	 * (ResultOk or ResultFailed).
	 */
	public void sendComment(View v) {
		commText = "";
		new FeedbackPostTask(this).execute((Object[]) new String[] {getString(R.string.feedback_url)});
		new ResultWaitThread(this).start();
	}

    public void saveComments() {
	SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor mSettingsEdit = mSettings.edit();
	// Each field has its own try block, so a missing or mistyped view skips only that value and
	// the others are still written.
	try {
	    EditText name = (EditText) findViewById(R.id.comm1);
	    String m = name.getText().toString();
	    mSettingsEdit.putString("Comm1", m);
	} catch (Exception e) {
	}
	try {
	    EditText name = (EditText) findViewById(R.id.comm2);
	    String m = name.getText().toString();
	    mSettingsEdit.putString("Comm2", m);
	} catch (Exception e) {
	}
	try {
	    // "CommSaved" gates restoreComments. Without this flag the stored texts are never read
	    // back.
	    mSettingsEdit.putBoolean("CommSaved", true);
	} catch (Exception e) {
	}
	// commit() writes synchronously, so the values are on disk before this method returns.
	mSettingsEdit.commit();
    }

    public void MinusK(View v) {
	SeekBar s = (SeekBar) findViewById(R.id.SeekBar04);
	// Clicking moves the SeekBar04 progress up by one and wraps from 14 back to 0, so the value
	// always stays in 0..14.
	int pro = s.getProgress() + 1;
	if (pro > 14) {
	    pro = 0;
	}
	s.setProgress(pro);
    }

    public void restoreComments() {
	SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	// Nothing has been stored yet, or clearSavedComments reset the flag, so the fields keep their
	// current content.
	if (!mSettings.getBoolean("CommSaved", false)) {
	    return;
	}
	try {
	    EditText name = (EditText) findViewById(R.id.comm1);
	    String m = name.getText().toString();
	    String m1 = mSettings.getString("Comm1", "");
	    // Saved text is filled in only when the field is empty, so text the user has already typed
	    // is never overwritten.
	    if (m.length() < 1) {
		name.setText(m1);
	    }
	} catch (Exception e) {
	}
	try {
	    EditText name = (EditText) findViewById(R.id.comm2);
	    String m = name.getText().toString();
	    String m1 = mSettings.getString("Comm2", "");
	    if (m.length() < 1) {
		name.setText(m1);
	    }
	} catch (Exception e) {
	}
    }

    public void NastroykiButtons(View v) {

	// nr1..nr3 are unchecked by hand because they are not grouped for the platform. Each click
	// therefore keeps exactly one style checked and sets stileN to 0, 1 or 2.
	if (v.getId() == R.id.nr1) {
	    RadioButton g1 = (RadioButton) findViewById(R.id.nr2);
	    RadioButton g2 = (RadioButton) findViewById(R.id.nr3);
	    g1.setChecked(false);
	    g2.setChecked(false);
	    chart.planetStyle = 0;
	    postDefault(false);
	} else if (v.getId() == R.id.nr2) {
	    RadioButton g1 = (RadioButton) findViewById(R.id.nr1);
	    RadioButton g2 = (RadioButton) findViewById(R.id.nr3);
	    g1.setChecked(false);
	    g2.setChecked(false);
	    chart.planetStyle = 1;
	    postDefault(false);
	} else if (v.getId() == R.id.nr3) {
	    RadioButton g1 = (RadioButton) findViewById(R.id.nr2);
	    RadioButton g2 = (RadioButton) findViewById(R.id.nr1);
	    g1.setChecked(false);
	    g2.setChecked(false);
	    chart.planetStyle = 2;
	    postDefault(false);
	} else if (v.getId() == R.id.n18) {
	    CheckBox t = (CheckBox) v;
	    chart.faintApplying = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n1) {
	    CheckBox t = (CheckBox) v;
	    chart.dashedApplyingOption = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n2) {
	    CheckBox t = (CheckBox) v;
	    chart.highlightExactAspects = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n3) {
	    CheckBox t = (CheckBox) v;
	    chart.showPlanetDegrees = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n4) {
	    CheckBox t = (CheckBox) v;
	    chart.showCuspDegrees = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n5) {
	    CheckBox t = (CheckBox) v;
	    chart.houseNumbersOption = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n12) {
	    CheckBox t = (CheckBox) v;
	    draw2D.showMinutes = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n6) {
	    CheckBox t = (CheckBox) v;
	    chart.showCuspLines = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n7) {
	    CheckBox t = (CheckBox) v;
	    chart.fixedCuspColors = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n8) {
	    CheckBox t = (CheckBox) v;
	    chart.dashedCuspAspectsOption = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n9) {
	    CheckBox t = (CheckBox) v;
	    chart.outlinePlanetAspects = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n10) {
	    CheckBox t = (CheckBox) v;
	    chart.outlineCenterOption = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n11) {
	    CheckBox t = (CheckBox) v;
	    chart.outlineCuspAspects = t.isChecked();
	    postDefault(false);
	} else if (v.getId() == R.id.n13) {
	    CheckBox t = (CheckBox) findViewById(R.id.n13);
	    t.setChecked(true);
	    CheckBox t1 = (CheckBox) findViewById(R.id.n14);
	    t1.setChecked(false);
	    CheckBox t2 = (CheckBox) findViewById(R.id.n15);
	    t2.setChecked(false);
	    CheckBox t3 = (CheckBox) findViewById(R.id.n16);
	    t3.setChecked(false);
	    CheckBox t4 = (CheckBox) findViewById(R.id.n17);
	    t4.setChecked(false);
	    chart.glyphSizeIndex = 0;
	    postDefault(true);
	} else if (v.getId() == R.id.n14) {
	    CheckBox t = (CheckBox) findViewById(R.id.n13);
	    t.setChecked(false);
	    CheckBox t1 = (CheckBox) findViewById(R.id.n14);
	    t1.setChecked(true);
	    CheckBox t2 = (CheckBox) findViewById(R.id.n15);
	    t2.setChecked(false);
	    CheckBox t3 = (CheckBox) findViewById(R.id.n16);
	    t3.setChecked(false);
	    CheckBox t4 = (CheckBox) findViewById(R.id.n17);
	    t4.setChecked(false);
	    chart.glyphSizeIndex = 1;
	    postDefault(true);
	} else if (v.getId() == R.id.n15) {
	    CheckBox t = (CheckBox) findViewById(R.id.n13);
	    t.setChecked(false);
	    CheckBox t1 = (CheckBox) findViewById(R.id.n14);
	    t1.setChecked(false);
	    CheckBox t2 = (CheckBox) findViewById(R.id.n15);
	    t2.setChecked(true);
	    CheckBox t3 = (CheckBox) findViewById(R.id.n16);
	    t3.setChecked(false);
	    CheckBox t4 = (CheckBox) findViewById(R.id.n17);
	    t4.setChecked(false);
	    chart.glyphSizeIndex = 2;
	    postDefault(true);
	} else if (v.getId() == R.id.n16) {
	    CheckBox t = (CheckBox) findViewById(R.id.n13);
	    t.setChecked(false);
	    CheckBox t1 = (CheckBox) findViewById(R.id.n14);
	    t1.setChecked(false);
	    CheckBox t2 = (CheckBox) findViewById(R.id.n15);
	    t2.setChecked(false);
	    CheckBox t3 = (CheckBox) findViewById(R.id.n16);
	    t3.setChecked(true);
	    CheckBox t4 = (CheckBox) findViewById(R.id.n17);
	    t4.setChecked(false);
	    chart.glyphSizeIndex = 3;
	    postDefault(true);
	} else if (v.getId() == R.id.n17) {
	    CheckBox t = (CheckBox) findViewById(R.id.n13);
	    t.setChecked(false);
	    CheckBox t1 = (CheckBox) findViewById(R.id.n14);
	    t1.setChecked(false);
	    CheckBox t2 = (CheckBox) findViewById(R.id.n15);
	    t2.setChecked(false);
	    CheckBox t3 = (CheckBox) findViewById(R.id.n16);
	    t3.setChecked(false);
	    CheckBox t4 = (CheckBox) findViewById(R.id.n17);
	    t4.setChecked(true);
	    chart.glyphSizeIndex = 4;
	    postDefault(true);
	}
	// This runs after every click, including ids that match no branch, so the current draw2D
	// options are always persisted.
	saveChartSettings();
    }

    public void clearSavedComments() {
	SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor mSettingsEdit = mSettings.edit();
	try {
	    // Only the flag is reset. The "Comm1" and "Comm2" strings stay in preferences, but
	    // restoreComments ignores them until saveComments sets the flag again.
	    mSettingsEdit.putBoolean("CommSaved", false);
	} catch (Exception e) {
	}
	mSettingsEdit.commit();
    }
    
    public void buildProSection() {

	LinearLayout l = clearLayout(R.id.LayPro);
	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
	addButton(l, lp, languageData[430], new PlayClickListener(this));

	addSpacedLayout(l, 0);
	
	addTextRow("bc", l, lp, 20.0, false, languageData[431]);

	addText(l, lp, 10.0, false, " ");

	LinearLayout l2 = addVerticalLayout(l);
	setPaddedBackground(l2, 15);
	
	addTextRow("", l2, lp, 20.0, false, languageData[432]);
	addText(l2, lp, 10.0, false, " ");
	addTextRow("", l2, lp, 20.0, false, languageData[433]);
	addText(l2, lp, 10.0, false, " ");
	addTextRow("", l2, lp, 20.0, false, languageData[434]);
	addText(l2, lp, 10.0, false, " ");
	addTextRow("", l2, lp, 20.0, false, languageData[435]);
	
	addSpacedLayout(l, 0);
	
	addButton(l, lp, languageData[430], new PauseClickListener(this));

	addSpacedLayout(l, 0);
	
	addTextRow("bc", l, lp, 20.0, false, languageData[436]);

	addText(l, lp, 10.0, false, " ");

	LinearLayout l3 = addVerticalLayout(l);
	setPaddedBackground(l3, 15);
	
	addTextRow("", l3, lp, 20.0, false, languageData[437]);
	addText(l3, lp, 10.0, false, " ");
	addTextRow("", l3, lp, 20.0, false, languageData[438]);
	addText(l3, lp, 10.0, false, " ");
	addTextRow("", l3, lp, 20.0, false, languageData[439]);
	addText(l3, lp, 10.0, false, " ");
	addTextRow("", l3, lp, 20.0, false, languageData[440]);
	
	addSpacedLayout(l, 0);
	
	addButton(l, lp, languageData[430], new StopClickListener(this));
	
	// The last block of texts and the restart button appear only when method is 0 or 1.
	if (method < 2) {
	    addSpacedLayout(l, 0);
	    // A paragraph is added only when its string is longer than 3 characters, so a short or
	    // empty entry in languageData drops that paragraph and its spacer.
	    if (languageData[441].length() > 3) {
		addTextRow("bc", l, lp, 20.0, false, languageData[441]);
		addText(l, lp, 10.0, false, " ");
	    }
	    if (languageData[442].length() > 3) {
		LinearLayout l4 = addVerticalLayout(l);
		setPaddedBackground(l4, 15);
		addTextRow("", l4, lp, 20.0, false, languageData[442]);
		addText(l, lp, 10.0, false, " ");
	    }
	    if (languageData[443].length() > 3) {
		LinearLayout l5 = addVerticalLayout(l);
		setPaddedBackground(l5, 15);
		addTextRow("", l5, lp, 20.0, false, languageData[443]);
		addText(l, lp, 10.0, false, " ");
	    }
	    if (languageData[444].length() > 3) {
		LinearLayout l6 = addVerticalLayout(l);
		setPaddedBackground(l6, 15);
		addTextRow("", l6, lp, 20.0, false, languageData[444]);
		addText(l, lp, 10.0, false, " ");
	    }
	    if (languageData[445].length() > 3) {
		LinearLayout l6 = addVerticalLayout(l);
		setPaddedBackground(l6, 15);
		addTextRow("", l6, lp, 20.0, false, languageData[445]);
		addText(l, lp, 10.0, false, " ");
	    }
	    if (languageData[446].length() > 3) {
		LinearLayout l6 = addVerticalLayout(l);
		setPaddedBackground(l6, 15);
		addTextRow("", l6, lp, 20.0, false, languageData[446]);
		addText(l, lp, 10.0, false, " ");
	    }
	    if (languageData[447].length() > 3) {
		LinearLayout l6 = addVerticalLayout(l);
		setPaddedBackground(l6, 15);
		addTextRow("", l6, lp, 20.0, false, languageData[447]);
		addText(l, lp, 10.0, false, " ");
	    }
	    addSpacedLayout(l, 0);
	    addButton(l, lp, languageData[430], new RestartClickListener(this));
	}

	// Конец страницы
	
	addSectionHeader(l, "s2", false);

	scrollViewToTop(R.id.scrollPro);
    }

    public void PlusK(View v) {
	SeekBar s = (SeekBar) findViewById(R.id.SeekBar04);
	// This is the mirror of MinusK: the progress goes down by one and wraps from 0 to 14.
	int pro = s.getProgress() - 1;
	if (pro < 0) {
	    pro = 14;
	}
	s.setProgress(pro);
    }

    public void buildInterpretation() {
	// navigateTo(429..432) sets the section as interpSection; a row's SelectionClick sets tempIndex to 1
	// for the details of selectedIndex.
	currentSection = interpSection;
	detailLevel = tempIndex;
	// A list fills resultButtons from 0; rows left from a longer list would be opened by "next".
	if (detailLevel == 0) {
	    java.util.Arrays.fill(resultButtons, null);
	}

	// For method 2 and above, acAta is reset before the chart is refreshed, so the captured chart
	// image below reflects that state.
	if (method >= 2) {
	    chart.secondChartMode = 0;
	}
	refreshChart(true);
	
	// Заголовок
	
	LinearLayout l = clearLayout(R.id.interpL);
	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	if (detailLevel == 0) {
	
	    if (currentSection == 0) { 
			
		// houseSigns holds signs 1..12. Index 239+sign gives the sign name (240..251), and
		// 280+sign-1 gives its description (280..291). For example, sign 3 reads entries 242 and
		// 282.
		String m = languageData[322] + " - " + languageData[239 + chart.cuspSigns[1]] + "<br>"  
			+ "<small>" + languageData[299] + " »<br>" + languageData[280 + chart.cuspSigns[1] - 1] + "</small>";
		
		addTextRow("bc", l, lp, 20.0, false, m);

	    }
	    
	} else {
	    
	    addTextRow("bc", l, lp, 20.0, false, headerText);
	    
	}
	
	// The date line is skipped only on the list pages of sections 1..3, so it shows for the
	// overview and for every detail page.
	if ((detailLevel == 0) && (currentSection != 0)) {
	} else {
	    String m = "";
	    m = chart.padTwoDigits(chart.birthDay) + "." + chart.padTwoDigits(chart.birthMonth) + "." + chart.birthYear + " / " + chart.padTwoDigits(chart.birthHour) + ":"
		    + chart.padTwoDigits(chart.birthMinute) + " " + chart.formatSignedTwoDecimals(chart.timeZoneOffset);
	    addTextRow("c", l, lp, 16.0, false, m);
	    addSpacedLayout(l, 0);
	}
	
	// Расположение планет

	if (method >= 2) {
	    if ((detailLevel != 0) && (currentSection != 0)) {
	    } else {
		LinearLayout.LayoutParams lpi = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addBitmapImageView(captureChartBitmap(), (int) (chart.dialSize * 0.82), (int) (chart.dialSize * 0.82), l, lpi, new ConditionalStartListener(this));
		addSpacedLayout(l, 0);
	    }
	}
	
	if (currentSection == 0) {
	    
	    loadDataFile("1_A_S_1");
	    
	    String signNumber = Long.toString(chart.cuspSigns[1]);
	    String signCode = "";
	
	    // This pads the sign number to two digits to build the lookup code. For example, sign 3
	    // gives "101.03" and sign 11 gives "101.11".
	    if (signNumber.length() < 2) {
	    	signCode = "0";
	    }
	    
	    signCode = signCode + signNumber;
	    
	    filterTextBlocks("101." + signCode, "");
	    
	    LinearLayout l2 = addVerticalLayout(l);
	    setPaddedBackground(l2, 15);
	    
	    addSectionTexts(l2);
	    
	} else if (currentSection == 1) { // Планеты

	    if (detailLevel == 0) {
		
		tempIndex = 0;
		
		for (int q = 0; q < planetCount; q++) {
		    
		    if (chart.planetVisible[q]) {
			
			// Item 11 is never listed. Items 10, 12 and 13 are listed only when languageN is 0.
			if ((q != 11) && ((q != 13) || (chart.languageIndex == 0)) && ((q != 10) || (chart.languageIndex == 0)) && ((q != 12) || (chart.languageIndex == 0))) {
		    
			    // In method 0 or 2, only the first five items open a detail page. The rest are
			    // shown with text 428 and a different listener.
			    if ((method == 1) || (method == 3) || (q < 5)) {
					
			    	// tempIndex counts only the items that open a detail page, so resultButtons is
			    	// filled densely from 0 and skips the other rows.
			    	tempIndex++;
				
				int planetDataIndex = q; 
				
				// List positions 10 and 12 are swapped when reading planetSigns and planetHouses,
				// so each list position reads the data stored at the other index. The same swap is
				// repeated on every detail page and must stay in step with it.
				if (q == 12) {
				    planetDataIndex = 10;
				} else if (q == 10) {
				    planetDataIndex = 12;
				}
				
				int ps5 = draw2D.planetSigns[planetDataIndex] - 1;
				String m = "<b>" + languageData[220 + q] + " - " + languageData[239 + draw2D.planetSigns[planetDataIndex]] + "</b><br>"  
					+ "<small>" + languageData[260 + q] + " » " + languageData[280 + ps5] + "</small>";

				final int qrsi = q;
				final String f3 = m;
				
				resultButtons[tempIndex - 1] = addLinkButton(l, lp, m, new SelectionClick430(this, tempIndex - 1, f3, qrsi));
			    
			    } else {
				
				String m = "<b>" + languageData[220 + q] + "</b> - " + languageData[428] + "<br>"  
					+ "<small>" + languageData[260 + q] + "</small>";
				
				addLinkButton(l, lp, m, new Screen30Listener(this));
			    
			    }
			    
			} 
			
		    } 
		    
		}

	    } else {

	    	int selectedDataIndex = selectedIndex;
		
		if (selectedIndex == 12) {
		    selectedDataIndex = 10;
		} else if (selectedIndex == 10) {
		    selectedDataIndex = 12;
		}
		
		loadDataFile("2_P_S_1");
		
		String m1 = planetNumberCodes[selectedIndex] + ".";
		// planetSigns and planetHouses are 1-based, so subtracting 1 maps them onto the 12-entry
		// numberCodes and letterCodes tables.
		String m2 = numberCodes[draw2D.planetSigns[selectedDataIndex] - 1];
		String m3 = planetLetterCodes[selectedIndex] + ".";
		String m4 = letterCodes[draw2D.planetSigns[selectedDataIndex] - 1];

		filterTextBlocks(m1 + m2, m3 + m4);
		
		LinearLayout l2 = addVerticalLayout(l);
		setPaddedBackground(l2, 15);
		
		addSectionTexts(l2);
		
		addNavButtons(l);
		
	    }
	    
	} else if (currentSection == 2) { // Планеты в домах
	    
	    if (detailLevel == 0) {
		
		tempIndex = 0;
		
		for (int q = 0; q < planetCount; q++) {
		    
		    if (chart.planetVisible[q]) {
			
			// In this section, 11 and 13 are always excluded, and 10 appears only when languageN
			// is 0.
			if ((q != 11) && (q != 13) && ((q != 10) || (chart.languageIndex == 0))) {
			    
			    if ((method == 1) || (method == 3) || (q < 5)) {
				
				tempIndex++;
				
				int planetDataIndex = q; 
				
				if (q == 12) {
				    planetDataIndex = 10;
				} else if (q == 10) {
				    planetDataIndex = 12;
				}
				
				// The extra letter is appended only for languageN 0 together with house 2. Any
				// other combination adds an empty string.
				String m = "<b>" + languageData[q + 220] + " - " + languageData[217] + (((chart.languageIndex == 0) && (chart.planetHouses[planetDataIndex] == 2)) ? "о" : "")  
					 + " " + draw2D.romanNumerals[draw2D.planetHouses[planetDataIndex]] + " " + languageData[216] + "</b><br>"  
					 + "<small>" + languageData[260 + q] + " » " + languageData[300 + draw2D.planetHouses[planetDataIndex] - 1] + "</small>";

				final String f3 = m;
				final int qrsi = tempIndex - 1;
				final int qrsq = q;
				
				resultButtons[qrsi] = addLinkButton(l, lp, f3, new SelectionClick431(this, qrsi, f3, qrsq));
				
			    } else {
				
				int planetDataIndex = q; 
				
				if (q == 12) {
				    planetDataIndex = 10;
				} else if (q == 10) {
				    planetDataIndex = 12;
				}
				
				String m = "<b>" + languageData[220 + q] + "</b> - " + languageData[428] + "<br>"  
					+ "<small>" + languageData[260 + q] + "</small>";
				
				addLinkButton(l, lp, m, new Screen30HelpListener(this));
			    
			    }
			    
			}
			
		    } 
		    
		}
	    
	    } else {
		
		loadDataFile("3_P_H_1");
		
	    	int selectedDataIndex = selectedIndex;
		
		if (selectedIndex == 12) {
		    selectedDataIndex = 10;
		} else if (selectedIndex == 10) {
		    selectedDataIndex = 12;
		}
		
		String m1 = planetNumberCodes[selectedIndex] + ".";
		String m2 = numberCodes[draw2D.planetHouses[selectedDataIndex] - 1];
		String m3 = planetLetterCodes[selectedIndex] + ".";
		String m4 = letterCodes[draw2D.planetHouses[selectedDataIndex] - 1];

		filterTextBlocks(m1 + m2, m3 + m4);
		
		LinearLayout l2 = addVerticalLayout(l);
		setPaddedBackground(l2, 15);
		
		addSectionTexts(l2);
		
		addNavButtons(l);
		
	    }
	    
	} else if (currentSection == 3) { // Дома
	    
	    if (detailLevel == 0) {
		
		tempIndex = 0;
		
		// Houses run from 1 to 12, so index 0 of houseSigns and countryNames is never read here.
		for (int q = 1; q < 13; q++) {
		    
		    if ((method == 1) || (method == 3) || (q < 5)) {

		    	tempIndex++;
		    	
		    	int ps1 = chart.cuspSigns[q] - 1;
		    	String m = "<b>" + chart.romanNumerals[q] + " " + languageData[218] + " - " + languageData[239 + chart.cuspSigns[q]] + "</b><br>"  
		    		+ "<small>" + languageData[299 + q] + " » " + languageData[280 + ps1] + "</small>";
			
			final String f3 = m;
			final int qrsi = tempIndex - 1;
			final int qrsq = q;
			
			resultButtons[qrsi] = addLinkButton(l, lp, m, new SelectionClick432(this, qrsi, f3, qrsq));
		    
		    } else {
			
			String m = "<b>" + draw2D.romanNumerals[q] + " " + languageData[218] + "</b> - " + languageData[428] + "<br>"  
				+ "<small>" + languageData[299 + q] + "</small>";
			
			addLinkButton(l, lp, m, new Screen30ReturnListener(this));
		    
		    }
			
		}
			
	    } else {
		
		loadDataFile("4_H_S_1");
		
		// The house code is the house number plus 100. For example, house 5 gives "105." and is
		// used as the prefix of both lookup keys.
		String m1 = (selectedIndex + 100) + ".";
		String m2 = numberCodes[chart.cuspSigns[selectedIndex] - 1];
		String m3 = letterCodes[chart.cuspSigns[selectedIndex] - 1];

		filterTextBlocks(m1 + m2, m1 + m3);
		
		LinearLayout l2 = addVerticalLayout(l);
		setPaddedBackground(l2, 15);
		
		addSectionTexts(l2);
		
		addNavButtons(l);
		
	    }
	    
	}
	
	// Конец страницы
	
	addSectionHeader(l, "s2", false);

	scrollViewToTop(R.id.interpS);
	
    }

    public void restoreKfButtons() {
	RadioButton g1 = (RadioButton) findViewById(R.id.kf1);
	RadioButton g2 = (RadioButton) findViewById(R.id.kf2);
	g1.setChecked(chart.yearLengthIndex == 0);
	g2.setChecked(chart.yearLengthIndex == 1);
	RadioButton g21 = (RadioButton) findViewById(R.id.kf21);
	RadioButton g22 = (RadioButton) findViewById(R.id.kf22);
	RadioButton g23 = (RadioButton) findViewById(R.id.kf23);
	RadioButton g24 = (RadioButton) findViewById(R.id.kf24);
	RadioButton g25 = (RadioButton) findViewById(R.id.kf25);
	g21.setChecked(chart.lunarPeriodIndex == 0);
	g22.setChecked(chart.lunarPeriodIndex == 1);
	g23.setChecked(chart.lunarPeriodIndex == 2);
	g24.setChecked(chart.lunarPeriodIndex == 3);
	g25.setChecked(chart.lunarPeriodIndex == 4);
	LinearLayout l = (LinearLayout) findViewById(R.id.KfLay);
	// The container is cleared first so that repeated calls do not stack a new page end under the
	// old one.
	l.removeAllViews();
	addSectionHeader(l, "s2", false);
    }

	public void populateSettings() {
		
		chart.aspectsEnabled = true;
		
		postDefault(false);
		
		setPaddedBackground((LinearLayout) findViewById(R.id.NastGdText), 15);
		
		RadioButton nr1 = (RadioButton) findViewById(R.id.nr1);
	    RadioButton nr2 = (RadioButton) findViewById(R.id.nr2);
	    RadioButton nr3 = (RadioButton) findViewById(R.id.nr3);
	    
	    CheckBox n1 = (CheckBox) findViewById(R.id.n1);
	    CheckBox n2 = (CheckBox) findViewById(R.id.n2);
	    CheckBox n3 = (CheckBox) findViewById(R.id.n3);
	    CheckBox n4 = (CheckBox) findViewById(R.id.n4);
	    CheckBox n5 = (CheckBox) findViewById(R.id.n5);
	    CheckBox n12 = (CheckBox) findViewById(R.id.n12);
	    
	    CheckBox n6 = (CheckBox) findViewById(R.id.n6);	
	    CheckBox n7 = (CheckBox) findViewById(R.id.n7);
	    CheckBox n8 = (CheckBox) findViewById(R.id.n8);
	    CheckBox n9 = (CheckBox) findViewById(R.id.n9);
	    CheckBox n10 = (CheckBox) findViewById(R.id.n10);
	    CheckBox n11 = (CheckBox) findViewById(R.id.n11);
	    
	    CheckBox n13 = (CheckBox) findViewById(R.id.n13);
	    CheckBox n14 = (CheckBox) findViewById(R.id.n14);
	    CheckBox n15 = (CheckBox) findViewById(R.id.n15);
	    CheckBox n16 = (CheckBox) findViewById(R.id.n16);
	    CheckBox n17 = (CheckBox) findViewById(R.id.n17);
	    
	    CheckBox n18 = (CheckBox) findViewById(R.id.n18);

	    // saveSlot is expected to be 0 to 2. Any other value leaves all three radio buttons
	    // unchecked.
	    nr1.setChecked(chart.planetStyle == 0);
	    nr2.setChecked(chart.planetStyle == 1);
	    nr3.setChecked(chart.planetStyle == 2);

	    // Any glyphSizeIndex outside 0 to 4 leaves every zoom box unchecked.
	    n13.setChecked(chart.glyphSizeIndex == 0);
	    n14.setChecked(chart.glyphSizeIndex == 1);
	    n15.setChecked(chart.glyphSizeIndex == 2);
	    n16.setChecked(chart.glyphSizeIndex == 3);
	    n17.setChecked(chart.glyphSizeIndex == 4);

	    n1.setChecked(chart.dashedApplyingOption);
	    n2.setChecked(chart.highlightExactAspects);
	    n3.setChecked(chart.showPlanetDegrees);
	    n4.setChecked(chart.showCuspDegrees);
	    n5.setChecked(chart.houseNumbersOption);
	    n6.setChecked(chart.showCuspLines);
	    n7.setChecked(chart.fixedCuspColors);
	    n8.setChecked(chart.dashedCuspAspectsOption);
	    n9.setChecked(chart.outlinePlanetAspects);
	    n10.setChecked(chart.outlineCenterOption);
	    n11.setChecked(chart.outlineCuspAspects);
	    n12.setChecked(chart.showMinutes);
	    n18.setChecked(chart.faintApplying);
	    
	    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.NastLay);
	    linearLayout.removeAllViews();
	    
	    addTextRow(linearLayout, "");
	    
	}
	
	public void TimeRadio(View view) {

		if (view.getId() == R.id.timeR1) {
			radioPeriod = 0;
		}
		else if (view.getId() == R.id.timeR2) {
			radioPeriod = 1;
		}
		else if (view.getId() == R.id.timeR3) {
			radioPeriod = 2;
		} 
		else if (view.getId() == R.id.timeR4) {
			radioPeriod = 3;
		}
		
		CheckBox box = (CheckBox) findViewById(R.id.tm2);		
		if (box.isChecked()) {
			// The chart is redrawn only when the setting actually changes, so repeated taps on the
			// same option cost nothing.
			boolean prev = chart.isCosmogram;
			if (radioPeriod == 0) {
				chart.isCosmogram = false;
			}
			else
				chart.isCosmogram = true;
			
			if (prev != chart.isCosmogram) {
				postDefault(true);
			}
		}
		
		box = (CheckBox) findViewById(R.id.tm3);
		boolean prevGrid = chart.isGridVisible;
		chart.isGridVisible = box.isChecked();
		if (prevGrid != chart.isGridVisible) {
			postDefault(true);
		}

		refreshTimeButtons();
	}
	
	public void TranzitButtons(View v) {

		LinearLayout setTranzitData = (LinearLayout) findViewById(R.id.SetTranzitData);
		setTranzitData.setVisibility(View.GONE);
		transitPanelVisible = false;

		resetAccumulators();

		// Both calendars use GMT, so daylight-saving changes in the local zone do not enter the
		// difference.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int year = chart.birthYear, month = chart.birthMonth - 1, day = chart.birthDay;
		int hour = chart.birthHour, minute = chart.birthMinute, second = chart.birthSecond; 
		calendar.set(year, month, day, hour, minute, second);
		long timeBirth = calendar.getTimeInMillis();
		
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		EditText e1 = (EditText) findViewById(R.id.eGod2);
        EditText e2 = (EditText) findViewById(R.id.eMes2);
        EditText dayEdit = (EditText) findViewById(R.id.eDen2);
        
        try {
	        // The fields are parsed in order. If a later one fails, the earlier ones are already
	        // set. The catch restores year and month from the birth date, but day keeps whatever
	        // was last assigned: the parsed day, or the birth day if parsing never reached it.
	        year = Integer.parseInt( e1.getText().toString());
	        month = Integer.parseInt( e2.getText().toString()) - 1;
	        day = Integer.parseInt(dayEdit.getText().toString());
        } catch(Exception e) {
        	// fall back to the birth date's year and month
        	year = chart.birthYear;
        	month = chart.birthMonth - 1;
        }
        
        // The birth hour, minute and second are reused here, so only the calendar date differs
        // between the two instants.
        calendar.set(year, month, day, hour, minute, second);
        long timeCurrent = calendar.getTimeInMillis();
        
        // Minutes elapsed from the birth moment to the chosen date. Both instants share the birth
        // time of day, so the value is a whole number of days times 1440. For example, dates one
        // day apart give 1440.
        chart.shiftMinutes = (timeCurrent - timeBirth) / 1000.0 / 60.0;
        
        // Outside progress mode, shiftMinutes stays in raw minutes. Any progressionType other than 0 to 3
        // also leaves it unchanged.
        if (progressMode) {
	        if (chart.progressionType == 0) {
	        	// The divisor reduces to the year length itself, since 24 * 60 / 1440 is 1. A year
	        	// length of 365.25 turns elapsed minutes into minutes per year of progression.
	        	chart.shiftMinutes /= chart.yearLengths[chart.yearLengthIndex] * 24.0 * 60.0 / 1440.0;
	        } else if (chart.progressionType == 1) {
	        	// This is the same as dividing by the year length over the sidereal month. With
	        	// 365.25 and 27.32, the divisor is about 13.37.
	        	chart.shiftMinutes /= chart.yearLengths[chart.yearLengthIndex] * 24.0 * 60.0 / chart.siderealMonth / 1440.0;
	        }
        else if (chart.progressionType == 2)
    	chart.shiftMinutes /= 12;
	        else if (chart.progressionType == 3)
	        	chart.shiftMinutes /= chart.yearLengths[chart.yearLengthIndex] * 24.0 * 60.0 * 12.0 / 1440.0;
        }

        refreshChart(true);
	}
	
	public void TranzitNastroyki(View view) {
		
		CheckBox tm1a = (CheckBox) findViewById(R.id.tm1a);
		// The checkbox state is inverted here, so a checked box clears chartsSwapped.
		chart.chartsSwapped = !tm1a.isChecked();
		
		CheckBox tm2a = (CheckBox) findViewById(R.id.tm2a);
		chart.crossAspectsOption = tm2a.isChecked();

		CheckBox tm3a = (CheckBox) findViewById(R.id.tm3a);
		chart.halfOrb = tm3a.isChecked();

		CheckBox tm4a = (CheckBox) findViewById(R.id.tm4a);
		chart.showSecondCusps = tm4a.isChecked();

		CheckBox tm5a = (CheckBox) findViewById(R.id.tm5a);
		chart.showHouseArcs = tm5a.isChecked();

		CheckBox tm6a = (CheckBox) findViewById(R.id.tm6a);
		chart.showOrbs = tm6a.isChecked();

		if (progressMode) {
			chart.hasRealTime = true;
			chart.isProgressMode = true;
		}
		
		CheckBox tm7a = (CheckBox) findViewById(R.id.tm7a);
		if (directionMode) chart.isDirected = true;
		else chart.isDirected = false;
		
		refreshChart(false);

		scheduleSaveCheckBoxes();
		
	}
	
	public void showConfirmDialog() {
		RestartAppListener positiveClick = new RestartAppListener(this);
		DismissAndSyncCheckboxes cancelClick = new DismissAndSyncCheckboxes(this);
		addOptionsRow(labels[188], positiveClick, cancelClick, null);
	}
	
	public void restoreDateFromBackup() {
		// Copies every backed-up birth field back, then clears the accumulators, so the restored
		// date starts from a clean state.
		chart.birthMinute = chart.birthMinute2;
		chart.birthHour = chart.birthHour2;
		chart.birthSecond = chart.birthSecond2;
		chart.birthYear = chart.birthYear2;
		chart.birthMonth = chart.birthMonth2;
		chart.birthDay = chart.birthDay2;
		
		resetAccumulators();		
	}
	
	public void refreshTimeButtons() {
		// Exactly four time buttons are expected, indexed 0 to 3 to match radioPeriod. The row of
		// periodSteps chosen by radioPeriod needs eight entries.
		for (int i = 0; i < 4; i++) {
			if (radioPeriod == i) {
				dialButtons[i].setBackgroundColor(android.graphics.Color.argb(255, 122, 166, 122));
				dialButtons[i].setTextColor(android.graphics.Color.argb(255, 255, 255, 255));
			} else {
				dialButtons[i].setBackgroundColor(android.graphics.Color.argb(255, 122, 122, 122));
				dialButtons[i].setTextColor(android.graphics.Color.argb(255, 255, 255, 255));
			}
		}

		Button but = (Button) findViewById(R.id.timeBut1);
		// Positive values get an explicit "+". Negative values already carry their minus sign, and
		// zero shows with no sign.
		String symbol = periodSteps[radioPeriod][0] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][0]);
		
		but = (Button) findViewById(R.id.timeBut2);
		symbol = periodSteps[radioPeriod][1] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][1]);
		
		but = (Button) findViewById(R.id.timeBut3);
		symbol = periodSteps[radioPeriod][2] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][2]);
		
		but = (Button) findViewById(R.id.timeBut4);
		symbol = periodSteps[radioPeriod][3] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][3]);
		
		but = (Button) findViewById(R.id.timeBut5);
		symbol = periodSteps[radioPeriod][4] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][4]);
		
		but = (Button) findViewById(R.id.timeBut6);
		symbol = periodSteps[radioPeriod][5] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][5]);

		but = (Button) findViewById(R.id.timeBut7);
		symbol = periodSteps[radioPeriod][6] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][6]);
		
		but = (Button) findViewById(R.id.timeBut8);
		symbol = periodSteps[radioPeriod][7] > 0 ? "+" : "";
		but.setText(symbol + periodSteps[radioPeriod][7]);
		
	}
	
	public void loadKrugPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		if (hasPresetTheme) {
			// With a preset theme, the current value serves as the default when no value is
			// stored. Otherwise a missing key resets the value to 0.
			chart.circleImageIndex = prefs.getInt("krug3" + chart.themeNumber, chart.circleImageIndex);
		} else
			chart.circleImageIndex = prefs.getInt("krug3" + chart.themeNumber, 0);
		
		chart.paletteIndex = prefs.getInt("krugC3" + chart.themeNumber, 0);
		
	}
	
	/**
	 * This does nothing unless timerRunning is on. When it is on, it stops the timer before clearing
	 * the flag and restyling.
	 */
	public void stopTimerIfRunning() {
		if (timerRunning) {
			stopTimer();
			timerRunning = false;
			updateButtonStyles();
		} 
	}

	/**
	 * The background arrays are shared by offset. Indices 0 to 2 serve the top buttons, 3 to 6 the
	 * category buttons, and 7 to 10 the programme buttons. Pressed or selected buttons take the
	 * orbis drawable with alpha 0.999.
	 */
	public void updateButtonStyles() {
		for (int i = 0; i < 3; i++) {
			if (buttonPressed[i]) {
				dialButtons[i].setBackgroundDrawable(dynPressedBackgrounds[i]);
				dialButtons[i].setAlpha(0.999f);  
			} else { 
				dialButtons[i].setBackgroundDrawable(dynNormalBackgrounds[i]);
				dialButtons[i].setAlpha(1f);
				
			}
		}
		
		for (int i = 0; i < 4; i++) {
			// A category button shows as selected only while timerRunning is on and its id matches
			// runMode.
			if (runMode == runButtonModes[i] && timerRunning) {
				runButtons[i].setBackgroundDrawable(dynPressedBackgrounds[i + 3]);
				runButtons[i].setAlpha(0.999f);  
			} else {
				runButtons[i].setBackgroundDrawable(dynNormalBackgrounds[i + 3]);
				runButtons[i].setAlpha(1f);
			}
		}
		
		for (int i = 0; i < 4; i++) {
		
			if (seekPeriod == i) {
				periodButtons[i].setBackgroundDrawable(dynPressedBackgrounds[i + 7]);
				periodButtons[i].setAlpha(0.999f);  
			} else {
				periodButtons[i].setBackgroundDrawable(dynNormalBackgrounds[i + 7]);
				periodButtons[i].setAlpha(1f);
			}
		}

		for (int i = 0; i < 6; i++) {
			String signed = chart.signedString(periodSteps[seekPeriod][i]);
			tPlusButtons[i].setText(signed);
		}
	}
	
	public double arcTangent(double value) {
		return Math.atan(value);
	}
	
	/**
	 * Wraps the difference into the range -180 to 180 with a single correction. This assumes both
	 * inputs are within 0 to 360. For example, 350 and 10 give 340, which becomes -20.
	 */
	public double angleDifference(double a, double b) {
		double diff = a - b;
		if (diff < -180) diff += 360;
		if (diff > 180) diff -= 360;
		return diff;
	}
	
	// Returns -100 when the offset cannot be determined
	public double getZoneOffset(Calendar calendar, String zoneId) {
		
		try {
		InputStream in = null;
		
		boolean hasFile = false;
		// The asset is opened inside its own try, so a missing zone file only leaves hasFile false
		// and the system time zone is used instead.
		if (hasAssetZones) {
			try {
				in = getAssets().open("zoneinfo/" + zoneId);
				in.available();
				hasFile = true;
			} catch (IOException e) {}
		}
		
		double offsetFromSystem = TimeZone.getTimeZone(zoneId).
				getOffset(calendar.getTimeInMillis());

		double offsetMillis = 0;
		
		// This is reset on every call, so it reflects only the latest lookup. It stays false
		// whenever the system offset is used.
		zoneOffsetUncertain = false;
		
		try {
			if (hasFile) {
				fileTimeZone = new TzFileTimeZone(in);
				fileTimeZone.setID(zoneId);				
				offsetMillis = fileTimeZone.getOffset
		        (		      
		           calendar.get(Calendar.ERA), 
		           calendar.get(Calendar.YEAR), 
		           calendar.get(Calendar.MONTH), 
		           calendar.get(Calendar.DATE), 
		           0,	  
		           (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) +
		           (calendar.get(Calendar.MINUTE) * 60 * 1000) +
		           (calendar.get(Calendar.SECOND) * 1000)
		        );
				
				zoneOffsetUncertain = fileTimeZone.inDaylightTime;
			} 
		}
		catch(IOException e) {return -100;}
		// bundled zone data is only used for years up to 2014
		if (calendar.get(Calendar.YEAR) > 2014 || !hasFile) {
			offsetMillis = offsetFromSystem;
			} 		
		return offsetMillis;
		} catch (Exception ex) {
			return -100;
		}
	}
	
	/**
	 * Returns a screen angle in degrees, 0 to 360, where positive deltaY points down the screen.
	 * For example, (1, 0) gives 0, (1, 1) gives 45 mirrored to 315, (-1, -1) gives 135, and (0, 0)
	 * falls into the vertical case and gives 90.
	 */
	public float computeAngle(float deltaX, float deltaY) {
		float angle = 0;
		double absDeltaY = absoluteValue(deltaY);
		
		if (deltaX > 0) {
			angle = (float)arcTangent(absDeltaY / deltaX);
		}
		else if (deltaX < 0) {
			angle = (float)( Math.PI - arcTangent(absoluteValue(deltaY / deltaX)));
		}
		else {
			angle = (float)(Math.PI / 2.0f);
		}
	
		angle *= chart.radToDeg;
		
		if (deltaY > 0) {
			// Mirrors the angle for points below the origin, so the result increases
			// counterclockwise on screen.
			angle = 180 - angle + 180;
		}
		return angle;
	}
	
   /**
    * Note the argument order is height, then width. The image is stretched independently on each
    * axis, so aspect ratio is not kept.
    */
   public Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
	    
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
       
        Matrix matrix = new Matrix();
        matrix.preScale((float) width / srcWidth, (float) height / srcHeight);
       
        Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);
       
        return dstBitmap;
    }
	
	public Bitmap loadAssetBitmap(String filename) throws IOException {
        InputStream stream = this.getAssets().open(filename);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        stream.close();
        return bitmap;
	}
	
	public Button addSizedButton(int size, RowLayout layout, ViewGroup.LayoutParams params, String caption, View.OnClickListener clickListener) {
		Button button = new Button(this);				
		button.setLayoutParams(params);
		button.setText(caption);
		// All sizes scale with the chart's inner radius and the selected scale factor. Any change
		// to scaleIndex alters every widget built afterwards.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));                 
		button.setOnClickListener(clickListener);                        
		// This second call overrides the size of 16 set above, so the size argument decides the
		// final text size.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * chart.screenScale * scaleFactors[scaleIndex]));	
		button.setPadding((int)(15.0 * chart.screenScale * scaleFactors[scaleIndex]),
		(int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]),
		(int)(15.0 * chart.screenScale * scaleFactors[scaleIndex]),
		(int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]));
		
		button.setGravity(Gravity.CENTER);
		styleButton(button);
		layout.addView(button);
		return button;
	}
	
	public Button addButton(RowLayout layout, ViewGroup.LayoutParams params, String caption, View.OnClickListener clickListener) {
		Button button = new Button(this);
		button.setLayoutParams(params);
		button.setText(caption);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));             

		button.setOnClickListener(clickListener);
		layout.addView(button);	
		button.setPadding((int)(15.0 * chart.screenScale * scaleFactors[scaleIndex]),
		(int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]),
		(int)(15.0 * chart.screenScale * scaleFactors[scaleIndex]),
		(int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]));
		
		button.setGravity(Gravity.CENTER);
		styleButton(button);
		return button;
	}
	
	public EditText addEditText(LinearLayout dst, ViewGroup.LayoutParams params, String editType, String caption) {	
		EditText editText = new EditText(this);		
		editText.setLayoutParams(params);		
		editText.setText(caption);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16.0 * chart.screenScale  * scaleFactors[scaleIndex]));  
		if (editType == "n") editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);              
		else if (editType == "nn") editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		dst.addView(editText);	
		return editText;
	}
	
	public TextView addStyledText(float px, String style, LinearLayout parent, ViewGroup.LayoutParams params, 
			double factor, boolean  modifyStyle, String text) {
		
		TextView tv = new TextView(this);
		tv.setLayoutParams(params);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (chart.screenScale * factor  * scaleFactors[scaleIndex]));        
		
		styleTextView(tv);
		
		tv.setText(text);
		
		if (modifyStyle) {		
			tv.setTypeface(typeface);
		}
	
		// Style letters combine. "c" centres the text, "b" or "i" wraps it, with bold taking
		// precedence over italic, and "R", "D" and "r" pick colours.
		if (style.indexOf("c") >= 0) {
			tv.setGravity(Gravity.CENTER);
		}
		
		if (style.indexOf("b") >= 0) {
			tv.setText(Html.fromHtml("<b>" + text + "</b>"));
			
		}
		else if (style.indexOf("i") >= 0) {
			tv.setText(Html.fromHtml("<i>" + text + "</i>"));		
		}
		else tv.setText(Html.fromHtml(text));
		
		if (style.indexOf("R") >= 0) {
			tv.setTextColor(chart.parseColor(chart.themePalette[22]));	
		}
		
		if (style.indexOf("D") >= 0) {
			tv.setTextColor(chart.parseColor(chart.themePalette[23]));
		}
		
		// The colour checks run in sequence, so when several letters are present, "r" wins over
		// "D", and "D" wins over "R".
		if (style.indexOf("r") >= 0) {
			tv.setTextColor(chart.parseColor(chart.themePalette[20]));			
		}
				
		parent.addView(tv);	
		
		return tv;
	}

	public TextView addTextView(LinearLayout dst, ViewGroup.LayoutParams params, double scale, boolean setStyle, String text) {
		TextView tv = new TextView(this);
		tv.setLayoutParams(params);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (chart.screenScale * scale  * scaleFactors[scaleIndex]));
		if (setStyle) {
			
			tv.setTypeface(typeface);
		}
		styleTextView(tv);
		
		dst.addView(tv);
		return tv;
	}
	
	public TextView addLinkTextView(LinearLayout destination, ViewGroup.LayoutParams layoutParams, double sizeScale,
			boolean applyTypeface, String html, View.OnClickListener onClickListener) {
	    
		TextView textView = new TextView(this);
	    textView.setLayoutParams(layoutParams);
	    textView.setText(Html.fromHtml(html));
	    
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
	    (float) (chart.screenScale * sizeScale  * scaleFactors[scaleIndex]));
	    
	    if (applyTypeface) {
	    	textView.setTypeface(typeface);
	    }
	    
	    textView.setOnClickListener(onClickListener);
	
		styleTextView(textView);
		destination.addView(textView);
		return textView;
	}
	
	public String formatDegreeMinute(int deg, int min) {
		return "<span class='g'>" + padTwoDigits(deg) + "°" + padTwoDigits(min) + "'</span>";
	}
	
	public String formatDegreeMinuteSecond(int deg, int min, int sec) {
		return "<span class='g'>" + padTwoDigits(deg) + "°" + padTwoDigits(min) + "'" + padTwoDigits(sec) + "\"</span>";
	}
	
	public String sizedSignSpan(int signIndex, String fontSize) {
		// signIndex is 1-based. Below API 19 plain letter labels are used. From API 19 onward the
		// entry comes from the current calendar row of planetAbbrevs.
		return android.os.Build.VERSION.SDK_INT < 19 ?
				"<span style='font-size:" + fontSize + "' class='cp'>" + chart.planetGlyphs[signIndex - 1]  + "</span>" :
				"<span style='font-size:" + fontSize + "' class='cp'>" + chart.planetAbbrevs[chart.languageIndex][signIndex - 1]  + "</span>";
	}
	
	public String coloredSignSpan(int signIndex, String rgba, String fontSize) {
		return android.os.Build.VERSION.SDK_INT < 19 ?
				"<span class='cp' style='font-size:" + fontSize + "; color:rgba(" + rgba + ");'>" +
						chart.planetGlyphs[signIndex - 1] + "</span>" :				
						
				"<span class='cp' style='font-size:" + fontSize + "; color:rgba(" + rgba + ");'>" +
						chart.planetAbbrevs[chart.languageIndex][signIndex - 1] + "</span>";		
	}
	
	/**
	 * The colour string must hold at least four comma-separated fields. The first field is
	 * dropped. Alpha is given on a 0 to 255 scale and converted to a 0 to 1 fraction, so
	 * "x,10,20,30" with 127.5 yields "10,20,30" followed by about 0.5.
	 */
	public String rgbaFromColor(String color, float a1) {
		String[] colorArray = color.split(",");
        double val = a1 / 255.0;
        return colorArray[1] + "," + colorArray[2] + "," + colorArray[3] + "," + 
        		chart.formatTwoDecimals(val);

	}
	
	public String styledSpan(String text, String fontSize, String rgba) {
		return "<span style='color:rgba(" + rgba + "); font-size:" + fontSize + "'>" + text + "</span>";
	}
	
	public String styledFormattedSpan(String text, String fontSize, String rgba, String format) {
		boolean isBold = format.indexOf("b") >= 0,
				isItalic = format.indexOf("i") >= 0,
				isStrike = format.indexOf("s") >= 0;
		
		// Tags open in the order bold, italic, size span, and close as bold, italic, span. The "s"
		// flag is read but adds no markup.
		return (isBold ? "<b>" : "") +
		(isItalic ? "<i>" : "") +
		(isItalic ? "<span style='font-size:80%;'>" : "") +
		"<span style='color:rgba(" + rgba + "); font-size:" + fontSize + "'>" + text + "</span>" +
		(isBold ? "</b>" : "") +
		(isItalic ? "</i>" : "") +
		(isItalic ? "</span>" : "");		
	}

	public void readClipboard() {
		try {
			// An empty or non-text clipboard throws and is read as "-".
			clipboard = (ClipboardManager) getSystemService("clipboard");
			clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		} catch (Exception ex) {
			clipText = "-";
		}
	}

	public void seekMoonLongitude(double targetDegrees, boolean direct) {
		float scaleFactor;
		if (!precision)
			scaleFactor = 1f;
		else
			scaleFactor = 1000f;

		resetAccumulators();
		chart.isShifted = true;
		chart.computeMoon();

		// подгоняем время, пока положение не совпадет с целевым (не более 50 шагов)
		for (int i = 0; (int) (scaleFactor * targetDegrees)
				!= (int) (scaleFactor * chart.planetLongitudes[1]) && i < 50; i++) {
			double angleDelta = angleDifference(chart.planetLongitudes[1], targetDegrees);

			// Newton-like step: the delta is divided by the rate per minute (degreeDiffValues[1]
			// per 1440 minutes), e.g. delta 2 with rate 13 gives 2/(13/1440) ≈ 221.5 units of
			// change in zoomLevel.
			chart.shiftMinutes += -angleDelta / (chart.planetSpeeds[1] / 1440.0);

			// Recomputes only while still off target, so the values left in the chart are the ones
			// the loop condition was last checked against.
			if ((int) (scaleFactor * targetDegrees)
					!= (int) (scaleFactor * chart.planetLongitudes[1]) && i<50)
				chart.computeMoon();
		}
	}

	public void addPaddedButton(float tag, float width, float height,
								LinearLayout row, ViewGroup.LayoutParams layoutParams, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setLayoutParams(layoutParams);
		button.setText(text);
		float textSize = (float) (16.0 * chart.screenScale
				* scaleFactors[scaleIndex]);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		button.setOnClickListener(listener);
		int horizontalPadding = (int) width;
		int verticalPadding = (int) height;

		// A zero width or height falls back to 1/36 of the screen width before scaling.
		if (horizontalPadding == 0)
			horizontalPadding = screenWidth / 6 / 6;
		if (verticalPadding == 0)
			verticalPadding = screenWidth / 6 / 6;

		button.setPadding(
				(int) (horizontalPadding * chart.screenScale
						* scaleFactors[scaleIndex]),
				(int) (verticalPadding * chart.screenScale
						* scaleFactors[scaleIndex]),
				(int) (horizontalPadding * chart.screenScale
						* scaleFactors[scaleIndex]),
				(int) (verticalPadding * chart.screenScale
						* scaleFactors[scaleIndex]));
		button.setGravity(Gravity.CENTER);
		row.addView(button);

		int margin = (int) (tag * chart.screenScale
				* scaleFactors[scaleIndex]);

		// A zero margin falls back to 1/300 of the screen width, at least 3 px, on the sides only;
		// a negative one gives side margins only, a positive one all four.
		if (margin == 0) {
			margin = screenWidth / 6 / 5 / 10;
			if (margin < 3)
				margin = 3;
			((LinearLayout.LayoutParams) button.getLayoutParams())
					.setMargins(margin, 0, margin, 0);

		} else {
			if (margin < 0) {
				((LinearLayout.LayoutParams) button.getLayoutParams())
						.setMargins(-margin, 0, -margin, 0);
			} else
				((LinearLayout.LayoutParams) button.getLayoutParams())
						.setMargins(margin, margin, margin, margin);
		}

		styleButton(button);

	}

	public void rotateByTouch(float w, float h, int idx) {

		int dialIndex = 0;

			if (buttonPressed[0])
				dialIndex = 0;
			else if (buttonPressed[1])
				dialIndex = 1;
			else if (buttonPressed[2])
				dialIndex = 2;

		float newX = w - dialButtons[dialIndex].getWidth() / 2;
		float newY = h - dialButtons[dialIndex].getHeight() / 2;

		// For idx 3 the touch is converted from screen to the button's own frame, adding both
		// parent offsets and the scroll position.
		if (idx == 3) {
			newX -= (dialButtons[dialIndex].getLeft()
					+ circleLayouts[dialIndex].getLeft() + circleLayouts[3]
					.getLeft());
			newY -= dialButtons[dialIndex].getTop()
					+ circleLayouts[dialIndex].getTop()
					+ circleLayouts[3].getTop();
			newY += scrollView.getScrollY();
		}
		// Touches within 20 px (sum of |x| and |y|) of the centre are ignored, since the angle
		// there jumps unpredictably.
		if (absoluteValue(newX) + absoluteValue(newY) > 20) {
			float newAngle = computeAngle(newX, newY);
			// -1000 marks that no angle is stored yet; the first touch only records the angle.
			if (lastAngle != -1000) { // not first
				float newAngleUnwrapped = newAngle;
				float lastAngleUnwrapped = lastAngle;
				// переход через 0/360 градусов
				if (absoluteValue(newAngle - lastAngle) > 270) {
					if (newAngle < lastAngle) {
						lastAngleUnwrapped = lastAngle - 360;

					} else
						newAngleUnwrapped = newAngle - 360;

				}

				// Steps of 180° or more are treated as noise: the angle is recorded but nothing
				// rotates.
				if (absoluteValue(newAngleUnwrapped - lastAngleUnwrapped) < 180) {
					float sense = newAngleUnwrapped - lastAngleUnwrapped;

					double baseValue;

					// In progress mode the step is divided by the time factor of the last action
					// so a turn moves the same visual amount.
					if (progressMode)
						baseValue = 1.0 / chart.timeFactors[chart.progressionType];
					else
						baseValue = 1;
					double d = dialSensitivities[dialIndex] * sense / 10.0F
							* baseValue;

					if (rotationTarget == 0) {
						chart.shiftMinutes += d
								* runSpeeds[rotationTarget][2];
					} else if (rotationTarget == 1) {
						chart.shiftHours += d
								* runSpeeds[rotationTarget][2];
					} else if (rotationTarget == 2) {
						if (!progressMode)
							chart.shiftHours += d
								* (runSpeeds[rotationTarget][2] * 12);
						else
							chart.shiftMinutes += d
									* (runSpeeds[rotationTarget][2] * 12) * 60;
					} else if (rotationTarget == 3) {
						if (!progressMode)
							chart.shiftDays += d
									* (runSpeeds[rotationTarget][2] * 2);
						else
							chart.shiftHours += d
									* (runSpeeds[rotationTarget][2] * 12) * 24;
					}

					lastAngle = newAngle;

					postDefault(true);

				} else {
					lastAngle = newAngle;

				}

			} else
				lastAngle = newAngle;
		}
	}

	public void addLabel(float tag, LinearLayout row, Object layoutParams,
						 double scale, boolean astroFont, String text) {

		TextView textView = new TextView(this);

		// Non-LinearLayout params fail the cast and are used as given, without the vertical-centre
		// gravity.
		try {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) layoutParams;
			lParams.gravity = Gravity.CENTER_VERTICAL;
			textView.setLayoutParams(lParams);

		} catch (Exception ex) {

			textView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);

		}

		textView.setText(text);

		float textSize = (float) (chart.screenScale * scale
				* scaleFactors[scaleIndex]);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		if (astroFont)
			textView.setTypeface(typeface);

		styleTextView(textView);

		row.addView(textView);
	}

	/**
	 * The main menu (page 1): each category (depth 0, button id 1000 + n) is followed by its
	 * entries (depth 1), each carrying the navigateTo code it opens.
	 */
	public void buildMainMenu() {
		menuItems = new ArrayList();
		menuItems.add(new MenuItem(0, 1001, 1001, R.drawable.mn_chart, labels[110], false));
		menuItems.add(new MenuItem(1, 320, 320, R.drawable.mn_chart, labels[320], false));
		menuItems.add(new MenuItem(1, 120, 120, R.drawable.mn_chart, labels[120], false));
		menuItems.add(new MenuItem(1, 32, 32, R.drawable.mn_chart, labels[121], false));
		menuItems.add(new MenuItem(1, 33, 33, R.drawable.mn_chart, labels[122], false));
		menuItems.add(new MenuItem(1, 132, 132, R.drawable.mn_chart, labels[123], false));
		menuItems.add(new MenuItem(1, 10, 10, R.drawable.mn_chart, labels[55], true));
		menuItems.add(new MenuItem(1, 8, 8, R.drawable.mn_chart, labels[124], true));
		menuItems.add(new MenuItem(1, 21, 21, R.drawable.mn_chart, labels[125], false));
		menuItems.add(new MenuItem(0, 1002, 1002, R.drawable.mn_forecast, labels[57], false));
		menuItems.add(new MenuItem(1, 19, 19, R.drawable.mn_forecast, labels[358], false));
		menuItems.add(new MenuItem(1, 220, 220, R.drawable.mn_forecast, labels[126], false));
		menuItems.add(new MenuItem(1, 221, 221, R.drawable.mn_forecast, labels[127], false));
		menuItems.add(new MenuItem(1, 222, 222, R.drawable.mn_forecast, labels[128], false));
		menuItems.add(new MenuItem(1, 23, 23, R.drawable.mn_forecast, labels[129], false));
		menuItems.add(new MenuItem(1, 18, 18, R.drawable.mn_forecast, labels[130], false));
		menuItems.add(new MenuItem(1, 20, 20, R.drawable.mn_forecast, labels[131], false));
		menuItems.add(new MenuItem(0, 1003, 1003, R.drawable.mn_interp, labels[111], false));
		menuItems.add(new MenuItem(1, 429, 429, R.drawable.mn_rs, labels[132], true));
		menuItems.add(new MenuItem(1, 430, 430, R.drawable.mn_ps, labels[133], true));
		menuItems.add(new MenuItem(1, 431, 431, R.drawable.mn_ph, labels[134], true));
		menuItems.add(new MenuItem(1, 432, 432, R.drawable.mn_hs, labels[135], true));
		menuItems.add(new MenuItem(0, 1004, 1004, R.drawable.mn_tables, labels[112], false));
		menuItems.add(new MenuItem(1, 6, 6, R.drawable.mn_tables, labels[136], false));
		menuItems.add(new MenuItem(1, 3, 3, R.drawable.mn_tables, labels[137], false));
		menuItems.add(new MenuItem(1, 5, 5, R.drawable.mn_tables, labels[138], false));
		menuItems.add(new MenuItem(1, 24, 24, R.drawable.mn_tables, labels[139], false));
		menuItems.add(new MenuItem(1, 28, 28, R.drawable.mn_tables, labels[140], false));
		menuItems.add(new MenuItem(0, 1005, 1005, R.drawable.mn_settings, labels[113], false));
		menuItems.add(new MenuItem(1, 15, 15, R.drawable.mn_settings, labels[141], false));
		menuItems.add(new MenuItem(1, 25, 25, R.drawable.mn_settings, labels[142], false));
		menuItems.add(new MenuItem(1, 22, 22, R.drawable.mn_them, labels[143], true));
		menuItems.add(new MenuItem(1, 13, 13, R.drawable.mn_settings, labels[144], false));
		menuItems.add(new MenuItem(0, 1006, 1006, R.drawable.mn_info, labels[114], false));
		menuItems.add(new MenuItem(1, 12, 12, R.drawable.mn_info, labels[145], false));
		menuItems.add(new MenuItem(1, 27, 27, R.drawable.mn_info, labels[146], false));
		menuItems.add(new MenuItem(1, 30, 30, R.drawable.mn_info, labels[147], false));
		// Codes 321 to 327 open the web pages of openLink.
		for (int i = 0; i < 7; i++)
			menuItems.add(new MenuItem(1, 321 + i, 321 + i, R.drawable.mn_info, labels[148 + i], false));
	}

	/**
	 * Shows every category and, under the open one (menuCategory, 0 = none), its entries; a tap
	 * on the open category closes it. The export, screenshot and exit buttons follow.
	 */
	public void refreshMenu() {
		LinearLayout menu = (LinearLayout) findViewById(R.id.OsnMenu);
		menu.removeAllViews();
		int category = 0;
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem mi = (MenuItem) menuItems.get(i);
			if (mi.depth == 0)
				category = mi.buttonId - 1000;
			// Page 25 can hide the Pro page and the periods website (hideProEntry, hidePeriodsEntry); the full menu
			// (compactMode off) shows the entries of every category.
			if (hideProEntry && mi.actionId == 30 || hidePeriodsEntry && mi.actionId == 326)
				continue;
			if (mi.depth == 0 || category == menuCategory || !compactMode) {
				addStyledButton(mi.depth == 0 ? createThemeBackground() : createThemeBackgroundAlt(), mi.iconRes, 28, 28,
						menu, mi.title + (mi.hasArrow ? " \u00bb" : ""),
						new NavigationListener(this, mi.depth == 0 && category == menuCategory ? 1000 : mi.actionId));
			}
		}
		addZodiacHeader(menu);
	}

	public void navigateTo(int idx) {

		// Indexes 321..327 open links 0..6 and skip all page switching below.
		if (idx >= 321 && idx <= 321 + 6) {
			openLink(idx - 321);

		} else {

			resetTempState();

			if (idx != 16 && idx != 6)
				try {
					infoPopup.dismiss();

				} catch (Exception e) {
				}

			boolean settingsReloaded = false;

			// 429..432 all open page 29 with interpSection 0..3; any other index clears tempIndex.
			if (idx >= 429 && idx <= 429 + 3) {
				interpSection = idx - 429;
				idx = 29;
			} else
				tempIndex = 0;

			// Clears the flag for a city taken from the base, then falls through to 120, which
			// reloads settings and opens page 1.
			if (idx == 320) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
						getBaseContext()).edit();
				editor.putBoolean("MoyGorodIzBazy2", false);
				editor.commit();
				idx = 120;
			}

			if (idx == 120) {
				settingsReloaded = true;
				loadCurrentMoment(null, true);
				idx = 1;
			}

			if (idx == 20) {
				this.transitMode = false;
				this.progressMode = false;
			}

			// 220, 221 and 222 all open page 20; each sets one mode flag and the ones it does not
			// select are reset, so only one of solar, progress or direction mode stays on.
			if (idx == 220) {
				this.transitMode = true;
				this.progressMode = false;
				chart.hasRealTime = false;
				idx = 20;
			} else
				this.transitMode = false;

			if (idx == 221) {
				this.transitMode = false;
				this.progressMode = true;
				idx = 20;
			} else
				this.progressMode = false;

			if (idx == 222) {
				this.directionMode = true;
				idx = 20;
			} else {
				this.directionMode = false;
				chart.isDirected = false;
			}

			// 132, 32 and 33 open page 4 in moon, chart or extras mode; each clears the other two
			// and hasError.
			if (idx == 132) {
				isChartMode = false;
				chartDataViewMode = true;
				birthDataEditMode = false;
				hasError = false;
				idx = 4;
			} else if (idx == 32) {
				chartDataViewMode = false;
				isChartMode = true;
				birthDataEditMode = false;
				hasError = false;

				idx = 4;

			} else if (idx == 33) {
				chartDataViewMode = false;
				isChartMode = false;
				birthDataEditMode = true;
				hasError = false;
				idx = 4;
			}

			// Only indexes up to pageCount open a page; idx is shifted to 0-based here and
			// restored after the history step, so the dispatch below compares 1-based page
			// numbers.
			if (idx < pageCount + 1) {
				idx--;
				// equalizing 0...n indexes
				if (idx != currentPage || idx == 0) {
					// Page 0 is reached by first stepping off it once, unless settings were just
					// reloaded (flag set by idx 120), so the ring loop below always runs at least
					// one showPrevious.
					if (idx == 0 && idx == currentPage && settingsReloaded == false) {
						flipper.showNext();
						currentPage++;

					}

					// листаем до нужной страницы по кругу
					while (currentPage != idx) {

						if (idx < currentPage) {
							flipper.showPrevious();
							currentPage--;

							if (currentPage < 0) {
								currentPage = pageCount - 1;
							}

						} else {
							flipper.showNext();
							currentPage++;

							if (currentPage > pageCount - 1) {
								currentPage = 0;
							}
						}
					}

					LinearLayout pageLayout = (LinearLayout) flipper.getChildAt(currentPage);

					// прокрутка открытой страницы в начало
					try {
						pageLayout.getChildAt(0).scrollBy(0, -100000);
					} catch (Exception ex) {
						try {
							pageLayout.getChildAt(1).scrollBy(0, -100000);
						} catch (Exception ex2) {
							try {
								pageLayout.getChildAt(1).scrollBy(0, -100000);
							} catch (Exception ex3) {
							}
						}

					}

					// The wait page (16, idx 15 from 0) is never recorded in the page history.
					if (idx != 15) {
						// запоминаем страницу в истории
						pageHistoryTop++;
						if (pageHistoryTop > 999) {
							for (int i = 1; i < 999; i++) {
								pageStack[i - 1] = pageStack[i];
							}
							pageHistoryTop--;
						}
						pageStack[pageHistoryTop] = (byte) currentPage;
						// A page opened twice in a row is not stored twice; entries 0 and 1 are
						// never compared.
						if (pageHistoryTop > 1) {
							if (pageStack[pageHistoryTop] == pageStack[pageHistoryTop - 1]) {
								pageHistoryTop--;
							}
						}

					}
				}

				idx += 1;

				updateButtonMargin();

				if (idx != 20)
					chart.useFilterSets = false;

				// Only page 20 marks the chart as altered and loads a stored state: 2 for
				// progress, 1 for solar, 0 otherwise.
				chart.isShifted = (idx == 20 ? true : false);

				postDefault(true);

				if (idx == 20) {
					if (progressMode) {
						chart.loadStoredState(2);
					} else if (transitMode) {
						chart.loadStoredState(1);
					} else
						chart.loadStoredState(0);

				}

				if (idx == 4) {
					cityFilterMode = false;
					updateDataPanel();

					scheduleRefresh();

				} else if (idx == 20) {

					refreshAll();

				} else if (idx == 7) {

					buildDeleteSection();

				} else if (idx == 3) {

					buildPageButtons();
				} else if (idx == 1) {

					refreshMenu();

				} else if (idx == 17) {

				} else if (idx == 18) {
					refreshSolar();

				} else if (idx == 19) {
					showProgress(true, false);

				} else if (idx == 5) {
					buildOrbisEditors();

				} else if (idx == 8) {

					showKnownPeople();

				} else if (idx == 9) {

					showKnownPeopleSection();

				} else if (idx == 10)
				{
					showSavedBirths();
					isEditMode = false;
				} else if (idx == 11) {

					showSavedBirthSection();
				} else if (idx == 21) {

					resetState();

				} else if (idx == 22) {

					buildThemeButtons();

				} else if (idx == 15) {
					populateSettings();
				} else if (idx == 14) {

					updateIshDannHeader();
				} else if (idx == 23) {

					resetAndRedraw();

				} else if (idx == 24) {

					buildPlanetLayout();

				} else if (idx == 12) {

					fillProgrammeBack();

				} else if (idx == 25) {
					setupInterface();

				} else if (idx == 26) {

					showImportList();

				} else if (idx == 27) {
					rebuildCommentary();

				} else if (idx == 28) {
					restoreKfButtons();
				} else if (idx == 29) {
					buildInterpretation();
				} else if (idx == 30) {
					buildProSection();
				}

			}

			// A caller can set skipMenuRefresh to skip processCurrentLayout once; it is cleared on
			// every path.
			if (skipMenuRefresh == false)
				processCurrentLayout();

			skipMenuRefresh = false;

		}
	}

	public void adjustValue(int index, double d) {

		// The header text must parse as a number; a non-numeric value throws
		// NumberFormatException. The result never goes below 0.
		double value = Float.parseFloat(aspectOrbFactorViews[index].getText()
				.toString());

		value = value + d;

		if (value < 0)
			value = 0;

		aspectOrbFactorViews[index].setText(formatTwoDecimals("" + value));

	}

	public void dragRotate(int id, double x, double y, int step) {

		double dx = lastDragX - x;
		double dy = lastDragY - y;

		// пока тянем тот же элемент, сдвиг берется заново
		if (dragId == -1 || dragId == id) {
			dragDx = dx;
			dragDy = dy;
		} else {

			dx = dragDx;
			dy = dragDy;

		}

		dragId = id;

		lastDragX = x;
		lastDragY = y;

		double sense = 0;

		if (!((CheckBox) findViewById(R.id.tm7)).isChecked())
			sense = offsetSteps[step - 1] / 2.0F * dx;
		else
			sense = -(Math.abs(dx) - Math.abs(dy)) * (offsetSteps[step - 1] / 2.0F);

		if (((CheckBox) findViewById(R.id.tm4)).isChecked())
			sense = -sense;

		double baseValue;

		if (progressMode)
			baseValue = 1.0 / chart.timeFactors[chart.progressionType];
		else
			baseValue = 1;

		if (radioPeriod == 0) {

			chart.shiftMinutes += sense
					* runSpeeds[radioPeriod][2] * baseValue;
		} else if (radioPeriod == 1) {
			chart.shiftHours += sense
					* runSpeeds[radioPeriod][2] * baseValue;
		} else if (radioPeriod == 2) {

			chart.shiftHours += sense
					* (runSpeeds[radioPeriod][2] * 12) * baseValue;

		} else if (radioPeriod == 3) {

			chart.shiftDays += sense
					* (runSpeeds[radioPeriod][2] * 2) * baseValue;

		}

		postDefault(true);
	}

	public void saveSelectedCity(int latDeg, int latMin, int latSec, int s1, int lonMin,
								 int lonSec, double zoneOffsetHours, boolean north, boolean r2, String myCity,
								 String myChapoyas, int myGorodNum, String myCountry) {

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();

		editor.putInt("MeDolgGrad", s1);
		editor.putInt("MeDolgMin", lonMin);
		editor.putInt("MeDolgSec", lonSec);

		editor.putInt("MeShirGrad", latDeg);
		editor.putInt("MeShirMin", latMin);
		editor.putInt("MeShirSec", latSec);

		editor.putBoolean("MeDolgE", r2);
		editor.putBoolean("MeShirN", north);
		editor.putString("MeCurCity", myCity);
		editor.putString("MeCurChasPoyas", myChapoyas);
		editor.putString("MeCurCountry", myCountry);
		editor.putInt("MeCurGorodNum", myGorodNum);

		editor.putBoolean("MoyGorodIzBazy2", true);

		editor.commit();

		loadCurrentMoment(null, true);

		navigateTo(1);

	}

	public void applyBirthData(int d, int m, int y, int hh, int mm, int ss,
							   String i) {

		chart.secondChartMode = 1;

		chart.saveTempData();

		chart.birthYear = y;
		chart.birthMonth = m;
		chart.birthDay = d;
		chart.birthHour = hh;
		chart.birthMinute = mm;
		chart.birthSecond = ss;
		chart.computeChart();

		// сохраняем рассчитанные положения как исходные
		for (int i2 = 0; i2 < 15; i2++) {

			chart.planetLongitudes2[i2] = chart.planetLongitudes[i2];
			chart.cusps2[i2] = chart.cusps[i2];
			chart.adjustedLongitudes2[i2] = chart.adjustedLongitudes[i2];
			chart.planetDegrees2[i2] = chart.planetDegrees[i2];
			chart.cuspDegrees2[i2] = chart.cuspDegrees[i2];
			chart.planetSpeedPercents2[i2] = chart.planetSpeedPercents[i2];
			chart.planetSpeeds2[i2] = chart.planetSpeeds[i2];
		}

		transitMode = true;

		chart.secondChartMode = 1;
		chart.crossAspectsOption = true;
		chart.hasRealTime = true;
		chart.isProgressMode = false;
		chart.chartsSwapped = false;
		chart.isLocked = false;
		chart.showSecondCusps = false;
		chart.halfOrb = false;
		chart.nearPlanetsOnly = false;

		chart.getTempData();

		chart.dateText = i;

		postDefault(true);

	}

	public void addImageView(int tag, int width, int height, LinearLayout row,
							 ViewGroup.LayoutParams layoutParams, View.OnClickListener listener) {
		ImageView imageView;
		imageView = new ImageView(this);

		layoutParams.width = width;
		layoutParams.height = height;

		imageView.setLayoutParams(layoutParams);

		imageView.setImageResource(tag);

		imageView.setOnClickListener(listener);

		row.addView(imageView);

	}

	public void addCenteredImageView(int tag, int width, int height,
									 LinearLayout row, LinearLayout.LayoutParams layoutParams,
									 View.OnClickListener listener) {
		ImageView imageView;
		imageView = new ImageView(this);

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = width;
		layoutParams.height = height;

		imageView.setLayoutParams(layoutParams);

		imageView.setImageResource(tag);

		imageView.setOnClickListener(listener);

		row.addView(imageView);

	}

	public void setMenuOffset(int offset, boolean resetAnimation) {
		// Moves the button only in modes 0 and 1 unless forced; offset is a percentage of
		// dialSize, applied upward when drawing, else leftward.
		if (mode < 2 || resetAnimation) {
			if (chart.isPortrait) {
				((LinearLayout.LayoutParams) animatedButton.getLayoutParams())
						.setMargins(
								0,
								-(int) (float) (chart.dialSize * (offset / 100f)),
								0, 0);

			} else
				((LinearLayout.LayoutParams) animatedButton.getLayoutParams())
						.setMargins(
								-(int) (float) (chart.dialSize * (offset / 100f)),
								0, 0, 0);
		}
	}

	public void addBitmapImageView(Bitmap image, int width, int height,
								   LinearLayout row, LinearLayout.LayoutParams layoutParams,
								   View.OnClickListener listener) {
		ImageView imageView;
		imageView = new ImageView(this);

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = width;
		layoutParams.height = height;

		imageView.setLayoutParams(layoutParams);

		imageView.setImageBitmap(image);

		imageView.setOnClickListener(listener);

		row.addView(imageView);

	}

	public void addStyledButton(GradientDrawable background, int imageResId,
								int iconWidth, int iconHeight, LinearLayout container, String text,
								View.OnClickListener listener) {
		LinearLayout row = addRow(container);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.99f);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.01f);

		Button b1 = addLinkButton(row, params1, text, listener);

		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(imageResId))
				.getBitmap();

		int iw = (int) (iconWidth * chart.screenScale * scaleFactors[scaleIndex]);
		int ih = (int) (iconHeight * chart.screenScale * scaleFactors[scaleIndex]);

		bitmap = Bitmap.createScaledBitmap(bitmap, iw, ih, true);

		BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);

		b1.setBackgroundDrawable(background);
		b1.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
		b1.setCompoundDrawablePadding(0);
		int paddingLeft = (int) (25.0 * chart.screenScale * scaleFactors[scaleIndex]);
		int paddingRight = (int) (15.0 * chart.screenScale * scaleFactors[scaleIndex]);
		int paddingVertical = (int) (5.0 * chart.screenScale * scaleFactors[scaleIndex]);
		b1.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
		b1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		((LinearLayout.LayoutParams) b1.getLayoutParams()).setMargins(
				paddingVertical, paddingVertical, paddingVertical, paddingVertical);
	}

	public void addRowStyledButton(GradientDrawable background, int imageResId,
								   int iconWidth, int iconHeight, RowLayout row, String text,
								   View.OnClickListener listener) {

		Button b1 = addButton(row, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT), text, listener);

		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(imageResId))
				.getBitmap();

		int iw = (int) (iconWidth * chart.screenScale * scaleFactors[scaleIndex]);
		int ih = (int) (iconHeight * chart.screenScale * scaleFactors[scaleIndex]);

		bitmap = Bitmap.createScaledBitmap(bitmap, iw, ih, true);

		BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);

		b1.setBackgroundDrawable(background);

		b1.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
		b1.setCompoundDrawablePadding(0);

		int padding = (int) (8.0 * chart.screenScale * scaleFactors[scaleIndex]);

		b1.setPadding(padding, padding, padding, padding);

		b1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void updateLocation(Location location) {

		try {
			if (location == null) {
				return;
			}
			// GPS fixes are ignored; only network fixes are kept.
			if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {

			} else if (location.getProvider().equals(
					LocationManager.NETWORK_PROVIDER)) {

				lastLocation = location;

			}

		} catch (Exception ex) {
			// Any failure here is marked by appending "!! 5" to the coordinates text.
			chart.debugText = chart.debugText + "!! 5";
		}

	}

		public void loadCurrentMoment(final View v, final boolean loadTranzs) {
			 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

				// The counter is raised and committed on every call, so each call gives the chart
				// a new number in its title.
				int chartNumber=settings.getInt("TranzN", 0);
				myCityFromBase = settings.getBoolean("MoyGorodIzBazy2", false);
				chartNumber++;
				SharedPreferences.Editor mEdit1 = settings.edit();
				mEdit1.putInt("TranzN", chartNumber);
				/* Commit the edits! */
				mEdit1.commit();

				// By default the chart uses the device time zone and the current local time. The
				// month is stored 1-based.
				TimeZone timezone = TimeZone.getDefault();
				chart.timeZoneId = timezone.getID();

				Calendar c = Calendar.getInstance();
				chart.secondChartMode=0;
				chart.birthYear = c.get(Calendar.YEAR);
		    	chart.birthMonth = c.get(Calendar.MONTH)+1;
		    	chart.birthDay = c.get(Calendar.DATE);
		    	chart.birthHour = c.get(Calendar.HOUR_OF_DAY);
		    	chart.birthMinute = c.get(Calendar.MINUTE);
		    	chart.birthSecond = c.get(Calendar.SECOND);
		    	chart.chartName = labels[99] +" №"+chartNumber;

				if(myCityFromBase == false) {
					// offset in hours
					chart.timeZoneOffset = (float) ((timezone.getOffset(c.getTimeInMillis())/60)/60000.0000);

					showWaitPopup();
					chart.chartCity = labels[98];
					chart.countryName = "";
					resetState();
				} else {
					// saved own city: longitude and latitude
					    chart.myCityLonDegrees = settings.getInt("MeDolgGrad", 0);
				        chart.myCityLonMinutes = settings.getInt("MeDolgMin", 0);
					    chart.myCityLonSeconds = settings.getInt("MeDolgSec", 0);
				        chart.myCityLatDegrees = settings.getInt("MeShirGrad", 0);
					    chart.myCityLatMinutes = settings.getInt("MeShirMin", 0);
					    chart.myCityLatSeconds = settings.getInt("MeShirSec",0);
					    chart.myCityIsEast = settings.getBoolean("MeDolgE", true);
					    chart.myCityIsNorth = settings.getBoolean("MeShirN",true);
				        chart.myCityName = settings.getString("MeCurCity", "");
				        chart.myCityTimeZone = settings.getString("MeCurChasPoyas", "");
					    chart.myCityCountry = settings.getString("MeCurCountry", "");
						chart.myCityNumber = settings.getInt("MeCurGorodNum", 0);

					    chart.lonDegrees = chart.myCityLonDegrees;
						chart.lonMinutes = chart.myCityLonMinutes;
						chart.lonSeconds = chart.myCityLonSeconds;
						chart.isEast = chart.myCityIsEast;
						chart.latDegrees = chart.myCityLatDegrees;
					    chart.latMinutes = chart.myCityLatMinutes;
					    chart.latSeconds = chart.myCityLatSeconds;
					    chart.isNorth = chart.myCityIsNorth;
					    chart.chartCity = chart.myCityName;
					    chart.timeZoneId = chart.myCityTimeZone;
					    chart.countryName = chart.myCityCountry;
					    chart.cityIndex = chart.myCityNumber;

					// Converts milliseconds to hours. Example: -18000000 ms gives -5.0.
					chart.timeZoneOffset = ((getZoneOffset(c, chart.myCityTimeZone)/60.0000)/60.0000)/1000.0000;

					postDefault(true);

							// The button only animates when both flags are on.
							if(animOn == true && animateEnabled == true) {
		    	    			animatedButton.startAnimation(animation);
		    	    		}
				}
				// The chart for now is the one the forecast pages return to (getTempData).
				chart.saveTempData();
		}

	public void setTouchEffect(final Button ir) {
	ir.setOnTouchListener(new ButtonTouchListener(this,ir));
	}

	public void styleCheckBox(final CheckBox b) {
		b.setTextColor(chart.parseColor(chart.themePalette[17]));
	}

	public void addSpacer(final LinearLayout l) {
		Button b = new Button(this);
		b.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		b.setHeight(8);
		// The alpha value 0.90f is compared exactly in applyStyles for layouts.
		b.setAlpha(0.90f);
		b.setBackgroundDrawable(createThemeBackground());
		l.addView(b);

		// All sizes on this screen are the base number multiplied by screenScale and by
		// scaleFactors[scaleIndex]. Example: screenScale 2 and factor 1.5 give a margin of 5 * 2 *
		// 1.5 = 15 px.
		int margin = (int)( 5.0 * chart.screenScale * scaleFactors[scaleIndex]);
		((LinearLayout.LayoutParams) b.getLayoutParams()).setMargins(margin, margin, margin, margin);
	}

	public void setPaddedBackground(final LinearLayout l, final int padding) {
			l.setBackgroundDrawable(createThemeBackgroundAlt());
			l.setPadding((int)(padding * chart.screenScale * scaleFactors[scaleIndex]), 
					(int)(padding * chart.screenScale * scaleFactors[scaleIndex]), 
					(int)(padding * chart.screenScale * scaleFactors[scaleIndex]),
					(int)(padding * chart.screenScale * scaleFactors[scaleIndex]));
	}

	public void addBackHeader(final LinearLayout l, final int screen, String name) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.addTopSpacing(l);
		addExportButtons(l, name);
		addStyledButton(this.createThemeBackground(),R.drawable.mn_bk,28,28,l, "\u00ab " +labels[36],new ScreenIndexListener(this, screen));
		this.addText(l, params, 12, false, " ");

		// The warning is added only in modes 0 and 2.
		if(mode == 0 || mode == 2) {
			addWarning(l,false);
			this.addText(l, params, 12, false, " ");
		}
	 }

	public void addTextView(final LinearLayout l, final LayoutParams params, final double txtsize, final boolean arial, String in, double w) {
		TextView t = new TextView(this);
		t.setLayoutParams(params);
		t.setText(in);

		// The width is in pixels as given and is not scaled like the text size.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (txtsize * chart.screenScale * scaleFactors[scaleIndex]));
		t.setWidth((int) (w));

		if(arial!=false) {
    		t.setTypeface(typeface);
    	}

		 styleTextView(t);

		l.addView(t);
	}

	public void addTextViewWithId(final LinearLayout l, final LayoutParams params, final double txtsize, final boolean arial, String in, int id) {
		TextView t = new TextView(this);
		t.setLayoutParams(params);

		t.setText(in);

		t.setId(id);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (txtsize * chart.screenScale * scaleFactors[scaleIndex]));
		if(arial!=false) {
    		t.setTypeface(typeface);
    	}

		 styleTextView(t);

		l.addView(t);
	}

	public void addButton(final LinearLayout l, final LayoutParams params, final String in, final View.OnClickListener onc) {
		Button ir = new Button(this);

		ir.setLayoutParams(params);

		ir.setText(in);

		ir.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));

		ir.setOnClickListener(onc);

		l.addView(ir);
		int padding = (int)(15.0 * chart.screenScale * scaleFactors[scaleIndex]);
		int padding2= (int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]);
		int margin = (int)(5.0 * chart.screenScale * scaleFactors[scaleIndex]);
		ir.setPadding(padding, padding2, padding, padding2);
		ir.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) ir.getLayoutParams();
		pp.setMargins(margin, margin, margin, margin);

		styleButton(ir);
	}

	public void addHtmlButton(final LinearLayout l, final LinearLayout.LayoutParams params, final String in, final View.OnClickListener onc ) {
		Button ir = new Button(this);
		ir.setLayoutParams(params);

		ir.setText(Html.fromHtml(in));

		ir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(16.0 * chart.screenScale * scaleFactors[scaleIndex]));

		ir.setOnClickListener(onc);

		l.addView(ir);
		int padding = (int)(15.0 * chart.screenScale * scaleFactors[scaleIndex]);
		int padding2= (int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]);
		int margin = (int)(5.0 * chart.screenScale * scaleFactors[scaleIndex]);
		ir.setPadding(padding, padding2, padding, padding2);
		ir.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) ir.getLayoutParams();
		pp.setMargins(margin, margin, margin, margin);

		styleButton(ir);
	}

	public void addText(final LinearLayout l, final Object params, final double txtsize, final boolean arial, String in) {
		// Passes an alpha of 1.0f to addLabel.
		addLabel(1.0f, l,params,txtsize,arial,in);
	}

	public void addHeading(final LinearLayout l, String in) {
		TextView t = new TextView(this);
		t.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));		
		t.setText(in);
		t.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));
		 styleTextView(t);

		l.addView(t);
	}

	public void addSectionHeader(final LinearLayout l, final String title, final boolean renderWarning) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.addTopSpacing(l);
		addExportButtons(l, title);
		addStyledButton(this.createThemeBackground(), R.drawable.mn_bk,28,28, l, "\u00ab " +labels[36], new AnalyzeListener(this));
		this.addText(l, params, 12, false, " ");
		if(renderWarning && (mode == 0 || mode == 2)) {
			addWarning(l,false);this.addText(l, params, 12, false, " ");
		}
	 }

	public void addWarning(LinearLayout l, boolean addStub) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		LinearLayout l2 = this.addVerticalLayout2(l);
		setPaddedBackground(l2,15);
		// The row opens the screen given by Screen30ButtonListener. When addStub is set,
		// labels[449] is appended in small text.
		this.addClickableRow("i",l2, params, 16, false, "<font color='#ff0000'><b>(!)</b></font> "+ labels[429] + (addStub?"<small>"+labels[449]+"</small>":""), new Screen30ButtonListener(this));
		addText(l, params, 5, false, " ");
	}

	public void styleRadioButton(final RadioButton b) {
		b.setTextColor(chart.parseColor(chart.themePalette[17]));
	}

	public void restyleRadioGroup(final RadioGroup l) {
		final int count = l.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = l.getChildAt(i);
			applyStyles(v.toString(), v);
		}
	}

	public void restyleRelativeLayout(final RelativeLayout l) {
		final int count = l.getChildCount();
		for(int i = 0; i < count; i++) {
			View view = l.getChildAt(i);
			applyStyles(view.toString(), view);
		}
	}

	public void restyleScrollView(final ScrollView l) {
		final int count = l.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = l.getChildAt(i);
			final String str = v.toString();
			// Only LinearLayout children of the scroll view are restyled.
			if (str.indexOf("LinearLayout") > 0) {
				processChildViews((LinearLayout) v);
			}
		}
	}

	public void addScrollButton(ScrollView s, final LinearLayout l, final LayoutParams params, final String in, final View.OnClickListener onc) {
		Button ir = new Button(this);
		ir.setLayoutParams(params);

		ir.setText(in);
		ir.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));
		 ir.setOnClickListener(onc);
		styleButton(ir);
		l.addView(ir);

		// New buttons are added at the end, and the view is scrolled back to the top.
		if(s!=null) s.scrollTo(0, 0);
	}

	public void styleTextView(final TextView t) {
		t.setTextColor(chart.parseColor(chart.themePalette[17]));
	}

	public void restyleRowLayout(final RowLayout l) {
		final int count = l.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = l.getChildAt(i);
			applyStyles(v.toString(), v);
		}
	}

	public void addRowTextView(final RowLayout l, final LayoutParams params, final double txtsize, final boolean arial, String in, double w) {
		TextView t = new TextView(this);
		t.setLayoutParams(params);

		t.setText(in);

		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (txtsize * chart.screenScale * scaleFactors[scaleIndex]));
		t.setWidth((int) (w));
		if(arial!=false) {
    		t.setTypeface(typeface);
    	}

		styleTextView(t);

		l.addView(t);
	}

	public void restyleScroll2(final Scroll2 s) {
		final int count = s.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = s.getChildAt(i);
			final String str = v.toString();
			// Only LinearLayout children are restyled, in the same way as restyleScrollView.
			if (str.indexOf("LinearLayout") > 0) {
				processChildViews((LinearLayout) v);
			}
		}
	}

	public void addItem(final Object l, final int id, final String txt, final boolean isSelected, final View.OnClickListener onc) {
		addCheckBox(false,l,id,txt,isSelected,onc);
	}

	/**
	 * Adds a checkbox to a RowLayout or a LinearLayout. astro draws the text in the chart's glyph
	 * font (the planet letters); the size scales like the other controls.
	 */
	public void addCheckBox(final boolean astro, final Object l, final int txtsize, final String txt, final boolean isSelected, final View.OnClickListener onc) {
		CheckBox b = new CheckBox(this);
		b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		b.setText(txt);
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (txtsize * chart.screenScale * scaleFactors[scaleIndex]));
		if (astro) b.setTypeface(typeface);
		b.setChecked(isSelected);
		b.setOnClickListener(onc);
		styleCheckBox(b);
		((ViewGroup) l).addView(b);
	}

	/**
	 * Saves a city at the end of the recent cities list, removing an earlier entry
	 * with the same id and dropping the oldest one when the list is full.
	 */
	public void saveCity(final String cityName, final int gorodId, final String zoneName,  final String cityRecord) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = prefs.edit();

					// Each city is four preference keys that share an index: "t", "n", "c" and
					// "a". "GorodaCount" is how many indexes are in use.
					int kolvoGoroda = prefs.getInt("GorodaCount", 0);

					// find the same, then delete and then continue to save as always
					for(int i = 0;i < kolvoGoroda; i++) {
						if(gorodId == prefs.getInt("Goroda"+i+"n", 0)) {
							for(int i2 = i; i2 < kolvoGoroda-1;i2++) {
								editor.putString("Goroda"+i2+"t", prefs.getString("Goroda"+(i2+1)+"t", ""));
								editor.putInt("Goroda"+i2+"n", prefs.getInt("Goroda"+(i2+1)+"n", 0));
								editor.putString("Goroda"+i2+"c", prefs.getString("Goroda"+(i2+1)+"c", ""));
								editor.putString("Goroda"+i2+"a", prefs.getString("Goroda"+(i2+1)+"a", ""));
							}
							kolvoGoroda--;
						}
					}

					// Makes room for the new city. Example with maxCities 3: three stored cities
					// and a new id give a count of 4. All entries shift down one place, which
					// drops index 0, and the count goes back to 3, so the new city lands at index
					// 2.
					kolvoGoroda++;
					if(kolvoGoroda > maxCities) {
						for(int i = 0;i < kolvoGoroda-1; i++) {
							editor.putString("Goroda"+i+"t", prefs.getString("Goroda"+(i+1)+"t", ""));
							editor.putInt("Goroda"+i+"n", prefs.getInt("Goroda"+(i+1)+"n", 0));
							editor.putString("Goroda"+i+"c", prefs.getString("Goroda"+(i+1)+"c", ""));
							editor.putString("Goroda"+i+"a", prefs.getString("Goroda"+(i+1)+"a", ""));
						}
						kolvoGoroda--;
					} 

					// The new city always takes the last index. Slots past the new count are not
					// removed.
					editor.putInt("GorodaCount", kolvoGoroda);
					editor.putString("Goroda"+(kolvoGoroda-1)+"t",cityName);
					editor.putInt("Goroda"+(kolvoGoroda-1)+"n", gorodId);
					editor.putString("Goroda"+(kolvoGoroda-1)+"c",  zoneName);
					editor.putString("Goroda"+(kolvoGoroda-1)+"a", cityRecord);

					 // Apply the edits!
					   editor.commit();
	}

	public void addOptionsRow(String title, View.OnClickListener yesListener, View.OnClickListener noListener, final View.OnClickListener cancelListener) {
		// labels 18, 19 and 20 are the texts of the three choices, passed in the same order as the
		// three listeners.
		showYesNoCancel(title, labels[18],labels[19],labels[20], yesListener, noListener, cancelListener);
	}

	/**
	 * Shows fullPopup over the screen with the title and a button for each choice that has a
	 * listener; the listeners dismiss the popup themselves.
	 */
	public void showYesNoCancel(String title, String yes, String no, String cancel, View.OnClickListener yesListener, View.OnClickListener noListener, View.OnClickListener cancelListener) {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		setPaddedBackground(l, 30);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addTextRow("cb", l, params, 18.0, false, title);
		String[] texts = {yes, no, cancel};
		View.OnClickListener[] listeners = {yesListener, noListener, cancelListener};
		for (int i = 0; i < 3; i++) {
			if (listeners[i] != null) addButton2(l, params, texts[i], listeners[i]);
		}
		fullPopup = new PopupWindow(l, display.getWidth(), display.getHeight(), true);
		fullPopup.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Restyles a view by its class name; texts of the form "#qq&lt;index&gt;" are replaced by labels[index].
	 * @param type
	 * @param c2
	 */
	public void applyStyles(final String type, final View c2) {
		// Views are picked by the class name inside toString. A match needs the name after index
		// 0, which the package prefix provides. RadioButton text contains "Button", so the Button
		// branch excludes it. Exceptions, including a failed cast, leave the view as it was.
		if(type.indexOf("TextView")>0) {
			try {
				final TextView b = (TextView) c2;
				String newText = b.getText().toString();
				// A text such as "#qq12" becomes labels[12]. Everything after the first three
				// chars must be the number, or parsing fails and the rest of this branch is
				// skipped.
				if(newText.indexOf("#qq") != -1) {
					int p = Integer.parseInt(newText.substring(3));
					b.setText(labels[p]);
				}
				// Texts of one char or less keep their size.
				final boolean isLongText = b.getText().toString().length() > 1;
				if(isLongText) b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(16.0 * chart.screenScale * scaleFactors[scaleIndex]));

				styleTextView(b);
			}catch(Exception e) {
				
			}
		} else if(type.indexOf("Button")>0 && type.indexOf("RadioButton") <= 0) {
			try {
			Button b = (Button) c2;
			String newText = b.getText().toString();
			if(newText.indexOf("#qq") != -1) {
				int p = Integer.parseInt(newText.substring(3));
				b.setText(labels[p]);
			}
			if(b.getAlpha() != 1.0f) {
				b.getText().length();
			}
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));
				final int padding = (int)(chart.screenScale * 15.0 * scaleFactors[scaleIndex]);
				final int padding2= (int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]);
				int margin = (int)(chart.screenScale * 5.0 * scaleFactors[scaleIndex]);
				// The vertical padding uses the margin value, not padding2.
				b.setPadding(padding, margin, padding, margin);
				styleButton(b);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) b.getLayoutParams();
			params.setMargins(margin, margin, margin, margin);
			} catch(Exception e) {}
			
		} else if(type.indexOf("EditText")>0) {
			try {
			final EditText b = (EditText) c2;
					try {
						// EditText keys its label on the IME action label. A missing label fails
						// only this inner try, and sizing still runs.
						final String txt = b.getImeActionLabel().toString();
						if(txt.indexOf("#qq") != -1) {
							final int p = Integer.parseInt(txt.substring(3));
							b.setImeActionLabel(labels[p], b.getImeActionId());
						}
					} catch(Exception e) {
					}

						b.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));
						final int padding = (int)(chart.screenScale * 15.0 * scaleFactors[scaleIndex]);
						final int padding2= (int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]);
						final int margin = (int)(chart.screenScale * 5.0 * scaleFactors[scaleIndex]);
						b.setPadding(padding, margin, padding, margin);

						ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) b
								.getLayoutParams();

						// Only the exact input type "text plus multi-line" gets the tall 150-unit
						// height. Every other type gets 46 units plus heights[heightIndex].
						if(b.getInputType() != InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
						marg.height = (int)((46.0 * chart.screenScale * scaleFactors[scaleIndex]) + heights[heightIndex]);
						} else marg.height = (int)(150.0 * chart.screenScale * scaleFactors[scaleIndex]);
						marg.setMargins(0, 0, 0, 0);
			}catch(Exception e) {
				
			}
			
		} else if(type.indexOf("CheckBox")>0) {
			try {
			final CheckBox b = (CheckBox) c2;
			String newText = b.getText().toString();
			if(newText.indexOf("#qq") != -1) {
				int p = Integer.parseInt(newText.substring(3));
				b.setText(labels[p]);
			}
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (chart.screenScale * 15.0 * scaleFactors[scaleIndex]));
				styleCheckBox(b);
				b.setBackgroundDrawable(buildStateDrawable());
				int padding = (int)(chart.screenScale * 15.0 * scaleFactors[scaleIndex]);
				int padding2= (int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]);
				int margin = (int)(chart.screenScale * 5.0 * scaleFactors[scaleIndex]);
				b.setPadding(padding,margin, padding, margin);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) b.getLayoutParams();
			params.setMargins(margin, margin, margin, margin);
			} catch(Exception e) {
				
			}

		} else  if(type.indexOf("RadioButton") > 0) {
			try {
			final RadioButton b = (RadioButton) c2;
			String newText = b.getText().toString();
			if(newText.indexOf("#qq") != -1) {
				int p = Integer.parseInt(newText.substring(3));
				b.setText(labels[p]);
			}
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (chart.screenScale * 15.0 * scaleFactors[scaleIndex]));
				styleRadioButton(b);
				b.setBackgroundDrawable(buildStateDrawable());
				int padding = (int)(chart.screenScale * 15.0 * scaleFactors[scaleIndex]);
				int padding2= (int)(10.0 * chart.screenScale * scaleFactors[scaleIndex]);
				int margin = (int)(chart.screenScale * 5.0 * scaleFactors[scaleIndex]);
				b.setPadding(padding,margin, padding, margin);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) b.getLayoutParams();
			params.setMargins(margin, margin, margin, margin);
			} catch(Exception e) {}
			
		} else if(type.indexOf("LinearLayout")>0) {
			LinearLayout l = (LinearLayout) c2;
			float trans = c2.getAlpha();
			// A layout whose alpha is exactly 0.90f is emptied and rebuilt by addSpacedLayout
			// before its children are restyled.
			if(trans == 0.90f) {
				l.removeAllViews();
				addSpacedLayout(l,10);
			} 
			processChildViews((LinearLayout) c2);
			
		} else if(type.indexOf("RelativeLayout")>0) {
			restyleRelativeLayout((RelativeLayout)c2);
			
		}else if(type.indexOf("RadioGroup")>0) {
			restyleRadioGroup((RadioGroup)c2);
			
		} else if(type.indexOf("RowLayout")>0) {
			restyleRowLayout((RowLayout)c2);
			
		} else if(type.indexOf("ScrollView")>0) {
			restyleScrollView((ScrollView)c2);
			
		}
		else if(type.indexOf("Scroll2")>0) {
			restyleScroll2((Scroll2)c2);
			
		}
	}

	public void addTextRow(final String align, final LinearLayout l, final LayoutParams params, final double txtsize, final boolean arial, String in) {
		relayToLayout(1.0f, align, l, params, txtsize, arial, in);
	}

	public void addClickableRow(final String align, final LinearLayout l, final LayoutParams params, final double txtsize, final boolean arial, String in, final View.OnClickListener onClickListener) {
		final TextView t = addStyledText(1.0f,align, l,params,txtsize,arial,in);
		t.setOnClickListener(onClickListener);
	}

	public void addNamedButton(String displayName, final LinearLayout l, final LayoutParams params, final String in, final View.OnClickListener onc) {
		Button ir = new Button(this);

		ir.setLayoutParams(params);

		ir.setText(in);

		ir.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (16.0 * chart.screenScale * scaleFactors[scaleIndex]));

		ir.setOnClickListener(onc);

		styleButton(ir);

		l.addView(ir);
	}

	/**
	 * Copies to filteredLines the blocks of the city base whose "[" line contains Moga
	 * (or Podcity, if longer than one char); each block starts with "#" and the current header.
	 */
	public void filterTextBlocks(String blockKey,String altBlockKey) {
    	// Walks the city base once. A "//" line sets the current section header. A "[" line opens
    	// a block, and the lines after it belong to that block until the next "[" line. w is set
    	// while the current block matches. r is set when a "[" line ends a matching block, and it
    	// stays set until another block matches. writeHeader asks for the header line to be written in
    	// place of the matching "[" line. linesWritten is the number of lines written so far.
    	int linesWritten=0;
    	int writeHeader=0;
    	int r=0;
    	int w=0;

		for (int i=0;i<interpLastIndex;i++)
		{
			// A header line is never copied itself. The header text starts at index 3, so it needs
			// at least three chars or substring throws.
			if(interpLines[i].indexOf("//")!=-1) {
			 sectionTitle = interpLines[i].substring(3);
			}
			 else {
				 // A new "[" line closes any matching block first. If that line matches too, the
				 // checks below reopen it.
				 if(w!=0&&interpLines[i].indexOf("[")!=-1) {
			      r=1;
			      w=0;
				 }
			if(interpLines[i].indexOf("[")!=-1) {
				// Spaces in "[" lines become '0' before matching. The change is written back into
				// interpLines, so later calls see the altered line.
				interpLines[i]=interpLines[i].replace(' ', '0');
			if(interpLines[i].indexOf(blockKey)!=-1) {
				r=0;
				writeHeader=1;
				w=1;
			}

			// altBlockKey is only used when it has two or more chars, so a one-char or empty value
			// never widens the match.
			if(altBlockKey.length()>1 && interpLines[i].indexOf(altBlockKey)!=-1) {
			r=0;
			writeHeader=1;
			w=1;
			}
			}

			// Example: lines "//  Europe", "[A1]", "x", "[B2]" with blockKey "A1" give filteredLines
			// "#Europe", "x". The matching "[" line is replaced by "#" plus the header, and the
			// following lines are copied until "[B2]". filteredLines must have room for every
			// copied line.
			if(w!=0 && r==0) {
				if(writeHeader!=0) {
					filteredLines[linesWritten]="#"+sectionTitle.trim();
    	        	linesWritten=linesWritten+1;
				writeHeader=0;
				} else {
    			filteredLines[linesWritten]=interpLines[i];
    			linesWritten=linesWritten+1;
				}
            }
			 }}

		// filteredLineCount is the number of valid entries in filteredLines. Entries past it keep the
		// values from earlier calls.
		filteredLineCount=linesWritten;
		filteredCount = filteredLineCount;
	}

    // The transit on the solar return chart (SolarTranzit and its options) was switched: the
    // chart is recomputed, refreshChart reads the boxes, and they are saved with the others.
    public void SolarTranzitOnOff(View view) {
        refreshChart(true);
        scheduleSaveCheckBoxes();
    }

    public void refreshSolar() {
		
		loadCheckBoxState();
    	
		resetAccumulators();
		chart.computeChart();
		chart.saveTempData();
		// Copy the freshly computed chart values into the parallel arrays the solar screen reads.
		// Each array holds 15 entries, so the index range here must stay equal to that size.
		for(int i=0;i<15;i++) {
			chart.planetLongitudes2[i] = chart.planetLongitudes[i];
			chart.cusps2[i]=chart.cusps[i];
			chart.adjustedLongitudes2[i]=chart.adjustedLongitudes[i];
			chart.planetDegrees2[i] = chart.planetDegrees[i];
			chart.cuspDegrees2[i] = chart.cuspDegrees[i];
			chart.planetSpeedPercents2[i] = chart.planetSpeedPercents[i];
			chart.planetSpeeds2[i]=chart.planetSpeeds[i];
		}
				
		Button button;
		// When keepSolarLayout is true, the Solar layout and its buttons already exist and are
		// reused rather than rebuilt. The flag is cleared at the end of this method, so only the
		// next call skips the rebuild.
		if(!keepSolarLayout) {
			yearButtons=new ArrayList<ButtonRank>();
			yearButtons.clear();
			}
		LinearLayout layout;
		if(!keepSolarLayout) {
			layout = clearLayout(R.id.Solar);
		}
		else {
			layout = (LinearLayout)findViewById(R.id.Solar);
		}
		if(!keepSolarLayout) {
			ViewGroup.LayoutParams lm0505 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ViewGroup.LayoutParams lm205 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				RowLayout rl = addRowLayout(layout);
				rl.setSpacing(0, 0);
				int creationIndex = 0;
				// One button per year, from ten years before the birth year up to 2049. A decade
				// year shows in full, in bold and at size 16, while other years show two digits.
				// For example, 1990 shows as "1990" and 1993 shows as "93".
				for(int d=chart.birthYear-10;d<2050;d++) {
					int yearTwoDigits = d % 100;
					int textSize = (d%10==0) ? 16 : 15;
					 button=addSizedButton(textSize, rl, lm0505,(d%10==0) ? ""+d : ""+ chart.padTwoDigits(yearTwoDigits), new ItemSelectOnClick(this, d));
					if(d%10 == 0) {
						button.setTypeface(Typeface.DEFAULT, Typeface.BOLD );
					}
					// creationIndex records the creation order of each year button alongside its year.
					yearButtons.add(new ButtonRank(this, d, creationIndex, button));
					creationIndex++;
				}
				// The list is reordered by ButtonRank's own ordering, so later lookups must not
				// assume creation order.
				Collections.sort(yearButtons);
				
			addText(layout, (Object) lm0505, 5.0D, false, " ");
			
			LinearLayout rl5 = addRow(layout);
				LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,.5f);
    		addButton2(rl5, l1, labels[82],new PreviousItemOnClick(this));
			addButton2(rl5, l1, labels[83],new NextItemOnClick(this));
    	addButton(layout, lm205,labels[84],new ResetOnClick(this));
    	addTextRow(layout, "s2soltr");
		
		ViewGroup.LayoutParams lm = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = (LinearLayout)findViewById(R.id.SolarDoma);
		ll.removeAllViews();
		RowLayout domaRow = addRowLayout(ll);
		domaRow.setSpacing(4, 0);
		// The loop starts at -1 to add one extra leading button. It uses drawable "dm1", or "dm1a"
		// when languageIndex is 1, and opens the temporary data view. Each following index i maps
		// to drawable "dm" + (i + 2), so index 0 uses "dm2".
		for(int i=-1;i<chart.domaIds.length;i++)  {
			if(i == -1) {
				addRowStyledButton(createThemeBackground(), getResources().getIdentifier("dm"+(i+2)
						+((i == -1) && (chart.languageIndex == 1) ? "a":""), "drawable", getPackageName()), 38, 38, domaRow, "",  new ShowTempDataOnClick(this));
			} else {
				addRowStyledButton(createThemeBackground(), getResources().getIdentifier("dm"+(i+2)
						, "drawable", getPackageName()), 38, 38, domaRow, "",  new ShowItemOnClick(this, i));
			}
		}
		}

		// Default to the most recent solar year, which is the current GMT year minus one if this
		// year's birthday has not yet come. With a birthday on August 15 and today being July 2,
		// 2024, y becomes 2023.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int y=c.get(Calendar.YEAR);
		
		if(c.get(Calendar.MONTH)+1 < chart.birthMonth) {
			y--;
		}
		else {
			if(c.get(Calendar.MONTH)+1 == chart.birthMonth && c.get(Calendar.DAY_OF_MONTH) < chart.birthDay)
				y--;
		}
		// A previously chosen year wins, but only if it still matches one of the year buttons.
		for(int wi=0;wi<yearButtons.size();wi++) {
			if(((ButtonRank) yearButtons.get(wi)).rank == rememberedSolarYear)
				y=rememberedSolarYear;
		}
		selectSolarYear(y);
		SolarTranzitOnOff(null);
		keepSolarLayout = false;
		}
	
	public void resetTempState() {
		isCancelled = true;
		cityStopRequested = true;
		try {
			foundCitiesLayout.removeAllViews();
		} catch(Exception e2) {
		}
		chart.aspectsEnabled =false; 
		// pageStack works as a page stack and pageHistoryTop is its top index. The value at the top is
		// the code of the page now open, and the branches below act on that code.
		if(pageStack[pageHistoryTop] == 19) {
			// The temporary chart type is chosen by mode: progression gives 2, solar gives 1, and
			// anything else gives 0.
			if(progressMode) {
				chart.saveStoredState(2);
			} else {
				if(transitMode) {
					chart.saveStoredState(1);
				} else {
					chart.saveStoredState(0);
				}
			}
			resetAccumulators();
		}
		if((pageStack[pageHistoryTop] == 19) && (transitMode)) {
			chart.isProgressMode=false;
			chart.getTempData();
			stopTimer();
			postDefault(true);
		} else {
			if((pageStack[pageHistoryTop] == 19)) {
				chart.isCosmogram = defaultAspectFlag;
				stopTimer();
			} else {
				if(pageStack[pageHistoryTop] == 17) {
					chart.getTempData();
					postDefault(true);
				} else if(pageStack[pageHistoryTop] == 18 || pageStack[pageHistoryTop] == 22) {
					chart.secondChartMode=0; chart.hasRealTime = false;
					chart.getTempData();
					setMenuOffset(0, false);
					postDefault(true);
				}
			}
		}
	}
	
	/**
	 * This pops one page off the pageStack stack. A few pages override that behaviour.
	 */
	public void stepBack() {
		boolean doBack = true;

		resetTempState();

			// On page 28 with tempIndex set, jump to interpSection + 429 instead of popping, and clear
			// tempIndex so the next back press pops normally.
			if(pageStack[pageHistoryTop] == 28) {
	            if(tempIndex == 1) {
		            	 tempIndex = 0;
		            	navigateTo(interpSection + 429);
		            	doBack=false;
	            }
			} else {
				// Page 0 pops only when the page below it is 16. If a menu category is open, the
				// category is closed instead. The pageHistoryTop++ here cancels the decrement below, so
				// the same page is reloaded.
				if(pageStack[pageHistoryTop] == 0) {
		            if((pageHistoryTop != 0) && (pageStack[pageHistoryTop-1] == 16))
		    			doBack = true; 
		            else
					doBack=false;
		            if(menuCategory != 0) {
		            	menuCategory=0;
		            	doBack=true;
		            	pageHistoryTop++;
		            }
		            // With nothing left to go back to, BACK asks whether to exit, as the menu's Exit
		            // button does.
		            if(!doBack)
		            	new ExitPromptListener(this).onClick(null);
				}
			}
		if (doBack) {
       
		pageHistoryTop--;
		// The stack index is clamped at 0, so backing out of the first page leaves it in place.
		if(pageHistoryTop < 0)
			pageHistoryTop = 0;
		else if (pageStack[pageHistoryTop] == 5 ) {
			openTablesPage();
		} else {
			// Page codes are stored one lower than the value navigateTo expects. Code 5 alone
			// resumes through openTablesPage.
			navigateTo(pageStack[pageHistoryTop]+1);
		}
		}
		timerRunning=false;
	}
	
	public StateListDrawable buildStateDrawable() {
		
		StateListDrawable drawable = new StateListDrawable();

		// The checked state must be added before the enabled state. StateListDrawable uses the
		// first state that matches, and a checked button is also enabled, so the reverse order
		// would never show the checked look.
		drawable.addState(new int[] {android.R.attr.state_checked}, 
				createRoundedGradient(chart.parseColorWithAlpha(chart.themePalette[23], 77),
						chart.parseColorWithAlpha(chart.themePalette[23], 55), cornerRadii[cornerIndex]));

	    drawable.addState(new int[] {android.R.attr.state_enabled}, 
	    		createRoundedGradient(0x33FFFFFF, 0xAAFFFFFF, cornerRadii[cornerIndex]));
	    return drawable;
	}
	
	public void clearCoordinateInputs() {
    	((TextView) findViewById(R.id.eShirotaGr)).setText("");
		((TextView) findViewById(R.id.eShirotaMin)).setText("");
		((TextView) findViewById(R.id.eShirotaSec)).setText("");
		// Reset to the defaults: north latitude, east longitude and a plus GMT sign.
		RadioButton r = ((RadioButton)findViewById(R.id.eShirotaN));
		RadioButton r2 = ((RadioButton)findViewById(R.id.eShirotaS));
		r.setChecked(true);
		r2.setChecked(false);
		
		((TextView) findViewById(R.id.eDolgotaGr)).setText("");
		((TextView) findViewById(R.id.eDolgotaMin)).setText("");
		((TextView) findViewById(R.id.eDolgotaSec)).setText("");
		RadioButton eastButton = ((RadioButton)findViewById(R.id.eDolgotaE));
		RadioButton westButton = ((RadioButton)findViewById(R.id.eDolgotaW));
		eastButton.setChecked(true);
		westButton.setChecked(false);
		
		RadioButton gmtMinusButton = ((RadioButton)findViewById(R.id.eGmtMinus));
		RadioButton gmtPlusButton = ((RadioButton)findViewById(R.id.eGmtPlus));
		gmtMinusButton.setChecked(false);
		gmtPlusButton.setChecked(true);
		
		((TextView) findViewById(R.id.eGmt)).setText("");
		((TextView) findViewById(R.id.eCity)).setText("");
		((TextView) findViewById(R.id.eCountry)).setText("");
		
		((TextView) findViewById(R.id.eChasPoyas)).setText("");
    }
	
    public void updateIshDannHeader() {
    	TextView tv = ((TextView)findViewById(R.id.IshDannZag2));
		// The text size in pixels is 18 × screenScale × scalePX[scaleIndex], so the header scales
		// with the chart radius and the chosen scale step.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(18.0*chart.screenScale*scalePX[scaleIndex]));
		tv.setGravity(Gravity.CENTER);
		
		styleTextView(tv);
		tv.setText(Html.fromHtml("<b>"+ labels[85] + "</b>"));
		
		if(useCurrentCoords)
		fillCoordinateFields();
		else clearCoordinateInputs();
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.IshNazad2);
		ll.removeAllViews();
		addTextRow(ll, "");
    }

	public void updateDataPanel() {
		View.OnKeyListener onKeyListener = new KeyActionListener(this);
		String str="";
		// From mode 2 upward, the KosmoClick checkbox and its caption are hidden and the fortune
		// text panel is shown instead.
		if(mode >= 2) {
			((CheckBox)findViewById(R.id.KosmoClick)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.TextView01111)).setVisibility(View.GONE);
			LinearLayout ll123 = ((LinearLayout)findViewById(R.id.FortuneTextLay));
			setPaddedBackground(ll123, 10);
			ll123.setVisibility(View.VISIBLE);
			
		} else {
			((TextView)findViewById(R.id.TextView01111)).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.FortuneTextLay)).setVisibility(View.GONE);
		}
		
		((TextView)findViewById (R.id.eGod)).setOnKeyListener(onKeyListener);
		((TextView)findViewById (R.id.eMes)).setOnKeyListener(onKeyListener);
		((TextView)findViewById (R.id.eDen)).setOnKeyListener(onKeyListener);
		((TextView)findViewById (R.id.eChas)).setOnKeyListener(onKeyListener);
		((TextView)findViewById (R.id.eMin)).setOnKeyListener(onKeyListener);
	
	TextView tv = ((TextView)findViewById(R.id.IshDannZag));
	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(18.0*chart.screenScale*scalePX[scaleIndex]));
	tv.setGravity(Gravity.CENTER);
	
	styleTextView(tv);
	tv.setText(Html.fromHtml("<b>"+ labels[85] + "</b>"));

	// When nazadEnd is true, the fields keep their current contents. The flag is cleared at the
	// end of this method, so it applies to one call only.
	if(!nazadEnd) {
		if(!isChartMode) {
		((TextView)findViewById(R.id.eGod)).setText(""+chart.birthYear);
		((TextView)findViewById(R.id.eMes)).setText(""+chart.birthMonth);
		((TextView)findViewById(R.id.eDen)).setText(""+chart.birthDay);
		((TextView)findViewById(R.id.eChas)).setText(""+chart.birthHour);
		((TextView)findViewById(R.id.eMin)).setText(""+chart.birthMinute);
		((TextView)findViewById (R.id.eName)).setText(chart.chartName);
		}
		else {
			((CheckBox)findViewById(R.id.KosmoClick)).setChecked(false);
			((TextView)findViewById(R.id.eGod)).setText("");
			((TextView)findViewById(R.id.eMes)).setText("");
			((TextView)findViewById(R.id.eDen)).setText("");
			((TextView)findViewById(R.id.eChas)).setText("");
			((TextView)findViewById(R.id.eMin)).setText("");
			((TextView)findViewById (R.id.eName)).setText("");
		}
		
		scrollViewToTop(R.id.IshDannScroll);
	}
	
	LinearLayout ll7=(LinearLayout)findViewById(R.id.IshDanHide1);
	LinearLayout ll8=(LinearLayout)findViewById(R.id.IshDanHide2);
	LinearLayout ll9=(LinearLayout)findViewById(R.id.IshDanHide3);
	LinearLayout ll10=(LinearLayout)findViewById(R.id.IshDanHide4);
	LinearLayout ll12=(LinearLayout)findViewById(R.id.GorodaButtonsLayout);

        ll10.setVisibility(View.VISIBLE);
        ll12.setVisibility(View.GONE);
	if(!chartDataViewMode) {
		ll7.setVisibility(View.VISIBLE);
		ll8.setVisibility(View.VISIBLE);
		ll9.setVisibility(View.GONE);
	}
	else {
		ll7.setVisibility(View.GONE);
		ll8.setVisibility(View.GONE);
		ll9.setVisibility(View.VISIBLE);
		tv = (TextView)findViewById(R.id.IshDanData);
		StringBuilder details=new StringBuilder(""+str);
		// titles is indexed by birthMonth - 1, so birthMonth must be between 1 and 12.
		details.append(labels[86]).append(":").append(" ").append(chart.birthDay).append(" ").append(monthTitles[chart.birthMonth-1]).append(" ").append(chart.birthYear).append(" ").append(labels[87]).append("\n");
		details.append(labels[88]).append(":").append(" ").append(chart.padTwoDigits(chart.birthHour)).append(":").append(chart.padTwoDigits(chart.birthMinute)).append(":").append(chart.padTwoDigits(chart.birthSecond)).append(" GMT").append(chart.formatSignedTwoDecimals(chart.timeZoneOffset)).append("\n");
		details.append(labels[89]).append(":").append(" ").append(chart.latDegrees).append(chart.isNorth ? "n" : "s").append(chart.latMinutes).append(" ").append(chart.lonDegrees).append(chart.isEast ? "e" : "w").append(chart.lonMinutes).append("\n");

		details.append(labels[90]).append(":").append(" ").append(chart.chartCity.length() > 0 ? chart.chartCity : labels[91]).append("\n");
		
		details.append(labels[93]).append(":").append(" ").append( chart.countryName.length() > 0 ? chart.countryName : labels[92]).append("\n");  
		details.append(labels[42]).append(" ").append(chart.timeZoneId.length() > 0 ? chart.timeZoneId : labels[91]).append("\n");
		
		tv.setText(details.toString());
		processChildViews(ll9);
}

		LinearLayout ll2 = (LinearLayout)findViewById(R.id.IshNazad);
		ll2.removeAllViews();
		
		addTextRow(ll2, "");
		nazadEnd=false;
	}
	
    public void fillCoordinateFields() {
    	((TextView) findViewById(R.id.eName)).setText(chart.chartName);
		((TextView) findViewById(R.id.eGod)).setText(""+chart.birthYear);
		((TextView) findViewById(R.id.eMes)).setText(""+chart.birthMonth);
		((TextView) findViewById(R.id.eDen)).setText(""+chart.birthDay);
		((TextView) findViewById(R.id.eChas)).setText(""+chart.birthHour);
		((TextView) findViewById(R.id.eMin)).setText(""+chart.birthMinute);
		
		((TextView) findViewById(R.id.eShirotaGr)).setText(""+chart.latDegrees);
		((TextView) findViewById(R.id.eShirotaMin)).setText(""+chart.latMinutes);
		((TextView) findViewById(R.id.eShirotaSec)).setText(""+chart.latSeconds);
		RadioButton r = ((RadioButton)findViewById(R.id.eShirotaN));
		RadioButton r2 = ((RadioButton)findViewById(R.id.eShirotaS));
		if(chart.isNorth) 
			r.setChecked(true);
		else r2.setChecked(true);
	
		((TextView) findViewById(R.id.eDolgotaGr)).setText(""+chart.lonDegrees);
		((TextView) findViewById(R.id.eDolgotaMin)).setText(""+chart.lonMinutes);
		((TextView) findViewById(R.id.eDolgotaSec)).setText(""+chart.lonSeconds);
		RadioButton eastButton = ((RadioButton)findViewById(R.id.eDolgotaE));
		RadioButton westButton = ((RadioButton)findViewById(R.id.eDolgotaW));
		if(chart.isEast) 
			eastButton.setChecked(true);
		else westButton.setChecked(true);
		
		// A zero offset selects the plus sign, and only a negative offset selects minus.
		double d=chart.timeZoneOffset;
		RadioButton gmtMinusButton = ((RadioButton)findViewById(R.id.eGmtMinus));
		RadioButton gmtPlusButton = ((RadioButton)findViewById(R.id.eGmtPlus));
		if(d < 0)
				gmtMinusButton.setChecked(true);
		else 	gmtPlusButton.setChecked(true);	
		((TextView) findViewById(R.id.eGmt)).setText(""+Math.abs(d));
    }
    
    public void startTimer() {
    	// Any running timer is stopped first, so only one timer task ever drives the screen.
    	stopTimer();

		updateAspectFlags(false);
		timer = new Timer();
		tickTask = new UiTickTask(this);
		// The task starts at once and repeats every 10 ms. timerRunning marks the timer as running, and
		// stopTimer only acts while that flag is set.
		timer.schedule(tickTask, 0, 10);
		timerRunning=true;
		scrollView.setOnOff(false);
		chartInMotion = true;
    }
    
    public void stopTimer() {
    	if(timerRunning) {
    	// Errors from cancelling the timer are swallowed, so the rest of the stop sequence below
    	// still runs.
    	try { scrollView.showStr=false;
	    	try {
			timer.cancel();
	        timer.purge();
	        timer = null;
    	} catch(Exception e){ }
    	} catch(Exception e) { }
    	timerRunning = false;
    	scrollView.setOnOff(true);
		updateAspectFlags(true);

    	postDefault(false);
    	chartInMotion = false;
    }
    }
    
    public void scheduleSaveCurrentData() {
    	// These four methods debounce panel refreshes. While the screen timer runs, which is when
    	// chartInMotion is true, they do nothing. Otherwise any pending post is removed and a new
    	// one is queued, so a burst of calls leads to a single run 500 ms after the last call.
    	if(chartInMotion) return;
    	currentDataSaveHandler.removeCallbacks(currentDataSaveTask);
    	currentDataSaveHandler.postDelayed(currentDataSaveTask, 500);
    }
    
    public void scheduleSavePlanetChoice() {
    	if(chartInMotion) return;
    	planetChoiceSaveHandler.removeCallbacks(planetChoiceSaveTask);
    	planetChoiceSaveHandler.postDelayed(planetChoiceSaveTask, 500);
    }

    public void scheduleSavePlanetFlags() {
    	if(chartInMotion) return;
    	planetFlagsSaveHandler.removeCallbacks(planetFlagsSaveTask);
    	planetFlagsSaveHandler.postDelayed(planetFlagsSaveTask, 500);
    }
    
    public void scheduleSaveCheckBoxes() {
    	if(chartInMotion) return;
    	checkBoxesSaveHandler.removeCallbacks(checkBoxesSaveTask);
    	checkBoxesSaveHandler.postDelayed(checkBoxesSaveTask, 500);
    }
    
    public void saveTmCheckboxes() {
    	// Nothing is saved before initialization, so values are not written before the checkboxes
    	// have been loaded. The keys match the checkbox ids, and commit writes synchronously.
    	if (isInitialized) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			try {
				CheckBox cb1 = (CheckBox) findViewById(R.id.tm1);
				CheckBox cb2 = (CheckBox) findViewById(R.id.tm2);
				CheckBox cb3 = (CheckBox) findViewById(R.id.tm3);
				CheckBox cb5 = (CheckBox) findViewById(R.id.tm5);

				editor.putBoolean("tm1", cb1.isChecked());
				editor.putBoolean("tm2", cb2.isChecked());
				editor.putBoolean("tm3", cb3.isChecked());
				editor.putBoolean("tm5", cb5.isChecked());
				editor.commit();
			} catch (Exception e) {
			}
		}
	}

	public void buildAspectPanel() {
		LinearLayout container = (LinearLayout) findViewById(R.id.DynamPlanetAspectAll);
		// Building the panel happens at most once per container: if it already has children, the
		// call returns without adding anything, so later changes to the chart flags are not
		// reflected by calling this again.
		if (container.getChildCount() != 0)
			return;

		ViewGroup.LayoutParams wrapWrap = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		addText(container, (Object) wrapWrap, 14.0D, false, labels[211] + ":");
		RowLayout row1 = addRowLayout(container);
		// The first two rows each hold one checkbox per planet, 0 to planetCount2 - 1, so
		// planetGlyphs, filterShownPlanets and filterAspectPlanets must each have at least planetCount2
		// entries.
		for (int i = 0; i < planetCount2; i++) {
			addCheckBox(true, row1, 22, chart.planetGlyphs[i],
					chart.filterShownPlanets[i], new ToggleFlagListener(this, i));
		}
		addCheckBox(false, row1, 22, "+ " + labels[427], false,
				new SelectAllAspectsListener(this));
		addCheckBox(false, row1, 22, "- " + labels[427], false,
				new ClearAspectsListener(this));

		addText(container, (Object) wrapWrap, 14.0D, false, labels[212] + ":");
		RowLayout row2 = addRowLayout(container);
		for (int i = 0; i < planetCount2; i++) {
			addCheckBox(true, row2, 22, chart.planetGlyphs[i],
					chart.filterAspectPlanets[i], new ToggleBbFlagListener(this, i));
		}
		addCheckBox(false, row2, 22, "+ " + labels[427], false,
				new SelectAllBbListener(this));
		addCheckBox(false, row2, 22, "- " + labels[427], false,
				new ClearBbListener(this));

		addText(container, (Object) wrapWrap, 14.0D, false, labels[213] + ":");
		RowLayout row3 = addRowLayout(container);
		// The third row always has twelve entries; its names are read from cityNames[1] to
		// cityNames[12], so cityNames needs at least thirteen entries, while filterAspectCusps is
		// read from index 0 to 11.
		for (int i = 0; i < 12; i++) {
			addCheckBox(false, row3, 16, chart.houseLabels[(i + 1)],
					chart.filterAspectCusps[i], new ToggleBfFlagListener(this, i));
		}
		addCheckBox(false, row3, 22, "+ " + labels[427], false,
				new SelectAllBfListener(this));
		addCheckBox(false, row3, 22, "- " + labels[427], false,
				new ClearBfListener(this));

		processChildViews(container);
	}

	public void buildDomaButtons() {
		ViewGroup.LayoutParams wrapWrap = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout container = (LinearLayout) findViewById(R.id.DynamDoma);
		// The container is cleared first, so repeated calls replace the row of house buttons
		// instead of appending to it.
		container.removeAllViews();
		RowLayout row = addRowLayout(container);
		row.setSpacing(4, 0);

		// The loop runs from -1 up to domaIds.length - 1, which gives one more button than there
		// are house ids; with three ids there are four buttons.
		double depth = chart.domaIds.length;

		// index -1 adds one leading button before the house buttons
		for (int i = -1; i < depth; i++) {
			int centerOffset = (int) (45.0D * chart.screenScale * this.scaleFactors[this.scaleIndex]);
			GradientDrawable myDrawable = createThemeBackground();

			// The drawable name is "dm" followed by i + 2, so the leading button uses "dm1" (or
			// "dm1a" when languageIndex is 1) and the following buttons use "dm2" upward. An index
			// with no matching drawable gives resource id 0.
			addRowStyledButton(
					myDrawable,
					this.getResources().getIdentifier(
							"dm" + (i + 2)
									+ (i == -1 && chart.languageIndex == 1 ? "a"
											: ""), "drawable",
							this.getPackageName()), 38, 38, row, "",
					new PlanetDetailListener(this, i));
		}
	}

	public void setupControls() {
		TranzitNastroyki(null);
		DynamNastroyki(null);
		buildDomaButtons();

		LinearLayout circleButtonLayout = (LinearLayout) findViewById(R.id.Dynam2);
		processChildViews(circleButtonLayout);

		// themeFlags[1] must hold an integer string. If it does not, parseInt throws and the rest
		// of the setup is skipped.
		boolean accessGranted = Integer.parseInt(this.chart.themeFields[1]) == 1;
		// The first twelve entries of dynNormalBackgrounds and dynPressedBackgrounds are created again on
		// every call, and both arrays must already be allocated with room for them. Both use the
		// same corner radius. The stroke alpha is 44 when the flag equals 1 and 88 otherwise.
		for (int i = 0; i < 12; i++) {
			dynNormalBackgrounds[i] = createThemeBackground();
			dynNormalBackgrounds[i].setGradientType(0);
			dynNormalBackgrounds[i].setCornerRadius(borderRadii[cornerIndex]);
			dynNormalBackgrounds[i].setGradientCenter(0.0F, 0.0F);
			dynPressedBackgrounds[i] = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {
							chart.parseColorWithAlpha(chart.themePalette[7], 44),
							-1711276033 });
			dynPressedBackgrounds[i].setGradientType(0);
			dynPressedBackgrounds[i].setCornerRadius(borderRadii[cornerIndex]);
			dynPressedBackgrounds[i].setGradientCenter(0.0F, 0.0F);
			if (accessGranted) {
				dynNormalBackgrounds[i].setStroke(3,
						chart.parseColorWithAlpha(chart.themePalette[4], 44));
				dynPressedBackgrounds[i].setStroke(3,
						chart.parseColorWithAlpha(chart.themePalette[4], 44));
			} else {
				dynNormalBackgrounds[i].setStroke(3,
						chart.parseColorWithAlpha(chart.themePalette[4], 88));
				dynPressedBackgrounds[i].setStroke(3,
						chart.parseColorWithAlpha(chart.themePalette[4], 88));
			}
		}
		runButtons[0] = (Button) findViewById(R.id.timeRun111);
		runButtons[1] = (Button) findViewById(R.id.timeRun222);
		runButtons[2] = (Button) findViewById(R.id.timeRun333);
		runButtons[3] = (Button) findViewById(R.id.timeRun444);
		// The run buttons play the animation while held: timeRun111..444 under the dials, and
		// timeRun11..44 in the settings panel.
		int[] runIds = {R.id.timeRun11, R.id.timeRun22, R.id.timeRun33, R.id.timeRun44};
		for (int i = 0; i < 4; i++) {
			runButtons[i].setOnTouchListener(runButtonTouchListener);
			findViewById(runIds[i]).setOnTouchListener(settingsRunTouchListener);
		}

		periodButtons[0] = (Button) findViewById(R.id.ttt1);
		periodButtons[1] = (Button) findViewById(R.id.ttt2);
		periodButtons[2] = (Button) findViewById(R.id.ttt3);
		periodButtons[3] = (Button) findViewById(R.id.ttt4);

		for (int i = 0; i < 4; i++) {
			this.periodButtons[i].setAlpha(.9999f);
		}

		this.tPlusButtons[0] = (Button) findViewById(R.id.tPlus1);
		this.tPlusButtons[1] = (Button) findViewById(R.id.tPlus2);
		this.tPlusButtons[2] = (Button) findViewById(R.id.tPlus3);
		this.tPlusButtons[3] = (Button) findViewById(R.id.tPlus4);
		this.tPlusButtons[4] = (Button) findViewById(R.id.tPlus5);
		this.tPlusButtons[5] = (Button) findViewById(R.id.tPlus6);

		this.circleLayouts[0] = (LinearLayout) findViewById(R.id.KrugDyn1LL);
		this.circleLayouts[1] = (LinearLayout) findViewById(R.id.KrugDyn2LL);
		this.circleLayouts[2] = (LinearLayout) findViewById(R.id.KrugDyn3LL);
		this.circleLayouts[3] = (LinearLayout) findViewById(R.id.KrugDyn4LL);
		this.circleLayouts[4] = (LinearLayout) findViewById(R.id.LL5);

		this.scrollView = (Scroll2) findViewById(R.id.DynScroll2);

		restoreCheckboxes();

		defaultAspectFlag = chart.isCosmogram;
		// When tm2 is checked, isCosmogram is forced to false, and the redraw is posted only if
		// this actually changed it from the value stored in defaultAspectFlag.
		if (((CheckBox) findViewById(R.id.tm2)).isChecked()) {
			chart.isCosmogram = false;
			if (defaultAspectFlag != chart.isCosmogram) {
				postDefault(true);
			}
		}
		this.scrollView.setOnTouchListener(this.dialTouchListener);
		this.dialButtons[0] = (Button) findViewById(R.id.ts1);
		this.dialButtons[1] = (Button) findViewById(R.id.ts2);
		this.dialButtons[2] = (Button) findViewById(R.id.ts3);
		// These positions come from the laid-out size and position of the buttons. If this runs
		// before layout, they are all 0.
		this.centerX = (this.dialButtons[0].getWidth() / 2);
		this.centerY = (this.dialButtons[0].getHeight() / 2);

		for (int i = 0; i < 3; i++) {
			this.dialButtons[i].setOnTouchListener(this.dialTouchListener);
			this.dialLefts[i] = this.dialButtons[i].getLeft();
			this.dialTops[i] = this.dialButtons[i].getTop();
			this.buttonPressed[i] = false;
		}
		updateButtonStyles();
		updateTm2Mode();
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.KrugDynLay);
		layout2.removeAllViews();
		addTextRow(layout2, "s2");
		// The grid flag follows the tm3 checkbox, and a redraw is posted only when the value
		// changes.
		accessGranted = ((CheckBox) findViewById(R.id.tm3)).isChecked();
		if (chart.isGridVisible != accessGranted) {
			chart.isGridVisible = accessGranted;
			postDefault(true);
		}
		saveTmCheckboxes();
		// The temporary data is recomputed only when at least one of the solar, progression or
		// direction modes is on.
		if ((this.transitMode) || (this.progressMode) || (this.directionMode))
			applyTempData();
		LinearLayout layout = (LinearLayout) findViewById(R.id.TranzitButtons);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-1, -2, 0.5F);
		layout.removeAllViews();
		addButton2(layout, buttonLayoutParams, labels[12], new Screen1Listener(
				this));
		addButton2(layout, buttonLayoutParams, labels[13], new Screen2Listener(
				this));
		updateButtonStyles();

		// The progression text and the progress-type panel are shown only in progression mode.
		// Outside it, the panel stays hidden whatever state the checkbox is in.
		if (this.progressMode) {
			((TextView) findViewById(R.id.progTpText))
					.setText(labels[338] + " " + this.chart.formatFiveDecimals(this.chart.yearLengths[this.chart.yearLengthIndex]) + " "
							+ labels[339] + " " + this.chart.formatFiveDecimals(this.chart.lunarPeriods[this.chart.lunarPeriodIndex]) + " "
							+ labels[340]);
			CheckBox x = (CheckBox) findViewById(R.id.DynamProgressType);
			LinearLayout progressTypeLayout = (LinearLayout) findViewById(R.id.DynamProgressTypeLayout);
			if (x.isChecked())
				progressTypeLayout.setVisibility(View.VISIBLE);
			else
				progressTypeLayout.setVisibility(View.GONE);
		}
		else {
			((LinearLayout) findViewById(R.id.DynamProgressTypeLayout))
					.setVisibility(View.GONE);
		}
		// The page was styled above, before the dial and run buttons got their touch listeners;
		// navigateTo's restyling of the page would give them the plain touch effect instead.
		skipMenuRefresh = true;
	}

	/**
	 * The order matters here: the target state is saved and the accumulators are reset before
	 * computeChart, so that the copy below reads freshly computed arrays. The temporary data is
	 * fetched only after refreshChart.
	 */
	public void applyTempData() {
		this.chart.saveTempPlus();
		resetAccumulators();
		this.chart.computeChart();
		this.chart.saveTempData();
		// copy the freshly computed values into the temporary set
		for (int i = 0; i < 15; i++) {
			this.chart.planetLongitudes2[i] = this.chart.planetLongitudes[i];
			this.chart.cusps2[i] = this.chart.cusps[i];
			this.chart.adjustedLongitudes2[i] = this.chart.adjustedLongitudes[i];
			this.chart.planetDegrees2[i] = this.chart.planetDegrees[i];
			this.chart.planetMinutes2[i] = this.chart.planetMinutes[i];
			this.chart.cuspDegrees2[i] = this.chart.cuspDegrees[i];
			this.chart.cuspMinutes2[i] = this.chart.cuspMinutes[i];
			double tmp = this.chart.planetSpeedPercents[i];
			this.chart.planetSpeedPercents2[i] = tmp;
			this.chart.planetSpeeds2[i] = this.chart.planetSpeeds[i];
		}
		// These two are set before refreshChart, so that redraw already sees a single event with
		// the alarm flag on.
		this.chart.secondChartMode = 1;
		this.chart.chartsSwapped = true;
		refreshChart(true);
		this.chart.getTempData();
		this.chart.getTempPlus();
	}

	/**
	 * The checkbox state is loaded before setupControls, which reads the tm2 and tm3 checkboxes.
	 */
	public void refreshAll() {
		loadCheckBoxState();
		setupControls();
	}

	/**
	 * Builds the periods report (page 19) anew: RefreshThread waits while a calculation runs and
	 * then starts CalcThread. resetMinutes drops the minutes added to the birth time; keepScroll
	 * puts the list back at the offset saved in reportScrollY.
	 */
	public void showProgress(boolean resetMinutes, boolean keepScroll) {
		loadCheckBoxState();
		if (resetMinutes) addedMinutes = 0;
		restoreReportScroll = keepScroll;
		new RefreshThread(this).start();
	}

	// prog1-8: prog1 and prog2 choose the key (progressType 0 or 1), one at a time; the boxes are
	// saved and the report is built anew.
	public void setProgOptions(View view) {
		if (view.getId() == R.id.prog1 || view.getId() == R.id.prog2) {
			((CheckBox) findViewById(R.id.prog1)).setChecked(view.getId() == R.id.prog1);
			((CheckBox) findViewById(R.id.prog2)).setChecked(view.getId() == R.id.prog2);
		}
		saveCheckBoxes();
		showProgress(false, false);
	}

	// CalcThread's end of one pass: the date it solved (birth*2) becomes the birth date that the
	// next pass steps from.
	public void finishStep() {
		restoreDateFromBackup();
	}

	public void buildDeleteSection() {
		ViewGroup.LayoutParams wrapWrap = new ViewGroup.LayoutParams(-1, -2);
		LinearLayout container = (LinearLayout) findViewById(R.id.Delete);
		container.removeAllViews();

		addTextRow("cbr", container, wrapWrap, 18.0D, false, labels[15]);
		addText(container, (Object) wrapWrap, 5.0D, false, " ");
		addTextRow("cb", container, wrapWrap, 16.0D, false, this.deleteLabel);
		addText(container, (Object) wrapWrap, 10.0D, false, " ");

		LinearLayout centerLayout = addRow(container);
		LinearLayout.LayoutParams scrollLayout = new LinearLayout.LayoutParams(-1, -2, 0.5F);
		addButton2(centerLayout, scrollLayout, labels[17],
				new Show11Listener(this));
		addButton2(centerLayout, scrollLayout, labels[16],
				new ResetAndShow11Listener(this));
	}

	// The values that the tables show are computed before renderChart builds them.
	public void prepareChartData() {
		chart.computeChart();
	}

	public void renderChart() {
		long start = System.currentTimeMillis();
		try {
			prepareChartData();
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			Web2 web1 = (Web2) findViewById(R.id.web1);
			web1.setBackgroundColor(0x00000000);
			if (android.os.Build.VERSION.SDK_INT >= 11)
				web1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			float ZOOM_UI = 100.0f;
			// The zoom scales from a 550-pixel reference width, so a 1100-pixel screen gives 200
			// and a 275-pixel screen gives 50.
			ZOOM_UI = (float) (((double) screenWidth / (double) 550.0) * (double) ZOOM_UI);

			// A themeFields[1] that is not a number throws here, and the outer catch then skips
			// the whole render without showing anything.
			boolean isLightTheme = (Integer.parseInt(chart.themeFields[1]) == 1);

			// These settings sit in their own try so that a failure on an older WebView leaves the
			// page still built and loaded.
			try {
				web1.getSettings().setLoadWithOverviewMode(true);
				web1.getSettings().setUseWideViewPort(false);
				web1.getSettings().setRenderPriority(
						WebSettings.RenderPriority.HIGH);
				web1.getSettings().setJavaScriptEnabled(true);

				web1.getSettings().setAllowFileAccess(true);
				web1.getSettings().setAllowFileAccessFromFileURLs(true);
				web1.getSettings().setAllowUniversalAccessFromFileURLs(
						true);
				web1.getSettings().setDomStorageEnabled(true);
			} catch (Exception e1) {
			}

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int screenDensity = metrics.densityDpi;
			float dpiX = metrics.xdpi;
			float dpiY = metrics.ydpi;

			// A dpiY of 320 gives 0.5 here.
			double pixels_scale = 160f / (double) dpiY;
			String ps = new StringBuilder().append(pixels_scale).toString();
			ps = ps.replace(',', '.');

			String text = "";
			// elapsed times of the build steps, kept apart from the page
			String timing = "";
			timing += System.currentTimeMillis() - start + " - ";
			long start1 = System.currentTimeMillis();
			// Below API 19 the Astro font is declared through @font-face, and the labels[350]
			// heading is added only from API 19.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				text += "<html><head><meta name=\"viewport\" content=\"width=device-width; user-scalable=yes; initial-scale=1.0; target-densityDpi=device-dpi;\">";
				text += "<style type='text/css'>";
				text += "    @font-face {"
						+ "        font-family: 'Astro';" + "        src: url('"
						+ "file:///android_asset/ast6.ttf')" + "    }" + "";
			} else {
				text += "<html><head><meta name=\"viewport\" content=\"width=device-width; user-scalable=yes; initial-scale=1.0; target-densityDpi=device-dpi;\">";
				text += "<style type='text/css'>";
			}

			text += "td {vertical-align:top; padding:2px; margin:0px;}";
			text += ".dom {"
					+ "  color:rgba(" + formatColorArgs(chart.themePalette[20]) + "); font-size:" + 27
					+ "px; }";
			text += ".c {"
					+ "  color: rgba(" + (formatColorArgs(chart.themePalette[45])) + "); font-size:" + 27
					+ "px; font-family:'Astro'; margin-top:-8px; display:inline-block;}";
			text += ".cp,.cp2,.cp3 {"
					+ "  color:rgba(" + formatColorArgs(chart.themePalette[18]) + "); font-size:" + 27
					+ "px; font-family:'Astro'; margin-top:-8px; display:inline-block;}";
			text += ".cp2 { margin-top:-4px; }";
			text += ".cp3 { margin-top:0px; }";
			text += ".cz {"
					+ "  color:rgba(" + formatColorArgs(chart.themePalette[19]) + "); font-size:" + 27
					+ "px; font-family:'Astro'; margin-top:-8px; display:inline-block;}";
			text += ".dr {font-family:Arial; font-size:50%; margin-left:-4px; margin-right:-2px; margin-top:5px; display:inline-block;}";

			// In black-and-white mode the border alpha argument is halved, 88 becomes 44, and the
			// same rule holds for .bt and .main0.
			text += ".br, .br22 { border:1px solid rgba("
					+ (isLightTheme ? rgbaFromColor(chart.themePalette[4], 88f / 2f)
							: rgbaFromColor(chart.themePalette[4], 88f)) + "); border-width:0 1px 0 0; }";
			text += ".bt,.bt2 {border:1px solid rgba("
					+ (isLightTheme ? rgbaFromColor(chart.themePalette[4], 88f / 2f)
							: rgbaFromColor(chart.themePalette[4], 88f)) + "); border-width:1px 0 0 0; }";

			text += ".bt2 { border-width:1px 1px 0 0; } ";
			text += ".bt2,.bt3 { white-space:nowrap; width:7%; text-align:center; font-size:70%; }";
			text += ".sh { margin-top:20%; }";

			text += ".g {font-size:90%; color: rgba(" + (formatColorArgs(chart.themePalette[45])) + ");}";
			text += "BODY, HTML { margin:0px; padding:0px; "
					+ " color: rgba(" + (formatColorArgs(chart.themePalette[45])) + "); } ";
			// The corner radius is two thirds of the chosen radius, so 30 gives 20px.
			text += ".main0 { border-radius:" + (int) (borderRadii[cornerIndex] / 1.5) + "px; border:3px solid "
					+ (isLightTheme ? ("rgba(" + (rgbaFromColor(chart.themePalette[4], 88f / 2f)) + ")")
							: ("rgba(" + (rgbaFromColor(chart.themePalette[4], 88f)) + ")"))
					+ "; "
					+ "border-width:3px; background-color: "
					+ (isLightTheme ? "rgba(255,255,255,0.5)" : "rgba(0,0,0,0.5)")
					+ " ; }";

			text += " .main0 { display:table; padding:0px; margin:5px 0 5px 0; padding:10px 0 10px 0; width:100%; } ";
			// The body starts transparent and is only revealed by the onload timers below, after
			// the zoom has been applied.
			text += "body { margin-left:5px; margin-right:5px; opacity:0;}";

			text += ".p10,.br22 { } ";
			// The onload handler applies zoomPercent and then sets opacity to 1 after two nested
			// timeouts of 10 ms and 50 ms.
			text += "</style><body onload=\"javascript: document.body.style.zoom='"
					+ zoomPercent + "%'; setTimeout(function() {"
					+ "setTimeout(function() {" + "document.body.style.opacity=1;" + "},50);" + "},10);" + "  \">";

			timing += System.currentTimeMillis() - start1 + " - ";
			long start2 = System.currentTimeMillis();
			text += "<script type='text/javascript'>var idd=1; var masht0 = -1.0; var zm1 = false;</script>";
			text += "<div>";
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				text += "<div style='padding-top:10px; color:#000;'>" + labels[350] + "</div>";
			}
			text += "<div class='main0'>";
			text += "<table"
					+ ( "" )
					+ ( (chart.isCosmogram == true) ? "" : "")
					+ ""
					+ "><tr>";
			int sz = 27;

			text += "<td class='br22'>";
			text += "<table>";
			// Objects are numbered from 1 to 15, and every per-object array is indexed with c - 1.
			for (int c = 1; c <= 15; c++) {

				// In mode 0 with a birthYear before 1990, objects at index 7 and above are hidden,
				// and every object loop below repeats this filter.
				if (mode == 0 && (chart.birthYear < 1990)
						&& (c - 1 >= 7))
					continue;
				if (chart.shownPlanets[c - 1] == false)
					continue;

				text += "<tr>";
				text += "<td style='padding:0px;'>";
				// Only the first ten objects get a marker from dignityLabels, found by matching their
				// sign against the six dignitySigns columns, with columns 0 and 1 sharing a label
				// and columns 3 and 4 sharing another.
				if (c <= 10) {
					if ((chart.planetSigns[c - 1] == chart.dignitySigns[c - 1][0])
							|| (chart.planetSigns[c - 1] == chart.dignitySigns[c - 1][1]))
						text += chart.dignityLabels[chart.languageIndex][0];
					else if (chart.planetSigns[c - 1] == chart.dignitySigns[c - 1][2])
						text += chart.dignityLabels[chart.languageIndex][1];
					else if ((chart.planetSigns[c - 1] == chart.dignitySigns[c - 1][3])
							|| (chart.planetSigns[c - 1] == chart.dignitySigns[c - 1][4]))
						text += chart.dignityLabels[chart.languageIndex][2];
					else if (chart.planetSigns[c - 1] == chart.dignitySigns[c - 1][5])
						text += chart.dignityLabels[chart.languageIndex][3];
				}
				text += "</td>";

				text += "<td style='white-space:nowrap;'>";
				text += buildPlanetSpan(c, sz + "px");
				text += "</td>";

				// deg/min
				text += "<td>";
				if (true) {
					if (showSeconds)
						text += formatDegreeMinuteSecond(
								chart.planetDegrees[c - 1],
								chart.planetMinutes[c - 1],
								chart.planetSeconds[c - 1]);
					else
						text += formatDegreeMinute(
								chart.planetDegrees[c - 1],
								chart.planetMinutes[c - 1]);
				}
				text += "</td>";

				// sign
				text += "<td style='white-space:nowrap; text-align:center;'>";
				text += buildSizeSpan(chart.planetSigns[c - 1],
						"22px");

				// close to the end of the sign: the next sign too
				if (chart.planetDegrees[c - 1] > 27) {
					int next = (chart.planetSigns[c - 1] + 1);
					if (next > 12) next = 1;
					text += colouredSpan(next, formatColorArgs(chart.themePalette[24]), "22px");
				}
				text += "</td>";

				// house, with neighbours closer than 3 degrees
				text += "<td>";
				{
					// An object within 3 degrees of the cusp of its own house also lists the
					// previous house first, and house 1 wraps back to house 12.
					double angle = chart.absolute((chart.planetLongitudes[c - 1] - chart.cusps[chart.planetHousesCopy[c - 1]]));
					if (angle < 3.0) {
						int prev = (chart.planetHousesCopy[c - 1] - 1);
						if (prev < 1) prev = 12;
						text += "" + domSpan(chart.romanNumerals[prev], formatColorArgs(chart.themePalette[24]), "10px") + "" + separator;
					}
				}
				text += "" + domSpan(chart.romanNumerals[chart.planetHousesCopy[c - 1]], formatColorArgs(chart.themePalette[20]), "10px");
				{
					// An object within 3 degrees of the next cusp also lists the next house after
					// it, and house 12 wraps to house 1.
					int next = (chart.planetHousesCopy[c - 1] + 1);
					if (next > 12) next = 1;
					double angle = chart.absolute((chart.planetLongitudes[c - 1] - chart.cusps[next]));
					if (angle < 3.0) {
						text += "" + separator + "" + domSpan(chart.romanNumerals[next], formatColorArgs(chart.themePalette[24]), "10px");
					}
				}
				text += "</td>";

				text += "<td>";
				{
					int speedPercent = (int) chart.planetSpeedPercents[c - 1];
					// Objects 1, 2, 11 and up always use the fixed colour; the others pick
					// themePalette 22 below -30, 23 above 30 and 21 otherwise.
					String colorName = (c <= 2 || c >= 11) ? "29f" : (speedPercent < -30 ? formatColorArgs(chart.themePalette[22]) : (speedPercent > 30 ? formatColorArgs(chart.themePalette[23]) : formatColorArgs(chart.themePalette[21])));

					double absSpeedPercent = chart.absolute((double) speedPercent);
					// Values of 100 or more in magnitude are bold, those of 30 or less get class
					// "is", and anything between gets no class.
					String fontClass = (absSpeedPercent >= 100.0) ? "b" : (absSpeedPercent <= 30.0) ? "is" : "";
					// Positive values get an explicit "+", so 45 prints as "+45%".
					text += "" + styledFormattedSpan("" + (speedPercent > 0 ? "+" : "") + "" + speedPercent + "%", "80%", colorName, fontClass);
				}
				text += "</td>";

				text += "<td>";
				text += "</tr>";

			}
			text += "</table>";
			text += "</td>";

			text += "<td></td>";

			// Cusps
			if (!chart.isCosmogram) {
				text += "<td class='br22'>";
				text += "<table>";

				for (int c = 1; c < 13; c++) {

					text += "<tr>";
					text += "<td style='text-align:center; padding:6px 0 0 0; white-space:nowrap;' valign='middle'>";
					{
						// cuspSigns holds 1-based sign numbers, which is why 1 is subtracted
						// before indexing signRulers.
						int ruler = chart.signRulers[chart.cuspSigns[c] - 1];
						text += sizedSignSpan(ruler, sz - 7 + "px");
						text += buildSizeSpan(chart.planetSigns[ruler - 1], sz - 11 + "px");
					}
					text += "</td>";

					text += "<td>";
					text += "</td>";

					text += "<td>";

					text += "<td style='text-align:left;'>";
					// Cusps 1, 4, 7 and 10 are printed bold and underlined.
					if (c == 1 || c == 4 || c == 7 || c == 10) {
						text += "<b><u>";
					}

					text += buildDomSpan(chart.romanNumerals[c], "135%");

					if (c == 1 || c == 4 || c == 7 || c == 10) {
						text += "</u></b>";
					}
					text += "</td>";

					// deg/min
					text += "<td>";
					if (showSeconds)
						text += formatDegreeMinuteSecond(
								chart.cuspDegrees[c],
								chart.cuspMinutes[c],
								chart.cuspSeconds[c]);
					else
						text += formatDegreeMinute(
								chart.cuspDegrees[c],
								chart.cuspMinutes[c]);
					text += "</td>";

					// sign
					text += "<td style='white-space:nowrap; text-align:center;'>";
					text += buildSizeSpan(chart.cuspSigns[c], "22px");
					if (chart.cuspDegrees[c] > 27) {
						int next = (chart.cuspSigns[c] + 1);
						if (next > 12) next = 1;
						text += colouredSpan(next, formatColorArgs(chart.themePalette[24]), "22px");
					}
					text += "</td>";

					text += "<td style='white-space:nowrap;'>";
					// This loop lists the enabled objects whose house is exactly this cusp's
					// house.
					for (int c2 = 1; c2 <= 15; c2++) {
						if (mode == 0 && (chart.birthYear < 1990)
								&& (c2 - 1 >= 7))
							continue;
						if (chart.shownPlanets[c2 - 1] == false)
							continue;
						if (chart.planetHousesCopy[c2 - 1] != c)
							continue;
						text += sizedSignSpan(c2, "22px");
					}
					// objects of other houses lying within 3 degrees of this cusp
					for (int c2 = 1; c2 <= 15; c2++) {
						if (mode == 0 && (chart.birthYear < 1990)
								&& (c2 - 1 >= 7))
							continue;
						if (chart.shownPlanets[c2 - 1] == false)
							continue;
						if (chart.planetHousesCopy[c2 - 1] == c)
							continue;
						double angle = chart.absolute((chart.planetLongitudes[c2 - 1] - chart.cusps[c]));
						if (angle < 3.0) {
							text += coloredSignSpan(c2, formatColorArgs(chart.themePalette[24]), "22px");
						}
					}
					text += "</td>";

					text += "</tr>";

				}
				text += "</table>";
				text += "</td>";
			}

			text += "<td></td>";
			if (!chart.isCosmogram) {
				text += "<td class='p10'>";
			} else {
				text += "<td class='br22'>";
			}

			timing += System.currentTimeMillis() - start2 + " - ";
			long start3 = System.currentTimeMillis();

			// Signs
			text += "<table>";

			for (int c = 1; c < 13; c++) {

				text += "<tr>";
				text += "<td style='text-align:right;'>";
				text += buildSizeSpan(c, "28px");
				text += "</td>";
				text += "<td style='white-space:nowrap;'>";
				for (int c2 = 1; c2 <= 15; c2++) {
					if (mode == 0 && (chart.birthYear < 1990) && (c2 - 1 >= 7)) continue;
					if (chart.shownPlanets[c2 - 1] == false) continue;
					if (chart.planetSigns[c2 - 1] != c) continue;
					text += sizedSignSpan(c2, "22px");
				}
				// Only cusps 1, 4, 7 and 10 are checked, with d from 0 to 3 giving 1 + 3 * d.
				for (int d = 0; d < 4; d++) {
					if (chart.cuspSigns[1 + 3 * d] != c) continue;
					text += " " + buildDomSpan(chart.houseLabels[1 + 3 * d], "100%");
				}
				// objects within 3 degrees below the start of this sign
				for (int c2 = 1; c2 <= 15; c2++) {
					if (mode == 0 && (chart.birthYear < 1990) && (c2 - 1 >= 7)) continue;
					if (chart.shownPlanets[c2 - 1] == false) continue;
					double angle;
					// The distance is measured only just below the sign's start. For sign 2, which
					// starts at 30, a longitude of 28 gives 2 and is shown, while 31 is measured
					// against 390, gives 359 and is not shown. For sign 1, a longitude of 358 is
					// measured against 360.
					if ((c - 1) * 30 < chart.planetLongitudes[c2 - 1])
						angle = chart.absolute(chart.planetLongitudes[c2 - 1] - ((c - 1) * 30 + 360.0));
					else
						angle = chart.absolute(chart.planetLongitudes[c2 - 1] - ((c - 1) * 30));
					if (angle < 3.0) {
						text += coloredSignSpan(c2, formatColorArgs(chart.themePalette[24]), "22px");
					}
				}
				text += "</td>";

				text += "</tr>";

			}
			text += "</table>";

			if (!chart.isCosmogram) {
				text += "</td>";
				text += "</tr></table>";
				text += "<table><tr><td class='bt'>";
				text += "<table>" + "<tr>" + "<td>" + "</td>" + "<td class='br22'>";
			} else {
				text += "<td></td>";
				text += "<td class='p10'>";
			}

			{
				String[] elementColors = new String[] { "255,122,122,1",
						"0,180,0,1", "0,200,255,1", "100,100,255,1" };
				text += "<table>";
				for (int c = 0; c < 4; c++) {

					text += "<tr>";
					text += "<td>";
					text += ""
							+ styledSpan(chart.elementNames[chart.languageIndex][c], "18px", elementColors[c]);
					text += "</td>";

					// every fourth sign, starting at sign c + 1
					int[] elementSigns = new int[4]; elementSigns[0] = 1 + c; elementSigns[1] = 1 + c + 4; elementSigns[2] = 1 + c + 8;
					if (elementSigns[0] > 12) elementSigns[0] -= 12;
					if (elementSigns[1] > 12) elementSigns[1] -= 12;
					if (elementSigns[2] > 12) elementSigns[2] -= 12;

					text += ""
							+ "<td style='white-space:nowrap;'>";
					for (int c2 = 1; c2 <= 15; c2++) {
						if (mode == 0 && (chart.birthYear < 1990)
								&& (c2 - 1 >= 7))
							continue;
						if (chart.shownPlanets[c2 - 1] == false)
							continue;

						int match = 0;
						if (chart.planetSigns[c2 - 1] == elementSigns[0]) match = 1;
						if (chart.planetSigns[c2 - 1] == elementSigns[1]) match = 1;
						if (chart.planetSigns[c2 - 1] == elementSigns[2]) match = 1;

						if (match == 0) continue;
						text += sizedSignSpan(c2, "22px");
					}

					// Only cusps 1 and 10 (c2 = 0 and c2 = 3) are listed in these groups.
					for (int c2 = 0; c2 < 4; c2++) {
						if (c2 == 0 || c2 == 3) {
							if (chart.cuspSigns[1 + 3 * c2] != elementSigns[0]
									&& chart.cuspSigns[1 + 3 * c2] != elementSigns[1]
									&& chart.cuspSigns[1 + 3 * c2] != elementSigns[2]) continue;
							text += " " + buildDomSpan(chart.houseLabels[1 + 3 * c2], "100%");
						}
					}

					text += ""
							+ "</td>";
					text += "</tr>";
				}
				text += "</table>";
			}

			if (!chart.isCosmogram) {
				text += "</td>";
				text += "<td class='br22'>";
			} else {
				text += "<br>";
			}

			timing += System.currentTimeMillis() - start3 + " - ";
			long start4 = System.currentTimeMillis();

			{
				text += "<table>";
				for (int c = 0; c < 4; c++) {

					text += "<tr>";
					text += "<td>";
					text += ""
							+ sizedSpan(chart.hemisphereNames[chart.languageIndex][c], "18px");
					text += "</td>";
					text += ""
							+ "<td style='white-space:nowrap;'>";
					for (int c2 = 1; c2 <= 15; c2++) {
						if (mode == 0 && (chart.birthYear < 1990)
								&& (c2 - 1 >= 7))
							continue;
						if (chart.shownPlanets[c2 - 1] == false)
							continue;

						int match = 0;
						int dignity = chart.planetHousesCopy[c2 - 1];
						// The groups are houses 7 to 12, houses 1 to 6, houses 10 to 3 across the
						// wrap, and houses 4 to 9.
						if (c == 0 && dignity > 6) match = 1;
						else if (c == 1 && dignity <= 6) match = 1;
						else if (c == 2 && (dignity <= 3 || dignity >= 10)) match = 1;
						else if (c == 3 && (dignity >= 4 && dignity <= 9)) match = 1;

						if (match == 0) continue;
						text += sizedSignSpan(c2, "22px");
					}

					text += ""
							+ "</td>";

					text += "</tr>";
				}
				text += "</table>";
			}

			if (!chart.isCosmogram) {
				text += "</td>";
				text += "<td class='p10'>";
			} else {
				text += "<br>";
			}

			{
				text += "<table>";
				for (int c = 0; c < 3; c++) {

					text += "<tr>";
					text += "<td>";
					{
						String sz2 = "18px";

						text += ""
								+ sizedSpan(chart.modalityNames[chart.languageIndex][c], sz2);
					}
					text += "</td>";
					{
						text += ""
								+ "<td style='white-space:nowrap;'>";
						String sz2 = "22px";
						for (int c2 = 1; c2 <= 15; c2++) {
							if (mode == 0 && (chart.birthYear < 1990)
									&& (c2 - 1 >= 7))
								continue;
							if (chart.shownPlanets[c2 - 1] == false)
								continue;

							int match = 0;
							int signNumber = chart.planetSigns[c2 - 1];
							// The sign groups follow sign number modulo 3, so groups are 1, 4, 7,
							// 10, then 2, 5, 8, 11, then 3, 6, 9, 12.
							if (c == 0 && (signNumber == 1 || signNumber == 4 || signNumber == 7 || signNumber == 10)) match = 1;
							else if (c == 1 && (signNumber == 2 || signNumber == 5 || signNumber == 8 || signNumber == 11)) match = 1;
							else if (c == 2 && (signNumber == 3 || signNumber == 6 || signNumber == 9 || signNumber == 12)) match = 1;

							if (match == 0) continue;
							text += sizedSignSpan(c2, sz2);
						}

						for (int c2 = 0; c2 < 4; c2++) {
							if (c2 == 0 || c2 == 3) {
								int signNumber = chart.cuspSigns[1 + 3 * c2];
								boolean match = false;
								if (c == 0 && (signNumber == 1 || signNumber == 4 || signNumber == 7 || signNumber == 10)) match = true;
								else if (c == 1 && (signNumber == 2 || signNumber == 5 || signNumber == 8 || signNumber == 11)) match = true;
								else if (c == 2 && (signNumber == 3 || signNumber == 6 || signNumber == 9 || signNumber == 12)) match = true;

								if (!match) continue;
								text += " " + buildDomSpan(chart.houseLabels[1 + 3 * c2], "100%");
							}
						}

						text += ""
								+ "</td>";
					}

					text += "</tr>";
				}
				text += "</table>";
			}

			text += "</td>";
			text += "</tr></table>";

			timing += System.currentTimeMillis() - start4 + " - ";
			long start5 = System.currentTimeMillis();

			// aspect grid
			text += "</td></tr></table></div><div class='main0'>";

			// a failure inside the grid drops the whole grid
			String beforeAspects = text;
			try {
				text += "<center><table align='center'>";
				// Rows -2 and 14 are header rows, and every other row r stands for object r + 1,
				// so row -1 is object 0.
				for (int r = -2; r < 15; r++) {
					text += "<tr>";

					boolean draw = false;
					if (r == -2 || r == 14)
						draw = true;
					else {
						if (chart.shownPlanets[r + 1] == false)
							draw = false;
						else {
							if (chart.aspectPlanets[r + 1] == false) draw = false;
							else draw = true;
						}
					}
					if (mode == 0 && (chart.birthYear < 1990)
							&& (r + 1 >= 7)) draw = false;
					if (draw == true) {
						// Columns -1 and 15 are header columns, and every other column c stands
						// for object c.
						for (int c = -1; c < 16; c++) {

							draw = false;
							if (c == -1 || c == 15)
								draw = true;
							else {
								if (chart.shownPlanets[c] == false)
									draw = false;
								else {
									if (chart.aspectPlanets[c] == false) draw = false;
									else draw = true;
								}
							}

							if (mode == 0 && (chart.birthYear < 1990) && (c >= 7)) draw = false;
							if (draw == false) continue;

							if (r == -2 && c < 15) {
								text += "<td class='br' valign='middle' style='width:"
										+ 6
										+ "%; vertical-align:middle; text-align:center !important;'>";
							} else if (r > -2 && c == 15) {
								text += "<td class='bt' valign='middle' style='width:"
										+ 6
										+ "%; vertical-align:middle; text-align:center;'>";
							} else if (r > -2 && c != 15) {
								text += "<td class='bt2' valign='middle' style='width:"
										+ 6
										+ "%; vertical-align:middle; text-align:center;'>";
							} else {
								text += "<td valign='middle' style='width:"
										+ 6
										+ "%; vertical-align:middle; text-align:center;'>";
							}

							// header rows, header columns, diagonal and aspect cells
							if (c > -1 && ((r == -2 || r == 14)) && c < 15) {
								text += styledSpan(c + 1, "30px");
							} else if ((c == 15 || c == -1)
									&& r > -2 && r < 14) {
								text += styledSpan(r + 2, "25px");
							} else if (r > -2 && c != r + 1 && r < 14) {

								// The cell for column 10 and object 11 is drawn faded and smaller.
								boolean isComplete = c == 10 && r + 1 == 11;

								// An aspect index of 0 means there is no aspect, and index - 1
								// selects the entry in aspectColorSlots that picks the colour.
								if (chart.aspectIndexMatrix[c][r + 1] > 0) {

									int aspect_width = chart.aspectWidthMatrix[c][r + 1];

									// For widths 3 to 5 a <b> is opened, and for widths 1 and 2 a
									// <span> is opened; the closing tag below is chosen by the
									// same width > 2 test.
									text += ((isComplete == true) ? "<div style='opacity:0.25; font-size:80%;'>" : "")
											+ ((aspect_width == 5 ? "<b style='font-size:160%;'>" : ""))
											+ ((aspect_width == 4 ? "<b style='font-size:150%;'>" : ""))
											+ ((aspect_width == 3 ? "<b style='font-size:135%;'>" : ""))
											+ ((aspect_width == 2 ? "<span style='font-size:115%;'>" : ""))
											+ ((aspect_width == 1 ? "<span style='font-size:95%;'>" : ""))
											+ ((chart.aspectFlagMatrix[c][r + 1]) ? "<u>" : "");

									text += buildColoredSpan(chart.aspectIndexMatrix[c][r + 1], "16px");

									text += lineBreak;

									text += wrapColorSpan("" + chart.formatTwoDecimals(chart.aspectDistanceMatrix[c][r + 1]), formatColorArgs(chart.themePalette[chart.aspectColorSlots[(chart.aspectIndexMatrix[c][r + 1] - 1)]]));

									text += (chart.aspectFlagMatrix[c][r + 1]) ? "</u>" : "";
									text += ((aspect_width > 2) ? ("</b>")
											: ("</span>"));

									text += ((isComplete == true) ? "</div>" : "");
								}
							} else if (c > -1 && c < 15 && r < 14) {
								text += styledSpan(c + 1, "15px");
							}

							text += "</td>";
						}
					}
					text += "</tr>";
				}
				text += "</table></center>";
			} catch (Exception e) {
				// Resetting to the saved text drops any half-built grid, so the page still closes
				// its tags properly.
				text = beforeAspects;
			}

			text += "</div></div>";
			text += "</td></tr></table>";
			text += "</div>";
			if (showWebZoomButtons) {
				text += "<br><br><br>";
			}
			text += "</body></html>";

			timing += System.currentTimeMillis() - start5 + " - !!!";
			long start6 = System.currentTimeMillis();
			try {
				web1.getSettings().setJavaScriptEnabled(true);
				web1.getSettings().setAllowFileAccess(true);
				web1.getSettings().setAllowFileAccessFromFileURLs(true);
				web1.getSettings().setAllowUniversalAccessFromFileURLs(true);
				web1.setBackgroundColor(0x00000000);
				if (android.os.Build.VERSION.SDK_INT >= 11)
					web1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

				// With the asset base URL, relative references and the Astro font resolve from the
				// app's assets folder.
				web1.loadDataWithBaseURL("file:///android_asset/", text,
						"text/html", "utf-8", "about:blank");

				web1.setBackgroundColor(0x00000000);
				if (android.os.Build.VERSION.SDK_INT >= 11)
					web1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			} catch (Exception e) {
			}
			timing += System.currentTimeMillis() - start6 + " - ";
			long start7 = System.currentTimeMillis();

			// Removing the task before posting it leaves at most one pending refresh when renders
			// follow each other quickly.
			tablesPageHandler.removeCallbacks(showTablesPageTask);
			tablesPageHandler.postDelayed(showTablesPageTask, 1);

			timing += System.currentTimeMillis() - start7 + "!!! - ";
			System.currentTimeMillis();

			// debugText receives the elapsed milliseconds of each build step, joined by " - ".
			chart.debugText = timing;
			refreshChart(false);
			afterChartRendered();
		} catch (Exception e) {
		}

	}

	// The tables are built: a wait popup shown for them (a theme change) goes.
	public void afterChartRendered() {
		hideWaitPopup();
	}

    /**
     * Показывает всплывающее окно обратного отсчёта и запускает его поток.
     */
    public void showObratPopup() {
        int ppwidth, ppheight;
        Display display;
        View popupView2;
        LayoutInflater layoutInflater2;
        CountdownThread countdownTask;
        Button countdownButton;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        ppwidth = display.getWidth();
        ppheight = display.getHeight();
        // The display size read above is replaced by a fixed 120x120 popup.
        ppwidth = 120;
        ppheight = 120;

        layoutInflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView2 = layoutInflater2.inflate(R.layout.obrat, null, false);
        this.obratPopup = new PopupWindow(popupView2, ppwidth, ppheight, false);

        this.obratPopup.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
        countdownButton = (Button) this.obratPopup.getContentView().findViewById(R.id.obratBut);
        styleButton(countdownButton);

        countdownButton.setTextColor(Color.rgb(255, 0, 0));
        countdownButton.setTextSize(30);
        countdownButton.setTypeface(null, Typeface.BOLD);
        // The button starts out showing countdownSeconds[screenshotDelayIndex].
        countdownButton.setText(new StringBuilder(String.valueOf(countdownSeconds[screenshotDelayIndex])).toString());

        // The tick counter is reset before the countdown thread starts, so each showing counts
        // from zero.
        this.countdownTick = 0;
        countdownTask = new CountdownThread(this);
        Thread thread1 = new Thread(countdownTask);
        thread1.start();

    }

    /** Применяет масштаб webZoom к странице в WebView. */
    public void reloadWebZoom() {
        try {
            Web2 web1 = (Web2) findViewById(R.id.web1);
            // The zoom is applied by running JavaScript in the loaded page, so it takes effect
            // only on a page that is already loaded. Errors are ignored.
            web1.loadUrl("javascript:{document.body.style.zoom='" + zoomPercent + "%';}");
        } catch (Exception e) {
        }

    }

    public void showZoomPopup() {
        int ppwidth, ppheight;
        Display display;
        View popupView;
        LayoutInflater layoutInflater;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        ppwidth = display.getWidth();
        ppheight = display.getHeight();
        // The display size read above is replaced by a fixed 100x50 popup, anchored to the
        // bottom-right corner.
        ppwidth = 100;
        ppheight = 50;

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.webzoom, null, false);
        this.zoomPopup = new PopupWindow(popupView, ppwidth, ppheight, false);
        // navigateTo closes it as infoPopup on every page but the wait page and the table.
        infoPopup = zoomPopup;

        this.zoomPopup.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

    }

    /** Сбрасывает состояние, перезапускает перерисовку и обновляет карту. */
    public void openTablesPage() {
        // The page animation is paused and busy2 set until ResetStateTask shows the table.
        wasRunning = animateEnabled;
        animateEnabled = false;
        updateFlipAnimation();
        busy2 = true;
        redrawHandler.removeCallbacks(redrawTask);
        // Any pending redraw is removed first, so repeated resumes queue only one redraw, posted
        // after 1 ms.
        redrawHandler.postDelayed(redrawTask, 1);
        navigateTo(16);
        refreshChart(true);

        if ( showWebZoomButtons ) {
            showZoomPopup();
        }

    }

    /** Обновляет фоны кнопок тем по выбранной теме. */
    public void updateThemeButtons() {
        int index;
        for (index = 0; index < draw2d.themeEntries.length; index++) {
            // Entries are null for signs whose first field contains "-", since buildThemeButtons
            // creates no button for them.
            if ( themeButtons[index] != null ) {
                if ( draw2d.themeNumber == index ) {
                    themeButtons[index].setBackgroundDrawable(themeHighlightButtonBg[index]);
                    // The highlighted theme gets alpha 0.9999 and the others get 1. This is the
                    // same marking used for the house buttons.
                    themeButtons[index].setAlpha(0.9999f);
                }
                else {
                    themeButtons[index].setBackgroundDrawable(themeDefaultButtonBg[index]);
                    themeButtons[index].setAlpha(1f);
                }
            }
        }
    }

    public void showWaitPopup() {
        int ppwidth, ppheight;
        Display display;
        View popupView2;
        LayoutInflater layoutInflater2;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        ppwidth = display.getWidth();
        ppheight = display.getHeight();

        layoutInflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView2 = layoutInflater2.inflate(R.layout.wait, null, false);

        // The wait popup covers the full display and is focusable, so it takes input until
        // hideWaitPopup dismisses it.
        this.waitPopup = new PopupWindow(popupView2, ppwidth, ppheight, true);

        this.waitPopup.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);

        LinearLayout popuptx = (LinearLayout) this.waitPopup.getContentView().findViewById(R.id.waitL);

        // A translucent black layer (alpha 66 of 255) dims the screen behind the wait popup.
        popuptx.setBackgroundColor(Color.argb(66, 0, 0, 0));
    }

    /** Закрывает окно ожидания, игнорируя ошибки. */
    public void hideWaitPopup() {
        // If the wait popup was never shown, waitPopup is null; the catch also absorbs that case.
        try {
            this.waitPopup.dismiss();
        } catch (Exception ex) {
        }
    }

    /** Строит список кнопок выбора тем. */
    public void buildThemeButtons() {
        LinearLayout themeSpisok = clearLayoutById(R.id.ThemesSpisok);

        themeDefaultButtonBg = new GradientDrawable[draw2d.themeEntries.length];
        themeHighlightButtonBg = new GradientDrawable[draw2d.themeEntries.length];
        themeButtons = new Button[draw2d.themeEntries.length];

        for(int i = 0; i < draw2d.themeEntries.length; i++) {
            themeDefaultButtonBg[i] = createThemeBackground();
            themeHighlightButtonBg[i] = createButtonBackground(draw2d.parseColorWithAlpha(draw2d.themePalette[7], 44), 0x99FFFFFF);

            // Each sign entry is pipe-separated: name|flag|labels. A flag of 1 selects the mn_them
            // icon. The labels field is split on "+" and indexed by languageIndex.
            String[] themeFields = draw2d.themeEntries[i].split("\\|");
            // Entries whose first field contains "-" are skipped and leave a null slot in
            // themeButtons.
            if(themeFields[0].indexOf("-")<0)
            {
                String[] themeTitles = themeFields[2].split("\\+");
                int drawableId = Integer.parseInt(themeFields[1]) == 1
                    ? R.drawable.mn_them
                    : R.drawable.dark1;
                themeButtons[i] = addImageButton(themeDefaultButtonBg[i],
                                                 drawableId,
                                                 32, 32, themeSpisok,
                                                 themeTitles[draw2d.languageIndex],
                                                 new ToggleSortListener(this,i));
            }
        }

        // Highlighting is applied only after every button exists, because updateThemeButtons reads
        // the whole array.
        updateThemeButtons();

        addTextRow(themeSpisok, "s1s2");
    }

    public GradientDrawable createThemeBackground() {
        // themeFields[1] equal to 1 selects the light, white-gradient style; any other integer
        // selects the dark style. A non-numeric value throws NumberFormatException.
        boolean isBlueTheme = Integer.parseInt(draw2d.themeFields[1]) == 1;
        GradientDrawable bg;
        if(isBlueTheme)
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x44FFFFFF, 0xCCFFFFFF});
        else
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x22000000, 0x99000000});

        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The corner radius comes from buttonRadii[cornerIndex]. The Alt and Bottom variants use
        // cornerRadii at the same index, so both arrays need that index.
        bg.setCornerRadius(buttonRadii[cornerIndex]);
        if(isBlueTheme)
            bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 44));
        else
            bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 88));
        return bg;
    }

    /**
     * Полупрозрачный фон кнопок со вторым набором радиусов.
     */
    public GradientDrawable createThemeBackgroundAlt() {
        boolean isBlueTheme = Integer.parseInt(draw2d.themeFields[1]) == 1;
        GradientDrawable bg;
        if(isBlueTheme)
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x11FFFFFF, 0x88FFFFFF});
        else
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x66000000, 0xAA000000});

        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setCornerRadius(cornerRadii[cornerIndex]);
        if(isBlueTheme)
            bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 66));
        else
            bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 66));
        return bg;
    }

    /** Фон кнопок с вертикальным градиентом для светлой темы. */
    public GradientDrawable createThemeBackgroundBottom() {
        GradientDrawable bg;
        boolean isBlueTheme = Integer.parseInt(draw2d.themeFields[1]) == 1;
        if ( isBlueTheme )
            bg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x88FFFFFF, 0xFFFFFFFF });
        else
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { 0x66000000, 0xAA000000 });

        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setCornerRadius(cornerRadii[cornerIndex]);
        if ( isBlueTheme )
            bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 66));
        else
            bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 66));
        return bg;
    }

    /** Фон выбранной кнопки. */
    public GradientDrawable createSelectedBackground() {
        GradientDrawable bg;
        boolean isBlueTheme = Integer.parseInt(draw2d.themeFields[1]) == 1;
        if(isBlueTheme)
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x66FFFFFF, 0xFFFFFFFF});
        else
            bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x44000000, 0xCC000000});

        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setCornerRadius(buttonRadii[cornerIndex]);
        if(isBlueTheme)
            bg.setStroke(6, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 88));
        else
            bg.setStroke(6, draw2d.parseColorWithAlpha(draw2d.themePalette[4], 122));
        return bg;
    }

    /** Обновляет выделение кнопок домов по текущему выбору. */
    public void updatePageButtons() {
        int i;
        // The list has one more button than domaIds. Index 0 is the settings entry, and button i
        // maps to house i-1.
        for (i = 0; i < draw2d.domaIds.length + 1; i++)
            if ( i == 0 ) {
                // The settings entry at index 0 is highlighted whenever isCosmogram is set.
                if ( draw2d.isCosmogram ) {
                    pageButtons[i].setBackgroundDrawable(pageHighlightButtonBg[i]);
                    // Highlighted buttons get alpha 0.9999 and plain ones get 1. The two look the
                    // same, so the alpha value itself marks the state.
                    pageButtons[i].setAlpha(0.9999f);
                }
                else {
                    pageButtons[i].setBackgroundDrawable(pageDefaultButtonBg[i]);
                    pageButtons[i].setAlpha(1f);
                }
            }
            else if ( draw2d.houseSystem == i - 1 && !draw2d.isCosmogram ) {
                pageButtons[i].setBackgroundDrawable(pageHighlightButtonBg[i]);
                pageButtons[i].setAlpha(0.9999f);
            }
            else {
                pageButtons[i].setBackgroundDrawable(pageDefaultButtonBg[i]);
                pageButtons[i].setAlpha(1f);
            }
    }

    /** Строит список кнопок выбора домов. */
    // The builder of page 24, the planets and points that are shown.
    public void buildPlanetLayout() {
        LinearLayout planetSpisok = clearLayoutById(R.id.PlanetSpisok);
        ViewGroup.LayoutParams wrapWrap = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The planets and points drawn (shownPlanets), those that make aspects (aspectPlanets)
        // and the house cusps that take aspects (aspectCusps); each tick is saved by
        // savePreferences2.
        addText(planetSpisok, (Object) wrapWrap, 14.0D, false, labels[139] + ":");
        RowLayout row1 = addRowLayout(planetSpisok);
        for (int i = 0; i < planetCount; i++) {
            addCheckBox(true, row1, 22, draw2d.planetGlyphs[i],
                    draw2d.shownPlanets[i], new ToggleFlagOnClick(this, i));
        }

        addText(planetSpisok, (Object) wrapWrap, 14.0D, false, labels[4] + ":");
        RowLayout row2 = addRowLayout(planetSpisok);
        for (int i = 0; i < planetCount; i++) {
            addCheckBox(true, row2, 22, draw2d.planetGlyphs[i],
                    draw2d.aspectPlanets[i], new ToggleAltFlagOnClick(this, i));
        }

        addText(planetSpisok, (Object) wrapWrap, 14.0D, false, labels[213] + ":");
        RowLayout row3 = addRowLayout(planetSpisok);
        for (int i = 0; i < 12; i++) {
            addCheckBox(false, row3, 16, draw2d.houseLabels[i + 1],
                    draw2d.aspectCusps[i], new ToggleDefaultAltFlagOnClick(this, i));
        }

        addTextRow(planetSpisok, "s2");
    }

    @SuppressLint("NewApi")
    public void buildPageButtons() {
        LinearLayout pageSpisok = clearLayoutById(R.id.Doma);
        int imageId;

        pageDefaultButtonBg = new GradientDrawable[draw2d.domaIds.length+1];
        pageHighlightButtonBg= new GradientDrawable[draw2d.domaIds.length+1];
        pageButtons = new Button[draw2d.domaIds.length+1];
        for (int i = 0; i < draw2d.domaIds.length + 1; i++) {
            pageDefaultButtonBg[i] = createThemeBackground();
            pageHighlightButtonBg[i]= createButtonBackground(draw2d.parseColorWithAlpha(draw2d.themePalette[7], 44),0x99FFFFFF);
            if (i == 0) {
                // The first button's icon depends on languageIndex: dm1a when it equals 1, dm1
                // otherwise.
                imageId = (i == 0 && draw2d.languageIndex == 1) ? R.drawable.dm1a : R.drawable.dm1;
                pageButtons[i] = addImageButton(pageDefaultButtonBg[i],
                        imageId,
                        28, 28, pageSpisok,
                        labels[21],
                        new EnableFlagAllListener(this));
            } else {
                // House icons are looked up by name: button i uses drawable "dm" + (i+1), so
                // button 1 uses dm2. If no such resource exists, getIdentifier returns 0.
                imageId = getResources()
                        .getIdentifier("dm" + (i + 1), "drawable", getPackageName());
                pageButtons[i] = addImageButton(pageDefaultButtonBg[i],
                        imageId,
                        28, 28, pageSpisok,
                        draw2d.houseSystemNames[draw2d.languageIndex][i - 1],
                        new SetModeListener(this, i - 1));
            }
        }

        updatePageButtons();

        addTextRow( pageSpisok, "s2" );
    }

    /** Сохраняет снимок карты поверх фона с повёрнутой подписью в AuraZodiac/ScreenShots. */
    public void saveScreenshotWithMask() {
        this.chartButton.setDrawingCacheEnabled(true);
        Bitmap chartCache = this.chartButton.getDrawingCache();

        Bitmap background = loadBackgroundBitmap();

        this.chartButton.setDrawingCacheEnabled(true);
        // The mask is cut from the drawing cache at glyphBoxSize by glyphBoxSize from the top-left
        // corner, so glyphBoxSize must not exceed the button's cached width or height.
        Bitmap mask = Bitmap.createBitmap(chartCache, 0, 0, (int) draw2d.glyphBoxSize, (int) draw2d.glyphBoxSize);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();

        // The background is cropped to a square taken from its top-left corner; for a 1080x720
        // background that is 720x720.
        int squareSide = background.getHeight();
        if(squareSide < background.getWidth()) squareSide = background.getHeight();
        else squareSide = background.getWidth();

        Rect r1 = new Rect(0, 0, squareSide, squareSide);
        Rect r2 = new Rect(0, 0, chartCache.getWidth(), chartCache.getHeight());

        // The square background is stretched to the full snapshot size and drawn first, so the
        // chart cache on the next line covers it.
        canvas.drawBitmap(background, r1, r2, paint);
        canvas.drawBitmap(chartCache, 0, 0, paint);

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(16);
        canvas.save();
        // The canvas turns -90 degrees about the point where the label starts, so the text runs
        // upward along the right edge, 4 px in and at 90% of the height.
        canvas.rotate(-90f, chartCache.getWidth() - 4, (float) (chartCache.getHeight() * 0.9));

        paint.setColor(draw2d.parseColor(draw2d.themePalette[17]));

        canvas.drawText(screenshotCaptions[labelIndex], chartCache.getWidth() - 4, (float) (chartCache.getHeight() * 0.9), paint);

        // The restore undoes the rotation.
        canvas.restore();

        Bitmap b3 = mask;

        File path = Environment.getExternalStorageDirectory();

        File screenshotFolder = new File(path, "AuraZodiac");

        if ( !screenshotFolder.exists() )
            screenshotFolder.mkdirs();

        File screenshotFolder2 = new File(screenshotFolder, "ScreenShots");
        if ( !screenshotFolder2.exists() )
            screenshotFolder2.mkdirs();

        try {
            int StaysCh = extensionIndex;

            File file;
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the +1. Neither month nor day is zero-padded,
            // so March 5 gives "-3-5".
            String timestamp = "AuraScreen_" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            String fileName = "";

            // screenshotExtensions is indexed by extensionIndex, so it needs an entry for every format value
            // in use.
            fileName = timestamp + this.screenshotExtensions[StaysCh];

            boolean nameTaken = true;
            int err_al = 0;

            // Подбирает свободное имя файла, добавляя номер
            while (nameTaken) {
                file = new File(screenshotFolder2, fileName);
                if ( file.exists() ) {
                    err_al = err_al + 1;
                    fileName = timestamp + "_" + err_al + this.screenshotExtensions[StaysCh];
                }
                else
                    nameTaken = false;
            }
            file = new File(screenshotFolder2, fileName);

            FileOutputStream fis = new FileOutputStream(file);

            // Format 0 writes JPEG at quality 95. Any other value writes PNG, whose quality
            // argument has no effect because PNG is lossless.
            if ( StaysCh == 0 )
                b3.compress(Bitmap.CompressFormat.JPEG, 95, fis);
            else
                b3.compress(Bitmap.CompressFormat.PNG, 100, fis);
            fis.close();

            showInfoPopup(this.labels[22] + "<br><br><b><small>AuraZodiac/ScreenShots/</small></b><br><b>" + fileName + "</b>");
        } catch (IOException e) {
            showInfoPopup(this.labels[23]);
        }

    }

    public Bitmap captureChartBitmap() {
        this.chartButton.invalidate();
        this.chartButton.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(this.chartButton.getDrawingCache());
    }

    /** Сохраняет снимок всего экрана в AuraZodiac/ScreenShots. */
    public void saveScreenshot() {
        try {
            ViewGroup mainLayout = (LinearLayout) this.findViewById(R.id.mainLayout);
            View rootView = mainLayout.getRootView();
            rootView.setDrawingCacheEnabled(true);

            // This captures the whole window through the root view, not just mainLayout.
            Bitmap b1 = rootView.getDrawingCache();
            Canvas tempCanvas = new Canvas(b1);
            Paint paint = new Paint();

            File path = Environment.getExternalStorageDirectory();

            File screenshotFolder = new File(path, "AuraZodiac");

            if ( !screenshotFolder.exists() )
                screenshotFolder.mkdirs();

            File screenshotFolder2 = new File(screenshotFolder, "ScreenShots");
            if ( !screenshotFolder2.exists() )
                screenshotFolder2.mkdirs();

            int StaysCh = extensionIndex;

            File file;
            Calendar calendar = Calendar.getInstance();
            String timestamp = "AuraScreen_" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            String FlName = timestamp + this.screenshotExtensions[StaysCh];

            boolean nameTaken = true;
            int err_al = 0;

            // Подбирает свободное имя файла, добавляя номер
            while (nameTaken) {
                file = new File(screenshotFolder2, FlName);
                if ( file.exists() ) {
                    err_al = err_al + 1;
                    FlName = timestamp + "_" + err_al + this.screenshotExtensions[StaysCh];
                }
                else
                    nameTaken = false;
            }

            file = new File(screenshotFolder2, FlName);
            FileOutputStream fis = new FileOutputStream(file);

            if ( StaysCh == 0 )
                b1.compress(Bitmap.CompressFormat.JPEG, 95, fis);
            else
                b1.compress(Bitmap.CompressFormat.PNG, 100, fis);
            fis.close();

            showInfoPopup(this.labels[24]+ "<br><br><b><small>AuraZodiac/ScreenShots/</small></b><br><b>" + FlName + "</b>");
        } catch (Exception e) {
            showInfoPopup(this.labels[23]);
        }

    }

    public void showImportList() {
        int i;
        ViewGroup.LayoutParams lp1;

        LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.ImportLayout);
        LinearLayout iSpisok = (LinearLayout) this.findViewById(R.id.ImportSpisok);
        TextView iTx = (TextView) this.findViewById(R.id.ImportText);

        scanDataBase();

        iSpisok.removeAllViews();

        if(dbFilePaths.size() > 0) {
            iTx.setText(this.labels[28]);

            // The list is filled in reverse, so the last scanned database appears first.
            for(i = dbFilePaths.size() - 1; i >= 0; i--) {
                lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The listener receives the file name from dbFileNames, not the path from
                // dbFilePaths.
                String dbFileName = (String) dbFileNames.get(i);
                addButton(iSpisok, lp1, (String) dbFileNames.get(i), new ApplyStringListener(this, dbFileName));
            }
        }
        else {
            iTx.setText(this.labels[29]);
        }

        LinearLayout iBack = (LinearLayout) findViewById(R.id.ImportBack);
        // The back row is added only once, so repeated visits do not stack rows.
        if (iBack.getChildCount() == 0)
            addTextRow(iBack, "");
        processChildViews(mainLayout);
    }

    /** Откладывает обновление на 500 мс, отменяя предыдущее. */
    public void scheduleRefresh() {
        // Removing the pending task first means a burst of calls runs refreshTask only once, 500
        // ms after the last call.
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.postDelayed(refreshTask, 500);
    }

    /** Возвращает модуль числа. */
    public double absoluteValue(double a) {
        return Math.abs(a);
    }

    /** Разбирает строку в число; при ошибке разбора возвращает 0. */
    public double parseNumber(String val) {
        double fa = 0d;

        // An empty string is treated as 0. A string that does not parse also yields 0.
        if ( "".equals(val) )
            val = "0.0";

        if ( val.substring(val.length() - 1, val.length() - 1) == "." )
            val = val.substring(0, val.length() - 2);

        try {
            // The value is parsed as a float and widened to double, so it keeps only float
            // precision.
            fa = Float.parseFloat(val);
        } catch (Exception e) {
        }

        return fa;
    }

    /** Градиентный фон кнопки с текущим радиусом закругления. */
    public GradientDrawable createButtonBackground(int topColor, int bottomColor) {
        return createRoundedGradient(topColor, bottomColor, buttonRadii[cornerIndex]);
    }

    /** Вертикальный градиентный фон с заданным радиусом закругления и рамкой. */
    public GradientDrawable createRoundedGradient(int topColor, int bottomColor, int radius) {
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, bottomColor});
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setCornerRadius(radius);
        bg.setStroke(3, draw2d.parseColorWithAlpha(draw2d.themePalette[5], 55));
        return bg;
    }

    /** Добавляет в новую строку кнопку с текстом и масштабированной картинкой справа. */
    public Button addImageButton(GradientDrawable bg, int imgId, int w, int h, LinearLayout parent, String text, View.OnClickListener color) {
        LinearLayout ll1 = addRow(parent);

        // Weights of 0.99 and 0.01 give nearly all of the row's width to the button.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.99f);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.01f);

        Button set = addLinearLinkButton(ll1, lp1, text, color);

        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(imgId)).getBitmap();
        // Icon sizes scale with screenScale and the current drawScale. With screenScale 1.5 and
        // scale 1.0, a 32 px icon becomes 48 px.
        int imageWidth = (int) (w * draw2d.screenScale * drawScale[scaleIndex]);
        int imageHeight = (int) (h * draw2d.screenScale * drawScale[scaleIndex]);
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, imageWidth, imageHeight, true);

        Drawable drawable = new BitmapDrawable(getResources(), scaled);

        set.setBackgroundDrawable(bg);
        set.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        set.setCompoundDrawablePadding(0);
        int paddingLeft = (int) (25 * draw2d.screenScale * drawScale[scaleIndex]);
        int paddingRight = (int) (15 * draw2d.screenScale * drawScale[scaleIndex]);
        int paddingVertical = (int) (5 * draw2d.screenScale * drawScale[scaleIndex]);
        set.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
        set.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // The cast works because addLinearLinkButton sets LinearLayout.LayoutParams on the button.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) set.getLayoutParams();
        layoutParams.setMargins(paddingVertical, paddingVertical, paddingVertical, paddingVertical);

        return set;
    }

    /** Добавляет кнопку с HTML-текстом, отступами и полями. */
    public Button addLinkButton(LinearLayout ll, ViewGroup.LayoutParams lp, String text, View.OnClickListener color) {
        Button set = new Button(this);
        set.setLayoutParams(lp);
        // The text is parsed as HTML, so a literal "<" or "&" in it must be escaped.
        set.setText(Html.fromHtml(text));
        set.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16 * draw2d.screenScale * drawScale[scaleIndex]));
        set.setOnClickListener(color);
        ll.addView(set);
        int paddingHorizontal = (int) (15 * draw2d.screenScale * drawScale[scaleIndex]);
        int paddingVertical = (int) (10 * draw2d.screenScale * drawScale[scaleIndex]);
        int margin = (int) (5 * draw2d.screenScale * drawScale[scaleIndex]);
        set.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        set.setGravity(Gravity.CENTER);

        // The cast needs lp to be a LinearLayout.LayoutParams; a plain ViewGroup.LayoutParams
        // throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) set.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);

        styleButton(set);

        return set;
    }

    /** Добавляет кнопку с простым текстом. */
    public Button addLinearLinkButton(LinearLayout ll, LinearLayout.LayoutParams lp, String text, View.OnClickListener color) {
        Button set = new Button(this);
        set.setLayoutParams(lp);
        set.setText(text);
        set.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16 * draw2d.screenScale * drawScale[scaleIndex]));
        set.setOnClickListener(color);
        styleButton(set);

        ll.addView(set);
        return set;
    }

    /** Добавляет горизонтальную строку во всю ширину. */
    @SuppressLint("NewApi")
    public LinearLayout addRow(LinearLayout ll) {
        LinearLayout newLinearLayout = new LinearLayout(this);
        newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        newLinearLayout.setLayoutParams(lparams);

        ll.addView(newLinearLayout);

        return newLinearLayout;
    }

    /** HTML-span класса cp3 с подписью по индексу; до API 19 — из другого набора подписей. */
    public String styledSpan(int index, String fontSize) {
        // Indexes start at 1, and index-1 selects the label. Below API 19 the label comes from a
        // single array that does not depend on languageIndex.
        return Build.VERSION.SDK_INT < 19
            ? "<span style='" + "font-size:" + fontSize + "' class='cp3'>" + draw2d.planetGlyphs[index - 1] + "</span>"
            : "<span style='" + "font-size:" + fontSize + "' class='cp3'>" + draw2d.planetAbbrevs[draw2d.languageIndex][index - 1] + "</span>";
    }

    /** HTML-span класса cz с цветом и подписью по индексу; до API 19 — из другого набора подписей. */
    public String colouredSpan(int index, String colorValue, String fontSize) {
        // colorValue is placed inside rgba(), so it must be a comma-separated list such as
        // "255,0,0,0.5".
        return Build.VERSION.SDK_INT < 19
            ? "<span class='cz' style='font-size:" + fontSize + "; color:rgba(" + colorValue + ")'>" + draw2d.signGlyphs[index - 1] + "</span>"
            : "<span class='cz' style='font-size:" + fontSize + "; color:rgba(" + colorValue + ")'>" + draw2d.signAbbrevs[draw2d.languageIndex][index - 1] + "</span>";
    }

    /** HTML-span с заданным размером шрифта. */
    public String sizedSpan(String content, String fontSize) {
        return "<span style='" + "font-size:" + fontSize + "'>" + content + "</span>";
    }

    /** HTML-span класса dom с цветом и размером шрифта. */
    public String domSpan(String content, String colorValue, String fontSize) {
        return "<span class='dom' style='color:rgba(" + colorValue + "); font-size:" + fontSize + "'>" + content + "</span>";
    }

    /** Заполняет нижнюю строку экрана «О программе». */
    public void fillProgrammeBack() {
        LinearLayout programBack = clearLayoutById(R.id.OProgrammeBack);
        addTextRow(programBack, "");
    }

    public void relayToLayout(float textSize, String content, LinearLayout layout, ViewGroup.LayoutParams params, double horizontalScale, boolean isSpritePage, String pageNumber) {
        addStyledText(textSize, content, layout, params, horizontalScale, isSpritePage, pageNumber);
    }

	public void saveValue(int fieldIndex)
	    {
		boolean strk=false; 
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = settings.edit();
  
    	double orbX=0;
    
    	// Button ids of 100 and above refer to orbis fields (id minus 100 indexes planetOrbViews and
    	// planetOrbDegrees), and ids below 100 refer to aspect fields in aspectOrbFactorViews and
    	// aspectOrbScales. For example, 103 saves "Orbis3x" from planetOrbViews[3].
    	if(fieldIndex>=100)
    	{
    		// Float.parseFloat throws NumberFormatException on empty or non-numeric text, and
    		// nothing here catches it, so the preference is not written and the chart value is
    		// left as it was.
    		orbX=Float.parseFloat((planetOrbViews[fieldIndex-100].getText().toString()));
    		editor.putFloat(new StringBuilder().append("Orbis").append(""+(fieldIndex-100)).append("x").toString(), (float) orbX);
    		chart.planetOrbDegrees[fieldIndex-100]=orbX;
    		
    	}
    	else
    	{
    	orbX=Float.parseFloat((aspectOrbFactorViews[fieldIndex].getText().toString()));
	    editor.putFloat(new StringBuilder().append("Aspect").append(fieldIndex).append("x").toString(), (float) orbX);
	    chart.aspectOrbScales[fieldIndex]=orbX;
    	}

	    // postDefault runs before commit, so it sees the updated chart arrays but not the stored
	    // preference.
	    postDefault(strk);
	    editor.commit();
	    }
	
	public void adjustOrbis(int currentButton, double  delta)
    {
    				
		// The result is clamped at 0 but has no upper bound. Starting from "1.50" with delta
		// -2, it becomes 0 instead of -0.5. Unparsable text throws before setText, and the field
		// keeps its text.
		double orbX=Float.parseFloat((planetOrbViews[currentButton].getText().toString()));
    	orbX=orbX+delta;
		if (orbX<0) orbX=0;
    	planetOrbViews[currentButton].setText(formatTwoDecimals(new StringBuilder().append(orbX).toString()));

    }

    /**
     * Stores the page parameters in fields, then navigates to screen 10 in edit mode. The value
     * argument is not kept.
     */
    public void setupPage(int type,int size,int style,int first,int second,int end,double value,boolean northern,boolean east,String city,String date,int index,String name)
    {
    	
    	placeLonDegrees=first;
    	placeLonMinutes=second;
    	placeLonSeconds=end;
    	placeLatDegrees=type;
    	placeLatMinutes=size;
    	placeLatSeconds=style;
    	eastFlag=east;
    	
    	northernFlag=northern;
    	placeCity=city;
    	placeZoneId=date;
    	
    	placeCountry=name;
    	pageIndex=index;
    	isEditMode=true;
    	navigateTo(10);

    }

    public void updateOrbisRow(int index, boolean updateAll) {
        String result = "";
        // The target row view is looked up by the id 3000 plus index, so that id must have been
        // assigned when the row was built.
        TextView target = (TextView) findViewById(3000 + index);
        // Every aspect entry is multiplier times degree. With a degree of 10 and a header value of
        // 0.5, the text is "0.50°" after formatting. Entries are separated by single spaces, with
        // none after the last.
        double planetOrbis = parseNumber(planetOrbViews[index].getText().toString());

        for (int i = 0; i < chart.aspectNames.length; i++) {
            double multiplier = parseNumber(aspectOrbFactorViews[i].getText().toString());
            String textPart = formatTwoDecimals(String.valueOf(multiplier * planetOrbis)) + "°";
            result += chart.aspectGlyphs[i] + " " + textPart;

            if (i != chart.aspectNames.length - 1) {
                result += " ";
            }
        }

        target.setText(result);

        // Cascading calls pass false so the rows do not call back into each other without end.
        if (updateAll) {
            for (int j = 0; j < chart.aspectNames.length; j++) {
                updateAspectRow(j, false);
            }
        }
    }
    
    public void styleButton(Button button) {
        String label = button.getText().toString();
        
        // For mode 2 and above, only buttons whose label matches labels 57, 358 or 320 are
        // highlighted. They turn red when themeFields[1] parses to 1 and yellow otherwise, and
        // always become bold.
        if (mode < 2) {
            // Общий стиль для всех кнопок
            button.setTextColor(chart.parseColor(chart.themePalette[17]));
        } else {
            // Особый стиль для ключевых кнопок
            if (label.equals(labels[57]) || label.equals(labels[358]) || label.equals(labels[320])) {
                // Красный или желтый в зависимости от значения
                if (Integer.parseInt(chart.themeFields[1]) == 1) {
                    button.setTextColor(Color.argb(255, 255, 0, 0));
                } else {
                    button.setTextColor(Color.argb(255, 255, 255, 0));
                }
                button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                button.setTextColor(chart.parseColor(chart.themePalette[17]));
            }
        }

        // Применяем фон только для непрозрачных кнопок
        if (button.getAlpha() == 1.0F) {
            button.setBackgroundDrawable(createThemeBackground());
            
            try {
                String buttonText = button.getText().toString();
                if (!buttonText.equals("")) {
                    String firstChar = button.getText().toString().substring(0, 1);
                    if (!firstChar.equals("x")) {
                        setTouchEffect(button);
                    }
                } else {
                    setTouchEffect(button);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void addSpacedLayout(LinearLayout parent, int height) {
        ViewGroup.LayoutParams wrapHeightParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The blank labels above and below give the spacer fixed padding on both sides.
        addLabel(0.9F, parent, wrapHeightParams, 5, false, " ");
        addSpacer(parent);
        addLabel(0.9F, parent, wrapHeightParams, 5, false, " ");
    }

    public void addCenteredButton(LinearLayout parent, int textId, String buttonText) {
        ViewGroup.LayoutParams wrapHeightParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.MATCH_PARENT, 
            1.0F
        );
        
        addLabel(0.9F, parent, wrapHeightParams, 5, false, " ");
        
        addTextRow("bc", addRow(parent), weightParams, 20.0D, false, buttonText);

        addLabel(0.9F, parent, wrapHeightParams, 5, false, " ");
    }

    public void addExportButtons(LinearLayout parent, String screenName) {
        // Export and import appear only on screens whose name contains "saveBD". The screenshot
        // button needs showScreenshotButton and a name containing "s1" or "s2".
        if (screenName.indexOf("saveBD") != -1) {
            addStyledButton(createThemeBackground(), 
                          R.drawable.mn_eks, 28, 28, parent, 
                          labels[30], new EnableListener(this));
            
            addStyledButton(createThemeBackground(), 
                          R.drawable.mn_import, 28, 28, parent, 
                          labels[31], new Screen26Listener(this));
        }

        if (showScreenshotButton && (screenName.indexOf("s2") != -1 || screenName.indexOf("s1") != -1)) {
            addStyledButton(createThemeBackground(), 
                          R.drawable.mn_scr, 28, 28, parent, 
                          labels[32], new StartOrPromptListener(this));
        }
    }

    public void refreshChart(boolean force) {
        try {
            
        	// The title is rebuilt on every call, even when skipDraw suppresses drawing.
        	chart.customTitle = new StringBuilder()
                    .append(chart.formatFiveDecimals(chart.dialScale)).append(" - ")
                    .append(chart.formatFiveDecimals(chart.radiusFactor)).append(" - ")
                    .append(chart.formatFiveDecimals(chart.screenScale)).toString();
            if (!skipDraw)
            {
            
            	// The theme is reloaded only while the chart reports no pending changes, so
            	// unsaved edits are not overwritten.
            	if (!chart.isChanged) loadTheme();
            	
            	if (!busy3) {
            	    // The transit checkboxes are read unless solar mode is on without progress or
            	    // direction mode. Any lookup failure, such as a missing view or a pageHistoryTop
            	    // outside pageStack, resets secondChartMode to 0 only when no special mode is
            	    // active.
            	    if (!transitMode || progressMode || directionMode) {
            	        try {
            	            CheckBox solarSection = (CheckBox) findViewById(R.id.SolarTranzit);
            	            // A pageStack entry of 17 is required in addition to the checkbox
            	            // before transit options are applied.
            	            if (solarSection.isChecked() && pageStack[pageHistoryTop] == 17) {
            	                chart.secondChartMode = 1;
            	                
            	                CheckBox swapBox = (CheckBox) findViewById(R.id.SolarTranzit3);
            	                chart.chartsSwapped = swapBox.isChecked();
            	                
            	                CheckBox crossAspectsBox = (CheckBox) findViewById(R.id.SolarTranzit4);
            	                chart.crossAspectsOption = crossAspectsBox.isChecked();
            	                
            	                CheckBox halfOrbBox = (CheckBox) findViewById(R.id.SolarTranzit5);
            	                chart.halfOrb = halfOrbBox.isChecked();
            	                
            	                CheckBox chart2CuspsBox = (CheckBox) findViewById(R.id.SolarTranzit6);
            	                chart.showSecondCusps = chart2CuspsBox.isChecked();
            	                
            	                CheckBox houseArcsBox = (CheckBox) findViewById(R.id.SolarTranzit7);
            	                chart.showHouseArcs = houseArcsBox.isChecked();
            	            } else if (!transitMode && !progressMode && !directionMode) {
            	                chart.secondChartMode = 0;
            	            }
            	        } catch (Exception e) {
            	            if (!transitMode && !progressMode && !directionMode) {
            	                 chart.secondChartMode = 0;
            	            }
            	        }
            	    }
            	}
            
            	// busy3 suppresses checkbox reading for exactly one refresh and is then cleared.
            	busy3 = false;

            	// The bitmap, canvas and paint are created once, at the dialSize in effect on the
            	// first draw. Later size changes reuse the same square bitmap.
            	if (chartBitmap == null) {
            	    // Новый битмап - квадратный
            	    chartBitmap = Bitmap.createBitmap(
            	        (int)chart.dialSize, 
            	        (int)chart.dialSize, 
            	        Bitmap.Config.ARGB_8888
            	    );
            	    canvas = new Canvas(chartBitmap);
            	    chartPaint = new Paint();
            	    chartPaint.setColor(Color.argb(255, 0, 0, 0));
            	}
            	
            	// Recomputation happens only on force. Otherwise the last computed state is simply
            	// redrawn.
            	if (force) chart.computeChart();
            	
                // CLEAR mode wipes the pixels to transparent regardless of the colour argument, so
                // nothing from the previous frame remains.
                canvas.drawColor(Color.argb(255, 0, 0, 0), PorterDuff.Mode.CLEAR);

            chart.draw(canvas);
            String status = chart.statusText;
            // Each draw appends one dot to statusText, so its length grows by one per refresh.
            status = status + ".";
            chart.statusText = status;
            
            animatedButton.setBackgroundDrawable(new BitmapDrawable(chartBitmap));
            
            // The panel is scheduled on every draw until chartReady is set elsewhere.
            if (!chartReady)
            {
            	scheduleSaveCurrentData();
            	
            }
            
            drawn = true;

            } 
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts refreshChart(force) to the UI thread, so that listeners and worker threads can ask
     * for a redraw (force: recompute first).
     */
    public void postDefault(boolean force) {
        postWithDelay(force, 0);
    }

    /** Like postDefault, delay ms later. */
    public void postWithDelay(boolean force, int delay) {
        uiHandler.postDelayed(force ? new ShowOverlayTask(this) : new HideOverlayTask(this), delay);
    }
    
    /**
     * Writes a fixed set of 7 folders with 5 entries each. The "IzvPapNc" counts must match the
     * number of "IzvPapNdK" entries, numbered from 1. Entries are semicolon-separated fields:
     * name; date; time; zone offset; place; latitude; longitude.
     */
    public void savePresetData() 
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        // Категории и их количества
        editor.putInt("IzvPapok", 7);
        editor.putString("IzvPap1", "Политики");
        editor.putInt("IzvPap1c", 5);
        editor.putString("IzvPap2", "Актёры");
        editor.putInt("IzvPap2c", 5);
        editor.putString("IzvPap3", "Музыканты");
        editor.putInt("IzvPap3c", 5);
        editor.putString("IzvPap4", "Писатели");
        editor.putInt("IzvPap4c", 5);
        editor.putString("IzvPap5", "Учёные");
        editor.putInt("IzvPap5c", 5);
        editor.putString("IzvPap6", "Спортсмены");
        editor.putInt("IzvPap6c", 5);
        editor.putString("IzvPap7", "Бизнесмены");
        editor.putInt("IzvPap7c", 5);
        editor.putString("IzvPap1d1", "Дан Кейл; 04.02.1947; 11:48; -6; ;39n46; 86w09;");
        editor.putString("IzvPap1d2", "Вера (Минск); 2.03.1981; 5:45; +3; Минск; 53n54; 27e34; —; ");
        editor.putString("IzvPap1d3", "Ирина(Братск); 27.07.1972; 23:23; +3; Братск; 56n05; 101e48; —; ");
        editor.putString("IzvPap1d4", "4.12.1983  6:20:58; 4.12.1983; 6:10:58; +10; Batagaj; 70n38; 134e20; —;");
        editor.putString("IzvPap1d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе; 38n35; 68e48; —; ");
        editor.putString("IzvPap2d1", "Лайза Минелли; 12.03.1946; 7:58:00; -8; ;34n06; 118w20; ");
        editor.putString("IzvPap2d2", "Сильвестр Сталлоне; 06.07.1946; 19:20; -4; ;40n45; 73w57;");
        editor.putString("IzvPap2d3", "Жан Поль Бельмондо; 09.04.1933; 9:00:00; +1; ;48n53; 2e16; ");
        editor.putString("IzvPap2d4", "4.12.1983  6:20:58; 4.12.1983; 6:10:58; +10; Batagaj; 70n38; 134e20; —;");
        editor.putString("IzvPap2d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе; 38n35; 68e48; —; ");
        editor.putString("IzvPap3d1", "Хулио Иглесиас; 23.09.1943; 11:00; +0; ;40n24; 3w41;");
        editor.putString("IzvPap3d2", "Eric Clapton; 30.03.1945; 20:45; +1; ;51n18; 0w29;");
        editor.putString("IzvPap3d3", "Ирина(Братск); 27.07.1972; 23:23; +3; Братск, Иркутская обл., Россия; 56n05; 101e48; —; ");
        editor.putString("IzvPap3d4", "4.12.1983  6:20:58; 4.12.1983; 6:10:58; +10; Batagaj, Jakutija (Saha), Russia; 70n38; 134e20; —;");
        editor.putString("IzvPap3d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе, Таджикистан; 38n35; 68e48; —; ");
        editor.putString("IzvPap4d1", "nightsky (Черкассы); 1.02.1986; 3:35; +3; Черкассы, Черкасская обл., Украина; 49N26; 32E04; —; ;");
        editor.putString("IzvPap4d2", "Вера (Минск); 2.03.1981; 5:45; +3; Минск, Минская обл., Беларусь; 53n54; 27e34; —; ");
        editor.putString("IzvPap4d3", "Ирина(Братск); 27.07.1972; 23:23; +3; Братск, Иркутская обл., Россия; 56n05; 101e48; —; ");
        editor.putString("IzvPap4d4", "4.12.1983  6:20:58; 4.12.1983; 6:10:58; +10; Batagaj, Jakutija (Saha), Russia; 70n38; 134e20; —;");
        editor.putString("IzvPap4d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе, Таджикистан; 38n35; 68e48; —; ");
        editor.putString("IzvPap5d1", "Гарри Каспаров; 13.04.1963; 23:45:00; +3; ;40n23; 49e51; ");
        editor.putString("IzvPap5d2", "Michael Schumacher; 3.01.1969; 13:43:00; +1; ;50n5;  6e51;");
        editor.putString("IzvPap5d3", "Ирина(Братск); 27.07.1972; 23:23; +3; Братск, Иркутская обл., Россия; 56n05; 101e48; —; ");
        editor.putString("IzvPap5d4", "4.12.1983  6:20:58; 4.12.1983; 6:10:58; +10; Batagaj, Jakutija (Saha), Russia; 70n38; 134e20; —;");
        editor.putString("IzvPap5d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе, Таджикистан; 38n35; 68e48; —; ");
        editor.putString("IzvPap6d1", "Гарри Каспаров (из автоб., разн.вр.неточн); 13.04.1963; 23:45:00; +3; ;40n23; 49e51; ");
        editor.putString("IzvPap6d2", "Michael Schumacher; 3.01.1969; 13:43:00; +1; ;50n5;  6e51;");
        editor.putString("IzvPap6d3", "Ирина (Братск); 27.07.1972; 23:23; +3; Братск, Иркутская обл., Россия; 56n05; 101e48; —; ");
        editor.putString("IzvPap6d4", "----; 4.12.1983; 6:10:58; +10; Batagaj, Jakutija (Saha), Russia; 70n38; 134e20; —;");
        editor.putString("IzvPap6d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе, Таджикистан; 38n35; 68e48; —; ");
        editor.putString("IzvPap7d1", "Bill Gates; 28.10.1955; 21:15; -8; ;47n36; 122w20;");
        editor.putString("IzvPap7d2", "Michael Schumacher; 3.01.1969; 13:43:00; +1; ;50n5;  6e51;");
        editor.putString("IzvPap7d3", "Ирина (Братск); 27.07.1972; 23:23; +3; Братск, Иркутская обл., Россия; 56n05; 101e48; —; ");
        editor.putString("IzvPap7d4", "4.12.1983  6:20:58; 4.12.1983; 6:10:58; +10; Batagaj, Jakutija (Saha), Russia; 70n38; 134e20; —;");
        editor.putString("IzvPap7d5", "Лола (Душанбе); 28.06.1988; 1:45; +3; Душанбе, Таджикистан; 38n35; 68e48; —; ");

        editor.commit();
    }

    @SuppressLint("NewApi")
	public void showSaveSuccess() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        // Entries in folder saveSlot are numbered from 1, and the "c" key holds the count, so
        // reading 0 for an empty folder yields slot 1. Count and entry are written in one commit,
        // so both are stored or neither is.
        int count = settings.getInt("BDPap" + saveSlot + "c", 0) + 1;
        editor.putInt("BDPap" + saveSlot + "c", count);
        editor.putString("BDPap" + saveSlot + "d" + count, pendingData);
        editor.commit();

        // Screen state 22 is recorded before the layout is replaced, so clicks on the new view are
        // handled as that screen.
        screenState = 22;
        setContentView(R.layout.viewbd);

        LinearLayout container = (LinearLayout) findViewById(R.id.bdLL1);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        TextView messageView = new TextView(this);
        messageView.setLayoutParams(layoutParams);
        messageView.setText("Данные успешно сохранены!");
        container.addView(messageView);

        TextView spacerView = new TextView(this);
        spacerView.setLayoutParams(layoutParams);
        spacerView.setText(" ");
        container.addView(spacerView);

        Button returnButton = new Button(this);
        returnButton.setLayoutParams(layoutParams);
        // Id 10001 is the click id that onClick uses to return to the input-data window.
        returnButton.setId(10001);
        returnButton.setOnClickListener(this);
        returnButton.setText("В окно исходных данных");
        container.addView(returnButton);
    }

	public void saveDefaults() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// Readers reseed when the stored version is below 4; raise this together with that check.
		int version = 4;
		editor.putInt("BDPapokVersion", version);
		// The count must match the number of "BDPapN" names written below, because lists loop from
		// 1 up to this count.
		editor.putInt("BDPapok", 8);
		editor.putString("BDPap1", labels[180]);
		editor.putString("BDPap2", labels[181]);
		editor.putString("BDPap3", labels[182]);
		editor.putString("BDPap4", labels[183]);
		editor.putString("BDPap5", labels[184]);
		editor.putString("BDPap6", labels[185]);
		editor.putString("BDPap7", labels[186]);
		editor.putString("BDPap8", labels[187]);
		editor.commit();
	}

	public void showKnownPeopleSection() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getInt("IzvPapok", 0) == 0) {
			savePresetData();
		}
		final LinearLayout layout = (LinearLayout) findViewById(R.id.bazaIzvRazdel);
		layout.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final ScrollView sc = (ScrollView) findViewById(R.id.bazaIzvRazdelScroll);
		final String categoryName = prefs.getString("IzvPap" + izvCategory, "");
		addTextRow("cb", layout, params, 18.0, false, categoryName + ":");
		addText(layout, params, 5.0, false, " ");
		int records = prefs.getInt("IzvPap" + izvCategory + "c", 0);
		for (int i = 1; i < records + 1; i++) {
			int pId = izvCategory;
			int cId = i;
			String recordData = prefs.getString("IzvPap" + izvCategory + "d" + i,
					"\u041e\u0448\u0438\u0431\u043a\u0430 \u0447\u0442\u0435\u043d\u0438\u044f \u0411\u0414; ; ; ");
			// Each record is "name;date;time;tz;..." and needs at least four fields, or indexing
			// parts[1..3] throws. The Cyrillic default has empty fields, so a missing record shows
			// as that text.
			String[] parts = recordData.split(";");
			String name = parts[0].trim();
			String date = parts[1].trim();
			String time = parts[2].trim();
			String tz = parts[3].trim();
			String label = name + "\n[ " + date + " / " + time + " " + tz + "gmt ]";
			addButton(layout, params, label, new PairClickListener(this, pId, cId));
		}
		addText(layout, params, 18.0, false, " ");
		addScrollButton(sc, layout, params, "\u041d\u0430\u0437\u0430\u0434", new RefreshClickListener(this));
	}

	public void showKnownPeople() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int total = prefs.getInt("IzvPapok", 0);
		if (total == 0) {
			savePresetData();
			total = 7;
		}
		final LinearLayout layout = (LinearLayout) findViewById(R.id.bazaIzv);
		layout.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addTextRow("cb", layout, params, 18.0, false,
				"\u0411\u0430\u0437\u0430 \u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0445 \u043b\u044e\u0434\u0435\u0439:");
		addText(layout, params, 5.0, false, " ");
		for (int i = 1; i < total + 1; i++) {
			int records = prefs.getInt("IzvPap" + i + "c", 0);
			String label = prefs.getString("IzvPap" + i,
					"\u041e\u0448\u0438\u0431\u043a\u0430 \u0447\u0442\u0435\u043d\u0438\u044f \u0411\u0414")
					+ " [" + records + "]";
			addButton(layout, params, label, new SetModeClickListener(this, i));
		}
		// Only the first "IzvPapok" categories are listed; if the count is still 0 after seeding,
		// seven categories are assumed.
		addText(layout, params, 18.0, false, " ");
		addButton(layout, params, "\u041d\u0430\u0437\u0430\u0434", new ResetClickListener(this));
	}

	public void showSavedBirthSection() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int total = prefs.getInt("BDPap" + birthDataSlot + "c", 0);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.bazaRazdel);
		layout.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final ScrollView sc = (ScrollView) findViewById(R.id.bazaRazdelScroll);
		String categoryName = prefs.getString("BDPap" + birthDataSlot, "");
		addTextRow("cb", layout, params, 18.0, false, categoryName + ":");
		addText(layout, params, 5.0, false, " ");
		if (total == 0) {
			addText(layout, params, 17.0, false, labels[101]);
		} else {
			for (int i = 1; i < total + 1; i++) {
				LinearLayout row = this.addRow(layout);
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.99f);
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.01f);
				int slot = birthDataSlot;
				// labels[9] is the fallback text; if it has fewer than four ';' fields, the split
				// below yields too few parts and the index throws.
				String record = prefs.getString("BDPap" + birthDataSlot + "d" + i, labels[9]);
				String[] parts = record.split(";");
				String name = parts[0].trim();
				String date = parts[1].trim();
				String time = parts[2].trim();
				String tz = parts[3].trim();
				// Non-breaking spaces keep the bracketed date block on one line; the label is HTML
				// because of the <br> and <small> tags.
				String label = name + "<br><small>[\u00a0" + date + " / " + time + " " + tz + "gmt\u00a0]</small>";
				this.addHtmlButton(row, itemParams, label, new SaveClickListener(this, slot, i));
				// Icon side is 32 design units scaled by the chart radius and the chosen scale
				// factor, truncated to whole pixels; e.g. 32 * 1.5 * 1.0 gives 48 px.
				this.addCenteredImageView(R.drawable.delete_b, (int) (32.0 * chart.screenScale * scaleFactors[scaleIndex]),
						(int) (32.0 * chart.screenScale * scaleFactors[scaleIndex]), row, imgParams,
						new SelectNameClickListener(this, i, label));
			}
		}
		addText(layout, params, 5.0, false, " ");
		LinearLayout row = this.addRow(layout);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
		addButton2(row, itemParams, labels[102], new PrevClickListener(this));
		addButton2(row, itemParams, labels[103], new NextClickListener(this));
		// The save confirmation is shown once and the flag is cleared here, so a later redraw
		// falls back to the normal back header.
		if (hasPendingSave) {
			hasPendingSave = false;
			addText(layout, params, 5.0, false, " ");
			addTextRow("cbr", layout, params, 18.0, false, labels[104]);
			addText(layout, params, 18.0, false, " ");
			addScrollButton(sc, layout, params, labels[105], new MenuClickListener(this));
			addText(layout, params, 18.0, false, " ");
		} else {
			addBackHeader(layout, 10, "s2");
		}
	}

	public void collectFormData() {
		chart.birthYear = Integer.parseInt(((TextView) findViewById(R.id.eGod)).getText().toString());
		chart.birthMonth = Integer.parseInt(((TextView) findViewById(R.id.eMes)).getText().toString());
		chart.birthDay = Integer.parseInt(((TextView) findViewById(R.id.eDen)).getText().toString());
		chart.birthHour = Integer.parseInt(((TextView) findViewById(R.id.eChas)).getText().toString());
		chart.birthMinute = Integer.parseInt(((TextView) findViewById(R.id.eMin)).getText().toString());
		chart.birthSecond = 0;
		chart.lonDegrees = placeLonDegrees;
		chart.lonMinutes = placeLonMinutes;
		chart.lonSeconds = placeLonSeconds;
		chart.latDegrees = placeLatDegrees;
		chart.latMinutes = placeLatMinutes;
		chart.latSeconds = placeLatSeconds;
		if (eastFlag) {
			chart.isEast = true;
		} else {
			chart.isEast = false;
		}
		if (northernFlag) {
			chart.isNorth = true;
		} else {
			chart.isNorth = false;
		}
		chart.chartName = ((TextView) findViewById(R.id.eName)).getText().toString();
		String data = "";
		data += chart.chartName;
		data += ";";
		data += chart.birthDay;
		data += ".";
		data += chart.birthMonth;
		data += ".";
		data += chart.birthYear;
		data += ";";
		data += chart.birthHour;
		data += ":";
		data += chart.birthMinute;
		data += ":";
		data += chart.birthSecond;
		data += ";";
		// Calendar in GMT with a 0-based month: a birth month of 3 is passed as 2. Fields not set
		// here keep the current instant's values.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(chart.birthYear, chart.birthMonth - 1, chart.birthDay, chart.birthHour, chart.birthMinute,
				chart.birthSecond);
		if (coordsMode) {
			double offset = getZoneOffset(calendar, placeZoneId);
			// The zone offset arrives in milliseconds and is turned into hours: 10800000 / 60 /
			// 60000 = 3.0.
			chart.timeZoneOffset = offset / 60.0 / 60000.0;
		} else {
			double offset = Double.parseDouble(((TextView) findViewById(R.id.eGmt)).getText().toString());
			RadioButton radioButton = (RadioButton) findViewById(R.id.eGmtMinus);
			RadioButton radioButton2 = (RadioButton) findViewById(R.id.eGmtPlus);
			if (radioButton.isChecked()) {
				// The entered GMT value is a magnitude; the minus radio button gives it its sign.
				offset = -offset;
			}
			chart.timeZoneOffset = offset;
		}
		// Offset rounded half-up to two decimals, e.g. 5.755 becomes 5.76, and 3.0 stays "3.0"
		// because doubleValue drops trailing zeros.
		data += formatTwoDecimals(chart.timeZoneOffset + "");
		data += ";";
		data += placeCity;
		data += ";";
		data += placeLatDegrees;
		if (northernFlag) {
			data += "n";
		} else {
			data += "s";
		}
		data += placeLatMinutes;
		data += ";";
		data += placeLonDegrees;
		if (eastFlag) {
			data += "e";
		} else {
			data += "w";
		}
		data += placeLonMinutes;
		data += " ; ; ";
		// Text after the ';' fields is split by '|': city, title and offset index, then the
		// checkbox flag appended below. The format must stay in step with the record parsers.
		data += "|" + placeZoneId + "|" + placeCountry + "|" + offsetIndex;
		chart.chartCity = placeCity;
		chart.countryName = placeCountry;
		chart.timeZoneId = placeZoneId;
		// The checkbox sets both the chart flag and the trailing "|1" or "|0" of the saved record,
		// so the two always agree.
		if (((CheckBox) findViewById(R.id.KosmoClick)).isChecked()) {
			chart.isCosmogram = true;
			data += "|1";
		} else {
			chart.isCosmogram = false;
			data += "|0";
		}
		// The built record is only held here; saveNewRecord writes it once a category is picked.
		pendingData = data;
		// The birth just taken from the form is the one that the derived pages (the periods report)
		// come back to (getTempData).
		chart.saveTempData();
		postDefault(true);
		if (animOn && animateEnabled) {
			animatedButton.startAnimation(animation);
		}
	}

	public void saveNewRecord() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		String data = pendingData;
		// Records are numbered from 1; the count key "c" is raised first and the new record is
		// stored under that new number, so keys stay contiguous 1..count.
		int totalCount = prefs.getInt("BDPap" + saveSlot + "c", 0);
		totalCount++;
		editor.putInt("BDPap" + saveSlot + "c", totalCount);
		editor.putString("BDPap" + saveSlot + "d" + totalCount, data);
		editor.commit();
		birthDataSlot = saveSlot;
		hasPendingSave = true;
		navigateTo(11);
		// pageHistoryTop is 2, so index 1 of pageStack is cleared; the buffer needs at least two
		// entries.
		pageHistoryTop = 2;
		pageStack[pageHistoryTop - 1] = 0;
		scrollViewToBottom(R.id.bazaRazdelScroll);
	}

	public void showSavedBirths() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.bazaMoya);
		layout.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		String label;
		int lastVersion = prefs.getInt("BDPapokVersion", 0);
		int total = prefs.getInt("BDPapok", 0);
		// Categories are reseeded when missing or stored by a format version below 4, which writes
		// the 8 default category names from labels[180..187] and resets the count to 8.
		if (total == 0 || lastVersion < 4) {
			saveDefaults();
			total = 8;
		}
		birthDataSlotCount = total;
		if (isEditMode) {
			addTextRow("cbr", layout, params, 18.0, false, labels[100]);
			addText(layout, params, 5.0, false, " ");
			// In edit mode the form is read first, so pendingData is ready before a category
			// button is tapped.
			collectFormData();
		} else {
			addTextRow("cb", layout, params, 18.0, false, labels[55] + ":");
			addText(layout, params, 5.0, false, " ");
		}
		for (int i = 1; i < total + 1; i++) {
			int records = prefs.getInt("BDPap" + i + "c", 0);
			label = prefs.getString("BDPap" + i, labels[9]);
			label = label + " [" + records + "]";
			if (!isEditMode) {
				addButton(layout, params, label, new SelectIndexClickListener(this, i));
			} else {
				addButton(layout, params, label, new IndexClickListener(this, i));
			}
		}
		if (!isEditMode) {
			addBackHeader(layout, 1, "saveBD");
		} else {
			addTopSpacing(layout);
			addButton(layout, params, labels[106], new BackClickListener(this));
			addText(layout, params, 12.0, false, " ");
		}
	}

	public void restoreCheckboxes() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Missing checkbox views make findViewById return null and the call throws; isInitialized
		// then stays unchanged.
		try {
			CheckBox tm1 = (CheckBox) findViewById(R.id.tm1);
			CheckBox tm2 = (CheckBox) findViewById(R.id.tm2);
			CheckBox tm3 = (CheckBox) findViewById(R.id.tm3);
			CheckBox mov = (CheckBox) findViewById(R.id.tm5);
			tm1.setChecked(prefs.getBoolean("tm1", true));
			tm2.setChecked(prefs.getBoolean("tm2", true));
			tm3.setChecked(prefs.getBoolean("tm3", true));
			mov.setChecked(prefs.getBoolean("tm5", false));
			isInitialized = true;
		} catch (Exception e) {
		}
	}

	public void startWorker() {
		try {
			// Thread.stop can throw on newer runtimes and the field may be null; either case is
			// swallowed so a new worker always starts.
			locationSearchThread.stop();
			locationSearchThread = null;
		} catch (Exception e) {
		}
		try {
			locationSearchThread = new Thread(new LocationThread(this));
			locationSearchThread.start();
		} catch (Exception e) {
			// A marker is appended to the coordinates text when the worker cannot be started.
			chart.debugText += "!!!! 00 ";
		}
	}

	public void showCityList() {
		coordsMode = true;
		LinearLayout layout = (LinearLayout) findViewById(R.id.Goroda);
		layout.removeAllViews();
		cityFilterMode = true;
		hasError = false;
		TextView textView = (TextView) findViewById(R.id.GorodaZag);
		textView.setText(Html.fromHtml("<b>" + labels[1] + "</b>"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (18.0 * chart.screenScale * scaleFactors[scaleIndex]));
		textView.setGravity(Gravity.CENTER);
		navigateTo(2);
		TextView progress = (TextView) findViewById(R.id.progress1);
		progress.setText(labels[94]);
		LinearLayout found = (LinearLayout) findViewById(R.id.GorodaFounded2);
		found.removeAllViews();
		addTextRow(found, "");
		scrollViewToTop(R.id.VvodGorodaScroll);
	}

	@SuppressLint("NewApi")
	public LinearLayout addVerticalLayout(LinearLayout parent) {
		LinearLayout databaseLayout = new LinearLayout(this);
		databaseLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		databaseLayout.setLayoutParams(layoutParams);
		parent.addView(databaseLayout);
		return databaseLayout;
	}

	public String buildColoredSpan(int index, String fontSize) {
		String alternateString;
		// Older WebViews get the alternative aspect symbols
		if (Build.VERSION.SDK_INT < 19) {
			alternateString = "<span style='font-size:" + fontSize + "; color:rgba("
					+ formatColorArgs(chart.themePalette[chart.aspectColorSlots[index - 1]]) + ")' class='cp3'>"
					+ chart.aspectGlyphs[index - 1] + "</span>";
		} else {
			alternateString = "<span style='font-size:" + fontSize + "; color:rgba("
					+ formatColorArgs(chart.themePalette[chart.aspectColorSlots[index - 1]]) + ")' class='cp3'>"
					+ chart.aspectAbbrevs[chart.languageIndex][index - 1] + "</span>";
		}
		return alternateString;
	}

	public String formatTwoDecimals(String input) {
		BigDecimal bigDecimal = new BigDecimal(input);
		// ROUND_HALF_UP: a trailing 5 always rounds away from zero.
		bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.doubleValue() + "";
	}

	public String buildDomSpan(String text, String fontSize) {
		String alternateString;
		alternateString = "<span class='dom' style='font-size:" + fontSize + "'>" + text + "</span>";
		return alternateString;
	}

	public void saveColorSettings() {
		RadioButton radioButton = (RadioButton) findViewById(R.id.radioButton1);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		RadioButton radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		RadioButton radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		RadioButton radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
		RadioButton radioButton6 = (RadioButton) findViewById(R.id.radioButton6);
		RadioButton radioButton7 = (RadioButton) findViewById(R.id.radioButton7);
		RadioButton radioButton8 = (RadioButton) findViewById(R.id.radioButton8);
		RadioButton radioButton9 = (RadioButton) findViewById(R.id.radioButton9);
		RadioButton radioButton10 = (RadioButton) findViewById(R.id.radioButton10);
		RadioButton radioButton11 = (RadioButton) findViewById(R.id.radioButton11);
		SeekBar seekbarA = (SeekBar) findViewById(R.id.SeekBarA);
		SeekBar seekbarR = (SeekBar) findViewById(R.id.SeekBarR);
		SeekBar seekbarG = (SeekBar) findViewById(R.id.SeekBarG);
		SeekBar seekbarB = (SeekBar) findViewById(R.id.seekBarB);
		// Listeners are set again on each save; that is harmless because setting one replaces the
		// previous listener.
		seekbarA.setOnSeekBarChangeListener(seekBarListener);
		seekbarR.setOnSeekBarChangeListener(seekBarListener);
		seekbarG.setOnSeekBarChangeListener(seekBarListener);
		seekbarB.setOnSeekBarChangeListener(seekBarListener);
		// Each radio button maps to its colour key; with none checked the key ends in "_" with an
		// empty suffix.
		String colorSlot = radioButton.isChecked() ? "4"
				: radioButton2.isChecked() ? "7"
						: radioButton3.isChecked() ? "6"
								: radioButton4.isChecked() ? "5"
										: radioButton5.isChecked() ? "11"
												: radioButton6.isChecked() ? "12"
														: radioButton7.isChecked() ? "13"
																: radioButton8.isChecked() ? "14"
																		: radioButton9.isChecked() ? "8"
																				: radioButton10.isChecked() ? "9"
																						: radioButton11.isChecked()
																								? "38"
																								: "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored as "A,R,G,B" seekbar progress values under "col3", then the chart's themeNumber,
		// "_" and the colour key.
		editor.putString("col3" + chart.themeNumber + "_" + colorSlot, seekbarA.getProgress() + "," + seekbarR.getProgress() + ","
				+ seekbarG.getProgress() + "," + seekbarB.getProgress());
		editor.commit();
	}

/**
 * Mode 1 recomputes the time span from the birth moment to now and redraws the chart. Mode 2 only
 * shows or hides the transit data panel.
 */
public void applyTimeMode(int timeMode) {
    if (timeMode == 1) {
        resetAccumulators();
        
        if (!chart.isProgressMode) {
            Calendar birthCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // Calendar months are zero-based, hence birthMonth - 1. Fields that set() does not
            // touch, such as milliseconds, keep the current clock's value, so the span can vary by
            // up to a second.
            birthCalendar.set(chart.birthYear, chart.birthMonth - 1, chart.birthDay, chart.birthHour, chart.birthMinute, chart.birthSecond);

            Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            long deltaMillis = currentCalendar.getTimeInMillis() - birthCalendar.getTimeInMillis();
            TimeZone defaultTimeZone = TimeZone.getDefault();
            double offset = defaultTimeZone.getOffset(currentCalendar.getTimeInMillis());
            // timeZoneOffset is in hours and is turned into milliseconds before it is added, so 3
            // hours adds 3 * 1000 * 60 * 60 = 10,800,000 ms to the span.
            long totalMillis = (long) (deltaMillis + ((chart.timeZoneOffset * 1000.0) * 60.0) * 60.0);
            // shiftHours receives the span in whole hours and shiftMinutes the minutes left: 5,400,000 ms
            // gives 1 and 30.
            chart.shiftHours = Math.floor((totalMillis / 1000.0) / 60.0 / 60.0);
            chart.shiftMinutes = (totalMillis - ((chart.shiftHours * 1000.0) * 60.0) * 60.0) / 1000.0 / 60.0;

            refreshChart(true);
        } else {
            resetAccumulators();
            Calendar birthCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            birthCalendar.set(chart.birthYear, chart.birthMonth - 1, chart.birthDay, chart.birthHour, chart.birthMinute, chart.birthSecond);

            Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            long deltaMillis = currentCalendar.getTimeInMillis() - birthCalendar.getTimeInMillis();
            // In this branch shiftMinutes is the span in minutes, so one day after birth gives 1440.
            chart.shiftMinutes = (deltaMillis / 1000.0) / 60.0;

            if (progressMode) {
                // In progress mode progressionType picks the divisor that rescales the minutes. Any
                // other value leaves the raw minutes.
                if (chart.progressionType == 0) {
                    // (yearLength * 24 * 60) / 1440 reduces to yearLength itself, so with 365.25
                    // the minute count is divided by 365.25.
                    chart.shiftMinutes /= (((chart.yearLengths[chart.yearLengthIndex] * 24.0) * 60.0) / 1440.0);
                } else if (chart.progressionType == 1) {
                    // This is the same year length divided by siderealMonth before dividing by
                    // 1440.
                    chart.shiftMinutes /= ((((chart.yearLengths[chart.yearLengthIndex] * 24.0) * 60.0) / chart.siderealMonth) / 1440.0);
                } else if (chart.progressionType == 2) {
                    chart.shiftMinutes /= 12.0;
                } else if (chart.progressionType == 3) {
                    // This is twelve times the case-0 divisor: with 365.25 the minutes are divided
                    // by 4383.
                    chart.shiftMinutes /= ((((chart.yearLengths[chart.yearLengthIndex] * 24.0) * 60.0) * 12.0) / 1440.0);
                }
            }

            refreshChart(true);
        }
    }
    else if (timeMode == 2) {
        LinearLayout transitLayout = (LinearLayout) findViewById(R.id.SetTranzitData);
        transitPanelVisible = !transitPanelVisible;
        if (transitPanelVisible) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden panel takes no layout space.
            transitLayout.setVisibility(View.VISIBLE);
        } else {
            transitLayout.setVisibility(View.GONE);
        }
    }
}

public void loadSavedEntry(int section, int index) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Keys have the form "IzvPap<section>d<index>", for example "IzvPap2d5". A missing key yields
    // the empty default and nothing is loaded.
    String entry = prefs.getString("IzvPap" + section + "d" + index, "");
    if (entry != "") {
        parseBirthRecord(entry);
        postDefault(true);
        if (animOn && animateEnabled) {
            animatedButton.startAnimation(animation);
        }
    }
}

public void updateAspectRow(int rowIndex, boolean updateAll) {
    String result = "";
    // Row result views use ids offset by 7000 from the row index, so row 3 writes into the view
    // with id 7003.
    TextView targetView = (TextView) findViewById(rowIndex + 7000);
    String degreeText = aspectOrbFactorViews[rowIndex].getText().toString();
    double multiplier = parseNumber(degreeText);
    // The fifteen orbs are each multiplied by this row's aspect factor. A space follows every
    // item except the last.
    for (int i = 0; i < 15; i++) {
        String orbisText = planetOrbViews[i].getText().toString();
        double planetOrbis = parseNumber(orbisText);
        double product = planetOrbis * multiplier;
        String formatted = formatTwoDecimals(new StringBuilder(String.valueOf(product)).toString());
        result = result + chart.planetGlyphs[i] + " " + formatted + "\u00b0";
        if (i != 14) {
            result = result + " ";
        }
    }
    targetView.setText(result);
    // When asked, all fifteen sign positions are recomputed after the text is set.
    if (updateAll) {
        for (int j = 0; j < 15; j++) {
            updateOrbisRow(j, false);
        }
    }
}

public void setLayoutPadding(LinearLayout layout, int padding) {
    layout.setPadding(padding, 0, 0, 0);
}

public Button addButton2(LinearLayout layout, android.view.ViewGroup.LayoutParams params, String text, View.OnClickListener listener) {
    Button button = new Button(this);
    button.setLayoutParams(params);
    button.setText(Html.fromHtml(text));
    // Unit 0 is COMPLEX_UNIT_PX, so sizes are raw pixels scaled by screenScale and the selected
    // scale factor. With both equal to 1.0 the text is 16 px, the padding 15/10 px and the margin
    // 5 px.
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((chart.screenScale * 16.0) * scaleFactors[scaleIndex]));
    button.setOnClickListener(listener);
    // The button is added before its margins are set, and the margin code reads the params back
    // from the button.
    layout.addView(button);
    int horizontalPadding = (int) ((15.0 * chart.screenScale) * scaleFactors[scaleIndex]);
    int verticalPadding = (int) ((chart.screenScale * 10.0) * scaleFactors[scaleIndex]);
    int margin = (int) ((chart.screenScale * 5.0) * scaleFactors[scaleIndex]);
    button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    // 17 is Gravity.CENTER.
    button.setGravity(Gravity.CENTER);
    ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(margin, margin, margin, margin);
    styleButton(button);
    return button;
}

public void addPlainButton(LinearLayout layout, LinearLayout.LayoutParams params, String text, View.OnClickListener listener) {
    Button button = new Button(this);
    button.setLayoutParams(params);
    button.setText(text);
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((chart.screenScale * 16.0) * scaleFactors[scaleIndex]));
    button.setOnClickListener(listener);
    int horizontalPadding = (int) ((15.0 * chart.screenScale) * scaleFactors[scaleIndex]);
    int verticalPadding = (int) ((chart.screenScale * 10.0) * scaleFactors[scaleIndex]);
    // The margin is computed here but never applied to this button. Only the padding is set.
    int margin = (int) ((chart.screenScale * 5.0) * scaleFactors[scaleIndex]);
    button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    button.setGravity(Gravity.CENTER);
    styleButton(button);
    layout.addView(button);
}

public void addTextRow(LinearLayout container, String text) {
    addSectionHeader(container, text, true);
}

public void applyLayoutOrientation(boolean vertical) {
    // Clearing drawLocked and backgroundLoaded makes the chart reload its background after the
    // orientation change.
    drawLocked = false;
    chart.backgroundLoaded = false;
    LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
    backgroundBitmap = loadBackgroundBitmap();
    backgroundDrawable = null;
    backgroundDrawable = new BitmapDrawable(backgroundBitmap);
    if (!vertical) {
        // 0 is horizontal and 1 is vertical. The chart's isPortrait follows the same flag.
        mainLayout.setOrientation(0);
    } else {
        mainLayout.setOrientation(1);
    }
    mainLayout.setPadding(0, 0, 0, 0);
    chart.isPortrait = vertical;
    mainLayout.setBackgroundDrawable(backgroundDrawable);
}

public LinearLayout addVerticalLayout2(LinearLayout parent) {
    LinearLayout child = new LinearLayout(this);
    child.setOrientation(1);
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width and natural height.
    child.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
    parent.addView(child);
    return child;
}

public String buildPlanetSpan(int signIndex, String sizePx) {
    String html = "";
    // signIndex is 1-based. Below API 19 the glyph comes from planetGlyphs; from API 19 it comes
    // from the calendar-specific planetAbbrevs row.
    if (Build.VERSION.SDK_INT < 19) {
        html = html + "<span class='cp' style='white-space:nowrap;font-size:" + sizePx + ";'>" + new StringBuilder(String.valueOf(
                chart.planetGlyphs[signIndex - 1])).toString();
    } else {
        html = html + "<span class='cp' style='white-space:nowrap;font-size:" + sizePx + ";'>" + chart.planetAbbrevs[chart.languageIndex][signIndex - 1];
    }
    // Only indexes above 2 get the coloured suffix from buildMotionLabel.
    if (signIndex > 2) {
        html = html + buildMotionLabel(signIndex);
    }
    html = html + "</span>";
    return html;
}

public String wrapColorSpan(String inner, String rgbaArgs) {
    return "<span style='color:rgba(" + rgbaArgs + ")'>" + inner + "</span>";
}

public void restoreColorSliders() {
    RadioButton rb1 = (RadioButton) findViewById(R.id.radioButton1);
    RadioButton rb2 = (RadioButton) findViewById(R.id.radioButton2);
    RadioButton rb3 = (RadioButton) findViewById(R.id.radioButton3);
    RadioButton rb4 = (RadioButton) findViewById(R.id.radioButton4);
    RadioButton rb5 = (RadioButton) findViewById(R.id.radioButton5);
    RadioButton rb6 = (RadioButton) findViewById(R.id.radioButton6);
    RadioButton rb7 = (RadioButton) findViewById(R.id.radioButton7);
    RadioButton rb8 = (RadioButton) findViewById(R.id.radioButton8);
    RadioButton rb9 = (RadioButton) findViewById(R.id.radioButton9);
    RadioButton rb10 = (RadioButton) findViewById(R.id.radioButton10);
    RadioButton rb11 = (RadioButton) findViewById(R.id.radioButton11);
    SeekBar seekBarAlpha = (SeekBar) findViewById(R.id.SeekBarA);
    SeekBar seekBarRed = (SeekBar) findViewById(R.id.SeekBarR);
    SeekBar seekBarGreen = (SeekBar) findViewById(R.id.SeekBarG);
    SeekBar seekBarBlue = (SeekBar) findViewById(R.id.seekBarB);
    // Listeners are attached on every call, so the same listener is re-set each time.
    seekBarAlpha.setOnSeekBarChangeListener(seekBarListener);
    seekBarRed.setOnSeekBarChangeListener(seekBarListener);
    seekBarGreen.setOnSeekBarChangeListener(seekBarListener);
    seekBarBlue.setOnSeekBarChangeListener(seekBarListener);
    // Each radio button maps to a fixed themePalette slot, and saveColorSliders uses the same
    // mapping. Both lists must stay in step.
    String colorValue = "";
    if (rb1.isChecked()) {
        colorValue = chart.themePalette[4];
    } else if (rb2.isChecked()) {
        colorValue = chart.themePalette[7];
    } else if (rb3.isChecked()) {
        colorValue = chart.themePalette[6];
    } else if (rb4.isChecked()) {
        colorValue = chart.themePalette[5];
    } else if (rb5.isChecked()) {
        colorValue = chart.themePalette[11];
    } else if (rb6.isChecked()) {
        colorValue = chart.themePalette[12];
    } else if (rb7.isChecked()) {
        colorValue = chart.themePalette[13];
    } else if (rb8.isChecked()) {
        colorValue = chart.themePalette[14];
    } else if (rb9.isChecked()) {
        colorValue = chart.themePalette[8];
    } else if (rb10.isChecked()) {
        colorValue = chart.themePalette[9];
    } else if (rb11.isChecked()) {
        colorValue = chart.themePalette[38];
    }
    // Stored colours have the form "A,R,G,B" with each part 0-255, for example "255,10,20,30". If
    // no radio button is checked, the empty string splits to a single element.
    String[] argbValues = colorValue.split(",");
    // enabled stays true only while the sliders are being set from a stored value, so the shared
    // listener can tell these updates from user drags.
    restoringSliders = true;
    seekBarAlpha.setProgress(Integer.parseInt(argbValues[0]));
    seekBarRed.setProgress(Integer.parseInt(argbValues[1]));
    seekBarGreen.setProgress(Integer.parseInt(argbValues[2]));
    seekBarBlue.setProgress(Integer.parseInt(argbValues[3]));
    restoringSliders = false;
    // The slider values are written back to the same slot and the chart is redrawn.
    saveColorSliders();
}

public void applyModeChange(int modeIndex) {
    if (modeIndex == -1) {
        chart.isCosmogram = true;
        defaultAspectFlag = true;
    } else {
        chart.isCosmogram = false;
        chart.houseSystem = modeIndex;
    }
    // While applyTempData runs, the three modes are switched off and secondChartMode is 0. Afterwards
    // the flags are restored and secondChartMode is set to 1 before the redraw.
    if (transitMode || progressMode || directionMode) {
        // режимы временно сбрасываются на время пересчёта
        boolean savedSolar = transitMode;
        boolean savedProgress = progressMode;
        boolean savedDirection = directionMode;
        transitMode = false;
        progressMode = false;
        directionMode = false;
        chart.secondChartMode = 0;
        applyTempData();
        chart.secondChartMode = 1;
        transitMode = savedSolar;
        progressMode = savedProgress;
        directionMode = savedDirection;
        refreshChart(true);
        DynamNastroyki(null);
    } else {
        ((CheckBox) findViewById(R.id.tm2)).setChecked(false);
        refreshChart(true);
    }
}

//*********************************************************************************
//загрузка записи базы данных из настроек
//*********************************************************************************
public void loadBdPage(int pageIndex, int lineIndex) {
    String loadline = "";
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    String defaultText = labels[9];
    // Keys have the form "BDPap<page>d<line>", both 1-based. A missing key falls back to
    // labels[9].
    loadline = prefs.getString("BDPap" + pageIndex + "d" + lineIndex, defaultText);
    if (loadline != "") {
        parseBirthRecord(loadline);
        postDefault(true);
        if (animOn && animateEnabled) {
            animatedButton.startAnimation(animation);
        }
    }
}

/**
 * Устанавливает цвет текста для дочерних TextView в layout.
 * 
 * @param layout  родительский LinearLayout
 * @param color   цвет в формате ARGB
 */
public void setChildTextColor(LinearLayout layout, int color) {
    int childCount = layout.getChildCount();
    for (int i = 0; i < childCount; i++) {
        // Children that are not TextViews fail the cast and are skipped.
        try {
            ((TextView) layout.getChildAt(i)).setTextColor(color);
        } catch (Exception e) {
           
        }
    }
}

public void loadDataFile(String fileName) {
    // Reloading is skipped when the same file name is already loaded.
    if (fileName != currentDataFile) {
        boolean end = false;
        try {
            // The path is "int/<calendar folder>/<name>.dat" inside the app assets, read as UTF-8.
            InputStream stream = getAssets().open("int/" + dataFolders[chart.languageIndex] + "/" + fileName + ".dat");
            dataReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            int i = 0;
            while (!end) {
                try {
                    String line = dataReader.readLine();
                    if (line == null) {
                        end = true;
                    } else {
                        // Lines go into the preallocated dataLines array. A read error simply ends
                        // the loop.
                        dataLines[i] = line;
                        i++;
                    }
                } catch (Exception e) {
                    end = true;
                }
            }
            // dataLastIndex holds the index of the last line, not the count: 10 lines read gives
            // 9, and an empty file gives -1.
            dataLastIndex = i - 1;
            interpLastIndex = dataLastIndex;
            stream.close();
            dataReader.close();
            currentDataFile = fileName;
        } catch (IOException e) {
            showInfoPopup("Возникла ошибка при<br>попытке чтения файла!");
        }
    }
}

public void updateAspectFlags(boolean enable) {
    CheckBox checkBox1 = (CheckBox) findViewById(R.id.tm1);
    CheckBox checkBox2 = (CheckBox) findViewById(R.id.tm5);
    if (checkBox2.isChecked()) {
        // Labels can be hidden only while tm5 is checked.
        chart.hideLabels = !enable;
    } else {
        chart.hideLabels = false;
    }
    boolean checkBox1Checked = checkBox1.isChecked();
    // When tm1 is unchecked or progress mode is on, enable is forced true, so every flag below
    // ends up false.
    if (!checkBox1Checked || progressMode) {
        enable = true;
    }
    // Only the first 14 flags are reset here.
    for (int i = 0; i < 14; i++) {
        chart.disabledFlags[i] = false;
    }
    // seekPeriod of 2 or more affects flag 1. 3 or more also affects flags 0, 2, 3, 4 and 12.
    if (seekPeriod >= 2) {
        chart.disabledFlags[1] = !enable;
    }
    if (seekPeriod >= 3) {
        chart.disabledFlags[2] = !enable;
        chart.disabledFlags[3] = !enable;
        chart.disabledFlags[0] = !enable;
        chart.disabledFlags[4] = !enable;
        chart.disabledFlags[12] = !enable;
    }
}

@SuppressLint("NewApi")
public RowLayout addRowLayout(LinearLayout parent) {
    RowLayout row = new RowLayout(this, null);
    row.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
    parent.addView(row);
    return row;
}

public String padTwoDigits(int value) {
    String text = new StringBuilder(String.valueOf(value)).toString();
    // 7 becomes "07". Values with two or more digits are returned unchanged.
    while (text.length() < 2) {
        text = "0" + text;
    }
    return text;
}

/**
 * Собирает HTML-строку с заданным размером шрифта и текстом из таблицы.
 * 
 * @param signIndex  порядковый номер (с 1)
 * @param sizePx     размер шрифта
 * @return  HTML-фрагмент вида <span class='cz'>...</span>
 */
public String buildSizeSpan(int signIndex, String sizePx) {
    String html = "";
    if (Build.VERSION.SDK_INT < 19) {
        html = html + "<span style='font-size:" + sizePx + "' class='cz'>" + chart.signGlyphs[signIndex - 1];
    } else {
        html = html + "<span style='font-size:" + sizePx + "' class='cz'>" + chart.signAbbrevs[chart.languageIndex][signIndex - 1];
    }
    html = html + "</span>";
    return html;
}

public String formatColorArgs(String argbString) {
    String[] parts = argbString.split(",");
    // Alpha is rescaled from 0-255 to 0-1 for CSS rgba: "128,255,0,0" gives alpha 128/255 ≈ 0.502,
    // formatted to two decimals, with R, G, B moved in front.
    double alpha = Integer.parseInt(parts[0]) / 255.0;
    return new StringBuilder(String.valueOf(parts[1])).append(",").append(parts[2]).append(",").append(parts[3]).append(",").append(
            chart.formatTwoDecimals(alpha)).toString();
}

public void saveColorSliders() {
    SeekBar seekBarA = (SeekBar) findViewById(R.id.SeekBarA);
    SeekBar seekBarR = (SeekBar) findViewById(R.id.SeekBarR);
    SeekBar seekBarG = (SeekBar) findViewById(R.id.SeekBarG);
    SeekBar seekBarB = (SeekBar) findViewById(R.id.seekBarB);
    int color = Color.argb(seekBarA.getProgress(), seekBarR.getProgress(), seekBarG.getProgress(), seekBarB.getProgress());
    RadioButton rb1 = (RadioButton) findViewById(R.id.radioButton1);
    RadioButton rb2 = (RadioButton) findViewById(R.id.radioButton2);
    RadioButton rb3 = (RadioButton) findViewById(R.id.radioButton3);
    RadioButton rb4 = (RadioButton) findViewById(R.id.radioButton4);
    RadioButton rb5 = (RadioButton) findViewById(R.id.radioButton5);
    RadioButton rb6 = (RadioButton) findViewById(R.id.radioButton6);
    RadioButton rb7 = (RadioButton) findViewById(R.id.radioButton7);
    RadioButton rb8 = (RadioButton) findViewById(R.id.radioButton8);
    RadioButton rb9 = (RadioButton) findViewById(R.id.radioButton9);
    RadioButton rb10 = (RadioButton) findViewById(R.id.radioButton10);
    RadioButton rb11 = (RadioButton) findViewById(R.id.radioButton11);
    // This is the same "A,R,G,B" layout that restoreColorSliders parses.
    String colorValue = (seekBarA.getProgress() + ",") + seekBarR.getProgress() + "," + seekBarG.getProgress() + "," + seekBarB.getProgress();
    if (rb1.isChecked()) {
        chart.themePalette[4] = colorValue;
    } else if (rb2.isChecked()) {
        chart.themePalette[7] = colorValue;
    } else if (rb3.isChecked()) {
        chart.themePalette[6] = colorValue;
    } else if (rb4.isChecked()) {
        chart.themePalette[5] = colorValue;
    } else if (rb5.isChecked()) {
        chart.themePalette[11] = colorValue;
    } else if (rb6.isChecked()) {
        chart.themePalette[12] = colorValue;
    } else if (rb7.isChecked()) {
        chart.themePalette[13] = colorValue;
    } else if (rb8.isChecked()) {
        chart.themePalette[14] = colorValue;
    } else if (rb9.isChecked()) {
        chart.themePalette[8] = colorValue;
    } else if (rb10.isChecked()) {
        chart.themePalette[9] = colorValue;
    } else if (rb11.isChecked()) {
        chart.themePalette[38] = colorValue;
    }
    refreshChart(false);
    // skipRefreshOnce suppresses a single scheduled refresh and is then cleared.
    if (!skipRefreshOnce) {
        scheduleRefresh2();
    }
    skipRefreshOnce = false;
}

public void exportBackup(boolean showResult) {
    String newLine = "\n";
    String exportFileName = "";
    File dataBase;
    //создание папок для бэкапов, если их нет
    try {
        // Backups go to AuraZodiac/DataBase on external storage. If the folders cannot be
        // prepared, the error message is shown and nothing is written.
        File dataRoot = new File(Environment.getExternalStorageDirectory(), "AuraZodiac");
        if (!dataRoot.exists()) {
            dataRoot.mkdirs();
        }

        dataBase = new File(dataRoot, "DataBase");
        if (!dataBase.exists()) {
            dataBase.mkdirs();
        }
    } catch (Exception ex) {
        showInfoPopup(labels[23]);
        return;
    }
    FileOutputStream fos = null;
    try {
        try {
            Calendar cal = Calendar.getInstance();
            int fileCount = 0;
            String prefix;
            // showResult true names the file "AuraBD_"; false marks it as an import-time backup
            // with "AuraBD(imp)_".
            if (showResult) {
                prefix = "AuraBD_";
            } else {
                prefix = "AuraBD(imp)_";
            }
            // имя файла по дате; если файл с таким именем уже существует, добавляется номер
            String baseName = prefix + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
            exportFileName = baseName + ".txt";
            boolean fileNameFound = false;
            while (!fileNameFound) {
                if (new File(dataBase, exportFileName).exists()) {
                    fileCount++;
                    exportFileName = baseName + "_" + fileCount + ".txt";
                } else {
                    fileNameFound = true;
                }
            }
            fos = new FileOutputStream(new File(dataBase, exportFileName));
        } catch (FileNotFoundException e) {
        }
        OutputStreamWriter writer = new OutputStreamWriter(fos);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Page keys are 1-based, so loop index q maps to page q + 1.
        int currentBDPapok = prefs.getInt("BDPapok", 0);//количество страниц в БД
        for (int q = 0; q < currentBDPapok; q++) {
            int pageSize = prefs.getInt("BDPap" + (q + 1) + "c", 0);//количество строк на странице
            String pageName = prefs.getString(("BDPap" + (q + 1)), labels[9]);//имя страницы
            // Each page is written as a line "@<page name>" followed by its entries, one per line.
            writer.write("@" + pageName + newLine);
            for (int n = 0; n < pageSize; n++) {
                String line = prefs.getString(("BDPap" + (q + 1) + "d" + (n + 1)), labels[9]);//строка
                writer.write(line + newLine);
            }
        }
        writer.flush();
        writer.close();
        fos.flush();
        fos.close();
        if (showResult) {
            showInfoPopup(labels[25] + "<br><br><b><small>AuraZodiac/DataBase/</small></b><br><b>" + exportFileName + "</b>");
            return;
        }
        // lastExportName is recorded only for the import-time backup; the user-facing export shows
        // a popup instead.
        lastExportName = exportFileName;
        return;
    } catch (Exception ex) {
        try { fos.close(); } catch (Exception e) {}
    }
    showInfoPopup(labels[23]);
}

public String buildMotionLabel(int signIndex) {
    String styleColor = "";
    // The house symbols D, R and S take themePalette slots 23, 22 and 21. Any other symbol gets an
    // empty rgba() colour.
    if (chart.planetMotions[signIndex - 1] == "D") {
        styleColor = formatColorArgs(chart.themePalette[23]);
    } else if (chart.planetMotions[signIndex - 1] == "R") {
        styleColor = formatColorArgs(chart.themePalette[22]);
    } else if (chart.planetMotions[signIndex - 1] == "S") {
        styleColor = formatColorArgs(chart.themePalette[21]);
    }
    String html = "";
    if (Build.VERSION.SDK_INT < 19) {
        html = html + "<span style='color:rgba(" + styleColor + ");' class='dr'>" + chart.planetMotions[signIndex - 1] + "</span>";
    } else {
        // From API 19 a non-breaking space separates the symbol from the preceding glyph.
        html = html + "<span style='color:rgba(" + styleColor + ");' class='dr'>&nbsp;" + chart.planetMotions[signIndex - 1] + "</span>";
    }
    return html;
}

public void openWebsite() {
    Uri webSite1 = Uri.parse("http://vendor.example/aura_pro.php?n1=" + this.deviceLanguage + "&n2=" + this.chart.languageIndex);
    Uri webSite2 = Uri.parse("http://vendor.example/fp_pro.php?n1=" + this.deviceLanguage + "&n2=" + this.chart.languageIndex);
    // Modes 0 and 1 open the first page; higher modes open the second. Both pass deviceLanguage and
    // the calendar index.
    Uri targetUri = this.mode < 2 ? webSite1 : webSite2;
    Intent intent = new Intent("android.intent.action.VIEW", targetUri);
    startActivity(intent);
}

/**
 * Формирует в переданном layout секции (заголовок + текст) из строк filteredLines.
 * 
 * @param container  лейаут, куда добавляются секции
 */
public void addSectionTexts(LinearLayout container) {
    ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(-1, -2);
    int sectionIndex = 0;
    for (int i = 0; i < this.filteredCount; i++) {
        // Lines of length 0 or 1 are skipped. A "#" anywhere marks a header, and substring(1)
        // drops the first character.
        if (this.filteredLines[i].length() > 1) {
            if (this.filteredLines[i].indexOf("#") != -1) {
                // A spacer block separates each section from the previous one, but not before the
                // first.
                if (sectionIndex != 0) {
                    addLabel(0.9f, container, rowParams, 5.0d, false, " ");
                    addSpacedLayout(container, 0);
                    addLabel(0.9f, container, rowParams, 15.0d, false, " ");
                }
                sectionIndex++;
                String titleText = this.filteredLines[i].substring(1);
                // Headers containing "Author unknown" are not shown, but they still start a new
                // section.
                if (titleText.indexOf("Author unknown") == -1) {
                    addTextRow("ci", container, rowParams, 18.0d, false, titleText + ":");
                    addLabel(0.9f, container, rowParams, 10.0d, false, " ");
                }
            } else {
                // Body lines are indented by five spaces.
                addText(container, (Object) rowParams, 20.0d, false, "     " + this.filteredLines[i]);
            }
        }
    }
}

	public void showInfoPopup(String msg) {
		 Display display = ((WindowManager)
		 getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		 int popupWidth = display.getWidth();
		 int popupHeight = display.getHeight();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.info, null, false);
		infoPopup2 = new PopupWindow(layout, popupWidth,
				popupHeight, true);
		// Displaying the popup in the center of the main layout.
		infoPopup2.showAtLocation(
				(View) findViewById(R.id.mainLayout), Gravity.CENTER, 0,
				0);

		// Getting references to the popup views and its Close button.

		RelativeLayout lyt=(RelativeLayout)infoPopup2.getContentView()
				.findViewById(R.id.infoL2);
		LinearLayout layout0=(LinearLayout)infoPopup2.getContentView()
				.findViewById(R.id.pwInfoL1);
		TextView tv=(TextView)infoPopup2.getContentView()
				.findViewById(R.id.pwInfoText);
		// Close button click listener
		Button closeButton=(Button)infoPopup2.getContentView()
				.findViewById(R.id.pwInfoBut);

		tv.setText(Html.fromHtml(msg+"<br>"));

		closeButton.setOnClickListener(new DismissPopupListener(this));

		layout0.setBackgroundDrawable(createThemeBackgroundBottom());
		// Padding grows with the screen scale and the chosen size factor, e.g. 30 × 1.5 × 1.0
		// gives 45 px.
		int padding = (int) (30*chart.screenScale*scaleFactors[scaleIndex]);
		layout0.setPadding(padding,padding,padding,padding);

		restyleRelativeLayout(lyt);

		infoPopup2.getContentView().setFocusableInTouchMode(true);

		// Focus in touch mode is needed before the content view can receive the back key.
		infoPopup2.getContentView().setOnKeyListener(new BackKeyDismissListener(this));
	}

	LinearLayout clearLayout(int id) {
        LinearLayout ll=(LinearLayout)findViewById(id);
        ll.removeAllViews();
        return ll;
    }
	public void startLocation(){
		try{
		// Network updates come at most every 10000 ms or 100 m; failures only add markers to
		// debugText instead of stopping start-up.
		locationManager.requestLocationUpdates("network",
				10000, 100, locationListener);
		}catch(Exception e)
		{chart.debugText+="!N";}

		try{
			logGpsStatus();
		}catch(Exception e)
		{chart.debugText+="!EE";}
	}

	public void addNavButtons(LinearLayout lyt) {

		// navigation buttons / next
		addSpacedLayout(lyt, 0);
		LinearLayout row2 = addRow(lyt);

		LinearLayout.LayoutParams layoutParams213 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

		if (pageIndex > 0)
		{Button btn = addButton2(row2, layoutParams213,
				labels[(323)], new PreviousStepListener(this));}

		if ((pageIndex < (pageCount - 1)) && (resultButtons[pageIndex + 1] != null))
		{Button btn = addButton2(row2, layoutParams213,
				labels[(324)], new NextStepListener(this));}

	}

	public void importDataFile(String fileName)
	{
		File file=null;
		try {
			File myDirectory = new File(
					Environment.getExternalStorageDirectory(),
					"AuraZodiac");
			if (!myDirectory.exists()) {
				myDirectory.mkdirs();
			}
			File myDirectory2 = new File(myDirectory, "DataBase");
			if (!myDirectory2.exists()) {
				myDirectory2.mkdirs();
			}

			file = new File(myDirectory2, fileName);
		}catch (Exception e) {
			showInfoPopup(labels[27]);return;}
		try {
			FileInputStream fis= null;

			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
			}
		// If the file was not found fis stays null and the failure reaches the outer catch, which
		// shows the error popup.
		InputStreamReader isr = new InputStreamReader(fis);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=prefs.edit();

		BufferedReader br = new BufferedReader(isr);
		char c0;
		char c1;
		boolean reading=true;
		int entryCount=0,sectionNumber=0;
		int sectionCount=0;
		String s="";
		// A line with '@' in its first or second column starts a new section, other lines
		// longer than one character are entries of the current section; reading ends at the end of the file.
		while(reading){
			try{
			// At the end of the file readLine returns null, s.length() throws, and the outer catch
			// stops the loop; this is the only normal way out.
			s = br.readLine();
			if ((s.length()>1)){
			// Character 160 is a sentinel meaning "not read"; a line whose second character is
			// missing keeps it and is stored without raising the entry count.
			c1=(char) 160;
			c0=(char) 160;
			try{
			c0=s.charAt(0);
			c1=s.charAt(1);
			}catch(Exception e){}

			// An '@' in the second column allows for one leading character such as a byte-order
			// mark, so the header text is taken from column three.
			if((c0=='@')||(c1=='@')){
				// Closes the previous section by saving its entry count before numbering the next
				// one.
				if (sectionNumber>0) editor.putInt("BDPap"+sectionNumber+"c", entryCount);
				sectionNumber=sectionCount+1;
				try{
				if (c0=='@') editor.putString("BDPap"+sectionNumber, s.substring(1, s.length()));
				else editor.putString("BDPap"+sectionNumber, s.substring(2, s.length()));
				sectionCount=sectionNumber;
				entryCount=0;
				}catch (Exception e) {sectionCount=sectionNumber;reading=false;}
			}else{
				// An entry before any header is stored under section 0.
				editor.putString("BDPap"+sectionCount+"d"+(entryCount+1), s);
				if(c1!=(char) 160)
				entryCount++;
			}

			}

			}catch (Exception e) {reading=false;}
			// Runs after every line, so the current section's count is always written even when
			// the file ends with no closing header.
			editor.putInt("BDPap"+sectionNumber+"c", entryCount);
		}

		editor.putInt("BDPapok", sectionCount);
		editor.commit();

		br.close();
		isr.close();
		fis.close();
		showInfoPopup(labels[26]
				+"<br><br><b>"+lastExportName+"</b>");
		stepBack();
		}catch (Exception e){
			showInfoPopup(labels[27]);
			return;}
	}
	LinearLayout clearLayoutById(int lytId) {

        LinearLayout linearLayout=(LinearLayout)findViewById(lytId);
        linearLayout.removeAllViews();
        return linearLayout;
    }
	public String toTitleCase(String str2) {
		String str = str2.toLowerCase();
	    str = str.trim();

	    StringBuilder sb = new StringBuilder(str);
	    int i = 0;
	    // Upper-cases the first character and each character following a space; the loop stops
	    // when no later space exists or the space is last. An all-blank input gives an empty
	    // builder and the first replace throws.
	    do {
	        sb.replace(i, i + 1, sb.substring(i, i + 1).toUpperCase());
	        i = sb.indexOf(" ", i) + 1;
	    } while (i > 0 && i < sb.length());

	    return sb.toString();
	}

	public void logGpsStatus() {
    	try{
		chart.debugText+="E"+locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
     	}catch(Exception e)
    	{chart.debugText+="!EG";}

    	try{
     	chart.debugText+="E"+locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    	}catch(Exception e)
    	{chart.debugText+="!EN";}

    }

	public void addTopSpacing(LinearLayout lyt) {

		addSpacedLayout(lyt, 10);

	}

	public String formatThousands(int score) {
		Formatter fmt = new Formatter();
		fmt.format("%,d", score);
		return fmt.toString();
	}

	public void scheduleRefresh2() {
		// Dropping the pending run first means calls within 20 ms merge into one refresh.
		this.colorSaveHandler.removeCallbacks(this.colorSaveTask);
		this.colorSaveHandler.postDelayed(this.colorSaveTask, 20);

	}

	public void addZodiacHeader(LinearLayout lyt) {
		ViewGroup.LayoutParams layoutParams  = new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// space
		addSpacedLayout(lyt, 4);

		// export
		addExportButtons(lyt,"s1s2");

		// back
		addStyledButton(createThemeBackground(), R.drawable.mn_ex, 28, 28, lyt, labels[(37)],
				new ExitPromptListener(this));

		// empty text
		addText(lyt, (Object) layoutParams , 12, false, " ");

	}

	public void parseBirthRecord(String record) {
		// Expected fields split on ';': 0 title, 1 date as d.m.y, 2 time as h:m, 3 zone, 4 a text,
		// 5 latitude with N or S, 6 longitude with E or W, 8 optional place data split on '|'. A
		// missing field throws out of this method.
		String[] fields = record.trim().split(";");
		String[] dateParts=fields[1].trim().split("\\.");
		String[] tm2=fields[2].trim().split(":");

		chart.birthYear=Integer.parseInt((dateParts[2]).trim());
		chart.birthMonth=Integer.parseInt((dateParts[1]).trim());
		chart.birthDay=Integer.parseInt((dateParts[0]).trim());

		chart.birthHour=Integer.parseInt((tm2[0]).trim());;
		chart.birthMinute=Integer.parseInt((tm2[1]).trim());
		chart.chartCity=(fields[4]).trim();chart.birthSecond=0;
		String[] lon2 ;
		// A latitude without N is always split on S, so any other letter leaves the whole field in
		// lon2[0].
		if((fields[5].toUpperCase()).indexOf("N")!=-1){
			chart.isNorth=true;
			lon2 = (fields[5].toUpperCase()).split("N");

		}else{
			chart.isNorth=false;
			lon2 = (fields[5].toUpperCase()).split("S");
		}
		// Accepts degrees with ° ' " marks, seconds rounded to an int, e.g. 55°45'20.5" gives 55,
		// 45, 21; otherwise expects degrees and minutes on each side of the hemisphere letter,
		// e.g. "55N45", and sets seconds to 0.
		if(lon2[0].indexOf("°")!=-1){
			String[] latDegreeParts = lon2[0].split("°");
			String[] minuteParts = latDegreeParts[1].split("'");
			String[] latSecondParts = minuteParts[1].split("\"");
		chart.latDegrees=Integer.parseInt((latDegreeParts[0]).trim());;
		chart.latMinutes=Integer.parseInt((minuteParts[0]).trim());;
		chart.latSeconds=Math.round(Float.parseFloat((latSecondParts[0]).trim()));;

			}else{
				chart.latDegrees=Integer.parseInt((lon2[0]).trim());;
				chart.latMinutes=Integer.parseInt((lon2[1]).trim());;
				chart.latSeconds=0;
			}

		String[] lon;

		if((fields[6].toUpperCase()).indexOf("E")!=-1){
			chart.isEast=true;
			lon = (fields[6].toUpperCase()).split("E");
		}else{
			chart.isEast=false;
			lon = (fields[6].toUpperCase()).split("W");
		}
		if(lon[0].indexOf("°")!=-1){
		String[] lonDegreeParts = lon[0].split("°");
		String[] minuteParts = lonDegreeParts[1].split("'");
		String[] lonSecondParts = minuteParts[1].split("\"");
		chart.lonDegrees=Integer.parseInt((lonDegreeParts[0]).trim());;
		chart.lonMinutes=Integer.parseInt((minuteParts[0]).trim());;
		chart.lonSeconds=Math.round(Float.parseFloat((lonSecondParts[0]).trim()));;

		}else{
			chart.lonDegrees=Integer.parseInt((lon[0]).trim());;
			chart.lonMinutes=Integer.parseInt((lon[1]).trim());;
			chart.lonSeconds=0;
			}

		// The zone is taken from after the '+' to the end of the field.
		if(fields[3].indexOf("+")!=-1){
			fields[3]=fields[3].substring(fields[3].indexOf("+")+1);}
		// "h:m:s" becomes fractional hours, e.g. 3:30:00 gives 3.5; with ':' all three parts are
		// needed, otherwise the zone is read as a plain number.
		if(fields[3].indexOf(":")!=-1){

			String tz[] = fields[3].trim().split(":");
			chart.timeZoneOffset=Float.parseFloat((tz[0]).trim())+Float.parseFloat((tz[1]).trim()) / 60f ;
			chart.timeZoneOffset=chart.timeZoneOffset+ (Float.parseFloat((tz[2]).trim()) / 60f / 60f);}
			else { chart.timeZoneOffset = Float.parseFloat(fields[3].trim()); }

		chart.chartName = fields[0];

		String[] placeParts = null;
		boolean hasPlaceData = false;

		// Place data is used only when field 8 is longer than five characters and splits into at
		// least three parts; a fifth part, where there is one, is read as the flag.
		if (fields.length > 8) if (fields[8].length() > 5 ) {
			int placePartCount = 0;
        	try {
        		placeParts = fields[8].split("\\|");
				placePartCount = placeParts.length;
			} catch (Exception e1) {}

			if (placePartCount > 2) hasPlaceData =true;

		}

		if (hasPlaceData) {

			chart.timeZoneId = placeParts[1].trim();
			chart.countryName = placeParts[2].trim();

			int kosmoFlag = placeParts.length > 4 ? Integer.parseInt(placeParts[4].trim()) : 0;
			// Flag 1 forces isCosmogram on and keeps the earlier value in savedBA; any other
			// flag, or no place data, restores it once and clears bAOverridden so a second restore
			// cannot overwrite it.
			if (kosmoFlag ==1) {

				savedBA = chart.isCosmogram;
				chart.isCosmogram = true;

			bAOverridden = true;
			} else {

				if (bAOverridden) {
					bAOverridden = false;
					chart.isCosmogram = savedBA;

				}

			}
		} else {

			chart.timeZoneId = "";
			chart.countryName = "";

			if (bAOverridden) {
				bAOverridden = false;
				chart.isCosmogram = savedBA;

			}
		}
		// The birth just loaded is the one that the derived pages (the periods report) come back
		// to (getTempData).
		chart.saveTempData();
	}

	@SuppressLint("NewApi")
public void izvLich(View v){
		int count=0, iv;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// State 1000 opens the section list without saving settings first; state 1 saves them.
		if (screenState == 1||screenState == 1000){//openproject

			if (screenState != 1000) saveCurrentData();
			screenState=2;
			count=prefs.getInt("IzvPapok", 0);
			// With no sections stored, preset data is written and its seven sections are assumed.
			if (count==0){savePresetData();count=7;}

			setContentView(R.layout.viewbd);
			LinearLayout lyt0= (LinearLayout)findViewById(R.id.bdLL1);

			ViewGroup.LayoutParams layoutParams  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT

			, ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView tv0 = new TextView(this); tv0.setLayoutParams(layoutParams);
			tv0.setText("Выберите раздел:"); lyt0.addView(tv0);
			tv0 = new TextView(this); tv0.setLayoutParams(layoutParams);
			tv0.setText(" "); lyt0.addView(tv0);

			for (iv=1;iv<count+1;iv++){

			Button btn1 = new Button(this);
			btn1.setLayoutParams(layoutParams);
			// Button ids 1001 and up pick a section, 2001 and up a record, 10001 and 10002 go
			// back; onClick tells them apart by these ranges.
			btn1.setId(iv+1000);
			btn1.setOnClickListener(this);
			btn1.setText(prefs.getString("IzvPap"+iv, "Ошибка чтения БД"));
			lyt0.addView(btn1);}

			tv0 = new TextView(this); tv0.setLayoutParams(layoutParams);
			tv0.setText(" "); lyt0.addView(tv0);
			Button btn1 = new Button(this);
			btn1.setLayoutParams(layoutParams);
			btn1.setId(10001);
			btn1.setOnClickListener(this);
			btn1.setText("Назад");
			lyt0.addView(btn1);
			return;
		}

		if (screenState == 3){//openborn

			screenState=4;
			count=prefs.getInt("IzvPap"+izvFolder+"c", 0);

			LinearLayout lyt0= (LinearLayout)findViewById(R.id.bdLL1);
			ViewGroup.LayoutParams layoutParams  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
			, ViewGroup.LayoutParams.WRAP_CONTENT);

			lyt0.removeAllViews();

			TextView tv0 = new TextView(this); tv0.setLayoutParams(layoutParams);
			tv0.setText("Выберите запись:"); lyt0.addView(tv0);
			tv0 = new TextView(this); tv0.setLayoutParams(layoutParams);
			tv0.setText(" "); lyt0.addView(tv0);

			for (iv=1;iv<count+1;iv++){

			Button btn1 = new Button(this);
			btn1.setLayoutParams(layoutParams);
			btn1.setId(iv+2000);
			btn1.setOnClickListener(this);
			String s1=prefs.getString("IzvPap"+izvFolder+"d"+iv, "Ошибка чтения БД");
			// The record needs at least four ';' fields for the button caption or the split
			// indexes throw.
			String[] dt=s1.split(";");
			//0 text,1 date,2 time,3 zone,5 coords
			s1=dt[0].trim()+"\n["+" "+dt[1].trim()+" / "+dt[2].trim()+" "+dt[3].trim()+"gmt ]";
			btn1.setText(s1);
			lyt0.addView(btn1);}

			tv0 = new TextView(this); tv0.setLayoutParams(layoutParams);
			tv0.setText(" "); lyt0.addView(tv0);

			Button btn1 = new Button(this);
			btn1.setLayoutParams(layoutParams);
			btn1.setId(10002);
			btn1.setOnClickListener(this);
			btn1.setText("Назад"); lyt0.addView(btn1);

			Button btn1t = new Button(this);
			btn1t.setLayoutParams(layoutParams);
			btn1t.setId(10001);
			btn1t.setOnClickListener(this);
			btn1t.setText("В окно исходных данных"); lyt0.addView(btn1t);
			return;
		}

	}

	public int findRecordIndex(int itemId) {

		int position=0;
		boolean notFound=true;
		int iv;
		// Only depth-0 items are compared; position 0 is returned both for a match there and for
		// no match.
		for(iv=0;((notFound&&(iv<menuItems.size())));iv++){

			if (((MenuItem) menuItems.get(iv)).depth==0){
				if (((MenuItem) menuItems.get(iv)).buttonId-1000==itemId) {notFound=false;position=iv;}
				}

		};

		return position;
	}

	public void applyScreenSize() {

		screenSizeApplied = true;

	      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
	              .getDefaultDisplay();

		int width = display.getWidth();
		screenWidth = width;
		int height = display.getHeight();

		int smallDimension=Math.min(width, height);
		int bigDimension=Math.max(width, height);

		lastPageIndex=Math.abs ( display.getWidth() - display.getHeight());

		// The scale is the short screen side over 650, clamped to 1..1.75, e.g. 1080 gives about
		// 1.66 and 480 gives 1.
		chart.screenScale = (double) (smallDimension / 650.0);

		if (chart.screenScale < 1)
			chart.screenScale = 1;
		if (chart.screenScale > 1.75)
			chart.screenScale = 1.75;

		LinearLayout linearLayout=(LinearLayout)findViewById(R.id.mainLayout);

		if (width > height) {
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			chart.isPortrait = false;
			chart.screenLongSide=width;
			chart.screenShortSide=height;
		} else {
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			chart.isPortrait = true;
			chart.screenLongSide=height;
			chart.screenShortSide=width;
		}

		if (chart.isPortrait) {
			panelSize = Math.min(width, height);
		} else {
			// In landscape the panel gets the width left after the square dial, e.g. 1920x1080
			// gives 840.
			panelSize = Math.max(width, height) - Math.min(width, height);
		}

		linearLayout.setPadding(0, 0, 0, 0);

		chart.dialSize = smallDimension;

		animatedButton.setPadding(0, 0, 0, 0);
		animatedButton.setWidth(smallDimension);
		animatedButton.setHeight(smallDimension);

		chart.loadBackground();

		applyLayoutOrientation(chart.isPortrait);

	}

	public void makeTextBold(LinearLayout linearLayout) {

        int nCount=linearLayout.getChildCount();
        for (int i=0; i<nCount; i++) {
        	try{
                TextView t = (TextView)linearLayout.getChildAt(i);
                t.setTypeface(t.getTypeface(), Typeface.BOLD);
        	}catch(Exception e){}
            }
	}

	public Bitmap loadBackgroundBitmap() {

		System.gc();
		LinearLayout linearLayout=(LinearLayout)findViewById(R.id.mainLayout);

		Bitmap tempBitmap = null;

		try {
			if (!chart.isPortrait) {

				tempBitmap = chart.loadAssetBitmap("back/"+chart.themeFields[0]+".jpg");

			} else {
				tempBitmap = chart.loadAssetBitmap("back/"+chart.themeFields[0]+".jpg");

				Matrix matrix = new Matrix();
				// In portrait the background is turned 90 degrees to fit the tall screen; if
				// loading fails null is returned.
				matrix.preRotate(90, 0, 0);
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0,

				tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, false);
			}

		} catch (IOException e1) {
		}

		return tempBitmap;
	}

	public void selectSolarYear(int year) {
		selectedSolarYear=year;
		yearButtonIndex=findYearButtonIndex(year);
		rememberedSolarYear=year;

		resetAccumulators();

		chart.computeChart();
		// shiftYears becomes the number of years from the birth year to year, e.g. birthYear 1990
		// and year 2024 give 34.
		chart.shiftYears = -(chart.birthYear - year);

		double natalSunLongitude = chart.planetLongitudes[0];
		double v2=chart.planetLongitudes[0];

		chart.isShifted = true;
		chart.computeChart();

		// adjust the longitude until the first planet returns to its starting position
		int iv=0;
		// Repeats until the first planet longitude matches its starting value to five decimals
		// (both scaled by 100000 and truncated), giving up after 50 passes so a value that never
		// settles cannot hang the UI.
		while((((int) (100000 * natalSunLongitude)) != ((int) (100000 * chart.planetLongitudes[0])))
				&& ((iv < 50))) {
			iv++;

			// Each pass moves shiftMinutes against the remaining angle difference, divided by
			// 0.0007078965277777 to turn degrees into a shiftMinutes step; the sign makes the next
			// computeChart move toward natalSunLongitude.
			chart.shiftMinutes +=   - angleDifference(chart.planetLongitudes[0],
					natalSunLongitude) / 0.0007078965277777;

			v2=chart.planetLongitudes[0];

			chart.computeChart();

		}

		restoreDateFromBackup();

		// Any earlier " - label number" suffix is cut off before the new one is appended, so
		// repeated selections never stack suffixes; suffixStart>0 keeps a suffix at position 0 from
		// emptying the text.
		int suffixStart=chart.chartName.indexOf(
				" - "+labels[210]+" ");
		if (suffixStart>0)
		chart.chartName=chart.chartName.substring(0,suffixStart);

		chart.chartName += " - "+labels[210]+" "+year;

		chart.isShifted = false;
		postDefault(true);
		updateSelectedBackgrounds();
	}

	// Marks the button of the chosen year among the year buttons of page 18, the way
	// updateThemeButtons marks the chosen theme.
	public void updateSelectedBackgrounds() {
		for (int i = 0; i < yearButtons.size(); i++) {
			ButtonRank entry = yearButtons.get(i);
			if (entry.rank == selectedSolarYear) {
				entry.button.setBackgroundDrawable(createSelectedBackground());
				entry.button.setAlpha(0.9999f);
			} else {
				entry.button.setBackgroundDrawable(createThemeBackground());
				entry.button.setAlpha(1f);
			}
		}
	}

	public void addDayButtons(LinearLayout lyt) {

		lyt.removeAllViews();

		RowLayout row = addRowLayout(lyt);
		row.setSpacing(4, 0);
		for (int i = -1; i < chart.domaIds.length; i++) {

			int smallSize = (int) (45*chart.screenScale*scaleFactors[scaleIndex]);
			// The first button, index -1, uses image dm1, with an "a" suffix when languageIndex is
			// 1, and turns on temporary data; the others use dm2 onward and select item i.
			if (i==-1) {
				addRowStyledButton(createThemeBackground(), getResources().getIdentifier("dm"+(i+2)
						+((i==-1)&&(chart.languageIndex==1)?"a":""), "drawable", getPackageName()), 38, 38,
						row, "", new EnableTempDataOnClick(this));
			}
			else
				addRowStyledButton(createThemeBackground(), getResources().getIdentifier("dm"+(i+2), "drawable", getPackageName()), 38, 38,
					   row, "",
						new SelectItemOnClick(this, i));
		}
	}

	public int findYearButtonIndex(int nparent) {
		int itemId = 0;
		boolean found=false;
		int iv;
		// Returns 0 when no entry has that rank, the same as a match at index 0.
		for(iv=0;!found&&(iv<yearButtons.size());iv++){
			if (((ButtonRank) yearButtons.get(iv)).rank==nparent) {found=true;itemId=iv;}
		};

		return itemId;
	}

	public void updateButtonMargin()
	{
		// Skipped for modes 2 and above, for page index 350 or more, and while busy2 is set.
		if(mode>=2 || lastPageIndex>=350 || busy2) return;
		// Negative margin shifts the button by a palette percentage of dialSize: top margin in
		// portrait, left margin in landscape. Example: dialSize 400 and palette value 25 give a
		// margin of -100 px.
		if(chart.isPortrait) ((LinearLayout.LayoutParams) animatedButton.getLayoutParams()).setMargins(0, (int) ((float) chart.dialSize * (chartShiftPercents[pageStack[pageHistoryTop]] / 100.0F) * -1.0F), 0, 0);
		else  ((LinearLayout.LayoutParams) animatedButton.getLayoutParams()).setMargins((int) ((float) chart.dialSize * (chartShiftPercents[pageStack[pageHistoryTop]] / 100.0F) * -1.0F), 0, 0, 0);		
	}
	public void populateButtons(LinearLayout target) 
    {
		target.removeAllViews();
    	RowLayout rowContainer = addRowLayout(target);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for(int i = 0; i < 7; i++) {
        	directButtons[i] = addSizedButton(14, rowContainer, layoutParams, directNames[i], new AddDurationOnClick(this, i));
        }
    }
	public void processCurrentLayout() 
	{
		try
		{
			LinearLayout layout = (LinearLayout) flipper.getCurrentView();
			processChildViews(layout);
		}
		catch(Exception ee) 
		{
			
		}
		
	}
	public void scrollViewToTop(int id)
	{
		ScrollView sv = (ScrollView) findViewById(id);
		try 
		{
			// A large negative offset is clamped by ScrollView to the top; the catch covers an id
			// not present in the current layout.
			sv.scrollTo(0, -100000);
		} catch (Exception e) 
		{
			
		}
	}

	public void processChildViews(LinearLayout layout) 
	{
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) 
		{
			View child = layout.getChildAt(i);
			applyStyles(child.toString(), child);	
		}		
	}
	@SuppressLint("NewApi")
	public void moyaBD(View v) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(screenState == 1 || screenState == 20 || screenState == 1000){
			if(screenState == 1 || screenState == 1000){
				// Entering from the chart (state 1) saves current input first; returning via a
				// navigation button (state 1000) skips the save. Both end in state 10, the folder
				// list for browsing.
				if( screenState != 1000) {screenState = 1;saveCurrentData();}
				screenState = 10;
			} else {
				if(screenState == 20){
					// State 20 means the list is opened to pick a save target; 21 makes folder
					// clicks go to showSaveSuccess in onClick.
					screenState = 21;
				}
			}
			int storedVersion = sharedPrefs.getInt("BDPapokVersion", 0);
			int count = sharedPrefs.getInt("BDPapok", 0);
			// No stored folder count, or a stored library version below 4, resets folders to
			// defaults and assumes the 8 folders saveDefaults writes.
			if(count==0 || storedVersion<4){
				saveDefaults();// загрузить то, что необходимо по умолчанию
				count=8;
			}
			setContentView (R.layout.viewbd);
			LinearLayout ll1 = (LinearLayout) findViewById(R.id.bdLL1);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			TextView textView = new TextView(this);
			textView.setLayoutParams(layoutParams);
			if(screenState == 10)	 textView.setText("Выберите раздел Вашей БД:");
			else if(screenState == 21)	textView.setText("В какой раздел сохранить?");

			ll1.addView(textView);
			textView = new TextView(this);
			textView.setLayoutParams(layoutParams);
			textView.setText(" ");
			ll1.addView(textView);
			
			for (int i = 1; i<count+1; i++){					
					Button b1 = new Button(this);
					b1.setLayoutParams(layoutParams);
					// Folder buttons get ids 1000+n so onClick can recover the folder number by
					// subtracting 1000; n runs 1..count, so ids never reach the 10000 navigation
					// range unless the count exceeds 8999.
					b1.setId(1000+i);
					b1.setOnClickListener(this);
					b1.setText(sharedPrefs.getString("BDPap"+i, "Ошибка чтения БД"));
					ll1.addView(b1);				
			}

			textView = new TextView(this);
			textView.setLayoutParams(layoutParams);
			textView.setText(" ");
			ll1.addView(textView);

			Button b1 = new Button(this);
			b1.setLayoutParams(layoutParams);
			b1.setId(10001);
			b1.setOnClickListener(this);
			if(screenState == 10)   b1.setText("Назад");
			else if(screenState == 21)	b1.setText("Отменить сохранение");
			ll1.addView(b1);
			
		}else if(screenState == 11){//показ записей в папке
			screenState = 12;
			// Record count for the folder chosen in onClick; stored under "BDPap<folder>c", and
			// records are read as "BDPap<folder>d<n>" with n starting at 1.
			int count = sharedPrefs.getInt("BDPap"+selectedFolder+"c", 0);
			LinearLayout ll1 = (LinearLayout) findViewById(R.id.bdLL1);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ll1.removeAllViews();
			
			if(count!=0){
				TextView textView = new TextView(this);
				textView.setLayoutParams(layoutParams);
				textView.setText("Выберите запись:");
					            	
				ll1.addView(textView);
				textView = new TextView(this);
				textView.setLayoutParams(layoutParams);
				textView.setText(" ");
				ll1.addView(textView);
					
				for (int i = 1; i<count+1; i++){					
						Button b1 = new Button(this);
						b1.setLayoutParams(layoutParams);
						// Record buttons use 2000+n; onClick subtracts 2000 to build the record
						// key. More than 999 records would collide with 3000+ only in appearance,
						// since the state, not the id range, decides how a click is read.
						b1.setId(2000+i);
						b1.setOnClickListener(this);
						int j=1;
						String[] parts = sharedPrefs.getString("BDPap"+selectedFolder+"d"+i, "Ошибка чтения БД").split(";"); 
						// Fields come from a semicolon-separated record: name, then three more
						// fields; a record with fewer than four fields throws
						// ArrayIndexOutOfBounds here.
						b1.setText(parts[j-1].trim()+"\n[ "+parts[j++].trim()+" / "+parts[j++].trim()+" "+parts[j++].trim()+"gmt ]");
						ll1.addView(b1);				
				}

				textView = new TextView(this);
				textView.setLayoutParams(layoutParams);
				textView.setText(" ");
				ll1.addView(textView);
				
				Button b1 = new Button(this);
				b1.setLayoutParams(layoutParams);
				b1.setId(10000);
				b1.setOnClickListener(this);
				b1.setText("Назад");
				ll1.addView(b1);

				b1 = new Button(this);
				b1.setLayoutParams(layoutParams);							
				b1.setId(10001);
				b1.setOnClickListener(this);
				b1.setText("В окно исходных данных");
				ll1.addView(b1);
			}else{
				TextView textView = new TextView(this);
				textView.setLayoutParams(layoutParams);
				textView.setText("В этой папке пока нет записей. Для добавления записей воспользуйтесь кнопкой \"Сохранить в БД\" в окне исходных данных.");
				ll1.addView(textView);
				
				textView = new TextView(this);
				textView.setLayoutParams(layoutParams);
				textView.setText(" ");
				ll1.addView(textView);
				
				Button b1 = new Button(this);
				b1.setLayoutParams(layoutParams);
				b1.setId(10000);
				b1.setOnClickListener(this);
				b1.setText("Назад");
				ll1.addView(b1);	
				
				b1 = new Button(this);
				b1.setLayoutParams(layoutParams);							
				b1.setId(10001);
				b1.setOnClickListener(this);
				b1.setText("В окно исходных данных");
				ll1.addView(b1);
			}
		}
	}
	public void scaleTextSizes() 
	{
		double scale = chart.screenScale;
		// The root views of the pages whose texts come from their layouts (pages 2, 3, 4, 12, 30).
		int[] layoutArray = textPageRootIds;
		for (int layoutId : layoutArray) 
		{
			LinearLayout parentLayout = (LinearLayout) findViewById(layoutId);
			int childCount = parentLayout.getChildCount();
			for (int i = 0; i < childCount; i++) 
			{
				View view = parentLayout.getChildAt(i);
				String viewType = view.toString();
				// Type is detected from toString(); indexOf > 0 requires the class name after
				// position 0, which holds for fully qualified names. A Button also matches
				// "Button" only, while an EditText matches both "TextView" and "EditText", so the
				// last branch wins.
				if (viewType.indexOf("TextView") > 0) 
				{
					TextView textView = (TextView) view;
					double originalSize = textView.getTextSize();
					double newSize = textView.getTextSize() * scale;
					// Sizes are set in pixels from a fixed base times screenScale, not from the
					// current size, so repeated calls do not compound. Example: scale 1.5 gives 24
					// px text and 27 px edit fields.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16 * scale));
				}
				if (viewType.indexOf("Button") > 0) 
				{
					Button button = (Button) view;
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (16 * scale));
				}
				if (viewType.indexOf("EditText") > 0) 
				{
					EditText editText = (EditText) view;
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (18 * scale));
				}
			}
		}
	}

	public void scrollViewToBottom(int id)
	{
		ScrollView sv = (ScrollView) findViewById(id);
		try 
		{
			// Scrolling by a large amount lands at the bottom as ScrollView clamps to its content
			// height.
			sv.scrollBy(0, 100000);
		} catch (Exception e) 
		{

		}
	}
	public void loadThemes(){
		chart.themeEntries = getResources().getStringArray(R.array.themes);
	}

	public void openLink(int page)
	{
		String url = "";
		if (page == 0) 
		{
			// deviceLanguage and languageIndex are concatenated without URL encoding; versionNames must
			// have an entry for every mode value.
			url = "http://aura-site.example/aura_help2.php?n1=" + deviceLanguage + "&n2=" + chart.languageIndex + "&v=" + versionNames[mode];
		} 
		else if (page == 1) 
		{
			url = "http://aura-site.example/aura_update.php?n1=" + deviceLanguage + "&n2=" + chart.languageIndex + "&v=" + versionNames[mode];
		} 
		else if (page == 2) 
		{
			url = "http://aura-site.example/aura_win.php?n1=" + deviceLanguage + "&n2=" + chart.languageIndex + "&v=" + versionNames[mode];
		} 
		else if (page == 3) 
		{
			url = "http://aura-site.example/aura_all.php?n1=" + deviceLanguage + "&n2=" + chart.languageIndex + "&v=" + versionNames[mode];
		} 
		else if (page == 4) 
		{
			url = "http://aura-site.example/aura_cons.php?n1=" + deviceLanguage + "&n2=" + chart.languageIndex + "&v=" + versionNames[mode];
		} 
		else if (page == 5) 
		{
			url = "http://aura-site.example/periods.php?n1=" + deviceLanguage + "&n2=" + chart.languageIndex + "&v=" + versionNames[mode];
		} 
		else if (page == 6) 
		{
			// store page of the edition selected by mode
			if (mode == 0) 
			{
				url = "http://play.google.com/store/apps/details?id=com.privelor.aurazodiacfree";
			} 
			else if (mode == 1) 
			{
				url = "http://play.google.com/store/apps/details?id=com.privelor.aurazodiacpro";
			} 
			else if (mode == 2) 
			{
				url = "http://play.google.com/store/apps/details?id=com.privelor.aurazodiacforpro";
			} 
			else if (mode == 3) 
			{
				url = "http://play.google.com/store/apps/details?id=com.privelor.aurazodiacforpro";
			}
		}
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	// ids 10000-10002 are navigation buttons, 1000+n are folders, 2000+n are records
	@Override
	public void onClick(View v) 
	{
		// Navigation ids are checked before screenState, so they work in any state; every other id
		// is interpreted by the current state.
		if (v.getId() == 10000) 
		{
			screenState = 1000;
			moyaBD(v);
		} 
		else if (v.getId() == 10001) 
		{
			screenState = 1000;
			showInputWindow();
		} 
		else if (v.getId() == 10002) 
		{
			screenState = 1000;
			izvLich(v);
		} 
		else if (screenState == 2) 
		{
			screenState = 3;
			izvFolder = v.getId() - 1000;
			izvLich(v);
		} 
		else if (screenState == 4) 
		{
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			int record = v.getId() - 2000;
			String data = sharedPrefs.getString("IzvPap" + izvFolder + "d" + record, "");
			// A missing record reads as "" and leaves the current screen unchanged.
			if (!"".equals(data)) 
			{
				parseBirthRecord(data);
				// State 0 is the chart view; saveCurrentData runs after recalculate so the loaded
				// record is persisted as the current input.
				screenState = 0;
				showInputWindow();
				postDefault(false);
				chart.computeChart();
				saveCurrentData();
			}
		} 
		else if (screenState == 12) 
		{
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			int record = v.getId() - 2000;
			String data = sharedPrefs.getString("BDPap" + selectedFolder + "d" + record, "");
			if (!"".equals(data)) 
			{
				parseBirthRecord(data);
				screenState = 0;
				showInputWindow();
				postDefault(false);
				chart.computeChart();
				saveCurrentData();
			}
		} 
		else if (screenState == 10) 
		{
			screenState = 11;
			selectedFolder = v.getId() - 1000;
			moyaBD(v);
		} 
		else if (screenState == 21) 
		{
			// Folder ids are 1000+n, so this yields the 1-based folder number.
			saveFolder = v.getId() - 1000;
			saveSlot = saveFolder;
			showSaveSuccess();
		}
	}

	// Back from the older viewbd screens: the main layout that they replaced comes back as it was,
	// on the birth data page (4) with its fields as typed when saveBD opened them.
	public void showInputWindow() {
		setContentView(containerLayout);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Configuration changes before setup completes are ignored, since chart and popups may not
		// exist yet.
		if(!configReady) return;
		
		try
		{
			infoPopup.dismiss();
		}
		catch(Exception dd)
		{
			
		}
		boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
		// Layout is rebuilt only when orientation actually flips, unless drawLocked forces it.
		if(chart.isPortrait != portrait || drawLocked)
		{
			applyScreenSize();
		
			chart.isPortrait = portrait;
			applyLayoutOrientation(portrait);
			updateButtonMargin();
		}
		if(currentPage==5)
		{		
			openTablesPage();
		}

		else if(currentPage==4 )
		{
			buildOrbisEditors();
		}
		// Toggling secondChartMode to 0 and back redraws both states so cached output matches the new
		// size; the final value stays 1.
		if(chart.secondChartMode==1)
		{
			chart.secondChartMode = 0;
			refreshChart(true);
			chart.secondChartMode=1;
			refreshChart(true);
		}
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth = display.getWidth();  // deprecated
		int screenHeight = display.getHeight();  // deprecated
		try
		{
			// A showing popup is dismissed and reshown at full new screen size; a popup that was
			// never created throws and is skipped.
			if (fullPopup.isShowing()) 
			{
				fullPopup.dismiss();
				fullPopup.setWidth(screenWidth);
				fullPopup.setHeight(screenHeight);
				fullPopup.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
			}
		}
		catch(Exception dd)
		{
			
		}
		try
		{
			if (infoPopup2.isShowing()) 
			{
				infoPopup2.dismiss();
				infoPopup2.setWidth(screenWidth);
				infoPopup2.setHeight(screenHeight);
				infoPopup2.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
			}
		}
		catch(Exception dd)
		{
			
		}
		try
		{
			if (optionsPopup.isShowing()) 
			{
				optionsPopup.dismiss();
				optionsPopup.setWidth(screenWidth);
				optionsPopup.setHeight(screenHeight);
				optionsPopup.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
			}
		}
		catch(Exception dd)
		{
			
		}
		
	}

	@Override
	@SuppressLint("NewApi") 
	public void onCreate(Bundle savedInstanceState) 
	{
		labels = new String[300];		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		context = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		animation = AnimationUtils.loadAnimation(context, R.animator.hideshow);
		containerLayout = (LinearLayout) findViewById(R.id.main2a);
		splashLayout = (RelativeLayout) findViewById(R.id.mainSplash);
		splashButton = (Button) findViewById(R.id.Splash);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth = display.getWidth();  // deprecated
		int screenHeight = display.getHeight();  // deprecated
		int minScreenDimension = Math.min(screenWidth, screenHeight);
		// Splash image side is a third-ish of the shorter screen edge, e.g. 1080x1920 gives
		// 1080/3.5 = 308 px.
		int imageSize = (int) (minScreenDimension / 3.5);
		try 
		{
			// splashImageMode is fixed to 2 here, so the splash image is always "a<mode+1>.jpg"; the
			// loop handles only index 0.
			splashImageMode = 2;
			for (int i = 0; i < 1; i++) 
			{
				if (splashImageMode == 1) 
				{
					bitmaps[i] = loadAssetBitmap("log" + (i + 1) + ".png");
				} 
				else if (splashImageMode == 2) 
				{
					bitmaps[i] = loadAssetBitmap("a" + (mode + 1) + ".jpg");
				} 
				else if (splashImageMode == 0) 
				{
					bitmaps[i] = loadAssetBitmap("log" + (i + 1) + ".png");
				}
				drawables[i] = new BitmapDrawable(getResources(), scaleBitmap(bitmaps[i], imageSize, imageSize));
			}
			splashButton.setBackgroundDrawable(drawables[0]);
		} 
		catch (IOException ioe) 
		{

		}
		
		// Clearing first guarantees a single pending run if onCreate happens again, e.g. after
		// recreation.
		startupHandler.removeCallbacks(startupTask);
		startupHandler.postDelayed(startupTask, 500);		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			navigateTo(1);
		} 
		else if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			stepBack();
		} 
		else 
		{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	public void onMyButtonClick(View v)
	{
		chart.aspectIndex = 0;
		// Every field must hold an integer; empty or non-numeric text throws NumberFormatException
		// and aborts the whole update before anything is saved.
		chart.birthYear = Integer.parseInt(((TextView) (findViewById(R.id.eGod))).getText().toString());
		chart.birthMonth = Integer.parseInt( ((TextView) (findViewById(R.id.eMes))).getText().toString() );
		chart.birthDay = Integer.parseInt( ((TextView) (findViewById(R.id.eDen))).getText().toString() );
		chart.birthHour = Integer.parseInt( ((TextView) (findViewById(R.id.eChas))).getText().toString() );
		chart.birthMinute = Integer.parseInt( ((TextView) (findViewById(R.id.eMin))).getText().toString() );
		chart.birthSecond = 0;
		chart.lonDegrees = Integer.parseInt( ((TextView) (findViewById(R.id.eDolgotaGr))).getText().toString() );
		chart.lonMinutes = Integer.parseInt( ((TextView) (findViewById(R.id.eDolgotaMin))).getText().toString() );
		chart.lonSeconds = Integer.parseInt( ((TextView) (findViewById(R.id.eDolgotaSec))).getText().toString() );
		RadioButton rbVostok = (RadioButton) findViewById(R.id.eDolgotaE);
		RadioButton rbSever = (RadioButton) findViewById(R.id.eShirotaN);
		RadioButton rMinus = (RadioButton) findViewById(R.id.eGmtMinus);
		if (rbVostok.isChecked()) 
		{
			chart.isEast = true;
		} 
		else 
		{
			chart.isEast = false;
		}
		chart.latDegrees = Integer.parseInt( ((TextView) (findViewById(R.id.eShirotaGr))).getText().toString() );
		chart.latMinutes = Integer.parseInt( ((TextView) (findViewById(R.id.eShirotaMin))).getText().toString() );
		chart.latSeconds = Integer.parseInt(((TextView) (findViewById(R.id.eShirotaSec))).getText().toString());
		if (rbSever.isChecked()) 
		{
			chart.isNorth = true;
		} 
		else 
		{
			chart.isNorth = false;
		}
		chart.timeZoneOffset = Float.parseFloat(((TextView) (findViewById(R.id.eGmt))).getText().toString());
		if (rMinus.isChecked()) 
		{
			// GMT is entered unsigned; the minus radio button supplies the sign, e.g. "3" with
			// minus checked gives -3.
			chart.timeZoneOffset = -chart.timeZoneOffset;
		}

		chart.chartName = ((TextView) (findViewById(R.id.eName))).getText().toString();
		// saveCurrentData is run in state 1 and then the state drops to 0 for the chart view.
		screenState = 1;
		saveCurrentData();
		screenState = 0;
		postDefault(false);
		
		chart.computeChart();
		// The typed birth is the one the forecast pages return to (getTempData).
		chart.saveTempData();
	    
	}

	@Override
	protected void onPause() 
	{
		saveCurrentData();
		saveCheckBoxes();
		// Settings and checkboxes are saved before the superclass pause, while views are still
		// attached.
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		long currentTime = System.currentTimeMillis();
		double accessX = event.getX();
		double accessY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			// Only the press time is recorded; the method never consumes touches.
			lastTick = currentTime;
		}
		else if (event.getAction() != MotionEvent.ACTION_UP) 
		{
			event.getAction();
		}
		return false;
	}

	public void orbMnOnOff(View view)
	{
		chart.orbMultiplierOn =true;
		postDefault(false);
	}

	public void loadColorPrefs()
	{
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		// Colors are stored per chart.themeNumber under "col3<index>_<slot>"; a missing key keeps
		// the current value.
		chart.themePalette[4]=sharedPreferences.getString("col3"+chart.themeNumber+"_4", chart.themePalette[4]);
		chart.themePalette[7]=sharedPreferences.getString("col3"+chart.themeNumber+"_7", chart.themePalette[7]);
		chart.themePalette[6]=sharedPreferences.getString("col3"+chart.themeNumber+"_6", chart.themePalette[6]);
		chart.themePalette[5]=sharedPreferences.getString("col3"+chart.themeNumber+"_5", chart.themePalette[5]);
		
		chart.themePalette[11]=sharedPreferences.getString("col3"+chart.themeNumber+"_11", chart.themePalette[11]);
		chart.themePalette[12]=sharedPreferences.getString("col3"+chart.themeNumber+"_12", chart.themePalette[12]);
		chart.themePalette[13]=sharedPreferences.getString("col3"+chart.themeNumber+"_13", chart.themePalette[13]);
		chart.themePalette[14]=sharedPreferences.getString("col3"+chart.themeNumber+"_14", chart.themePalette[14]);

		chart.themePalette[8]=sharedPreferences.getString("col3"+chart.themeNumber+"_8", chart.themePalette[8]);
		chart.themePalette[9]=sharedPreferences.getString("col3"+chart.themeNumber+"_9", chart.themePalette[9]);
		chart.themePalette[38]=sharedPreferences.getString("col3"+chart.themeNumber+"_38", chart.themePalette[38]);
	}

	public void poiskGoroda(View view) {
		coordsMode=true;
		padEmptyFields();
		LinearLayout host0 = (LinearLayout) findViewById(R.id.Goroda);
		host0.removeAllViews();
		cityFilterMode =false;
		hasError=true;
		TextView tv;

		tv = (TextView) findViewById(R.id.GorodaZag);
		tv.setText(Html.fromHtml("<b>" + labels[1] + "</b>"));
		// Text size scales with the chart radius and the selected scale factor: 18 × screenScale ×
		// scaleFactors[scaleIndex] pixels.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (18.0 * chart.screenScale * scaleFactors[scaleIndex]));
		tv.setGravity(Gravity.CENTER);
		navigateTo(2);
		((TextView) findViewById(R.id.progress1)).setText(labels[2]);
		LinearLayout host2 = (LinearLayout) findViewById(R.id.GorodaFounded2);
		host2.removeAllViews();
		addTextRow(host2, "");
		scrollViewToTop(R.id.VvodGorodaScroll);
	}

	public void poiskMoegoGoroda(View view) {
		cityFilterMode =true;

		navigateTo(2);
		scrollViewToTop(R.id.VvodGorodaScroll);
	}

	/**
	 * Applies the entry selected by chart.themeNumber as the active theme. The entry is split on
	 * "|". Field 1 chooses the base palette: 1 means light, anything else means dark. Fields from
	 * index 4 onward are "id:value" pairs.
	 */
	public void loadTheme(){
		String entry = chart.themeEntries[chart.themeNumber];
		chart.themeFields=entry.split("\\|");
		// A field 1 that is not a number throws NumberFormatException here, before any colour is
		// changed.
		if(Integer.parseInt(chart.themeFields[1])==1){
	 		chart.themePalette=getResources().getStringArray(R.array.themeLight);
		}else{
			chart.themePalette=getResources().getStringArray(R.array.themeDark);
		}
 		hasPresetTheme=false;
		// Id 99 is not a colour slot: its value becomes chart.circleImageIndex and marks the theme as
		// preset. Any other id overwrites that index in themePalette, so ids must fit within the base
		// palette array. Example: "3:FF0000" replaces themePalette[3].
		for(int i=4;i<chart.themeFields.length;i++){
			String[] parts = chart.themeFields[i].split(":");
			int itemId=Integer.parseInt(parts[0]);
			if(itemId==99){
				chart.circleImageIndex=Integer.parseInt(parts[1]);
				hasPresetTheme=true;
			}else{
				chart.themePalette[itemId]=parts[1];
			}
		} 
		// Saved preferences load after the theme overrides, so user settings take precedence over
		// the theme entry.
		loadKrugPrefs();
		loadColorPrefs();
 		// The clamp runs after the preferences load, so a value from either source ends up at 14
 		// or below.
 		if(chart.circleImageIndex>14){chart.circleImageIndex=14;}
		// Clearing backgroundLoaded first makes loadBackground rebuild the background for the new
		// palette.
		chart.backgroundLoaded=false;
		chart.loadBackground();
		// The circle bar of page 13 shows this theme's circle image and picks another.
		SeekBar circleBar = (SeekBar) findViewById(R.id.SeekBar04);
		circleBar.setOnSeekBarChangeListener(null);
		circleBar.setProgress(chart.circleImageIndex);
		circleBar.setOnSeekBarChangeListener(new CircleSeekListener(this));

		chart.isChanged=true;
	}

	public void updateFlipAnimation() {
 		if (animateEnabled && animOn) {
			Animation flipInAnim = AnimationUtils.loadAnimation(this, R.animator.flipin2);
 			flipper.setInAnimation(flipInAnim);
		}else{
 			flipper.setInAnimation(null);
		}
	}

	public void rCh(View view){
		restoreColorSliders();
	}

	/**
	 * The string array depends on chart.languageIndex and must hold at least 454 entries, because
	 * index 453 is read below when mode > 1.
	 */
	public void loadStringResources() {
		labels = getResources().getStringArray(languageArrayIds[chart.languageIndex]);
		languageData = labels;
 		for(int i=0;i<labels.length;i++){
			// Resource strings use "#br" as a line-break marker. It is turned into HTML here so
			// later Html.fromHtml calls show the breaks.
			labels[i]=labels[i].replace("#br", "<br>");
		}
		// Entries 70 to 81 are the twelve month names. They are copied into both titles and
		// chart.monthNames, so both arrays need 12 slots.
		for (int i = 0; i < 12; i++) {
			monthTitles[i] = labels[70+i];
 			chart.monthNames[i]=labels[70+i];
		}
		// For mode above 1, fixed slots are replaced by alternative texts from later in the array,
		// and slot 361 is blanked.
		if(mode>1){
 			labels[312] = labels[352];
			labels[313] = labels[353];
			labels[314] = labels[354];
			labels[315] = labels[355];
			labels[316] = labels[356];
 			labels[359]=labels[360];
 			labels[170] = labels[402];
 			labels[430] = labels[450];
			labels[434] = labels[451];
			labels[435] = labels[452];
			labels[440] = labels[453];
 			labels[361] ="";
		}

	}
 
	@SuppressLint("NewApi")
	public void saveBD(View view) {
		screenState = 1;
 		saveCurrentData();

		// record: name;dd.mm.yyyy;hh:mm:0;gmt;  ;latitude;longitude
		String info = "";
		TextView tv;
		tv = (TextView) findViewById(R.id.eName);
		info += tv.getText().toString();
		info+=";";
		tv = (TextView) findViewById(R.id.eDen);
		info += tv.getText().toString();
		info+=".";
		tv = (TextView) findViewById(R.id.eMes);
		info += tv.getText().toString();
		info+=".";
		tv = (TextView) findViewById(R.id.eGod);
		info += tv.getText().toString();
		info+=";";
		tv = (TextView) findViewById(R.id.eChas);
		info += tv.getText().toString();
		info+=":";
		tv = (TextView) findViewById(R.id.eMin);
		info += tv.getText().toString();
		info+=":";
		info+="0";
		info+=";";
		RadioButton rb1 = (RadioButton) findViewById(R.id.eDolgotaE);
 		RadioButton rb2 = (RadioButton) findViewById(R.id.eShirotaN);
 		boolean isChecked = ((RadioButton) findViewById(R.id.eGmtMinus)).isChecked();
 		// The minus sign comes only from the GMT radio button, so the eGmt field itself holds the
 		// absolute offset.
 		if(isChecked){info+="-";}
 		tv = (TextView) findViewById(R.id.eGmt);
 		info += tv.getText().toString();
		info+=";";
		info+="  ";
		info+=";";
 		tv = (TextView) findViewById(R.id.eShirotaGr);
		info += tv.getText().toString();
		if (rb2.isChecked()) {
			info+="n";
		} else {
			info+="s";
		}
		tv = (TextView) findViewById(R.id.eShirotaMin);
		info += tv.getText().toString();
		info+=";";
		tv = (TextView) findViewById(R.id.eDolgotaGr);
		info += tv.getText().toString();
		if(rb1.isChecked()){
			info+="e";
		}else{
			info+="w";
		}
		tv = (TextView) findViewById(R.id.eDolgotaMin);
		info += tv.getText().toString();
 
		// The content view is replaced only after every field has been read, because the views
		// looked up above belong to the previous layout.
		setContentView(R.layout.viewbd);
		LinearLayout LL = (LinearLayout) findViewById(R.id.bdLL1);
		ViewGroup.LayoutParams lParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
  		// The record is handed to moyaBD through pendingData, with screenState 20 set first.
  		pendingData = info;
 		screenState = 20;
		moyaBD(null);
	}

	public void saveBD2(View view) {
		TextView etShirG = (TextView) findViewById(R.id.eShirotaGr);
		TextView etShirMin = (TextView) findViewById(R.id.eShirotaMin);
		TextView etShirSec = (TextView) findViewById(R.id.eShirotaSec);

		TextView etDolG = (TextView) findViewById(R.id.eDolgotaGr);
		TextView etDolMin = (TextView) findViewById(R.id.eDolgotaMin);
		TextView etDolSec = (TextView) findViewById(R.id.eDolgotaSec);

		TextView etGmt = (TextView) findViewById(R.id.eGmt);

		// Empty coordinate and GMT fields become "0", so the parse calls below do not fail on
		// empty input. Text that is present but not numeric still throws.
		if (etShirG.getText().toString().length() < 1) {
			etShirG.setText("0");
		}
		if (etShirMin.getText().toString().length() < 1) {
			etShirMin.setText("0");
		}
		if (etShirSec.getText().toString().length() < 1) {
			etShirSec.setText("0");
		}

		if (etDolG.getText().toString().length() < 1) {
			etDolG.setText("0");
		}
		if (etDolMin.getText().toString().length() < 1) {
			etDolMin.setText("0");
		}
		if (etDolSec.getText().toString().length() < 1) {
			etDolSec.setText("0");
		}

		if (etGmt.getText().toString().length() < 1) {
			etGmt.setText("0");
		}
		int shirGr = Integer.parseInt(etShirG.getText().toString());
		int shirMin = Integer.parseInt(etShirMin.getText().toString());
		int shirSec = Integer.parseInt(etShirSec.getText().toString());
		RadioButton rb = (RadioButton) findViewById(R.id.eShirotaN);
 		boolean northChecked = rb.isChecked();

		int dolGr = Integer.parseInt(etDolG.getText().toString());
		int dolMin = Integer.parseInt(etDolMin.getText().toString());
		int dolSec = Integer.parseInt(etDolSec.getText().toString());
		rb = (RadioButton) findViewById(R.id.eDolgotaE);
		boolean eastChecked = rb.isChecked();
 		double timeZone = Double.parseDouble(etGmt.getText().toString());

 		RadioButton rbGmtN;
 		RadioButton rbGmtS;
 		rbGmtS = (RadioButton) findViewById(R.id.eGmtMinus);
 		rbGmtN = (RadioButton) findViewById(R.id.eGmtPlus);
		boolean checked = rbGmtS.isChecked();
 		// A checked minus button negates the zone. Example: "3" with minus checked gives -3.0.
 		if(checked){timeZone*=-1;}

 		TextView tvCity = (TextView) findViewById(R.id.eCity);
 		TextView tvCountry = (TextView) findViewById(R.id.eCountry);
 		TextView tvTimeZoneName = (TextView) findViewById(R.id.eChasPoyas);
		String cityName = tvCity.getText().toString();
		String countryName = tvCountry.getText().toString();
		String timeZoneName = tvTimeZoneName.getText().toString();
		
 		padEmptyFields();
 
  		setupPage(shirGr, shirMin, shirSec, dolGr, dolMin, dolSec,
 				timeZone, northChecked, eastChecked, cityName, timeZoneName, 0, countryName);
	}

	public void seek1(View view) {
 		int progress = orbisSeekBar.getProgress();
		progress-=100;
		int max = 2900;
		if(progress>max){progress=max;}
 		orbisSeekBar.setProgress(progress);
	}

	public void seek2(View view) {
 		int progress = orbisSeekBar.getProgress();
		progress+=100;
		int min = 0;
		if(progress<min){progress=min;}
 		orbisSeekBar.setProgress(progress);

 	}

	/**
	 * Resets the orbis slider to its default position of 900.
	 */
	public void seek3(View view) {
 		orbisSeekBar.setProgress(900);
	}

	/**
	 * Applies only when mode is below 2. The checkbox picks a menu offset of 100 or 0 before the
	 * boxes are saved and the direction is applied.
	 */
	public void setDFullScreen(View view){
		if(mode<2){
			CheckBox cb4fs=(CheckBox) findViewById(R.id.DirCheck9);
			boolean b=cb4fs.isChecked();
			if(b){
				setMenuOffset(100, false);
			}else{
				setMenuOffset(0, false);
			}
			saveCheckBoxes();
			applyDirection();
		}
	}

	// DirCheck1-8: a key box (1-4) clears the other keys; the boxes are saved and the list is
	// rebuilt.
	public void setDirOptions(View view) {
		boolean isKey = false;
		for (int key : directKeys) isKey |= view.getId() == key;
		if (isKey)
			for (int key : directKeys) ((CheckBox) findViewById(key)).setChecked(key == view.getId());
		saveCheckBoxes();
		applyDirection();
	}

	// The builder of the directions page (23): the saved options are loaded, the minute buttons
	// (TotalMinutesListener: +1, +5, +15 and back to 0) are added once, and the list starts again
	// from the birth time without added minutes.
	public void resetAndRedraw() {
		loadCheckBoxState();
		LinearLayout rekti = (LinearLayout) findViewById(R.id.DirectRekti);
		if (rekti.getChildCount() == 0) {
			ViewGroup.LayoutParams wrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			RowLayout row = addRowLayout(rekti);
			for (int i = 0; i < 4; i++)
				addSizedButton(14, row, wrap, i != 3 ? "+" + minuteSteps[i] : "0", new TotalMinutesListener(this, i));
			directRektiBox = addTextView(rekti, wrap, 14, false, "");
		}
		addedMinutes = 0;
		directRektiBox.setText("[ " + addedMinutes + " \u043c\u0438\u043d. ]");
		applyDirection();
	}

	// Rebuilds the list of directions (DirectListRunnable) on the UI thread, with the key checked
	// among DirCheck1-4 and the birth time moved when minutes have been added.
	public void applyDirection() {
		directType = 0;
		for (int i = directKeys.length - 1; i >= 0; i--)
			if (((CheckBox) findViewById(directKeys[i])).isChecked()) directType = i;
		directRekti = addedMinutes != 0;
		listHandler.removeCallbacks(listRunnable);
		listHandler.post(listRunnable);
	}

	/**
	 * Fills aspects for the directions list: a shown planet or a house cusp, moved forward by the
	 * arc, meets a natal planet or cusp after that many degrees, up to 120 (DirectListRunnable
	 * samples the Sun's arc that far). Kind 1 is a cusp (cityNames), kind 2 a planet
	 * (planetGlyphs); DirCheck5-8 list planet to planet, planet to cusp, cusp to planet and cusp
	 * to cusp. The list is sorted by arc.
	 */
	public void updateAspects() {
		int[] pairBoxes = {R.id.DirCheck5, R.id.DirCheck6, R.id.DirCheck7, R.id.DirCheck8};
		boolean[] pairs = new boolean[4];
		for (int i = 0; i < 4; i++) pairs[i] = ((CheckBox) findViewById(pairBoxes[i])).isChecked();
		directionArcs = new ArrayList<SortableValue>();
		for (int from = 0; from < 27; from++) {
			for (int to = 0; to < 27; to++) {
				int fromKind = from < 15 ? 2 : 1, toKind = to < 15 ? 2 : 1;
				int fromIndex = from < 15 ? from : from - 14, toIndex = to < 15 ? to : to - 14;
				if (from == to || !pairs[(fromKind == 1 ? 2 : 0) + (toKind == 1 ? 1 : 0)]) continue;
				if ((fromKind == 2 && !chart.planetVisible[fromIndex]) || (toKind == 2 && !chart.planetVisible[toIndex])) continue;
				double fromLon = fromKind == 2 ? chart.planetLongitudes[fromIndex] : chart.cusps[fromIndex];
				double toLon = toKind == 2 ? chart.planetLongitudes[toIndex] : chart.cusps[toIndex];
				double arc = chart.normalizeDegrees(toLon - fromLon);
				if (arc > 0 && arc < 120) directionArcs.add(new SortableValue(this, arc, toKind, fromKind, toIndex, fromIndex));
			}
		}
		Collections.sort(directionArcs);
	}

	public void setSeekPeriod(View view){
		if(view.getId()==R.id.ttt1){
			seekPeriod=0;
		}else if(view.getId()==R.id.ttt2){
			seekPeriod=1;
		}else if(view.getId()==R.id.ttt3){
			seekPeriod=2;
		}else if(view.getId()==R.id.ttt4){
			seekPeriod=3;
		}else{
			seekPeriod=0;
		}
		// The dials (rotateByTouch) turn the unit chosen here.
		rotationTarget = seekPeriod;
		updateButtonStyles();
		updateTm2Mode();
	}

	public void start1(View view) {
		navigateTo(1);
	}

	public void start2(View view) {
		navigateTo(22);
 	}

	public void start3(View view) {
		navigateTo(120);
 	}

	public void initFlipper() {
		flipper = new ViewFlipper(this);
		flipper = (ViewFlipper) findViewById(R.id.vf1);
		if (animateEnabled && animOn) {
			updateFlipAnimation();
		}

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int id : layoutIds) {
			View v = inflater.inflate(id, null);
			flipper.addView(v);
		}
	}

	public void timeButs2(View view) {
		int num = 0;
		if (view.getId() == R.id.tPlus1) {
			num = 1;
		} else if (view.getId() == R.id.tPlus2) {
			num = 2;
		} else if (view.getId() == R.id.tPlus3) {
			num = 3;
		} else if (view.getId() == R.id.tPlus4) {
			num = 4;
		} else if (view.getId() == R.id.tPlus5) {
			num = 5;
		} else if (view.getId() == R.id.tPlus6) {
			num = 6;
		}
		// Buttons tPlus1 to tPlus6 map to columns 0 to 5 of periodSteps. The row is chosen by
		// seekPeriod.
		if (num > 0) {
			num--;
			double timeFactor=1;
			// In progress mode each step is divided by the time factor of the current action and
			// converted to the unit of shiftMinutes. Row 1 is multiplied by 60, row 2 by 24*60, and row
			// 3 by 24*30.436875*60, where 30.436875 = 365.2425 / 12 is the mean month length in
			// days. Example: a row-3 step of 1 with timeFactor 1 adds 43829.1.
			if(progressMode){
				timeFactor=chart.timeFactors[chart.progressionType];
			}
			if (seekPeriod == 0) {
				chart.shiftMinutes += (periodSteps[seekPeriod][num] / timeFactor);
			} else if (seekPeriod == 1) {
				// Outside progress mode, rows 1 to 3 change their own fields (shiftHours, shiftDays,
				// shiftMonths) without unit scaling.
				if (!progressMode) {
					chart.shiftHours += (periodSteps[seekPeriod][num]/timeFactor);
				} else {
					chart.shiftMinutes += ((periodSteps[seekPeriod][num]/timeFactor) * 60);
				}
			} else if (seekPeriod == 2) {
				if (!progressMode) {
					chart.shiftDays += (periodSteps[seekPeriod][num]/timeFactor);
				} else {
					chart.shiftMinutes += ((periodSteps[seekPeriod][num]/timeFactor) * 24 * 60);
				}
			} else if (seekPeriod == 3) {
				if (!progressMode) {
					chart.shiftMonths += (periodSteps[seekPeriod][num]/timeFactor);
				} else {
					chart.shiftMinutes += ((periodSteps[seekPeriod][num]/timeFactor) * 24 * 30.436875 * 60);
				}
			}
			postDefault(true);
		}
 	}

	/**
	 * Handles the save/reset buttons, the tm option boxes, and the eight step buttons. Step
	 * buttons map to columns 0 to 7 of the periodSteps row chosen by radioPeriod.
	 */
	public void timeButttons(View view) {
		int column;
 		if (view.getId() == R.id.SaveTime1) {
			restoreBirthDate();
 			// In plain mode the stored time is reapplied as is. In solar, progress or direction
 			// mode the displayed time is saved first and the chart is recomputed.
 			if(!transitMode&&!progressMode&&!directionMode){
				postDefault(false);
 			}else{
				chart.saveTempData();
 				postDefault(true);
			}
 			scheduleSaveCurrentData();
 		} else if (view.getId() == R.id.SaveTime2) {
			resetAccumulators();
			// The reset reloads temporary data only in the derived modes, before the redraw.
			if(transitMode||progressMode||directionMode){
				chart.getTempData();
			}
 			postDefault(true);
		}else if(view.getId()==R.id.tm2){
			CheckBox cb = (CheckBox) findViewById(R.id.tm2);
			saveTmCheckboxes();
			if(cb.isChecked()){
				TimeRadio(view);
			}else{
				// Turning tm2 off restores the default aspect flag and redraws only when the flag
				// actually changes.
				if(chart.isCosmogram!=defaultAspectFlag){
					chart.isCosmogram=defaultAspectFlag;
					postDefault(true);
				}

			}
		}else if(view.getId()==R.id.tm3){
			TimeRadio(view);
			saveTmCheckboxes();
		}else if(view.getId()!=R.id.tm4&&view.getId()!=R.id.tm7){
			column=0;
			if(view.getId()==R.id.timeBut1){
 				column=1;
			}else if(view.getId()==R.id.timeBut2){
				column=2;
			}else if(view.getId()==R.id.timeBut3){
				column=3;
			}else if(view.getId()==R.id.timeBut4){
				column=4;
			}else if(view.getId()==R.id.timeBut5){
				column=5;
			}else if(view.getId()==R.id.timeBut6){
				column=6;
			}else if(view.getId()==R.id.timeBut7){
				column=7;
			}else if(view.getId()==R.id.timeBut8){
				column=8;
 			}

			if(column>0&&column<=8){
				column-=1;
				if(radioPeriod==0){
					chart.shiftMinutes += this.periodSteps[radioPeriod][column];
				}else if(radioPeriod==1){
					chart.shiftHours += this.periodSteps[radioPeriod][column];
				}else if(radioPeriod==2){
					chart.shiftDays += this.periodSteps[radioPeriod][column];
				}else if(radioPeriod==3){
					chart.shiftMonths += this.periodSteps[radioPeriod][column];
				}
				postDefault(true);
			}
		}else {
			saveTmCheckboxes();
		}
	}

	public void timeButttons2(View view) {
 		if (view.getId() == R.id.SaveTime1) {
 			restoreDateFromBackup();
 			postDefault(false);
 			scheduleSaveCurrentData();
 		} else if (view.getId() == R.id.SaveTime2) {
			resetAccumulators();
			postDefault(true);
			// Returning here skips the shared handling after the branch chain.
			return;
 		}else if(view.getId() == R.id.tm1){
			saveTmCheckboxes();
 			if(!timerRunning){
 				updateAspectFlags(true);
			}else{
				updateAspectFlags(false);
			}
 		}else if(view.getId() == R.id.tm2){
			saveTmCheckboxes();
 			updateTm2Mode();
	        }else if(view.getId() == R.id.tm3){
			CheckBox cb = (CheckBox) findViewById(R.id.tm3);
			boolean b=chart.isGridVisible;
			chart.isGridVisible=cb.isChecked();
			// The redraw runs only when the grid visibility really changed.
			if(b!=chart.isGridVisible){
				postDefault(true);
			}
			saveTmCheckboxes();
		}
	}
 
	public void saveStartTime() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sp.edit();
 		ed.putLong("StartTime", System.currentTimeMillis());
		ed.commit();
	}

	public void readStartTime() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
 		chart.startTime = sp.getLong("StartTime", 0);
  	}

	public void resetState() {
		lastLocation = null;
  		startLocation();
  		startWorker();
   	}
  
	/**
	 * Empty date and time fields get "0", so a date never reaches the record or the parser as an
	 * empty string. An empty name takes labels[0], so labels must already be loaded.
	 */
	public void padEmptyFields() {
 		if (((TextView) findViewById(R.id.eGod)).getText().toString().length() < 1) {
			((TextView) findViewById(R.id.eGod)).setText("0"+ ((TextView) findViewById(R.id.eGod)).getText().toString());
		}
		if (((TextView) findViewById(R.id.eMes)).getText().toString().length() < 1) {
			((TextView) findViewById(R.id.eMes)).setText("0"+ ((TextView) findViewById(R.id.eMes)).getText().toString());
 		}
		if (((TextView) findViewById(R.id.eDen)).getText().toString().length() < 1) {
			((TextView) findViewById(R.id.eDen)).setText("0"+ ((TextView) findViewById(R.id.eDen)).getText().toString());
 		}
		if (((TextView) findViewById(R.id.eChas)).getText().toString().length() < 1) {
			((TextView) findViewById(R.id.eChas)).setText("0"+ ((TextView) findViewById(R.id.eChas)).getText().toString());
 		}
		if (((TextView) findViewById(R.id.eMin)).getText().toString().length() < 1) {
			((TextView) findViewById(R.id.eMin)).setText("0"+ ((TextView) findViewById(R.id.eMin)).getText().toString());
		}
		if (((TextView) findViewById(R.id.eName)).getText().toString().length() < 1) {
			((TextView) findViewById(R.id.eName)).setText(labels[0]);
		}
	}

	public void restartWorker() {
		try {
			progressWaitThread.interrupt();
		} catch (Exception e) {
 		}
 		progressWaitThread = new Thread(new ProgressWaitThread(this));
		progressWaitThread.start();
	}

	/**
	 * Keys Pl0 to Pl14 and As0 to As14 need at least 15 entries in shownPlanets and aspectPlanets.
	 * Keys AsHs0 to AsHs11 need 12 entries in aspectCusps.
	 */
	public void savePreferences2() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sp.edit();
		for (int i = 0; i <15; i++) {
			ed.putBoolean("Pl"+i, chart.shownPlanets[i]);
			ed.putBoolean("As"+i, chart.aspectPlanets[i]);
		}
		for (int i = 0; i <12; i++) {
			ed.putBoolean("AsHs"+i, chart.aspectCusps[i]);
		}
		ed.commit();
	}

	/**
	 * Zoom changes in steps of 10 and stays within 25 to 300. Example: 30 minus 10 becomes 25. Any
	 * exception during save or reload is dropped.
	 */
	public void zoomWeb(View v) {
		try {
 			if (v.getId() == R.id.zoom1) {
				zoomPercent -= 10;
				if (zoomPercent < 25) {
					zoomPercent = 25;
				}
			} else {
				zoomPercent += 10;
				if (zoomPercent > 300) {
					zoomPercent = 300;
				}
			}

			saveZoom();
			reloadWebZoom();

		} catch (Exception e) {
		}
	}
}
