/*
 * Looks up Android resources by name at runtime and applies them to views. _process_globals
 * creates the shared static Resources object that every other method reads, so it must run before
 * any lookup. _localizeactivity and _localizepanel walk every nested view of a container and pass
 * each one to _localizeview. _localizeview uses the view's tag as a resource name and, depending
 * on the view's type, sets its text, fills a spinner, labels a toggle or sets an image. getObject
 * always throws, because the module is used only through static methods.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import anywheresoftware.b4a.BA;

import uk.co.martinpearman.b4a.content.res.Resources;

public class resourcemanager {
	private static resourcemanager mostCurrent = new resourcemanager();
	/**
	 * Stays null until _process_globals runs, so any lookup made earlier throws a
	 * NullPointerException.
	 */
	public static Resources _resources = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public fr.ixrotor.julienGley.iTagAlarm.main _main = null;
public fr.ixrotor.julienGley.iTagAlarm.starter _starter = null;
public fr.ixrotor.julienGley.iTagAlarm.ble_scan _ble_scan = null;
public fr.ixrotor.julienGley.iTagAlarm.slider _slider = null;
public fr.ixrotor.julienGley.iTagAlarm.camera _camera = null;
public fr.ixrotor.julienGley.iTagAlarm.httputils2service _httputils2service = null;
public static String _process_globals() throws Exception{
_resources = new uk.co.martinpearman.b4a.content.res.Resources();
return "";
}
public static Object  getObject() throws Exception{
throw new RuntimeException("Code module does not support this method.");
}
// Returns the string resource named by key, or the default when there is none
public static String  _localize(anywheresoftware.b4a.BA ba,String _key,String _default) throws Exception{
int _i = 0;
_i = 0;
// GetIdentifier returns 0 when the app package has no resource of that name and type, so 0 selects
// the default.
_i = _resources.GetIdentifier(_key,"string",_resources.getPackageName());
if (_i!=0) { 
if (true) return _resources.GetString(_i);
 }else {
if (true) return _default;
 };
return "";
}
// Returns the string array resource named by key, or the default when there is none
public static String[]  _localize(anywheresoftware.b4a.BA ba,String _key,String[] _default) throws Exception{
int _i = 0;
_i = 0;
// Uses the same lookup as the string overload, but with the "array" type, so a string resource
// with the same name is not found here.
_i = _resources.GetIdentifier(_key,"array",_resources.getPackageName());
if (_i!=0) { 
if (true) return _resources.GetStringArray(_i);
 }else {
if (true) return _default;
 };
return null;
}
public static String  _localizeactivity(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cw = null;
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
// One wrapper is reused for every view and re-pointed by setObject on each pass, so _localizeview
// must not keep a reference to it.
_cw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Collects all nested views, not only direct children, so one call localizes the whole tree.
group4 = _activity.GetAllViewsRecursive();
index4 = 0;
// The size is read once before the loop, so views added during localization are not visited.
groupLen4 = group4.getSize();
for (; index4 < groupLen4; index4++) {
_cw.setObject((android.view.View)(group4.Get(index4)));
_localizeview(ba,_cw);
}
return "";
}
public static String  _localizepanel(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cw = null;
anywheresoftware.b4a.BA.IterableList group3;
int index3;
int groupLen3;
_cw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Same traversal as _localizeactivity, but it starts from a panel, so only that panel's subtree is
// touched.
group3 = _panel.GetAllViewsRecursive();
index3 = 0;
groupLen3 = group3.getSize();
for (; index3 < groupLen3; index3++) {
_cw.setObject((android.view.View)(group3.Get(index3)));
_localizeview(ba,_cw);
}
return "";
}
// Uses the view's String tag as a resource name: tries a string, then a string array, then a drawable
public static String  _localizeview(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _cw) throws Exception{
String _key = "";
int _i = 0;
String _s = "";
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chk = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rb = null;
String[] _s2s = null;
anywheresoftware.b4a.objects.SpinnerWrapper _spn = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.ToggleButtonWrapper _tg = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
// Views with no tag, a non-String tag or an empty tag are skipped silently, with no log and no
// colour change.
if (_cw.getTag()!= null && _cw.getTag() instanceof String) { 
_key = BA.ObjectToString(_cw.getTag());
if ((_key).equals("") == false) { 
// The string type is tried first, so a string resource takes priority over an array or drawable
// with the same name.
_i = _resources.GetIdentifier(_key,"string",_resources.getPackageName());
if (_i!=0) { 
_s = _resources.GetString(_i);
// The type checks run in this order and only the first match is applied, so a view that passes
// several checks gets its text through the first branch it meets.
if (_cw.getObjectOrNull() instanceof android.widget.Button) { 
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(_cw.getObject()));
_btn.setText(BA.ObjectToCharSequence(_s));
}else if(_cw.getObjectOrNull() instanceof android.widget.CheckBox) { 
_chk = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chk.setObject((android.widget.CheckBox)(_cw.getObject()));
_chk.setText(BA.ObjectToCharSequence(_s));
}else if(_cw.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_cw.getObject()));
_lbl.setText(BA.ObjectToCharSequence(_s));
}else if(_cw.getObjectOrNull() instanceof android.widget.RadioButton) { 
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
_rb.setObject((android.widget.RadioButton)(_cw.getObject()));
_rb.setText(BA.ObjectToCharSequence(_s));
}else {
anywheresoftware.b4a.keywords.Common.LogImpl("","LocalizeView: View with Tag value of "+_key+" is of a type not yet implemented",0);
}
}else {
// Reached only when no string resource of that name exists.
_i = _resources.GetIdentifier(_key,"array",_resources.getPackageName());
if (_i!=0) { 
_s2s = _resources.GetStringArray(_i);
if (_cw.getObjectOrNull() instanceof anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner) { 
_spn = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spn.setObject((anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner)(_cw.getObject()));
// Every array entry is passed to the spinner in array order.
_spn.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(_s2s));
}else if(_cw.getObjectOrNull() instanceof android.widget.ToggleButton) { 
_tg = new anywheresoftware.b4a.objects.CompoundButtonWrapper.ToggleButtonWrapper();
_tg.setObject((android.widget.ToggleButton)(_cw.getObject()));
// The array must have at least two entries: index 0 becomes the off text and index 1 the on text,
// and a one-entry array throws ArrayIndexOutOfBoundsException.
_tg.setTextOff(BA.ObjectToCharSequence(_s2s[(int) (0)]));
_tg.setTextOn(BA.ObjectToCharSequence(_s2s[(int) (1)]));
}else {
anywheresoftware.b4a.keywords.Common.LogImpl("","LocalizeView: View with Tag value of "+_key+" is of a type not yet implemented",0);
}
}else {
// A drawable is the last fallback. If one is found but the view is not an ImageView, nothing is
// set and nothing is logged.
_i = _resources.GetIdentifier(_key,"drawable",_resources.getPackageName());
if (_i!=0) { 
if (_cw.getObjectOrNull() instanceof android.widget.ImageView) { 
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// The drawable must be a BitmapDrawable, because any other drawable type makes this cast throw
// ClassCastException.
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_resources.GetDrawable(_i)));
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.setObject((android.widget.ImageView)(_cw.getObject()));
_iv.setBitmap(_bd.getBitmap());
}
}else {
// No resource matches the tag: log it and mark the view red
anywheresoftware.b4a.keywords.Common.LogImpl("","LocalizeView: the View has a Tag value set '"+_key+"' but no localized resource was found",0);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(_cw),0);
// The red background makes views with an unresolved tag stand out on screen as well as in the log.
_cw.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
}
}
}
}
}
return "";
}
}
