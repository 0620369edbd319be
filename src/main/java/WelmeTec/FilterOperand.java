package WelmeTec;

public class FilterOperand {
	public ColumnInfo column;
	public String value;
	private String[] values;

	public FilterOperand(ColumnInfo column) {
		this.column = column;
	}

	public FilterOperand(String value) {
		this.value = value;
	}

	// The items of an IN list
	public FilterOperand(String[] values) {
		this.values = values;
	}

	// The items of an IN list, or of a value that is a comma list
	public String[] getValues() {
		return values != null || !StringUtil.contains(value, ",", false) ? values : StringUtil.splitTrimmed(value, true, ',');
	}
}
