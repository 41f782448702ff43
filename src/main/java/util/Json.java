package util;

import java.util.List;

public class Json {

	/**
	 * @return the JavaScript array of the items' JSON
	 */
	public static String encode(List<? extends Jsonable> items) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(items.get(i).toJson());
		}
		return sb.append("]").toString();
	}
}
