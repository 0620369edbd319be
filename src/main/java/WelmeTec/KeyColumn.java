/*
 * One column of a key relationship, linking a pk column to an fk column, with every value fixed at
 * construction. keySeq comes first in the constructor, and deferrability comes before remarks,
 * unlike the field declarations.
 */
package WelmeTec;

public class KeyColumn {
	public final short keySeq;
	public final String pkCatalog, pkSchema, pkTable, pkColumn, fkCatalog, fkSchema, fkTable, fkColumn, pkName, fkName, remarks;
	public final int deferrability;

	public KeyColumn(short keySeq, String pkCatalog, String pkSchema, String pkTable, String pkColumn, String fkCatalog, String fkSchema,
			String fkTable, String fkColumn, String pkName, String fkName, int deferrability, String remarks) {
		this.keySeq = keySeq;
		this.pkCatalog = pkCatalog;
		this.pkSchema = pkSchema;
		this.pkTable = pkTable;
		this.pkColumn = pkColumn;
		this.fkCatalog = fkCatalog;
		this.fkSchema = fkSchema;
		this.fkTable = fkTable;
		this.fkColumn = fkColumn;
		this.pkName = pkName;
		this.fkName = fkName;
		this.deferrability = deferrability;
		this.remarks = remarks;
	}
}
