/*
 * Only scales the layout map's views at rate 0.3; width, height and scale are accepted but not
 * read.
 */
package fr.ixrotor.julienGley.iTagAlarm.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_sliders {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _root,
int _width,int _height,float _scale){
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_root);
}
}
