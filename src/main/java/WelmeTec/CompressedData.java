/*
 * Stores a tagged data element whose payload is a compression method byte followed by the
 * compressed bytes. Whole payloads go through compressFrom and decompressTo, which wrap the buffer
 * in a codec chosen by the method code. Streamed payloads go through fillBuffer, flushBuffer and
 * closeOutput, which build their codec lazily on first use around an adapter over this element and
 * move data through the inherited chunk fields. writeBody and decodeBody serialize and read back
 * the method byte and then the data.
 */
package WelmeTec;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

public class CompressedData extends DataElement
{
	/**
	 * 0 stores bytes unchanged, 1 uses ZipCompressor, 2 ZlibCompressor and 3 BZip2; the
	 * constructor defaults to 1.
	 */
	private byte method;
	private ByteArrayBuilder buffer = new ByteArrayBuilder();
	/**
	 * Passed directly to the zip and zlib codecs and clamped into a block size for BZip2; the
	 * default is 4.
	 */
	private int level;
	/**
	 * Created on the first fillBuffer or flushBuffer call and reused until closed, so the method
	 * must be set before streaming starts.
	 */
	InputStream inStream;
	OutputStream outStream;

	
	public CompressedData()
	{
		super();
		setTag(8);
		method = 1;
		level = 4;
		inStream = null;
		outStream = null;
	}

	
	public byte getMethod()
	{
		ensureLoaded();
		return method;
	}

	
	/**
	 * Marks the element modified only when the code actually changes; setLevel marks nothing.
	 */
	public void setMethod(byte method)
	{
		if (this.method != method)
		{
			this.method = method;
			markModified();
		}
	}

	
	public byte[] getData()
	{
		ensureLoaded();
		return buffer.getBytes();
	}

	
	public int getLength()
	{
		ensureLoaded();
		return buffer.length();
	}


	/**
	 * Appends after any bytes already held rather than replacing them.
	 */
	public void appendData(byte[] data, int length)
	{
		buffer.append(data, length);
		markModified();
	}
	
	
	public void setLevel(int level)
	{
		this.level = level;
	}

	// BZip2 takes the level as its block size in 100k units, 1 to 9
	private int blockSize()
	{
		// E.g. level 0 becomes block size 1, level 12 becomes 9 and the default 4 stays 4.
		return Math.min(Math.max(level, BZip2CompressorOutputStream.MIN_BLOCKSIZE), BZip2CompressorOutputStream.MAX_BLOCKSIZE);
	}


	@Override
	public int getKind()
	{
		return 1;
	}

	
	public void decompressTo(ByteArrayBuilder output)
	{	
		ByteArrayInputStream bais = new ByteArrayInputStream(getData());
		InputStream is = bais;
		int	r;
		byte[] buf = new byte[65536];
		try
		{
			// Method 0 and any unlisted code leave is as the raw byte stream, so the stored bytes
			// are copied out unchanged.
			switch (getMethod())
			{
            	case 1:
                    is = new ZipDecompressor(bais);
                    break;
            	
            	case 2:
                    is = new ZlibDecompressor(bais);
                    break;
            	
            	case 3:
                    is = new BZip2CompressorInputStream(bais);
                    break;
    		}
			// The loop ends when read returns 0 or -1.
			while ((r = is.read(buf, 0, buf.length)) > 0)
				output.write(buf, r);
			is.close();
		}
		catch (IOException ex)
		{
			throw new DataException(ex, 132, "Decompress data failed.");			
		}
	}
	

	public void compressFrom(byte[] data, int length)
	{
		// A null array or a length of zero or less leaves the buffer untouched.
		if (data == null || length <= 0)
			return;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		OutputStream os = null;
		try
		{
			// Method 0 and unknown codes append the input unchanged; the others append compressed
			// output after any data already in the buffer.
			switch (getMethod())
			{
				case 1:
					os = new ZipCompressor(baos);
					((ZipCompressor)os).setLevel(level);
					break;
				case 2:
					os = new ZlibCompressor(baos);
					((ZlibCompressor)os).setLevel(level);
					break;
				case 3:
					os = new BZip2CompressorOutputStream(baos, blockSize());
					break;
				default: 
					appendData(data, length);
					return;
			}
			os.write(data, 0, length);
			// The stream is closed before toByteArray so the compressor writes its trailing output
			// first.
			os.close();
			byte[] compressedData = baos.toByteArray();
			appendData(compressedData, compressedData.length);
		}
		catch (IOException ex)
		{
			throw new DataException(ex, 133, "Decompress data failed.");			
		}
	}



	@Override
	protected void fillBuffer()
	{
		try 
		{
			if (inStream == null)
			{
				// The adapter reads this element's own data, and the method code picks the decoder
				// wrapped around it.
				DataInputAdapter data = new DataInputAdapter(this);
				switch (getMethod())
				{
					case 0:
						inStream = data;
						break;
					case 1:
						inStream = new ZipDecompressor(data);
						break;
					case 2:
						inStream = new ZlibDecompressor(data);
						break;
					case 3:
						inStream = new BZip2CompressorInputStream(new BufferedInputStream(data));
						break;
					default:
						throw new DataException(132, "Unsupported compression algorithm.");
				}
			}
				
			// The chunk window is reset first; at end of input chunkLength stays 0 and the stream
			// is closed.
			chunkOffset = 0;	
			chunkLength = 0;
			
			// Reads up to 131072 bytes into the inherited chunk array.
			int n = inStream.read(chunk, 0, 131072);
			if (n > 0)
				chunkLength = n;
			else if (n < 0)
				inStream.close();
		}
		catch (IOException ex)
		{
			throw new DataException(ex, 132, "Decompress data failed.");
		}
	}



	@Override
	protected void flushBuffer()
	{
		try 
		{
			if (outStream == null)
			{
				DataOutputAdapter data = new DataOutputAdapter(this);
				switch (getMethod())
				{
					case 0:
						outStream = data;
						break;
					case 1:
						outStream = new ZipCompressor(data);
						((ZipCompressor)outStream).setLevel(level);
						break;
					case 2:
						outStream = new ZlibCompressor(data);
						((ZlibCompressor)outStream).setLevel(level);
						break;
					case 3:
						outStream = new BZip2CompressorOutputStream(data, blockSize());
						break;
					default:
						throw new DataException(133, "Unsupported compression algorithm.");
				}
			}
				
			// Writes the pending chunk through the compressor and empties the window for the next
			// fill.
			outStream.write(chunk, 0, chunkLength);
			chunkLength = 0;
		}
		catch (IOException ex)
		{
			throw new DataException(ex, 133, "Decompress data failed.");
		}
	}


	@Override
	protected void closeOutput()
	{
		try 
		{
			// Relies on flushBuffer having already created outStream; closing finishes the
			// compressed output.
			outStream.close();
		}
		catch (IOException ex)
		{
			throw new DataException(ex, 133, "Decompress data failed.");
		}
	}





	@Override
	protected void writeBody(ByteArrayBuilder out) throws DataException
	{
	
        // The method is written as one byte before the body; a non-dynamic element with an empty
        // buffer fails with code 131.
        writeValue(out, method, 1);	
        if (!isDynamic())
        {
        	if (buffer.length() <= 0)
        		throw new DataException(
            			131, 
            			Messages.getMessage(131)
            		); 
            out.write(buffer.getBytes(), buffer.length());
        }
	}
	
	
	
	@Override
	protected void decodeBody() throws DataException
	{
		// Reverses writeBody: the method byte first, then the data into the cleared buffer.
		method = (byte) readValue(1);
		buffer.clear();
		readData(buffer, -1);
	}


	@Override
	public String toString()
	{
		// Called to fill the inherited text builder; its return value is not used.
		super.toString();
		text.append("\r\n\tCompression Algorithm: ");
		text.append(Messages.getCompressionName(getMethod()));
		text.append("\r\n\tCompressed Data: ");
		// Dynamic content is not hex dumped; only a dynamic-sized element also shows its length.
		if (isDynamicSized() || isDynamic())
		{
			text.append("[Dynamic Data]");
			if (isDynamicSized())
			{
				text.append(", len = ");
				text.append(getDynamicLength());				
			}
		}
		else
		{
			Messages.appendHex(getData(), getLength(), text);
		}
		return text.getText();
	}
}
