package fr.ixrotor.julienGley.iTagAlarm;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class camera extends Activity implements B4AActivity{
	public static camera mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;

public static android.hardware.Camera _camera1 = null;
public static String _picturefile = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcamera = null;
public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;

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
// Raises the preview surface and the picture as events of the module
static class PreviewEvents implements android.view.SurfaceHolder.Callback, android.hardware.Camera.PictureCallback {
	public void surfaceCreated(android.view.SurfaceHolder holder) {
		processBA.raiseEvent(null, "preview_ready", holder);
	}
	public void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
	}
	public void surfaceDestroyed(android.view.SurfaceHolder holder) {
		processBA.raiseEvent2(null, true, "preview_destroyed", false);
	}
	public void onPictureTaken(byte[] data, android.hardware.Camera cam) {
		processBA.raiseEvent(null, "preview_picturetaken", data);
	}
}
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
	if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.camera");
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
	}
	else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (camera).");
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
    activityBA = new BA(this, layout, processBA, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.camera");
    processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    initializeProcessGlobals();
    initializeGlobals();
    BA.LogInfo("** Activity (camera) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (camera) Resume **");
    processBA.raiseEvent(null, "activity_resume");
}
	@Override
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return camera.class;
	}
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (camera) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
			camera mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (camera) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
public static String  _activity_create(boolean _firsttime) throws Exception{
_setshowwhenlocked();
mostCurrent._activity.LoadLayout("camera",mostCurrent.activityBA);
// the picture is taken once the preview surface exists
android.view.SurfaceView _sv = new android.view.SurfaceView(mostCurrent);
_sv.getHolder().addCallback(new PreviewEvents());
mostCurrent._pnlcamera.AddView((android.view.View)(_sv),(int) (0),(int) (0),mostCurrent._pnlcamera.getWidth(),mostCurrent._pnlcamera.getHeight());
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_releasecamera();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._pnlcamera = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _preview_destroyed() throws Exception{
_releasecamera();
return "";
}
// Opens the camera on the preview surface and takes one picture
public static String  _preview_ready(android.view.SurfaceHolder _holder) throws Exception{
try {
_camera1 = android.hardware.Camera.open();
_camera1.setPreviewDisplay(_holder);
_camera1.startPreview();
_camera1.takePicture(null,null,new PreviewEvents());
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("","camera error "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
_releasecamera();
mostCurrent._activity.Finish();
 };
return "";
}
// Saves the JPEG in the pictures folder (the internal folder when there is none) and closes
public static String  _preview_picturetaken(byte[] _data) throws Exception{
java.io.File _dir = null;
java.io.FileOutputStream _out = null;
_dir = mostCurrent.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
if (_dir== null) { 
_dir = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal());};
_picturefile = new java.io.File(_dir,"found_"+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+".jpg").getPath();
try {
_out = new java.io.FileOutputStream(_picturefile);
_out.write(_data);
_out.close();
anywheresoftware.b4a.keywords.Common.LogImpl("","picture saved "+_picturefile,0);
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("","picture error "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
_releasecamera();
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
_camera1 = null;
_picturefile = "";
return "";
}
public static String  _releasecamera() throws Exception{
if (_camera1!= null) { 
_camera1.stopPreview();
_camera1.release();
_camera1 = null;
 };
return "";
}
// Shows the activity over the lock screen and turns the screen on
public static String  _setshowwhenlocked() throws Exception{
if (mostCurrent == null) { 
return "";};
mostCurrent.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
if (android.os.Build.VERSION.SDK_INT >= 27) { 
mostCurrent.setShowWhenLocked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent.setTurnScreenOn(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
}
