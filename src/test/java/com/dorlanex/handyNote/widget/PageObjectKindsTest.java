/*
 * Robolectric tests with native graphics for the page's object kinds: images, icons, videos,
 * photos, sketches, contacts and check boxes. Objects enter the page in one of two ways. Either a
 * tool is tapped and the requested app's result is answered through answer(), or a model is passed
 * to insert(), which runs CreateObjectAction. Pictures are real PNG files written to external
 * storage, so the sizes read from them can be checked. After pressing an object, the tests run its
 * menu items and check the models, the undo results and the intents sent to other apps.
 */
package com.dorlanex.handyNote.widget;

import static com.dorlanex.handyNote.activity.EditorTest.menuItem;
import static com.dorlanex.handyNote.activity.EditorTest.menuLabels;
import static com.dorlanex.handyNote.activity.EditorTest.tap;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static com.dorlanex.handyNote.activity.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteIconObject;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.photo.widget.PhotoModel;
import com.dorlanex.handyNote.photo.widget.PhotoView;
import com.dorlanex.handyNote.view.ReviewImageActivity;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxModel;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxView;
import com.dorlanex.handyNote.widget.contact.ContactModel;
import com.dorlanex.handyNote.widget.contact.ContactView;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchModel;
import com.dorlanex.resource.pim.ContactInformationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ContactInfo;
import unnamed.CreateObjectAction;
import unnamed.MenuAction;
import unnamed.MenuRegistry;
import unnamed.PageView;
import unnamed.R;

/**
 * Images, icons, videos, photos, sketches, contacts and check boxes on the page, from the editor's
 * start: their tools, their menus and the other apps' results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageObjectKindsTest {
    /**
     * Built fresh before each test, so each test starts from an editor with an empty page.
     */
    private BSActivity activity;
    private PageView page;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        page = AppContext.getCurrentPage();
    }

    /** The menu popup is kept across editors; it must go with this one. */
    @After
    public void hideMenu() {
        MenuAction.hideAll();
    }

    /** A PNG file of the given size. */
    private static Uri picture(String name, int width, int height) throws IOException {
        // Writes a blank RGB image of the given size as PNG and creates any parent folders in the
        // name first, such as "symbols" for the icon test.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Presses an object, which selects it and shows its menu. */
    private static void pressObject(CheckBoxHolder object) {
        // Idles the main looper before the touch, so work that creating the object left posted has
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) object).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
    }

    /** The request the other app was started with; it answers with data. */
    private IntentForResult answer(Intent data) {
        // Takes the latest started-for-result request and answers it with RESULT_OK and the given
        // data. The request is returned so callers can check its intent.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request;
    }

    /** Places a picture with the image tool, as a user does, and returns its view. */
    private HandyNoteImageView placePicture(Uri picture, int x, int y) {
        // Picks the image tool, taps the page and answers the picker, then switches back to the
        // select tool so later taps select instead of placing.
        toolbarButton(activity, R.string.tool_image).performClick();
        tap((View) page, x, y);
        IntentForResult request = answer(new Intent().setData(picture));
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        toolbarButton(activity, R.string.tool_select).performClick();
        List<CheckBoxHolder> objects = page.getObjects();
        // The new image is the last object on the page.
        return (HandyNoteImageView) objects.get(objects.size() - 1);
    }

    /** Puts a model on the page the way a loaded note's objects are made. */
    private CheckBoxHolder insert(BSControl model) {
        // The parent is set and the size fixed at 120 by 80 before creation, as the models of a
        // loaded note would have them.
        model.setParent((Container) page.getControl());
        model.width = 120;
        model.height = 80;
        new CreateObjectAction(page, model).execute();
        // Finds the new view by comparing its model's identity with the one passed in, because the
        // view can be at any index.
        for (CheckBoxHolder object : page.getObjects()) {
            if (object.getControl() == model) {
                return object;
            }
        }
        throw new AssertionError("not on the page");
    }

    /** The models of the objects on the page. */
    private List<ContactInfo> models() {
        return ((Container) page.getControl()).getObjectManager().getObjects();
    }

    @Test
    public void theImageToolPlacesThePickedPictureAtItsSizeUndoably() throws IOException {
        Uri picture = picture("a.png", 30, 20);
        HandyNoteImageView image = placePicture(picture, 50, 60);

        HandyNoteImageObject model = image.getImageObject();
        assertEquals(picture.toString(), model.imageUri);
        assertEquals(50, model.left);
        assertEquals(60, model.top);
        // The size comes from the 30 by 20 file, and the position from the tap at (50, 60).
        assertEquals(30, model.width);
        assertEquals(20, model.height);
        toolbarButton(activity, R.string.undo).performClick();
        // One undo removes the placed image entirely, including its model.
        assertTrue(models().isEmpty());
    }

    @Test
    public void aCancelledOrUnreadablePickPlacesNothing() throws IOException {
        toolbarButton(activity, R.string.tool_image).performClick();
        tap((View) page, 10, 10);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The first pick is cancelled, with no data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        File text = new File(Environment.getExternalStorageDirectory(), "not-a-picture.txt");
        java.nio.file.Files.write(text.toPath(), "text".getBytes());
        // The second pick answers with a text file, which cannot be read as a picture.
        tap((View) page, 10, 10);
        answer(new Intent().setData(Uri.fromFile(text)));
        // Neither pick leaves a model on the page.
        assertTrue(models().isEmpty());
    }

    @Test
    public void theImageMenuViewsTheImage() throws IOException {
        HandyNoteImageView image = placePicture(picture("b.png", 30, 20), 10, 10);
        pressObject(image);
        menuItem(activity, R.string.simple_menu_obj_viewer).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the image's show URI in its "uri" extra.
        assertEquals(image.getImageObject().getShowUri(), viewer.getStringExtra("uri"));

        // The app's own images open in the full-screen viewer.
        image.getImageObject().imageUri = picture("app0410body/c.png", 30, 20).toString();
        menuItem(activity, R.string.simple_menu_obj_viewer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anObjectWithALinkOpensIt() throws IOException {
        HandyNoteImageView image = placePicture(picture("d.png", 30, 20), 10, 10);
        // tmp_uri and tmp_type become the data and the type of the ACTION_VIEW intent that the
        // open item starts.
        image.getControl().tmp_uri = "http://example.com/page";
        image.getControl().tmp_type = "text/html";
        pressObject(image);
        menuItem(activity, R.string.simple_menu_obj_open).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://example.com/page"), open.getData());
        assertEquals("text/html", open.getType());
    }

    @Test
    public void anObjectWithARecordingPlaysIt() throws IOException {
        HandyNoteImageView image = placePicture(picture("e.png", 30, 20), 10, 10);
        image.getControl().recordingUri = "/sdcard/record.amr";
        image.getControl().recording_start_time = 1500;
        // Registers a 6000 ms clip under the recording's path, so the shadow player can prepare
        // it. The create listener keeps a reference to the player the menu makes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/record.amr"),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        pressObject(image);
        menuItem(activity, R.string.simple_menu_obj_audio_play).performClick();
        // Starting playback also clears the selection.
        assertFalse(page.getManager().hasSelection());
        assertTrue(created[0].isPlaying());
        assertEquals(DataSource.toDataSource("/sdcard/record.amr"), shadowOf(created[0]).getDataSource());
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the position is at least the object's start time of 1500, so
        // playback begins from the recording's start time.
        assertTrue(created[0].getCurrentPosition() >= 1500);
    }

    @Test
    public void replaceSwapsThePictureForAPickedOneUndoably() throws IOException {
        HandyNoteImageView image = placePicture(picture("f.png", 30, 20), 10, 10);
        String before = image.getImageObject().imageUri;
        pressObject(image);
        menuItem(activity, R.string.simple_menu_obj_replace).performClick();
        Uri other = picture("g.png", 40, 40);
        answer(new Intent().setData(other));
        // Replacing keeps one model and changes its picture, not adding a second object.
        assertEquals(1, models().size());
        assertEquals(other.toString(), image.getImageObject().imageUri);
        // The drawable's width of 40 shows that the new file was loaded.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        toolbarButton(activity, R.string.undo).performClick();
        // One undo restores the old URI.
        assertEquals(before, image.getImageObject().imageUri);
    }

    @Test
    public void aSketchIsEditedInTheSketchToolAndComesBackEdited() throws IOException {
        SamsuangSketchModel sketch = new SamsuangSketchModel();
        sketch.imageUri = picture("h.png", 30, 20).toString();
        CheckBoxHolder view = insert(sketch);
        pressObject(view);
        // A sketch's menu leaves out the image viewer item.
        assertFalse(menuLabels().contains(activity.getString(R.string.simple_menu_obj_viewer)));
        menuItem(activity, R.string.simple_menu_obj_samsungsketch_edit).performClick();
        Uri edited = picture("h2.png", 30, 20);
        IntentForResult request = answer(new Intent().setData(edited));
        // Editing starts the other app with ACTION_EDIT, and the URI it answers with is written
        // into the sketch model.
        assertEquals(Intent.ACTION_EDIT, request.intent.getAction());
        assertEquals(edited.toString(), sketch.imageUri);
    }

    @Test
    public void extractCopiesTheSelectedPicturesOut() throws IOException {
        HandyNoteImageView image = placePicture(picture("i.png", 30, 20), 10, 10);
        pressObject(image);
        MenuRegistry.runAction("simple_menu_obj_extract");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String[] copied = pictures.list();
        // Exactly one file is found in the public pictures folder, and it has the same length as
        // the placed image's file.
        assertEquals(1, copied.length);
        assertEquals(new File(Uri.parse(image.getImageObject().imageUri).getPath()).length(),
                new File(pictures, copied[0]).length());
    }

    @Test
    public void theIconToolPlacesAChosenSymbolAtItsSize() throws IOException {
        // The icon tool lists the PNG files in the symbols folder. Writing star.png there makes
        // "star" the first choice.
        picture("symbols/star.png", 24, 16);
        toolbarButton(activity, R.string.tool_icon).performClick();
        tap((View) page, 70, 80);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("star", chooser.getListView().getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(0);
        HandyNoteImageView icon = (HandyNoteImageView) page.getObjects().get(0);
        HandyNoteIconObject model = (HandyNoteIconObject) icon.getControl();
        assertEquals("star", model.iconName);
        // The icon takes the symbol file's 24 by 16 size and the tap's x of 70.
        assertEquals(24, model.width);
        assertEquals(16, model.height);
        assertEquals(70, model.left);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void theVideoToolPlacesAPickedVideoThatShowsItsMenu() {
        toolbarButton(activity, R.string.tool_video).performClick();
        tap((View) page, 20, 30);
        IntentForResult request = answer(new Intent().setData(Uri.parse("content://media/video/7")));
        // The video tool asks the picker for video types.
        assertEquals("video/*", request.intent.getType());
        toolbarButton(activity, R.string.tool_select).performClick();
        HandyNoteVedioView video = (HandyNoteVedioView) page.getObjects().get(0);
        assertEquals("content://media/video/7", ((HandyNoteVedioObject) video.getControl()).videoUri);
        pressObject(video);
        // A video's menu offers delete but not the image viewer.
        assertTrue(menuLabels().contains(activity.getString(R.string.simple_menu_obj_delete)));
        assertFalse(menuLabels().contains(activity.getString(R.string.simple_menu_obj_viewer)));
    }

    @Test
    public void aCheckBoxTicksOnATapAndUndoUnticksIt() {
        CheckBoxView box = (CheckBoxView) insert(new CheckBoxModel());
        // A click moves ck_state from 0 to 1 and switches the drawable to the selected icon.
        box.performClick();
        assertEquals(1, ((CheckBoxModel) box.getControl()).ck_state);
        assertEquals(R.drawable.checkbox_selected_icon, shadowOf(box.getDrawable()).getCreatedFromResId());
        // Undo sets the state and the icon back.
        toolbarButton(activity, R.string.undo).performClick();
        assertEquals(0, ((CheckBoxModel) box.getControl()).ck_state);
        assertEquals(R.drawable.checkbox_unselected_icon, shadowOf(box.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aContactFromTheContactsAppIsCopiedInAndItsPhoneDialled() {
        ContactView card = (ContactView) insert(new ContactModel());
        pressObject(card);
        menuItem(activity, R.string.simple_menu_contact_setting).performClick();
        ContactInformationModel picked = new ContactInformationModel();
        picked.name = "Ada Lovelace";
        picked.phone = "555 0100";
        // The answer carries the picked contact under the "contact_info" extra.
        IntentForResult request = answer(new Intent().putExtra("contact_info", picked));
        assertEquals(2011, request.requestCode);
        assertEquals("com.dorlanex.pim", request.intent.getComponent().getPackageName());

        ContactModel model = card.getContactModel();
        // The picked name and phone are copied into the card's own model.
        assertEquals("Ada Lovelace", model.contact_name);
        assertEquals("555 0100", model.contact_phone);
        // The phone number is shown as text on the card, and tapping it starts ACTION_DIAL with a
        // tel: URI of the same digits.
        TextView phone = findText(card, "555 0100");
        phone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:555 0100"), dial.getData());
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null if none does. contentEquals compares any CharSequence, styled text included.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void photosSitInTheirContainerAtTheBackOfThePage() throws IOException {
        // An image is placed first, so the photo container comes later in creation order.
        placePicture(picture("j.png", 30, 20), 10, 10);
        PhotoContainerModel photos = new PhotoContainerModel();
        PhotoContainerView container = (PhotoContainerView) insert(photos);
        PhotoModel photo = new PhotoModel();
        photo.imageUri = picture("k.png", 30, 20).toString();
        // The photo is created inside the container, not on the page.
        new CreateObjectAction(container, photo).execute();

        assertTrue(container.getObjectCollection().allObjects.get(0) instanceof PhotoView);
        assertSame(container, unnamed.PhotoManager.getPhotoContainer());
        // Even though it was added after the image, the container sits at index 0 in the object
        // list, in the page's children and in the model list, behind everything else.
        assertSame(container, page.getObjects().get(0));
        assertSame(container, ((ViewGroup) page).getChildAt(0));
        assertSame(photos, models().get(0));
    }
}
