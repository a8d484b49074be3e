/*
 * Scales the views in the layout map at rate 0.3, then gives the map three quarters of the layout
 * height and places btmap beneath it.
 */
package fr.ixrotor.julienGley.iTagAlarm.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_location {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _root,
int _width,int _height,float _scale){
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_root);
// The result is truncated to int; e.g. a height of 1000 gives 750.
_root.get("mapfragment1").vw.setHeight((int)(_height*0.75));
// Place the button directly below the map
_root.get("btmap").vw.setTop((int)(_root.get("mapfragment1").vw.getTop()+_root.get("mapfragment1").vw.getHeight()));
}
}
