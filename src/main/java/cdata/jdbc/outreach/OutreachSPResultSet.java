package cdata.jdbc.outreach;

import WelmeTec.dib;
import WelmeTec.ofc;
import WelmeTec.wfc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OutreachSPResultSet
		 extends wfc
		 implements ResultSet {

	//Package level constructor
	OutreachSPResultSet(dib spinfo, ofc connection) throws SQLException {
		super(spinfo, connection);
	}
}
