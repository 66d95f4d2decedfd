/*
 * Pastes a word-processing container into a text view. The container's word text and encoded span
 * data are decoded into a Spanned, each embedded object is cloned under a new id and given a view
 * in the page, and the result replaces a range of the text. If the decoded text begins with a
 * list-item marker and the paste is not at position 0, a newline is inserted first. Undo swaps the
 * pasted range back for the saved old text. Redo replays the saved decoded text, including the
 * newline.
 */
package unnamed;

import android.text.Selection;
import android.text.Spanned;
import android.util.Log;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.ViewObjectFactory;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.List;

public final class PastWordCommand extends BaseControlAction {
	
	protected WordProccessView textView;
	protected int start;
	protected int end;
	protected int newEnd;
	/** 1 when execute put a newline before the pasted text, else 0. */
	private int lineOffset;
	
	private WordProccessContainer container;
	private Spanned oldSpanned;
	private Spanned newSpanned;
	
	public PastWordCommand (WordProccessView tv, WordProccessContainer pe, int mn, int mx) {
		super(null);
		this.container = null;
		// The command works from a clone of the container taken when it is built.
		if (pe != null) this.container = (WordProccessContainer)pe.clone();
		this.textView = tv;
		this.start = mn;
		this.end = mx;
	}
	
	@Override
	public void undo() {
		this.textView.setBlockInput(true);
		try {
			Log.i("PastWordCommand", "[undo]:oldSpan="+oldSpanned+";oldMax="+this.newEnd+";min="+this.start);
			// newEnd includes any inserted newline: start 4, offset 1 and length 6 give newEnd 11.
			// Replacing 4..11 removes the newline along with the paste. Before execute, newEnd is
			// 0 and nothing changes.
			if (this.oldSpanned != null && this.oldSpanned.length() > 0 && this.newEnd > this.start && this.newEnd >= 0) {
				this.textView.getEditable().replace(this.start, this.newEnd, this.oldSpanned);
				ObjectSpanFactory.recreateObjectSpans(oldSpanned);
			}
			else if (this.newEnd > this.start && this.newEnd >= 0) {
				this.textView.getEditable().delete(this.start, this.newEnd);
			}
		}catch(Exception exp) {
			exp.printStackTrace();
		}
		
		// The object spans of the pasted text are deleted after the text edit, whichever branch
		// ran.
		if (this.newSpanned != null) {
			ObjectSpanFactory.deleteObjectSpans(this.newSpanned);
		}
		
		this.textView.setBlockInput(false);
	}
	
	@Override
	public void redo() {
		this.textView.setBlockInput(true);
		try {
			if (this.newSpanned != null) {
				// Repeats execute's newline when one was added, and shifts the replaced range past
				// it by lineOffset.
				if (this.lineOffset > 0) this.textView.getEditable().insert(this.start, "\n");
				this.textView.getEditable().replace(this.start + this.lineOffset, this.end + this.lineOffset, this.newSpanned);
				ObjectSpanFactory.recreateObjectSpans(this.newSpanned);
			}
			
			if (this.oldSpanned != null) {
				ObjectSpanFactory.deleteObjectSpans(oldSpanned);
			}
		}catch(Exception exp) {
			exp.printStackTrace();
		}

		this.textView.setBlockInput(false);
	}
	
	@Override
	public void execute() {
		if (this.textView == null || this.container == null)
			return;
		
		List<ContactInfo> objList = this.container.getObjectManager().getObjects();
		String words = this.container.getDecodeWord();
		// Returns before input is blocked when there is no word text to paste.
		if (StringUtil.isEmpty(words)) return;
		
		PageContainer parent = textView.getPageContainer();
		
		this.textView.setBlockInput(true);
		if (this.oldSpanned == null && this.end > this.start) 
			this.oldSpanned = (Spanned)this.textView.getEditable().subSequence(this.start, this.end);
		
		// pasted objects get cloned with new ids and their views recreated
		String spans = this.container.getDecodeSpans();
		if (objList != null && objList.size() > 0) {
			for (ContactInfo obj : objList) {
				BSControl cp = (BSControl) obj.clone();
				// replaceAll reads the old id as a regular expression and rewrites every match in
				// the span data, so the decoded spans refer to the clone.
				spans = spans.replaceAll(obj.id, cp.id);
				cp.setParent((Container) parent.getControl());
				createViewTree(parent, cp);
			}
		}
		this.newSpanned = LineUtils.decodeSpanned(words, spans, this.textView);
		Boolean isContainLine = false;
		//判断是否有新的行
		LiIndexSpan[] spanlist = newSpanned.getSpans(0, newSpanned.length() > 0 ? 1 : 0, LiIndexSpan.class);
		if(spanlist!=null && spanlist.length>0){
			Log.i("PastWordCommand","添加回车");
			isContainLine= true;
		}
		// At start 0, no newline is added even when the pasted text begins with a list marker.
		if(this.start>0&&isContainLine){
			Log.i("PastWordCommand","2. min >= 1 , min="+this.start);
			Log.i("PastWordCommand","3. 插入一个空格于"+this.start+"后");
			this.textView.getEditable().insert(this.start, "\n");
			Log.i("PastWordCommand","3. 替换旧的span=- "+this.textView.getEditable().toString()+"-为新的newSpan="+newSpanned.toString());
			// The replaced range moves one place past the inserted newline: start 3 and end 7
			// replace 4..8.
			this.textView.getEditable().replace(this.start+1, this.end+1, newSpanned);
			this.lineOffset = 1;
		}else{
			Log.i("PastWordCommand","1.min < 1 , min="+this.start);
			this.textView.getEditable().replace(this.start, this.end, newSpanned);
		}
		
		// With start 3, offset 1 and 10 pasted characters, newEnd is 14, right after the paste.
		this.newEnd = this.start + this.lineOffset + this.newSpanned.length();
		Selection.setSelection(this.textView.getEditable(), this.newEnd);
		
		if (this.oldSpanned != null) {
			ObjectSpanFactory.deleteObjectSpans(oldSpanned);
		}
		
		this.textView.setBlockInput(false);
	}
	
	private void createViewTree(PageContainer parent, BSControl cp) {
		
		if (parent == null || cp == null) return;
		
		// Makes a view for the control, then recurses into containers whose view is a
		// PageContainer, so nested objects get views under their own parent's view.
		CheckBoxHolder view = ViewObjectFactory.createView(parent, cp);
		if (cp instanceof Container && view instanceof PageContainer) {
			List<ContactInfo> clist = ((Container)cp).getObjectManager().getObjects();
			for (ContactInfo co : clist) {
				createViewTree((PageContainer)view, (BSControl)co);
			}
		}
	}
}
