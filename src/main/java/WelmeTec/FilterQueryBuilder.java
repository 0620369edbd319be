/*
 * Turns filter and sort requests into query parameters for a REST source that uses bracketed
 * filter keys. addFilter and addSortOrder run first and store state: parameters, a sort clause
 * with a trailing comma, and flags for the new filter syntax and query encoding. buildParameters
 * then reads that state to produce the final query string. Range operators map to gte/lte keys,
 * with strict comparisons moved by one unit, and IN lists become repeated array-style parameters.
 */
package WelmeTec;

import java.sql.Types;

public class FilterQueryBuilder
  extends RestQueryBuilder
{
  private boolean searchable = false;
  private String sortClause = "";
  private boolean encodeQuery = false;
  private boolean newFilterSyntax = false;
  
  public FilterQueryBuilder(ConnectionInfo connection, TableSchema schema) {
    super(connection, schema);
  }
  


















  @Override
  protected void buildParameters()
    throws QueryException
  {
    // Columns to select come from the table's other:select property as a semicolon-separated list.
    String[] selectedColumns = StringUtil.split(table.getProperty("other:select"), ";");
    if (!StringUtil.isEmpty(sortClause))
      putParameter("sort", sortClause.substring(0, sortClause.length() - 1));
    if (newFilterSyntax) {
      putParameter("newFilterSyntax", "true");
    }
    // Parameters added earlier by addFilter and by the lines above all go into this one build, so
    // filters and sorting must be added before this runs.
    query = buildQuery(parameters, selectedColumns, true, true);
    if (encodeQuery) {
      query = StringUtil.escapeQuery(query);
    }
  }
  


















  @Override
  public boolean addFilter(Operator operator, FilterOperand column, FilterOperand operand, boolean chained)
    throws QueryException
  {
    // Stays true unless the column is not filterable or does not support the operator, in which
    // case no parameter is added and false is returned.
    boolean accepted = true;
    ColumnInfo columnInfo = column.column;
    String value = operand.value;
    // The key name is other:filterName when set, otherwise other:internalname; a column with
    // filterName "status" produces keys such as filter[status][gte].
    String name = StringUtil.isEmpty(columnInfo.getProperty("other:filterName")) ? columnInfo.getProperty("other:internalname") : columnInfo.getProperty("other:filterName");
    if ((!searchable) && (column.column.isSearchable()))
      searchable = true;
    if ((!StringUtil.toBoolean(column.column.getProperty("other:filterable"), false)) || (!ConnectionUtils.containsOperator(column.column.getProperty("other:supportedoperators"), operator)))
    {


      accepted = false;
    }

    else if (operator == Operator.BIGGER_EQUAL)
    {
      newFilterSyntax = true;
      if ((column.column.getDataType() == Types.TIMESTAMP) || (column.column.getDataType() == Types.DATE))
        value = formatDateOperand(operator, column, operand);
      parameters.put("filter[" + name + "][gte]", new QueryParameter("filter[" + name + "][gte]", value, Operator.EQUAL, columnInfo));
    }

    else if (operator == Operator.SMALLER_EQUAL)
    {
      newFilterSyntax = true;
      if ((column.column.getDataType() == Types.TIMESTAMP) || (column.column.getDataType() == Types.DATE))
        value = formatDateOperand(operator, column, operand);
      parameters.put("filter[" + name + "][lte]", new QueryParameter("filter[" + name + "][lte]", value, Operator.EQUAL, columnInfo));
    }

    else if (operator == Operator.SMALLER)
    {
      newFilterSyntax = true;
      String bound;
      if ((column.column.getDataType() == Types.TIMESTAMP) || (column.column.getDataType() == Types.DATE))
        bound = formatDateOperand(operator, column, operand);
      else
        bound = StringUtil.toInt(value, 0) - 1 + "";
      parameters.put("filter[" + name + "][lte]", new QueryParameter("filter[" + name + "][lte]", bound, Operator.EQUAL, columnInfo));
    }

    else if (operator == Operator.BIGGER)
    {
      newFilterSyntax = true;
      String bound;
      if ((column.column.getDataType() == Types.TIMESTAMP) || (column.column.getDataType() == Types.DATE))
        bound = formatDateOperand(operator, column, operand);
      else
        bound = StringUtil.toInt(value, 0) + 1 + "";
      parameters.put("filter[" + name + "][gte]", new QueryParameter("filter[" + name + "][gte]", bound, Operator.EQUAL, columnInfo));
    }

    else if ((column.column.getDataType() != Types.TIMESTAMP) && (column.column.getDataType() != Types.DATE))
    {
      // Plain equality, and every operator except IN and comma-bearing EQUAL, sends the value as a
      // single filter[name] parameter.
      if (((operator != Operator.IN) && ((operator != Operator.EQUAL) || (!StringUtil.contains(value, ",", false)))) || (!StringUtil.toBoolean(column.column.getProperty("other:filterable"), false)))
      {

        parameters.put("filter[" + name + "]", new QueryParameter("filter[" + name + "]", value, Operator.EQUAL, columnInfo));

      }
      else
      {

        // The list form holds a ready-made query fragment, so the whole query is escaped in
        // buildParameters.
        encodeQuery = true;
        
        String list = "";
        String prefix = "newFilterSyntax=true&";
        String pattern = "filter[{0}][]={1}";
        if (operand.getValues() != null && operand.getValues().length > 0)
        {
          // Each value is URL-encoded and gets its own filter[name][] pair; with name "status" and
          // values a and b the result is
          // "newFilterSyntax=true&filter[status][]=a&filter[status][]=b" after the last & is
          // removed.
          for (String item : operand.getValues())
            list = list + StringUtil.format(pattern, new String[] { name, StringUtil.urlEncode(item) }) + "&";
        }
        else
        {
          // With no separate values the whole operand string, commas included, is encoded as one
          // entry.
          list = list + StringUtil.format(pattern, new String[] { name, StringUtil.urlEncode(value) }) + "&";
        }
        list = list.substring(0, list.length() - 1);
        
        list = prefix + list;
        // The parameter name is left empty because the value already holds complete name=value
        // pairs.
        parameters.put("filter[" + name + "][]", new QueryParameter("", list, Operator.EQUAL, columnInfo));
      }
      
    }
    else
    {
      // DATE and TIMESTAMP columns with operators not handled above send the formatted date as a
      // single filter[name] value.
      parameters.put("filter[" + name + "]", new QueryParameter("filter[" + name + "]", formatDateOperand(operator, column, operand), Operator.EQUAL, columnInfo));
    }
    return accepted;
  }
  
  @Override
  public boolean addSortOrder(SortSpec sort)
  {
    try
    {
      // Uses the same filterName-then-internalname rule as addFilter.
      String name = StringUtil.isEmpty(columns.getColumn(sort.getColumnName()).getProperty("other:filterName")) ? columns.getColumn(sort.getColumnName()).getProperty("other:internalname") : columns.getColumn(sort.getColumnName()).getProperty("other:filterName");
      if (!StringUtil.equalsIgnoreCase(columns.getColumn(sort.getColumnName()).getProperty("other:orderby"), "true"))
        return false;
      // An ascending sort on "name" adds "name,", and a descending one adds "-name,";
      // buildParameters later removes the last comma.
      sortClause = sortClause + (sort.getDirection() == SortDirection.Asc ? name : "-" + name) + ",";
      return true;
    } catch (QueryException e) {}
    return false;
  }
  


  protected void putParameter(String name, String value)
  {
    // Builds a ColumnInfo from the name and value because these parameters, such as sort, have no
    // schema column.
    parameters.put(name, new QueryParameter(name, value, Operator.EQUAL, new ColumnInfo(name, value)));
  }
  
  // BIGGER and SMALLER shift the bound by one unit
  private String formatDateOperand(Operator operator, FilterOperand column, FilterOperand operand)
    throws QueryException
  {
    int dataType = column.column.getDataType();
    
    if (dataType == Types.TIMESTAMP)
    {
      // Timestamps are normalized and then formatted with milliseconds and a zone offset, with
      // strict bounds moved by one millisecond.
      DateValue date = DateValue.parse(operand.value, false, true).normalize();
      if (operator == Operator.BIGGER) {
        date.addMillis(1);
      } else if (operator == Operator.SMALLER) {
        date.addMillis(-1);
      }
      // Writes the formatted value back into the operand, so the caller's operand holds the new
      // value from here on.
      operand.value = date.format("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
    }
    else if (dataType == Types.DATE)
    {
      // Plain dates are formatted as yyyy-MM-dd, with strict bounds moved by one day.
      DateValue date = DateValue.parse(operand.value);
      if (operator == Operator.BIGGER) {
        date.addDays(1);
      } else if (operator == Operator.SMALLER) {
        date.addDays(-1);
      }
      operand.value = date.format("yyyy-MM-dd");
    }
    
    // For columns that are neither DATE nor TIMESTAMP the operand value comes back unchanged.
    return operand.value;
  }
  
  /**
   * Becomes true once any filtered column reports itself searchable, and addFilter never sets it
   * back to false.
   */
  public boolean isSearchable()
  {
    return searchable;
  }
}
