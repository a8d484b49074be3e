package fr.ixrotor.julienGley.iTagAlarm;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "fr.ixrotor.julienGley.iTagAlarm.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", httpjob.class).invoke(this, new Object[] {null});
        }
        else 
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    public String _method = "";
    public String _link = "";
    public byte[] _postdata = null;
    public String _contenttype = "";
    public byte[] _response = null;
    public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
    public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
    public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;
    public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = new Object();
_method = "";
_link = "";
_postdata = new byte[0];
_contenttype = "";
_response = new byte[0];
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
// Sends a GET request to link
public String  _download(String _url) throws Exception{
_link = _url;
_method = "GET";
_postdata = new byte[0];
_contenttype = "";
_httputils2service._submitjob(ba,this);
return "";
}
// Posts the names and values (name1, value1, name2, value2...) as a url-encoded form
public String  _postrequest2(String _url,String[] _namesandvalues) throws Exception{
StringBuilder _sb = null;
int _i = 0;
_sb = new StringBuilder();
for (_i = 0;_i < _namesandvalues.length-1 ;_i = _i + 2 ) {
if (_i>0) { 
_sb.append("&");};
_sb.append(java.net.URLEncoder.encode(_namesandvalues[_i],"UTF8")).append("=");
if (_namesandvalues[_i+1]!= null) { 
_sb.append(java.net.URLEncoder.encode(_namesandvalues[_i+1],"UTF8"));};
 }
_link = _url;
_method = "POST";
_postdata = _sb.toString().getBytes("UTF8");
_contenttype = "application/x-www-form-urlencoded";
_httputils2service._submitjob(ba,this);
return "";
}
public String  _getstring() throws Exception{
return anywheresoftware.b4a.keywords.Common.BytesToString(_response,0,_response.length,"UTF8");
}
// Frees the response of the last request
public String  _release() throws Exception{
_response = new byte[0];
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
