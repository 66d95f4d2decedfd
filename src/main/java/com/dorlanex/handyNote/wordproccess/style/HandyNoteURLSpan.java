/*
 * On a click, opens the span's URL in whatever activity handles a VIEW intent, typed with mimeType
 * when one is set. If starting it throws, for instance because no app handles it, the error is
 * printed and a short toast is shown.
 */
package com.dorlanex.handyNote.wordproccess.style;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import unnamed.R;

public class HandyNoteURLSpan extends URLSpan
{
	
	public String mimeType = null;
	
	public HandyNoteURLSpan(String str) {
		super(str);
	}
	
	public HandyNoteURLSpan(String uri, String mimeType) {
		super(uri);
		this.mimeType = mimeType;
	}
	
	@Override
	public void onClick(View widget)
	{
		Context context = widget.getContext();
	try
    {
      Uri uri = Uri.parse(getURL());
      Intent intent = new Intent(Intent.ACTION_VIEW);
      if (this.mimeType != null) {
        // setData alone would drop the type, so both are set together.
        intent.setDataAndType(uri, this.mimeType);
      } else {
        intent.setData(uri);
      }
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
      context.startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Toast.makeText(context, R.string.tip_file_notOpen, Toast.LENGTH_SHORT).show();
    }
	}
}
