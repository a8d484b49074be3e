package fr.ixrotor.julienGley.iTagAlarm;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;

public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _prefs = null;
public static anywheresoftware.b4a.objects.Timer _timerlist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvtags = null;
public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
public fr.ixrotor.julienGley.iTagAlarm.resourcemanager _resourcemanager = null;
public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;
public fr.ixrotor.julienGley.iTagAlarm.slider _slider = null;
public fr.ixrotor.julienGley.iTagAlarm.camera _camera = null;
public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;

static class WaitForLayout implements Runnable {
	@Override
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
		} else {
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
	if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.main");
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
	}
	else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (main).");
			p.finish();
		}
	}
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
}
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.main");
    processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    initializeProcessGlobals();
    initializeGlobals();
    BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (main) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    invalidateOptionsMenu();
}
@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
starter._process_globals();
resourcemanager._process_globals();
ble_scan._process_globals();
slider._process_globals();
camera._process_globals();
httputils2service._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._resourcemanager._resources.Initialize(uk.co.martinpearman.b4a.content.res.Resources.RESOURCE_SOURCE_APPLICATION);
mostCurrent._activity.LoadLayout("1",mostCurrent.activityBA);
mostCurrent._resourcemanager._localizeactivity(mostCurrent.activityBA,mostCurrent._activity);
// slider reads nbRate with Double.parseDouble, so it must never be empty
if ((_prefs.GetString("nbRate")).equals("")) { 
_prefs.SetString("nbRate",BA.NumberToString(0));
 };
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"Settings","Settings")),"mnuSettings");
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._ble_scan.getObject()));
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._ble_scan.getObject()),"Scan");
_timerlist.Initialize(processBA,"TimerList",(long) (1000));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_timerlist.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_resume() throws Exception{
_timerlist_tick();
_timerlist.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lvtags = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
public static String  _lvtags_itemclick(int _position,Object _value) throws Exception{
mostCurrent._ble_scan._currentbeacon = (fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon)(mostCurrent._starter._keyvaluestore.loadBeacon(BA.ObjectToString(_value)));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._slider.getObject()));
return "";
}
public static String  _mnusettings_click() throws Exception{
anywheresoftware.b4a.objects.preferenceactivity.PreferenceScreenWrapper _screen = null;
anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper _cat = null;
_screen = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceScreenWrapper();
_cat = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper();
_screen.Initialize(mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"Settings","Settings"),"");
_cat.Initialize(mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"Options","Options"));
_cat.AddCheckBox("background",mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"Background_mode","Background mode"),"",anywheresoftware.b4a.keywords.Common.False);
_cat.AddCheckBox("autoStop",mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"Auto_stop_beep","Stop beeping in zone 0"),"",anywheresoftware.b4a.keywords.Common.False);
_cat.AddEditText("sound",mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"Beep_sound","Beep sound"),"","");
_cat.AddEditText("UDPaddress",mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"UDP_address","UDP address"),"","");
_cat.AddEditText("UDPport",mostCurrent._resourcemanager._localize(mostCurrent.activityBA,"UDP_port","UDP port"),"","5000");
_screen.AddPreferenceCategory(_cat);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_screen.CreateIntent()));
return "";
}
public static String  _process_globals() throws Exception{
_prefs = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager();
_timerlist = new anywheresoftware.b4a.objects.Timer();
return "";
}
// Lists the stored tags: the new name or the name, then the distance or Lost
public static String  _timerlist_tick() throws Exception{
BA.IterableList _keys = null;
fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon _b = null;
String _txt = "";
int _i = 0;
mostCurrent._lvtags.Clear();
_keys = mostCurrent._starter._keyvaluestore.listBeaconKeys();
final int limit3 = _keys.getSize();
for (_i = 0;_i < limit3 ;_i++ ) {
_b = (fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon)(mostCurrent._starter._keyvaluestore.loadBeacon(BA.ObjectToString(_keys.Get(_i))));
if (_b.Lost) { 
_txt = "Lost";
 }else {
_txt = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_b.Distance))+" m";
 };
if ((_b.NewName).equals("")) { 
mostCurrent._lvtags.AddTwoLines2(BA.ObjectToCharSequence(_b.Name),BA.ObjectToCharSequence(_txt),_keys.Get(_i));
 }else {
mostCurrent._lvtags.AddTwoLines2(BA.ObjectToCharSequence(_b.NewName),BA.ObjectToCharSequence(_txt),_keys.Get(_i));
 };
 }
return "";
}
}
