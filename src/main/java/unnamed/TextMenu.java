/*
 * Turns menu ids into edits on the active rich-text WordProccessView. getMenuItems chooses which
 * clipboard items to show, and registerActions binds each id string to a nested action object in
 * MenuRegistry whose execute or applyValue performs the edit. Most actions read the selection and
 * order its ends so start <= end. They then queue span removals and additions in a CommandBatch,
 * run it through CommandManager.getInstance().execute, refresh EditorUtils and pass the spans in
 * range to the PageEditorHost. The character-style actions share one split pattern: overlapping
 * spans of a type are removed and their parts outside the selection are added back. Paragraph
 * actions work on whole lines found through LineUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.Toast;

import com.dorlanex.handyNote.widget.checkbox.CheckBoxCreator;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxView;
import com.dorlanex.handyNote.widget.handwriting.HandWritingView;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteTypefaceSpan;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.ListSpan;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.OrderListSpan;
import com.dorlanex.handyNote.wordproccess.style.UnOrderListSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the clipboard-aware item list and the action registry for text editing. The nested actions
 * are static and reach the current view through ViewAction.getView, so they share no state with a
 * TextMenu instance.
 */
public class TextMenu extends BaseMenu {
	/**
	 * 删除所选的文本
	 */
	public static void deleteSelection() {
		// deleteSelection looks the view up itself, so DeleteAction and ClearSelectionAction can
		// call it without passing one; with no active view it does nothing.
		WordProccessView view = ViewAction.getView();
		if (view != null) {
			int start = view.getSelectionStart();
			int end = view.getSelectionEnd();
			int min = Math.min(start, end);
			int max = Math.max(start, end);
			// The ends may arrive in either order, hence min and max. With a caret the range
			// widens one character back, so the character before it is removed as a backspace
			// would: caret 5 deletes [4,5), while caret 0 gives [0,0) and deletes nothing.
			if (min == max)
				min = (--min >= 0) ? min : 0;
			// A failing delete is only printed, so the editor refresh and the change notification
			// below still run.
			try {
				view.getEditable().delete(min, max);
			} catch (Exception e) {
				e.printStackTrace();
			}
			view.refreshEditor();
			// notifyChanged comes after refreshEditor, so listeners see the already-edited text.
			EditorUtils.notifyChanged();
		}
	}

	/**
	 * Looked up lazily by getMenuItems from the current activity and kept once found; stays null
	 * while no activity exists.
	 */
	ClipboardManager clipboard = null;
	/**
	 * Shared log tag for this class and every nested action.
	 */
	private static String TAG = "TEXTMENU";
	public TextMenu() {
		// Default item ids, returned by getMenuItems while no clipboard service can be reached;
		// unlike the computed list, they always include paste.
		itemIds = new String[] { "simple_menu_txt_copy", "simple_menu_txt_cut", "simple_menu_txt_delete", "simple_menu_txt_past" };
	}

	@Override
	public String[] getMenuItems() {
		// The clipboard manager is cached once found; until an activity exists, itemIds,
		// which include paste, are returned.
		if (clipboard == null) {
			Activity activity = AppContext.getCurrentActivity();
			if (activity != null) {
				clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			}
		}
		String[] items = null;
		if (clipboard != null) {
			// text stays null if reading the clipboard throws, which hides paste unless the gate
			// below is on.
			CharSequence text = null;
			try {
				text = clipboard.getText();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Paste is listed when FeatureGate.isEnabled() is true, or when the clipboard text is
			// non-empty and not exactly the fixed marker string compared here. An empty or
			// marker-only clipboard yields just copy, cut and delete.
			if (FeatureGate.isEnabled() || (text != null && text.length() > 0 && !text.equals("handyNote:NULL")))
				items = new String[] { "simple_menu_txt_copy", "simple_menu_txt_cut", "simple_menu_txt_delete", "simple_menu_txt_past" };
			else
				items = new String[] { "simple_menu_txt_copy", "simple_menu_txt_cut", "simple_menu_txt_delete" };
		} else
			items = itemIds;
		// Callers get a fresh array on each call once a clipboard is known, and the itemIds field
		// itself before that.
		return items;
	}

	/**
	 * Applies color to the selection through one CommandBatch run by CommandManager. Each
	 * ForegroundColorSpan overlapping the selection goes to ApplySpanCommand, and only its parts
	 * outside [_start, _end) are added back with the old color. Example: a span over [2,10) with
	 * selection [4,7) keeps the old color on [2,4) and [7,10) and gets the new color on [4,7); a
	 * span over [5,12) is re-added as the same object on [7,12).
	 */
	public static void setForegroundColor(WordProccessView view, int color) {
		if (view != null) {
			// A negative end means there is no selection; the method then returns without building
			// a batch.
			int start = view.getSelectionStart();
			int end = view.getSelectionEnd();
			if (start >= 0 && end >= 0) {
				int _start = start;
				int _end = end;
				if (start > end) {
					_start = end;
					_end = start;
				}
				CommandBatch com = new CommandBatch();
				@SuppressWarnings("unchecked")
				final ForegroundColorSpan[] spans = view.getEditable().getSpans(_start, _end, ForegroundColorSpan.class);
				if (spans != null && spans.length > 0) {
					for (int i = 0; i < spans.length; i++) {
						Log.i(TAG, " 前景色个数=" + spans.length);
						final int spanStart = view.getEditable().getSpanStart(spans[i]);
						final int spanEnd = view.getEditable().getSpanEnd(spans[i]);
						Log.i(TAG, "1.删除span");
						com.add(new ApplySpanCommand(view, spans[i]));
						if (spanStart < _start) {
							ForegroundColorSpan temSpan_0 = new ForegroundColorSpan(spans[i].getForegroundColor());
							Log.i(TAG, "2.添加_start->start");
							com.add(new AddSpanCommand(view, temSpan_0, spanStart, _start, (byte) 0));
							if (spanEnd > _end) {
								Log.i(TAG, "3.添加end->_end");
								ForegroundColorSpan temSpan_1 = new ForegroundColorSpan(spans[i].getForegroundColor());
								com.add(new AddSpanCommand(view, temSpan_1, _end, spanEnd, (byte) 0));
							}
						} else if (spanStart >= _start) {
							if (spanEnd > _end) {
								Log.i(TAG, "4.添加end->_end");
								com.add(new AddSpanCommand(view, spans[i], _end, spanEnd, (byte) 0));
							}
						}
					}
				}
				// Only a non-empty selection records the chosen color and goes through
				// CommandManager. The caret branch runs the batch directly and leaves the new
				// color to view.applySpan at the caret.
				if (_start != _end) {
					ForegroundColorSpan temSpan = new ForegroundColorSpan(color);
					ColorPicker.recordUsage("ForegroundColor", color);
					com.add(new AddSpanCommand(view, temSpan, _start, _end, (byte) 0));
					CommandManager.getInstance().execute(com);
				} else {
					com.execute();
					view.applySpan(new ForegroundColorSpan(color), _start);
				}
			}
		}
	}

	@Override
	public final void registerActions() {
		// These ids must match the strings from getMenuItems and itemIds. Copy, cut, paste
		// and delete are registered under both the simple_menu_txt_ and the text_ ids, each with
		// its own instance.
		MenuRegistry.registerAction("simple_menu_txt_copy", new CopyAction());
		MenuRegistry.registerAction("simple_menu_txt_cut", new CutAction());
		MenuRegistry.registerAction("simple_menu_txt_delete", new DeleteAction());
		MenuRegistry.registerAction("simple_menu_txt_past", new PasteAction());
		MenuRegistry.registerAction("simple_menu_txt_link_click", new LinkClickAction());
		MenuRegistry.registerAction("simple_menu_txt_dict", new DictAction());
		MenuRegistry.registerAction("simple_menu_txt_tts", new TtsAction());
		MenuRegistry.registerAction("simple_menu_txt_selectmode", new SelectModeAction());
		MenuRegistry.registerAction("simple_menu_txt_select_all", new SelectAllAction());
		MenuRegistry.registerAction("simple_menu_txt_keyboard", new KeyboardAction());
		// The two color ids use different classes: handwriting_text_font_color's TextColorAction
		// also saves the color through SettingsManager.setLastColor and opens the picker even with
		// no view.
		MenuRegistry.registerAction("text_font_color", new FontColorAction());
		MenuRegistry.registerAction("handwriting_text_font_color", new TextColorAction());
		MenuRegistry.registerAction("text_bg_color", new BgColorAction());
		MenuRegistry.registerAction("text_bold", new BoldAction());
		MenuRegistry.registerAction("text_italic", new ItalicAction());
		MenuRegistry.registerAction("text_underline", new UnderlineAction());
		MenuRegistry.registerAction("text_href", new HrefAction());
		MenuRegistry.registerAction("text_copy", new CopyAction());
		MenuRegistry.registerAction("text_cut", new CutAction());
		MenuRegistry.registerAction("text_past", new PasteAction());
		MenuRegistry.registerAction("text_delete", new DeleteAction());
		MenuRegistry.registerAction("text_ul", new UnorderedListAction());
		MenuRegistry.registerAction("text_ol", new OrderedListAction());
		MenuRegistry.registerAction("text_left", new AlignLeftAction());
		MenuRegistry.registerAction("text_center", new AlignCenterAction());
		MenuRegistry.registerAction("text_right", new AlignRightAction());
		MenuRegistry.registerAction("text_icon", new IconAction());
		MenuRegistry.registerAction("text_font_size", new FontSizeAction());
		MenuRegistry.registerAction("text_setType", new FontFamilyAction());
		// text_setBg takes the resource id as an input string, while simple_menu_txt_bg opens a
		// sub-menu and later receives an int through BackgroundResourceListener.
		MenuRegistry.registerAction("text_setBg", new BgResourceAction());
		MenuRegistry.registerAction("simple_menu_txt_bg", new BgResourceMenuAction());
		MenuRegistry.registerAction("text_ckbox", new CheckBoxAction());
		MenuRegistry.registerAction("text_tabstop", new TabStopAction());
	}

	/**
	 * The picker is shown only when a view exists. The chosen color is applied through
	 * setForegroundColor and reported to the host, which is updated even if the view has gone by
	 * then.
	 */
	public final static class FontColorAction extends ViewAction {
		public ColorListener colorListener = new ColorListener() {
			@Override
			public void onColorSelected(ColorType type, int color) {
				WordProccessView view = getView();
				if (view != null) {
					setForegroundColor(view, color);
				}
				AppContext.getPageEditorHost().showTextColor(color);
			}
		};

		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				ColorPicker picker = new ColorPicker(colorListener);
				// The one-argument recordUsage runs before the picker opens. The two-argument form
				// with the chosen value runs later inside setForegroundColor, and only for a
				// non-empty selection.
				ColorPicker.recordUsage("ForegroundColor");
				Context context = AppContext.getContext();
				picker.show(context);
			}
		}
	}

	/**
	 * 添加字号
	 */
	public final static class FontSizeAction extends ViewAction implements InputPanel.InputCallback {
		@Override
		public void applyValue(String value) {
			// applyValue is the InputPanel entry point; execute is empty, so size changes come
			// only through here or the static setFontSize.
			setFontSize(getView(), value);
		}

		public static void setFontSize(WordProccessView view, String value) {
			// ResetHelper is cleared and reset before the value is parsed, so both calls run even
			// when the value is rejected.
			ResetHelper.clear();
			ResetHelper.reset();
			int size;
			try {
				// Any non-integer value, including null, makes the method return without touching
				// the text.
				size = Integer.parseInt(value);
			} catch (Exception e) {
				return;
			}
			// A page container with a text model is required; without one the size is neither
			// applied nor shown.
			if (view != null && view.getPageContainer() != null && view.getPageContainer().getTextModel() != null) {
				int start = view.getSelectionStart();
				int end = view.getSelectionEnd();
				if (start >= 0 && end >= 0) {
					int _start = start;
					int _end = end;
					if (start > end) {
						_start = end;
						_end = start;
					}
					CommandBatch com = new CommandBatch();

					// Size spans are split as in setForegroundColor. The pieces created again keep
					// the old size number with the dip flag set to true, whatever unit the removed
					// span used.
					@SuppressWarnings("unchecked")
					final AbsoluteSizeSpan[] spans = view.getEditable().getSpans(_start, _end, AbsoluteSizeSpan.class);
					if (spans != null && spans.length > 0) {
						for (int i = 0; i < spans.length; i++) {
							Log.i(TAG, " 背景色个数=" + spans.length);
							final int spanStart = view.getEditable().getSpanStart(spans[i]);
							final int spanEnd = view.getEditable().getSpanEnd(spans[i]);
							Log.i(TAG, "1.删除span");
							com.add(new ApplySpanCommand(view, spans[i]));
							if (spanStart < _start) {
								AbsoluteSizeSpan temSpan_0 = new AbsoluteSizeSpan(spans[i].getSize(), true);
								Log.i(TAG, "2.添加_start->start");
								com.add(new AddSpanCommand(view, temSpan_0, spanStart, _start, (byte) 0));
								if (spanEnd > _end) {
									Log.i(TAG, "3.添加end->_end");
									AbsoluteSizeSpan temSpan_1 = new AbsoluteSizeSpan(spans[i].getSize(), true);
									com.add(new AddSpanCommand(view, temSpan_1, _end, spanEnd, (byte) 0));
								}

							} else if (spanStart >= _start) {
								if (spanEnd > _end) {
									Log.i(TAG, "4.添加end->_end");
									com.add(new AddSpanCommand(view, spans[i], _end, spanEnd, (byte) 0));
								}
							}
						}
					}
					if (_start != _end) {
						// The true flag makes the size density-independent pixels, so "18" becomes
						// 18dp rather than 18 raw pixels.
						AbsoluteSizeSpan temSpan = new AbsoluteSizeSpan(size, true);
						com.add(new AddSpanCommand(view, temSpan, _start, _end, (byte) 0));
						CommandManager.getInstance().execute(com);
					} else {
						// With a caret the batch runs directly, not through CommandManager, and
						// view.applySpan places the new size at the caret.
						com.execute();
						view.applySpan(new AbsoluteSizeSpan(size, true), _start);
					}
					// The host shows the new size for a caret as well as for a range.
					AppContext.getPageEditorHost().showFontSize((float) size);
				}
			}
		}

		@Override
		public void execute() {
		}
	}

	/**
	 * 添加字号和颜色
	 */
	public final static class FontSizeAndColorAction extends ViewAction implements InputPanel.InputCallback {
		@Override
		public void applyValue(String value) {
			// The value must be "size_color" with exactly one underscore and two decimal ints:
			// "18_255" gives size 18 and color 255, while "18" or "18_255_1" returns without any
			// change.
			if (!StringUtil.isEmpty(value) && value.contains("_")) {
				int size;
				int color;
				try {
					String[] strs = value.split("_");
					if (strs.length != 2) {
						return;
					}
					size = Integer.parseInt(strs[0]);
					color = Integer.parseInt(strs[1]);
				} catch (Exception e) {
					return;
				}
				// Size is applied here with the same split as setFontSize, but without the
				// ResetHelper calls or the page container check.
				WordProccessView view = getView();
				if (view != null) {
					int start = view.getSelectionStart();
					int end = view.getSelectionEnd();
					if (start < 0 || end < 0)
						return;
					int _start = start;
					int _end = end;
					if (start > end) {
						_start = end;
						_end = start;
					}
					CommandBatch com = new CommandBatch();
					@SuppressWarnings("unchecked")
					final AbsoluteSizeSpan[] spans = view.getEditable().getSpans(_start, _end, AbsoluteSizeSpan.class);
					if (spans != null && spans.length > 0) {
						for (int i = 0; i < spans.length; i++) {
							Log.i(TAG, " 背景色个数=" + spans.length);
							final int spanStart = view.getEditable().getSpanStart(spans[i]);
							final int spanEnd = view.getEditable().getSpanEnd(spans[i]);
							Log.i(TAG, "1.删除span");
							com.add(new ApplySpanCommand(view, spans[i]));
							if (spanStart < _start) {
								AbsoluteSizeSpan temSpan_0 = new AbsoluteSizeSpan(spans[i].getSize(), true);
								Log.i(TAG, "2.添加_start->start");
								com.add(new AddSpanCommand(view, temSpan_0, spanStart, _start, (byte) 0));
								if (spanEnd > _end) {
									Log.i(TAG, "3.添加end->_end");
									AbsoluteSizeSpan temSpan_1 = new AbsoluteSizeSpan(spans[i].getSize(), true);
									com.add(new AddSpanCommand(view, temSpan_1, _end, spanEnd, (byte) 0));
								}
							} else if (spanStart >= _start) {
								if (spanEnd > _end) {
									Log.i(TAG, "4.添加end->_end");
									com.add(new AddSpanCommand(view, spans[i], _end, spanEnd, (byte) 0));
								}
							}
						}
					}

					if (_start != _end) {
						AbsoluteSizeSpan temSpan = new AbsoluteSizeSpan(size, true);
						com.add(new AddSpanCommand(view, temSpan, _start, _end, (byte) 0));
						CommandManager.getInstance().execute(com);
					} else {
						com.execute();
						view.applySpan(new AbsoluteSizeSpan(size, true), _start);
					}
					// The color follows through setForegroundColor, which builds and runs its own
					// batch, so a range gets two CommandManager executions, size first.
					setForegroundColor(view, color);
				}
				// The host is updated even when no view was found.
				PageEditorHost pageHost = AppContext.getPageEditorHost();
				pageHost.showFontSize((float) size);
				pageHost.showTextColor(color);
			}
		}

		@Override
		public void execute() {
		}
	}

	public final static class TextColorInputAction extends ViewAction implements InputPanel.InputCallback {
		@Override
		public void applyValue(String value) {
			// The value is a decimal color int. A failed parse returns before anything changes,
			// and a missing view still updates the host display.
			int color;
			try {
				color = Integer.parseInt(value);
			} catch (Exception e) {
				return;
			}

			WordProccessView view = getView();
			if (view != null) {
				setForegroundColor(view, color);
			}
			AppContext.getPageEditorHost().showTextColor(color);
		}

		@Override
		public void execute() {
		}
	}

	/**
	 * 设置字体
	 */
	public final static class FontFamilyAction extends ViewAction implements InputPanel.InputCallback {
		@Override
		public void execute() {
		}

		@Override
		public void applyValue(String value) {
			// Nothing happens for a caret, an empty value, or a view without a page container and
			// text model.
			WordProccessView view = getView();
			if (!StringUtil.isEmpty(value) && view != null && view.getPageContainer() != null && view.getPageContainer().getTextModel() != null) {
				int start = view.getSelectionStart();
				int end = view.getSelectionEnd();
				if (start >= 0 && end >= 0 && start != end) {
					int _start = start;
					int _end = end;
					if (start > end) {
						_start = end;
						_end = start;
					}
					CommandBatch com = new CommandBatch();
					@SuppressWarnings("unchecked")
					final HandyNoteTypefaceSpan[] spans = view.getEditable().getSpans(_start, _end, HandyNoteTypefaceSpan.class);
					if (spans != null && spans.length > 0) {
						for (int i = 0; i < spans.length; i++) {
							Log.i(TAG, " 字体个数=" + spans.length);
							final int spanStart = view.getEditable().getSpanStart(spans[i]);
							final int spanEnd = view.getEditable().getSpanEnd(spans[i]);
							Log.i(TAG, "1.删除span");
							com.add(new ApplySpanCommand(view, spans[i]));
							if (spanStart < _start) {
								// The pieces created again copy the family of the removed span and
								// use the application context, whereas the new span below uses the
								// view's context.
								HandyNoteTypefaceSpan temSpan_0 = new HandyNoteTypefaceSpan(AppContext.getContext(), spans[i].getFamily());
								Log.i(TAG, "2.添加_start->start");
								com.add(new AddSpanCommand(view, temSpan_0, spanStart, _start, (byte) 0));
								if (spanEnd > _end) {
									Log.i(TAG, "3.添加end->_end");
									HandyNoteTypefaceSpan temSpan_1 = new HandyNoteTypefaceSpan(AppContext.getContext(), spans[i].getFamily());
									com.add(new AddSpanCommand(view, temSpan_1, _end, spanEnd, (byte) 0));
								}
							} else if (spanStart >= _start) {
								if (spanEnd > _end) {
									Log.i(TAG, "4.添加end->_end");
									com.add(new AddSpanCommand(view, spans[i], _end, spanEnd, (byte) 0));
								}
							}
						}
					}
					// The family string is passed to HandyNoteTypefaceSpan as given; it is not
					// checked here.
					HandyNoteTypefaceSpan temSpan = new HandyNoteTypefaceSpan(view.getContext(), value);
					com.add(new AddSpanCommand(view, temSpan, _start, _end, (byte) 0));
					CommandManager.getInstance().execute(com);
					// updateRange and then refreshState run after the batch, so the editor state
					// covers the restyled range.
					EditorUtils.updateRange(_start, _end, view);
					EditorUtils.refreshState();
				}
			}
		}
	}

	/**
	 * 设置文本背景资源
	 */
	public final static class BgResourceAction extends ViewAction implements InputPanel.InputCallback {
		@Override
		public void execute() {
		}

		@Override
		public void applyValue(String value) {
			WordProccessView view = getView();
			// Only a WordProccessContainer text model gets a text background here.
			if (!StringUtil.isEmpty(value) && view != null && view.getPageContainer() != null && view.getPageContainer().getTextModel() != null
					&& view.getPageContainer().getTextModel() instanceof WordProccessContainer) {
				// The map carries one entry, txtBackgroundRsId. ApplyBgCommand takes the page
				// container and the whole text model, so the selection plays no part; a value that
				// does not parse becomes 0.
				Map map = new HashMap<>();
				int resId = 0;
				try {
					resId = Integer.parseInt(value);
				} catch (Exception e) {
					// 无法解析时使用 0
				}
				map.put("txtBackgroundRsId", resId);
				ApplyBgCommand command = new ApplyBgCommand(view.getPageContainer(), view.getPageContainer().getTextModel(), map);
				CommandManager.getInstance().execute(command);
			}
		}
	}

	public final static class BgResourceMenuAction extends ViewAction implements BackgroundResourceListener {
		WordProccessView currentView = null;

		@Override
		public void execute() {
			// execute only opens the sub-menu; the resource arrives later through
			// onResourceSelected.
			AppContext.getPageEditorHost().openSubMenu("sub_menu_other_text_simple");
		}

		@Override
		public void onResourceSelected(int resId) {
			// Same container checks and command as BgResourceAction, with the id already an int.
			WordProccessView view = getView();
			if (view != null && view.getPageContainer() != null && view.getPageContainer().getTextModel() != null
					&& view.getPageContainer().getTextModel() instanceof WordProccessContainer) {
				Map map = new HashMap<>();
				map.put("txtBackgroundRsId", resId);
				ApplyBgCommand command = new ApplyBgCommand(view.getPageContainer(), view.getPageContainer().getTextModel(), map);
				CommandManager.getInstance().execute(command);
			}
		}
	}

	public final static class BgColorAction extends ViewAction {
		public ColorListener colorListener = new ColorListener() {
			@Override
			public void onColorSelected(ColorType type, int color) {
				WordProccessView view = getView();
				if (view != null) {
					int start = view.getSelectionStart();
					int end = view.getSelectionEnd();
					// A background color is applied only to a non-empty selection. For a caret the
					// choice is dropped without recording it or updating the host.
					if (start >= 0 && end >= 0 && start != end) {
						int _start = start;
						int _end = end;
						if (start > end) {
							_start = end;
							_end = start;
						}
						CommandBatch com = new CommandBatch();
						@SuppressWarnings("unchecked")
						final BackgroundColorSpan[] spans = view.getEditable().getSpans(_start, _end, BackgroundColorSpan.class);
						if (spans != null && spans.length > 0) {
							for (int i = 0; i < spans.length; i++) {
								Log.i(TAG, " 背景色个数=" + spans.length);
								final int spanStart = view.getEditable().getSpanStart(spans[i]);
								final int spanEnd = view.getEditable().getSpanEnd(spans[i]);
								Log.i(TAG, "1.删除span");
								com.add(new ApplySpanCommand(view, spans[i]));
								if (spanStart < _start) {
									BackgroundColorSpan temSpan_0 = new BackgroundColorSpan(spans[i].getBackgroundColor());
									Log.i(TAG, "2.添加_start->start");
									com.add(new AddSpanCommand(view, temSpan_0, spanStart, _start, (byte) 0));
									if (spanEnd > _end) {
										Log.i(TAG, "3.添加end->_end");
										BackgroundColorSpan temSpan_1 = new BackgroundColorSpan(spans[i].getBackgroundColor());
										com.add(new AddSpanCommand(view, temSpan_1, _end, spanEnd, (byte) 0));
									}

								} else if (spanStart >= _start) {
									if (spanEnd > _end) {
										Log.i(TAG, "4.添加end->_end");
										com.add(new AddSpanCommand(view, spans[i], _end, spanEnd, (byte) 0));
									}
								}
							}
						}
						// Overlapping background spans are split as in setForegroundColor before
						// this span covers the whole selection; the host then shows the color as
						// the highlight.
						BackgroundColorSpan temSpan = new BackgroundColorSpan(color);
						ColorPicker.recordUsage("BackgroundColor", color);
						com.add(new AddSpanCommand(view, temSpan, _start, _end, (byte) 0));
						CommandManager.getInstance().execute(com);
						Log.i(TAG, "changeTextBgColorPanel(" + color + ")");
						PageEditorHost pageHost = AppContext.getPageEditorHost();
						pageHost.showHighlight(color);
					}

				}
			}
		};

		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				ColorPicker picker = new ColorPicker(colorListener);
				// Records usage before showing the picker, as FontColorAction does.
				ColorPicker.recordUsage("BackgroundColor");
				Context context = AppContext.getContext();
				picker.show(context);
			}
		}
	}

	public final static class BoldAction extends ViewAction {
		@Override
		public void execute() {
			// The block below orders the selection ends into start and end, or returns when either
			// end is negative.
			WordProccessView view = getView();
			if (view != null) {
				int start, end;
				{
					int _start = view.getSelectionStart();
					int _end = view.getSelectionEnd();
					if (_start >= 0 && _end >= 0) {
						if (_start > _end) {
							start = _end;
							end = _start;
						} else {
							start = _start;
							end = _end;
						}
					} else
						return;
				}

				// With a caret, the first BOLD StyleSpan at the caret decides the path. A span
				// ending at the caret, whose flag is neither SPAN_EXCLUSIVE_EXCLUSIVE nor
				// SPAN_INCLUSIVE_EXCLUSIVE, is swapped for a span over the same range. A span
				// running past the caret is split there, and every other case goes to
				// view.applySpan.
				if (start == end) {
					StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
					CommandBatch com = new CommandBatch();

					boolean containSpan = false;
					StyleSpan tem = null;
					List<StyleSpan> tems = view.findSpans(start, start, StyleSpan.class);
					if (tems != null)
						for (StyleSpan style : tems) {
							// 判断是否是当前样式
							if (style.getStyle() == Typeface.BOLD) {
								tem = style;
								containSpan = true;
								break;
							}
						}
					if (containSpan) {
						final int spanStart = view.getEditable().getSpanStart(tem);
						final int spanEnd = view.getEditable().getSpanEnd(tem);
						// The replacement uses the four-argument AddSpanCommand, not the (byte) 0
						// form, over the same [spanStart, spanEnd). The batch runs directly rather
						// than through CommandManager, and the method returns after notifying the
						// host.
						if (spanEnd == end) { // 选择区域包含单前span末端
							if (view.getEditable().getSpanFlags(tem) != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE && view.getEditable().getSpanFlags(tem) != Spanned.SPAN_INCLUSIVE_EXCLUSIVE) {
								// 单前span结束在选择区域内部
								com.add(new ApplySpanCommand(view, tem));
								StyleSpan temSpan = new StyleSpan(Typeface.BOLD);
								com.add(new AddSpanCommand(view, temSpan, spanStart, spanEnd));
								com.execute();
								// 通知编辑状态
								List<ParcelableSpan> spans = view.getSpansInRange(start, end);
								AppContext.getPageEditorHost().applySpans(spans);
								return;
							}
						} else if (spanStart < spanEnd && spanStart <= start && spanEnd > end) {
							// 包含
							com.add(new ApplySpanCommand(view, tem));
							// The containing span is cut at the caret into two bold spans: bold
							// [2,8) with caret 5 becomes [2,5), added with the four-argument form,
							// and [5,8), added with flag byte 0.
							StyleSpan temSpan_0 = new StyleSpan(Typeface.BOLD);
							com.add(new AddSpanCommand(view, temSpan_0, spanStart, start));
							StyleSpan temSpan_1 = new StyleSpan(Typeface.BOLD);
							com.add(new AddSpanCommand(view, temSpan_1, start, spanEnd, (byte) 0));
							com.execute();
							// 通知编辑状态
							List<ParcelableSpan> spans = view.getSpansInRange(start, end);
							AppContext.getPageEditorHost().applySpans(spans);
							return;
						}
					}
					// Reached when there is no bold at the caret, when the bold span ends there
					// under an exclusive-end flag, or when the span is empty.
					view.applySpan(styleSpan, start);
					// 通知编辑状态
					List<ParcelableSpan> spans = view.getSpansInRange(start, end);
					AppContext.getPageEditorHost().applySpans(spans);
				}
				// 有选择块
				else {
					// bBold marks a bold span at the selection start; bExclusive marks any bold
					// span overlapping the selection. No overlap adds bold over the selection.
					// Overlap with bold at the start removes bold from the selection and keeps the
					// parts outside it. Overlap without bold at the start makes the whole
					// selection bold, joined to the bold text overlapping it. Example: bold [2,6)
					// with selection [4,10) leaves bold only on [2,4); bold [6,12) with selection
					// [4,10) makes [4,12) bold.
					Boolean bBold = false;
					Boolean bExclusive = false;
					{ // 判断 单前光标位置是否有个当前样式的span
						List<ParcelableSpan> tems = view.findSpansAt(StyleSpan.class, start);
						if (tems != null) {
							Log.i(TAG, "StyleSpan.class.size()=" + tems.size());
							for (ParcelableSpan span : tems) {
								if (span instanceof StyleSpan) {
									if (((StyleSpan) span).getStyle() == Typeface.BOLD) {
										bBold = true;
										break;
									}
								}
							}
						}
					}
					// 判断选择快是否有这个样式
					StyleSpan[] styleSpans = view.getEditable().getSpans(start, end, StyleSpan.class);
					if (styleSpans != null && styleSpans.length != 0) {
						for (int i = 0; i < styleSpans.length; i++) {
							StyleSpan span = styleSpans[i];
							if (span != null && span.getStyle() == Typeface.BOLD) {
								bExclusive = true;
								break;
							}
						}
					}
					CommandBatch com = new CommandBatch();
					if (bExclusive) { // 需要去除
						// For each overlapping bold span, its full range goes to
						// ApplySpanRangeCommand before its outside parts are added back. A span
						// that starts inside the selection and runs past its end is moved by
						// adding the same object again on [end, spanEnd).
						if (bBold) { // 找的到
							for (int i = 0; i < styleSpans.length; i++) {
								StyleSpan span = styleSpans[i];
								if (span != null && span.getStyle() == Typeface.BOLD) {
									final int spanStart = view.getEditable().getSpanStart(span);
									final int spanEnd = view.getEditable().getSpanEnd(span);
									Log.i(TAG, "1.删除span");
									com.add(new ApplySpanRangeCommand(view, span, spanStart, spanEnd));
									if (spanStart < start) {
										StyleSpan temSpan_0 = new StyleSpan(Typeface.BOLD);
										Log.i(TAG, "2.添加_start->start");
										com.add(new AddSpanCommand(view, temSpan_0, spanStart, start, (byte) 0));
										if (spanEnd > end) {
											Log.i(TAG, "3.添加end->_end");
											StyleSpan temSpan_1 = new StyleSpan(Typeface.BOLD);
											com.add(new AddSpanCommand(view, temSpan_1, end, spanEnd, (byte) 0));
										}
									} else if (spanStart >= start) {
										if (spanEnd > end) {
											Log.i(TAG, "4.添加end->_end");
											com.add(new AddSpanCommand(view, span, end, spanEnd, (byte) 0));
										}
									}
								}
							}
						} else {
							// The selection and the styled text overlapping it take the style as one span.
							int styledEnd = end;
							for (int i = 0; i < styleSpans.length; i++) {
								StyleSpan span = styleSpans[i];
								if (span != null && span.getStyle() == Typeface.BOLD) {
									final int spanStart = view.getEditable().getSpanStart(span);
									final int spanEnd = view.getEditable().getSpanEnd(span);
									Log.i(TAG, "1.删除span");
									com.add(new ApplySpanRangeCommand(view, span, spanStart, spanEnd));
									// styledEnd grows to the furthest end among the removed spans,
									// while the start stays at the selection start.
									styledEnd = Math.max(styledEnd, spanEnd);
								}
							}
							com.add(new AddSpanCommand(view, new StyleSpan(Typeface.BOLD), start, styledEnd, (byte) 0));
						}
					} else { // 不需要去除
						StyleSpan temSpan = new StyleSpan(Typeface.BOLD);
						com.add(new AddSpanCommand(view, temSpan, start, end, (byte) 0));
					}
					// All removals and additions run in one CommandManager execution; updateRange,
					// refreshState and the host's applySpans then follow for the same range.
					CommandManager.getInstance().execute(com);
					// 添加 对齐方式不通用的属性Spans
					EditorUtils.updateRange(start, end, view);
					EditorUtils.refreshState();
					// 通知编辑状态
					List<ParcelableSpan> spans = view.getSpansInRange(start, end);
					AppContext.getPageEditorHost().applySpans(spans);
				}
			}
		}
	}

	public final static class ItalicAction extends ViewAction {
		@Override
		public void execute() {
			// Mirrors BoldAction step for step with Typeface.ITALIC; only the style constant
			// differs.
			WordProccessView view = getView();
			if (view != null) {
				int start, end;
				{
					int _start = view.getSelectionStart();
					int _end = view.getSelectionEnd();
					if (_start >= 0 && _end >= 0) {
						if (_start > _end) {
							start = _end;
							end = _start;
						} else {
							start = _start;
							end = _end;
						}
					} else
						return;
				}
				if (start == end) {
					CommandBatch com = new CommandBatch();
					StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
					boolean containSpan = false;
					StyleSpan tem = null;
					List<StyleSpan> tems = view.findSpans(start, start, StyleSpan.class);
					if (tems != null)
						for (StyleSpan style : tems) {
							if (style.getStyle() == Typeface.ITALIC) {
								tem = style;
								containSpan = true;
								break;
							}
						}
					// Example: italic [0,4) with caret 4 and a flag that extends at the end is
					// swapped for a new italic span over [0,4). With caret 2 the same span is
					// split into [0,2) and [2,4).
					if (containSpan) {
						final int spanStart = view.getEditable().getSpanStart(tem);
						final int spanEnd = view.getEditable().getSpanEnd(tem);
						if (spanEnd == end) { // 选择区域包含单前span末端
							if (view.getEditable().getSpanFlags(tem) != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE && view.getEditable().getSpanFlags(tem) != Spanned.SPAN_INCLUSIVE_EXCLUSIVE) {
								// 单前span结束在选择区域内部
								com.add(new ApplySpanCommand(view, tem));
								StyleSpan temSpan = new StyleSpan(Typeface.ITALIC);
								com.add(new AddSpanCommand(view, temSpan, spanStart, spanEnd));
								com.execute();
								// 通知编辑状态
								List<ParcelableSpan> spans = view.getSpansInRange(start, end);
								AppContext.getPageEditorHost().applySpans(spans);
								return;
							}
						} else if (spanStart < spanEnd && spanStart <= start && spanEnd > end) {
							// 包含
							com.add(new ApplySpanCommand(view, tem));
							StyleSpan temSpan_0 = new StyleSpan(Typeface.ITALIC);
							com.add(new AddSpanCommand(view, temSpan_0, spanStart, start));
							StyleSpan temSpan_1 = new StyleSpan(Typeface.ITALIC);
							com.add(new AddSpanCommand(view, temSpan_1, start, spanEnd, (byte) 0));
							com.execute();
							// 通知编辑状态
							List<ParcelableSpan> spans = view.getSpansInRange(start, end);
							AppContext.getPageEditorHost().applySpans(spans);
							return;
						}
					}
					view.applySpan(styleSpan, start);
					// 通知编辑状态
					List<ParcelableSpan> spans = view.getSpansInRange(start, end);
					AppContext.getPageEditorHost().applySpans(spans);
				}
				// 有选择块 
				else {
					// bItalic looks only at the selection start. bExclusive looks at every
					// StyleSpan overlapping the selection, and only ITALIC ones count.
					Boolean bItalic = false;
					Boolean bExclusive = false;
					{ // 判断 这个位置是否有个当前样式的span
						List<ParcelableSpan> tems = view.findSpansAt(StyleSpan.class, start);
						if (tems != null)
							for (ParcelableSpan span : tems) {
								if (span instanceof StyleSpan) {
									if (((StyleSpan) span).getStyle() == Typeface.ITALIC) {
										bItalic = true;
										break;
									}
								}
							}
					}
					// 判断选择快是否有这个样式
					StyleSpan[] styleSpans = view.getEditable().getSpans(start, end, StyleSpan.class);
					if (styleSpans != null && styleSpans.length != 0) {
						for (int i = 0; i < styleSpans.length; i++) {
							StyleSpan span = styleSpans[i];
							if (span != null && span.getStyle() == Typeface.ITALIC) {
								bExclusive = true;
								break;
							}
						}
					}
					CommandBatch com = new CommandBatch();
					// Example: italic [1,5) with selection [3,8) has italic at 3, so italic is
					// removed from [3,5) and kept on [1,3).
					if (bExclusive) {
						// 需要去除
						if (bItalic) { // 找的到
							for (int i = 0; i < styleSpans.length; i++) {
								StyleSpan span = styleSpans[i];
								if (span != null && span.getStyle() == Typeface.ITALIC) {
									final int spanStart = view.getEditable().getSpanStart(span);
									final int spanEnd = view.getEditable().getSpanEnd(span);
									Log.i(TAG, "1.删除span");
									com.add(new ApplySpanRangeCommand(view, span, spanStart, spanEnd));
									if (spanStart < start) {
										StyleSpan temSpan_0 = new StyleSpan(Typeface.ITALIC);
										Log.i(TAG, "2.添加_start->start");
										com.add(new AddSpanCommand(view, temSpan_0, spanStart, start, (byte) 0));
										if (spanEnd > end) {
											Log.i(TAG, "3.添加end->_end");
											StyleSpan temSpan_1 = new StyleSpan(Typeface.ITALIC);
											com.add(new AddSpanCommand(view, temSpan_1, end, spanEnd, (byte) 0));
										}

									} else if (spanStart >= start) {
										if (spanEnd > end) {
											Log.i(TAG, "4.添加end->_end");
											com.add(new AddSpanCommand(view, span, end, spanEnd, (byte) 0));
										}
									}
								}
							}
						} else {
							// The selection and the styled text overlapping it take the style as one span.
							int styledEnd = end;
							for (int i = 0; i < styleSpans.length; i++) {
								StyleSpan span = styleSpans[i];
								if (span != null && span.getStyle() == Typeface.ITALIC) {
									final int spanStart = view.getEditable().getSpanStart(span);
									final int spanEnd = view.getEditable().getSpanEnd(span);
									Log.i(TAG, "1.删除span");
									com.add(new ApplySpanRangeCommand(view, span, spanStart, spanEnd));
									styledEnd = Math.max(styledEnd, spanEnd);
								}
							}
							// Example: italic [6,9) with selection [2,7) and no italic at 2 is
							// removed, and one italic span then covers [2,9).
							com.add(new AddSpanCommand(view, new StyleSpan(Typeface.ITALIC), start, styledEnd, (byte) 0));
						}
					} else {
						// 不需要去除
						StyleSpan temSpan = new StyleSpan(Typeface.ITALIC);
						com.add(new AddSpanCommand(view, temSpan, start, end, (byte) 0));
					}
					CommandManager.getInstance().execute(com);
					// 添加 对齐方式不通用的属性Spans
					EditorUtils.updateRange(start, end, view);
					EditorUtils.refreshState();
					// 通知编辑状态
					List<ParcelableSpan> spans = view.getSpansInRange(start, end);
					AppContext.getPageEditorHost().applySpans(spans);
				}

			}
		}
	}

	public final static class UnderlineAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int start, end;
				{
					int _start = view.getSelectionStart();
					int _end = view.getSelectionEnd();
					if (_start >= 0 && _end >= 0) {
						if (_start > _end) {
							start = _end;
							end = _start;
						} else {
							start = _start;
							end = _end;
						}
					} else
						return;
				}

				// Unlike bold and italic, any UnderlineSpan counts. The caret path takes the last
				// span findSpans returns instead of the first one of a matching style.
				if (start == end) {
					CommandBatch com = new CommandBatch();
					UnderlineSpan styleSpan = new UnderlineSpan();
					boolean containSpan = false;
					UnderlineSpan tem = null;
					List<UnderlineSpan> tems = view.findSpans(start, start, UnderlineSpan.class);
					if (tems != null) {
						if (tems.size() > 0) {
							tem = tems.get(tems.size() - 1);
							containSpan = true;
						}
					}
					if (containSpan) {
						final int spanStart = view.getEditable().getSpanStart(tem);
						final int spanEnd = view.getEditable().getSpanEnd(tem);
						if (spanEnd == end) { // 选择区域包含单前span末端
							if (view.getEditable().getSpanFlags(tem) != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE && view.getEditable().getSpanFlags(tem) != Spanned.SPAN_INCLUSIVE_EXCLUSIVE) {
								// 单前span结束在选择区域内部
								com.add(new ApplySpanCommand(view, tem));
								UnderlineSpan temSpan = new UnderlineSpan();
								com.add(new AddSpanCommand(view, temSpan, spanStart, spanEnd));
								com.execute();
								// 通知编辑状态
								List<ParcelableSpan> spans = view.getSpansInRange(start, end);
								AppContext.getPageEditorHost().applySpans(spans);
								return;
							}
						} else if (spanStart < spanEnd && spanStart <= start && spanEnd > end) {
							// 包含
							com.add(new ApplySpanCommand(view, tem));
							UnderlineSpan temSpan_0 = new UnderlineSpan();
							com.add(new AddSpanCommand(view, temSpan_0, spanStart, start));
							UnderlineSpan temSpan_1 = new UnderlineSpan();
							com.add(new AddSpanCommand(view, temSpan_1, start, spanEnd, (byte) 0));
							com.execute();
							// 通知编辑状态
							List<ParcelableSpan> spans = view.getSpansInRange(start, end);
							AppContext.getPageEditorHost().applySpans(spans);
							return;
						}
					}
					view.applySpan(styleSpan, start);
					// 通知编辑状态
					List<ParcelableSpan> spans = view.getSpansInRange(start, end);
					AppContext.getPageEditorHost().applySpans(spans);
				}
				// 有选择块
				else {
					// For a range, bUnderlineSpan means any underline at the selection start and
					// bExclusive means any non-null UnderlineSpan overlapping it; the rest follows
					// BoldAction.
					Boolean bUnderlineSpan = false;
					Boolean bExclusive = false;
					{ // 判断 这个位置是否有个当前样式的span
						List<ParcelableSpan> tems = view.findSpansAt(UnderlineSpan.class, start);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof UnderlineSpan) {
									bUnderlineSpan = true;
									break;
								}

							}
					}
					// 判断选择快是否有这个样式
					UnderlineSpan[] UnderlineSpans = view.getEditable().getSpans(start, end, UnderlineSpan.class);
					if (UnderlineSpans != null && UnderlineSpans.length != 0) {
						for (int i = 0; i < UnderlineSpans.length; i++) {
							if (UnderlineSpans[i] != null) {
								bExclusive = true;
								break;
							}
						}
					}
					CommandBatch com = new CommandBatch();
					if (bExclusive) { // 需要去除
						if (bUnderlineSpan) { // 找的到
							for (int i = 0; i < UnderlineSpans.length; i++) {
								UnderlineSpan span = UnderlineSpans[i];
								if (span != null) {
									final int spanStart = view.getEditable().getSpanStart(span);
									final int spanEnd = view.getEditable().getSpanEnd(span);
									Log.i(TAG, "1.删除span");
									com.add(new ApplySpanRangeCommand(view, span, spanStart, spanEnd));
									if (spanStart < start) {
										UnderlineSpan temSpan_0 = new UnderlineSpan();
										Log.i(TAG, "2.添加_start->start");
										com.add(new AddSpanCommand(view, temSpan_0, spanStart, start, (byte) 0));
										if (spanEnd > end) {
											Log.i(TAG, "3.添加end->_end");
											UnderlineSpan temSpan_1 = new UnderlineSpan();
											com.add(new AddSpanCommand(view, temSpan_1, end, spanEnd, (byte) 0));
										}

									} else if (spanStart >= start) {
										if (spanEnd > end) {
											Log.i(TAG, "4.添加end->_end");
											com.add(new AddSpanCommand(view, span, end, spanEnd, (byte) 0));
										}
									}
								}

							}
						} else {
							// The selection and the underlined text overlapping it take the underline as one span.
							int styledEnd = end;
							for (int i = 0; i < UnderlineSpans.length; i++) {
								UnderlineSpan span = UnderlineSpans[i];
								if (span != null) {
									final int spanStart = view.getEditable().getSpanStart(span);
									final int spanEnd = view.getEditable().getSpanEnd(span);
									Log.i(TAG, "1.删除span");
									com.add(new ApplySpanRangeCommand(view, span, spanStart, spanEnd));
									styledEnd = Math.max(styledEnd, spanEnd);
								}
							}
							// Example: underline [8,12) with selection [3,10) and none at 3 gives
							// one underline over [3,12).
							com.add(new AddSpanCommand(view, new UnderlineSpan(), start, styledEnd, (byte) 0));
						}
					} else { // 不需要去除
						UnderlineSpan temSpan = new UnderlineSpan();
						com.add(new AddSpanCommand(view, temSpan, start, end, (byte) 0));
					}
					// Runs the batch once, then updates range, state and host as the bold and
					// italic paths do.
					CommandManager.getInstance().execute(com);
					// 添加 对齐方式不通用的属性Spans
					EditorUtils.updateRange(start, end, view);
					EditorUtils.refreshState();
					// 通知编辑状态
					List<ParcelableSpan> spans = view.getSpansInRange(start, end);
					AppContext.getPageEditorHost().applySpans(spans);
				}

			}
		}
	}

	public final static class HrefAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			// Nothing happens on empty text or with a caret; the selection must cover at least one
			// character.
			if (view != null && view.getTextLength() != 0) {
				int selStart = view.getSelectionStart();
				int selEnd = view.getSelectionEnd();
				int start = Math.min(selStart, selEnd);
				int end = Math.max(selStart, selEnd);
				if (start != end) {
					HandyNoteURLSpan[] handyNoteURLSpan = view.getEditable().getSpans(start, end, HandyNoteURLSpan.class);
					if (handyNoteURLSpan != null && handyNoteURLSpan.length > 0) {
						for (int i = 0; i < handyNoteURLSpan.length; i++) {
							int spanStart = view.getEditable().getSpanStart(handyNoteURLSpan[i]);
							int spanEnd = view.getEditable().getSpanEnd(handyNoteURLSpan[i]);
							// The range grows to cover every overlapping HandyNoteURLSpan, so an
							// existing link is edited as a whole: selection [5,8) over a link
							// [3,6) becomes [3,8).
							start = Math.min(start, spanStart);
							end = Math.max(spanEnd, end);
						}
					}

					// Negative ends can come back from the selection getters; in that case a toast
					// asks the user to select some text.
					if (start < 0 || end < 0 || start == end) {
						Toast.makeText(view.getContext(), "请选择一段文字", Toast.LENGTH_SHORT).show();
					} else {
						Log.d("TextURLAction ", "start " + start);
						Log.d("TextURLAction ", "end " + end);
						// The widened range becomes the visible selection before UrlDialog opens.
						// The dialog receives both that range and the overlapping spans found
						// above.
						view.setSelection(start, end);
						UrlDialog dialog = new UrlDialog(view.getContext(), view, handyNoteURLSpan, start, end);
						dialog.show();
					}
				}
			}
		}
	}

	public final static class CutAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				// Copy runs through the TextView context-menu handler before the delete, so the
				// clipboard is filled from the selection as it stands.
				view.onTextContextMenuItem(android.R.id.copy);
				int start = view.getSelectionStart();
				int end = view.getSelectionEnd();
				int min = Math.min(start, end);
				int max = Math.max(start, end);
				// Same widening as deleteSelection, so a caret removes the previous character;
				// here the delete is not wrapped in try/catch.
				if (min == max)
					min = (--min >= 0) ? min : 0;
				view.getEditable().delete(min, max);
				view.refreshEditor();
				// 通知编辑状态改变
				EditorUtils.notifyChanged();
			}
		}
	}

	public final static class CopyAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				view.onTextContextMenuItem(android.R.id.copy);
				// After copying, the selection collapses to a caret at its end, e.g. [3,9) leaves
				// the caret at 9.
				view.setSelection(view.getSelectionEnd());
				view.refreshEditor();
				// 通知编辑状态改变
				EditorUtils.notifyChanged();
			}
		}
	}

	public final static class PasteAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				// Paste goes through TextView's own handler; refreshEditor and notifyChanged then
				// update the editor state.
				view.onTextContextMenuItem(android.R.id.paste);
				view.refreshEditor();
				// 通知编辑状态改变
				EditorUtils.notifyChanged();
			}
		}
	}

	public final static class DeleteAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				// deleteSelection looks the view up again; this check only skips the call when no
				// view exists.
				deleteSelection();
			}
		}
	}

	public final static class UnorderedListAction extends ViewAction {
		@Override
		public void execute() {
			// Requires both a view and its Editable.
			WordProccessView view = getView();
			if (view == null || view.getEditable() == null) {
				return;
			}
			// 1. 列表 起始行 与末行 行数
			int startRow = LineUtils.getLineForOffset(view, view.getSelectionMin());
			int endRow = LineUtils.getLineForOffset(view, view.getSelectionMax());
			int startPos = LineUtils.getLineStart(view, startRow);
			int endPos = LineUtils.getLineEnd(view, endRow);
			int needCountRow = endRow - startRow + 1;
			int olCount = 0;
			int ulCount = 0;
			// Checkbox ObjectSpans in [startPos, endPos) are collected before anything changes,
			// and they get ModifyObjectAction at the end of the same batch.
			CommandBatch com = new CommandBatch();
			//获取 check box
			ObjectSpan spans[] = view.getEditable().getSpans(startPos, endPos, ObjectSpan.class);

			// 2. 过滤出ul与ol的个数 (列表类型 1 为 UL, 0 为 OL)
			for (int i = startRow; i <= endRow; i++) {
				// Only a line's first LiIndexSpan decides its list type, 1 for UL and 0 for OL;
				// lines without one count for neither.
				Log.i(TAG, "1. 分析第" + i + "行");
				int lineStart = LineUtils.getLineStart(view, i);
				int lineEnd = LineUtils.getLineEnd(view, i);
				LiIndexSpan[] spanLi = view.getEditable().getSpans(lineStart, lineEnd, LiIndexSpan.class);
				if (spanLi != null && spanLi.length > 0) {
					int listType = spanLi[0].getLiSpan().parent.getListType();
					ulCount = (listType == 1) ? ulCount + 1 : ulCount;
					olCount = (listType == 0) ? olCount + 1 : olCount;
				}
			}
			boolean needUseOffset = false;
			// needUseOffset is true exactly when at least one line has no LiIndexSpan. If every
			// line is in some list, the sum of both counts equals the line count, which also
			// covers all-UL and all-OL.
			if (needCountRow != ulCount && needCountRow != (olCount + ulCount) && needCountRow != olCount) {
				needUseOffset = true;
			}
			// 3. 如果行数==UL的个数 那么是取消UL，否是需要添加UL
			boolean needAddUl = (needCountRow == ulCount) ? false : true;

			// Adding also converts: lines already in a UL or OL lose their LiIndexSpans and
			// ListSpans first, so mixed or OL lines end up in one new list.
			if (needAddUl) {
				Log.i(TAG, "2. 正在为每行执行删除UL命令");
				// These removal commands are only queued, so the span starts read here are the
				// positions before the batch runs.
				for (int i = endRow; i >= startRow; i--) {
					Log.i(TAG, "3. 删除第" + i + "行的OL或者Ul-LiIndexSpan");
					int _tem_startPos = LineUtils.getLineStart(view, i);
					int _tem_endPos = LineUtils.getLineEnd(view, i);
					LiIndexSpan[] spanLi = view.getEditable().getSpans(_tem_startPos, _tem_endPos, LiIndexSpan.class);
					if (spanLi != null && spanLi.length > 0) {
						for (int j = 0; j < spanLi.length; j++) {
							com.add(new DeleteLiIndexSpanCommand(view, spanLi[j], view.getEditable().getSpanStart(spanLi[j])));
						}
					}
					Log.i(TAG, "4. 删除第" + i + "行的OL或者Ul-ListSpan");
					ListSpan[] spanL = view.getEditable().getSpans(_tem_startPos, _tem_endPos, ListSpan.class);
					if (spanL != null && spanL.length > 0) {
						for (int j = 0; j < spanL.length; j++) {
							com.add(new ListSpanCommand(view, spanL[j]));
						}
					}
				}

				// One UnOrderListSpan covers all the lines. Each line gets a new LiSpan, added to
				// it directly with addChild outside the batch, in line order.
				UnOrderListSpan ulStyle = new UnOrderListSpan(view);
				com.add(new AddSpanCommand(view, ulStyle, startPos, endPos, (byte) 0));
				int _offset = 0;
				Log.i(TAG, "5. 正在为每行执行添加OL命令");
				for (int i = startRow; i <= endRow; i++) {
					Log.i(TAG, "6. 处理第" + i + "行");
					int _tem_startPos = LineUtils.getLineStart(view, i);
					int _tem_endPos = LineUtils.getLineEnd(view, i);
					if (_tem_startPos < 0) {
						_tem_startPos = 0;
					}
					int tem_start = _tem_startPos;
					//offset 需要在前面处理
					if (needUseOffset) {
						tem_start += _offset;
					}
					// 获取
					Boolean bBold = false;
					// Bold, italic, underline, color, size and family are read at the line's
					// original start. Each one found is copied onto [tem_start, tem_start + 1), so
					// that one-character range carries the line's leading formatting.
					Boolean bItalic = false;
					Boolean bUnderlineSpan = false;
					{
						List<ParcelableSpan> tems = view.findSpansAt(StyleSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof StyleSpan) {
									if (((StyleSpan) tem).getStyle() == Typeface.BOLD) {
										bBold = true;
									}
								}
								if (tem instanceof StyleSpan) {
									if (((StyleSpan) tem).getStyle() == Typeface.ITALIC) {
										bItalic = true;
									}
								}
							}
					}
					{ // typeface:Underline
						List<ParcelableSpan> tems = view.findSpansAt(UnderlineSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof UnderlineSpan) {
									bUnderlineSpan = true;
									break;
								}
							}
					}
					// Only the first color, size or family span returned at that position is
					// copied.
					Boolean bHasColor = false;
					int bColor;
					{ // typeface：color
						bColor = 0;
						List<ParcelableSpan> tems = view.findSpansAt(ForegroundColorSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof ForegroundColorSpan) {
									bHasColor = true;
									bColor = ((ForegroundColorSpan) tem).getForegroundColor();
									break;
								}
							}
					}
					Boolean bHasSize = false;
					int bSize;
					{ // typeface：size
						bSize = 0;
						List<ParcelableSpan> tems = view.findSpansAt(AbsoluteSizeSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof AbsoluteSizeSpan) {
									bHasSize = true;
									bSize = ((AbsoluteSizeSpan) tem).getSize();
									break;
								}
							}
					}
					Boolean bHasFamily = false;
					String bFamily;
					{ // typeface family
						bFamily = "";
						List<ParcelableSpan> tems = view.findSpansAt(HandyNoteTypefaceSpan.class, _tem_startPos);
						if (tems != null) {
							for (ParcelableSpan tem : tems) {
								if (tem instanceof HandyNoteTypefaceSpan) {
									bHasFamily = true;
									bFamily = ((HandyNoteTypefaceSpan) tem).getFamily();
									break;
								}
							}
						}
					}
					Log.i(TAG, "7.添加LiIndexSpan-----" + _tem_startPos);

					LiSpan liSpan = new LiSpan(view);
					ulStyle.addChild(liSpan);
					LiIndexSpan liIndexPan = new LiIndexSpan(liSpan);
					com.add(new AddLiIndexCommand(view, liIndexPan, tem_start));

					if (bBold) {
						StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
						com.add(new AddSpanCommand(view, styleSpan, tem_start, tem_start + 1, (byte) 0));
					}
					if (bItalic) {
						StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
						com.add(new AddSpanCommand(view, styleSpan, tem_start, tem_start + 1, (byte) 0));
					}
					if (bUnderlineSpan) {
						UnderlineSpan uts = new UnderlineSpan();
						com.add(new AddSpanCommand(view, uts, tem_start, tem_start + 1, (byte) 0));
					}
					if (bHasColor) {
						ForegroundColorSpan foregronderColor = new ForegroundColorSpan(bColor);
						com.add(new AddSpanCommand(view, foregronderColor, tem_start, tem_start + 1, (byte) 0));
					}
					if (bHasSize) {
						AbsoluteSizeSpan sizeFormatSpan = new AbsoluteSizeSpan(bSize, true);
						com.add(new AddSpanCommand(view, sizeFormatSpan, tem_start, tem_start + 1, (byte) 0));
					}
					if (bHasFamily) {
						HandyNoteTypefaceSpan familyTypeface = new HandyNoteTypefaceSpan(view.getContext(), bFamily);
						com.add(new AddSpanCommand(view, familyTypeface, tem_start, tem_start + 1, (byte) 0));
					}
					// offset
					{
						// This check sees the spans as they were before the batch. A line that
						// already had a UL or OL item therefore skips the increment and adds
						// nothing to later offsets.
						LiIndexSpan[] spanLi = view.getEditable().getSpans(_tem_startPos, _tem_endPos, LiIndexSpan.class);
						if (spanLi != null && spanLi.length > 0) {
							int temType = spanLi[0].getLiSpan().parent.getListType();
							if (temType == 1 || temType == 0) {
								continue;
							}
						}
					}
					_offset += 1;
				}
			} else {
				Log.i(TAG, "9. 正在为每行执行删除UL命令");
				for (int i = endRow; i >= startRow; i--) {
					Log.i(TAG, "10. 删除第" + i + "行的OL或者Ul-LiIndexSpan");
					int _tem_startPos = LineUtils.getLineStart(view, i);
					int _tem_endPos = LineUtils.getLineEnd(view, i);
					LiIndexSpan[] spanLi = view.getEditable().getSpans(_tem_startPos, _tem_endPos, LiIndexSpan.class);
					if (spanLi != null && spanLi.length > 0) {
						for (int j = 0; j < spanLi.length; j++) {
							com.add(new DeleteLiIndexSpanCommand(view, spanLi[j], view.getEditable().getSpanStart(spanLi[j])));
						}
					}
					Log.i(TAG, "11. 删除第" + i + "行的OL或者Ul-ListSpan");
					ListSpan[] spanL = view.getEditable().getSpans(_tem_startPos, _tem_endPos, ListSpan.class);
					if (spanL != null && spanL.length > 0) {
						for (int j = 0; j < spanL.length; j++) {
							com.add(new ListSpanCommand(view, spanL[j]));
						}
					}
				}
			}

			// Checkbox commands go last in the same batch, so the list change and the checkbox
			// updates run as one execution.
			if (spans != null)
				for (ObjectSpan s : spans) {
					CheckBoxHolder holder = s.getCachedView();
					if (holder instanceof CheckBoxView)
						com.add(new ModifyObjectAction(holder.getControl(), holder));
				}
			CommandManager.getInstance().execute(com);
			EditorUtils.refreshState();
			// 3. 通知编辑状态
			{
				// After adding, the host gets spans from startPos + 1, one past the first line's
				// list position, to the end of the text; after removing, from startPos.
				List<ParcelableSpan> spans1 = view.getSpansInRange(needAddUl ? startPos + 1 : startPos, view.getEditable().length());
				PageEditorHost pageHost = AppContext.getPageEditorHost();
				Log.i(TAG, "TEXTMENU- UL 的时候的调用");
				pageHost.applySpans(spans1);
			}
		}
	}

	public final static class OrderedListAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			// Unlike UnorderedListAction, this checks only the view, not its Editable.
			if (view == null) {
				return;
			}
			// 1. 列表 起始行 与末行 行数
			int startRow = LineUtils.getLineForOffset(view, view.getSelectionMin());
			// Same whole-line range as UnorderedListAction. A line counts as OL when its first
			// LiIndexSpan's parent has type 0, and as UL for type 1.
			int endRow = LineUtils.getLineForOffset(view, view.getSelectionMax());
			int startPos = LineUtils.getLineStart(view, startRow);
			int endPos = LineUtils.getLineEnd(view, endRow);
			int needCountRow = endRow - startRow + 1;
			int olCount = 0;
			int ulCount = 0;
			// 2. 过滤出ul与ol的个数 (列表类型 1 为 UL, 0 为 OL)
			Log.i(TAG, "0. 需要处理的行数=" + needCountRow);
			CommandBatch com = new CommandBatch();

			//获取 check box
			ObjectSpan spans[] = view.getEditable().getSpans(startPos, endPos, ObjectSpan.class);

			for (int i = startRow; i <= endRow; i++) {
				Log.i(TAG, "1. 分析第" + i + "行");
				int lineStart = LineUtils.getLineStart(view, i);
				int lineEnd = LineUtils.getLineEnd(view, i);
				LiIndexSpan[] spanLi = view.getEditable().getSpans(lineStart, lineEnd, LiIndexSpan.class);
				// 存在ol元素
				if (spanLi != null && spanLi.length > 0 && spanLi[0].getLiSpan().parent.getListType() == 0) {
					olCount++;
				} else if (spanLi != null && spanLi.length > 0 && spanLi[0].getLiSpan().parent.getListType() == 1) {
					ulCount++;
				}
			}
			// 3. 如果行数==OL的个数 那么是取消OL，否是需要添加OL
			boolean needAddOl = (needCountRow == olCount) ? false : true;
			// needUseOffset means the same as in UnorderedListAction: at least one line has no
			// list item.
			boolean needUseOffset = false;
			if (needCountRow != ulCount && needCountRow != (olCount + ulCount) && needCountRow != olCount) {
				needUseOffset = true;
			}

			Log.i(TAG, (needUseOffset) ? "needUseOffset" + "true" : "needUseOffset" + "false");
			boolean isAddOL = false;
			// Adding first removes every existing list item and ListSpan on the lines, so UL lines
			// are converted.
			if (needAddOl) {
				Log.i(TAG, "XX. 需要添加OL");
				Log.i(TAG, "2. 正在为每行执行删除OL命令");
				for (int i = endRow; i >= startRow; i--) {
					Log.i(TAG, "3. 删除第" + i + "行的OL或者Ul-LiIndexSpan");
					int _tem_startPos = LineUtils.getLineStart(view, i);
					int _tem_endPos = LineUtils.getLineEnd(view, i);
					LiIndexSpan[] spanLi = view.getEditable().getSpans(_tem_startPos, _tem_endPos, LiIndexSpan.class);
					if (spanLi != null && spanLi.length > 0) {
						for (int j = 0; j < spanLi.length; j++) {
							com.add(new DeleteLiIndexSpanCommand(view, spanLi[j], view.getEditable().getSpanStart(spanLi[j])));
						}
					}
					Log.i(TAG, "4. 删除第" + i + "行的OL或者Ul-ListSpan");
					ListSpan[] spanL = view.getEditable().getSpans(_tem_startPos, _tem_endPos, ListSpan.class);
					if (spanL != null && spanL.length > 0) {
						for (int j = 0; j < spanL.length; j++) {
							com.add(new ListSpanCommand(view, spanL[j]));
						}
					}
				}

				//获得前面一个元素 如果是ol 直接插手
				boolean isPerv_ol = false;
				OrderListSpan olStyle = new OrderListSpan(view);
				LiSpan temp_liSpan = null;
				// When the line just above the range is an OL item, its OrderListSpan is reused
				// and the new items are linked after that line's LiSpan, continuing that list.
				// Otherwise a fresh OrderListSpan is used.
				if (startRow > 0) {
					int lineStart = LineUtils.getLineStart(view, startRow - 1);
					int lineEnd = LineUtils.getLineEnd(view, startRow - 1);
					LiIndexSpan[] spanLi = view.getEditable().getSpans(lineStart, lineEnd, LiIndexSpan.class);
					// 存在ol元素
					if (spanLi != null && spanLi.length > 0 && spanLi[0].getLiSpan().parent.getListType() == 0) {
						isPerv_ol = true;
						temp_liSpan = spanLi[0].getLiSpan();
						olStyle = (OrderListSpan) spanLi[0].getLiSpan().getParent();
					}
				}
				// The AddSpanCommand for olStyle is queued even when it is the reused list.
				com.add(new AddSpanCommand(view, olStyle, startPos, endPos, (byte) 0));
				int _offset = 0;
				Log.i(TAG, "5. 正在为每行执行添加OL命令");
				for (int i = startRow; i <= endRow; i++) {
					Log.i(TAG, "6. 处理第" + i + "行");
					int _tem_startPos = LineUtils.getLineStart(view, i);
					int _tem_endPos = LineUtils.getLineEnd(view, i);
					if (_tem_startPos < 0) {
						_tem_startPos = 0;
					}
					int tem_start = _tem_startPos;

					if (needUseOffset) {
						tem_start += _offset;
					}

					Boolean bBold = false;
					Boolean bItalic = false;
					Boolean bUnderlineSpan = false;
					{
						List<ParcelableSpan> tems = view.findSpansAt(StyleSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof StyleSpan) {
									if (((StyleSpan) tem).getStyle() == Typeface.BOLD) {
										bBold = true;
									}
								}
								if (tem instanceof StyleSpan) {
									if (((StyleSpan) tem).getStyle() == Typeface.ITALIC) {
										bItalic = true;
									}
								}
							}
					}
					{
						List<ParcelableSpan> tems = view.findSpansAt(UnderlineSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof UnderlineSpan) {
									bUnderlineSpan = true;
									break;
								}
							}
					}
					Boolean bHasColor = false;
					int bColor;
					{
						bColor = 0;
						List<ParcelableSpan> tems = view.findSpansAt(ForegroundColorSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof ForegroundColorSpan) {
									bHasColor = true;
									bColor = ((ForegroundColorSpan) tem).getForegroundColor();
									break;
								}
							}
					}
					Boolean bHasSize = false;
					int bSize;
					{
						bSize = 0;
						List<ParcelableSpan> tems = view.findSpansAt(AbsoluteSizeSpan.class, _tem_startPos);
						if (tems != null)
							for (ParcelableSpan tem : tems) {
								if (tem instanceof AbsoluteSizeSpan) {
									bHasSize = true;
									bSize = ((AbsoluteSizeSpan) tem).getSize();
									break;
								}
							}
					}
					Boolean bHasFamily = false;
					String bFamily;
					{
						bFamily = "";
						List<ParcelableSpan> tems = view.findSpansAt(HandyNoteTypefaceSpan.class, _tem_startPos);
						if (tems != null) {
							for (ParcelableSpan tem : tems) {
								if (tem instanceof HandyNoteTypefaceSpan) {
									bHasFamily = true;
									bFamily = ((HandyNoteTypefaceSpan) tem).getFamily();
									break;
								}
							}
						}
					}
					Log.i(TAG, "7.添加LiIndexSpan" + tem_start);

					LiSpan liSpan = new LiSpan(view);
					// temp_liSpan moves on to each new item, so lines are linked in order: with
					// previous item P, lines A and B end up as P, A, B.
					if (isPerv_ol) {
						Log.i(TAG, "上一行有OL 标志, 插手");
						olStyle.insertAfter(liSpan, temp_liSpan);
					} else {
						olStyle.addChild(liSpan);
					}
					LiIndexSpan liIndexPan = new LiIndexSpan(liSpan);
					com.add(new AddLiIndexCommand(view, liIndexPan, tem_start));

					temp_liSpan = liIndexPan.getLiSpan();
					if (bBold) {
						StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
						com.add(new AddSpanCommand(view, styleSpan, tem_start, tem_start + 1, (byte) 0));
					}
					if (bItalic) {
						StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
						com.add(new AddSpanCommand(view, styleSpan, tem_start, tem_start + 1, (byte) 0));
					}
					if (bUnderlineSpan) {
						UnderlineSpan uts = new UnderlineSpan();
						com.add(new AddSpanCommand(view, uts, tem_start, tem_start + 1, (byte) 0));
					}
					if (bHasColor) {
						ForegroundColorSpan foregronderColor = new ForegroundColorSpan(bColor);
						com.add(new AddSpanCommand(view, foregronderColor, tem_start, tem_start + 1, (byte) 0));
					}
					if (bHasSize) {
						AbsoluteSizeSpan sizeFormatSpan = new AbsoluteSizeSpan(bSize, true);
						com.add(new AddSpanCommand(view, sizeFormatSpan, tem_start, tem_start + 1, (byte) 0));
					}
					if (bHasFamily) {
						HandyNoteTypefaceSpan familyTypeface = new HandyNoteTypefaceSpan(view.getContext(), bFamily);
						com.add(new AddSpanCommand(view, familyTypeface, tem_start, tem_start + 1, (byte) 0));
					}
					// offset
					{
						LiIndexSpan[] spanLi = view.getEditable().getSpans(_tem_startPos, _tem_endPos, LiIndexSpan.class);
						if (spanLi != null && spanLi.length > 0) {
							int temType = spanLi[0].getLiSpan().parent.getListType();
							if (temType == 1 || temType == 0) {
								continue;
							}
						}
					}
					_offset += 1;
				}
				// isAddOL shifts the start of the host notification by one below.
				isAddOL = true;
			} else {
				// Removal runs when every line is already OL.
				Log.i(TAG, "9. 正在为每行执行删除OL命令");
				for (int i = endRow; i >= startRow; i--) {
					Log.i(TAG, "10. 删除第" + i + "行的OL或者Ul-LiIndexSpan");
					int _tem_startPos = LineUtils.getLineStart(view, i);
					int _tem_endPos = LineUtils.getLineEnd(view, i);
					LiIndexSpan[] spanLi = view.getEditable().getSpans(_tem_startPos, _tem_endPos, LiIndexSpan.class);
					if (spanLi != null && spanLi.length > 0) {
						for (int j = 0; j < spanLi.length; j++) {
							com.add(new DeleteLiIndexSpanCommand(view, spanLi[j], view.getEditable().getSpanStart(spanLi[j])));
						}
					}
					Log.i(TAG, "11. 删除第" + i + "行的OL或者Ul-ListSpan");
					ListSpan[] spanL = view.getEditable().getSpans(_tem_startPos, _tem_endPos, ListSpan.class);
					if (spanL != null && spanL.length > 0) {
						for (int j = 0; j < spanL.length; j++) {
							com.add(new ListSpanCommand(view, spanL[j]));
						}
					}
				}
			}

			if (spans != null)
				for (ObjectSpan s : spans) {
					CheckBoxHolder holder = s.getCachedView();
					if (holder instanceof CheckBoxView)
						com.add(new ModifyObjectAction(holder.getControl(), holder));
				}
			CommandManager.getInstance().execute(com);
			EditorUtils.refreshState();
			// 3. 通知编辑状态
			{
				Log.i(TAG, EditorUtils.getStartPos() + "-" + EditorUtils.getEndPos());
				// After adding, the first line's list position is skipped, as in
				// UnorderedListAction.
				if (isAddOL)
					startPos += 1;
				Log.i(TAG, startPos + "-" + view.getEditable().length());
				List<ParcelableSpan> spans1 = view.getSpansInRange(startPos, view.getEditable().length());
				PageEditorHost pageHost = AppContext.getPageEditorHost();
				pageHost.applySpans(spans1);
			}
		}

	}

	public final static class IconAction extends ViewAction {
		@Override
		public void execute() {
			getView();
		}
	}

	public final static class TextColorAction extends ViewAction {
		public ColorListener colorListener = new ColorListener() {
			@Override
			public void onColorSelected(ColorType type, int color) {
				WordProccessView view = getView();
				if (view != null) {
					setForegroundColor(view, color);
				}

				// Besides coloring the selection, the chosen color is saved as the last color, and
				// the host display updates even without a view.
				SettingsManager manager = SettingsManager.getInstance();
				manager.setLastColor(color);
				PageEditorHost pageHost = AppContext.getPageEditorHost();
				pageHost.showTextColor(color);
			}
		};

		@Override
		public void execute() {
			// execute opens the picker without checking for a view.
			ColorPicker picker = new ColorPicker(colorListener);
			ColorPicker.recordUsage("ForegroundColor");
			Context context = AppContext.getContext();
			picker.show(context);
		}
	}

	public final static class DictAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int selStart = view.getSelectionStart();
				int selEnd = view.getSelectionEnd();
				int start = Math.min(selStart, selEnd);
				int end = Math.max(selStart, selEnd);
				// Negative ends clamp to 0, and a caret takes the whole text: a caret anywhere in
				// "abc" gives "abc". The text is only logged.
				if (start < 0)
					start = 0;
				if (end < 0)
					end = 0;
				if (start == end) {
					start = 0;
					end = view.getEditable().length();
				}
				CharSequence s = view.getEditable().subSequence(start, end);
				Log.i("TextDictAction", "s=" + s.toString());
			}
		}
	}

	public final static class TtsAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int selStart = view.getSelectionStart();
				int selEnd = view.getSelectionEnd();
				int start = Math.min(selStart, selEnd);
				int end = Math.max(selStart, selEnd);
				if (start < 0)
					start = 0;
				if (end < 0)
					end = 0;
				if (start == end) {
					start = 0;
					end = view.getEditable().length();
				}
				CharSequence sc = view.getEditable().subSequence(start, end);
				String s = sc.toString();
				// If the chosen text is blank after trimming, the whole text, trimmed, is used
				// instead, e.g. selecting "  " in " hi " gives "hi". The result is only logged.
				if (StringUtil.isEmpty(s.trim()))
					s = view.getEditable().toString().trim();
				Log.i("TextTTSAction", "s=" + s);
			}
		}
	}

	public final static class LinkClickAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int start = view.getSelectionStart();
				{
					// The query window is one character either side of the caret, clipped to the
					// text: with 10 characters, caret 5 gives [4,6), caret 0 gives [0,1) and caret
					// 10 gives [9,10).
					int spanStart = start - 1;
					spanStart = (spanStart > 0) ? spanStart : 0;
					int spanEnd = start;
					spanEnd = (spanEnd + 1 < view.getTextLength()) ? ++spanEnd : view.getTextLength();
					URLSpan[] urlSpans = view.getEditable().getSpans(spanStart, spanEnd, URLSpan.class);
					if (urlSpans != null && urlSpans.length > 0) {
						// Only the first URLSpan found is used; an empty URL does nothing.
						String url = urlSpans[0].getURL();
						if (!StringUtil.isEmpty(url)) {
							// The URL is split on "###". A single part opens a browse intent for
							// it; more parts build a multi intent from the whole string.
							String[] param = url.split("###");
							Intent intent = null;
							if (param.length == 1) {
								intent = UrlIntents.createBrowseIntent(param[0]);
							} else if (param.length > 1) {
								intent = UrlIntents.createMultiIntent(url);
							}
							if (intent != null) {
								ComponentName componentName = intent.getComponent();
								// 是云查看器
								if (componentName != null && componentName.getPackageName() != null && componentName.getClassName() != null
										&& componentName.getPackageName().equalsIgnoreCase("com.dorlanex.wjbrowser")
										&& componentName.getClassName().equalsIgnoreCase("com.dorlanex.wjbrowser.activities.MainActivityForClip")) {
									// When the intent targets one specific package and activity
									// class, compared without regard to case, it is replaced by a
									// clip intent for the first part. That intent is started for a
									// result with request code 2006 from the current activity.
									intent = BrowserIntents.createClipIntent(param[0]);
									// 直接调用云查看器
									try {
										Activity activity = AppContext.getCurrentActivity();
										activity.startActivityForResult(intent, 2006);
										return;
									} catch (Exception e) {
										// If that start throws, a toast appears and control falls
										// through to ActivityLauncher.launch with the clip intent.
										Toast.makeText(view.getContext(), "error", Toast.LENGTH_LONG).show();
									}
								}
								// The view's context is cast to Activity, so this path needs the
								// view to live in an Activity.
								ActivityLauncher.launch((Activity) view.getContext(), intent);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 选择方式
	 */
	public final static class SelectModeAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				// Toggles the mode: SELECT_RANGE becomes SELECT_CARET, and any other mode becomes
				// SELECT_RANGE.
				EditorUtils.setSelectMode(EditorUtils.getSelectMode() == EditorUtils.SELECT_RANGE ? EditorUtils.SELECT_CARET : EditorUtils.SELECT_RANGE);
			}
		}
	}

	/**
	 * 全选
	 */
	public final static class SelectAllAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				// selectAll takes no view; the lookup only gates the call.
				EditorUtils.selectAll();
			}
		}
	}

	/**
	 * 启用键盘
	 */
	public final static class KeyboardAction extends ViewAction {
		@Override
		public void execute() {
			Log.i(TAG, "TextKeyBoardAction");
			WordProccessView view = getView();
			if (view != null) {
				// The mode value depends only on whether the page container is a HandWritingView.
				// It goes to ToolState.changeMode with the two flags as given.
				long mode = (view.getPageContainer() instanceof HandWritingView) ? 42L : 15L;
				ToolState.getState().changeMode(mode, false, true);
				// When the page container has no parent, the view's callback, if set, runs before
				// the keyboard opens.
				if (view.getPageContainer().getParent() == null && view.callback != null) {
					view.callback.run();
				}
				// 如果在checkbox 编辑, 刷新状态并重新附加
				PageContainer container = view.getPageContainer();
				// A container that implements CheckBoxHolder.Callback refreshes its state and
				// attaches to itself again before the keyboard is shown.
				if (container != null && container instanceof CheckBoxHolder.Callback) {
					((CheckBoxHolder.Callback) container).refreshState();
					((CheckBoxHolder.Callback) container).attachTo(container);
				}
				// The keyboard is shown only after the mode change, and EditorUtils is then told
				// to update its keyboard state.
				view.showKeyboard();
				EditorUtils.updateKeyboard();
			}
		}
	}

	public final static class AlignLeftAction extends ParagraphAction {
		@Override
		public void execute() {
			// applyAlignment comes from ParagraphAction; ALIGN_NORMAL is the leading edge, left in
			// left-to-right text.
			applyAlignment(Layout.Alignment.ALIGN_NORMAL);
		}
	}

	public final static class AlignCenterAction extends ParagraphAction {
		@Override
		public void execute() {
			applyAlignment(Layout.Alignment.ALIGN_CENTER);
		}
	}

	public final static class AlignRightAction extends ParagraphAction {
		@Override
		public void execute() {
			// ALIGN_OPPOSITE is the trailing edge, right in left-to-right text.
			applyAlignment(Layout.Alignment.ALIGN_OPPOSITE);
		}
	}

	public static final class CheckBoxAction extends ViewAction {

		@SuppressWarnings("unchecked")
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view == null || view.getEditable() == null)
				return;
			// The original ends are kept only to tell a caret from a range when the selection is
			// restored.
			int _startBak = view.getSelectionStart();
			int _endBak = view.getSelectionEnd();
			// 1. 起始行 与末行
			int startRow = LineUtils.getLineForOffset(view, view.getSelectionMin());
			int endRow = LineUtils.getLineForOffset(view, view.getSelectionMax());
			int startPos = LineUtils.getLineStart(view, startRow);
			// endPos is the selection end itself, not the end of its line as in the list actions,
			// so spans are sought from the first line's start up to the selection end.
			int endPos = view.getSelectionMax();
			// 获取必要信息
			int needCountRow = endRow - startRow + 1;
			int _del_offset = 0;
			// 获取 check box
			ObjectSpan spans[] = view.getEditable().getSpans(startPos, endPos, ObjectSpan.class);

			// Only ObjectSpans whose cached view is a CheckBoxView count. Comparing their number
			// with the line count decides the branch: 3 lines with 1 checkbox means insert, 3
			// lines with 3 means the other branch.
			List<ObjectSpan> lst = new ArrayList<ObjectSpan>();
			if (spans != null) {
				for (ObjectSpan s : spans) {
					if (s.getCachedView() instanceof CheckBoxView)
						lst.add(s);
				}
			}
			// 如果查询的记录并没有为当前范围的行数 则全部统一执行一次添加命令
			boolean needInsertCheckBox = lst.size() != needCountRow;
			CommandBatch com = new CommandBatch();
			// 获取 li信息
			LiIndexSpan liSpanArr[] = view.getEditable().getSpans(startPos, endPos, LiIndexSpan.class);
			int liCount = (liSpanArr != null) ? liSpanArr.length : 0;
			int _offset;
			if (needInsertCheckBox) {
				Log.i(TAG, "正在为每行执行插入CHECKBOX命令:");
				_offset = 0;
				// Lines are handled last to first. For each one the selection moves to the line
				// start, clamped to [0, text length], before CheckBoxCreator queues its command.
				for (int i = endRow; i >= startRow; i--) {
					int startPos1 = LineUtils.getLineStart(view, i);
					if (startPos1 < 0)
						startPos1 = 0;
					if (startPos1 > view.getTextLength()) {
						startPos1 = view.getTextLength();
					}
					view.setSelection(startPos1);
					Log.i(TAG, "正在为每行执行插入CHECKBOX命令:start=" + startPos1);
					CheckBoxCreator.createCheckBoxCommand(com, view.getPageContainer(), startPos1);

					// _offset counts the queued insertions and then loses one per existing
					// checkbox: 3 lines with 1 existing checkbox gives 2.
					_offset++;
				}
				for (ObjectSpan s : lst) {
					CheckBoxHolder holder = s.getCachedView();
					if (holder != null) {
						// 原来已有的checkbox 记录到命令中
						com.add(new ModifyObjectAction(holder.getControl(), holder));
						_offset--;
					}
				}
			} else {
				Log.i(TAG, "9. 正在为每行执行删除CHECKBOX命令");
				if (spans != null) {
					_del_offset = 0;
					// Each existing checkbox gets a ModifyObjectAction and raises _del_offset,
					// e.g. 2 checkboxes give 2.
					for (ObjectSpan s : lst) {
						CheckBoxHolder holder = s.getCachedView();
						if (holder != null) {
							// 原来已有的checkbox 记录到命令中
							com.add(new ModifyObjectAction(holder.getControl(), holder));
							_del_offset++;
						}
					}
					_offset = 0;
				} else {
					_offset = 0;
				}
			}
			// Every LiIndexSpan between startPos and endPos is removed in the same batch, in
			// either branch.
			if (liCount > 0) {
				for (LiIndexSpan s : liSpanArr) {
					com.add(new DeleteLiIndexSpanCommand(view, s, view.getEditable().getSpanStart(s)));
				}
			}
			CommandManager.getInstance().execute(com);
			EditorUtils.refreshState();
			// For a caret, both ends shift by the offsets and then collapse onto the larger one,
			// clamped to [0, length]. A caret at 10 on a line starting at 4, with one insertion,
			// ends at 11.
			if (_startBak == _endBak) {
				if (_offset > 0) {
					startPos += _offset;
					endPos += _offset;
				}
				if (_del_offset > 0) {
					startPos -= _del_offset;
					endPos -= _del_offset;
				}
				startPos = Math.max(startPos, endPos);
				if (startPos >= view.getEditable().length())
					startPos = view.getEditable().length();

				if (startPos < 0)
					startPos = 0;
				endPos = startPos;
			} else {
				// For a range only the end moves; the start stays at the first line's start.
				if (_offset > 0) {
					endPos += _offset;
				}
				if (_del_offset > 0) {
					endPos -= _del_offset;
				}
				if (endPos >= view.getEditable().length())
					endPos = view.getEditable().length();

				if (endPos < 0)
					endPos = 0;
			}

			int selStart = Math.min(startPos, endPos);
			int selEnd = Math.max(startPos, endPos);
			if (selStart < 0)
				selStart = 0;
			if (selEnd > view.getEditable().length())
				selEnd = view.getEditable().length() - 1;

			// The selection is set after the batch, and the host then receives the spans of that
			// same range, only if a host exists.
			view.setSelection(selStart, selEnd);

			{
				// 3. 通知编辑状态 
				List<ParcelableSpan> spans1 = view.getSpansInRange(selStart, selEnd);
				PageEditorHost pageHost = AppContext.getPageEditorHost();
				if (pageHost != null) {
					pageHost.applySpans(spans1);
				}
			}
		}
	}

	/**
	 * 缩进
	 */
	public final static class TabStopAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			// 40 is the position passed to each new TabStopSpan.Standard.
			int TABStop = 40;
			// With no view or empty text the method returns before any command is built.
			if (view == null || view.getTextLength() == 0)
				return;
			int _startBak = view.getSelectionStart();
			int _endBak = view.getSelectionEnd();

			Log.i(TAG, "选择的start=" + _startBak + ",end=" + _endBak);
			// 1. 起始行 与末行
			int startRow = LineUtils.getLineForOffset(view, view.getSelectionMin());
			int endRow = LineUtils.getLineForOffset(view, view.getSelectionMax());
			int startPos = LineUtils.getLineStart(view, startRow);
			// Like the list actions, the range covers whole lines from the first selected line's
			// start to the last one's end.
			int endPos = LineUtils.getLineEnd(view, endRow);
			Log.i(TAG, "需要处理的start=" + startPos + ",end=" + endPos);
			CommandBatch com = new CommandBatch();
			TabStopSpan.Standard spans[] = view.getEditable().getSpans(startPos, endPos,
					TabStopSpan.Standard.class);

			// Tab stops are removed only when every row has a TabStopSpan.Standard. Otherwise
			// existing ones go to ApplySpanCommand and one span at 40 covers all rows.
			int tabRows = 0;
			for (int i = startRow; i <= endRow; i++) {
				if (view.getEditable().getSpans(LineUtils.getLineStart(view, i), LineUtils.getLineEnd(view, i), TabStopSpan.Standard.class).length > 0) {
					tabRows++;
				}
			}
			// Example: 3 lines with 2 already tabbed have their existing spans removed and get one
			// span over all 3 lines; with 3 of 3 tabbed, all spans are removed.
			boolean needInsertTab = ((endRow - startRow + 1) == tabRows) ? false : true;

			if (needInsertTab) {
				if (spans != null) {
					for (TabStopSpan.Standard s : spans) {
						com.add(new ApplySpanCommand(view, s));
					}
				}
				TabStopSpan.Standard span = new TabStopSpan.Standard(TABStop);
				// The new span uses the four-argument AddSpanCommand, without the (byte) 0 flag.
				com.add(new AddSpanCommand(view, span, startPos, endPos));
			} else {
				if (spans != null) {
					for (TabStopSpan.Standard s : spans) {
						com.add(new ApplySpanCommand(view, s));
					}
				}
			}

			CommandManager.getInstance().execute(com);

			// 添加 非通用的属性Spans
			if (EditorUtils.isRangeMode()) {
				// In range mode a trailing newline is left out of the updated range: lines [0,12)
				// ending in '\n' give [0,11).
				EditorUtils.updateRange(startPos, (view.getEditable().charAt(endPos - 1) == '\n') ? endPos - 1 : endPos, view);
			}
			EditorUtils.refreshState();
			// 3. 通知编辑状态
			{
				PageEditorHost pageHost = AppContext.getPageEditorHost();
				List<ParcelableSpan> spans1 = view.getSpansInRange(startPos, endPos);
				// The host receives the spans of the whole lines, not just the original selection.
				pageHost.applySpans(spans1);
			}
		}
	}

	//回车
	public static final class InsertLineBreak extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int selStart = view.getSelectionStart();
				int selEnd = view.getSelectionEnd();
				int start = Math.min(selStart, selEnd);
				int end = Math.max(selStart, selEnd);
				try {
					// The selection is replaced by one newline, or one is inserted at a caret. The
					// edit goes straight to the Editable rather than through a CommandBatch, and
					// failures are only printed.
					view.getEditable().replace(start, end, "\n", 0, 1);
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	//缩进
	public static final class InsertTabAction extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int selStart = view.getSelectionStart();
				int selEnd = view.getSelectionEnd();
				int start = Math.min(selStart, selEnd);
				int end = Math.max(selStart, selEnd);
				// Same as InsertLineBreak with a tab character, but without exception handling.
				view.getEditable().replace(start, end, "\t", 0, 1);
			}
		}
	}

	//空格
	public static final class InsertSpace extends ViewAction {
		@Override
		public void execute() {
			WordProccessView view = getView();
			if (view != null) {
				int selStart = view.getSelectionStart();
				int selEnd = view.getSelectionEnd();
				int start = Math.min(selStart, selEnd);
				int end = Math.max(selStart, selEnd);
				try {
					// Same as InsertLineBreak with a space.
					view.getEditable().replace(start, end, " ", 0, 1);
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	//清除选择
	public static final class ClearSelectionAction extends ViewAction {
		@Override
		public void execute() {
			// deleteSelection checks for a view itself.
			deleteSelection();
		}
	}

	public static final class InsertImage extends ViewAction {
		/**
		 * The bitmap to insert; execute does nothing while it is null.
		 */
		public Bitmap m_bitmap;

		@Override
		public void execute() {
			if (m_bitmap == null)
				return;
			WordProccessView view = getView();
			if (view == null)
				return;

			CommandBatch com = new CommandBatch();
			int start = view.getSelectionStart();
			int end = view.getSelectionEnd();
			int _start = Math.min(start, end);
			int _end = Math.max(start, end);
			// Negative ends clamp to 0, so with no selection the image goes at the start of the
			// text.
			_start = (_start < 0) ? 0 : _start;
			_end = (_end < 0) ? 0 : _end;

			// 图片 字号、默认前景颜色 保持一致
			HandyNoteTextView.SpanState ss = view.getSpanState();
			AbsoluteSizeSpan sizeFormatSpan = null;
			ForegroundColorSpan foregronderColor = null;
			// The size and color from the view's SpanState are used when its position is set, and
			// the state is reset afterwards.
			if (ss != null && ss.position >= 0) {
				sizeFormatSpan = ss.findSpan(AbsoluteSizeSpan.class);
				foregronderColor = ss.findSpan(ForegroundColorSpan.class);
				ss.reset();
			}
			AbsoluteSizeSpan[] spans = null;
			// A size from SpanState wins. Otherwise the sizes overlapping the selection are used,
			// and the last one sets the target, or the view's text size when there is none.
			if (sizeFormatSpan == null)
				spans = view.getEditable().getSpans(
						_start, _end, AbsoluteSizeSpan.class);
			else
				spans = new AbsoluteSizeSpan[] { sizeFormatSpan };

			// A non-empty selection has its state saved into the batch before it is replaced.
			if (_start < _end)
				view.saveStateTo(com, _start, _end);

			Typeface typeface = view.getTypeface();
			float fontSize = view.getTextSize();
			int _textSize = BitmapUtils.getTextSize(typeface,
					(spans != null && spans.length > 0) ? spans[spans.length - 1].getSize() : fontSize);
			Bitmap source = m_bitmap;
			Bitmap bp_resize;
			// Insert mode 1 scales the bitmap to _textSize; any other mode inserts it unscaled.
			if (SettingsManager.getInstance().getInsertMode() == 1) {
				bp_resize = BitmapUtils.scaleBitmap(source, _textSize);
			} else {
				bp_resize = source;
			}

			if (source != null && source != m_bitmap && bp_resize != source) {
				source.recycle();
			}
			if (bp_resize != null) {

				// The holder carries both a Drawable for display and an encoded string of the same
				// bitmap.
				String str = BitmapUtils.encodeBitmap(bp_resize);

				Drawable drawable = BitmapUtils.toDrawable(
						view.getContext(), bp_resize);

				final ImageSpanHolder holder = new ImageSpanHolder(view.getContext(), drawable, str);
				com.add(new InsertImageCommand(view, holder, _start, _end));
				CommandManager.getInstance().execute(com);

				// The caret lands one past the insertion start, capped at the text length: _start
				// 4 gives 5.
				int moveNUM = 1;
				int startPos2 = _start + moveNUM;// 单前位置+moveNUM
				if (startPos2 > view.getTextLength())
					startPos2 = view.getTextLength();
				// 添加 对齐方式不通用的属性Spans
				if (sizeFormatSpan != null || foregronderColor != null) {
					PageEditorHost pageHost = AppContext.getPageEditorHost();
					if (sizeFormatSpan != null) {
						// The captured spans are set straight on the Editable, outside the batch,
						// with SPAN_EXCLUSIVE_INCLUSIVE, so text typed right after the image
						// extends them.
						view.getEditable().setSpan(sizeFormatSpan, _start, startPos2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						if (pageHost != null) {
							pageHost.showFontSize((float) sizeFormatSpan.getSize());
						}
					}
					if (foregronderColor != null) {
						view.getEditable().setSpan(foregronderColor, _start, startPos2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						if (pageHost != null) {
							pageHost.showTextColor(foregronderColor.getForegroundColor());
						}
					}
				}

				view.setSelection(startPos2);
				// notifyChanged runs only after an image was inserted; a null scaled bitmap skips
				// it.
				EditorUtils.notifyChanged();
			}
		}
	}

}
