package com.dorlanex.handyNote.freedraw3;

/**
 * Places the magnified free-drawing pad on the page (PageEditorHost.getLocater). Its behaviour is
 * a later issue.
 */
public class FreeDrawLocater {
}
