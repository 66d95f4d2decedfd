package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import unnamed.TouchListener;

/**
 * The view of a plain container (Container) on the page: it holds its child objects, is framed
 * so that it shows while empty, and is selected and moved through its TouchListener like any
 * object.
 */
public class ContainerView extends AbstractContainer {
	private final Paint framePaint = new Paint();

	public ContainerView(Context context) {
		super(context);
		setWillNotDraw(false);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.GRAY);
		setOnTouchListener(new TouchListener());
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, framePaint);
	}
}
