package fr.ixrotor.julienGley.iTagAlarm;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

public class beaconparser extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "fr.ixrotor.julienGley.iTagAlarm.beaconparser");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", beaconparser.class).invoke(this, new Object[] {null});
        }
        else 
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public int _ibeacontype = 0;
    public int _eddystoneuidtype = 0;
    public int _eddystoneurltype = 0;
    public int _itagtype = 0;
    public int _dahbuttontype = 0;
    public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _b = null;
    public anywheresoftware.b4a.objects.collections.List _urlprefixes = null;
    public anywheresoftware.b4a.objects.collections.List _urlexpansions = null;
    public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
    public fr.ixrotor.julienGley.iTagAlarm.resourcemanager _resourcemanager = null;
    public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
    public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;
    public fr.ixrotor.julienGley.iTagAlarm.slider _slider = null;
    public fr.ixrotor.julienGley.iTagAlarm.camera _camera = null;
    public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;
    public String  _class_globals() throws Exception{
_ibeacontype = (int) (1);
_eddystoneuidtype = (int) (2);
_eddystoneurltype = (int) (3);
_itagtype = (int) (4);
_dahbuttontype = (int) (5);
_b = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_urlprefixes = new anywheresoftware.b4a.objects.collections.List();
// Eddystone-URL scheme prefixes, indexed by the frame's scheme byte
_urlprefixes = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(""),(Object)("https://www."),(Object)("http://"),(Object)("https://")});
_urlexpansions = new anywheresoftware.b4a.objects.collections.List();
_urlexpansions = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)("")});
return "";
}
public boolean  _bytesmatchat(byte[] _bytes,byte[] _matches,int _offset) throws Exception{
int _i = 0;
if (_bytes.length-_offset>=_matches.length) { 
{
final int step = 1;
final int limit = (int) (_matches.length-1);
for (_i = (int) (0); (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
if (_bytes[(int) (_i+_offset)]!=_matches[_i]) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public _beacon  _parsebeacon(anywheresoftware.b4a.objects.collections.Map _manufacturerdata,int _rssi,String _name,String _mac) throws Exception{
String _hex = "";
_beacon _t = null;
byte[] _data = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _r = null;
_ibeacon _ib = null;
int _key = 0;
_t = new _beacon();
_t.Initialize();
final anywheresoftware.b4a.BA.IterableList keys = _manufacturerdata.Keys();
final int keyCount = keys.getSize()
;int keyIndex = 0;
;
for (; keyIndex < keyCount;keyIndex++){
_key = (int) BA.ObjectToNumber(keys.Get(keyIndex));
_data = (byte[])(_manufacturerdata.Get(_key));
_b.HexFromBytes(_data);
 }
;
if (_manufacturerdata.ContainsKey((Object)(-1))) { 
_data = (byte[])(_manufacturerdata.Get((Object)(-1)));
_r = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_ib = new _ibeacon();
if (_data.length>=25 && _bytesmatchat(_data,new byte[]{},(int) (0))) { 
_t.BeaconType = _ibeacontype;
_r.Initialize3(_data,anywheresoftware.b4a.keywords.Common.False);
_hex = _b.HexFromBytes(_data);
_ib.Uuid = _hex.substring((int) (8),(int) (40));
_t.uniqueid = _hex.substring((int) (8),(int) (48));
_ib.Major = (int) (_r.ReadShort((long) (20)));
_ib.Minor = (int) (_r.ReadShort((long) (22)));
_t.Tx = (byte) (_r.ReadSignedByte((long) (24)));
_t.SpecificData = (Object)(_ib);
 }else 
{ if (_data.length>=2 && (_data[(int) (0)])==(byte)(0x71) && (_data[(int) (1)])==(byte)(1)) {
_t.BeaconType = _dahbuttontype;
_t.Tx = (byte) (-59);
_t.Model = "DahButton";
_ib.Uuid = "00".substring((int) (0),(int) (2));
_t.uniqueid = "00".substring((int) (0),(int) (2));
_ib.Major = (int) (0);
_ib.Minor = (int) (0);
_t.SpecificData = (Object)(_ib);
 }};
 };
if (_manufacturerdata.ContainsKey((Object)(22))) { 
_data = (byte[])(_manufacturerdata.Get((Object)(22)));
if (_data.length>5 && _bytesmatchat(_data,new byte[]{},(int) (0))) { 
_t.Model = "";
if (_r == null) {
_r = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
}
_r.Initialize3(_data,anywheresoftware.b4a.keywords.Common.False);
_t.Bat = (byte) (_r.ReadSignedByte((long) (5)));
 };
 };
// not recognised from the manufacturer data: try Eddystone, otherwise treat as an iTag
if (_t.BeaconType==0) { 
if (_manufacturerdata.ContainsKey((Object)(22))) { 
_data = (byte[])(_manufacturerdata.Get((Object)(22)));
if (_bytesmatchat(_data,new byte[]{},(int) (0))) { 
_t.Tx = _parseeddystoneframe(_t,_data,(int) (0));
 };
 }else {
// iTags use a fixed tx power
_t.Tx = (byte) (-59);
_t.BeaconType = _itagtype;
_t.Model = "iTag";
_ib = new _ibeacon();
_ib.Uuid = "00".substring((int) (0),(int) (2));
_t.uniqueid = "00".substring((int) (0),(int) (2));
_ib.Major = (int) (0);
_ib.Minor = (int) (0);
_t.SpecificData = (Object)(_ib);
 };
 };
if (_t.BeaconType!=0 && _name!= null) {
_t.Distance = _estimatedistance((int) (_t.Tx),(double) (_rssi));
_t.TIME = DateTime.getNow();
_t.Name = _name;
_t.MAC = _mac;
_t.Lost = anywheresoftware.b4a.keywords.Common.False;
 }else {
_t = (_beacon) (anywheresoftware.b4a.keywords.Common.Null);
 };
if (true) return _t;
return null;
}
// Fills in the Eddystone UID or URL data and returns the calibrated tx power
public byte  _parseeddystoneframe(_beacon _t,byte[] _frame,int _offset) throws Exception{
String _hex = "";
_eddystoneuid _eu = null;
_eddystoneurl _eurl = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
if (_frame.length<=3-_offset) { 
if (true) return (byte) 0;};
_hex = _b.HexFromBytes(_frame);
if (_frame.length>=20-_offset && (_frame[(int) (2-_offset)])==0) { 
_t.BeaconType = _eddystoneuidtype;
_eu = new _eddystoneuid();
_eu.Namespace = _hex.substring((int) (8-_offset*2),(int) (28-_offset*2));
_eu.Instance = _hex.substring((int) (28-_offset*2),(int) (40-_offset*2));
_t.SpecificData = (Object)(_eu);
_t.uniqueid = _eu.Namespace+_eu.Instance;
 }else 
{ if (_frame.length>4-_offset && (_frame[(int) (2-_offset)])==16) {
_t.BeaconType = _eddystoneurltype;
_eurl = new _eddystoneurl();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_i = (int) (_frame[(int) (4-_offset)]);
if (_i>=0 && _i<_urlprefixes.getSize()) {
_sb.Append(BA.ObjectToString(_urlprefixes.Get(_i)));
}
{
final int step = 1;
final int limit = (int) (_frame.length-1);
_i = (int) (5-_offset) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step)) ) {
if (_frame[_i]<20) { 
if (_frame[_i]>=0 && _frame[_i]<_urlexpansions.getSize()) {
_sb.Append(BA.ObjectToString(_urlexpansions.Get((int) (_frame[_i]))));
}
 }else {
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_frame[_i])));
 };
 }
};
_eurl.url = _sb.ToString();
_t.SpecificData = (Object)(_eurl);
_t.uniqueid = _eurl.url;
 }}
;
if (true) return (byte) ((_frame[(int) (3-_offset)])-41);
return 0;
}
public double  _estimatedistance(int _txpower,double _rssi) throws Exception{
double _ratio = 0;
// -1 when the distance cannot be determined
if (_rssi==0) { 
if (true) return -1.0;};
_ratio = _rssi/(double)_txpower;
if (_ratio<1.0) { 
if (true) return __c.Power(_ratio,10);
 }else {
if (true) return 0.89976*__c.Power(_ratio,7.7095)+0.111;
 };
return 0;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

public static class _eddystoneurl {
public boolean IsInitialized;
public String url;
public void Initialize() {
IsInitialized = true;
url = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}

public static class _eddystoneuid {
public String Instance;
public boolean IsInitialized;
public String Namespace;
public void Initialize() {
IsInitialized = true;
Namespace = "";
Instance = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}

public static class _ibeacon {
public boolean IsInitialized;
public int Major;
public int Minor;
public String Uuid;
public void Initialize() {
IsInitialized = true;
Uuid = "";
Minor = 0;
Major = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}

public static class _beacon {
public int Acc;
public String Aut1;
public String Aut2;
public String Aut3;
public boolean Automate;
public byte Bat;
public int BeaconType;
public boolean Beeping;
public double Distance;
public boolean Follow;
public String HttpMess;
public String If1;
public String If2;
public String If3;
public boolean IfTTT;
public boolean IsInitialized;
public float Lat;
public boolean Locked;
public float Lon;
public boolean Lost;
public String MAC;
public String Model;
public String MqttAddress;
public String MqttLogin;
public String MqttMess;
public String MqttPass;
public String MqttTopic;
public String Name;
public String NewName;
public boolean NotifiedFound;
public boolean NotifiedLost;
public boolean NotifiedLowBat;
public boolean NotifyLost;
public boolean NotifyLowBat;
public int OldZone;
public boolean Picturefound;
public String SMS;
public boolean SMSFound;
public String SMSMessage;
public boolean SMSSent;
public Object SpecificData;
public long TIME;
public anywheresoftware.b4a.objects.collections.List TelList;
public byte Tx;
public String UdpMess;
public boolean WasLost;
public boolean WebFlag;
public int Zone;
public String uniqueid;
public void Initialize() {
IsInitialized = true;
uniqueid = "";
BeaconType = 0;
TIME = 0L;
SpecificData = new Object();
Distance = 0.0;
Zone = 0;
OldZone = 0;
Name = "";
Bat = 0;
Tx = 0;
MAC = "";
Model = "";
WasLost = false;
Lost = false;
Follow = false;
NotifyLost = false;
NotifiedLost = false;
Locked = false;
Picturefound = false;
NotifiedFound = false;
SMSFound = false;
SMSMessage = "";
SMSSent = false;
NotifyLowBat = false;
NotifiedLowBat = false;
IfTTT = false;
If1 = "";
If2 = "";
If3 = "";
Automate = false;
Aut1 = "";
Aut2 = "";
Aut3 = "";
WebFlag = false;
UdpMess = "";
HttpMess = "";
MqttAddress = "";
MqttLogin = "";
MqttPass = "";
MqttTopic = "";
MqttMess = "";
Beeping = false;
Lat = 0.0F;
Lon = 0.0F;
Acc = 0;
NewName = "";
TelList = new anywheresoftware.b4a.objects.collections.List();
SMS = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
