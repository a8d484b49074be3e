/*
 * Scales the views in the layout map at rate 0.3 and nothing more; the width, height and scale
 * arguments go unused.
 */
package fr.ixrotor.julienGley.iTagAlarm.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_back {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _root,
int _width,int _height,float _scale){
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_root);
}
}
