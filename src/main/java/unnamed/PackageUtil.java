package unnamed;

/**
 * Package names of the maker's other apps, reached by intent.
 */
public final class PackageUtil {

	/**
	 * The package of the maker's app called name ("pim" for the contacts app), following the
	 * com.dorlanex.&lt;app&gt; naming of the other apps the code reaches.
	 */
	public static String getPackageName(String name) {
		return "com.dorlanex." + name;
	}
}
