/*
 * BatchStringReader steps through a flat value array in records of 19: peek reads inside the
 * current record only, readFlag reads offset 8 as true unless it says false, and a null array
 * gives no record.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BatchStringReaderTest {
	@Test
	void readsRecordByRecord() {
		String[] values = new String[38];
		values[0] = "a";
		values[8] = "false";
		values[19] = "b";
		values[27] = "junk";
		BatchStringReader reader = new BatchStringReader(() -> values);
		assertTrue(reader.next());
		assertEquals("a", reader.peek(0));
		assertFalse(reader.readFlag());
		assertNull(reader.peek(19));
		assertNull(reader.peek(-1));
		assertTrue(reader.next());
		assertEquals("b", reader.peek(0));
		assertTrue(reader.readFlag());
		values[27] = null;
		assertTrue(reader.readFlag());
		assertFalse(reader.next());
	}

	@Test
	void nullValuesGiveNoRecord() {
		assertFalse(new BatchStringReader(() -> null).next());
	}
}
