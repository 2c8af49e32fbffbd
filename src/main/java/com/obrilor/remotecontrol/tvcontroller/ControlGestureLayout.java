/*
 * A remote-control pad view with two input styles: a touchpad, where swipes become direction
 * events, a single tap becomes Enter with a spreading ripple and a double tap its own event, and a
 * keyboard of five bound buttons in one of two layouts. setMode tears down the current style's
 * views, timer and listeners before building the new one, and detaching from the window drops back
 * to no mode. In both styles, touches go through one shared listener, which routes them either to
 * the touchpad handler and its GestureDetector or to a per-button detector looked up by view id.
 * Recognised input is turned into an OnControlListener callback by notifyEvent and, for most user
 * actions, counted with ReportManager. Ripples are driven by a Timer thread that only requests
 * redraws, while growing and pruning them happens in onDraw.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ControlGestureLayout extends RelativeLayout {

    /**
     * Taps still spreading on the touchpad, oldest first; created by initCircleView, so it exists
     * only once touchpad mode has been entered.
     */
    private RippleQueue ripples;
    private Timer rippleTimer;
    private TimerTask rippleTimerTask;
    /**
     * Written from the timer thread and read in onDraw; while it is false, onDraw skips the
     * ripples even if some are queued.
     */
    private boolean rippleVisible;
    private Paint circlePaint;
    private TextView bgText;
    private ImageView animView;
    /**
     * Highlight image found only in the MODE_KEYBOARD_ALT layout; KeyGestureListener swaps its
     * background per key and shows it only in that mode.
     */
    ImageView pressBgView;

    /**
     * Must be set before addKeyboardView or initCircleView runs, since both the layout choice and
     * the touch routing read it.
     */
    private int mode = MODE_NONE;
    private OnControlListener listener;
    private Context context;

    @BindView(R.id.btn_left)   Button mLeft;
    @BindView(R.id.btn_right)  Button mRight;
    @BindView(R.id.btn_up)     Button mUp;
    @BindView(R.id.btn_down)   Button mDown;
    @BindView(R.id.btn_enter)  Button mOK;

    private GestureDetector gestureDetector;
    /**
     * Set by a double tap so that the ACTION_UP ending it is not also read as a swipe; the next
     * swipe check consumes and clears it.
     */
    private boolean skipNextUp;
    /**
     * One detector and listener per keyboard button, keyed by the button's view id, so the shared
     * touch listener can find the right pair from the touched view.
     */
    private Map<Integer, Pair<GestureDetector, KeyGestureListener>> touchDetectors = new HashMap<>();

    private final int DIRECTION_HORIZONTAL = 1;
    private final int DIRECTION_VERTICAL = 2;
    /**
     * Minimum movement in raw pixels along either axis before a touch counts as a swipe.
     */
    private final float swipeThreshold = 30;

    private float downX, downY;
    private float lastX, lastY;
    /**
     * Set on ACTION_DOWN when the touch starts outside getMoveRect; the matching ACTION_UP is then
     * ignored, so no swipe is sent.
     */
    private boolean movedOutside = false;

    /**
     * Cached screen rectangle, built on first use from the size and position the view has at that
     * moment.
     */
    private Rect moveRect;

    public static final int EVENT_NONE = 0;
    public static final int EVENT_LEFT = 1;
    public static final int EVENT_RIGHT = 2;
    public static final int EVENT_UP = 3;
    public static final int EVENT_DOWN = 4;
    public static final int EVENT_ENTER = 5;
    public static final int EVENT_DOUBLE_TAP = 6;
    public static final int EVENT_MENU = 7;

    private View keyboardView;

    public static final int MODE_NONE = 0;
    public static final int MODE_TOUCHPAD = 1;
    public static final int MODE_KEYBOARD = 2;
    public static final  int MODE_KEYBOARD_ALT = 3;

    /**
     * Default sizes, replaced in initCircleView by values scaled to the screen width.
     */
    public float rippleRadius = 25;
    public float rippleSpeed = 2.2f;
    private int rippleDivisor = 10;
    private int rippleFadeDistance = 100;

    public ControlGestureLayout(Context context) {
        this(context, null);
    }

    /**
     * Shared by the layout itself (touchpad) and by every keyboard button; the current mode
     * decides which path a touch takes, and any other mode leaves the touch unhandled.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mode == MODE_TOUCHPAD) {
                handleTouch(event);
                // handleTouch runs first, so the swipe check sees skipNextUp as it was left by
                // earlier events.
                return gestureDetector.onTouchEvent(event);
            } else if (mode == MODE_KEYBOARD || mode == MODE_KEYBOARD_ALT) {
                // A button missing from the map, for example after removeKeyboard cleared it,
                // falls through and returns false.
                Pair<GestureDetector, KeyGestureListener> d = touchDetectors.get(v.getId());
                if (d != null) {
                    boolean ret = d.first.onTouchEvent(event);
                    d.second.onTouchAction(event);
                    return ret;
                }
            }

            return false;
        }
    };

    /**
     * Only the down and up positions matter: the path in between is ignored, so a swipe is judged
     * by its net displacement.
     */
    private void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            movedOutside = false;
            downX = event.getRawX();
            downY = event.getRawY();

            // Raw screen coordinates are compared with a screen-space rectangle, so the view's own
            // offset on screen does not matter.
            if (!getMoveRect().contains((int) event.getRawX(), (int) event.getRawY())) {
                movedOutside = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (movedOutside) {
                return;
            }
            handleSwipe(downX, downY, event);
        }
    }

    // Screen area in which a swipe may start, inset 40px at top and bottom
    private Rect getMoveRect() {
        // If the view is moved or resized later, the cached rectangle keeps its first values.
        if (moveRect == null) {
            int width = getWidth();
            int height = getHeight();

            int[] location = new int[2];
            getLocationOnScreen(location);

            moveRect = new Rect(
                    location[0],
                    location[1] + 40,
                    location[0] + width,
                    location[1] + height - 40);
        }

        return moveRect;
    }

    /**
     * MODE_KEYBOARD picks the plain layout; any other mode, in practice MODE_KEYBOARD_ALT, picks
     * the layout with the press highlight.
     */
    private void addKeyboardView() {
        if (mode == MODE_KEYBOARD) {
            keyboardView = View.inflate(getContext(), R.layout.view_control_keyboard, null);
        } else {
            keyboardView = View.inflate(getContext(), R.layout.view_control_new_keyboard, null);
            pressBgView = keyboardView.findViewById(R.id.btn_press_bg);
        }
        // Binding has to happen before the buttons are used below, since it is what fills mLeft,
        // mRight, mUp, mDown and mOK from the inflated view.
        ButterKnife.bind(this, keyboardView);
        
        // Square keyboard, 258dp on each side, centred in this layout.
        int width = ImageUtils.dipToPx(getContext(), 258);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, width);
        params.addRule(CENTER_IN_PARENT);

        addView(keyboardView, params);

        // The second argument turns on long-press repeat for the four direction keys.
        KeyGestureListener left = new KeyGestureListener(mLeft, true);
        touchDetectors.put(mLeft.getId(), new Pair<>(new GestureDetector(getContext(), left), left));
        mLeft.setOnTouchListener(touchListener);

        KeyGestureListener right = new KeyGestureListener(mRight, true);
        touchDetectors.put(mRight.getId(), new Pair<>(new GestureDetector(getContext(), right), right));
        mRight.setOnTouchListener(touchListener);

        KeyGestureListener up = new KeyGestureListener(mUp, true);
        touchDetectors.put(mUp.getId(), new Pair<>(new GestureDetector(getContext(), up), up));
        mUp.setOnTouchListener(touchListener);

        KeyGestureListener down = new KeyGestureListener(mDown, true);
        touchDetectors.put(mDown.getId(), new Pair<>(new GestureDetector(getContext(), down), down));
        mDown.setOnTouchListener(touchListener);

        // The OK key is built without repeat, so a long press on it only vibrates.
        KeyGestureListener ok = new KeyGestureListener(mOK, false);
        touchDetectors.put(mOK.getId(), new Pair<>(new GestureDetector(getContext(), ok), ok));
        mOK.setOnTouchListener(touchListener);

    }

    /**
     * Builds the touchpad: ripple sizes, the centred hint text and arrow image, the tap detector,
     * and the layout's own touch listener.
     */
    private void initCircleView() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.control_move_circle_color));

        // Sizes scale with screen width; for a width of 1080 px, rippleRadius is 1080 / 25.6 =
        // 42.1875 and rippleFadeDistance is 1080 / 13 = 83 (integer division).
        int width = CommonUtils.getScreenWidth(getContext());
        rippleRadius = width / 25.6f;
        rippleSpeed = rippleRadius / rippleDivisor;
        rippleFadeDistance = width / 13;

        ripples = new RippleQueue();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);

        bgText = new TextView(getContext());
        bgText.setGravity(Gravity.CENTER);
        bgText.setTextColor(getResources().getColor(R.color.light_gray_font_color));
        bgText.setTextSize(13);
        bgText.setLineSpacing(ImageUtils.dipToPx(getContext(), 16), 1.0f);
        addView(bgText, params);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_IN_PARENT);

        animView = new ImageView(getContext());
        animView.setVisibility(INVISIBLE);
        addView(animView, lp2);

        // Hooking the layout's own touch listener here is undone by resetRipples, which clears it.
        gestureDetector = new GestureDetector(getContext(), tapListener);
        setOnTouchListener(touchListener);

        setBgText(R.string.control_tips);
        setAnimImage(R.drawable.control_anim_arrow);
    }

    /**
     * GestureDetector only reports onSingleTapConfirmed once a second tap has become unlikely, so
     * a double tap gives EVENT_DOUBLE_TAP alone and never Enter as well.
     */
    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            notifyEvent(EVENT_DOUBLE_TAP);
            ReportManager.getInstance().countOperation();
            // The finger lifting from the double tap still reaches handleSwipe; this flag makes it
            // return there without sending anything.
            skipNextUp = true;
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Coordinates are view-local, which matches the canvas drawRipples paints on.
            addRipple(e.getX(), e.getY());
            notifyEvent(EVENT_ENTER);
            ReportManager.getInstance().countOperation();
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * Does nothing outside touchpad mode, where the arrow view does not exist.
     */
    public void setAnimImage(int resId) {
        if (animView == null) return;

        animView.setImageResource(resId);
    }

    public void setBgText(int resId) {
        if (bgText == null) return;

        bgText.setText(resId);
    }

    /**
     * One ripple in view coordinates; radius grows by 5 on each drawRipples call.
     */
    class Ripple {
        public float x;
        public float y;
        public float radius;

        public Ripple(float tx, float ty, float tr) {
            this.x = tx;
            this.y = ty;
            this.radius = tr;
        }
    }

    /**
     * FIFO of ripples in insertion order; index-based get and removeAt ignore out-of-range indices
     * rather than throwing.
     */
    class RippleQueue {
        LinkedList<Ripple> points = new LinkedList();

        public RippleQueue()
        {
        }

        public void add(Ripple pt){
            points.addLast(pt);
        }

        public void clear() {
            points.clear();
        }

        /**
         * Returns null for any index outside 0..size-1.
         */
        public Ripple get(int idx) {
            if (idx < 0 || idx >= points.size())
                return null;

            return points.get(idx);
        }

        /**
         * Returns null on an empty queue instead of throwing.
         */
        public Ripple first() {
            if (points.size() > 0)
                return points.getFirst();

            return null;
        }

        /**
         * Hands out the live list, so callers can change ripples in place while iterating, as
         * drawRipples does with the radius.
         */
        public LinkedList<Ripple> getPoints() {
            return points;
        }

        public int size(){
            return points.size();
        }

        public void removeAt(int idx) {
            if (idx >= 0 && idx < points.size())
                points.remove(idx);
        }

        public void remove(Ripple pt) {
            points.remove(pt);
        }

        /**
         * Throws NoSuchElementException on an empty queue, as LinkedList does; drawRipples calls
         * it only after first() returned a ripple.
         */
        public void removeFirst() {
            points.removeFirst();
        }
    }

    /**
     * Assumes touchpad mode is set up, since ripples is created in initCircleView.
     */
    public void addRipple(float tx, float ty) {
        Ripple pt = new Ripple(tx, ty, rippleRadius);
        ripples.add(pt);

        // Only one timer is ever started; later taps just add to the queue it is already polling.
        if (rippleTimer == null) {
            rippleTimer = new Timer();

            if (rippleTimerTask == null) {
                rippleTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread, so it uses postInvalidate to get onDraw called
                        // on the UI thread; with an empty queue it keeps running but stops
                        // redraws.
                        if (ripples.size() > 0) {
                            rippleVisible = true;
                            postInvalidate();
                        }else{
                            rippleVisible = false;
                        }
                    }
                };
            }

            // Fires right away and then every 70 ms until resetRipples cancels it.
            rippleTimer.schedule(rippleTimerTask, 0, 70);
        }
    }

    /**
     * Detaching stops the ripple timer and any pending key-repeat callbacks by clearing the
     * current mode.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clearCurrentMode();
    }

    /**
     * Ripples are drawn before super.onDraw, and a ViewGroup draws its children afterwards, so the
     * hint text, arrow and keyboard appear on top of them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);

        if (rippleVisible)
            drawRipples(canvas);

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The one-argument constructor delegates here with null attributes, so both paths enable
     * drawing.
     */
    public ControlGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // A ViewGroup skips onDraw by default; without this, the ripples would never be painted.
        enableDraw();
    }

    private void enableDraw() {
        setWillNotDraw(false);
    }

    /**
     * Each call both draws and advances the ripples, so their growth speed follows the 70 ms timer
     * that requests redraws.
     */
    private void drawRipples(Canvas canvas) {
        if (ripples.size() == 0)
            return;

        // Takes the colour from the same resource as circlePaint; only the alpha changes per
        // ripple.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.control_move_circle_color));
        for (Ripple ripple : ripples.getPoints()) {
            // Fade out as the ripple grows towards rippleFadeDistance
            float op = 1 - (ripple.radius / rippleFadeDistance);
            int alpha = (int) (op * 76);

            if (alpha < 0) alpha = 0;

            paint.setAlpha(alpha);
            canvas.drawCircle(ripple.x, ripple.y, ripple.radius, paint);
            ripple.radius += 5;
        }

        // Ripples start at the same radius and all grow together, so the front one is always the
        // largest, and pruning can stop at the first one still inside the fade distance.
        while (true) {
            Ripple ripple = ripples.first();
            if (ripple != null && ripple.radius > rippleFadeDistance) {
                ripples.removeFirst();
            } else {
                break;
            }
        }
    }

    /**
     * A null listener, EVENT_NONE or an unknown code sends nothing.
     */
    private void notifyEvent(int action) {
        if (listener != null) {
            if (action == EVENT_DOUBLE_TAP) {
                listener.onDoubleTap();
            } else if (action == EVENT_ENTER) {
                listener.onEnter();
            } else if (action == EVENT_LEFT) {
                listener.onLeft();
            } else if (action == EVENT_RIGHT) {
                listener.onRight();
            } else if (action == EVENT_UP) {
                listener.onUp();
            } else if (action == EVENT_DOWN) {
                listener.onDown();
            } else if (action == EVENT_MENU) {
                listener.onMenu();
            }
        }
    }

    /**
     * Takes a button view id rather than an event code; ids other than the five keys map to 0 and
     * are dropped.
     */
    private void dispatchKeyId(int action, boolean report) {
        int id = 0;

        switch (action) {
            case R.id.btn_up:
                id = EVENT_UP;
                break;
            case R.id.btn_down:
                id = EVENT_DOWN;
                break;
            case R.id.btn_left:
                id = EVENT_LEFT;
                break;
            case R.id.btn_right:
                id = EVENT_RIGHT;
                break;
            case R.id.btn_enter:
                id = EVENT_ENTER;
                break;
        }

        if (id != 0) {
            notifyEvent(id);
            // Long-press repeats pass false, so a held key is counted once, in onLongPress, rather
            // than on every repeat.
            if (report) {
                ReportManager.getInstance().countOperation();
            }
        }
    }

    /**
     * mode is reset to MODE_NONE, so after a detach a setMode with any mode rebuilds the views.
     */
    private void clearCurrentMode() {
        if (mode == MODE_TOUCHPAD) {
            resetRipples();
        } else if (mode == MODE_KEYBOARD || mode == MODE_KEYBOARD_ALT) {
            removeKeyboard();
        }
        mode = MODE_NONE;
    }

    /**
     * Asking for the current mode again does nothing, and any value other than the three handled
     * modes leaves everything as it is.
     */
    public void setMode(int newMode) {
        if (mode == newMode) {
            return;
        }

        // The mode is assigned before the views are built, because handlers and layout choice read
        // it.
        if (newMode == MODE_TOUCHPAD) {
            mode = newMode;
            removeKeyboard();
            resetRipples();
            initCircleView();
        } else if (newMode == MODE_KEYBOARD || newMode == MODE_KEYBOARD_ALT) {
            mode = newMode;
            resetRipples();
            removeKeyboard();
            addKeyboardView();
        }
    }

    /**
     * Works in raw screen coordinates; for example, a down at (100, 100) and an up at (160, 120)
     * give diffX 60 > 30 and diffX > diffY, so the result is EVENT_RIGHT.
     */
    private void handleSwipe(float downX, float downY, MotionEvent event) {
        // The up that ends a double tap is swallowed here exactly once.
        if (skipNextUp) {
            skipNextUp = false;

            return;
        }

        lastX = event.getRawX();
        lastY = event.getRawY();

        float offsetX = lastX - downX;
        float offsetY = lastY - downY;
        float diffX = Math.abs(offsetX);
        float diffY = Math.abs(offsetY);

        int direction = EVENT_NONE;
        // Equal movement on both axes leaves EVENT_NONE even past the threshold, and a plain tap
        // stays under it; either way no listener call or arrow animation follows.
        if (diffX > swipeThreshold || diffY > swipeThreshold) {
            if (diffX > diffY) {
                direction = directionFromDelta(offsetX, DIRECTION_HORIZONTAL);
            } else if (diffX < diffY) {
                direction = directionFromDelta(offsetY, DIRECTION_VERTICAL);
            }
        }

        animateDirection(direction);
        notifyEvent(direction);

        if (direction != EVENT_NONE) {
            ReportManager.getInstance().countOperation();
        }
    }

    /**
     * Positive deltas mean right or down because screen y grows downward.
     */
    private int directionFromDelta(float delta, int direction) {
        int result = EVENT_NONE;

        if (direction == DIRECTION_HORIZONTAL) {
            result = (delta > 0) ? EVENT_RIGHT : EVENT_LEFT;
        } else if (direction == DIRECTION_VERTICAL) {
            result = (delta > 0) ? EVENT_DOWN : EVENT_UP;
        }

        return result;
    }

    /**
     * Undoes initCircleView and stops the ripple timer; it is safe to call when touchpad mode was
     * never built, since every step checks for null first.
     */
    private void resetRipples() {
        rippleVisible = false;

        if (rippleTimer != null) {
            rippleTimer.cancel();
            rippleTimer = null;
        }

        if (rippleTimerTask != null) {
            rippleTimerTask.cancel();
            rippleTimerTask = null;
        }

        if (ripples != null) {
            ripples.clear();
        }

        if (bgText != null) {
            removeView(bgText);
            bgText = null;
        }

        if (animView != null) {
            removeView(animView);
            animView = null;
        }

        // Stops the layout itself from receiving touches while the keyboard buttons, which have
        // their own listeners, are in use.
        setOnTouchListener(null);

        // Asks for a redraw so that any ripples already painted are cleared from the screen.
        postInvalidate();
    }

    /**
     * Clearing longPressed and removing the queued runnables stops any key repeat in progress, so
     * no events arrive after the keyboard is gone.
     */
    private void removeKeyboard() {
        if (keyboardView != null) {
            mLeft.setOnTouchListener(null);
            mRight.setOnTouchListener(null);
            mUp.setOnTouchListener(null);
            mDown.setOnTouchListener(null);

            for (Pair<GestureDetector, KeyGestureListener> d : touchDetectors.values()) {
                d.second.longPressed = false;
                FunApplication.getInstance().getHandler().removeCallbacks(d.second);
            }

            touchDetectors.clear();

            removeView(keyboardView);
            keyboardView = null;
        }
    }

    private void animateDirection(int direction) {
        animateArrow(direction);
    }

    /**
     * EVENT_NONE and any unknown code leave the arrow untouched; otherwise the arrow slides a
     * third of the view's size in the swipe's direction, e.g. 300 px left on a 900 px wide view.
     */
    private void animateArrow(int direction) {
        if (animView == null) {
            return;
        }

        TranslateAnimation animation = null;

        if (direction == EVENT_LEFT) {
            animView.setImageResource(R.drawable.control_anim_arrow);
            animView.setRotation(180);
            animation = new TranslateAnimation(0, -getWidth() / 3, 0, 0);
        } else if (direction == EVENT_RIGHT) {
            animView.setImageResource(R.drawable.control_anim_arrow);
            animView.setRotation(0);
            animation = new TranslateAnimation(0, getWidth() / 3, 0, 0);
        } else if (direction == EVENT_UP) {
            animView.setImageResource(R.drawable.control_anim_arrow_port);
            animView.setRotation(0);
            animation = new TranslateAnimation(0, 0, 0, -getHeight() / 3);
        } else if (direction == EVENT_DOWN) {
            animView.setImageResource(R.drawable.control_anim_arrow_port);
            animView.setRotation(180);
            animation = new TranslateAnimation(0, 0, 0, getHeight() / 3);
        }

        if (animation == null) {
            return;
        }

        // Slides and fades together over 500 ms at a constant rate.
        AnimationSet set = new AnimationSet(false);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        set.addAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        set.addAnimation(alphaAnimation);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Hides the arrow again so that only the moving, fading copy is ever seen; the null
            // check covers a mode switch made while the animation is running.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animView != null)
                    animView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animView.setVisibility(VISIBLE);

        animView.setAnimation(set);
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops all callbacks.
     */
    public void setOnListener(OnControlListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point for key taps; each tap is counted, unlike the long-press repeats.
     */
    public void onButtonClicked(View view) {
        if (view == null)
            return;

        dispatchKeyId(view.getId(), true);
    }

    /**
     * Turns one keyboard button's touches into key events: a tap sends the key once, a double tap
     * sends it twice, and a long press on a direction key repeats it until the finger lifts. It is
     * its own Runnable, so the repeat can be posted to and removed from the application handler.
     */
    public class KeyGestureListener extends GestureDetector.SimpleOnGestureListener implements Runnable {

        private View keyView;
        private boolean longPressed;
        private boolean needLongPress;

        public KeyGestureListener(View view, boolean longPress) {
            keyView = view;
            needLongPress = longPress;
        }

        /**
         * Uses the application-wide handler, which is also where removeKeyboard cancels these
         * posts.
         */
        private void postRunDelayed(int delay) {
            FunApplication.getInstance().getHandler().postDelayed(this, delay);
        }

        /**
         * Does nothing in the plain keyboard layout, where pressBgView is never looked up.
         */
        private void showPressBg(boolean show) {
            if (pressBgView != null) {
                if (show) {
                    switch (keyView.getId()) {
                        case R.id.btn_up:
                            pressBgView.setBackgroundResource(R.drawable.control_nkb_up_press);
                            break;
                        case R.id.btn_down:
                            pressBgView.setBackgroundResource(R.drawable.control_nkb_down_press);
                            break;
                        case R.id.btn_left:
                            pressBgView.setBackgroundResource(R.drawable.control_nkb_left_press);
                            break;
                        case R.id.btn_right:
                            pressBgView.setBackgroundResource(R.drawable.control_nkb_right_press);
                            break;
                        case R.id.btn_enter:
                            pressBgView.setBackgroundResource(R.drawable.control_nkb_ok_press);
                            break;
                        default:
                            pressBgView.setBackgroundResource(0);
                            break;
                    }
                    pressBgView.setVisibility(VISIBLE);
                } else {
                    pressBgView.setVisibility(GONE);
                }
            }
        }

        /**
         * Fed every touch by the shared listener alongside the GestureDetector, because the
         * detector gives no callback for lift or cancel, which is what ends a repeat.
         */
        public void onTouchAction(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == MODE_KEYBOARD_ALT) {
                    showPressBg(true);
                }
            } else if (e.getAction() == MotionEvent.ACTION_CANCEL ||
                    e.getAction() == MotionEvent.ACTION_UP) {
                // Clearing this makes the next run() return without posting again, which ends the
                // repeat.
                longPressed = false;
                if (mode == MODE_KEYBOARD_ALT) {
                    showPressBg(false);
                }
            }
        }

        /**
         * The detector does not confirm a single tap for either tap of a double tap, so both
         * presses are replayed here so that a quick double press gives two key events.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onSingleTapConfirmed(e);
            onSingleTapConfirmed(e);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            UiUtils.playClickSound(context);
            onButtonClicked(keyView);
            return super.onSingleTapConfirmed(e);
        }

        /**
         * The vibration comes first, so even the OK key, which has no repeat, gives feedback.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            UiUtils.vibrate(30);

            if (!needLongPress) {
                return;
            }

            longPressed = true;
            ReportManager.getInstance().countOperation();
            // The first repeat runs at once; run() then schedules each following one.
            postRunDelayed(0);
        }

        // Repeats the key every 100ms while the long press lasts
        @Override
        public void run() {
            if (longPressed) {
                dispatchKeyId(keyView.getId(), false);
                postRunDelayed(100);
            }
        }
    }

    /**
     * One callback per event code that notifyEvent handles; all of them run on whichever thread
     * delivered the touch or the repeat.
     */
    public interface OnControlListener {
        void onDown();
        void onLeft();
        void onRight();
        void onUp();
        void onEnter();
        void onDoubleTap();
        void onMenu();
    }
}
