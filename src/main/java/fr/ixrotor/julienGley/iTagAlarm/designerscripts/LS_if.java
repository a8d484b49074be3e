package fr.ixrotor.julienGley.iTagAlarm.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_if {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _root,
int _width,int _height,float _scale){
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_root);
// Keep the 800x156 aspect ratio of the image across the full width
_root.get("imgifttt").vw.setHeight((int)((double)(_width)/800d*156d));
// Right-aligns imgif, so a 100-pixel-wide view on a 720-wide layout gets left 620.
_root.get("imgif").vw.setLeft((int)((double)(_width)-_root.get("imgif").vw.getWidth()));
}
}
