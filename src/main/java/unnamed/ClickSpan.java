/*
 * Clickable span whose click does nothing; it keeps the default link draw state only while
 * underlined is true, and getIndex returns the index field, which starts at -1.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan
{

    private boolean underlined = false;

    private int index = -1;

    public final int getIndex()
    {
        return index;
    }

    @Override
    public void onClick(View view)
    {


    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        if (underlined)
        {
            super.updateDrawState(ds);
        }
    }

}
