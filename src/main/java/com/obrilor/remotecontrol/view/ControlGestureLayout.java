package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.DeviceUtils;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Touch area that draws expanding, fading circles at added points, a shrinking trail, centred hint
 * text and a directional arrow animation.
 */
public class ControlGestureLayout extends RelativeLayout {

    Context context;

    TrailPoints trail;
    PointQueue pointQueue;
    boolean tracking;

    public float radius = 25;
    public float radiusStep = 2.2f;

    boolean showTrail = false;

    private int minPoints = 10;

    private boolean stopped = false;

    private Paint paint;

    private int fadeDistance = 100;

    private boolean fading = false;

    private Timer timer = null;

    private TextView bgText;

    private ImageView animImage;

    public ControlGestureLayout(Context context) {
        super(context);
        init(context);
    }

    public ControlGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        //绘制Layout本身
        setWillNotDraw(false);
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.control_move_circle_color));

        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Sizes scale with screen width, e.g. 1080 px gives radius 42.19 and radiusStep 4.22.
        radius = (float) screenWidth / 25.6f;
        // With this step the trail radius reaches zero after minPoints circles.
        radiusStep = radius / minPoints;

        // Integer division, e.g. 1080 / 13 = 83; since width/25.6 is below width/13, a new circle
        // always starts under fadeDistance.
        fadeDistance = screenWidth / 13;
        //初始化珠子队列
        pointQueue = new PointQueue();

        // bgText is added before animImage, so the arrow draws over the hint text.
        RelativeLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(CENTER_IN_PARENT);
        bgText = new TextView(context);
        bgText.setGravity(Gravity.CENTER);
        bgText.setTextColor(getResources().getColor(R.color.control_tips_text));
        bgText.setTextSize(15f);
        addView(bgText, lp1);

        RelativeLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_IN_PARENT);
        animImage = new ImageView(context);
        animImage.setVisibility(View.INVISIBLE);
        addView(animImage, lp2);
    }

    public void setBgText(String str) {
        if (bgText != null) {
            bgText.setText(str);
        }
    }

    public void setBgText(int strId) {
        if (bgText != null) {
            bgText.setText(strId);
        }
    }

    public void setAnimImage(int resId) {
        if (animImage != null) {
            animImage.setImageResource(resId);
        }
    }

    /**
     * Orientation 1 = left, 2 = right, 3 = up, 4 = down; any other value does nothing. The arrow
     * moves a third of the view size, e.g. 1080 px wide gives 360 px, and is 0 before layout.
     */
    public void showArrowAnimation(int orientation) {
        if (animImage != null) {
            final Animation animation;
            if (orientation == 1) {
                animImage.setImageResource(R.drawable.control_anim_arrow);
                animImage.setRotation(180);
                //图标移动的距离 3
                animation = new TranslateAnimation(0, -getWidth() / 3, 0, 0);
            } else if (orientation == 2) {
                animImage.setImageResource(R.drawable.control_anim_arrow);
                animImage.setRotation(0);
                //图标移动的距离 3
                animation = new TranslateAnimation(0, getWidth() / 3, 0, 0);
            } else if (orientation == 3) {
                animImage.setImageResource(R.drawable.control_anim_arrow_port);
                animImage.setRotation(0);
                //图标移动的距离 3
                animation = new TranslateAnimation(0, 0, 0, -getHeight() / 3);
            } else if (orientation == 4) {
                animImage.setImageResource(R.drawable.control_anim_arrow_port);
                animImage.setRotation(180);
                //图标移动的距离 3
                animation = new TranslateAnimation(0, 0, 0, getHeight() / 3);
            } else {
                animation = null;
            }

            // AnimationSet(false) keeps each child's own linear interpolator; both run 500 ms
            // together, and the image is hidden again at the end.
            if (animation != null) {
                AnimationSet set = new AnimationSet(false);

                animation.setDuration(500);
                animation.setInterpolator(new LinearInterpolator());
                set.addAnimation(animation);

                AlphaAnimation animation2 = new AlphaAnimation(1.0F, 0.0F);
                animation2.setDuration(500);
                animation2.setInterpolator(new LinearInterpolator());
                set.addAnimation(animation2);

                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        animImage.setVisibility(View.INVISIBLE);
                    }
                });
                animImage.setVisibility(View.VISIBLE);
                animImage.setAnimation(set);

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    private void drawTrail(Canvas canvas) {
        if (trail != null) {
            float rad = radius;

            int len1 = trail.size();

            //轨迹点数超过 minPoints 的一半时，才开始画拖尾路径
            if (len1 > minPoints / 2) {
                // Walks from the newest point back, shrinking each circle by radiusStep, so the
                // last point is the largest; i stays in range, so getPoint never returns null
                // here.
                for (int i = len1 - 1; i >= 0; i--) {
                    int x = trail.getPoint(i).x;
                    int y = trail.getPoint(i).y;

                    RectF ret = new RectF(x - rad, y - rad, x + rad, y + rad);
                    canvas.drawOval(ret, paint);

                    rad -= radiusStep;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both flags default to false, so the trail draws only once they are set.
        if (tracking && showTrail) {
            drawTrail(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
        }

        if (fading) {
            drawFading(canvas);
        }

        super.onDraw(canvas);
    }

    /**
     * Cancelling the timer lets the next addPoint start a fresh one; postInvalidate may be called
     * from any thread.
     */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pointQueue != null) {
            pointQueue.clear();
        }
        postInvalidate();
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Each draw grows every circle by 5 px; alpha = 76 * (1 - r / fadeDistance), e.g. r 41.5 with
     * fadeDistance 83 gives 38, clamped to 0 past the limit.
     */
    private void drawFading(Canvas canvas) {
        if (pointQueue.size() != 0) {
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(context.getResources().getColor(R.color.control_move_circle_color));

            for (CirclePoint pt : pointQueue.getPoints()) {
                int alpha = (int) (76.0f * (1 - pt.radius / (float) fadeDistance));
                if (alpha < 0) alpha = 0;
                paint2.setAlpha(alpha);
                canvas.drawCircle(pt.posX, pt.posY, pt.radius, paint2);

                pt.radius += 5;
            }

            // Points are queued in order and all grow equally, so the head is always the largest;
            // removal stops at the first circle still within fadeDistance.
            CirclePoint head = pointQueue.first();

            while (head != null && head.radius > fadeDistance) {
                pointQueue.removeHead();
                head = pointQueue.first();
            }
        }
    }

    /**
     * The first call starts a timer that, every 70 ms on its own thread, sets fading and redraws
     * while points remain; it keeps running after the queue empties until reset().
     */
    public void addPoint(float x, float y) {
        CirclePoint pt = new CirclePoint(x, y, radius);
        pointQueue.add(pt);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   if (pointQueue.size() > 0) {
                                       fading = true;
                                       postInvalidate();
                                   } else {
                                       fading = false;
                                   }
                               }
                           },
                    0, 70);
        }
    }

    /**
     * getPoint returns null for an index outside 0..size()-1.
     */
    class TrailPoints {
        LinkedList<Point> points;

        public Point getPoint(int idx) {
            if (idx >= 0 && idx < points.size()) {
                return points.get(idx);
            }

            return null;
        }

        public int size() {
            return points.size();
        }
    }

    class CirclePoint {
        public float radius;
        public float posX;
        public float posY;

        public CirclePoint(float x, float y, float startRadius) {
            posX = x;
            posY = y;
            radius = startRadius;
        }
    }

    /**
     * FIFO of circles; first() returns null when empty, while removeHead on an empty list throws
     * NoSuchElementException.
     */
    class PointQueue {
        LinkedList<CirclePoint> points;

        public PointQueue() {
            points = new LinkedList<CirclePoint>();
        }

        public void add(CirclePoint pt) {
            points.addLast(pt);
        }

        public CirclePoint first() {
            return (CirclePoint) (points.size() > 0 ? points.getFirst() : null);
        }

        public void removeHead() {
            points.removeFirst();
        }

        /**
         * Returns the live list, so changes through it alter the queue.
         */
        public LinkedList<CirclePoint> getPoints() {
            return points;
        }

        public int size() {
            return points.size();
        }

        public void clear() {
            points.clear();
        }
    }
}
