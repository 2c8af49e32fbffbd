/*
 * Posts a delayed tick on an Android Handler that passes the configured message type to a
 * listener. Each start() posts the tick once, and the tick does not post itself again, so a caller
 * that wants more ticks must call start again, for example from onTick. The running flag gates
 * both start and the tick. That flag is set by setRepeat and stop, and by the tick itself once a
 * positive repeat limit is reached. Setters return this so calls can be chained. The tick reads
 * its fields when it runs, so a change made before then still applies.
 */
package app.protocol;

import android.os.Handler;

import com.obrilor.protobuf.proto.ObrilorMessage;

public class RepeatingTimer {

	private int msgType;
	private long period;
	private ObrilorMessage message;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the timer must be
	 * built on a thread that has one, and ticks run on that thread.
	 */
	private Handler handler = new Handler();
	private TickListener listener;
	public static final int INFINITE = -1;
	private int repeatCount = 0;
	private boolean repeating = false;
	private int tickCount = 0;
	private boolean running = true;
	private Runnable tickTask;

	public ObrilorMessage getMessage() {
		return message;
	}

	public int getMsgType() {
		return msgType;
	}

	public long getPeriod() {
		return period;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public RepeatingTimer setListener(TickListener listener) {
		this.listener = listener;
		return this;
	}

	public RepeatingTimer setMessage(ObrilorMessage message) {
		this.message = message;
		return this;
	}

	public RepeatingTimer setMsgType(int msgType) {
		this.msgType = msgType;
		return this;
	}

	public RepeatingTimer setPeriod(long period) {
		this.period = period;
		return this;
	}

	/**
	 * INFINITE (-1) means no limit, a positive value sets a limit and restarts the count, and 0
	 * turns the timer off; other negative values change no flags but are still stored. Example:
	 * after setRepeat(2), the second tick sets running to false, and a later start() then returns
	 * at once.
	 */
	public RepeatingTimer setRepeat(int repeat) {
		if (repeat == INFINITE) {
			repeating = false;
			setRunning(true);
		} else if (repeat > 0) {
			repeating = true;
			tickCount = 0;
			setRunning(true);
		} else if (repeat == 0) {
			repeating = false;
			setRunning(false);
		}
		this.repeatCount = repeat;
		return this;
	}

	public void start() {
		if (!running)
			return;

		// The runnable is made once and reused, so stop() removes the same instance that start()
		// posted; calling start twice before it fires posts it twice.
		if (tickTask == null) {
			tickTask = new Runnable() {
				@Override
				public void run() {
					if (!running)
						return;
					if (listener != null)
						listener.onTick(msgType);
					if (repeating) {
						// tickCount is reset only by setRepeat, so ticks from earlier starts since
						// then count toward the limit.
						tickCount++;
						if (tickCount >= repeatCount) {
							running = false;
						}
					}
				}
			};
		}
		if (handler != null)
			handler.postDelayed(tickTask, period);
	}

	public void stop() {
		// Clearing running also makes a tick that is already executing, or one that escapes
		// removal, return without calling the listener.
		setRunning(false);
		if(handler != null) handler.removeCallbacks(tickTask);
	}

	public interface TickListener {
		void onTick(int msgType);
	}

}
