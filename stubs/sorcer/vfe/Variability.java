/* Stand-in for the service framework's Variability: the kinds a var can be of. */
package sorcer.vfe;

public interface Variability {
	enum Type {
		INPUT, OUTPUT, BOUNDED, OBJECTIVE, CONSTRAINT
	}
}
