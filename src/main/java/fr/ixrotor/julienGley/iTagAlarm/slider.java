/*
 * Runs a tabbed screen for viewing and configuring the single beacon record held in ble_scan's
 * currentbeacon. Android lifecycle callbacks are bridged into the B4A runtime through processBA.
 * onCreate installs a layout and polls with WaitForLayout until it has been measured.
 * afterFirstLayout then builds activityBA, runs the globals and raises activity_create and
 * activity_resume, which reach the static underscore handlers below. Those handlers reach views
 * and the beacon through mostCurrent and save every edit with keyvaluestore.saveBeacon. A 200 ms
 * timer refreshes the labels and steps a retry counter over ble_scan's pendingcommand. mostCurrent
 * is set in onCreate and onResume and cleared in onPause, so the handlers expect a live, resumed
 * instance.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can register menu items through addMenuItem; every static
 * handler in the class reaches views through mostCurrent rather than this.
 */
public class slider extends Activity implements B4AActivity{
	/**
	 * Instance in front: set in onCreate and onResume, set to null in onPause; the static handlers
	 * dereference it without a null check.
	 */
	public static slider mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout sees a measured layout; once true, later
	 * WaitForLayout runs stop at once, so afterFirstLayout is entered at most once per create.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; later creates pass
	 * false as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context, built by the first onCreate and reused by later instances; all
	 * event raising and hooks go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance context bound to the layout; it stays null until afterFirstLayout, which is how
	 * onResume tells a fresh create from a return to the screen.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem; null means no items were added, and onCreateOptionsMenu then
     * shows no menu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it,
     * so two copies of this screen do not live side by side.
     */
    public static WeakReference<Activity> previousOne;
    	/**
    	 * Cached answer to whether activity_keypress exists; null until the first key-down looks
    	 * it up.
    	 */
    	private Boolean onKeySubExist = null;
    /**
     * Same cache for activity_keyup, filled on the first key-up.
     */
    private Boolean onKeyUpSubExist = null;
    

/**
 * Created once per process by _process_globals and given its 200 ms interval in activity_create;
 * only page selection enables it, and each tick runs _timer1_tick.
 */
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
/**
 * Tick counter for the pendingcommand states in _timer1_tick; _globals and every state change
 * there set it back to 0.
 */
public static int _retrycount = 0;
/**
 * Map type that _btmap_click toggles; _globals starts it at MAP_TYPE_NORMAL.
 */
public static int _maptype = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.TabStripViewPager _tabstrip1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbname = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbdistance = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbfollow = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btsearch = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbnotifylost = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbpicturefound = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbsmsfound = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbsmssent = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbif = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btif = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbautomate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btautomate = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbweb = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btweb = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbnotifylowbat = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edchangename = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btchangename = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgbeaconl = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgbeaconr = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btaddtel = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtsms = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgifttt = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgif = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb3 = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedkey = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedval1 = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedval2 = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedval3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgautomate = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgautomateflow = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgautomateflow2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb1a = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb2a = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb3a = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb4a = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb5a = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb6a = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb7a = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedval1a = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedval2a = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedval3a = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgudp = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imghttp = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgmqtt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbudp = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbhttp = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbmqtt = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedudpmess = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedhttpmess = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedmqttserver = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedmqttlogin = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedmqttpassword = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedmqtttopic = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _fedmqttmess = null;
/**
 * Replaced by the fragment's map in _mapfragment1_ready; until then IsInitialized is false, which
 * the resume and page-2 paths check before clearing it.
 */
public anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper _googlemap = null;
public anywheresoftware.b4a.objects.MapFragmentWrapper _mapfragment1 = null;
public uk.co.martinpearman.b4a.googlemapsextras.GoogleMapsExtras _googlemapsextras = null;
/**
 * Collects marker positions for _animate; _mapfragment1_ready reinitializes it and
 * _activity_resume sets it to a null object.
 */
public uk.co.martinpearman.b4a.com.google.android.gms.maps.model.LatLngBoundsBuilder _boundsbuilder = null;
public adr.stringfunctions.stringfunctions _stringfunctions = null;
public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;
public fr.ixrotor.julienGley.iTagAlarm.camera _camera = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adview = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
public uk.co.martinpearman.b4a.content.res.Resources _resources = null;
public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;
public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
public fr.ixrotor.julienGley.iTagAlarm.resourcemanager _resourcemanager = null;
public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;

/**
 * Polls on the main handler every 5 ms until the layout has a width, then fixes that size and
 * calls afterFirstLayout exactly once for the current instance.
 */
static class WaitForLayout implements Runnable {
	@Override
	public void run() {
		// Stop polling once the layout was handled or when the instance was paused in the
		// meantime.
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		// A width of 0 means the layout has not been measured yet, so the runnable posts itself
		// again.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
		} else {
			// Copies the measured size into the layout params so the layout keeps the size it had
			// at first layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
/**
 * Makes this instance current, builds processBA on the very first create or finishes a leftover
 * paused instance, installs a new BALayout and starts WaitForLayout. The activity stays marked as
 * paused until afterFirstLayout resumes it.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
	// processBA is null only on the first create in the process: subs are loaded from this class
	// and the screen density is handed to BALayout for scaling.
	if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.slider");
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
            
	}
	else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (slider).");
			p.finish();
		}
	}
    // Marked paused so nothing treats the activity as resumed before afterFirstLayout runs.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    
        // Drops the link to any old activity context; afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// WaitForLayout is posted here after 5 ms only when startFromActivity returns true.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

}
/**
 * Runs after the first measured layout. It builds activityBA and publishes it through a weak
 * reference. It then wraps the activity and runs the process globals and the globals, which create
 * fresh view wrappers. activity_create loads the layouts into those wrappers, and activity_resume
 * follows. It returns early when another instance has become current, checked both before and
 * after activity_create because that event can start or finish activities.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    activityBA = new BA(this, layout, processBA, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.slider");
    
    processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    // Resets the shared view id counter so ids for this layout start again from 0.
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    // Shell mode only: SHELL is raised on the first create, then CREATE is raised with both
    // contexts, and the activity wrapper is re-bound for the shell.
    if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "fr.ixrotor.julienGley.iTagAlarm.slider", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // Process globals are delegated to the main module first; initializeGlobals then raises
    // globals, which must run before activity_create touches any wrapper.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (slider) Create, isFirst = " + isFirst + " **");
    // The first-time flag is passed before isFirst is cleared, so only the first create in the
    // process sees true.
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create can finish or replace this activity; the resume steps are then skipped.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (slider) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // invalidateOptionsMenu is reached by reflection and only from API 11; a failure is printed
    // and otherwise ignored.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
		try {
			android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
}
/**
 * Adds items in call order; the same item added twice appears twice in the menu.
 */
@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an activity_actionbarhomeclick sub exists. A hook
	 * that returns true ends the method. Otherwise each collected item is added with its title,
	 * icon, action bar placement and a listener. With no items it returns false, so no menu is
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Set by reflection because setShowAsAction exists only from API 11.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with BA.cul, so an item named "Mnu1" raises
			// "mnu1_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button is consumed here and raised as activity_actionbarhomeclick; other
    // items go to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook's result is ignored; this method returns true on every path, so the menu is always
    // shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when the sub exists, with the new focus state as its argument.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Click listener for one menu item: it raises eventName + "_click" with the item title as
	 * sender and reports the click as handled in every case.
	 */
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
    /**
     * Class object used as the target of CallSubDelayed in _mapfragment1_ready.
     */
    public static Class<?> getObject() {
		return slider.class;
	}
	/**
	 * A true hook ends handling. When activity_keypress exists, the back key on API 18 and later
	 * is posted to run after the current event and consumed at once. Other keys are raised
	 * directly, and they reach the default handler only when the sub returns false.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Carries one key code to activity_keypress; kc must be set before the instance is posted.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result means handled. A false result for the back key finishes the
		 * activity. For example, when _activity_keypress returns false because the beacon is not
		 * connected, pressing back closes this screen. Any other key with false returns false.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Same pattern as onKeyDown but without the delayed back-key path and without finishing: a
		// false result falls through to the default handler.
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the current one, so later getIntent calls see it before the hook
		// runs.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}


	/**
	 * Returns early when the activity never reached afterFirstLayout (_activity still null) or is
	 * no longer current. Otherwise it dismisses message boxes and raises activity_pause with
	 * isFinishing as the user-closed flag. It then marks the activity paused and clears
	 * mostCurrent. An instance that is not finishing is remembered so the next onCreate can finish
	 * it.
	 */
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (slider) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on, static handlers that run before the next onResume see no current instance.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared whichever instance is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Becomes current again. After the first create activityBA exists, so activity_resume is
     * posted. During the first create it is still null, and afterFirstLayout raises
     * activity_resume itself.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume that keeps only a weak reference; when it runs it does nothing if another
     * instance became current or this one paused since posting.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			slider mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			// Unpauses the runtime before raising activity_resume so the handler runs as a resumed
			// activity.
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (slider) Resume **");
            if (mc == mostCurrent)
		        processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first; the hook then gets only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals to build new view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // One event is raised per permission. Empty arrays raise nothing.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o;
        if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED) 
             o = new Object[] {permissions[i], true};
        else
            o = new Object[] {permissions[i], false};
        // Each result is raised as activity_permissionresult with the permission name and a
        // granted flag; a denied camera permission, for example, arrives as the camera name with
        // false. The loop expects grantResults to be at least as long as permissions.
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        
    }
				
}
/**
 * Calls initializeProcessGlobals of the package's main class by reflection; any failure is
 * rethrown unchecked and stops the create.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
/**
 * Loads the "sliders" layout and seven pages into the tab strip. Their order fixes the positions
 * _tabstrip1_pageselected switches on: 0 back, 1 iBeacon, 2 Location, 3 Details, 4 IF, 5 Automate,
 * 6 Web. It then sets the timer interval and the asset images. When the "unlocked" preference is
 * false it adds a banner ad.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// Must come before any _getstringresource call, since that lookup reads through _resources.
mostCurrent._resources.Initialize(uk.co.martinpearman.b4a.content.res.Resources.RESOURCE_SOURCE_APPLICATION);
mostCurrent._resourcemanager._resources.Initialize(uk.co.martinpearman.b4a.content.res.Resources.RESOURCE_SOURCE_APPLICATION);
mostCurrent._activity.LoadLayout("sliders",mostCurrent.activityBA);
mostCurrent._tabstrip1.LoadLayout("Back",BA.ObjectToCharSequence("  <<  "));
mostCurrent._tabstrip1.LoadLayout("iBeacon",BA.ObjectToCharSequence("iBeacon"));
// Page titles go through _getstringresource, so a missing string resource shows the resource name
// itself.
mostCurrent._tabstrip1.LoadLayout("Location",BA.ObjectToCharSequence(_getstringresource("Location")));
mostCurrent._tabstrip1.LoadLayout("Details",BA.ObjectToCharSequence(_getstringresource("Settings")));
mostCurrent._tabstrip1.LoadLayout("IF",BA.ObjectToCharSequence(_getstringresource("IFTTT")));
mostCurrent._tabstrip1.LoadLayout("Automate",BA.ObjectToCharSequence(_getstringresource("Automate")));
mostCurrent._tabstrip1.LoadLayout("Web",BA.ObjectToCharSequence(_getstringresource("Web")));
// Only the interval is set here; the timer stays off until a page is selected.
_timer1.Initialize(processBA,"Timer1",(long) (200));
mostCurrent._imgbeaconl.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BeaconL.png").getObject()));
mostCurrent._imgbeaconr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BeaconR.png").getObject()));
mostCurrent._stringfunctions._initialize(processBA);
mostCurrent._imgifttt.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"IfTTT.png").getObject()));
mostCurrent._imgif.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"If.png").getObject()));
mostCurrent._imgautomate.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Automate.png").getObject()));
mostCurrent._imgautomateflow.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"AutomateFlow.png").getObject()));
mostCurrent._imgautomateflow2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"AutomateFlow2.png").getObject()));
mostCurrent._imgudp.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"udp.png").getObject()));
mostCurrent._imghttp.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"http.png").getObject()));
mostCurrent._imgmqtt.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mqtt.png").getObject()));
// banner ad at the bottom unless the app is unlocked
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._prefs.GetBoolean("unlocked"))) { 
mostCurrent._adview.Initialize(mostCurrent.activityBA,"Ad","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
// Full width and 50 dip high, placed flush with the bottom: top = 100%y − 50dip, so on a screen
// 800 px tall at density 2 the ad starts at 800 − 100 = 700.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._adview.LoadAd();
 };
return "";
}
/**
 * The result is passed back to runDirectly: true swallows the key, false lets the back key finish
 * the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
// the back key is consumed while connected
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._ble_scan._connected==anywheresoftware.b4a.keywords.Common.True) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// When the user closed the screen the activity is finished explicitly; a pause for other reasons
// leaves it alive.
if (_userclosed) { 
anywheresoftware.b4a.keywords.Common.LogImpl("48454146","close activity",0);
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if (_permission.equals(mostCurrent._starter._runtimepermissions.PERMISSION_ACCESS_FINE_LOCATION) && _result==anywheresoftware.b4a.keywords.Common.False) { 
 };
// A denied camera permission unchecks the take-picture box.
if (_permission.equals(mostCurrent._starter._runtimepermissions.PERMISSION_CAMERA) && _result==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._cbpicturefound.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Each resume returns to page 1 with animation and drops old map bounds; when the map already
 * exists it is cleared and the marker is rebuilt through _mapfragment1_ready.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._tabstrip1.ScrollTo((int) (1),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._boundsbuilder.setObject((LatLngBounds.Builder)(anywheresoftware.b4a.keywords.Common.Null));
if (mostCurrent._googlemap.IsInitialized()) { 
mostCurrent._googlemap.Clear();
_mapfragment1_ready();
 };
return "";
}
/**
 * Fits the camera to the positions collected in _boundsbuilder, with padding of 20% of the screen
 * width. It runs through CallSubDelayed after _mapfragment1_ready has returned. When no position
 * was included, Build fails, and the error is only logged.
 */
public static String  _animate() throws Exception{
uk.co.martinpearman.b4a.com.google.android.gms.maps.model.LatLngBounds _bounds = null;
try { 
_bounds = new uk.co.martinpearman.b4a.com.google.android.gms.maps.model.LatLngBounds();
_bounds = mostCurrent._boundsbuilder.Build();
mostCurrent._googlemapsextras.AnimateToBounds(mostCurrent._googlemap.getObject(),_bounds.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
 } 
       catch (Exception e22) {
			processBA.setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("48847365","error markersbound",0);
 };
return "";
}
public static String  _btautomate_click() throws Exception{
// Jumps to page 5, the Automate page, animated.
mostCurrent._tabstrip1.ScrollTo((int) (5),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Acts on the beacon model: "HM10" is case 0, "iTag" is case 1, and any other model does nothing.
 * An HM10 that is followed and not connected gets a rename queued as an AT command, then a
 * connect. For example, "My Tag" gives pendingcommand "AT+NAMEMy Tag" and beeponcommand "MyTag".
 * When it is connected, nothing happens.
 */
public static String  _btchangename_click() throws Exception{
switch (BA.switchObjectToInt(mostCurrent._ble_scan._currentbeacon.Model,"HM10","iTag")) {
case 0:
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._ble_scan._connected)) { 
if (mostCurrent._ble_scan._currentbeacon.Follow) { 
mostCurrent._ble_scan._pendingcommand = "AT+NAME"+mostCurrent._edchangename.getText();
mostCurrent._ble_scan._beeponcommand = _replacetext(mostCurrent._edchangename.getText()," ","");
_connectauto();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_getstringresource("You_must_first_Follow_the_ibeacon")),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 break;
// The iTag name is only stored locally, with spaces removed, and saved under the beacon's MAC; no
// command is sent.
case 1:
mostCurrent._ble_scan._currentbeacon.NewName = _replacetext(mostCurrent._edchangename.getText()," ","");
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 break;
}
;
return "";
}
public static String  _btif_click() throws Exception{
// Jumps to page 4, the IF page.
mostCurrent._tabstrip1.ScrollTo((int) (4),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _btmap_click() throws Exception{
// toggle between normal and hybrid (4) map types
if (_maptype==mostCurrent._googlemap.MAP_TYPE_NORMAL) { 
_maptype = 4;
 }else {
_maptype = mostCurrent._googlemap.MAP_TYPE_NORMAL;
 };
// The new type is kept in _maptype even if setMapType fails; the failure is only logged.
try { 
mostCurrent._googlemap.setMapType(_maptype);
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("410944523",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Acts only when not connected and when ble_scan reports currentbeaconchanged. A followed beacon
 * that is not beeping gets "AT+PIO2" plus the "sound" preference, so a value of "1" gives
 * "AT+PIO21". A beeping one gets "AT+PIO20". A beacon that is not followed only gets a toast.
 */
public static String  _btsearch_click() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._ble_scan._connected) && mostCurrent._ble_scan._currentbeaconchanged) { 
if (mostCurrent._ble_scan._currentbeacon.Follow) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._ble_scan._currentbeacon.Beeping)) { 
mostCurrent._ble_scan._pendingcommand = "AT+PIO2"+mostCurrent._main._prefs.GetString("sound");
 }else {
mostCurrent._ble_scan._pendingcommand = "AT+PIO20";
 };
_connectauto();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_getstringresource("You_must_first_Follow_the_ibeacon")),anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public static String  _btweb_click() throws Exception{
// Jumps to page 6, the Web page.
mostCurrent._tabstrip1.ScrollTo((int) (6),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Each checked-change handler copies one flag into currentbeacon and saves the whole record under
 * its MAC, so every tick of a box is written at once.
 */
public static String  _cbautomate_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.Automate = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
public static String  _cbfollow_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.Follow = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
// Follow also decides which other settings controls are usable, so the enabled states are
// refreshed.
_enable_ui();
return "";
}
public static String  _cbif_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.IfTTT = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
public static String  _cbnotifylost_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.NotifyLost = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
public static String  _cbnotifylowbat_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.NotifyLowBat = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
public static String  _cbpicturefound_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
// Checking asks for the camera permission first; the flag is saved whatever the answer, and a
// denial later unchecks the box through _activity_permissionresult.
mostCurrent._starter._runtimepermissions.CheckAndRequest(processBA,mostCurrent._starter._runtimepermissions.PERMISSION_CAMERA);
 };
mostCurrent._ble_scan._currentbeacon.Picturefound = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
public static String  _cbsmssent_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.SMSSent = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
public static String  _cbweb_checkedchange(boolean _checked) throws Exception{
mostCurrent._ble_scan._currentbeacon.WebFlag = _checked;
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
return "";
}
/**
 * Calls ConnectAuto on the ble_scan module; callers set pendingcommand beforehand.
 */
public static String  _connectauto() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._ble_scan.getObject()),"ConnectAuto");
return "";
}
public static String  _edchangename_textchanged(String _oldtext,String _newtext) throws Exception{
// the name is cut to 12 characters
if (_newtext.length()>12) { 
// Example: typing a 15th character cuts the text back to its first 12 with the left function of
// stringfunctions.
mostCurrent._edchangename.setText(BA.ObjectToCharSequence(mostCurrent._stringfunctions._left(mostCurrent._edchangename.getText(),(long) (12))));
 };
return "";
}
/**
 * Enables every settings control when the follow box is checked and disables them all when it is
 * not. It reads the checkbox, not the beacon, so callers must set cbfollow first, as page 3 does
 * before calling here.
 */
public static String  _enable_ui() throws Exception{
if (mostCurrent._cbfollow.getChecked()) { 
mostCurrent._cbpicturefound.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbsmsfound.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbsmssent.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbnotifylost.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbif.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbautomate.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbnotifylowbat.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edchangename.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edtsms.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btaddtel.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btchangename.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbpicturefound.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbnotifylost.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbnotifylowbat.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbsmsfound.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbsmssent.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbif.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbautomate.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btaddtel.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btautomate.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btif.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btweb.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbweb.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._cbpicturefound.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbsmsfound.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbsmssent.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbnotifylost.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbif.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbautomate.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbnotifylowbat.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edchangename.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edtsms.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btaddtel.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btchangename.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbpicturefound.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbnotifylost.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbnotifylowbat.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbsmsfound.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbsmssent.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbif.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbautomate.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btaddtel.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btautomate.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btif.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btweb.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbweb.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * The field handlers below save only when focus leaves the field, so a value typed and never left
 * is not stored.
 */
public static String  _fedhttpmess_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.HttpMess = mostCurrent._fedhttpmess.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedkey_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
// The key goes to ble_scan's preferences under "MakerKey", so one value is shared by all beacons
// instead of being stored per beacon.
mostCurrent._ble_scan._prefs.SetString("MakerKey",mostCurrent._fedkey.getEditText().getText());
 };
return "";
}
public static String  _fedmqttlogin_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.MqttLogin = mostCurrent._fedmqttlogin.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedmqttmess_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.MqttMess = mostCurrent._fedmqttmess.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedmqttpassword_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.MqttPass = mostCurrent._fedmqttpassword.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedmqttserver_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.MqttAddress = mostCurrent._fedmqttserver.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedmqtttopic_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.MqttTopic = mostCurrent._fedmqtttopic.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedudpmess_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.UdpMess = mostCurrent._fedudpmess.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedval1_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.If1 = mostCurrent._fedval1.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedval1a_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.Aut1 = mostCurrent._fedval1a.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedval2_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.If2 = mostCurrent._fedval2.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedval2a_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.Aut2 = mostCurrent._fedval2a.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedval3_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.If3 = mostCurrent._fedval3.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
public static String  _fedval3a_focuschanged(boolean _hasfocus) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_hasfocus)) { 
mostCurrent._ble_scan._currentbeacon.Aut3 = mostCurrent._fedval3a.getEditText().getText();
mostCurrent._starter._keyvaluestore.saveBeacon(mostCurrent._ble_scan._currentbeacon.MAC,mostCurrent._ble_scan._currentbeacon);
 };
return "";
}
/**
 * Reaches the tab strip's inner "tabStrip" field and its "tabsContainer" view group by reflection,
 * then returns the TextView children in container order. An empty container gives a limit of −1,
 * so the loop is skipped and the list comes back empty.
 */
public static List  _findtextviews(anywheresoftware.b4a.objects.TabStripViewPager _ts) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.PanelWrapper _c = null;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((Object)(_ts));
// the tab title views live in the private tabsContainer of the inner tabStrip
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _jo.GetField("tabStrip");
_c = new anywheresoftware.b4a.objects.PanelWrapper();
_c.setObject((android.view.ViewGroup)(_r.GetField("tabsContainer")));
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
{
final int step9 = 1;
final int limit9 = (int) (_c.getSize()-1);
_i = (int) (0) ;
// Inclusive bounds: a container of 7 views visits indexes 0 through 6.
for (;_i <= limit9 ;_i = _i + step9 ) {
_v.setObject((android.view.View)(_c.Get(_i)));
if (_v.getObjectOrNull() instanceof android.widget.TextView) { 
_l.Add((Object)(_v.getObject()));
 };
 }
};
return _l;
}
/**
 * Builds new wrapper objects for the current instance, sets the retry counter to 0 and the map
 * type to normal. It runs before activity_create, and the layout loading there binds views into
 * these wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._tabstrip1 = new anywheresoftware.b4a.objects.TabStripViewPager();
mostCurrent._lbname = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbdistance = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cbfollow = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btsearch = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbnotifylost = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbpicturefound = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbsmsfound = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbsmssent = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbif = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btif = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbautomate = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btautomate = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbweb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btweb = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbnotifylowbat = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._edchangename = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btchangename = new anywheresoftware.b4a.objects.ButtonWrapper();
// The retry counter is static, so this is what clears a count left over from an earlier instance.
_retrycount = (int) (0);
mostCurrent._imgbeaconl = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgbeaconr = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btaddtel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._edtsms = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._imgifttt = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgif = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lb1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._fedkey = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedval1 = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedval2 = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedval3 = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._imgautomate = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgautomateflow = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgautomateflow2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lb1a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb2a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb3a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb4a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb5a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb6a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb7a = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._fedval1a = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedval2a = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedval3a = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._imgudp = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imghttp = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgmqtt = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbudp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbhttp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbmqtt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._fedudpmess = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedhttpmess = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedmqttserver = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedmqttlogin = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedmqttpassword = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedmqtttopic = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._fedmqttmess = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._googlemap = new anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper();
mostCurrent._mapfragment1 = new anywheresoftware.b4a.objects.MapFragmentWrapper();
mostCurrent._googlemapsextras = new uk.co.martinpearman.b4a.googlemapsextras.GoogleMapsExtras();
mostCurrent._boundsbuilder = new uk.co.martinpearman.b4a.com.google.android.gms.maps.model.LatLngBoundsBuilder();
_maptype = mostCurrent._googlemap.MAP_TYPE_NORMAL;
mostCurrent._stringfunctions = new adr.stringfunctions.stringfunctions();
mostCurrent._adview = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._interstitialad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper();
mostCurrent._resources = new uk.co.martinpearman.b4a.content.res.Resources();
return "";
}
public static String  _imgautomate_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// Opens a store page with an ACTION_VIEW intent on a market: address.
_i.Initialize(_i.ACTION_VIEW,"market://details?id=com.llamalab.automate");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _imgif_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// Same store-page intent as the Automate image, for another listing.
_i.Initialize(_i.ACTION_VIEW,"market://details?id=com.ifttt.ifttt");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _getstringresource(String _stringname) throws Exception{
// falls back to the resource name when no string resource is found
String _strreturnvalue = _stringname;
try { 
// Looks the name up as a string resource in the application package. A name with no resource, for
// example "If This Then That" (resource names cannot hold spaces), makes the lookup throw. The
// name itself is then returned, and the exception is recorded without logging.
_strreturnvalue = mostCurrent._resources.GetString(mostCurrent._resources.GetIdentifier(_stringname,"string",mostCurrent._resources.getPackageName()));
 } 
       catch (Exception e12) {
			processBA.setLastException(e12); };
return _strreturnvalue;
}
/**
 * Resets the bounds builder, takes the fragment's map and asks for fine location permission. When
 * Acc is not 0 it adds one marker for the beacon, titled with NewName or else Name. The marker's
 * position goes into the builder. The camera move is scheduled through CallSubDelayed. Any failure
 * is logged and leaves the map as it is.
 */
public static String  _mapfragment1_ready() throws Exception{
anywheresoftware.b4a.objects.MapFragmentWrapper.MarkerWrapper _marker = null;
int _markercolor = 0;
String _txt = "";
try { 
mostCurrent._boundsbuilder.Initialize();
mostCurrent._googlemap = mostCurrent._mapfragment1.GetMap();
mostCurrent._starter._runtimepermissions.CheckAndRequest(processBA,mostCurrent._starter._runtimepermissions.PERMISSION_ACCESS_FINE_LOCATION);
// marker hue 210, or 300 when the beacon is lost
_markercolor = 210;
if (mostCurrent._ble_scan._currentbeacon.Lost) { 
_markercolor = 300;
 };
// With Acc equal to 0 no marker is added, so _animate finds no positions to fit.
if (mostCurrent._ble_scan._currentbeacon.Acc!=0) { 
_txt = "";
if ((mostCurrent._ble_scan._currentbeacon.NewName).equals("")) { 
_txt = mostCurrent._ble_scan._currentbeacon.Name;
 }else {
_txt = mostCurrent._ble_scan._currentbeacon.NewName;
 };
_marker = new anywheresoftware.b4a.objects.MapFragmentWrapper.MarkerWrapper();
_marker = mostCurrent._googlemap.AddMarker2(mostCurrent._ble_scan._currentbeacon.Lat,mostCurrent._ble_scan._currentbeacon.Lon,_txt,_markercolor);
// Sets the shared DateTime format, which stays in effect for later DateTime.Date calls anywhere in
// the process.
anywheresoftware.b4a.keywords.DateTime.setDateFormat("dd MMM HH:mm");
_marker.setSnippet(anywheresoftware.b4a.keywords.DateTime.Date(mostCurrent._ble_scan._currentbeacon.TIME));
_marker.setDraggable(anywheresoftware.b4a.keywords.Common.False);
_marker.setInfoWindowShown(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._boundsbuilder.Include(_marker.getPosition().getObject());
 };
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"animate");
 } 
       catch (Exception e57) {
			processBA.setLastException(e57);
anywheresoftware.b4a.keywords.Common.LogImpl("48716317",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
public static String  _process_globals() throws Exception{
// Created once per process; _activity_create later gives it its interval and event name.
_timer1 = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Runs only while neither "rateDone" nor "unlocked" is set. It adds 1 to the "nbRate" counter kept
 * as text in preferences. When the count passes 4 it shows a modal rating dialog and starts the
 * count over. For example, a stored "4" becomes 5, the dialog is shown, and "0" is stored. A
 * stored "2" just becomes "3".
 */
public static String  _askforrating() throws Exception{
int _nbrate = 0;
int _iresult = 0;
anywheresoftware.b4a.objects.IntentWrapper _i = null;
anywheresoftware.b4a.keywords.Common.LogImpl("49437186",BA.ObjectToString(mostCurrent._main._prefs.GetBoolean("rateDone")),0);
if ((anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._prefs.GetBoolean("rateDone")) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._prefs.GetBoolean("unlocked")))) { 
// counts visits; asks once the counter passes 4, then starts over
_nbrate = (int) (Double.parseDouble(mostCurrent._main._prefs.GetString("nbRate")))+1;
if (_nbrate>4) { 
_iresult = 0;
_iresult = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_getstringresource("If_you_like_this_app_please_Rate_it")),BA.ObjectToCharSequence("Like this App?"),"Ok","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
// Only the positive button marks rating as done and opens the store page; cancel just lets the
// count start over.
if (_iresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._main._prefs.SetBoolean("rateDone",anywheresoftware.b4a.keywords.Common.True);
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,"market://details?id=com.example.tagalarm");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Thanks"),anywheresoftware.b4a.keywords.Common.True);
 };
_nbrate = (int) (0);
 };
mostCurrent._main._prefs.SetString("nbRate",BA.NumberToString(_nbrate));
 };
return "";
}
/**
 * Changes visibility only while not unlocked, matching _activity_create, which adds and loads the
 * ad only in that case; errors are logged.
 */
public static String  _setadvisible(boolean _visible) throws Exception{
try { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._prefs.GetBoolean("unlocked"))) { 
mostCurrent._adview.setVisible(_visible);
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("48257542",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
public static String  _replacetext(String _text,String _to_replace,String _replace_by) throws Exception{
// every occurrence is replaced
if (_text.indexOf(_to_replace)!=-1) { 
// Each pass rebuilds the string around the first match, so the loop ends only once no match
// remains.
while (_text.indexOf(_to_replace)>-1) {
// Example: "My Tag 2" with " " → "" becomes "MyTag 2", then "MyTag2", and the loop ends.
_text = _text.substring((int) (0),_text.indexOf(_to_replace))+_replace_by+_text.substring((int) (_text.indexOf(_to_replace)+_to_replace.length()));
 }
;
 };
return _text;
}
/**
 * Enables the timer, then sets each page's title, ad visibility and field contents from
 * currentbeacon. Any exception that escapes the switch is logged, stops the timer and finishes the
 * activity.
 */
public static String  _tabstrip1_pageselected(int _position) throws Exception{
try { 
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
switch (_position) {
case 0:
// The back tab: while connected the strip jumps back to page 1 without animation, so the screen
// cannot be left; otherwise the timer stops and the activity finishes.
if (mostCurrent._ble_scan._connected==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._tabstrip1.ScrollTo((int) (1),anywheresoftware.b4a.keywords.Common.False);
 }else {
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
_setadvisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 1:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_getstringresource("Distance")));
_setadvisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 2:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_getstringresource("Location")));
_setadvisible(anywheresoftware.b4a.keywords.Common.True);
// The map page rebuilds its marker only when the map already exists; before the fragment is ready
// this step is skipped.
if (mostCurrent._googlemap.IsInitialized()) { 
mostCurrent._googlemap.Clear();
_mapfragment1_ready();
 };
// Without Google Play Services a toast is shown and the page stops here, so the location warning
// below is not shown.
if (mostCurrent._mapfragment1.IsGooglePlayServicesAvailable(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_getstringresource("Please_install_Google_Play_Services")),anywheresoftware.b4a.keywords.Common.True);
 break;
 };
if (mostCurrent._ble_scan._locationvalid==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_getstringresource("Warning_Start_GPS_first")),anywheresoftware.b4a.keywords.Common.True);
 };
 break;
case 3:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_getstringresource("Settings")));
_setadvisible(anywheresoftware.b4a.keywords.Common.False);
// The boxes are filled from the beacon before _enable_ui runs, because _enable_ui reads cbfollow's
// checked state.
mostCurrent._cbfollow.setChecked(mostCurrent._ble_scan._currentbeacon.Follow);
mostCurrent._cbpicturefound.setChecked(mostCurrent._ble_scan._currentbeacon.Picturefound);
mostCurrent._cbsmsfound.setChecked(mostCurrent._ble_scan._currentbeacon.SMSFound);
mostCurrent._cbsmssent.setChecked(mostCurrent._ble_scan._currentbeacon.SMSSent);
mostCurrent._cbnotifylost.setChecked(mostCurrent._ble_scan._currentbeacon.NotifyLost);
mostCurrent._cbif.setChecked(mostCurrent._ble_scan._currentbeacon.IfTTT);
mostCurrent._cbautomate.setChecked(mostCurrent._ble_scan._currentbeacon.Automate);
mostCurrent._cbnotifylowbat.setChecked(mostCurrent._ble_scan._currentbeacon.NotifyLowBat);
mostCurrent._cbweb.setChecked(mostCurrent._ble_scan._currentbeacon.WebFlag);
// The name field shows NewName when it has text and otherwise the beacon's scanned Name.
if ((mostCurrent._ble_scan._currentbeacon.NewName).equals("") == false && mostCurrent._ble_scan._currentbeacon.NewName!= null) { 
mostCurrent._edchangename.setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.NewName));
 }else {
mostCurrent._edchangename.setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.Name));
 };
mostCurrent._edtsms.setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.SMS));
mostCurrent._btaddtel.setText(BA.ObjectToCharSequence(_getstringresource("Add_tel")));
mostCurrent._btchangename.setText(BA.ObjectToCharSequence(_getstringresource("New_Name")));
mostCurrent._cbfollow.setText(BA.ObjectToCharSequence(_getstringresource("Follow_this_iBeacon")));
mostCurrent._cbpicturefound.setText(BA.ObjectToCharSequence(_getstringresource("Take_Picture")));
mostCurrent._cbnotifylost.setText(BA.ObjectToCharSequence(_getstringresource("Notify_when_lost")));
mostCurrent._cbnotifylowbat.setText(BA.ObjectToCharSequence(_getstringresource("Notify_when_Low_Battery")));
mostCurrent._cbsmsfound.setText(BA.ObjectToCharSequence(_getstringresource("SMS_when_found")));
mostCurrent._cbsmssent.setText(BA.ObjectToCharSequence(_getstringresource("Beep_when_alarm")));
mostCurrent._cbif.setText(BA.ObjectToCharSequence(_getstringresource("If This Then That")));
mostCurrent._cbautomate.setText(BA.ObjectToCharSequence(_getstringresource("Automate for Android")));
mostCurrent._cbweb.setText(BA.ObjectToCharSequence(_getstringresource("Web_Action")));
_enable_ui();
_askforrating();
 break;
case 4:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("IFTTT"));
_setadvisible(anywheresoftware.b4a.keywords.Common.True);
// The key field is masked; the inner try below fills the fields, and a failure there is logged
// while the rest of the page stays set up.
mostCurrent._fedkey.getEditText().setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._fedkey.setHint(_getstringresource("Enter_Maker_Key"));
mostCurrent._fedval1.setHint(_getstringresource("Enter_Value1"));
mostCurrent._fedval2.setHint(_getstringresource("Enter_Value2"));
mostCurrent._fedval3.setHint(_getstringresource("Enter_Value3"));
mostCurrent._lb1.setText(BA.ObjectToCharSequence(_getstringresource("Launch_IFTTT")));
mostCurrent._lb2.setText(BA.ObjectToCharSequence(_getstringresource("Select_Maker_channel")));
// The event label ends with NewName when it has text, otherwise with Name, matching the name shown
// elsewhere.
if ((mostCurrent._ble_scan._currentbeacon.NewName).equals("") == false) { 
mostCurrent._lb3.setText(BA.ObjectToCharSequence(_getstringresource("Create_an_Event_")+mostCurrent._ble_scan._currentbeacon.NewName));
 }else {
mostCurrent._lb3.setText(BA.ObjectToCharSequence(_getstringresource("Create_an_Event_")+mostCurrent._ble_scan._currentbeacon.Name));
 };
try { 
mostCurrent._fedkey.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._prefs.GetString("MakerKey")));
mostCurrent._fedval1.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.If1));
mostCurrent._fedval2.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.If2));
mostCurrent._fedval3.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.If3));
 } 
       catch (Exception e66) {
			processBA.setLastException(e66);
anywheresoftware.b4a.keywords.Common.LogImpl("48126547",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
case 5:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Automate"));
_setadvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._fedval1a.setHint(_getstringresource("Enter_Value1"));
mostCurrent._fedval2a.setHint(_getstringresource("Enter_Value2"));
mostCurrent._fedval3a.setHint(_getstringresource("Enter_Value3"));
mostCurrent._lb1a.setText(BA.ObjectToCharSequence(_getstringresource("Launch_Automate")));
mostCurrent._lb2a.setText(BA.ObjectToCharSequence(_getstringresource("Create_a_flow_with_a_receive_broadcast")));
if ((mostCurrent._ble_scan._currentbeacon.NewName).equals("") == false) { 
// Example: a beacon named Keys shows Argument ACTION "Keys".
mostCurrent._lb3a.setText(BA.ObjectToCharSequence("Argument ACTION \""+mostCurrent._ble_scan._currentbeacon.NewName+"\""));
 }else {
mostCurrent._lb3a.setText(BA.ObjectToCharSequence("Argument ACTION \""+mostCurrent._ble_scan._currentbeacon.Name+"\""));
 };
mostCurrent._lb4a.setText(BA.ObjectToCharSequence("Dictionary with broadcast extras :"));
mostCurrent._lb5a.setText(BA.ObjectToCharSequence(_getstringresource("variable_name_extra")));
mostCurrent._lb6a.setText(BA.ObjectToCharSequence(_getstringresource("contains_Value1_Value2_Value3")));
mostCurrent._lb7a.setText(BA.ObjectToCharSequence(_getstringresource("access_")+"extra[\"Value1\"]"));
try { 
mostCurrent._fedval1a.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.Aut1));
mostCurrent._fedval2a.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.Aut2));
mostCurrent._fedval3a.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.Aut3));
 } 
       catch (Exception e84) {
			processBA.setLastException(e84);
anywheresoftware.b4a.keywords.Common.LogImpl("48126573",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
case 6:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_getstringresource("Web")));
_setadvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbudp.setText(BA.ObjectToCharSequence(_getstringresource("Broadcast_UDP")));
mostCurrent._lbhttp.setText(BA.ObjectToCharSequence(_getstringresource("Launch_URL")));
mostCurrent._lbmqtt.setText(BA.ObjectToCharSequence(_getstringresource("Send_to_MQTT_topic")));
mostCurrent._fedudpmess.setHint(_getstringresource("Enter_UDP_Message"));
mostCurrent._fedhttpmess.setHint(_getstringresource("https://..."));
mostCurrent._fedmqttserver.setHint(_getstringresource("Enter_Broker_Server")+" tcp://name:port");
mostCurrent._fedmqttlogin.setHint(_getstringresource("Enter_Login"));
mostCurrent._fedmqttpassword.getEditText().setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._fedmqttpassword.setHint(_getstringresource("Enter_Password"));
mostCurrent._fedmqtttopic.setHint(_getstringresource("Enter_Topic"));
mostCurrent._fedmqttmess.setHint(_getstringresource("Enter_Message"));
try { 
// Each stored value is copied only when it is non-null and non-empty, so empty fields keep showing
// their hints.
if (mostCurrent._ble_scan._currentbeacon.UdpMess!= null) { 
if (mostCurrent._ble_scan._currentbeacon.UdpMess.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedudpmess.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.UdpMess));
 };
 };
if (mostCurrent._ble_scan._currentbeacon.HttpMess!= null) { 
if (mostCurrent._ble_scan._currentbeacon.HttpMess.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedhttpmess.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.HttpMess));
 };
 };
if (mostCurrent._ble_scan._currentbeacon.MqttAddress!= null) { 
if (mostCurrent._ble_scan._currentbeacon.MqttAddress.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedmqttserver.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.MqttAddress));
 };
 };
if (mostCurrent._ble_scan._currentbeacon.MqttLogin!= null) { 
if (mostCurrent._ble_scan._currentbeacon.MqttLogin.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedmqttlogin.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.MqttLogin));
 };
 };
if (mostCurrent._ble_scan._currentbeacon.MqttPass!= null) { 
if (mostCurrent._ble_scan._currentbeacon.MqttPass.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedmqttpassword.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.MqttPass));
 };
 };
if (mostCurrent._ble_scan._currentbeacon.MqttTopic!= null) { 
if (mostCurrent._ble_scan._currentbeacon.MqttTopic.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedmqtttopic.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.MqttTopic));
 };
 };
if (mostCurrent._ble_scan._currentbeacon.MqttMess!= null) { 
if (mostCurrent._ble_scan._currentbeacon.MqttMess.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._fedmqttmess.getEditText().setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.MqttMess));
 };
 };
 } 
       catch (Exception e126) {
			processBA.setLastException(e126);
anywheresoftware.b4a.keywords.Common.LogImpl("48126604",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
}
;
 } 
       catch (Exception e132) {
			processBA.setLastException(e132);
anywheresoftware.b4a.keywords.Common.LogImpl("48126610",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Runs every 200 ms while the timer is enabled. It refreshes the name, the distance and the search
 * button, then steps the pendingcommand states. Any exception is logged, stops the timer and
 * finishes the activity.
 */
public static String  _timer1_tick() throws Exception{
try { 
if ((mostCurrent._ble_scan._currentbeacon.NewName.equals("")==anywheresoftware.b4a.keywords.Common.False)) { 
mostCurrent._lbname.setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.NewName));
 }else {
mostCurrent._lbname.setText(BA.ObjectToCharSequence(mostCurrent._ble_scan._currentbeacon.Name));
 };
if (mostCurrent._ble_scan._currentbeacon.Lost==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lbdistance.setText(BA.ObjectToCharSequence("Lost"));
 }else {
// Distance uses format "1.1", at least one integer digit and at most one decimal, so 3.46 shows as
// "3.5 m".
mostCurrent._lbdistance.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(mostCurrent._ble_scan._currentbeacon.Distance))+" m"));
 };
// For a followed beacon the button shows Start or Stop Beep when a command can be sent, otherwise
// Connecting. For an unfollowed beacon it is hidden unless the beacon is still beeping.
if (mostCurrent._ble_scan._currentbeacon.Follow==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btsearch.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._ble_scan._currentbeaconchanged && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._ble_scan._connected)) { 
if (mostCurrent._ble_scan._currentbeacon.Beeping==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btsearch.setText(BA.ObjectToCharSequence(_getstringresource("Start_Beep")));
 }else {
mostCurrent._btsearch.setText(BA.ObjectToCharSequence(_getstringresource("Stop_Beep")));
 };
 }else {
mostCurrent._btsearch.setText(BA.ObjectToCharSequence(_getstringresource("Connecting")));
 };
 }else {
if (mostCurrent._ble_scan._currentbeacon.Beeping==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btsearch.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 };
// Steps the pendingcommand states. Any other value, including "", leaves the counter alone.
switch (BA.switchObjectToInt(mostCurrent._ble_scan._pendingcommand,"now RESET","AT+RESET","error","now RESTART")) {
case 0:
// After 31 ticks, about 6.2 s, "now RESET" becomes "AT+RESET" and a connect is started.
_retrycount = (int) (_retrycount+1);
if (_retrycount>30) { 
anywheresoftware.b4a.keywords.Common.LogImpl("48323103","now RESET",0);
mostCurrent._ble_scan._pendingcommand = "AT+RESET";
_retrycount = (int) (0);
_connectauto();
 };
 break;
case 1:
// "AT+RESET" is allowed 201 ticks, about 40.2 s, before it turns into "error".
_retrycount = (int) (_retrycount+1);
if (_retrycount>200) { 
_retrycount = (int) (0);
anywheresoftware.b4a.keywords.Common.LogImpl("48323112","failed to change name",0);
mostCurrent._ble_scan._pendingcommand = "error";
 };
 break;
case 2:
// The error state only clears the command and the counter; it sends nothing.
_retrycount = (int) (0);
mostCurrent._ble_scan._pendingcommand = "";
anywheresoftware.b4a.keywords.Common.LogImpl("48323118","error, BLE restart",0);
 break;
case 3:
_retrycount = (int) (0);
anywheresoftware.b4a.keywords.Common.LogImpl("48323122","now RESTART",0);
mostCurrent._ble_scan._pendingcommand = "";
// A modal message is shown first; the application exits once it is dismissed.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_getstringresource("The_App_will_close")),BA.ObjectToCharSequence(_getstringresource("reboot_needed")),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break;
}
;
 } 
       catch (Exception e46) {
			processBA.setLastException(e46);
anywheresoftware.b4a.keywords.Common.LogImpl("48323129",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
return "";
}
}
