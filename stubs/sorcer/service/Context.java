/* Stand-in for the service framework's data context; its contexts derive from ResponseContext. */
package sorcer.service;

import java.io.Serializable;

public interface Context extends Serializable {
}
