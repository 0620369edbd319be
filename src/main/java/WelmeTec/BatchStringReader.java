/*
 * Reads a flat string array as records of 19 fields. next moves to the following full record, and
 * peek reads one field of the current record.
 */
package WelmeTec;

public class BatchStringReader
{
  private String[] elements;
  private int index;
  
  // Values come in records of 19 fields each
  public BatchStringReader(RowSource source)
  {
    elements = source.getValues();
    // Starting one record before zero makes the first next() land on index 0.
    index = -19;
  }
  
  public boolean next()
  {
    if (elements == null) {
      return false;
    }
    // With 38 values, index goes -19, 0, 19, and the next call stops because 19 + 19 >= 38.
    if (index + 19 >= elements.length) {
      return false;
    }
    index += 19;
    return true;
  }
  
  public boolean readFlag()
  {
    try
    {
      // Field 8 is read as a flag, and true is returned when it cannot be converted.
      return StringUtil.toBoolean(peek(8), true);
    }
    catch (Exception e) {}
    return true;
  }
  

  /**
   * Call next() first. A field outside 0 to 18 gives null.
   */
  public String peek(int field)
  {
    if ((-1 < field) && (field < 19))
      return elements[(index + field)];
    return null;
  }
}
