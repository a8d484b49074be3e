package fr.ixrotor.julienGley.iTagAlarm;

import anywheresoftware.b4a.BA;

public class httputils2service {
	private static httputils2service mostCurrent = new httputils2service();
public anywheresoftware.b4a.keywords.Common __c = null;
public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;
public static String  _process_globals() throws Exception{
return "";
}
public static Object  getObject() throws Exception{
throw new RuntimeException("Code module does not support this method.");
}
// Runs the job's request, as it stands now, on a worker thread; the result comes back on the main thread
public static String  _submitjob(final anywheresoftware.b4a.BA ba,final fr.ixrotor.julienGley.iTagAlarm.httpjob _job) throws Exception{
final String _link = _job._link;
final String _method = _job._method;
final byte[] _postdata = _job._postdata;
final String _contenttype = _job._contenttype;
new Thread(new Runnable() {
public void run() {
_executejob(ba,_job,_link,_method,_postdata,_contenttype);
}}).start();
return "";
}
// Worker thread: sends the request and reads the answer
public static void  _executejob(final anywheresoftware.b4a.BA ba,final fr.ixrotor.julienGley.iTagAlarm.httpjob _job,String _link,String _method,byte[] _postdata,String _contenttype) {
boolean _ok = false;
String _error = "";
byte[] _data = new byte[0];
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
_con.setConnectTimeout(30000);
_con.setReadTimeout(30000);
_con.setRequestMethod(_method);
if (_method.equals("POST")) { 
_con.setDoOutput(anywheresoftware.b4a.keywords.Common.True);
_con.setRequestProperty("Content-Type",_contenttype);
_con.setFixedLengthStreamingMode(_postdata.length);
java.io.OutputStream _out = _con.getOutputStream();
_out.write(_postdata);
_out.close();
 };
int _code = _con.getResponseCode();
_ok = _code>=200 && _code<300;
java.io.InputStream _in = _ok ? _con.getInputStream() : _con.getErrorStream();
if (_in!= null) { 
java.io.ByteArrayOutputStream _bytes = new java.io.ByteArrayOutputStream();
byte[] _buffer = new byte[8192];
int _n = 0;
while ((_n = _in.read(_buffer)) > 0) {
_bytes.write(_buffer,0,_n);
 }
_in.close();
_data = _bytes.toByteArray();
 };
if (!_ok) { 
_error = "HTTP " + _code + " " + _con.getResponseMessage();};
_con.disconnect();
 } 
       catch (Exception e1) {
_error = e1.toString();
 };
final boolean _success = _ok;
final String _errormessage = _error;
final byte[] _response = _data;
BA.handler.post(new Runnable() {
public void run() {
_completejob(ba,_job,_success,_errormessage,_response);
}});
}
// Main thread: stores the result and raises JobDone on the job's target
public static String  _completejob(anywheresoftware.b4a.BA ba,fr.ixrotor.julienGley.iTagAlarm.httpjob _job,boolean _success,String _errormessage,byte[] _response) {
_job._success = _success;
_job._errormessage = _errormessage;
_job._response = _response;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_job._target,"JobDone",(Object)(_job));
return "";
}
}
