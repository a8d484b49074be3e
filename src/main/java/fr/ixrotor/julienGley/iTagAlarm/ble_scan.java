/*
 * Runs an Android background service that scans for Bluetooth Low Energy tags, merges each
 * sighting with the record stored for that tag, assigns it a distance zone and fires the reactions
 * configured for it: camera, IFTTT trigger, broadcast intent, HTTP, UDP, MQTT and notifications.
 * The static fields are state shared by all the event subs. The manager_* callbacks drive a
 * connect, read, write and disconnect cycle against _currentbeacon. Timers restart scans, mark
 * tags that have not been seen for a while as lost, and cut off long connections. Framework
 * callbacks reach service_create, service_start and service_destroy through processBA's name-based
 * event lookup, and beacon records are read and written through the starter module's key-value
 * store.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import android.app.Notification;
import android.app.Service;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.preferenceactivity;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;

import java.lang.reflect.Method;

import smith.ed.location2.FindLocation;

import uk.co.martinpearman.b4a.content.res.Resources;

public class ble_scan extends  android.app.Service{
	/**
	 * Forwards any broadcast it receives into the service, wrapping the received intent as the
	 * "b4a_internal_intent" extra before starting ble_scan through the starter helper.
	 */
	public static class ble_scan_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (ble_scan) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, ble_scan.class);
			// With a null intent the service is still started, only without the wrapped extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * The running instance, cleared in onDestroy; static subs reach the other modules (main,
     * starter, camera) through it, so they need the service to be alive.
     */
    static ble_scan mostCurrent;
	/**
	 * Created once per process in onCreate and shared by every static sub for events, timers and
	 * logging.
	 */
	public static BA processBA;
    public Common __c = null;
    /**
     * Initialized with the "manager" event prefix, so its callbacks arrive in the manager_* subs
     * below.
     */
    public static BleManager2 _blemanager = null;
public static fr.ixrotor.julienGley.iTagAlarm.beaconparser _beaconparser = null;
public static String _blestatetext = "";
public static int _blestatecode = 0;
public static String _serviceuuid = "";
public static String _charuuid = "";
/**
 * Raised whenever _currentbeacon is replaced by a fresher copy during scanning or expiry;
 * _disconnect clears it.
 */
public static boolean _currentbeaconchanged = false;
/**
 * Together with _lastfoundid, debounces repeated reports of the same device in
 * manager_devicefound.
 */
public static long _lastfoundtime = 0L;
public static String _lastfoundid = "";
public static int _devicesseen = 0;
public static boolean _connected = false;
public static boolean _keepscanning = false;
/**
 * 15 s timer enabled by _connectauto; its tick forces _disconnect if the connection is still open.
 */
public static Timer _watchdogtimer = null;
/**
 * Text sent by _write as UTF-8 bytes to the configured characteristic.
 */
public static String _pendingcommand = "";
/**
 * While true, the next data reading enables notifications instead of being parsed; _disconnect
 * sets it again for the next connection.
 */
public static boolean _needsnotify = false;
public static String _receivedtext = "";
/**
 * The tag that connect, write, data parsing and MQTT publishing act on.
 */
public static fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon _currentbeacon = null;
/**
 * While true, manager_devicefound skips parsing sightings and _checkbeeping does nothing;
 * _disconnect clears it.
 */
public static boolean _autoconnected = false;
public static String _beeponcommand = "";
public static String _beepoffcommand = "";
public static boolean _locationrequested = false;
public static boolean _showwhenlocked = false;
public static FindLocation _locationfinder = null;
/**
 * Result of findLastLocation, read by _readlastlocation as groups of five values per provider.
 */
public static List _locationdata = null;
public static String _locationprovider = "";
public static long _locationtime = 0L;
public static float _locationlat = 0f;
public static float _locationlon = 0f;
public static int _locationaccuracy = 0;
public static boolean _locationvalid = false;
public static Timer _rescantimer = null;
public static Timer _timerscan = null;
/**
 * Set to 5 in _process_globals: the scan timer fires every 5000 ms and a tag unseen for twice this
 * (10 s) is marked lost.
 */
public static int _time_to_live_seconds = 0;
public static Timer _waittimer = null;
/**
 * Time of the last expiry pass inside manager_devicefound, used to run that pass at most once per
 * time-to-live period.
 */
public static long _lastcleantime = 0L;
public static preferenceactivity.PreferenceManager _prefs = null;
public static Resources _resources = null;
public static fr.ixrotor.julienGley.iTagAlarm.httpjob _iftttjob = null;
public static fr.ixrotor.julienGley.iTagAlarm.httpjob _webjob = null;
public static PhoneEvents _phoneevent = null;
public static SocketWrapper.UDPSocket _udpsocket = null;
public static MqttAsyncClientWrapper.MqttConnectOptionsWrapper _mqttoptions = null;
public static MqttAsyncClientWrapper _mqttclient = null;
public static B4XSerializator _serializer = null;
/**
 * Set to 1 and shared by the foreground notification and every alert, so each new notification
 * replaces the one shown before.
 */
public static int _notificationid = 0;
public static long _lastticktime = 0L;
public static Phone.PhoneWakeState _wakestate = null;
private ServiceHelper _service;
public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
public fr.ixrotor.julienGley.iTagAlarm.resourcemanager _resourcemanager = null;
public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
public fr.ixrotor.julienGley.iTagAlarm.slider _slider = null;
public fr.ixrotor.julienGley.iTagAlarm.camera _camera = null;
public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;
 
  /**
   * Returns the service class, used as the event target of the HTTP jobs.
   */
  public static Class<?> getObject() {
		return ble_scan.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
          // Only the first creation in the process builds processBA and runs main's
          // initializeProcessGlobals by reflection; a failure there is rethrown and aborts
          // creation.
          if (processBA == null) {
		    processBA = new BA(this, null, null, "fr.ixrotor.julienGley.iTagAlarm", "fr.ixrotor.julienGley.iTagAlarm.ble_scan");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Method method = Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals");
                method.invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name so raiseEvent and htSubs lookups can find
            // service_create, service_start and the event handlers.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
		_service = new anywheresoftware.b4a.objects.ServiceHelper(this);
		processBA.service = this;
		
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "fr.ixrotor.julienGley.iTagAlarm.ble_scan", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper refuses here, service_create is raised later by the waiting path
        // in onStartCommand instead.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (ble_scan) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper can run now, handleStart is called through the runnable; otherwise
    	// service_create and handleStart are queued together and run in that order once the wait
    	// ends.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (ble_scan) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: Android does not recreate the service by itself after the process is
		// killed.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (ble_scan) Start **");
    	// The intent is wrapped only when the service_start sub declares a parameter;
    	// _service_start takes one, so the wrapped form is raised.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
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
		BA.LogInfo("** Service (ble_scan) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(android.content.Intent intent) {
		// Binding is not offered; clients can only start the service.
		return null;
	}

// Stops a beeping tag automatically once it comes into zone 0
public static String  _checkbeeping(fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon _b) throws Exception{
if ((Common.Not(_autoconnected) && _b.Beeping && _b.Zone==0)) { 
if ((mostCurrent._main._prefs.GetBoolean("autoStop") && Common.Not(_b.Lost))) { 
Common.LogImpl("","Zone 0 : stop beeping",0);
// The pending command is cleared before connecting, so the auto connection writes empty text (see
// manager_dataavailable).
_pendingcommand = "";
_currentbeacon = _b;
_connectauto();
 };
 };
return "";
}
public static String  _connect() throws Exception{
// A failed connect is logged and followed by _disconnect, which also stops the watchdog and clears
// the auto-connect flag.
try {
_blemanager.Connect(_currentbeacon.MAC);
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
Common.LogImpl("","error Connect"+Common.LastException(processBA).getMessage(),0);
_disconnect();
 };
return "";
}
public static String  _connectauto() throws Exception{
// Scanning is stopped for the connection; manager_disconnected restarts it when the link drops.
_blemanager.StopScan();
_waitonesecond();
// flag: connected automatically
_autoconnected = Common.True;
// Enabled before connecting so that a connection which never completes is still ended 15 s later
// by _timerwd_tick.
_watchdogtimer.setEnabled(Common.True);
_connect();
return "";
}
public static NotificationWrapper  _buildnotification(String _text) throws Exception{
NotificationWrapper _n = null;
_n = new NotificationWrapper();
_n.Initialize2(3);
_n.setIcon("icon");
// Tapping the notification opens the main activity.
_n.SetInfoNew(processBA,BA.ObjectToCharSequence("iTag Alarm"),BA.ObjectToCharSequence(_text),mostCurrent._main.getObject());
return _n;
}
public static String  _disconnect() throws Exception{
// The watchdog is stopped first so its tick cannot call _disconnect a second time.
_watchdogtimer.setEnabled(Common.False);
_waitonesecond();
_currentbeaconchanged = Common.False;
_blemanager.Disconnect();
// notifications must be enabled again after the next connection
_needsnotify = Common.True;
_autoconnected = Common.False;
return "";
}
// Reads the last known location; the list holds groups of five values
// (provider, time, lat, lon, accuracy) per provider, the newest one is used
public static String  _readlastlocation() throws Exception{
long _t = 0L;
int _provider = 0;
int _i = 0;
long _time = 0L;
// Uses the "Location" event prefix for the location finder.
_locationfinder.Initialize(processBA,"Location");
_locationdata = new List();
_locationdata.Initialize();
try {
_locationdata.setObject(_locationfinder.findLastLocation(""));
_locationvalid = Common.True;
// Starts from the first group's time at index 1; a zero time is treated as now so stored groups
// must be strictly newer to win.
_t = BA.ObjectToLongNumber(_locationdata.Get(1));
if (_t==0) { 
_t = DateTime.getNow();};
_provider = 0;
// Size 10 maps to case 0 (two groups) and size 15 to case 1 (three groups); any other size keeps
// the first group. Example with 15 values: if the time at index 11 is the largest, provider
// becomes 10, so values 10 to 14 are used.
switch (BA.switchObjectToInt(_locationdata.getSize(),10,15)) {
case 0: {
if ((BA.ObjectToNumber(_locationdata.Get(6))>_t)) { 
_t = BA.ObjectToLongNumber(_locationdata.Get(6));
_provider = 5;
 };
 break; }
case 1: {
// Checks the time slot of the second and third groups (indexes 6 and 11); the group starts one
// index earlier.
for (_i = 6;_i <= 11 ;_i = _i + 5 ) {
if ((BA.ObjectToNumber(_locationdata.Get(_i))>_t)) { 
_t = BA.ObjectToLongNumber(_locationdata.Get(_i));
_provider = _i-1;
 };
 }
 break; }
}
;
_locationprovider = BA.ObjectToString(_locationdata.Get(_provider));
_time = BA.ObjectToLongNumber(_locationdata.Get(_provider+1));
// A provider without a timestamp gets the current time.
if (_time==0) { 
_time = DateTime.getNow();};
_locationtime = _time;
_locationlat = (float) BA.ObjectToNumber(_locationdata.Get(_provider+2));
_locationlon = (float) BA.ObjectToNumber(_locationdata.Get(_provider+3));
_locationaccuracy = (int) BA.ObjectToNumber(_locationdata.Get(_provider+4));
 } 
       catch (Exception e24) {
			processBA.setLastException(e24);
_locationvalid = Common.False;
 };
return "";
}
/**
 * Asks the system power service through reflection whether the screen is on.
 */
public static boolean  _isscreenon() throws Exception{
Reflection _ref = null;
_ref = new Reflection();
_ref.Target = _ref.GetContext(processBA);
_ref.Target = _ref.RunMethod2("getSystemService","power","java.lang.String");
return BA.ObjectToBoolean(_ref.RunMethod("isScreenOn"));
}
/**
 * Called when an HTTP job finishes; the jobs are named "IFTTT" and "Web" in service_create. On
 * success only the Web job's response body is logged; on failure a toast names the job that
 * failed.
 */
public static String  _jobdone(fr.ixrotor.julienGley.iTagAlarm.httpjob _jb) throws Exception{
if (_jb._success) { 
switch (BA.switchObjectToInt(_jb._jobname,"IFTTT","Web")) {
case 1: {
Common.LogImpl("",_jb._getstring(),0);
 break; }
}
;
 }else {
Common.LogImpl("","Error: "+_jb._errormessage,0);
switch (BA.switchObjectToInt(_jb._jobname,"IFTTT","Web")) {
case 0: {
Common.ToastMessageShow(BA.ObjectToCharSequence("Error_IFTTT_channel"),Common.True);
 break; }
case 1: {
Common.ToastMessageShow(BA.ObjectToCharSequence("Error_http"),Common.True);
 break; }
}
;
 };
// The job is released on both the success and the failure path.
_jb._release();
return "";
}
/**
 * Looks a string resource up by name; if the lookup throws, the name itself is returned.
 */
public static String  _getstringresource(String _name) throws Exception{
try {
_name = _resources.GetString(_resources.GetIdentifier(_name,"string",Resources.getPackageName()));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return _name;
}
/**
 * Marks the link as up and requests readings: for Model "" one read of the configured service and
 * characteristic, for "iTag" a read of every reported service, for other models nothing.
 */
public static String  _manager_connected(List _services) throws Exception{
int _j = 0;
String _serviceid = "";
_connected = Common.True;
try {
switch (BA.switchObjectToInt(_currentbeacon.Model,"","iTag")) {
case 0: {
_blemanager.ReadData2(_serviceuuid,_charuuid);
 break; }
case 1: {
final int limit3 = _services.getSize();
for (_j = 0;_j < limit3 ;_j++ ) {
_serviceid = BA.ObjectToString(_services.Get(_j));
_blemanager.ReadData(_serviceid);
 }
 break; }
}
;
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
return "";
}
/**
 * Handles readings from the connected tag; results arrive per service as a map from characteristic
 * to bytes.
 */
public static String  _manager_dataavailable(String _serviceid,Map _readings) throws Exception{
byte[] _buffer = null;
BA.IterableList _characteristics = null;
int _j = 0;
String _characteristic = "";
try {
switch (BA.switchObjectToInt(_currentbeacon.Model,"","iTag")) {
case 0: {
// The first reading after each connection only turns on notifications and, in an auto connection,
// sends the pending command.
if ((_needsnotify)) { 
_needsnotify = Common.False;
_blemanager.SetNotify(_serviceid,_charuuid,Common.True);
if (_autoconnected) { 
_waitonesecond();
_write();
 };
 }else {
try {
// A missing value for the characteristic makes the buffer null; the resulting exception is caught
// and logged below.
_buffer = (byte[])(_readings.Get(_charuuid));
_receivedtext = Common.BytesToString(_buffer,0,_buffer.length,"UTF8");
Common.LogImpl("",_receivedtext,0);
// The first matching text wins: empty text clears Beeping, the text stored as the "sound"
// preference sets it, the two "OK+Set:" command replies queue AT+RESET, "OK+RESET" ends the
// exchange, and "OK+Set:0" or "OK+Set:2" clear or set Locked. Example: "OK+Set:2" sets Locked,
// saves the beacon and disconnects an auto connection, provided the "sound" preference does not
// hold that same text.
switch (BA.switchObjectToInt(_receivedtext,"","" + _prefs.GetString("sound"),"OK+Set:" + _beeponcommand,"OK+Set:" + _beepoffcommand,"OK+RESET","OK+Set:0","OK+Set:2")) {
case 0: {
_currentbeacon.Beeping = Common.False;
mostCurrent._starter._keyvaluestore.saveBeacon(_currentbeacon.MAC,_currentbeacon);
if (_autoconnected) { 
_disconnect();};
 break; }
case 1: {
_currentbeacon.Beeping = Common.True;
mostCurrent._starter._keyvaluestore.saveBeacon(_currentbeacon.MAC,_currentbeacon);
if (_autoconnected) { 
_disconnect();};
 break; }
case 2: {
_pendingcommand = "AT+RESET";
_waitonesecond();
_write();
 break; }
case 3: {
_pendingcommand = "AT+RESET";
_waitonesecond();
_write();
 break; }
case 4: {
if (_autoconnected) { 
_disconnect();};
_pendingcommand = "now RESTART";
 break; }
case 5: {
_currentbeacon.Locked = Common.False;
mostCurrent._starter._keyvaluestore.saveBeacon(_currentbeacon.MAC,_currentbeacon);
if (_autoconnected) { 
_disconnect();};
 break; }
case 6: {
_currentbeacon.Locked = Common.True;
mostCurrent._starter._keyvaluestore.saveBeacon(_currentbeacon.MAC,_currentbeacon);
if (_autoconnected) { 
_disconnect();};
 break; }
default: {
 break; }
}
;
 } 
       catch (Exception e32) {
			processBA.setLastException(e32);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
 };
 break; }
case 1: {
_characteristics = _readings.Keys();
final int limit42 = _characteristics.getSize();
for (_j = 0;_j < limit42 ;_j++ ) {
_characteristic = BA.ObjectToString(_characteristics.Get(_j));
_buffer = (byte[])(_readings.Get(_characteristic));
_receivedtext = Common.BytesToString(_buffer,0,_buffer.length,"UTF8");
switch (BA.switchObjectToInt(_characteristic,"","","","")) {
case 1: {
_currentbeacon.Bat = _buffer[0];
mostCurrent._starter._keyvaluestore.saveBeacon(_currentbeacon.MAC,_currentbeacon);
 break; }
default: {
 break; }
}
;
 }
// For iTag tags the link is closed once every characteristic in this reading has been handled.
_disconnect();
 break; }
}
;
 } 
       catch (Exception e84) {
			processBA.setLastException(e84);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
return "";
}
public static String  _manager_devicefound(String _name,String _id,Map _advertisement,double _rssi) throws Exception{
long _now = 0L;
fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon _b = null;
fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon _oldbeacon = null;
int _notified = 0;
Phone.PhoneWakeState _pws = null;
String _intentname = "";
IntentWrapper _intent = null;
Phone _p = null;
NotificationWrapper _n = null;
BA.IterableList _listkeys = null;
int _i = 0;
String _keyn = "";
long _time_seen = 0L;
_now = DateTime.getNow();
// ignore repeated reports of the same device within one second
if (_now-_lastfoundtime>=1000L || !_id.equals(_lastfoundid)) { 
// Spaces are removed from the name before it is parsed and used as the IFTTT event name.
_name = _replacetext(_name," ","");
_lastfoundtime = DateTime.getNow();
_lastfoundid = _id;
if ((Common.Not(_autoconnected))) { 
// A null parse result skips the merge and every reaction; only the expiry pass still runs.
_b = _beaconparser._parsebeacon(_advertisement,(int) (_rssi),_name,_id);
_oldbeacon = new fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon();
if (_b!= null) { 
// Settings and notification flags stored for this id are copied onto the fresh parse; every field
// not copied here keeps the value from the new sighting.
_oldbeacon = (fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon)(mostCurrent._starter._keyvaluestore.loadBeacon(_id));
if (_oldbeacon!= null) { 
_b.WasLost = _oldbeacon.Lost;
_b.NotifyLost = _oldbeacon.NotifyLost;
_b.Picturefound = _oldbeacon.Picturefound;
_b.SMSFound = _oldbeacon.SMSFound;
_b.SMSSent = _oldbeacon.SMSSent;
_b.NotifiedFound = _oldbeacon.NotifiedFound;
_b.Locked = _oldbeacon.Locked;
_b.NotifyLowBat = _oldbeacon.NotifyLowBat;
_b.NotifiedLowBat = _oldbeacon.NotifiedLowBat;
_b.Follow = _oldbeacon.Follow;
// The stored zone becomes OldZone before the new zone is computed below.
_b.OldZone = _oldbeacon.Zone;
_b.Beeping = _oldbeacon.Beeping;
_b.Acc = _oldbeacon.Acc;
if (_b.Model.equals("iTag")) { 
_b.Bat = _oldbeacon.Bat;};
// A non-empty name from the new parse takes precedence over the stored one.
if (_b.NewName.equals("")) { 
_b.NewName = _oldbeacon.NewName;};
_b.TelList.Initialize();
_b.TelList = _oldbeacon.TelList;
_b.SMS = _oldbeacon.SMS;
_b.IfTTT = _oldbeacon.IfTTT;
_b.If1 = _oldbeacon.If1;
_b.If2 = _oldbeacon.If2;
_b.If3 = _oldbeacon.If3;
_b.Automate = _oldbeacon.Automate;
_b.Aut1 = _oldbeacon.Aut1;
_b.Aut2 = _oldbeacon.Aut2;
_b.Aut3 = _oldbeacon.Aut3;
_b.WebFlag = _oldbeacon.WebFlag;
_b.UdpMess = _oldbeacon.UdpMess;
_b.HttpMess = _oldbeacon.HttpMess;
_b.MqttAddress = _oldbeacon.MqttAddress;
_b.MqttLogin = _oldbeacon.MqttLogin;
_b.MqttMess = _oldbeacon.MqttMess;
_b.MqttPass = _oldbeacon.MqttPass;
_b.MqttTopic = _oldbeacon.MqttTopic;
 }else {
// new beacon
_b.WasLost = Common.True;
_b.NotifyLost = Common.False;
_b.Picturefound = Common.False;
_b.SMSSent = Common.True;
_b.SMSFound = Common.False;
_b.IfTTT = Common.False;
_b.If1 = "";
_b.If2 = "";
_b.If3 = "";
_b.Automate = Common.False;
_b.Aut1 = "";
_b.Aut2 = "";
_b.Aut3 = "";
_b.Locked = Common.False;
_b.NotifyLowBat = Common.False;
_b.Follow = Common.False;
_b.OldZone = 4;
_b.Beeping = Common.False;
_b.Acc = 0;
_b.TelList.Initialize();
_b.SMS = "SMS message, I am here : %GPS%";
_b.WebFlag = Common.False;
_b.UdpMess = "";
_b.HttpMess = "";
_b.MqttAddress = "";
_b.MqttLogin = "";
_b.MqttMess = "";
_b.MqttPass = "";
_b.MqttTopic = "";
_oldbeacon = _b;
 };
// Distance is mapped to zones 0 (up to 2), 1, 2, 3 and 4 (over 50). Example: 3.5 gives zone 1 and
// 12 gives zone 2; a distance of 0 or less leaves the parsed zone untouched.
if (_b.Distance>50.0) { 
_b.Zone = 4;
 }else if(_b.Distance>20.0) { 
_b.Zone = 3;
 }else if(_b.Distance>5.0) { 
_b.Zone = 2;
 }else if(_b.Distance>2.0) { 
_b.Zone = 1;
 }else if(_b.Distance>0.0) { 
_b.Zone = 0;
 };
// update lat and lon only when the new location is accurate enough
if (Common.Not(_b.Lost)) { 
_readlastlocation();
// The phone's position is taken only in zone 0, and only when its accuracy is below the stored Acc
// plus 21. Example: stored Acc 10 accepts accuracy 25 (31 > 25) but not 35; a new tag with Acc 0
// needs accuracy under 21.
if (_locationvalid && _b.Zone==0 && (_oldbeacon.Acc+21)>_locationaccuracy) { 
_b.Lat = _locationlat;
_b.Lon = _locationlon;
_b.Acc = _locationaccuracy;
 }else {
_b.Lat = _oldbeacon.Lat;
_b.Lon = _oldbeacon.Lon;
_b.Acc = _oldbeacon.Acc;
 };
 };
// Set to 1 by any reaction block that runs; together with SMSSent it decides the auto connection
// further down.
_notified = 0;
// Each reaction runs once per found episode: NotifiedFound is set below and is cleared only when
// the expiry pass marks the tag lost.
if (( _b.Picturefound && Common.Not(_b.NotifiedFound))) { 
_showwhenlocked = Common.True;
// With the screen off, a wake lock is taken and _showwhenlocked lets _pe_screenon open the camera
// once the screen comes on; otherwise the camera opens now.
if (!_isscreenon()) { 
_pws = new Phone.PhoneWakeState();
_pws.ReleaseKeepAlive();
_pws.KeepAlive(processBA,Common.True);
_pws.PartialLock(processBA);
 }else {
Common.StartActivity(processBA,mostCurrent._camera.getObject());
Common.CallSubNew(processBA,mostCurrent._camera.getObject(),"SetShowWhenLocked");
 };
try {
// _notified is set on both success and failure, so a failed analytics call still counts as a
// reaction.
mostCurrent._starter._firebaseanalytics.SendEvent("Picture",(Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(Common.Null))));
_notified = 1;
 } 
       catch (Exception e46) {
			processBA.setLastException(e46);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
_notified = 1;
 };
 };
if (( _b.IfTTT && Common.Not(_b.NotifiedFound))) { 
try {
// Fires the maker trigger named after the space-stripped device name, with the key from the
// "MakerKey" preference and the beacon's three values; the result is handled in _jobdone.
_iftttjob._postrequest2("https://maker.ifttt.com/trigger/"+_name+"/with/key/"+_prefs.GetString("MakerKey"),new String[]{"value1",_b.If1,"value2",_b.If2,"value3",_b.If3});
 }
       catch (Exception e49) {
			processBA.setLastException(e49);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
try {
mostCurrent._starter._firebaseanalytics.SendEvent("IFTTT",(Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(Common.Null))));
_notified = 1;
 } 
       catch (Exception e55) {
			processBA.setLastException(e55);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
_notified = 1;
 };
 };
if (( _b.Automate && Common.Not(_b.NotifiedFound))) { 
try {
// The broadcast action is the custom name when set, else the parsed name, with Aut1 to Aut3 as
// extras Value1 to Value3.
if (_b.NewName!= null && !_b.NewName.equals("")) { 
_intentname = _b.NewName;
 }else {
_intentname = _b.Name;
 };
_intent = new IntentWrapper();
_intent.Initialize(_intentname,"");
_intent.PutExtra("Value1",_b.Aut1);
_intent.PutExtra("Value2",_b.Aut2);
_intent.PutExtra("Value3",_b.Aut3);
_p = new Phone();
_p.SendBroadcastIntent(_intent.getObject());
 }
       catch (Exception e68) {
			processBA.setLastException(e68);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
try {
mostCurrent._starter._firebaseanalytics.SendEvent("Automate",(Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(Common.Null))));
_notified = 1;
 } 
       catch (Exception e74) {
			processBA.setLastException(e74);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
_notified = 1;
 };
 };
if (( _b.WebFlag && Common.Not(_b.NotifiedFound))) { 
try {
if ((_b.HttpMess!= null && _b.HttpMess.equals("") == false)) { 
// Requests the configured URL; the response is handled in _jobdone under the name "Web".
_webjob._download(_b.HttpMess);
 };
 } 
       catch (Exception e80) {
			processBA.setLastException(e80);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
try {
if ((_b.UdpMess!= null && _b.UdpMess.equals("") == false)) { 
_sendudp(_b.UdpMess);
 };
 } 
       catch (Exception e85) {
			processBA.setLastException(e85);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
try {
if ((_b.MqttAddress!= null && _b.MqttAddress.equals("") == false)) { 
// The client is created once, with a random number followed by the current time as its client id;
// publishing happens in _mqtt_connected, which reads the topic and message from _currentbeacon.
if (!_mqttclient.IsInitialized()) { 
_mqttclient.Initialize(processBA,"",_b.MqttAddress,BA.NumberToString(Common.Rnd(0,999999999))+BA.NumberToString(DateTime.getNow()));};
_mqttoptions = new MqttAsyncClientWrapper.MqttConnectOptionsWrapper();
_mqttoptions.Initialize(_b.MqttLogin,_b.MqttPass);
_mqttclient.Connect2(_mqttoptions.getObject());
 };
 } 
       catch (Exception e91) {
			processBA.setLastException(e91);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
try {
mostCurrent._starter._firebaseanalytics.SendEvent("Web",(Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(Common.Null))));
_notified = 1;
 } 
       catch (Exception e94) {
			processBA.setLastException(e94);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
_notified = 1;
 };
 };
// Connects to the tag automatically when SMSSent is set and at least one reaction ran; new tags
// start with SMSSent true.
if (_b.SMSSent && _notified != 0) { 
_currentbeacon = _b;
_connectauto();
 };
// Set even when no reaction ran, so nothing here fires again until the tag expires.
_b.NotifiedFound = Common.True;
// Notifies once per drop below 70: 65 with NotifyLowBat notifies and sets NotifiedLowBat, a later
// 72 clears it so the next drop notifies again.
if (_b.Bat<70) { 
if ((_b.NotifyLowBat && Common.Not(_b.NotifiedLowBat))) { 
_n = new NotificationWrapper();
_n = _buildnotification(_b.NewName+" "+_getstringresource("Low_Battery")+" "+BA.NumberToString(_b.Bat));
_n.Notify(_notificationid);
_b.NotifiedLowBat = Common.True;
 };
 }else {
_b.NotifiedLowBat = Common.False;
 };
try {
mostCurrent._starter._keyvaluestore.saveBeacon(_b.MAC,_b);
// Keeps _currentbeacon in step with the stored copy when this sighting is the tag in use.
if (_b.MAC.equals(_currentbeacon.MAC)) { 
_currentbeacon = _b;
_currentbeaconchanged = Common.True;
 };
_checkbeeping(_b);
 } 
       catch (Exception e125) {
			processBA.setLastException(e125);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
 };
 };
// periodically mark beacons that were not seen for a while as lost
try {
// Runs at most once per time-to-live period (5000 ms by default), measured from the previous pass.
if (DateTime.getNow()-_lastcleantime>(long) _time_to_live_seconds*1000L) { 
_listkeys = mostCurrent._starter._keyvaluestore.listBeaconKeys();
final int limit131 = _listkeys.getSize();
for (_i = 0;_i < limit131 ;_i++ ) {
_keyn = BA.ObjectToString(_listkeys.Get(_i));
_b = (fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon)(mostCurrent._starter._keyvaluestore.loadBeacon(_keyn));
_time_seen = _b.TIME;
// A tag whose stored TIME is more than twice the time to live old (10000 ms by default) is marked
// lost; seen at t, it is lost once the check runs after t + 10000.
if ((_time_seen+(long) (_time_to_live_seconds*2)*1000L<DateTime.getNow())) { 
_b.Lost = Common.True;
if (_b.MAC.equals(_currentbeacon.MAC)) { 
_currentbeacon = _b;
_currentbeaconchanged = Common.True;
 };
// The lost notification fires once per loss, only for followed tags with NotifyLost set.
if (((_b.Follow) && _b.Lost && _b.NotifyLost && Common.Not(_b.NotifiedLost))) { 
_n = new NotificationWrapper();
_n = _buildnotification(_b.NewName+" "+_getstringresource("Lost..."));
_n.Notify(_notificationid);
_b.NotifiedLost = Common.True;
 };
// Clearing this re-arms every found reaction for the next sighting.
_b.NotifiedFound = Common.False;
// Tags that are not followed are deleted from the store; followed ones are saved with Lost set.
if ((Common.Not(_b.Follow))) { 
Common.LogImpl("","BLE_Scan remove "+_b.Name,Colors.Red);
mostCurrent._starter._keyvaluestore.removeBeacon(_keyn);
 }else {
mostCurrent._starter._keyvaluestore.saveBeacon(_keyn,_b);
 };
 };
 };
_lastcleantime = DateTime.getNow();
 };
 } 
       catch (Exception e147) {
			processBA.setLastException(e147);
Common.LogImpl("","BLE_Scan timer "+Common.LastException(processBA).getMessage(),0);
 };
 };
return "";
}
/**
 * Clears the connected flag and restarts scanning.
 */
public static String  _manager_disconnected() throws Exception{
_connected = Common.False;
_scan();
_waitonesecond();
return "";
}
public static String  _manager_statechanged(int _newstate) throws Exception{
// Maps the three known state codes to text; any other code is stored but leaves the previous text.
switch (BA.switchObjectToInt(_newstate,BleManager2.STATE_POWERED_OFF,BleManager2.STATE_POWERED_ON,BleManager2.STATE_UNSUPPORTED)) {
case 0: {
_blestatetext = "POWERED OFF";
 break; }
case 1: {
_blestatetext = "POWERED ON";
 break; }
case 2: {
_blestatetext = "UNSUPPORTED";
 break; }
}
;
_blestatecode = _newstate;
return "";
}
/**
 * On failure the client is closed; on success it subscribes to the current beacon's topic and
 * publishes its message serialized as an object.
 */
public static String  _mqtt_connected(boolean _success) throws Exception{
try {
if (_success==Common.False) { 
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
_mqttclient.Close();
 }else {
_mqttclient.Subscribe(_currentbeacon.MqttTopic,0);
_mqttclient.Publish(_currentbeacon.MqttTopic,_serializer.ConvertObjectToBytes((Object)(_currentbeacon.MqttMess)));
 };
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
public static String  _mqtt_disconnected() throws Exception{
return "";
}
public static String  _mqtt_messagearrived(String _topic,byte[] _payload) throws Exception{
String _mess = "";
try {
// The client subscribes to the topic it publishes on, so receiving its own message back closes the
// connection.
_mess = BA.ObjectToString(_serializer.ConvertBytesToObject(_payload));
Common.LogImpl("","MQTT received "+_mess,0);
if (_mess.equals(_currentbeacon.MqttMess)) { 
_mqttclient.Close();};
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Starts the wait sub, which enables the wait timer and returns at its first Sleep, so this call
 * returns to the caller without waiting for the tick.
 */
public static void  _waitonesecond() throws Exception {
 new ResumableSub_WaitOneSecond(null).resume(processBA, null);
}
public static String  _pe_screenon(IntentWrapper _intent) throws Exception{
// One-shot: the flag set for a picture request is cleared before the camera activity opens.
if (_showwhenlocked) { 
_showwhenlocked = Common.False;
Common.StartActivity(processBA,mostCurrent._camera.getObject());
Common.CallSubNew(processBA,mostCurrent._camera.getObject(),"SetShowWhenLocked");
 };
return "";
}
/**
 * Initial values of all process globals.
 */
public static String  _process_globals() throws Exception{
_blemanager = new BleManager2();
_beaconparser = new fr.ixrotor.julienGley.iTagAlarm.beaconparser();
_blestatetext = BA.__b(new byte[]{},150710);
_blestatecode = 0;
_serviceuuid = BA.__b(new byte[]{},349403);
_charuuid = BA.__b(new byte[]{},758294);
_currentbeaconchanged = Common.False;
_lastfoundtime = 0L;
_lastfoundid = "";
_devicesseen = 0;
_connected = Common.False;
_keepscanning = Common.True;
_watchdogtimer = new Timer();
_pendingcommand = "";
_needsnotify = Common.True;
_receivedtext = "";
_currentbeacon = new fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon();
_autoconnected = Common.False;
_beeponcommand = "";
_beepoffcommand = "";
_locationrequested = Common.False;
_showwhenlocked = Common.False;
_locationfinder = new FindLocation();
_locationdata = new List();
_locationprovider = "";
_locationtime = 0L;
_locationlat = 0f;
_locationlon = 0f;
_locationaccuracy = 0;
_locationvalid = Common.False;
_rescantimer = new Timer();
_timerscan = new Timer();
// Drives both the scan timer period and the expiry age used in the two expiry passes.
_time_to_live_seconds = 5;
_waittimer = new Timer();
_lastcleantime = 0L;
_prefs = new preferenceactivity.PreferenceManager();
_resources = new Resources();
_iftttjob = new fr.ixrotor.julienGley.iTagAlarm.httpjob();
_webjob = new fr.ixrotor.julienGley.iTagAlarm.httpjob();
_phoneevent = new PhoneEvents();
_udpsocket = new SocketWrapper.UDPSocket();
_mqttoptions = new MqttAsyncClientWrapper.MqttConnectOptionsWrapper();
_mqttclient = new MqttAsyncClientWrapper();
_serializer = new B4XSerializator();
_notificationid = 1;
_lastticktime = 0L;
_wakestate = new Phone.PhoneWakeState();
return "";
}
// Replaces every occurrence of to_replace
public static String  _replacetext(String _text,String _to_replace,String _replace_by) throws Exception{
String _result = "";
try {
if (_text.indexOf(_to_replace)!=-1) { 
_result = _text;
while ((_result.indexOf(_to_replace)>-1)) {
_result = _result.substring(0,_result.indexOf(_to_replace))+_replace_by+_result.substring(_result.indexOf(_to_replace)+_to_replace.length());
 }
_text = _result;
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
 };
return _text;
}
public static String  _scan() throws Exception{
try {
// Scans with no service filter; the second argument allows repeated reports of the same device,
// which manager_devicefound debounces. On failure a toast asks for Bluetooth to be switched on.
_blemanager.Scan2((List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))),Common.True);
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("","error : "+Common.LastException(processBA).getMessage(),0);
Common.ToastMessageShow(BA.ObjectToCharSequence(_getstringresource("please_switch_on_Bluetooth_and_try_again")),Common.True);
 };
return "";
}
/**
 * Starts the UDP send sub, which returns to the caller at its first pause.
 */
public static void  _sendudp(String _message) throws Exception{
 new ResumableSub_SendUDP(null, _message).resume(processBA, null);
}
public static String  _service_create() throws Exception{
// Resource access is set up first, because later steps may call _getstringresource.
_resources.Initialize(Resources.RESOURCE_SOURCE_APPLICATION);
mostCurrent._resourcemanager._resources.Initialize(Resources.RESOURCE_SOURCE_APPLICATION);
try {
// If the BLE manager cannot be initialized, the failure is only logged and shown as a toast; the
// rest of setup still runs.
_blemanager.Initialize(processBA,"manager");
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error with Bluetooth Low Energy : check the compatibility for your Android version..."),Common.True);
 };
_beaconparser._initialize(processBA);
// The re-scan timer is created here but not enabled in this file.
_rescantimer.Initialize(processBA,"TimerReScan",800L);
_timerscan.Initialize(processBA,"TimerScan",(long) _time_to_live_seconds*1000L);
// Only the scan timer starts running here; the watchdog waits for _connectauto and the wait timer
// for _waitonesecond.
_timerscan.setEnabled(Common.True);
_watchdogtimer.Initialize(processBA,"TimerWD",15000L);
mostCurrent._service.AutomaticForegroundMode = 3;
// The partial wake lock is held until service_destroy releases it.
_wakestate.PartialLock(processBA);
// The wait sub ends on this timer's first tick, about 500 ms after it is enabled.
_waittimer.Initialize(processBA,"TimerWait",500L);
_iftttjob._initialize(processBA,"IFTTT",getObject());
_webjob._initialize(processBA,"Web",getObject());
_phoneevent.Initialize(processBA,"");
return "";
}
/**
 * Closes the UDP socket and releases the wake lock taken in service_create.
 */
public static String  _service_destroy() throws Exception{
_udpsocket.Close();
_wakestate.ReleasePartialLock();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Foreground mode is entered only when both the "unlocked" and the "background" preferences are
// true.
if ((mostCurrent._main._prefs.GetBoolean("unlocked"))) { 
if ((mostCurrent._main._prefs.GetBoolean("background"))) { 
mostCurrent._service.StartForeground(_notificationid,(Notification)(_buildnotification("...").getObject()));
 };
 };
return "";
}
public static String  _stopscan() throws Exception{
_blemanager.StopScan();
return "";
}
public static String  _timerrescan_tick() throws Exception{
_scan();
return "";
}
/**
 * Runs every 5000 ms and performs the same lost-tag pass as manager_devicefound, without the time
 * throttle.
 */
public static String  _timerscan_tick() throws Exception{
fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon _b = null;
int _i = 0;
NotificationWrapper _n = null;
BA.IterableList _listkeys = null;
String _keyn = "";
long _time_seen = 0L;
try {
Common.LogImpl("","TimerScan",0);
_listkeys = mostCurrent._starter._keyvaluestore.listBeaconKeys();
final int limit9 = _listkeys.getSize();
for (_i = 0;_i < limit9 ;_i++ ) {
_keyn = BA.ObjectToString(_listkeys.Get(_i));
_b = (fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon)(mostCurrent._starter._keyvaluestore.loadBeacon(_keyn));
_time_seen = _b.TIME;
if ((_time_seen+(long) (_time_to_live_seconds*2)*1000L<DateTime.getNow())) { 
_b.Lost = Common.True;
if (_b.MAC.equals(_currentbeacon.MAC)) { 
_currentbeacon = _b;
_currentbeaconchanged = Common.True;
 };
if (((_b.Follow) && _b.Lost && _b.NotifyLost && Common.Not(_b.NotifiedLost))) { 
_n = new NotificationWrapper();
_n = _buildnotification(_b.NewName+" "+_getstringresource("Lost..."));
_n.Notify(_notificationid);
_b.NotifiedLost = Common.True;
 };
_b.NotifiedFound = Common.False;
if ((Common.Not(_b.Follow))) { 
Common.LogImpl("","BLE_Scan remove "+_b.Name,0);
mostCurrent._starter._keyvaluestore.removeBeacon(_keyn);
 }else {
mostCurrent._starter._keyvaluestore.saveBeacon(_keyn,_b);
 };
 };
 };
 } 
       catch (Exception e30) {
			processBA.setLastException(e30);
Common.LogImpl("","BLE_Scan timer "+Common.LastException(processBA).getMessage(),0);
 };
return "";
}
/**
 * Disabling the timer is the signal the wait sub is polling for.
 */
public static String  _timerwait_tick() throws Exception{
_waittimer.setEnabled(Common.False);
return "";
}
/**
 * Fires 15 s after _connectauto and closes whatever connection is still open.
 */
public static String  _timerwd_tick() throws Exception{
_watchdogtimer.setEnabled(Common.False);
_disconnect();
return "";
}
/**
 * Sends the pending command as UTF-8 to the configured service and characteristic; write errors
 * are only logged.
 */
public static String  _write() throws Exception{
try {
_blemanager.WriteData(_serviceuuid,_charuuid,_pendingcommand.getBytes("UTF8"));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("",Common.LastException(processBA).getMessage(),0);
 };
return "";
}
// Sends a UDP message to the address and port stored in the preferences
public static class ResumableSub_SendUDP extends BA.ResumableSub {
int _port = 0;
SocketWrapper.UDPSocket.UDPPacket _packet = null;
String _dest = "";
byte[] _data = null;
/**
 * parent is null when started from _sendudp; the sub uses only static fields.
 */
ble_scan parent;
String _message;

public ResumableSub_SendUDP(ble_scan parent, String _message) {
this.parent = parent;
this._message = _message;
}

/**
 * Runs as a state machine: state picks the next step and catchState is the state to jump to when a
 * step throws. The port is read from preferences, the socket is created once, the packet is sent,
 * and after a 100 ms pause the socket is closed. Each failing step is logged and the next one
 * still runs.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
state = 1;
_port = 0;
break;
case 1:
state = 6;
catchState = 5;
state = 3;
break;
case 3:
state = 6;
catchState = 5;
// Parsed as a double then truncated; "5000.5" gives 5000, while non-numeric text goes to state 5.
_port = (int) Double.parseDouble(mostCurrent._main._prefs.GetString("UDPport"));
break;
case 5:
// invalid port in the preferences: fall back to the default one
state = 6;
catchState = 0;
_port = 5000;
// The default port is written back, so later sends read a valid value.
mostCurrent._main._prefs.SetString("UDPport",BA.NumberToString(5000));
Common.LogImpl("","UDP error",0);
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
break;
case 6:
state = 17;
catchState = 0;
catchState = 16;
state = 8;
break;
case 8:
state = 9;
catchState = 16;
break;
case 9:
state = 14;
if (Common.Not(_udpsocket.IsInitialized())) { 
state = 11;
 }
break;
case 11:
state = 14;
// Binds the socket on the same port that the packet is sent to, with a 1000-byte receive buffer.
_udpsocket.Initialize(processBA,"UDP",_port,1000);
break;
case 14:
state = 17;
break;
case 16:
state = 17;
catchState = 0;
Common.LogImpl("","error init",0);
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
break;
case 17:
state = 18;
catchState = 0;
_packet = new SocketWrapper.UDPSocket.UDPPacket();
_dest = "";
_data = new byte[0];
_data = _message.getBytes("UTF8");
break;
case 18:
state = 23;
catchState = 22;
state = 20;
break;
case 20:
state = 23;
catchState = 22;
// If the address cannot be read, state 22 leaves it empty and the send then fails into state 27.
_dest = mostCurrent._main._prefs.GetString("UDPaddress");
break;
case 22:
state = 23;
catchState = 0;
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
_dest = "";
break;
case 23:
state = 28;
catchState = 0;
catchState = 27;
state = 25;
break;
case 25:
state = 28;
catchState = 27;
_packet.Initialize(_data,_dest,_port);
_udpsocket.Send(_packet);
// Sleep schedules this sub to resume in state 29 after 100 ms; resume returns to its caller here.
Common.Sleep(processBA,this,100);
state = 29;
return;
case 27:
state = 28;
catchState = 0;
Common.LogImpl("","UDP send error",0);
Common.LogImpl("",BA.ObjectToString(Common.LastException(processBA)),0);
break;
case 28:
state = -1;
catchState = 0;
break;
case 29:
// after the pause, close the socket
state = 28;
_udpsocket.Close();
break;
default:
break;
}
 }
       catch (Exception e0) {
// catchState 0 means no handler is active, so the exception propagates to the caller.
if (catchState == 0) {
throw e0;
}
state = catchState;
processBA.setLastException(e0);
}
}
}
}
// Enables the wait timer and yields until its tick disables it again
public static class ResumableSub_WaitOneSecond extends BA.ResumableSub {
ble_scan parent;

public ResumableSub_WaitOneSecond(ble_scan parent) {
this.parent = parent;
}

/**
 * Polls the wait timer, yielding with Sleep(0) on each pass until _timerwait_tick disables it,
 * then finishes.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
switch (state) {
case -1:
return;
case 0:
state = 1;
_waittimer.setEnabled(Common.True);
break;
case 1:
state = 4;
if (_waittimer.getEnabled()) { 
state = 3;
 }
break;
case 3:
state = 1;
// Yielding lets the timer's tick run between polls; the sub resumes in state 5 and checks again.
Common.Sleep(processBA,this,0);
state = 5;
return;
case 4:
state = -1;
break;
case 5:
state = 1;
break;
default:
break;
}
}
}
}
}
