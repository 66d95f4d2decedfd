/*
 * Computes the new width, height and position offsets of a rotated view while one of its resize
 * handles is dragged by dx and dy. Each per-handle method mixes dx and dy through the absolute
 * sine and cosine of the angle, truncates the offsets it derives from the rotation with an int
 * cast, and returns a fresh ResizeBounds. resizeHandleBounds instead measures the straight-line
 * drag length for a side handle. It takes the sign of that length from the rotation quadrant and
 * from the side of the edge line the drag ends on. The three static paints share one default
 * color, anti-aliasing and fill style.
 */
package unnamed;

import android.graphics.Paint;
import android.util.Log;

import com.dorlanex.handyNote.widget.ResizeView;

final public class ResizeGeometry {
    static Paint handlePaint = new Paint();
    static Paint borderPaint = new Paint();
    static Paint guidePaint = new Paint();
    /**
     * Result of every resize computation: the new size plus the shift to apply to the view's left
     * and top.
     */
    public final static class ResizeBounds {
        public float width;
        public float height;
        public float offsetLeft;
        public float offsetTop;
    }

    static {
        handlePaint = new Paint();
        handlePaint.setColor(ColorUtil.getDefaultColor());
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);


        //border paint
        borderPaint = new Paint();
        borderPaint.setColor(ColorUtil.getDefaultColor());
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        //guide paint
        guidePaint = new Paint();
        guidePaint.setColor(ColorUtil.getDefaultColor());
        guidePaint.setAntiAlias(true);
        guidePaint.setStyle(Paint.Style.FILL);
    }

    /*********************************************************
     *
     *  LEFT|||BOTTOM
     *
     * ***************************************/
    public static ResizeBounds boundsForLeftHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight, boolean topFromWidth) {
        ResizeBounds bounds = new ResizeBounds();

        double rotationRadius = Math.toRadians(rotation);
        // Absolute values make every quadrant use the 0..90° magnitudes, so direction comes only
        // from the signs of dx and dy.
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // At 0°, sin 0 and cos 1 give dw = -dx and dh = dy: dragging right by 10 on a view 100
        // wide leaves a width of 90.
        float dw =	(float)(-dx*cos-dy*sin);
        float dh =	(float)(-dx*sin+dy*cos);
        float w = viewWidth+dw;
        float h = viewHeight+dh;
        float dt=0,dl=0;

        // topFromWidth picks which change drives the top offset. At 0° with dx 10 and dy 5, true
        // gives dt 0 and false gives -(int)(5) = -5; offsetLeft is 10 either way.
        if(topFromWidth){
            dl=dx;
            dt=-(int)(dw*sin);
        }else{
            dl=dx;
            dt=-(int)(dh*cos);
        }
        Log.i("resize_LB", "w="+w+";h="+h+";dL="+dl+";dT="+dt+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = dl;
        bounds.offsetTop = dt;
        return bounds;
    }

    /***************************************
     *
     *        TOP
     *
     * *************************************/
    public static ResizeBounds boundsForTopHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // At 0° dw = -dx and dh = dy. Dx 10 and dy 5 on a 100 by 50 view give width 90, height 55,
        // offsetLeft 0 and offsetTop 5.
        float dw =	(float)(-dx*cos+dy*sin);
        float dh =	(float)(dx*sin+dy*cos);
        float w = viewWidth+dw;
        float h = viewHeight+dh;
        float dt=0,dl=0;
        dl=-(int)(dw*sin);
        dt=dy;
        Log.i("resize_LB", "w="+w+";h="+h+";dL="+dl+";dT="+dt+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = dl;
        bounds.offsetTop = dt;
        return bounds;
    }

    /******************************************
     *
     *       RIGHT
     *
     ******************************************/
    public static ResizeBounds boundsForRightHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // At 0° dw = -dy and dh = dx. Dx 10 and dy 5 on a 100 by 50 view give width 95, height 60,
        // offsetLeft 10 and offsetTop -(int)(-5) = 5.
        float dw =	(float)(dx*sin-dy*cos);
        float dh =	(float)(dx*cos+dy*sin);
        float w = viewWidth+dw;
        float h = viewHeight+dh;
        float dt=0,dl=0;
        dl=dx;
        dt=-(int)(dw*cos);
        Log.i("resize_LB", "w="+w+";h="+h+";dL="+dl+";dT="+dt+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = dl;
        bounds.offsetTop = dt;
        return bounds;
    }

    /*****************************************
     *
     *             BOTTOM
     *****************************************/

    public static ResizeBounds boundsForBottomHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // At 0° dw = -dx and dh = -dy. Dx 10 and dy 5 on a 100 by 50 view give width 90, height
        // 45, offsetLeft -(int)(-10) = 10 and offsetTop 5.
        float dw =	(float)(-dx*cos-dy*sin);
        float dh =	(float)(dx*sin-dy*cos);
        float w = viewWidth+dw;
        float h = viewHeight+dh;
        float dt=0,dl=0;
        dl=-(int)(dw*cos);
        dt=dy;
        Log.i("resize_LB", "w="+w+";h="+h+";dL="+dl+";dT="+dt+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = dl;
        bounds.offsetTop = dt;
        return bounds;
    }


    /*************************************************
     *
     *               TOPRIGHT
     *
     **************************************************/

    public static ResizeBounds boundsForTopRightHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        float dh,dw;
        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));


        // At 0° width grows by dx, height by dy, and offsetLeft is 0.
        dw = (float)(dx*cos+dy*sin);
        dh =  (float)(dy*cos+-dx*sin);

        bounds.width = viewWidth+dw;
        bounds.height = viewHeight+dh;
        // At 90° (sin 1, cos near 0), dx 10 and dy 5 give dw 5 and dh -10, so offsetLeft is
        // -(int)(-10) = 10 while offsetTop stays dy.
        bounds.offsetLeft = -(int)(dh*sin);
        bounds.offsetTop = dy;
        return bounds;
    }

    /*************************************************
     *
     *              BOTTOMLEFT
     *
     **************************************************/
    public static ResizeBounds boundsForBottomLeftHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // At 0° dw = dy and dh = -dx. Dx 10 and dy 5 on a 100 by 50 view give width 105, height
        // 40, offsetLeft 10 and offsetTop 0.
        float dw =	(float)(-dx*sin+dy*cos);
        float dh =	(float)(cos*-dx-dy*sin);
        float w = viewWidth+dw;
        float h = viewHeight+dh;
        float dt=0,dl=0;
        dl=dx;
        dt=-(int)(dh*sin);
        Log.i("resize_LB", "w="+w+";h="+h+";dL="+dl+";dT="+dt+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = dl;
        bounds.offsetTop = dt;
        return bounds;
    }

    /*************************************************
     *
     *              CORNER
     *
     **************************************************/

    public static ResizeBounds boundsForCornerHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        int dh,dw;
        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // Same formulas as boundsForTopRightHandle, but the int casts first truncate dw and dh
        // toward zero: dx 10.7 and dy 5.2 at 0° give dw 10 and dh 5, so the width grows by 10 and
        // not 10.7.
        dw =  (int)(dx*cos+dy*sin);
        dh =  (int)(dy*cos+-dx*sin);
        float w = dw+viewWidth;
        float h = dh+viewHeight;

        int offsetL = -(int)(dh*sin);
        Log.i("resize_LB", "w="+w+";h="+h+";dL="+offsetL+";dT="+dy+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = offsetL;
        bounds.offsetTop = dy;
        return bounds;
    }

    /*************************************************
     *
     *              EDGE
     *
     **************************************************/

    public static ResizeBounds boundsForEdgeHandle(float rotation, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        int dh,dw;
        double rotationRadius = Math.toRadians(rotation);
        double sin = Math.abs(Math.sin(rotationRadius));
        double cos = Math.abs(Math.cos(rotationRadius));

        // At 0° dw = dy and dh = dx.
        dw = (int)(-dx*sin+dy*cos);
        dh = (int)(cos*dx+dy*sin);
        float w = dw+viewWidth;
        float h = dh+viewHeight;
        // The changes are truncated to whole units. At 0° offsetLeft is 0 and offsetTop is dy, so
        // dx 10 and dy 5 on a 100 by 50 view give width 105 and height 60.
        int offsetL = -(int)(dw*sin);

        Log.i("resize_LB", "w="+w+";h="+h+";dL="+offsetL+";dT="+dy+";dx="+dx+";dy="+dy+"dw="+dw+";dh="+dh);

        bounds.width = w;
        bounds.height = h;
        bounds.offsetLeft = offsetL;
        bounds.offsetTop = dy;
        return bounds;
    }

    /**
     * Handles 6, 9, 7 and 8/21 are the mid-left, mid-top, mid-right and mid-bottom handles; each
     * edge line runs through the handle and the next corner. Any other id, null points or a zero
     * drag returns all-zero bounds, not the current size.
     */
    public static final ResizeBounds resizeHandleBounds(int handleID, ResizeView.HandlePoints handlePoints,
                                                        float rotationDegree, float dx, float dy, float viewWidth, float viewHeight) {
        ResizeBounds bounds = new ResizeBounds();

        if (handlePoints == null || (dx == 0 && dy == 0)) {
            return bounds;
        }

        // handle point and the neighbouring point that defines its edge line
        Geometry.Point pt = null, sidePt = null;
        if (handleID == 6) {
            pt = new Geometry.Point(handlePoints.midLeft[0], handlePoints.midLeft[1]);
            sidePt = new Geometry.Point(handlePoints.topLeft[0], handlePoints.topLeft[1]);
        } else if (handleID == 9) {
            pt = new Geometry.Point(handlePoints.midTop[0], handlePoints.midTop[1]);
            sidePt = new Geometry.Point(handlePoints.topRight[0], handlePoints.topRight[1]);
        } else if (handleID == 7) {
            pt = new Geometry.Point(handlePoints.midRight[0], handlePoints.midRight[1]);
            sidePt = new Geometry.Point(handlePoints.bottomRight[0], handlePoints.bottomRight[1]);
        } else if (handleID == 8 || handleID == 21) {
            pt = new Geometry.Point(handlePoints.midBottom[0], handlePoints.midBottom[1]);
            sidePt = new Geometry.Point(handlePoints.bottomLeft[0], handlePoints.bottomLeft[1]);
        } else {
            return bounds;
        }

        // Each handle below sets fixedWidth or fixedHeight; the other stays 0, so that dimension
        // follows the drag.
        float fixedWidth = 0, fixedHeight = 0, dL = 0, dT = 0;
        // Taken modulo 360 (370 → 10), then folded toward 0..90, e.g. 135 → 45, 225 → 45,
        // 300 → 30. Exactly 90, 180 and 270 are left as they are.
        rotationDegree = rotationDegree % 360;
        float rotate = rotationDegree;
        if (rotate > 90 && rotate < 180) {
            rotate -= 90;
        } else if (rotate > 180 && rotate < 270) {
            rotate -= 180;
        }
        if (rotate > 270) {
            rotate -= 270;
        }
        // Sine and cosine come from the folded angle, so 135° uses the values for 45°.
        double rotationRadius = Math.toRadians(rotate);
        double theta_sin = Math.abs(Math.sin(rotationRadius));
        double theta_cos = Math.abs(Math.cos(rotationRadius));

        // Drag length: dx 3 and dy 4 give 5. The branches below only choose its sign and how it
        // splits into offsets.
        float deltaXY = (float) Math.sqrt(dx*dx+dy*dy);
        Geometry.Point testPt = new Geometry.Point(pt.x+dx, pt.y+dy);
        boolean topRightToBottomLeftDiffDirection = false;
        // testPt2 lies 10 units below the dragged point, forming a vertical line through it. Where
        // that line meets the edge line through pt and sidePt shows which side of the edge the
        // drag ended on.
        Geometry.Point testPt2 = new Geometry.Point(testPt.x, testPt.y+10);
        Geometry.Point intersection = Geometry.findIntersection(pt, sidePt, testPt, testPt2);
        if (intersection != null) {
            // Set when the dragged point lies above the edge line at its x; when no intersection
            // is returned it stays false.
            if (testPt.y < intersection.y) {
                topRightToBottomLeftDiffDirection = true;
            }
        }
        // Branches test rotationDegree modulo 360, before the fold. At exactly 0, 90, 180 or 270,
        // or below 0, no branch matches: deltaXY stays positive and both offsets stay 0.
        if (handleID == 6) {
            // Mid-left handle keeps its height. At 30° with dx 3, dy 4 and the flag false, deltaXY
            // becomes -5, dL = 5·cos30 ≈ 4.33, dT = 2.5, and the width is viewWidth - 5.
            fixedHeight = viewHeight;
            if (rotationDegree > 0 && rotationDegree < 90) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_cos);
                dT = -(float)(deltaXY*theta_sin);
            } else if (rotationDegree > 90 && rotationDegree < 180) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dT = -(float)(deltaXY*theta_cos);
            } else if (rotationDegree > 180 && rotationDegree < 270) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
            } else if (rotationDegree > 270) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_sin);
            }
        } else if (handleID == 9) {
            // Mid-top handle keeps its width and the height takes the signed drag; between 90 and
            // 180 no offset is set.
            fixedWidth = viewWidth;
            if (rotationDegree > 0 && rotationDegree < 90) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dT = -(float)(deltaXY*theta_cos);
            } else if (rotationDegree > 90 && rotationDegree < 180) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
            } else if (rotationDegree > 180 && rotationDegree < 270) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_sin);
            } else if (rotationDegree > 270) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_cos);
                dT = -(float)(deltaXY*theta_sin);
            }
        } else if (handleID == 7) {
            // Mid-right handle keeps its height; between 0 and 90 the drag only resizes and sets
            // no offset.
            fixedHeight = viewHeight;
            if (rotationDegree > 0 && rotationDegree < 90) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
            } else if (rotationDegree > 90 && rotationDegree < 180) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_sin);
            } else if (rotationDegree > 180 && rotationDegree < 270) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_cos);
                dT = -(float)(deltaXY*theta_sin);
            } else if (rotationDegree > 270) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dT = -(float)(deltaXY*theta_cos);
            }
        } else if (handleID == 8 || handleID == 21) {
            // Mid-bottom handle, under either id, keeps its width; above 270 only the size
            // changes.
            fixedWidth = viewWidth;
            if (rotationDegree > 0 && rotationDegree < 90) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_sin);
            } else if (rotationDegree > 90 && rotationDegree < 180) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dL = -(float)(deltaXY*theta_cos);
                dT = -(float)(deltaXY*theta_sin);
            } else if (rotationDegree > 180 && rotationDegree < 270) {
                if (!topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
                dT = -(float)(deltaXY*theta_cos);
            } else if (rotationDegree > 270) {
                if (topRightToBottomLeftDiffDirection) {
                    deltaXY = -deltaXY;
                }
            }
        }

        // one dimension stays fixed, the other grows by the signed drag distance
        bounds.width =  (fixedWidth > 0) ? fixedWidth : viewWidth+ deltaXY;
        bounds.height = (fixedHeight > 0) ? fixedHeight : viewHeight+ deltaXY;
        bounds.offsetLeft = dL;
        bounds.offsetTop = dT;

        return  bounds;
    }

}
