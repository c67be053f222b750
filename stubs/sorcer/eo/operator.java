/*
 * Stand-in for the service framework's exertion operators: exert runs the task's selector, with the task's
 * context, on the provider that Signature.service() resolves in this JVM.
 */
package sorcer.eo;

import java.lang.reflect.InvocationTargetException;

import sorcer.service.Context;
import sorcer.service.Exertion;
import sorcer.service.Signature;
import sorcer.service.Task;

public class operator {
	public static Signature sig(Class<?> serviceType) {
		return new Signature(null, serviceType, null);
	}

	public static Signature sig(String selector, Class<?> serviceType) {
		return new Signature(selector, serviceType, null);
	}

	public static Signature sig(String selector, Class<?> serviceType, String providerName) {
		return new Signature(selector, serviceType, providerName);
	}

	public static Task task(String name, Signature signature, Context context) {
		return new Task(name, signature, context);
	}

	public static Exertion exert(Task task) {
		try {
			Object provider = task.getSignature().service();
			task.setContext((Context) provider.getClass().getMethod(task.getSignature().getSelector(), Context.class)
					.invoke(provider, task.getContext()));
		} catch (InvocationTargetException e) {
			task.getExceptions().add(e.getCause());
		} catch (Exception e) {
			task.getExceptions().add(e);
		}
		return task;
	}
}
