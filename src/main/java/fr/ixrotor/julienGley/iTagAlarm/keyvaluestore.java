package fr.ixrotor.julienGley.iTagAlarm;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "fr.ixrotor.julienGley.iTagAlarm.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public android.database.sqlite.SQLiteDatabase _sql1 = null;
    public anywheresoftware.b4a.randomaccessfile.B4XSerializator _ser = null;
    public String  _class_globals() throws Exception{
_ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
return "";
}
// Opens (or creates) the store: one table of keys and serialized values
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
if (_sql1 != null && _sql1.isOpen()) { 
_sql1.close();};
_sql1 = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir,_filename),null);
_sql1.execSQL("CREATE TABLE IF NOT EXISTS beacons (key TEXT PRIMARY KEY, value BLOB)");
return "";
}
public String  saveBeacon(String _key,Object _value) throws Exception{
_sql1.execSQL("INSERT OR REPLACE INTO beacons VALUES(?, ?)",new Object[]{(Object)(_key),(Object)(_ser.ConvertObjectToBytes(_value))});
return "";
}
// Null when the key is not stored
public Object  loadBeacon(String _key) throws Exception{
android.database.Cursor _c = null;
_c = _sql1.rawQuery("SELECT value FROM beacons WHERE key = ?",new String[]{_key});
try {
if (_c.moveToFirst()) { 
if (true) return _ser.ConvertBytesToObject(_c.getBlob(0));};
 } 
finally {
_c.close();
 };
return anywheresoftware.b4a.keywords.Common.Null;
}
public anywheresoftware.b4a.objects.collections.List  listBeaconKeys() throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
android.database.Cursor _c = null;
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
_c = _sql1.rawQuery("SELECT key FROM beacons",null);
try {
while (_c.moveToNext()) {
_res.Add((Object)(_c.getString(0)));
 }
 } 
finally {
_c.close();
 };
return _res;
}
public String  removeBeacon(String _key) throws Exception{
_sql1.execSQL("DELETE FROM beacons WHERE key = ?",new Object[]{(Object)(_key)});
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
