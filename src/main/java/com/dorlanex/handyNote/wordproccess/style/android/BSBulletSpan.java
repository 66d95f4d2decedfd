package com.dorlanex.handyNote.wordproccess.style.android;

import android.text.style.BulletSpan;

/**
 * The text views' bullet paragraph span.
 */
public class BSBulletSpan extends BulletSpan {
}
