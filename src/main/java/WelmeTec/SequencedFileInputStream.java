package WelmeTec;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one file, or a numbered series of files read back to back when the name holds '?'s.
 */
class SequencedFileInputStream
  extends InputStream
{
  private InputStream input;
  private String questionMarkInput = "";
  
  private boolean containsQuestionMark = false;
  

  private int sequence = 0;
  
  public SequencedFileInputStream(String pattern) throws EdiException {
    questionMarkInput = pattern;
    openFile(pattern);
  }
  


  // A run of '?' in the name is replaced by the zero-padded sequence number, so each call opens the next file.
  private void openFile(String fileName)
    throws EdiException
  {
    try
    {
      if (input != null)
        input.close();
    } catch (IOException e) {
      throw new EdiException(304, "Error closing file \"" + fileName + "\".");
    }
    


    // A '?' at index 0 is not treated as a placeholder, and only the first run of '?' is replaced.
    // With sequence 7, "part???.edi" becomes "part007.edi". Longer numbers are not cut, so 1234
    // gives "part1234.edi".
    if (fileName.indexOf("?") > 0) {
      containsQuestionMark = true;
      int markIndex = fileName.indexOf("?");
      int markCount = 0;
      for (int pos = markIndex; 
          (pos < fileName.length()) && (fileName.charAt(pos) == '?'); 
          pos++) {
        markCount++;
      }
      


      String number = "" + sequence;
      while (markCount > number.length()) {
        number = "0" + number;
      }
      
      fileName = fileName.substring(0, markIndex) + number + fileName.substring(markIndex + markCount);
      









      sequence += 1;
    }
    

    boolean exists = new File(fileName).exists();
    // Only the first file has to exist. A later missing file ends the series instead of raising an
    // error.
    if ((sequence <= 1) && (!exists)) {
      throw new EdiException(4, "File \"" + fileName + "\" does not exist.");
    }
    
    try
    {
      input = new BufferedInputStream(new FileInputStream(fileName));
    }
    catch (IOException e)
    {






      // Ending the series clears containsQuestionMark, so input is never read as null elsewhere.
      // The counter steps back, so getSequence reports the number of files opened.
      if (sequence > 0) {
        input = null;
        containsQuestionMark = false;
        sequence -= 1;
      } else {
        throw new EdiException(4, "Cannot open file \"" + fileName + "\" for reading.");
      }
    }
  }
  




  @Override
  public int read()
    throws IOException
  {
    // An exhausted file is detected through available() == 0, which moves the stream on to the
    // next numbered file.
    if ((containsQuestionMark) && (available() == 0)) {
      openFile(questionMarkInput);
    }
    
    return input == null ? -1 : input.read();
  }
  




  @Override
  public int read(byte[] buffer)
    throws IOException
  {
    return read(buffer, 0, buffer.length);
  }
  
  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException
  {
    if (buffer == null)
      throw new NullPointerException();
    if ((offset < 0) || (offset > buffer.length) || (length < 0) || (offset + length > buffer.length) || (offset + length < 0))
      throw new IndexOutOfBoundsException();
    if (length == 0) {
      return 0;
    }
    
    // Reads one byte at a time so that file switches happen between bytes. An IOException after
    // the first byte returns the bytes read so far.
    int value = read();
    
    if (value == -1) {
      return -1;
    }
    
    buffer[offset] = ((byte)value);
    
    int count = 1;
    try {
      for (; count < length; count++) {
        value = read();
        
        if (value == -1) {
          break;
        }
        
        if (buffer != null) {
          buffer[(offset + count)] = ((byte)value);

        }
        
      }
      
    }
    catch (IOException e) {}
    

    return count;
  }
  






  /**
   * Skip, mark and reset act only on the file currently open.
   */
  @Override
  public long skip(long count)
    throws IOException
  {
    return input.skip(count);
  }
  






  @Override
  public int available()
    throws IOException
  {
    if ((containsQuestionMark) && (input.available() == 0)) {
      openFile(questionMarkInput);
    }
    
    return input == null ? 0 : input.available();
  }
  




  @Override
  public void close()
    throws IOException
  {
    if (input != null) {
      input.close();
    }
  }
  






  @Override
  public void mark(int readLimit)
  {
    input.mark(readLimit);
  }
  




  @Override
  public void reset()
    throws IOException
  {
    input.reset();
  }
  




  @Override
  public boolean markSupported()
  {
    return input.markSupported();
  }
  







  public int getSequence()
  {
    return sequence;
  }
}
