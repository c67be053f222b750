/*
 * Stand-in for the service framework's signature and, in service(), for its service network (lookup
 * service and provider containers): a signature is resolved to an object in this JVM. A named signature,
 * or one of an interface type, gets a provider of ../configs/providers.conf ("name = class", or
 * "name = class#static factory"), all created once; without a name, the table's first of its type. Any
 * other signature gets its class's static factory named by the selector, or else a new instance.
 */
package sorcer.service;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class Signature implements Serializable {
	private static Map<String, Object> providers;
	private final String selector;
	private final Class<?> serviceType;
	private final String providerName;

	public Signature(String selector, Class<?> serviceType, String providerName) {
		this.selector = selector;
		this.serviceType = serviceType;
		this.providerName = providerName;
	}

	public String getSelector() {
		return selector;
	}

	public Object service() throws ContextException {
		try {
			if (providerName == null && !serviceType.isInterface())
				return create(serviceType, selector);
			for (Map.Entry<String, Object> provider : providers().entrySet())
				if (providerName == null ? serviceType.isInstance(provider.getValue())
						: providerName.equals(provider.getKey()))
					return provider.getValue();
		} catch (ReflectiveOperationException | IOException e) {
			throw new ContextException("cannot create the service of " + this, e);
		}
		throw new ContextException("no provider for " + this);
	}

	private static Object create(Class<?> type, String factory) throws ReflectiveOperationException {
		return factory == null ? type.getDeclaredConstructor().newInstance() : type.getMethod(factory).invoke(null);
	}

	private static synchronized Map<String, Object> providers() throws ReflectiveOperationException, IOException {
		if (providers == null) {
			Map<String, Object> created = new LinkedHashMap<>();
			for (String line : Files.readAllLines(Path.of("../configs/providers.conf"))) {
				String[] entry = line.split("=");
				if (line.startsWith("#") || entry.length != 2)
					continue;
				String[] target = entry[1].trim().split("#");
				created.put(entry[0].trim(), create(Class.forName(target[0]), target.length > 1 ? target[1] : null));
			}
			providers = created;
		}
		return providers;
	}

	public String toString() {
		return selector + " " + serviceType.getName() + (providerName == null ? "" : " \"" + providerName + "\"");
	}
}
