/* Stand-in for the service framework's collection operators. */
package sorcer.co;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class operator {
	@SafeVarargs
	public static <T> List<T> list(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/** The indexes 1 to n. */
	public static List<Integer> loop(int n) {
		return IntStream.rangeClosed(1, n).boxed().collect(Collectors.toList());
	}
}
