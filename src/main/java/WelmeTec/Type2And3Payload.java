package WelmeTec;

// ACK: largest acknowledged, ack delay, range count, first range, (gap, range length) pairs; type 3 adds ECT0, ECT1, ECN-CE counts
class Type2And3Payload extends Payload
{
	long largest;
	long delay;
	long firstRange;
	long[] ranges = new long[0];
	long[] ecn = new long[3];

	public void readBody(PacketBuffer buf)
	{
		largest = buf.readVarInt();
		delay = buf.readVarInt();
		ranges = new long[2 * (int) buf.readVarInt()];
		firstRange = buf.readVarInt();
		for (int i = 0; i < ranges.length; i++)
			ranges[i] = buf.readVarInt();
		if (type == 3)
			for (int i = 0; i < ecn.length; i++)
				ecn[i] = buf.readVarInt();
	}

	public void writeBody(PacketBuffer buf)
	{
		buf.writeVarInt(largest);
		buf.writeVarInt(delay);
		buf.writeVarInt(ranges.length / 2);
		buf.writeVarInt(firstRange);
		for (long r : ranges)
			buf.writeVarInt(r);
		if (type == 3)
			for (long c : ecn)
				buf.writeVarInt(c);
	}
}
