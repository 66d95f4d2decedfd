/*
 * Sets the typeface TypefaceLookup finds for a family on both the drawing and the measuring paint,
 * so text is measured in the font it is drawn with. The paint's bold and italic are kept by faking
 * what the found typeface lacks. When nothing is found, the paint is left unchanged.
 */
package com.dorlanex.handyNote.wordproccess.style;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import unnamed.TypefaceLookup;

public class HandyNoteTypefaceSpan
  extends TypefaceSpan
{
  Context context = null;
  
  private final String family;
  
  public HandyNoteTypefaceSpan(Context context, String family) {
    super(family);
    this.family = family;
    this.context = context;
  }
  
  @Override
  public void updateDrawState(TextPaint ds) {
    applyFamily(ds, this.family);
  }
  
  @Override
  public void updateMeasureState(TextPaint paint) {
    applyFamily(paint, this.family);
  }
  
  private void applyFamily(Paint paint, String family) {
    Typeface old = paint.getTypeface();
    int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
    
    Typeface tf = TypefaceLookup.findByFamily(family);
    if (tf != null) {
      // styles the typeface lacks are simulated on the paint
      int fake = oldStyle & ~tf.getStyle();
      if ((fake & Typeface.BOLD) != 0) {
        paint.setFakeBoldText(true);
      }
      
      if ((fake & Typeface.ITALIC) != 0) {
        paint.setTextSkewX(-0.25F);
      }
      
      paint.setTypeface(tf);
    }
  }
}
