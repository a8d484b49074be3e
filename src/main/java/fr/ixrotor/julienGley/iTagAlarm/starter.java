/*
 * Android service that bootstraps the B4A process and forwards its lifecycle callbacks as B4A
 * events. onCreate builds the static processBA the first time in a process, runs main's
 * initializeProcessGlobals through reflection, loads the event subs and then raises
 * service_create. onStartCommand passes each start through StarterHelper to handleStart, which
 * raises service_start. starter_BR forwards broadcasts to the service, wrapping the original
 * intent in an extra. The static fields hold process-wide billing, permission, key-value store and
 * analytics objects; _process_globals builds them and _service_create initializes them, and the
 * billing callbacks write an "unlocked" flag into main's _prefs.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service{
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			// When the broadcast intent is null the service is still started, only without the
			// wrapped extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
		}

	}
    static starter mostCurrent;
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();mostCurrent = this;
        // processBA is static, so it survives a later recreation of the service in the same
        // process and the one-time setup below runs only once per process.
        if (processBA == null) {
		processBA = new BA(this, null, null, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.starter");
  if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		        try {
            // Any reflection failure is rethrown unchecked, which aborts service creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        // The ServiceHelper is rebuilt on every onCreate, unlike processBA.
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "fr.ixrotor.julienGley.iTagAlarm.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // Legacy entry point that delegates with zero flags and start id, so both start paths
        // share one code path.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns false the start is deferred: the queued runnable raises
    	// service_create again, then handles the start, then removes itself from the wait list.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
            	handleStart(intent);
            }}))
        	ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
	            public void run() {
	                processBA.setActivityPaused(false);
        	        BA.LogInfo("** Service (starter) Create **");
        	        processBA.raiseEvent(null, "service_create");
	                handleStart(intent);
        	        ServiceHelper.StarterHelper.removeWaitForLayout();
	            }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after the process is killed
		// unless new start intents are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// No event is raised when there is no service_start sub. The IntentWrapper is built only
    	// when the sub declares a parameter.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs here, so the service_destroy event is never raised from this callback.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
public fr.ixrotor.julienGley.iTagAlarm.resourcemanager _resourcemanager = null;
public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;
public fr.ixrotor.julienGley.iTagAlarm.slider _slider = null;
public fr.ixrotor.julienGley.iTagAlarm.camera _camera = null;
public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;
public static anywheresoftware.b4a.inappbilling3.BillingManager3 _billingmanager = null;
public static String _billingpublickey = "";
public static anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
public static fr.ixrotor.julienGley.iTagAlarm.keyvaluestore _keyvaluestore = null;
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _firebaseanalytics = null;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _process_globals() throws Exception{
// These objects are only constructed here and become usable once _service_create initializes them.
_billingmanager = new anywheresoftware.b4a.inappbilling3.BillingManager3();
_billingpublickey = BA.__b(new byte[] {},57555);
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_keyvaluestore = new fr.ixrotor.julienGley.iTagAlarm.keyvaluestore();
_firebaseanalytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
return "";
}
public static String  _service_create() throws Exception{
// "Licmanager" is the event prefix, so the billing results arrive in the
// licmanager_billingsupported and licmanager_ownedproducts subs below.
_billingmanager.Initialize(processBA,"Licmanager",_billingpublickey);
_billingmanager.setDebugLogging(anywheresoftware.b4a.keywords.Common.False);
// The key-value store keeps its data under the name "datastore2" in the app's internal directory.
_keyvaluestore._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore2");
_firebaseanalytics.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _licmanager_billingsupported(boolean _supported,String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(_supported)+", "+_message,0);
anywheresoftware.b4a.keywords.Common.LogImpl("","Subscriptions supported: "+BA.ObjectToString(_billingmanager.getSubscriptionsSupported()),0);
// Owned products are requested only when billing is supported. A failure is stored as
// LastException and logged rather than rethrown, so licmanager_ownedproducts may then never run.
if (_supported) { 
try { _billingmanager.GetOwnedProducts(processBA);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6); anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
 };
return "";
}
public static String  _licmanager_ownedproducts(boolean _success,anywheresoftware.b4a.objects.collections.Map _purchases) throws Exception{
anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _pr = null;
anywheresoftware.b4a.BA.IterableList group3;
int index3;
int groupLen3;
anywheresoftware.b4a.keywords.Common.LogImpl("","OwnedProducts : "+BA.ObjectToString(_success),0);
if (_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","purchases : "+BA.ObjectToString(_purchases),0);
// Only the map values are walked. Each one is cast to a purchase record, so any other value type
// would throw here.
group3 = _purchases.Values();
index3 = 0;
groupLen3 = group3.getSize();
for (; index3 < groupLen3; index3++) {
_pr = (anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase) group3.Get(index3);
// purchase state 0 means purchased
anywheresoftware.b4a.keywords.Common.LogImpl("",_pr.getProductId()+", Purchased? "+BA.ObjectToString((_pr.getPurchaseState()==0)),0);
// Only the "noads_advanced" product in purchase state 0 sets the flag, and this code only ever
// sets it to true and never clears it.
if (_pr.getProductId().equals("noads_advanced") && _pr.getPurchaseState()==0) { 
mostCurrent._main._prefs.SetBoolean("unlocked",anywheresoftware.b4a.keywords.Common.True);
}
}
 };
if (_getdeviceid().equals("")) { 
mostCurrent._main._prefs.SetBoolean("unlocked",anywheresoftware.b4a.keywords.Common.True);
 };
if (_getdeviceid().equals("")) { 
mostCurrent._main._prefs.SetBoolean("unlocked",anywheresoftware.b4a.keywords.Common.True);
 };
if (_getdeviceid().equals("")) { 
mostCurrent._main._prefs.SetBoolean("unlocked",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
// Before SDK 9 there is no Build.SERIAL, so a random id is stored in an internal file instead
public static String  _getdeviceid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _sdkint = 0;
int _rnd = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// SDK_INT is read through reflection and converted to an int to choose between the stored-id path
// and Build.SERIAL.
_sdkint = (int)(BA.ObjectToNumber(_r.GetStaticField("android.os.Build$VERSION","SDK_INT")));
if (_sdkint<9) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"")) { 
if (true) return anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"");
 }else {
// The range starts at 268435456, so the stored id is always a decimal string of nine or ten
// digits.
_rnd = anywheresoftware.b4a.keywords.Common.Rnd((int) (268435456),(int) (2147483647));
// Writing the number lets later calls on the same device return it from the file instead of
// drawing a new one.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"",BA.NumberToString(_rnd));
if (true) return BA.NumberToString(_rnd);
 };
 }else {
// From SDK 9 on, the hardware serial is returned as a string and nothing is written to storage.
if (true) return BA.ObjectToString(_r.GetStaticField("android.os.Build","SERIAL"));
 };
return "";
}
}
