/*
 * Keeps one RequestTask at a time. start aborts any earlier task before creating a new one, which
 * executes only if setArgs has supplied arguments.
 */
package app.request;

/**
 * @Description 触发类
 */
public class TaskLauncher {

	/**
	 * Nothing in this class sets running, but the task is given this launcher.
	 */
	boolean running = false;
	RequestTask task = null;
	RequestCallback callback;

	private Object[] args;

	public TaskLauncher(RequestCallback listener) {
		callback = listener;
	}

	public void start() {
		cancel();

		task = new RequestTask(this, callback);

		if (args != null)
			task.execute(args);
	}

	public void setArgs(Object... args) {
		this.args = args;
	}

	public void cancel() {
		if (task != null) {
			task.abort();
			task = null;
		}
	}

	public boolean isRunning() {
		return running;
	}

}
