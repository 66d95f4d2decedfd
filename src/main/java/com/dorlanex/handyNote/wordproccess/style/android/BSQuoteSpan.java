package com.dorlanex.handyNote.wordproccess.style.android;

import android.text.style.QuoteSpan;

/**
 * The text views' block-quote paragraph span, made for &lt;blockquote&gt; on HTML import.
 */
public class BSQuoteSpan extends QuoteSpan {
}
