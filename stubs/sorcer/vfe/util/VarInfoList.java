/* Stand-in for the service framework's VarInfoList. */
package sorcer.vfe.util;

import java.util.ArrayList;
import java.util.Collections;

import sorcer.vfe.VarInfo;

public class VarInfoList extends ArrayList<VarInfo<?>> {
	@Override
	public VarInfo<?>[] toArray() {
		return toArray(new VarInfo<?>[0]);
	}

	public static VarInfoList asList(VarInfo<?>... infos) {
		VarInfoList list = new VarInfoList();
		Collections.addAll(list, infos);
		return list;
	}
}
