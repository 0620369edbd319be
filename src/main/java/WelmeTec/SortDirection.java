/*
 * Two sort orders, ascending and descending, carried by SortSpec.
 */
package WelmeTec;

public enum SortDirection {Asc, Desc}
