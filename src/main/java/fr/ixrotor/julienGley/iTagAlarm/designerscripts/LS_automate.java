/*
 * Scales the views in the layout map at rate 0.3, then moves two image views against the layout's
 * right side.
 */
package fr.ixrotor.julienGley.iTagAlarm.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_automate {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _root,
int _width,int _height,float _scale){
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_root);
// Align both images to the right edge of the layout
_root.get("imgautomateflow").vw.setLeft((int)((double)(_width)-_root.get("imgautomateflow").vw.getWidth()));
// Leaves a 10*scale gap from the edge; e.g. width 400, scale 2 and image width 50 give a left of
// 330.
_root.get("imgautomate").vw.setLeft((int)((double)(_width)-10d*_scale-_root.get("imgautomate").vw.getWidth()));
}
}
