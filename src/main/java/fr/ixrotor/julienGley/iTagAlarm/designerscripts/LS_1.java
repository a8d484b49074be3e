/*
 * Scales the views in the layout map at rate 0.3, then sizes and horizontally places pb1.
 */
package fr.ixrotor.julienGley.iTagAlarm.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_1 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _root,
int _width,int _height,float _scale){
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_root);
// This must run before the centering step, which reads this width; e.g. width 590 and scale 1 give
// pb1 a left of 428.
_root.get("pb1").vw.setWidth((int)(40d*_scale));
// Center pb1 horizontally at 448/590 of the layout width
_root.get("pb1").vw.setLeft((int)((double)(_width)*448d/590d-_root.get("pb1").vw.getWidth()/2d));
}
}
