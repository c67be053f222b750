/*
 * Stand-in for the service framework's VarInfo: a named var of a model (input, output, objective or
 * constraint) or its value as carried on a context.
 */
package sorcer.vfe;

import java.io.Serializable;
import java.util.EnumSet;

import sorcer.vfe.Variability.Type;

public class VarInfo<T> implements Serializable, Cloneable {
	public enum Target {
		min, max
	}

	public enum Relation {
		lte
	}

	private final String name;
	private EnumSet<Type> kinds = EnumSet.noneOf(Type.class);
	private Object value, lhValue;
	private double lowerBound = -Double.MAX_VALUE, upperBound = Double.MAX_VALUE, limit;
	private String outputName, gradientName;
	private Target target;
	private Relation relation;

	public VarInfo(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public VarInfo(String name, T value, double lowerBound, double upperBound) {
		this(name, value);
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		kind(Type.BOUNDED);
	}

	public VarInfo(String name, String outputName, Target target) {
		this(name, null);
		this.outputName = outputName;
		this.target = target;
		kind(Type.OBJECTIVE);
	}

	public VarInfo(String name, String outputName, Relation relation, double limit) {
		this(name, null);
		this.outputName = outputName;
		this.relation = relation;
		this.limit = limit;
		kind(Type.CONSTRAINT);
	}

	public VarInfo<T> kind(Type type) {
		kinds.add(type);
		return this;
	}

	public boolean isKindOf(Type type) {
		return kinds.contains(type);
	}

	@SuppressWarnings("unchecked")
	public VarInfo<T> copy() {
		try {
			VarInfo<T> copy = (VarInfo<T>) clone();
			copy.kinds = kinds.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getName() {
		return name;
	}

	@SuppressWarnings("unchecked")
	public T getValue() {
		return (T) value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The left-hand side of a constraint's relation. */
	public Object getLhValue() {
		return lhValue;
	}

	public void setLhValue(Object lhValue) {
		this.lhValue = lhValue;
	}

	public double getLowerBound() {
		return lowerBound;
	}

	public double getUpperBound() {
		return upperBound;
	}

	public String getOutputName() {
		return outputName;
	}

	public String getGradientName() {
		return gradientName;
	}

	public void setGradientName(String gradientName) {
		this.gradientName = gradientName;
	}

	public String toString() {
		return name + " = " + (relation == null ? value + (target == null ? "" : " (" + target + ")")
				: lhValue + " (" + relation + " " + limit + ")");
	}
}
