package WelmeTec;

/**
 * Three public flags for column listing, each false until set.
 */
public class ColumnOptions {
	public boolean includePseudoColumns;
	public boolean includeKeys;
	public boolean includeHidden;
}
