package com.sylarex.smartPartner.morePart.appWidget.manage;

/**
 * The scene editor the widget manage screen opens (request 1102): it picks, orders and saves the
 * widget's scenes of the home being edited as WidgetSceneSetActivity does, and answers RESULT_OK
 * once saved.
 */
public class WidgetSceneSetActivity2 extends WidgetSceneSetActivity {
}
