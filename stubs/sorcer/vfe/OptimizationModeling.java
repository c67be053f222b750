/* Stand-in for the service framework's OptimizationModeling service type. */
package sorcer.vfe;

public interface OptimizationModeling extends Modeling {
}
