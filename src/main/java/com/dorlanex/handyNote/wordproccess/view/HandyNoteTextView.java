package com.dorlanex.handyNote.wordproccess.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.dorlanex.handyNote.widget.checkbox.CheckBoxCreator;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteTypefaceSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.ListSpan;
import com.dorlanex.handyNote.wordproccess.style.UListSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSBulletSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSQuoteSpan;
import com.dorlanex.handyNote.wordproccess.util.HandyNoteSpannableStringBuilder;
import com.dorlanex.handyNote.wordproccess.util.HandyNoteTextInputReceiver;
import com.dorlanex.handyNote.wordproccess.widgets.BSEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddLiIndexCommand;
import unnamed.AlignmentSpanCommand;
import unnamed.AppContext;
import unnamed.CommandBatch;
import unnamed.CommandManager;
import unnamed.DialogHelper;
import unnamed.EditableFactory;
import unnamed.EditorMovementMethod;
import unnamed.EditorUtils;
import unnamed.ElementState;
import unnamed.HtmlHelper;
import unnamed.ImageResourceSpan;
import unnamed.LineUtils;
import unnamed.ModifyObjectAction;
import unnamed.ObjectSpanFactory;
import unnamed.PageView;
import unnamed.ParagraphUtils;
import unnamed.SelectionManager;
import unnamed.ToolState;
import unnamed.ViewLockingCommand;
import unnamed.WordProccessCommand;

/**
 * Text view for reading and editing rich text documents.
 */
public class HandyNoteTextView extends BSEditText  {
	
	/**
	 * Listener for notifications from the text view.
	 */
	public interface ChangeNotifier {
		
	}
	
	/**
	 * Listener for notifying when a change is made to the text
	 */
	public interface TextChangeListener {
	
	}
	
	/** Listener for notifications from the text view */
	private ChangeNotifier notifier;

	protected boolean ignoreChanges = false;
	public ModifyObjectAction pendingCallback;//undo和redo的操作callback
	
	protected boolean edited = false;



	private Boolean flagValue = false;

	/**
	 * Watcher for responding to text changes in the editor
	 */
	public final class ContentWatcher implements TextWatcher
	{

		/**
		 * Set by beforeTextChanged for each non-empty change.
		 */
		protected boolean deleteOnly = false;
		
		@Override
		public final void afterTextChanged(Editable editable)
		{
			// apply the remembered spans to the inserted text, unless it is still being composed
			if (changeLength > 0 && spanState != null && spanState.position >= 0)
			{
				boolean composing = false;
				// The remembered spans cover text from spanState.position up to the current
				// selection end. lastSelection is refreshed on every change at or after that
				// position so the range keeps growing while typing goes on.
				if (changeStart >= spanState.position)
				{
					spanState.lastSelection = getSelectionEnd();
					ParcelableSpan[] spans = getEditable().getSpans(changeStart, changeStart, ParcelableSpan.class);
					if (spans != null && spans.length > 0)
					{
						for (ParcelableSpan span : spans)
						{
							// composing | exclusive-exclusive
							if (getEditable().getSpanFlags(span) == (Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
							{
								composing = true;
								break;
							}
						}
					}
				}
				if (!composing)
				{
					int position = spanState.position;
					// If no selection has been recorded, the range ends after the inserted text.
					// For example, 3 characters inserted at 10 end at 13.
					int end = spanState.lastSelection >= 0 ? spanState.lastSelection : changeStart + changeLength;
					LineUtils.applySpans(HandyNoteTextView.this, position, end);
				}
			}

			// Marking dirty is skipped in tool mode 42 and when the edit leaves the text empty.
			if (ToolState.getState() != null
					&& ToolState.getState().getMode() != 42L && editable != null
					&& editable.length() > 0)
			{
				EditorUtils.markDirty();
			}

			// re-apply the alignment of the current line
			int line = LineUtils.getLineForOffset(HandyNoteTextView.this, getSelectionStart());
			// Each alignment span on the caret's line goes through an AlignmentSpanCommand. A
			// fresh span with the last one's alignment is then set over the whole line, its break
			// left out, with flag 18 (SPAN_INCLUSIVE_INCLUSIVE): an empty line keeps it, and
			// text typed at either edge of the line is covered.
			CommandBatch batch = new CommandBatch();
			int lineStart = LineUtils.getLineStart(HandyNoteTextView.this, line);
			int lineEnd = LineUtils.getLineEnd(HandyNoteTextView.this, line);
			BSAlignmentSpan.Standard[] alignSpans = getEditable().getSpans(lineStart, lineEnd, BSAlignmentSpan.Standard.class);
			for (int i = 0; i < alignSpans.length; i++) {
				batch.add(new AlignmentSpanCommand(HandyNoteTextView.this, alignSpans[i]));
			}
			batch.execute();
			if (alignSpans != null && alignSpans.length > 0) {
				BSAlignmentSpan.Standard standard = new BSAlignmentSpan.Standard(alignSpans[alignSpans.length - 1].getAlignment());
				getEditable().setSpan(standard, lineStart, lineEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			
			if (deleteOnly) {
				
				if (HandyNoteTextView.this instanceof WordProccessView) {
					WordProccessView ev = (WordProccessView) HandyNoteTextView.this;
					ev.updateCursor(getSelectionStart());
				}
			}
		}

		private boolean checkStyleSpans(CharSequence cs, int start, int count) {
			Boolean result = false;
			Boolean hasBold = false;
			Boolean hasItalic = false;
			Boolean hasUnder = false;
			Boolean hasColor = false;
			Boolean hasFamily = false;
			Boolean hasSize = false;
			Boolean hasBackColor = false;
			StyleSpan boldSpan = null;
			int color = 0xff000000;
			int backColor = 0xff000000;
			String family = "";
			int size = 0;
			if(count > 0 && (start <= 0 || start + count >= cs.length())){
				// spans before the changed text
				ParcelableSpan[] spans = getEditable().getSpans(start-1, start, ParcelableSpan.class);
				if(spans!= null && spans.length> 0){
					for(ParcelableSpan span : spans){
						if(span instanceof StyleSpan || span instanceof UnderlineSpan || span instanceof ForegroundColorSpan 
								|| span instanceof BackgroundColorSpan || span instanceof HandyNoteTypefaceSpan || 
								span instanceof AbsoluteSizeSpan){
							int spanStart = getEditable().getSpanStart(span);
							int spanEnd = getEditable().getSpanEnd(span);
							if(span instanceof StyleSpan && ((StyleSpan)span).getStyle() == Typeface.BOLD){
								hasBold = true;
								boldSpan = (StyleSpan)span;
							}
							if(span instanceof StyleSpan && ((StyleSpan)span).getStyle() == Typeface.ITALIC){
								hasItalic = true;
							}
							if(span instanceof UnderlineSpan){
								hasUnder = true;
							}
							if(span instanceof ForegroundColorSpan){
								hasColor = true;
								color = ((ForegroundColorSpan)span).getForegroundColor();
							}
							if(span instanceof BackgroundColorSpan){
								hasBackColor = true;
								backColor = ((BackgroundColorSpan)span).getBackgroundColor();
							}
							if(span instanceof HandyNoteTypefaceSpan){
								hasFamily = true;
								family = ((HandyNoteTypefaceSpan)span).getFamily();
							}
							if(span instanceof AbsoluteSizeSpan){
								hasSize = true;
								size = ((AbsoluteSizeSpan)span).getSize();
							}
						}
					}
				}
				
				// spans after the changed text
				Boolean hasBoldAfter = false;
				StyleSpan boldSpanAfter = null;
				hasItalic = false;
				hasUnder = false;
				hasColor = false;
				hasFamily = false;
				hasSize = false;
				hasBackColor = false;
				spans = getEditable().getSpans(start + count, start + count + 1, ParcelableSpan.class);
				if(spans!= null && spans.length> 0){
					for(ParcelableSpan span : spans){
						if(span instanceof StyleSpan || span instanceof UnderlineSpan || span instanceof ForegroundColorSpan 
								|| span instanceof BackgroundColorSpan || span instanceof HandyNoteTypefaceSpan || 
								span instanceof AbsoluteSizeSpan){
							int spanStart = getEditable().getSpanStart(span);
							int spanEnd = getEditable().getSpanEnd(span);
							if(span instanceof StyleSpan && ((StyleSpan)span).getStyle() == Typeface.BOLD){
								hasBoldAfter = true;
								boldSpanAfter = (StyleSpan)span;
							}
							if(span instanceof StyleSpan && ((StyleSpan)span).getStyle() == Typeface.ITALIC){
								hasItalic = true;
							}
							if(span instanceof UnderlineSpan){
								hasUnder = true;
							}
							if(span instanceof ForegroundColorSpan){
								hasColor = true;
								color = ((ForegroundColorSpan)span).getForegroundColor();
							}
							if(span instanceof BackgroundColorSpan){
								hasBackColor = true;
								backColor = ((BackgroundColorSpan)span).getBackgroundColor();
							}
							if(span instanceof HandyNoteTypefaceSpan){
								hasFamily = true;
								family = ((HandyNoteTypefaceSpan)span).getFamily();
							}
							if(span instanceof AbsoluteSizeSpan){
								hasSize = true;
								size = ((AbsoluteSizeSpan)span).getSize();
							}
						}
					}
				}
				if(hasBold && hasBoldAfter){
					int spanStart = getEditable().getSpanStart(boldSpan);
					int spanEnd = getEditable().getSpanEnd(boldSpan);
					int nextStart = getEditable().getSpanStart(boldSpanAfter);
					int nextEnd = getEditable().getSpanEnd(boldSpanAfter);
				}
			}
			
			return result;
		}

		@Override
		public final void beforeTextChanged(CharSequence cs, int start, int count, int after)
		{
			if (cursorBlink != null)
			{
				cursorBlink.restart();
			} 
			
			edited = false;

			// These values carry the change to afterTextChanged. For example, replacing 2
			// characters at 5 with 3 gives changeStart 5, changeEnd 7 and changeLength 3.
			changeStart = start;
			changeEnd = start + count;
			changeLength = after;

			// flush recording if there could be text changes
			if (EditorUtils.isRecording())
			{
				EditorUtils.flushRecording();
			}

			// A change that neither removes nor inserts anything skips recording, span splitting
			// and the style check.
			if (count != 0 || after != 0) {
				AppContext.setEditing(true);
				// Only a pure removal counts as delete-only. In that case afterTextChanged moves
				// the cursor to the selection start.
				deleteOnly = count > 0 && after == 0;

				// false only when inserting at a line start that carries a list index span
				lineStartInsert = after <= 0
						|| !((start > 0 && cs.charAt(start - 1) == '\n') || start == 0)
						|| getEditable().getSpans(start + count, start + count + 1,
								LiIndexSpan.class).length <= 0;

				// Undo recording happens only after initEdit is set, which onTouchEvent does, and
				// only for an Editable sequence.
				if (initEdit && cs instanceof Editable) {
					// our own tracking for text undo/redo
					deleting = count > 0 & lineStartInsert;
					if (!blockInput) {
						// generate command to modify text
						if (after > 0 || count > 0)
						{
							// For a deletion the edit is keyed to the last deleted character.
							// For example, a backspace with the caret at 8 records position 7.
							int delStart = deleting ? start + count - 1 : start;

							if (lineStartInsert) {
								ViewLockingCommand ve = new ViewLockingCommand(
										HandyNoteTextView.this);
								if (deleting) {
									// Kind 2 marks a deletion. appendToEdit prepends the deleted
									// text, so repeated backspaces build up the text in document
									// order.
									int commIndex = HandyNoteTextView.this.addEdit(delStart, 2);
									Log.d("appendDelCommand ", "commIndex "+commIndex);
									if (commIndex >= 0)
									{
										try{
											pendingSelection = start;
											
											// Before the change, cs still holds the old text, so
											// this subsequence is the text about to be deleted.
											// With a caret at 10 deleting one character, that is
											// cs.subSequence(9, 10).
											CharSequence txt = cs.subSequence(start, start + count);
											appendToEdit(txt, commIndex);
											if (txt instanceof Spanned)
											{
												Spanned spanned = (Spanned) txt;
												ObjectSpanFactory.deleteObjectSpans(spanned);
											}
										}catch(Exception e){
											e.printStackTrace();
										}
									}
									ve.add(new WordProccessCommand(HandyNoteTextView.this, commIndex));
								}

								// A new insertion edit starts only when this change also removes
								// text or no insertion edit is open. Otherwise typed text keeps
								// appending to currentCommandIndex, so a run of typing undoes as
								// one step.
								if (after > 0 && (deleting || currentCommandIndex == -1))
								{
									currentCommandIndex = addEdit(start, 1);
									ve.add(new WordProccessCommand(HandyNoteTextView.this, currentCommandIndex));
								}

								if (!ve.isEmpty()) {
									CommandManager.getInstance().execute(ve);
								}
							} 
						}
					}
				}
				
				// Spans are split before the deletion, so styles on either side stay as separate
				// spans.
				if (count > 0) {
					// split existing spans
					splitSpans(start, start+count);
				}
				
				checkStyleSpans(cs, start, count);

				if (cursorBlink != null)
				{
					cursorBlink.restart();
				}
			}
		}

		@Override
		public final void onTextChanged(CharSequence cs, int start, int before, int count)
		{
			if (cursorBlink != null)
			{
				cursorBlink.restart();
			}

			if (count != 0 || before != 0)
			{
				int end = start + count;
				final int prevPos = end - 1;
				// When the inserted text is the whole content, as with the first input into an
				// empty view, the element position is applied at 0.
				if (!blockInput && count > 0 && before == 0 && getTextLength()==count) 
				{
					ElementState.applyPosition(HandyNoteTextView.this,0);
				}
				// if it is inserting a newline in a list item, then split item
				if (!blockInput && count > 0) {
										
					// text typed at a line start in front of a list index or image span is discarded
					if (((start > 0 && cs.charAt(start - 1) == '\n') || start == 0)
							&& (getEditable().getSpans(end, end + 1,
									LiIndexSpan.class).length > 0 || getEditable().getSpans(end, end+1, ImageResourceSpan.class).length> 0)) {
						// Input is blocked during the delete so this watcher's own callbacks for
						// the removal skip the recording and list logic. Text typed in front of a
						// list index or image span is dropped.
						setBlockInput(true);
						getEditable().delete(start, end);
						setBlockInput(false);
					} else {
						if (cs.charAt(end - 1) == '\n') {
							boolean listed = false;

							if (getTextLength() != 0)
							{
								// look for a list index span on the previous line
								// and split the list item there

								int endLine = LineUtils.getLineForOffset(HandyNoteTextView.this, end);

								int lineStart = LineUtils.getLineStart(HandyNoteTextView.this, endLine - 1);
								int lineEnd = LineUtils.getLineEnd(HandyNoteTextView.this, endLine - 1);
								int prevStart = Math.min(lineStart, lineEnd);
								int prevEnd = Math.max(lineStart, lineEnd);

								LiIndexSpan[] spans = getEditable().getSpans(prevStart, prevEnd,
										LiIndexSpan.class);

								if (spans != null && spans.length > 0) {
									LiSpan liSpan = new LiSpan(HandyNoteTextView.this);

									LiSpan splitFrom = spans[spans.length - 1]
											.getLiSpan();
									ListSpan parent = splitFrom.getParent();
									
									if (parent == null) {
										// no direct parent: find the top-level list
										// and the top-level list item

										UListSpan ul = null;
										ListSpan ls1 = splitFrom;
										while (ls1.getParent() != null) {
											if (ls1.getParent().level == 0 
													&& ls1.getParent() instanceof UListSpan) {
												ul = (UListSpan) ls1.getParent();
												break;
											}
											// A negative level ends the walk up the list tree
											// without picking a list.
											if (ls1.getParent().level < 0) {
												break;
											}
											ls1 = ls1.getParent();
										}

										LiSpan li = null;
										ListSpan ls2 = splitFrom;
										while (true) {
											if (ls2.level == 0 && ls2 instanceof LiSpan) {
												li = (LiSpan) ls2;
												break;
											}
											ListSpan ls2Parent = ls2.getParent();
											if (ls2Parent == null) {
												break;
											}
											if (ls2Parent.level == 0 && ls2Parent instanceof LiSpan) {
												li = (LiSpan) ls2Parent;
												break;
											}
											if (ls2Parent.level < 0) {
												break;
											}
											ls2 = ls2Parent;
										}
										parent = ul;
										splitFrom = li;
									}

									// The index span is added only when the new item was actually
									// inserted after splitFrom. With no list found, the Enter is a
									// plain line break.
									listed = parent != null && parent.insertAfter(liSpan, splitFrom);

									if (listed) {
										LiIndexSpan lis = new LiIndexSpan(liSpan);
										// The index span goes in at the start of the new line
										// through CommandManager, so it can be undone.
										AddLiIndexCommand lic = new AddLiIndexCommand(
												HandyNoteTextView.this, lis, end);
										CommandManager.getInstance().execute(lic);
									}
								}
							}

							// When no list item was split, lineStartInsert is forced back to true
							// so the newline is recorded for undo below.
							if (!listed) {
								lineStartInsert = true;
							}

							// insert a check box on the new line if needed; a new list item's
							// cursor goes past its index character, where typing is kept
							int cursor = listed ? end + 1 : end;
							// When a check box is inserted at the start of the new line, the
							// cursor position moves one character past it.
							if (CheckBoxCreator.insertCheckBox(HandyNoteTextView.this, end)) {
								cursor = end + 1;
							}

							ElementState.applyPosition(HandyNoteTextView.this, cursor);

							// carry the alignment of the previous line over to the new line
							int prevLinePos = prevPos < 0 ? 0 : prevPos;
							CommandBatch batch = new CommandBatch();
							int newLineEnd = LineUtils.getLineEnd(HandyNoteTextView.this,
									LineUtils.getLineForOffset(HandyNoteTextView.this, end));
							int prevLine = LineUtils.getLineForOffset(HandyNoteTextView.this, prevLinePos);
							int prevLineStart = LineUtils.getLineStart(HandyNoteTextView.this, prevLine);
							int prevLineEnd = LineUtils.getLineEnd(HandyNoteTextView.this, prevLine);
							BSAlignmentSpan.Standard[] alignSpans = getEditable()
									.getSpans(prevLineStart, prevLineEnd, BSAlignmentSpan.Standard.class);
							for (int i = 0; i < alignSpans.length; i++) {
								batch.add(new AlignmentSpanCommand(HandyNoteTextView.this, alignSpans[i]));
							}
							batch.execute();
							if (alignSpans != null && alignSpans.length > 0) {
								BSAlignmentSpan.Standard standard = new BSAlignmentSpan.Standard(
										alignSpans[alignSpans.length - 1].getAlignment());
								// The alignment of the previous line's last span is written to
								// both the previous line and the new line, each without its
								// break, as the caret line gets it after every change.
								getEditable().setSpan(standard, prevLineStart, prevLineEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
								BSAlignmentSpan.Standard standard1 = new BSAlignmentSpan.Standard(
										alignSpans[alignSpans.length - 1].getAlignment());
								getEditable().setSpan(standard1, end, newLineEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							}

							edited = true;

							if (HandyNoteTextView.this instanceof WordProccessView) {
								WordProccessView ev = (WordProccessView) HandyNoteTextView.this;
								ev.updateCursor(cursor);
							}
						}
						else if (ObjectSpanFactory.findObjectSpanAt(HandyNoteTextView.this, end) != null)
						{
							try
							{
								// When the insert ends right before an object span, a line break
								// is placed between them and the caret stays before the break.
								getEditable().replace(end, end, "\n", 0, 1);
								setSelection(end);
								
								if (HandyNoteTextView.this instanceof WordProccessView)
								{
									WordProccessView ev = (WordProccessView) HandyNoteTextView.this;
									ev.updateCursor(end);
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}

						// record the inserted text for undo
						if (lineStartInsert && currentCommandIndex >= 0)
						{
							CharSequence txt = cs.subSequence(start, end);
							appendToEdit(txt, currentCommandIndex);
							pendingSelection = end;
						}
					}
				}
			}
		}
	}


	TextChangeListener textListener;
	
	/**
	 * Sets listener for when the text changes
	 * @param listener The notification listener
	 */
	public void setMyTextWatcherListener(TextChangeListener listener) {
		textListener = listener;
	}

	/** Indicator flag for whether or not to block input **/
	protected boolean blockInput = false;

	
	@Override
	public boolean onCheckIsTextEditor()
	{
		// While a touch is being passed to super.onTouchEvent, the view reports that it is not a
		// text editor.
		return touching ? false : super.onCheckIsTextEditor();
	}
	/** Flag denoting we are touching. Used when asking if this is a text editor. */
	boolean touching = false;
	
	/**
	 * This is one undo step. Kind 1 is an insertion at position. Kind 2 is a deletion whose
	 * position is the index of the last deleted character.
	 */
	public final class PendingEdit
	{
		
		int kind = 0;
		/**
		 * The starting position of the span/element to undo.
		 */
		int position;
		/** If true, then this edit has been cancelled by the user. */
		public boolean cancelled;
		ModifyObjectAction callback;

		/**
		 * The value of the span/element being undone.
		 */
		Editable content;

		public PendingEdit(int start, int kind)
		{
			this.position = start;
			this.kind = kind;
			this.content = new HandyNoteSpannableStringBuilder("");
		}

	}

	/**
	 * Whether text changes are recorded as undoable edits
	 */
	public boolean initEdit = false;

	protected long lastEditTime = 0;
	
	protected boolean lastFlag = false;

	/** Pending edits */
	protected List<PendingEdit> pendingEdits = new ArrayList<>();

	/** Current command index */
	public int currentCommandIndex = -1;

	/** Pending selection */
	protected int pendingSelection = -1;

	/**
	 * This becomes false only when text is inserted at a line start carrying a list index span. It
	 * then keeps the insert out of undo recording.
	 */
	protected boolean lineStartInsert = true;

	protected boolean deleting = false;


	protected Runnable hideKeyboardTask = new Runnable()
	{
		@Override
		public final void run()
		{
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				showSoftInput(HandyNoteTextView.this, imm);
			}
		}
	};

	/**
	 * changeStart, changeEnd and changeLength are set in beforeTextChanged and read in
	 * afterTextChanged.
	 */
	protected int changeStart;

	protected int changeEnd;

	protected int changeLength;

	public Drawable defaultBackground; 

	public int backgroundColor;

	ParagraphUtils controller;

	private HtmlHelper htmlHelper;

	private DialogHelper dialogHelper;

	/**
	 * This calls the showSoftInputUnchecked(int, ResultReceiver) method through reflection with
	 * flags 0 and no receiver. Any failure to find or invoke it falls back to the public
	 * showSoftInput(v, 0).
	 */
	protected static void showSoftInput(View v, InputMethodManager imm)
	{
		Class managerClass = imm.getClass();
		Method method;
		try
		{
			method = managerClass.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
			method.setAccessible(true);
			method.invoke(imm, 0, null);
		}
		catch (Exception e)
		{
			imm.showSoftInput(v, 0);
		}
	}


	/**
	 * Current span state: the spans remembered for the given position, so that
	 * text inserted there picks up the same styles.
	 */
	SpanState spanState;

   

	public static final class SpanState {

        public int position = -1;

        public int lastSelection = -1;
        
        // The stored styles
        List<ParcelableSpan> spans;
        
        public SpanState() {
            spans = new ArrayList<ParcelableSpan>();
        }
        
        /**
         * Returns the first span of the type provided if found.
         * @param type The type of span to look for
         * @return The span if found, or null
         */
        public <T> T findSpan(Class<T> type) {
            // A null type gives null.
            if(type==null) {
                return null;
            }
            
            if(spans != null){
                for(ParcelableSpan s : spans)
                    if(type.isInstance(s))
                    	return (T) s;
            }
            
            return null;
		}
        
        /**
         * StyleSpans in the stored list are skipped, because bold and italic share one type id.
         * Any span in check whose type id matches another stored span is removed from check.
         */
        public boolean removeMatchingSpans(List<ParcelableSpan> check) {
        	if(spans==null || spans.size()==0 || 
        			check==null || check.size()==0) return false;
            List<ParcelableSpan> toRemove = new ArrayList<ParcelableSpan>(); 
        	for(ParcelableSpan s : spans) {
        		if(s instanceof StyleSpan) continue;
        		// compare the current two lists of spans
        		for(ParcelableSpan v : check) {
        			if(s.getSpanTypeId()==v.getSpanTypeId()) {
        				toRemove.add(v);
        			}
        		}
        	}
        	check.removeAll(toRemove);
        	
        	return false;
        }
        
        public List<ParcelableSpan> getSpansAt(int position) {
        	// This returns the live list, not a copy, and only for the exact stored position. Any
        	// other position gives null.
        	if(position != this.position) return null;
        	
        	return spans;
        }
        
        /**
         * The list object is kept and only emptied, so references from getSpansAt see it empty.
         */
        public void reset() {
            position = -1;
            lastSelection = -1;
            
            spans.clear();
        }     
    }


	/**
	 * Builds a new Editor.
	 * @param c the base context the view is running in
	 */
	public HandyNoteTextView(Context c) {	
		super(c);

		// Returning false lets every key event continue to the default handling.
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

		spanState = new SpanState();	

		setGravity(Gravity.TOP);
		
		ContentWatcher watcher = new ContentWatcher();
		
		if(textWatchers==null) {
			textWatchers = new ArrayList<>();
		}
		
		textWatchers.add(watcher);
		
		// set the editable factory for the view
		setEditableFactory(EditableFactory.getInstance());
		
		// The background is captured before any color is set on it.
		defaultBackground = getBackground();
		
		// Alpha 0, so the color is fully transparent.
		backgroundColor = 0x00ffffff;
		
		controller = new ParagraphUtils(this);
		
		htmlHelper = new HtmlHelper(this);
		
		dialogHelper = new DialogHelper(this);

		//initialize paragraph handler
		setMovementMethod(new EditorMovementMethod(controller));
		
		controller.initialize();
		controller.attach();
	}

	/**
	 * This toggles a span in the remembered state. A StyleSpan with the same style is removed.
	 * Underline, superscript, strikethrough, quote and bullet spans are removed and not re-added.
	 * Any other span with the same type id is replaced by the new one. A StyleSpan with a
	 * different style is added alongside, so bold and italic can coexist.
	 */
	public final void applySpan(ParcelableSpan ttypeSpan, int position)
	{
		if(spanState == null){
			spanState = new HandyNoteTextView.SpanState();
		}
		if(spanState != null){
			if(ttypeSpan !=null ){
				// The remembered spans are cleared only when a different position was already set.
				// A position of -1 keeps them.
				if(spanState.position>=0 && spanState.position != position){
					spanState.spans.clear();
				}
				spanState.position = position;
				boolean flag = false;
				if(spanState.spans.size()>0){
					for(ParcelableSpan span : spanState.spans){
						if(span.getSpanTypeId() == ttypeSpan.getSpanTypeId()){
							
							if(span instanceof StyleSpan){
								
								if(((StyleSpan)span).getStyle() == ((StyleSpan)ttypeSpan).getStyle()){
									spanState.spans.remove(span);
									flag = true;
								}else{
									// A style of another kind, such as bold when italic is
									// toggled, is no match; the search goes on.
									continue;
								}
							}else{
								if(ttypeSpan instanceof UnderlineSpan || ttypeSpan instanceof SuperscriptSpan ||
										ttypeSpan instanceof StrikethroughSpan || ttypeSpan instanceof BSQuoteSpan ||ttypeSpan instanceof BSBulletSpan){
									spanState.spans.remove(span);
									flag = true;
								}else{
									spanState.spans.remove(span);
								}
									
							}
							// The loop stops right after the first match, so removing from the
							// list inside the for-each does not continue iterating.
							break;
						}
					}
				}
				
				if(!flag){
					spanState.spans.add(ttypeSpan);
				}
			}
		}
	}


	public final SpanState getSpanState()
	{
		return spanState;
	}

	public final ParagraphUtils getController()
	{
		return controller;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		return super.onCreateInputConnection(outAttrs);
	}

	public void setNotifier(ChangeNotifier n)
	{
		notifier = n;
	}


	public void setBuilder(AlertDialog.Builder builder) {
		dialogHelper.setBuilder(builder);
	}

	public void setColorAlertParams(CharSequence title, CharSequence[] colorValues, CharSequence[] colors){
		dialogHelper.setColorAlertParams(title, colorValues, colors);
	}
	
	public void setSizeAlertParams(CharSequence title, CharSequence[] optionValues,CharSequence[] sizes, CharSequence[] values){
		dialogHelper.setSizeAlertParams(title, optionValues, sizes, values);
	}
	
	public void setAlignAlertParams(CharSequence title, CharSequence[] optionValues){
		dialogHelper.setAlignAlertParams(title, optionValues);
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event)
	{
		// From the first touch on, text changes are recorded as undoable edits.
		setInitEdit(true);

		// On release, a pending long press is cancelled while the paragraph controller is active.
		if (controller.isActive() && event.getAction() == MotionEvent.ACTION_UP)
		{
			cancelLongPress();
		}

		touching = true;
		boolean result = super.onTouchEvent(event);
		touching = false;

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			controller.finishTouch();
		} 
		
		return result;
	}

	/**
	 * Performs a pre-commit to the paragraph controller for the current changes
	 */
	public final void commitChanges()
	{
		controller.commit();
	}

	public final void refreshEditor()
	{
		controller.refresh();
	}

	/**
	 * Changes the size of the selected text
	 * @param size the text size
	 */
	public void setItemSize(int size)
	{
		controller.applySize(size);
	}

	/**
	 * Changes the color of the selected text
	 * @param color an ARGB color value
	 */
	public void setItemColor(int color)
	{
		controller.applyColor(color);
	}
	
	public void setAlignment(Layout.Alignment alignment)
	{
		controller.applyAlignment(alignment);
	}

	/**
	 * backgroundColor mirrors the last color set through this method.
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		backgroundColor = color;
	}
	public void setHtml(String html) {
		htmlHelper.setHtml(html);
	}

	public final void showColorAlert()
	{
		dialogHelper.showColorAlert();
	}

	public final void showSizeAlert()
	{
		dialogHelper.showSizeAlert();
	}

	public final void showAlignAlert()
	{
		dialogHelper.showAlignAlert();
	}

	public void setHintMessage(int string_id)
	{
		if(notifier != null)
		{
		}

	}


	public final void notifyChange()
	{
		if (notifier != null)
		{

		}
	}

	/**
	 * Allows for forced blocking of input events
	 */
	public final void setBlockInput(boolean block)
	{
		blockInput = block;
	}

	/**
	 * Sets whether text changes are recorded as undoable edits
	 */
	public void setInitEdit(boolean initEdit)
	{
		this.initEdit = initEdit;
	}

	/**
	 * A cursor put anywhere but at the end of the open insertion edit ends that run of typing, so
	 * what is typed next is an undo step of its own at its own place; put anywhere but where the
	 * styles set at the cursor are being typed, it forgets those styles. TextView calls this
	 * while it is built, before the edit list and the span state exist.
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd)
	{
		super.onSelectionChanged(selStart, selEnd);
		PendingEdit pe = pendingEdits == null ? null : getEdit(currentCommandIndex);
		if (pe != null && (selStart != selEnd || selStart != pe.position + pe.content.length()))
		{
			currentCommandIndex = -1;
		}
		if (spanState != null && spanState.position >= 0 && (selStart != selEnd
				|| selStart != (spanState.lastSelection >= 0 ? spanState.lastSelection : spanState.position)))
		{
			spanState.reset();
		}
	}

	/**
	 * Adds a new pending edit and returns the index into the edit array for the new entry.
	 */
	public final int addEdit(int position, int kind)
	{
		// The index is the list position. The list only grows in this class, so earlier indices
		// stay valid.
		boolean added = pendingEdits.add(new PendingEdit(position, kind));
		return added ? pendingEdits.size() - 1 : -1;
	}

	private PendingEdit getEdit(int index)
	{
		// Out-of-range indices, including -1, give null, and every caller then does nothing.
		if (index < 0 || index >= pendingEdits.size())
		{
			return null;
		}

		return pendingEdits.get(index);
	}

	/**
	 * Appends an additional text to a pending edit based on the index value of the edit
	 */
	public final void appendToEdit(CharSequence c, int index)
	{
		PendingEdit pe = getEdit(index);
		if (pe != null)
		{
			// Kind 1 (insertion) appends at the end. Kind 2 (deletion) inserts at the front,
			// because backspaces arrive right to left: deleting "c", then "b", then "a" gives
			// "abc". Any other kind is ignored.
			if (pe.kind == 1)
			{
				pe.content.insert(pe.content.length(), c);
			}
			else if (pe.kind == 2)
			{
				pe.content.insert(0, c);
			}
		}
	}

	/**
	 * Performs an "undo" on a pending edit
	 */
	public final void undoEdit(int index)
	{
		PendingEdit pe = getEdit(index);
		if (pe != null)
		{
			if (this instanceof WordProccessView)
			{
				WordProccessView ev = (WordProccessView) this;
				// The pending callback runs only while the content view is detached from any
				// parent.
				if(pendingCallback != null && ev.getPageContainer().getParent()==null) {
					pendingCallback.undo();
				}
				setInitEdit(true);
				requestFocus();
				SelectionManager.getSelection().select(ev.getPageContainer());
			}

			if (pe.content != null)
			{
				int startPos = pe.position;
				int endPos = startPos + pe.content.length();

				int minPos = Math.min(startPos, endPos);
				int maxPos = Math.max(startPos, endPos);
				if (pe.kind == 1)
				{
					ObjectSpanFactory.deleteObjectSpans(pe.content);
					int length = getEditable().length();
					// The delete runs only when the range is non-empty and inside the text. For
					// example, position 4 with content "abc" deletes 4..7.
					if (minPos >= 0 && minPos < length && maxPos > minPos && maxPos <= length)
					{
						getEditable().delete(minPos, maxPos);
					}
				}
				else if (pe.kind == 2)
				{
					// Kind 2 stores the index of the last deleted character, so the text goes back
					// in at position - length + 1. For example, deleting "abc" from 5..7 stores
					// position 7 and content length 3, so it is reinserted at 5.
					int appendStart = (pe.position - pe.content.length() + 1);
					if (appendStart >= 0)
					{
						// 如果操作被cancel，就调用callback回调
						if (pe.cancelled)
						{
							if (this instanceof WordProccessView && pe.callback!=null)
							{
								pe.callback.undo();
							}
						}
						else
						{
							getEditable().insert(appendStart, pe.content);
							// restore the object spans for this element
							ObjectSpanFactory.recreateObjectSpans(pe.content);
						}
					}
				}
			}

		}
	}

	/**
	 * Performs a "redo" on a pending edit
	 */
	public final void redoEdit(int index)
	{
		PendingEdit pe = getEdit(index);
		if (pe != null)
		{
			//这里跟撤销是反着来的
			if (this instanceof WordProccessView)
			{
				WordProccessView ev = (WordProccessView) this;
				if(pendingCallback != null && ev.getPageContainer().getParent()==null) {
					pendingCallback.undo();
				}
				setInitEdit(true);
				requestFocus();
				SelectionManager.getSelection().select(ev.getPageContainer());
			}
			
			if (pe.content != null)
			{
				int startPos = pe.position;
				int endPos = startPos + pe.content.length();

				int minPos = Math.min(startPos, endPos);
				if (pe.kind == 1)
				{
					// insert specified content
					
					if (pe.cancelled)
					{
						if (this instanceof WordProccessView &&	 pe.callback!=null)
						{
							pe.callback.undo();
						}
					}
					else
					{
						getEditable().insert(minPos, pe.content);
						// restore the object spans for this element
						ObjectSpanFactory.recreateObjectSpans(pe.content);
					}
					
				}
				else if (pe.kind == 2)
				{
					// This is the same range that undo restored. For example, with position 7 and
					// content "abc", the text from 5 up to 8 is deleted again.
					int appendStart = (pe.position - pe.content.length() + 1);
					int appendEnd = pe.position + 1;
					// clean up any spans leftover from objects
					ObjectSpanFactory.deleteObjectSpans(pe.content);

					// clear out the text located here
					getEditable().delete(appendStart, appendEnd);
				}
			}

		}
	}

	/**
	 * Applies spans for a pending edit when it is restored, thereby transforming text
	 */
	public final void applyEditSpans(int index)
	{
		PendingEdit pe = getEdit(index);
		if (pe != null)
		{
			if (pe.kind == 1)
			{
				ObjectSpanFactory.recreateObjectSpans(pe.content);
			}
			else if (pe.kind == 2)
			{
				ObjectSpanFactory.deleteObjectSpans(pe.content);
			}
		}
	}

	/**
	 * Focuses the view and toggles the soft keyboard.
	 * @return always null
	 */
	public final HandyNoteTextInputReceiver showKeyboard()
	{
		PageView page = AppContext.getCurrentPage();
		if (page != null)
		{
			page.setLayoutGravity(Gravity.TOP);
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		requestFocus();
		// In tool mode 42 the view takes focus but the keyboard is not toggled.
		if (ToolState.getState().getMode() != 42L)
		{
			imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		// This always returns null.
		return null;
	}

	/**
	 * Splits spans that are within the range specified by a "delete" operation. This ensures text
	 * can be turned from "bold" to "not bold" at an appropriate location when it isn't at the start
	 * or end of the span.
	 */
	protected final void splitSpans(int start, int end) {

		// Only style, underline, color, background, typeface and size spans overlapping [start,
		// end) are touched. Each is removed, and only its parts outside the range are set again
		// with flag 34 (SPAN_EXCLUSIVE_INCLUSIVE). For example, bold 2..5 with 4..8 deleted
		// becomes 2..4, and bold 6..12 becomes 8..12. A span lying fully inside the range is
		// dropped. A span covering the whole range is set again over its full extent.
		ParcelableSpan[] styleSpans = getEditable().getSpans(
				start, end, ParcelableSpan.class);

		if(styleSpans==null || styleSpans.length==0) {
			return;
		}

		for (ParcelableSpan ss : styleSpans)
		{
			if(!(ss instanceof StyleSpan) && !(ss instanceof UnderlineSpan) && !(ss instanceof ForegroundColorSpan)
					&& !(ss instanceof BackgroundColorSpan) && !(ss instanceof HandyNoteTypefaceSpan) && !(ss instanceof AbsoluteSizeSpan)) {
				continue;
			}
			
			int ssStart = getEditable().getSpanStart(ss);
			int ssEnd = getEditable().getSpanEnd(ss);

			// Remove the existing span
			getEditable().removeSpan(ss);

			if(ssStart < start){
				if(end > ssEnd){
					// Only bold and italic style spans are recreated. Any other StyleSpan style is
					// removed here and not restored.
					if(ss instanceof StyleSpan && (((StyleSpan)ss).getStyle() == Typeface.BOLD || ((StyleSpan)ss).getStyle() == Typeface.ITALIC) ){
						StyleSpan tss = new StyleSpan(((StyleSpan)ss).getStyle());
						getEditable().setSpan(tss, ssStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof UnderlineSpan ){
						UnderlineSpan tss = new UnderlineSpan();
						getEditable().setSpan(tss, ssStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof ForegroundColorSpan){
						ForegroundColorSpan tss = new ForegroundColorSpan(((ForegroundColorSpan)ss).getForegroundColor());
						getEditable().setSpan(tss, ssStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof BackgroundColorSpan){
						BackgroundColorSpan tss = new BackgroundColorSpan(((BackgroundColorSpan)ss).getBackgroundColor());
						getEditable().setSpan(tss, ssStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof HandyNoteTypefaceSpan){
						HandyNoteTypefaceSpan tss = new HandyNoteTypefaceSpan(AppContext.getContext(), ((HandyNoteTypefaceSpan)ss).getFamily());
						getEditable().setSpan(tss, ssStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof AbsoluteSizeSpan){
						// Size spans are always recreated in dip units.
						AbsoluteSizeSpan tss = new AbsoluteSizeSpan(((AbsoluteSizeSpan)ss).getSize(), true);
						getEditable().setSpan(tss, ssStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}else if(end <= ssEnd){
					if(ss instanceof StyleSpan && (((StyleSpan)ss).getStyle() == Typeface.BOLD || ((StyleSpan)ss).getStyle() == Typeface.ITALIC) ){
						StyleSpan tss = new StyleSpan(((StyleSpan)ss).getStyle());
						getEditable().setSpan(tss, ssStart, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof UnderlineSpan ){
						UnderlineSpan tss = new UnderlineSpan();
						getEditable().setSpan(tss, ssStart, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof ForegroundColorSpan){
						ForegroundColorSpan tss = new ForegroundColorSpan(((ForegroundColorSpan)ss).getForegroundColor());
						getEditable().setSpan(tss, ssStart, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof BackgroundColorSpan){
						BackgroundColorSpan tss = new BackgroundColorSpan(((BackgroundColorSpan)ss).getBackgroundColor());
						getEditable().setSpan(tss, ssStart, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof HandyNoteTypefaceSpan){
						HandyNoteTypefaceSpan tss = new HandyNoteTypefaceSpan(AppContext.getContext(), ((HandyNoteTypefaceSpan)ss).getFamily());
						getEditable().setSpan(tss, ssStart, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof AbsoluteSizeSpan){
						AbsoluteSizeSpan tss = new AbsoluteSizeSpan(((AbsoluteSizeSpan)ss).getSize(), true);
						getEditable().setSpan(tss, ssStart, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
			}else if(ssStart >= start){
				if(ssEnd > end){
					if(ss instanceof StyleSpan && (((StyleSpan)ss).getStyle() == Typeface.BOLD || ((StyleSpan)ss).getStyle() == Typeface.ITALIC) ){
						StyleSpan tss = new StyleSpan(((StyleSpan)ss).getStyle());
						getEditable().setSpan(tss, end, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof UnderlineSpan ){
						UnderlineSpan tss = new UnderlineSpan();
						getEditable().setSpan(tss, end, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof ForegroundColorSpan){
						ForegroundColorSpan tss = new ForegroundColorSpan(((ForegroundColorSpan)ss).getForegroundColor());
						getEditable().setSpan(tss, end, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof BackgroundColorSpan){
						BackgroundColorSpan tss = new BackgroundColorSpan(((BackgroundColorSpan)ss).getBackgroundColor());
						getEditable().setSpan(tss, end, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof HandyNoteTypefaceSpan){
						HandyNoteTypefaceSpan tss = new HandyNoteTypefaceSpan(AppContext.getContext(), ((HandyNoteTypefaceSpan)ss).getFamily());
						getEditable().setSpan(tss, end, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(ss instanceof AbsoluteSizeSpan){
						AbsoluteSizeSpan tss = new AbsoluteSizeSpan(((AbsoluteSizeSpan)ss).getSize(), true);
						getEditable().setSpan(tss, end, ssEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
			}
		}
	}
	
	/**
	 * A StyleSpan with style Typeface.NORMAL.
	 */
	public static class TempStyleSpan extends StyleSpan
	{
		protected TempStyleSpan()
		{
			super(Typeface.NORMAL);
		}
	}

}
