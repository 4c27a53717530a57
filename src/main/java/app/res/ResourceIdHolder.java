package app.res;

/**
 * Final holder of a fixed array of resource ids.
 */
public final class ResourceIdHolder {
	// Single generated resource id
	public static final int[] resourceIds = { 2130903118 };
}
