/*
 * Robolectric tests for web boxes, made either with the web tool's address dialog or straight from
 * a MemoWebModel through CreateObjectAction. Each test builds its own activity through one of the
 * two private helpers, since the two paths need different setup. The tests follow what reaches the
 * box's WebView through the WebView shadow: loaded pages, scroll and zoom saved into the model,
 * back and forward calls from the menu, and script confirm dialogs. Undo and redo are checked to
 * destroy the browser and build a new one from the model. The memo edit action is checked to start
 * another app with the model's package and document id.
 */
package com.dorlanex.handyNote.webview;

import static com.dorlanex.handyNote.activity.EditorTest.tap;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.EditText;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.webview.memo.MemoWebModel;
import com.dorlanex.handyNote.webview.memo.MemoWebViewContainer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AppContext;
import unnamed.CommandManager;
import unnamed.CreateObjectAction;
import unnamed.MenuAction;
import unnamed.MenuRegistry;
import unnamed.PageView;
import unnamed.R;
import unnamed.SelectionManager;

@RunWith(RobolectricTestRunner.class)
public class WebBoxTest {
    private BSActivity activity;

    /** The menu popup is static: it goes with this test's window. */
    @After
    public void hideMenu() {
        MenuAction.hideMenu();
    }

    /** Starts the editor, taps the page with the web tool and enters address. */
    private void useWebTool(String address) {
        // setup() runs the activity up to resume, so the page and toolbar exist before the tap.
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        toolbarButton(activity, R.string.tool_web).performClick();
        tap((View) AppContext.getCurrentPage(), 30, 40);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work left on the looper by confirming the dialog, so the box exists before the
        // test looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the editor and puts a memo box on its page, as a note holding one is shown. */
    private HandyNoteWebViewContainer newMemoBox(String address) {
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        MemoWebModel model = new MemoWebModel();
        model.web_url = address;
        // pkg and docId are the values the memo edit test expects to find in the started intent.
        model.pkg = "com.dorlanex.now";
        model.docId = "doc7";
        model.width = 200;
        model.height = 150;
        new CreateObjectAction(page, model).execute();
        ShadowLooper.idleMainLooper();
        MemoWebViewContainer box = (MemoWebViewContainer) page.getObjects().get(0);
        // The box is selected so that menu actions run through MenuRegistry act on it.
        SelectionManager.getSelection().select(box);
        return box;
    }

    @Test
    public void theWebToolMakesABoxThatLoadsTheAddress() {
        useWebTool("example.com");
        HandyNoteWebViewContainer box = (HandyNoteWebViewContainer) AppContext.getCurrentPage().getObjects().get(0);
        // The bare host is stored with a scheme and a trailing slash, and that form is what the
        // browser loads.
        assertEquals("http://example.com/", box.getWebModel().web_url);
        // The box's left comes from the tap's x of 30.
        assertEquals(30, box.getWebModel().left);
        assertEquals("http://example.com/", shadowOf(box.webView).getLastLoadedUrl());
    }

    @Test
    public void scrollAndZoomAreKeptInTheModelAndComeBackWithTheBox() {
        useWebTool("http://example.com/");
        HandyNoteWebViewContainer box = (HandyNoteWebViewContainer) AppContext.getCurrentPage().getObjects().get(0);
        box.webView.scrollTo(0, 350);
        // The browser's scale callback goes from 1.0 to 1.5, and the model stores the new scale as
        // the percentage 150.
        shadowOf(box.webView).getWebViewClient().onScaleChanged(box.webView, 1f, 1.5f);
        // The scroll position reaches the model without any further call.
        assertEquals(350, box.getWebModel().scrollY);
        assertEquals(150, box.getWebModel().scale);

        CommandManager.getInstance().undo();
        // Undo followed by redo removes the box and brings it back with a new WebView, which
        // starts unscrolled.
        CommandManager.getInstance().redo();
        // The browser is a new one; it tells the box when the page has loaded.
        shadowOf(box.webView).getWebViewClient().onPageFinished(box.webView, "http://example.com/");
        // Advances the looper's clock so the scroll that the box sets after the page finishes
        // loading is applied.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The new browser is scrolled to the 350 saved in the model.
        assertEquals(350, box.webView.getScrollY());
        // The box holds just its new browser and progress overlay.
        assertEquals(2, box.getChildCount());
        // The browser is the first of the two children, ahead of the overlay.
        assertSame(box.webView, box.getChildAt(0));
    }

    @Test
    public void aScriptConfirmAsksTheUserAndCancelReachesTheScript() {
        useWebTool("http://example.com/");
        HandyNoteWebViewContainer box = (HandyNoteWebViewContainer) AppContext.getCurrentPage().getObjects().get(0);
        JsResult result = new JsResult(null);
        shadowOf(box.webView).getWebChromeClient().onJsConfirm(box.webView, "http://example.com/", "Leave?", result);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's title is the app's string, and its message is the script's own text.
        assertEquals(activity.getString(R.string.Commons_JavaScriptDialog), shadowOf(dialog).getTitle());
        assertEquals("Leave?", shadowOf(dialog).getMessage());
        // The negative button cancels the result that the script is waiting on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(result).wasCancelled());

        // Back or a tap outside cancels the dialog, and the script hears cancel.
        JsResult dismissed = new JsResult(null);
        shadowOf(box.webView).getWebChromeClient().onJsConfirm(box.webView, "http://example.com/", "Stay?", dismissed);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dismissed).wasCancelled());
    }

    @Test
    public void theMemoMenuGoesBackAndForwardInTheBrowser() {
        HandyNoteWebViewContainer box = newMemoBox("http://example.com/a");
        ShadowWebView shadow = shadowOf(box.webView);
        // Two history entries give the browser a page to go back to and one to go forward to.
        shadow.pushEntryToHistory("http://example.com/a");
        shadow.pushEntryToHistory("http://example.com/b");
        MenuRegistry.runAction("simple_menu_web_back");
        // Each menu action calls the box's WebView once.
        assertEquals(1, shadow.getGoBackInvocations());
        MenuRegistry.runAction("simple_menu_web_next");
        assertEquals(1, shadow.getGoForwardInvocations());
    }

    @Test
    public void aRemovedMemoBoxLeavesItsDestroyedBrowserAloneAndBringsANewOneBack() {
        HandyNoteWebViewContainer box = newMemoBox("http://example.com/a");
        ShadowWebView shadow = shadowOf(box.webView);
        shadow.pushEntryToHistory("http://example.com/a");
        shadow.pushEntryToHistory("http://example.com/b");
        // Undoing the creation removes the box and destroys its WebView.
        CommandManager.getInstance().undo();
        assertTrue(shadow.wasDestroyCalled());
        MenuRegistry.runAction("simple_menu_web_back");
        // The back action run after removal makes no call on the destroyed browser.
        assertEquals(0, shadow.getGoBackInvocations());

        CommandManager.getInstance().redo();
        // Redo reloads the model's address into a newly built WebView, which then sits in the box
        // with its overlay.
        assertEquals("http://example.com/a", shadowOf(box.webView).getLastLoadedUrl());
        assertEquals(2, box.getChildCount());
    }

    @Test
    public void memoEditOpensTheDocumentInTheMemoApp() {
        newMemoBox("http://example.com/a");
        MenuRegistry.runAction("simple_menu_memo_edit");
        // The started intent is built from the model's pkg and docId set in newMemoBox.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorlanex.now", intent.getComponent().getPackageName());
        assertEquals("com.dorlanex.now.activity.NowEditorActivity", intent.getComponent().getClassName());
        assertEquals("com.dorlanex.action.page.opendoc", intent.getAction());
        assertEquals("doc7", intent.getStringExtra("docId"));
    }

    @Test
    public void aBoxWithoutAddressHasNoBrowserAndItsMenuDoesNothing() {
        HandyNoteWebViewContainer box = newMemoBox(null);
        // With no address, no WebView is created and the box has no children.
        assertNull(box.webView);
        assertEquals(0, box.getChildCount());
        // Both actions run with no browser in place. The test passes as long as neither one
        // throws.
        MenuRegistry.runAction("simple_menu_web_back");
        MenuRegistry.runAction("simple_menu_web_next");
    }

    @Test
    public void anEmptyAddressMakesNoBox() {
        // An address of whitespace only is not turned into a box.
        useWebTool("  ");
        assertTrue(AppContext.getCurrentPage().getObjects().isEmpty());
    }
}
