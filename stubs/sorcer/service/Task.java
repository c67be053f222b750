/* Stand-in for the service framework's Task: one signature run on one context. */
package sorcer.service;

import java.util.ArrayList;
import java.util.List;

public class Task implements Exertion {
	private final String name;
	private final Signature signature;
	private Context context;
	private final List<Throwable> exceptions = new ArrayList<>();

	public Task(String name, Signature signature, Context context) {
		this.name = name;
		this.signature = signature;
		this.context = context;
	}

	public Signature getSignature() {
		return signature;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<Throwable> getExceptions() {
		return exceptions;
	}

	public String toString() {
		return "task " + name + " (" + signature + ")";
	}
}
